/*
 * Runs an in-app browser screen: it opens a start page chosen by a navigation argument, lets the
 * user type an address or a search, and casts a detected media link to a connected device.
 * onCreateView inflates the layout and connects the activity-scoped history view model. It then
 * calls setListener, which loads the page through setupWebView and wires every control.
 * setupWebView gives the web view a WebPageClient and a WebJsBridge, each built with this
 * fragment. A draggable floating button handled in onTouch reads tempURL and linktype and either
 * launches media or opens the casting dialog.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view

import analytics.AnalyticsLogger
import navigation.NavigationHelper
import prefs.putBoolean
import prefs.putString
import util.AppPreferences
import app.ads4.AdServices
import app.binding.CardActionBinding
import app.binding.PlayerBinding
import app.bookmark.Bookmark
import app.webview.WebViewBackHandler
import app.webview.TapGestureListener
import app.webview.UrlLoadTimer
import app.webview.WebJsBridge
import app.webview.WebPageClient
import viewmodel.HistoryViewModel

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own touch listener so the floating play button can be dragged and tapped with one
 * handler.
 */
class OpenWebViewFragmentKT : Fragment(), View.OnTouchListener {

    var linkCast = ""
    /**
     * Offset from the finger's raw screen position to the button's position, captured on
     * ACTION_DOWN, so the button keeps its grip point while dragged.
     */
    private var dY = 0f
    private var dX = 0f
    /**
     * At most one UrlLoadTimer is kept here; loadUrl cancels the old one before starting a new
     * one, and updateUi restarts it with !!, so updateUi expects loadUrl to have run first.
     */
    private var timer: CountDownTimer? = null
    /**
     * While true, updateUi leaves the address bar alone so the user's typing is not overwritten.
     */
    private var SearchHasFocus: Boolean = false
    /**
     * Last drag action handled by onTouch.
     */
    private var lastAction = 0
    /**
     * Latest history snapshot from the observed LiveData; it is empty until the first emission,
     * and duplicate checks compare against it.
     */
    private var historylist: List<Bookmark> = ArrayList()
    private var defaultSSLSF: SSLSocketFactory? = null
    private lateinit var gestureDetector: GestureDetector
    private lateinit var historyViewModel: HistoryViewModel
    /**
     * Display size in pixels, read in setListener and used as the drag bounds in onTouch.
     */
    private var screenHight = 0
    private var screenWidth = 0
    /**
     * Passed together with tempURL to preferences and to launchMedia.
     */
    private var linktype = ""
    /**
     * Media link offered for casting; an empty string makes a tap show the no-resource dialog
     * instead.
     */
    var tempURL = ""
    var url = ""

    var isPageLoaded = true

    /**
     * Assigned in onCreateView before setListener runs; touching it earlier throws.
     */
    lateinit var binding: PlayerBinding
    val TAG = OpenWebViewFragmentKT::class.java.simpleName


    /**
     * Registered in onViewCreated; it flags that the exit ad should show before moving to the exit
     * screen.
     */
    private fun handleBackPress() {
        AdDataFill.showExitAd = true
        NavigationHelper.findNavController(this).navigate(R.id.exitFragmentKT, null, null)
    }


    // Opens the typed address, or searches for the text when it is not a URL
    private fun loadUrl() {
        // The raw typed text is kept in the url field, not a normalised address.
        url = binding.urlInput.text.toString()

        // The match is an exact string comparison, so text that differs only by case or a trailing
        // slash becomes a new history entry.
        val isAlreadyPresent = historylist.any { bookmark -> url == bookmark.url }
        if (!isAlreadyPresent) {
            val history = Bookmark(0, "", url)

            historyViewModel.insert(history)
        }

        // Clearing focus and hiding the keyboard with the input's window token closes the keyboard
        // before the page starts loading.
        binding.urlInput.clearFocus()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.urlInput.windowToken, 0)

