package app.consent

import android.util.Log
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import consent.ConsentManager

/**
 * After a consent info update: when a form is available it is loaded and kept in the manager for
 * showConsentForm, otherwise onFormUnavailable runs.
 */
class ConsentUpdateListener(
    private val manager: ConsentManager,
    private val onFormUnavailable: () -> Unit
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        if (!manager.consentInformation.isConsentFormAvailable) {
            onFormUnavailable()
            return
        }
        UserMessagingPlatform.loadConsentForm(
            manager.app,
            { form -> manager.consentForm = form },
            { error -> Log.e("ConsentManager", "Consent form failed to load: ${error.message}") }
        )
    }
}
