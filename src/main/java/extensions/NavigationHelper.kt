package extensions

import androidx.fragment.app.Fragment
import navigation.NavigationHelper as Helper

typealias NavigationHelper = navigation.NavigationHelper

/** Runs [onBack] on system back while this fragment's view is alive. */
fun Fragment.addBackCallback(onBack: () -> Unit) = Helper.handleBackPress(this, onBack)