        // Text that AppPreferences.isUrl rejects is URL-encoded into a search query, for example
        // "cast tv" becomes "cast+tv".
        if (AppPreferences.isUrl(url)) {
            binding.webView.loadUrl(url)
            // The bar shows the web view's URL at this moment; updateUi replaces it later when the
            // field is not focused.
            binding.urlInput.setText(binding.webView.url)
        } else {
            binding.webView.loadUrl(
                java.lang.String.format(
                    "https://www.google.com/search?q=%1\$s",
                    java.net.URLEncoder.encode(url, "UTF-8")
                )
            )
            binding.urlInput.setText(binding.webView.url)
        }

        // Cancelling first means a previous timer cannot keep running next to the new one.
        timer?.cancel()
        timer = UrlLoadTimer(this).start()
        // Focus is only tracked from the first submit on; before that SearchHasFocus stays false.
        binding.urlInput.onFocusChangeListener = focusListener
    }

    private fun setListener() {

        // onTouch feeds every event to this detector; what counts as a tap is decided by
        // TapGestureListener.
        gestureDetector = GestureDetector(requireContext(), TapGestureListener())

        val displaymetrics =
            DisplayMetrics()
        // Full display metrics give the drag limits used by onTouch.
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        screenHight = displaymetrics.heightPixels
        screenWidth = displaymetrics.widthPixels

        // Forces left-to-right layout on the whole window, whatever the device locale.
        requireActivity().window.decorView
            .layoutDirection = View.LAYOUT_DIRECTION_LTR

        val drawerLayout = MainActivity.drawerLayout
        // The drawer is locked closed on this screen; the !! throws if MainActivity has not set
        // drawerLayout.
        drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val data: Bundle? = arguments
        binding.img.visibility = View.VISIBLE

        // This path goes straight to the exit screen without setting the exit-ad flag that the
        // back press sets.
        binding.img.setOnClickListener {
            NavigationHelper.findNavController(this).navigate(R.id.exitFragmentKT, null, null)
        }
        Log.d("currentUrl", "${arguments?.getString("urlName")} ")
        // Opens the site picked on the previous screen, or the address passed in
        when (arguments?.getString("urlName")) {

            "1" -> {
                AnalyticsLogger.setCurrentScreen("Google_Scr")
                AnalyticsLogger.logEvent("Google_Scr")
                setupWebView("https://www.google.com/", "")
            }

            "2" -> {
                AnalyticsLogger.setCurrentScreen("Youtube_Scr")
                AnalyticsLogger.logEvent("Youtube_Scr")
                setupWebView("https://m.youtube.com/", "YtConsole")
            }

            "3" -> {
                AnalyticsLogger.setCurrentScreen("facebook_Scr")
                AnalyticsLogger.logEvent("facebook_Scr")
                setupWebView("https://m.facebook.com/", "fbListener")
            }

            "4" -> {
                AnalyticsLogger.setCurrentScreen("VEmio_Scr")
                AnalyticsLogger.logEvent("VEmio_Scr")
                setupWebView("https://vimeo.com/home", "vimeoConsole")
            }

            "5" -> {
                AnalyticsLogger.setCurrentScreen("Insta_SCr")
                AnalyticsLogger.logEvent("Insta_SCr")
                setupWebView("https://www.instagram.com/", "instaConsole")
            }


            "6" -> {
                // Keys "6", "8" and "soundCloud" load their page without logging an analytics
                // screen.
                setupWebView("https://www.dailymotion.com/pk", "dailyMotionConsole")
            }

            "7" -> {
                AnalyticsLogger.setCurrentScreen("IDMB_Scr")
                AnalyticsLogger.logEvent("IDMB_Scr")
                setupWebView("https://www.imdb.com/?ref_=nv_home", "imdbConsole")
            }

            "8" -> {
                setupWebView("https://x.com/", "xConsole")
            }

            "fbWatch" -> {
                AnalyticsLogger.setCurrentScreen("Dashboard_screen")
                AnalyticsLogger.logEvent("Dashboard_screen")
                setupWebView("https://m.facebook.com/watch/", "fbListener")
            }

            "ytWatch" -> {
                AnalyticsLogger.setCurrentScreen("Youtube_Scr")
                AnalyticsLogger.logEvent("Youtube_Scr")
                setupWebView("https://m.youtube.com/", "YtConsole")
            }

            "soundCloud" -> {
                setupWebView("https://m.soundcloud.com/", "")
            }

            else -> {
                AnalyticsLogger.setCurrentScreen("WC_main_Scr")
                AnalyticsLogger.logEvent("WC_main_Scr")
                // Any other value is loaded as an address; if the argument is missing, the
                // template turns null into the text "null", and that text is loaded.
                setupWebView("${arguments?.getString("urlName")}", "")
            }

        }

        defaultSSLSF = HttpsURLConnection.getDefaultSSLSocketFactory()

        binding.playPauseBtn.backgroundTintList = ColorStateList.valueOf(
            resources.getColor(R.color.purple)
        )



        // Shows the web view's URL right after the first load was requested.
        binding.urlInput.setText(binding.webView.url)

        binding.urlInput.isSelected = false

        // The keyboard's Done action and a hardware Enter key both submit through loadUrl.
        binding.urlInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loadUrl()
                true
            } else false
        }

        binding.urlInput.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.keyCode != KeyEvent.KEYCODE_ENTER || event.action != KeyEvent.ACTION_DOWN) false
            else {
                loadUrl()
                true
            }
        })

        binding.okBtn.setOnClickListener {
            loadUrl()
        }
        // Records the start page in history; when webView.url is still null nothing is inserted.
        val isAlreadyPresent2 = historylist.any { bookmark -> binding.webView.url == bookmark.url }
        if (!isAlreadyPresent2) {
            val history = binding.webView.url?.let { Bookmark(0, "", it) }

            if (history != null) {
                historyViewModel.insert(history)
            }
        }

        binding.playPauseBtn.setOnTouchListener(this)

        // Back on key-up with history available sends message 1 to the back handler and consumes
        // the key; otherwise returning false lets the back key pass on.
        binding.webView.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (binding.webView.canGoBack()) {
                    handler.sendEmptyMessage(1)
                    return@OnKeyListener true
                }
            }
            false
        })

        binding.nextBtn.setOnClickListener {
            showDialog()
        }
        // The casting dialog opens once while the screen is being set up, posted to the main
        // dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            (requireActivity() as MainActivity).openCastingDialog()
        }
        // The casting dialog is opened from the ad callback, so it only appears after the ad call
        // for the "cast_web" tag reports back.
        binding.custom.setOnClickListener {
            AdServices.remoteConfigManager
                .showAdForTag(
                    requireActivity(),
                    "cast_web"
                ) {
                    (requireActivity() as MainActivity).openCastingDialog()
                }
        }

        binding.prevBtn.setOnClickListener {
            // The menu offers history, help and reload, anchored to the tapped button.
            val popupMenu = android.widget.PopupMenu(requireContext(), it)
            popupMenu.menuInflater.inflate(R.menu.poupup_menu, popupMenu.menu)

            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.browserHistory -> {
                        NavigationHelper.findNavController(this).navigate(R.id.bookHistoryScreen, null, null)
                    }

                    R.id.helpFrag -> {
                        showHelpDialog()
                    }


                    R.id.browserRefresh -> {
                        binding.webView.reload()
                    }
                }
                true
            }

            popupMenu.show()
        }
    }


    /**
     * Keeps SearchHasFocus in step with the address bar's focus.
     */
    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            Log.d("Test", "onFocusChange: true")

            SearchHasFocus = true

        } else {
            Log.d("Test", "onFocusChange: false")
            SearchHasFocus = false
        }
    }

    /**
     * JavaScript is enabled so the page can reach the bridge registered under jsName; the client
     * and the bridge both receive this fragment.
     */
    private fun setupWebView(pageUrl: String, jsName: String) {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.isSoundEffectsEnabled = true
        binding.webView.isScrollContainer = false
        binding.webView.addJavascriptInterface(WebJsBridge(this), jsName)

        binding.webView.webViewClient = WebPageClient(this)

        binding.webView.loadUrl(pageUrl)
    }

    /**
     * Same message as showHelpDialog but with a neutral button; either way OK only dismisses.
     */
    private fun showDialog() {
        val alertDialog: AlertDialog = AlertDialog.Builder(requireContext()).create()
        alertDialog.setTitle("Need Help?")
        alertDialog.setMessage(
            "Click on Search bar and type whatever you want to Mirror On the Screen, Click on the Cast button right to help for connecting Devices."
        )

        alertDialog.setButton(
            AlertDialog.BUTTON_NEUTRAL,
            "OK",
            android.content.DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })

        alertDialog.show()


    }

    private fun showHelpDialog() {
        val alertDialog: AlertDialog = AlertDialog.Builder(requireContext()).create()
        alertDialog.setTitle("Need Help?")
        alertDialog.setMessage("Click on Search bar and type whatever you want to Mirror On the Screen, Click on the Cast button right to help for connecting Devices.")

        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "OK",
            android.content.DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })

        alertDialog.show()

    }

    /**
     * Receives message 1 from the web view's back-key listener.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = WebViewBackHandler(this)


    /**
     * The local binding shadows the fragment's binding and inflates the card layout for this
     * dialog only.
     */
    private fun showNoResourceFoundDialog() {
        val dialog = Dialog(requireContext())
        val binding by lazy { CardActionBinding.inflate(layoutInflater) }
        dialog.setContentView(binding.root)
        // The dialog cannot be cancelled, so only the action button closes it.
        dialog.setCancelable(false)

        // A transparent background inset by 16 pixels on each side, with full width and content
        // height.
        val insetDrawable = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 16)
        dialog.window!!.setBackgroundDrawable(insetDrawable)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        binding.actionButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routes the system back press to handleBackPress for this fragment's lifetime.
        NavigationHelper.onBackPressed(this) { handleBackPress() }
    }

    override fun onDestroy() {
        // Stops the timer so it does not run after the fragment is gone.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Public so that code outside this class can step the web view back.
     */
    fun webViewGoBack() {
        binding.webView.goBack();
    }

    /**
     * Syncs the address bar with the loaded page and restarts the timer. Text is replaced only
     * when the field is not focused and the URL differs, which avoids resetting the cursor or
     * rewriting equal text.
     */
    fun updateUi() {
        val currentUrl = binding.webView.url
        if (!SearchHasFocus) {
            if (currentUrl != binding.urlInput.text.toString()) {
                binding.urlInput.setText(currentUrl)
            }
        }
        timer!!.start()
    }

    /**
     * Builds a page script that watches elements carrying data-video-url. As each one enters the
     * viewport it passes that URL and the element's image source to fbListener.getSingleLink. It
     * also carries a helper that styles an element as a round icon with embedded image data.
     */
    private fun facebookScript(): String {
        return "javascript:(function(){function getFacebookVideoLink(url, thumbnail) {    fbListener.getSingleLink(url, thumbnail);}function icon(element) {    element.style.position = 'absolute';    element.style.bottom = '50%';    element.style.right ='10px';    element.style.width = '45px';    element.style.height = '45px';    element.style.borderRadius='25px';    element.style.backgroundColor='#007AFF';    element.style.zIndex = '10';    element.style.boxShadow ='#2d2d2d 0px 0px 8px 2px';    element.setAttribute('icon', 'downloadIcon');    element.innerHTML = `<img src='data:image/svg+xml;base64,PD94bWwgdmVyc2lvbj0iMS4wIiBlbmNvZGluZz0idXRmLTgiPz4NCjwhLS0gR2VuZXJhdG9yOiBBZG9iZSBJbGx1c3RyYXRvciAyNi4wLjEsIFNWRyBFeHBvcnQgUGx1Zy1JbiAuIFNWRyBWZXJzaW9uOiA2LjAwIEJ1aWxkIDApICAtLT4NCjxzdmcgdmVyc2lvbj0iMS4xIiBpZD0iTGF5ZXJfMSIgeG1sbnM9Imh0dHA6Ly93d3cudzMub3JnLzIwMDAvc3ZnIiB4bWxuczp4bGluaz0iaHR0cDovL3d3dy53My5vcmcvMTk5OS94bGluayIgeD0iMHB4IiB5PSIwcHgiDQoJIHZpZXdCb3g9IjAgMCAyMCAyMCIgc3R5bGU9ImVuYWJsZS1iYWNrZ3JvdW5kOm5ldyAwIDAgMjAgMjA7IiB4bWw6c3BhY2U9InByZXNlcnZlIj4NCjxzdHlsZSB0eXBlPSJ0ZXh0L2NzcyI+DQoJLnN0MHtmaWxsOiNGRkZGRkY7fQ0KPC9zdHlsZT4NCjxnIGlkPSJHcm91cF8xMTIiIHRyYW5zZm9ybT0idHJhbnNsYXRlKDAgMCkiPg0KCTxwYXRoIGlkPSJQYXRoXzE0MCIgY2xhc3M9InN0MCIgZD0iTTcuMywxMC4yVjkuOGMwLTMuNywwLTQuMiwwLTcuOWMwLTAuOCwwLjMtMS4xLDEuMS0xLjFjMS4xLDAsMi4yLDAsMy4zLDBjMC41LTAuMSwxLDAuMywxLDAuOA0KCQljMCwwLjEsMCwwLjEsMCwwLjJjMCwzLjcsMCw0LjIsMCw4djAuNEgxM2MxLjEsMCwyLjEsMCwzLjIsMGMwLjQsMCwwLjgsMC4yLDAuOSwwLjVjMC4yLDAuNCwwLjEsMC44LTAuMiwxDQoJCWMtMi4xLDIuNC00LjEsNC43LTYuMiw3LjFjLTAuMywwLjQtMC44LDAuNS0xLjMsMC4yYy0wLjEtMC4xLTAuMi0wLjEtMC4yLTAuMmMtMi4xLTIuMy00LjEtNC43LTYuMi03Yy0wLjMtMC4zLTAuNC0wLjctMC4yLTEuMQ0KCQljMC4yLTAuNCwwLjYtMC42LDAuOS0wLjVDNSwxMC4yLDYuMSwxMC4yLDcuMywxMC4yIi8+DQo8L2c+DQo8L3N2Zz4NCg==' style='width:20px;height:25px'>`;    element.style.textAlign ='center';    element.style.color ='white';    element.style.display ='flex';    element.style.alignItems ='center';    element.style.justifyContent ='center';}function getVideosInView(entries) {    entries.forEach(entry => {        if (entry.isIntersecting) {            const videoUrl = entry.target.getAttribute('data-video-url');            const thumbnailImage = entry.target.querySelector('img').currentSrc;            getFacebookVideoLink(videoUrl, thumbnailImage);        }    });}const observer = new IntersectionObserver(getVideosInView);const videos = document.querySelectorAll('div[data-video-url]');videos.forEach(video => observer.observe(video));})();";

    }

    /**
     * Builds a page script that runs on each DOM node insertion. To each clip wrapper holding a
     * data-config-url element without an existing url-tagged button, it adds a round button. A
     * click fetches that config as JSON and passes the first progressive file URL and the base
     * thumbnail to vimeoListener.getSingleLink.
     */
    private fun vimeoScript(): String {
        return "javascript:(function(){\nwindow.addEventListener(\"DOMNodeInserted\",()=>{\nvar clipWrapper = document.querySelectorAll(\".clip_wrapper\");\nvar downloadIcon = document.createElement(\"img\");\nclipWrapper.forEach((item)=>{\nitem.style.position = \"relative\";\nvar getRequestUrl = item.querySelectorAll(\"[data-config-url]\");\ngetRequestUrl.forEach((element)=>{\nvar url = element.getAttribute(\"data-config-url\");\nvar createElement = document.createElement(\"DIV\");  \nif(item.querySelector(\"[url]\") == null ){\ncreateElement.style.position = \"absolute\";\ncreateElement.style.bottom = \"40px\";\ncreateElement.style.right = \"10px\";\ncreateElement.style.width = \"45px\";\ncreateElement.style.height = \"45px\";\ncreateElement.style.borderRadius = \"25px\";\ncreateElement.style.backgroundColor = \"#007AFF\";\ncreateElement.style.zIndex = \"4\";\ncreateElement.style.boxShadow = \"#2d2d2d 0px 0px 8px 2px\";\ncreateElement.style.display = \"flex\";\ncreateElement.style.justifyContent = \"center\";\ncreateElement.style.alignItems = \"center\";\ncreateElement.setAttribute(\"url\",url);\ndownloadIcon.style.height = \"25px\";\ndownloadIcon.style.width = \"25px\";\ndownloadIcon.setAttribute(\"src\",\"data:image/svg+xml;base64,PD94bWwgdmVyc2lvbj0iMS4wIiBlbmNvZGluZz0idXRmLTgiPz4NCjwhLS0gR2VuZXJhdG9yOiBBZG9iZSBJbGx1c3RyYXRvciAyNi4wLjEsIFNWRyBFeHBvcnQgUGx1Zy1JbiAuIFNWRyBWZXJzaW9uOiA2LjAwIEJ1aWxkIDApICAtLT4NCjxzdmcgdmVyc2lvbj0iMS4xIiBpZD0iTGF5ZXJfMSIgeG1sbnM9Imh0dHA6Ly93d3cudzMub3JnLzIwMDAvc3ZnIiB4bWxuczp4bGluaz0iaHR0cDovL3d3dy53My5vcmcvMTk5OS94bGluayIgeD0iMHB4IiB5PSIwcHgiDQoJIHZpZXdCb3g9IjAgMCAyMCAyMCIgc3R5bGU9ImVuYWJsZS1iYWNrZ3JvdW5kOm5ldyAwIDAgMjAgMjA7IiB4bWw6c3BhY2U9InByZXNlcnZlIj4NCjxzdHlsZSB0eXBlPSJ0ZXh0L2NzcyI+DQoJLnN0MHtmaWxsOiNGRkZGRkY7fQ0KPC9zdHlsZT4NCjxnIGlkPSJHcm91cF8xMTIiIHRyYW5zZm9ybT0idHJhbnNsYXRlKDAgMCkiPg0KCTxwYXRoIGlkPSJQYXRoXzE0MCIgY2xhc3M9InN0MCIgZD0iTTcuMywxMC4yVjkuOGMwLTMuNywwLTQuMiwwLTcuOWMwLTAuOCwwLjMtMS4xLDEuMS0xLjFjMS4xLDAsMi4yLDAsMy4zLDBjMC41LTAuMSwxLDAuMywxLDAuOA0KCQljMCwwLjEsMCwwLjEsMCwwLjJjMCwzLjcsMCw0LjIsMCw4djAuNEgxM2MxLjEsMCwyLjEsMCwzLjIsMGMwLjQsMCwwLjgsMC4yLDAuOSwwLjVjMC4yLDAuNCwwLjEsMC44LTAuMiwxDQoJCWMtMi4xLDIuNC00LjEsNC43LTYuMiw3LjFjLTAuMywwLjQtMC44LDAuNS0xLjMsMC4yYy0wLjEtMC4xLTAuMi0wLjEtMC4yLTAuMmMtMi4xLTIuMy00LjEtNC43LTYuMi03Yy0wLjMtMC4zLTAuNC0wLjctMC4yLTEuMQ0KCQljMC4yLTAuNCwwLjYtMC42LDAuOS0wLjVDNSwxMC4yLDYuMSwxMC4yLDcuMywxMC4yIi8+DQo8L2c+DQo8L3N2Zz4NCg==\");\ncreateElement.appendChild(downloadIcon);\nitem.appendChild(createElement);\n}createElement.addEventListener(\"click\",()=>{\nvar getUrl = createElement.getAttribute(\"url\");\nfetch(getUrl).then(res => res.json()).then(data =>{\nvar urlObject = data.request.files.progressive;\nvimeoListener.getSingleLink(urlObject[0].url,data.video.thumbs.base);\n});\n});\n});\n});\n});})();";
    }

    /**
     * Builds a page script that waits for the window load event and passes the first video
     * element's src to YtConsole.getYoutubeLink, or an error text when no video element exists.
     */
    private fun YoutubeScript(): String {
        return "javascript:(function(){window.addEventListener('load', () => {    const video = document.querySelector('video');    if (video) {        const videoUrl = video.getAttribute('src');        YtConsole.getYoutubeLink(videoUrl);    } else {        YtConsole.getYoutubeLink('Error: YouTube video player not found.');    }});})();"
    }

    /**
     * Builds a page script that on every scroll attaches click listeners to the anchors inside
     * matching cards, passing each anchor's href to dailyMotionConsole.getDailyMotion.
     */
    fun dailyMotionScript(): String {
        return "javascript:(function(){function get(){\nvar dvItems = document.querySelectorAll(\".Card__card___2FbPd\");\ndvItems.forEach((item)=>{\nvar anchor = item.querySelectorAll(\"a\");\nanchor.forEach((e)=>{\ne.addEventListener(\"click\",()=>{\ndailyMotionConsole.getDailyMotion(e.href)})\n})\n})\n}\nwindow.addEventListener(\"scroll\",()=>{\nget();\n},true);\n})();"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Order matters: binding and historyViewModel must exist before setListener, which uses
        // both.
        binding = PlayerBinding.inflate(inflater, container, false)
        // The view model is scoped to the activity, so other screens using it share the same
        // history data.
        historyViewModel = ViewModelProvider(requireActivity())[HistoryViewModel::class.java]
        historyViewModel.loadHistory()
        // Observing with viewLifecycleOwner ties updates of historylist to this view's lifetime.
        historyViewModel.history.observe(viewLifecycleOwner) { historyList ->
            historylist = historyList
        }
        setListener()
        return binding.root
    }

    // A tap on the floating button casts the detected media link; other touches drag the button
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            if (gestureDetector.onTouchEvent(event)) {
                // Link and type are saved to preferences before casting, whether or not a device
                // is connected.
                if (tempURL != "") {

                    requireContext().putBoolean("webCast", true)
                    requireContext().putString("linkCast", tempURL)
                    requireContext().putString("linkType", linktype)

                    // With a connected device the media launches at once; otherwise the casting
                    // dialog opens.
                    if (DiscoveryUtils.connectableDevice.isConnected) {

                        (requireActivity() as MainActivity).launchMedia(tempURL,linktype)
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            (requireActivity() as MainActivity).openCastingDialog()
                        }
                    }

                } else
                    showNoResourceFoundDialog()
                // A recognised tap is consumed here and never reaches the drag logic.
                return true
            }
        }

        when (event!!.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // For a button at x 100 touched at raw x 130, dX becomes -30, so moving the finger
                // to raw x 200 places the button at 170.
                dX = v!!.x - event.rawX
                dY = v.y - event.rawY
                lastAction = MotionEvent.ACTION_DOWN
            }

            MotionEvent.ACTION_MOVE -> {
                val xx = event.rawX + dX
                val yy = event.rawY + dY
                // The new position must stay strictly inside the screen; with width 1080 and a
                // 120-pixel button, x must lie between 0 and 960 exclusive. Moves that reach an
                // edge are dropped but still consumed.
                if (xx <= 0 || xx >= screenWidth - v!!.width || yy <= 0 || yy >= screenHight - v.height) {
                    lastAction = MotionEvent.ACTION_MOVE
                    return true
                }
                v!!.x = xx
                v.y = yy
                lastAction = MotionEvent.ACTION_MOVE
            }
            // Lift is consumed so the button's own click handling does not fire after a drag.
            MotionEvent.ACTION_UP -> {
                return true
            }
            else -> return false
        }
        return true
    }
}
