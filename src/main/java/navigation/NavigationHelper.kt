package navigation

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** Navigation and system-back helpers for fragments hosted in the app's NavHostFragment. */
object NavigationHelper {
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
    fun navController(fragment: Fragment): NavController = findNavController(fragment)
    fun findController(fragment: Fragment): NavController = findNavController(fragment)

    /**
     * Runs [onBack] on system back while the fragment's view is alive (the callback is bound to
     * viewLifecycleOwner, so call it once the view exists).
     */
    fun handleBackPress(fragment: Fragment, onBack: () -> Unit) {
        fragment.requireActivity().onBackPressedDispatcher.addCallback(
            fragment.viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = onBack()
            }
        )
    }

    fun setOnBackPressed(fragment: Fragment, onBack: () -> Unit) = handleBackPress(fragment, onBack)
    fun addBackHandler(fragment: Fragment, onBack: () -> Unit) = handleBackPress(fragment, onBack)
    fun handleSystemBackPress(fragment: Fragment, onBack: () -> Unit) = handleBackPress(fragment, onBack)
    fun handleOnBackPressed(fragment: Fragment, onBack: () -> Unit) = handleBackPress(fragment, onBack)
    fun onBackPressed(fragment: Fragment, onBack: () -> Unit) = handleBackPress(fragment, onBack)
    fun addOnBackPressedCallback(fragment: Fragment, onBack: () -> Unit) = handleBackPress(fragment, onBack)
    fun addBackPressCallback(fragment: Fragment, onBackAction: () -> Unit) = handleBackPress(fragment, onBackAction)
}

fun Fragment.navController(): NavController = NavigationHelper.findNavController(this)

fun Fragment.onBackPressed(onBack: () -> Unit) = NavigationHelper.handleBackPress(this, onBack)

/** Leaves the current screen once an ad has closed: pops it off the back stack. */
fun NavController.navigateNext(): Boolean = popBackStack()

/** Leaves the current screen after an ad was hidden: navigates up from it. */
fun NavController.navigateAfterAd(): Boolean = navigateUp()
