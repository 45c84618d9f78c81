package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Onboarding state shared through the activity. Setting [openDevicesPage] to true asks the
 * onboarding pager to jump to its "Supported Devices" page.
 */
class OnboardingViewModel : ViewModel() {
    val openDevicesPage = MutableLiveData(false)
}
