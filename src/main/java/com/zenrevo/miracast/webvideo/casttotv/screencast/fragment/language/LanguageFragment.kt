/*
 * Shows the app's language list, saves and applies the chosen locale, and routes the user onward
 * when they press the main button or go back. onCreateView inflates the binding, sets the button
 * label from the "FromDashBoard" argument, wires the click handler, loads a native ad and fills
 * the list through settingUpRV. onViewCreated logs screen events keyed to the stored language open
 * count and hands back presses to handleBackPress. The click handler and handleBackPress branch
 * the same way: premium first, then the "frequently_used_languages" flag, then obValue. In each
 * branch the open count is raised only when the current back stack destination is the settings
 * screen.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.language

import app.ui.adapter.LanguageAdapter
import analytics.AnalyticsLogger
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AppOpenAdsCoroutine
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util
import app.binding.RecyclerFrameBinding
import extensions.getLanguageOpenCount
import extensions.isFlagEnabled
import extensions.setAppLocale
import extensions.setLanguageOpenCount
import helpers.createBundle
import kotlinx.coroutines.launch
import model.AppLanguage
import navigation.NavigationHelper
import prefs.AppPreferences
import prefs.preferences

class LanguageFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws if it is read
     * outside that window.
     */
    private var _binding: RecyclerFrameBinding? = null
    val binding get() = _binding!!
    private lateinit var languagesAdapter: LanguageAdapter
    private lateinit var languages: List<AppLanguage>
    /**
     * Resolved on first use, so the activity is only looked up once navigation or a back stack
     * check actually happens.
     */
    private val controller by lazy { AppPreferences.findNavController(requireActivity(), R.id.navHostFragment) }
    /**
     * Read once when the fragment is constructed, so a later change to "onboarding_fpn_enable" is
     * not seen by this instance; it picks the next route when the flag branch is off.
     */
    private var obValue = AppPreferences.instance().getBoolean("onboarding_fpn_enable")
    /**
     * Replaced in onCreateView from the arguments; only the exact value "FromDashBoard" selects
     * the Done label and the anchor route.
     */
    private var fromDashBoard: String? = ""
    /**
     * Mirrors the routing in the button click handler in onCreateView, except that it does not log
     * the click event, so a route change has to be made in both places.
     */
    private fun handleBackPress() {
        if (MainActivity.isPremium) {
            if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment) {
                // Premium and other users bump the same language open count, which onViewCreated
                // reads to pick the first, second or other screen event.
                setLanguageOpenCount(requireContext(), getLanguageOpenCount(requireContext()) + 1)
            }
            controller.navigate(R.id.action_languageFragment_to_anchor, null, null)
            return
        }
        // Non-premium with the flag on: both routes pass a bundle with fromWhere set to AppLang,
        // and only the dashboard case returns to the anchor.
        if (isFlagEnabled("frequently_used_languages")) {
            val bundle = createBundle("fromWhere", "AppLang")
            if (fromDashBoard == "FromDashBoard") {
                if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment)
                    setLanguageOpenCount(requireContext(), getLanguageOpenCount(requireContext()) + 1)

                controller.navigate(R.id.action_languageFragment_to_anchor, bundle, null)
            } else {
                if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment)
                    setLanguageOpenCount(requireContext(), getLanguageOpenCount(requireContext()) + 1)

                controller.navigate(R.id.languageOnBoardingFragment, bundle, null)
            }

        }else{
            // Flag off: the done-pressed event is logged first, then obValue chooses between the
            // navigation action and onboarding.
            AnalyticsLogger.logEvent("fo_app_language_done_pressed")
            if (obValue) {
                if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment) {
                    setLanguageOpenCount(requireContext(), getLanguageOpenCount(requireContext()) + 1)

                }
                controller.navigate(R.id.action_languageFragment_to_navigation, null, null)
            } else {
                if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment)
                    setLanguageOpenCount(requireContext(), getLanguageOpenCount(requireContext()) + 1)

                controller.navigate(R.id.action_languageFragment_to_onBoardingFragment, null, null)
            }
        }
    }

    private fun settingUpRV() {
        // Every entry is deselected before one is marked from the stored locale, so at most one
        // language starts selected.
        languages = Util.getAppLanguagesFirstTime()
        val sharedPreferences = requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
        // Falls back to "en" when no locale has been stored in the "castapp" preferences.
        val  apiCode = sharedPreferences.getString("locale", "en")!!
        languages.forEach { it.isSelected = false }

        var position = languages.indexOfFirst { it.code == apiCode }

        // For example, a stored code "xx" that matches no entry selects index 0, while an empty
        // list leaves position at -1 and nothing is marked.
        if (position == -1) {
            // fall back to the first language in the list
            position = if (languages.isEmpty()) -1 else 0
        }

        if (position != -1) {
            languages[position].isSelected = true
        }
        // On each pick the code is saved under "locale", applied to the activity, and the native
        // ad is reloaded into the current root, tied to the view's lifecycle.
        languagesAdapter = LanguageAdapter(requireContext(),languages){ selected ->
            requireContext().preferences.edit().putString("locale", selected.code).apply()

            setAppLocale(requireActivity(),selected.code)
            NativeAdsHelper.reLoadNativeAd(
                requireActivity(), "App_Language",
                binding.root, viewLifecycleOwner
            )


        }
        binding.rvVert.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = languagesAdapter
            setHasFixedSize(true)
        }
    }


    /**
     * Runs in the view lifecycle scope, so the coroutine is cancelled with the view, and it can
     * only be called once the view exists, as onViewCreated does.
     */
    fun observeAppOpenAds(tag :String) {
        viewLifecycleOwner.lifecycleScope.launch {
            AppOpenAdsCoroutine(tag,this@LanguageFragment)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RecyclerFrameBinding.inflate(inflater, container, false)
        // With no arguments this is null, which falls to the Start label and the non-dashboard
        // routes.
        fromDashBoard = arguments?.getString("FromDashBoard")
        if (fromDashBoard == "FromDashBoard") {
            binding.btnModWh.text = "Done"
        } else {
            binding.btnModWh.text = "Start"
        }
        // The view event is logged only when the stored flag is false or absent.
        if (!AppPreferences.sharedPreferences.getBoolean("frequently_used_languages",false)){
            AnalyticsLogger.logEvent("fo_app_language_view")
        }
        binding.btnModWh.setOnClickListener {
            AnalyticsLogger.logEvent("AppLang_Nxt_clk")
            // Premium users go straight to the anchor with no bundle, skipping the flag check and
            // the done-pressed event.
            if (MainActivity.isPremium) {
                if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment) {
                    setLanguageOpenCount(requireContext(), getLanguageOpenCount(requireContext()) + 1)
                }
                controller.navigate(R.id.action_languageFragment_to_anchor, null, null)
                return@setOnClickListener
            }
            if (isFlagEnabled("frequently_used_languages")) {
                    val bundle = createBundle("fromWhere", "AppLang")
                    if (fromDashBoard == "FromDashBoard") {
                        if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment) {
                            setLanguageOpenCount(requireContext(),getLanguageOpenCount(requireContext()) + 1)
                        }
                        controller.navigate(R.id.action_languageFragment_to_anchor, bundle, null)
                    } else {
                        if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment) {
                            setLanguageOpenCount(requireContext(),getLanguageOpenCount(requireContext()) + 1)
                        }
                        controller.navigate(R.id.languageOnBoardingFragment, bundle, null)
                    }

            }else{
                AnalyticsLogger.logEvent("fo_app_language_done_pressed")
                if (obValue) {
                    if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment) {
                        setLanguageOpenCount(requireContext(),getLanguageOpenCount(requireContext()) + 1)
                    }
                    controller.navigate(R.id.action_languageFragment_to_navigation, null, null)
                } else {
                    if (controller.currentBackStackEntry?.destination?.id == R.id.settingsFragment) {
                        setLanguageOpenCount(requireContext(),getLanguageOpenCount(requireContext()) + 1)
                    }
                    controller.navigate(R.id.action_languageFragment_to_onBoardingFragment, null, null)
                }
            }


        }
        // The ad is requested before the list is filled, and both use the freshly inflated
        // binding.
        NativeAdsHelper.loadAndShowNativeAd(requireActivity(),
            "App_Language",  binding.root,this)
        settingUpRV()
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Makes the activity's overlay visible again when this screen's view goes away; the safe
        // calls mean nothing happens if the activity or the view is absent.
        activity?.findViewById<LinearLayout>(R.id.flOverlay)?.visibility = View.VISIBLE
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The generic screen event is logged on every view creation, before the
        // open-count-specific one.
        AnalyticsLogger.setScreen("App_Lang_Scr")
        AnalyticsLogger.logEvent("App_Lang_Scr")
        // With the language open count at 0 this logs the first-open event, at 1 the second, and at 2 or
        // more the other event.
        if(getLanguageOpenCount(requireContext())==0){
            AnalyticsLogger.setScreen("FO_App_Lang ")
            AnalyticsLogger.logEvent("FO_App_Lang ")
        }else if(getLanguageOpenCount(requireContext())==1){
            AnalyticsLogger.setScreen("SO_App_lang")
            AnalyticsLogger.logEvent("SO_App_lang")
        }else{
            AnalyticsLogger.setScreen("OO_App_Lang")
            AnalyticsLogger.logEvent("OO_App_Lang")
        }
        // Registered per view, so each recreation of the view adds its callback with this fragment
        // as owner.
        NavigationHelper.addBackPressCallback(
            this@LanguageFragment,
            onBackAction = { handleBackPress() }
        )
        // The tag is the class's simple name, "LanguageFragment".
        observeAppOpenAds(LanguageFragment::class.simpleName.toString())

    }
}
