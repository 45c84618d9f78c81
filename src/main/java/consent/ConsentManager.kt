/*
 * Decides whether to show a cached User Messaging Platform consent form for the app, using the
 * consent status from the ConsentInformation fetched at construction. showConsentForm takes
 * exactly one path: it calls onSkip, calls onNoForm, or shows the form and hands callback to a
 * dismiss listener. consentForm starts null, so onNoForm runs until other code stores a form.
 */
package consent

import ads.collapsible.LazyValueFactory
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.MyApp

class ConsentManager(val app: MyApp, val enabled: Boolean) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(app)
    val consentLazy = lazy(LazyValueFactory(this, 2))
    var consentForm: ConsentForm? = null
    val requestParameters: ConsentRequestParameters
        get() = consentLazy.value as ConsentRequestParameters
    fun showConsentForm(activity: FragmentActivity, callback: () -> Unit, onNoForm: () -> Unit, onSkip: () -> Unit) {
        val status = consentInformation.consentStatus
        // Every status other than REQUIRED, including unknown, skips the form.
        if (status != ConsentInformation.ConsentStatus.REQUIRED) {
            Log.d("ConsentManager", "Consent already handled (status=$status). Skipping form.")
            onSkip()
            return
        }
        // Copied to a local so the null check smart-casts the mutable property.
        val form = consentForm
        if (form == null) {
            onNoForm()
            return
        }
        Log.d("ConsentManager", "Showing cached consent form...")
        form.show(activity, ConsentFormDismissListener(this, callback))
    }
}
