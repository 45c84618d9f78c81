package consent

import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/**
 * Runs the caller's callback once the consent form is closed, and forgets the used form so it is
 * not shown twice.
 */
class ConsentFormDismissListener(
    private val manager: ConsentManager,
    private val callback: () -> Unit
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            Log.w("ConsentManager", "Consent form dismissed with error: ${formError.message}")
        }
        manager.consentForm = null
        callback()
    }
}
