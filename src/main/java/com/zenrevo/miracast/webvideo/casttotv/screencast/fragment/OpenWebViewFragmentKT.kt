/*
 * Turns a WebView into a browser for a fixed set of video sites, picks up a playable link through
 * injected page scripts and a JavaScript bridge, and hands that link to MainActivity for casting
 * from a draggable button. onCreateView maps the "urlName" argument to a start URL and a bridge
 * name, then calls loadPage, which installs a WebViewClient that runs a per-site script from the
 * "castapp" preferences after pages load. JsLinkBridge callbacks write castUrl (and, for Facebook,
 * linkBackup) and tint the fab gold. onTouch reads those fields on a tap and either casts, opens
 * MainActivity's connect dialog, or shows a reset-connection dialog. Search-bar submits go through
 * submitSearchQuery, which also starts a repeating two-second timer that copies the WebView URL
 * back into the bar unless isUserEditing is set.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import javax.net.ssl.HttpsURLConnection
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.HistoryItem
import databinding.OpenWebViewBinding
import databinding.ResetConnectionDialog
import viewmodel.HistoryViewModel
import prefs.AppPrefs
import analytics.Analytics
import util.UrlChecker

/**
 * Implements View.OnTouchListener so the fab's drag and tap are both handled in the single onTouch
 * method.
 */
class OpenWebViewFragmentKT : Fragment(), View.OnTouchListener {
    private lateinit var binding: OpenWebViewBinding
    /**
     * Timer that keeps the search bar in sync with the page; its own onFinish restarts it, and
     * onDestroyView cancels it.
     */
    private var countDownTimer2: CountDownTimer? = null

    /**
     * Calls goBack on the WebView when it receives a message whose what is 1; any other message is
     * only logged.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(message: Message) {
            if (message.what == 1) {
                binding.webView.goBack()
            } else {
                Log.d("TEst", "handleMessage: do nothing")
            }
        }
    }
    private lateinit var historyViewModel: HistoryViewModel
    /**
     * Holds the last YouTube link after getYoutubeLink's partial percent-decoding.
     */
    private var tempURl = ""
    /**
     * Latest history snapshot from the view model's LiveData, used to skip duplicate inserts; it
     * starts empty until the first delivery.
     */
    private var historyItems: List<HistoryItem> = listOf()
    /**
     * Written only by getFacebookLink from its thumbnail argument, then saved as "linkType" and
     * passed to runWebCast together with castUrl.
     */
    private var linkBackup = ""
    /**
     * The link to cast. An empty value means nothing has been detected yet, and a tap then shows
     * the reset dialog instead of casting.
     */
    private var castUrl = ""

    /**
     * True while the user types in the search bar, so setUrlToSearh leaves the text alone; it is
     * set on focus gain or a search-icon click and cleared after a submit.
     */
    private var isUserEditing = false
    /**
     * Offset between the fab's position and the finger's raw screen position, captured at
     * ACTION_DOWN and added back on each move so the button does not jump to the finger.
     */
    private var dX: Float = 0f
    private var dY: Float = 0f
    private var screenWidth = 0
    private var screenHeight = 0

    private lateinit var gestureDetector: GestureDetector

    /**
     * One flag shared by all sites, so only the first matching page finish in this fragment sends
     * a *_landed analytics event.
     */
    private var isFirstPageLoad = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_open_web_view, container, false)

        val binding = OpenWebViewBinding.bind(view)
        this.binding = binding

        // Scoped to the activity, so other screens share this history; load() fills it, and the
        // observer keeps historyItems current for the view's lifetime.
        historyViewModel = ViewModelProvider(requireActivity()).get(
            HistoryViewModel::class.java)
        historyViewModel.load()

        historyViewModel.getHistory().observe(viewLifecycleOwner, { historyList ->
            historyItems = historyList
        })
        // Hides MainActivity's header, toolbar and bottom navigation and locks the drawer closed;
        // the !! calls throw if any of those static references is null.
        MainActivity.headerView?.visibility = View.GONE
        gestureDetector = GestureDetector(requireContext(), SingleTapListener())
        val displayMetrics = DisplayMetrics()
        // These pixel sizes are kept for onTouch's drag handling.
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels
        screenWidth = displayMetrics.widthPixels
        val root = requireActivity().window.decorView
        // Forces left-to-right layout on the whole activity window, not just this fragment.
        root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        MainActivity.toolbarView!!.visibility = View.GONE
        MainActivity.bottomNavView!!.visibility = View.GONE
        MainActivity.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

         binding.cross.visibility=View.VISIBLE

        binding.cross.setOnClickListener {
        }
        Log.d("currentUrl", "${arguments?.getString("urlName")} ")
        // Maps the argument to a start page and the JavaScript interface name its scripts call;
        // for example "2" loads mobile YouTube with the name YtConsole. "1" and "soundCloud" pass
        // an empty name. Any other value is loaded as a URL, and a missing argument becomes the
        // string "null" through toString.
        when (arguments?.getString("urlName")) {
            "1" -> {
                loadPage("https://www.google.com/", "")
            }

            "2" -> {
                loadPage("https://m.youtube.com/", "YtConsole")
            }

            "3" -> {
                loadPage("https://m.facebook.com/", "mJava")
            }

            "4" -> {
                loadPage("https://vimeo.com/home", "vimeoConsole")
            }


            "5" -> {

                loadPage(
                    "https://www.instagram.com/",
                    "instaConsole"
                )
            }

            "6" -> {
                loadPage(
                    "https://www.dailymotion.com/pk",
                    "dailyMotionConsole"
                )
            }

            "7" -> {
                loadPage("https://www.imdb.com/?ref_=nv_home", "imdbConsole")
            }

            "fbWatch" -> {
                // Reuses the Facebook bridge name mJava for the watch page.
                loadPage(
                    "https://m.facebook.com/watch/",
                    "mJava"
                )
            }

            "ytWatch" -> {
                loadPage("https://m.youtube.com/", "YtConsole")
            }

            "soundCloud" -> {
                loadPage("https://m.soundcloud.com/", "")
            }

            else -> {

                loadPage(arguments?.getString("urlName").toString(), "")
            }
        }

        HttpsURLConnection.getDefaultSSLSocketFactory()

        binding.fab.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.color_grey)))


        // Read right after loadPage queued the load; onPageStarted overwrites the bar on each
        // navigation.
        binding.searchEdit.setText(binding.webView.url)
        binding.searchEdit.isSelected = false
        // Returns false so typed keys still reach the EditText.
        binding.searchEdit.setOnKeyListener { _, _, _ ->
            isKeyboardVisible()
            return@setOnKeyListener false
        }

        binding.searchIcon.setOnClickListener { v: View? ->
            isUserEditing = true
            submitSearchQuery()

        }
        // History insert for the starting page. LiveData delivers only to a started owner, so
        // during onCreateView historyItems may still hold its initial list, and the check can miss
        // an existing entry. return@forEach only skips to the next item, but flag stays true once
        // set.
        var flag = false
        ////For History Module
        historyItems.forEach {
            if (it.url == binding.webView.url) {
                flag = true
                return@forEach
            }
        }

        if (!flag) {
            // Inserts HistoryItem(0, "", url) only when the WebView reports a non-null URL.
            binding.webView.url?.let { HistoryItem(0, "", it) }?.let { historyViewModel.insert(it) }
        }

        binding.fab.setOnTouchListener(this)
        // Any key event on the WebView copies its current URL to the bar; returning false leaves
        // the key for the WebView to handle.
        binding.webView.setOnKeyListener { _: View?, _: Int, _: KeyEvent? ->
            binding.searchEdit.setText(binding.webView.url)
            false
        }

        binding.faq.setOnClickListener{

            launchbrowser()
        }
        // Launched on the main dispatcher, so it runs after onCreateView returns; it applies the
        // same gold tint the bridge uses when a device is already connected.
        CoroutineScope(Dispatchers.Main).launch {
                try {
                    requireContext().let {
                        if (MainActivity.connectedDevice != null) {
                            binding.fab.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.gold)))
                        }
                    }
                } catch (e: Exception) {
                    // The fragment may already be detached here
                }
        }
        binding.castbtn.setOnClickListener {
        }
        val mMenuIcon: ImageView = binding.menuIcon

        // With a null activity the safe call makes the click do nothing.
        mMenuIcon.setOnClickListener {
            (activity as MainActivity?)?.menuHandler()
        }


        return view
    }

    /**
     * Enables JavaScript, installs the per-site injection client, registers JsLinkBridge under
     * videoConsoleName and starts the load. Each call replaces the client, but interface names
     * added by earlier calls stay registered on the same WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadPage(url: String?, videoConsoleName: String?) {
        binding.webView.getSettings().setJavaScriptEnabled(true)
        binding.webView.soundEffectsEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Every navigation start shows the new URL in the bar. Facebook URLs also get the
                // stored FACEBOOK_SCRIPT here, and onPageFinished runs it again; a missing
                // preference falls back to a single space.
                binding.searchEdit.setText(url)
                if (url!!.contains("facebook") && view != null) {
                    val fbJs =
                        requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                            .getString("FACEBOOK_SCRIPT", " ")!!
                    view.loadUrl(
                        fbJs.toString(),
                    )

                }
            }

            // The site checks below do not exclude each other, so a URL containing two site names
            // runs both branches. Each matching branch passes that site's stored script string to
            // loadUrl and, on the first match in this fragment, logs one analytics event.
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)

                //////insta call
                if (url!!.contains("instagram")) {
                    if (isFirstPageLoad) {
                        Analytics.trackEvent("Insta_landed")
                        isFirstPageLoad = false
                    }

                    val instaJs =
                        requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                            .getString("INSTAGRAM_SCRIPT", " ")!!
                    view.loadUrl(
                        instaJs.toString(),
                    )
                    val instaJssrs =
                        requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                            .getString("INSTAGRAM_SCRIPT", " ")!!
                    Log.d("LogJson", "insta script:: " + instaJssrs)

                }


                /////for DailyMotion
                if (url == "https://www.dailymotion.com/pk") {
                    view.loadUrl(
                        "javascript:(function(){" + "function get(){\n" +
                                "var dvItems = document.querySelectorAll(\".Card__card___2FbPd\");\n" +
                                "dvItems.forEach((item)=>{\n" +
                                "var anchor = item.querySelectorAll(\"a\");\n" +
                                "anchor.forEach((e)=>{\n" +
                                "e.addEventListener(\"click\",()=>{\n" +
                                "dailyMotionConsole.getDailyMotion(e.href)})\n" +
                                "})\n" +
                                "})\n" +
                                "}\n" + "window.addEventListener(\"scroll\",()=>{\n" +
                                "get();\n" + "},true);\n" + "})();"
                    )
                    if (isFirstPageLoad) {
                        Analytics.trackEvent("DailyMotion_landed")
                        isFirstPageLoad = false
                    }


                }
                if (url!!.contains("vimeo")) {
                    val vimeoJs = requireContext().getSharedPreferences(
                        "castapp", Context.MODE_PRIVATE
                    ).getString("VIMEO_SCRIPT", " ")!!
                    view.loadUrl(
                        vimeoJs.toString(),
                    )
                    if (isFirstPageLoad) {
                        Analytics.trackEvent("Vimeo_landed")

                        isFirstPageLoad = false
                    }

                    Log.d(
                        "LogJson",
                        "Vimeo script:: " + requireContext().getSharedPreferences(
                            "castapp", Context.MODE_PRIVATE
                        ).getString("VIMEO_SCRIPT", " ")!!
                    )
                }
                /////yt call
                if (url!!.contains("youtube") && D()) {
                    val ytJs =
                        requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                            .getString("YOUTUBE_SCRIPT", " ")!!
                    view.loadUrl(
                        ytJs.toString(),
                    )
                    if (isFirstPageLoad) {
                        Analytics.trackEvent("youtube_landed")

                        isFirstPageLoad = false
                    }

                    Log.d(
                        "LogJson",
                        "youtube script:: " + requireContext().getSharedPreferences(
                            "castapp", Context.MODE_PRIVATE
                        ).getString("YOUTUBE_SCRIPT", " ")!!
                    )
                }
                if (url!!.contains("facebook") && D()) {

                    val fbJs =
                        requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                            .getString("FACEBOOK_SCRIPT", " ")!!
                    view.loadUrl(
                        fbJs.toString(),
                    )

                    if (isFirstPageLoad) {
                        Analytics.trackEvent("facebook_landed")

                        isFirstPageLoad = false
                    }
                }
                // Also requires the fragment to be attached to an activity.
                if (url!!.contains("imdb") && activity != null) {
                    val imdbJs =
                        requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                            .getString("IMDB_SCRIPT", " ")!!
                    view.loadUrl(
                        imdbJs.toString(),
                    )
                    if (isFirstPageLoad) {
                        Analytics.trackEvent("Imdb_landed")


                        isFirstPageLoad = false
                    }
                }


                // Hides the progress bar after every page finish, whether or not any site branch
                // matched.
                binding.progressBar.visibility = View.GONE



            }
        }
        // The name must match what the injected scripts call, for example dailyMotionConsole for
        // the inline Dailymotion script.
        binding.webView.addJavascriptInterface(JsLinkBridge(), videoConsoleName)
        binding.webView.loadUrl(url)
    }

    /**
     * Page JavaScript calls these methods through the WebView, which runs them on a background
     * thread rather than the UI thread.
     */
    inner class JsLinkBridge {
        @JavascriptInterface
        fun getYoutubeLink(link: String) {
            var logData2 = link
            logData2 = logData2.replace("%3A", ":")
            logData2 = logData2.replace("%2F", "/")
            logData2 = logData2.replace("%3F", "?")
            logData2 = logData2.replace("%3D", "=")
            logData2 = logData2.replace("%26", "&")
            tempURl = logData2
            Log.d("LogJson", "link cast: $tempURl")

            Log.d("LogJson", "logData: $link")
            val newUrl = logData2
            // Posts the comparison and the tint to the fab's UI thread, and tints only when the
            // link changes.
            binding.fab.post {
                if (castUrl != newUrl) {
                    castUrl = newUrl
                    Log.d("LogJson", "tempURl: $castUrl")
                    binding.fab.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.gold)))
                }
            }
        }

        @JavascriptInterface
        fun getFacebookLink(link: String, thumbnail: String) {//Facebook
            Log.d("LogJson", "logData: $link")

            binding.fab.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.gold)))
            if (castUrl != link) {
                linkBackup = thumbnail
                castUrl = link
            }


        }

        /**
         * Like the Instagram, Vimeo and Dailymotion callbacks below, it writes castUrl and tints
         * the fab only when the link differs from the current one.
         */
        @JavascriptInterface
        fun getImdb(link: String) {//Imdb
            Log.d("checkIMDBScript", "getImdb: $link")
            if (castUrl != link) {
                castUrl = link
                binding.fab.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.gold)))
            }
        }

        @JavascriptInterface
        fun getInstagram(link: String) {
            Log.d("LogJson", "logData: $link")
            if (castUrl != link) {
                castUrl = link
                Log.d("LogJson", "logData: $castUrl")
                binding.fab.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.gold)))
            }

        }

        @JavascriptInterface
        fun getVimeo(link: String) {
            if (castUrl != link) {
                castUrl = link
                Log.d("LogJson", "logData: $castUrl")
                binding.fab.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.gold)))
            }
        }

        @JavascriptInterface
        fun getDailyMotion(link: String) {//Daily motion link
            if (castUrl != link) {
                castUrl = link
                binding.fab.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.gold)))
            }
        }


    }

    /**
     * Every event goes to the gesture detector first. A single tap makes onTouchEvent return true
     * on the tap's up event, which counts as a click and consumes the event. Down events and the
     * up event after a drag fall through to the drag handling.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var isClick = event != null && gestureDetector.onTouchEvent(event)
        if (isClick) {
            // With a link, saves webCast, linkCast and linkType to AppPrefs. It then casts if a
            // device is connected, or otherwise asks MainActivity for its connect dialog.
            if (castUrl != "") {

                AppPrefs.saveBoolean(requireContext(), "webCast", true)
                AppPrefs.saveString(requireContext(), "linkCast", castUrl)
                AppPrefs.saveString(requireContext(), "linkType", linkBackup)
                if (MainActivity.connectedDevice != null) {
                    (requireActivity() as MainActivity).runWebCast(castUrl, linkBackup)
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        (requireActivity() as MainActivity).showConnectDialog()
                    }
                }

            } else {
                // No link detected yet: shows a dialog that cannot be cancelled and closes only
                // from its close button, with a 16-pixel transparent inset around its content.
                val reset = requireContext()
                val builder1 = android.app.Dialog(reset)
                val binding: ResetConnectionDialog by lazy {
                    ResetConnectionDialog.inflate(layoutInflater)
                }
                builder1.setContentView(binding.root)
                builder1.setCancelable(false)
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                val insetDrawable = InsetDrawable(colorDrawable, 16)
                builder1.window!!
                    .setBackgroundDrawable(insetDrawable)
                builder1.window!!
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.closeButton.setOnClickListener(View.OnClickListener { v1: View? -> builder1.dismiss() })
                builder1.show()
            }
            return true
        }
        when (event!!.actionMasked) {

            //  ACTION_DOWN
            MotionEvent.ACTION_DOWN -> {
                // Example: with the fab at x=100 touched at rawX=130, dX is -30, and a later move
                // to rawX=200 places it at x=170.
                dX = v!!.x - event.rawX
                dY = v.y - event.rawY
            }

            //  ACTION_MOVE
            MotionEvent.ACTION_MOVE -> {
                val x: Float = event.rawX + dX
                val y: Float = event.rawY + dY
                // The bounds are checked, but the view is moved either way
                if (x <= 0
                    || x >= screenWidth - v!!
                        .width || y <= 0
                    || y > screenHeight - v!!
                        .height
                ) {
                }
                v!!.x = x
                v.y = y
            }


            //  ACTION_UP
            MotionEvent.ACTION_UP ->
            {

            }
            else -> return false
        }
        // Returns true for down, move and up so the fab keeps receiving the gesture; other actions
        // return false.
        return true
    }

    /**
     * Adds the typed text to history unless an identical URL is already there and hides the
     * keyboard. It then loads the text directly if UrlChecker.checkWebsiteStatus accepts it, or
     * runs a Google search for it.
     */
    fun submitSearchQuery() {

        val query = binding.searchEdit.text.toString()
        val item = HistoryItem(url = query)

        var flag = false
        historyItems.forEach {
            if (it.url == query) {
                flag = true
                return@forEach
            }
        }
        if (!flag) {
            historyViewModel.insert(item)
        }

        binding.searchEdit.clearFocus()
        isUserEditing = false
        val inputMethodManager: InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.searchEdit.windowToken, 0)
        // The same bar text as query, kept in the searchQuery field.
        searchQuery = binding.searchEdit.text.toString()
        if (UrlChecker.checkWebsiteStatus(searchQuery ?: "")) {
            binding.webView.loadUrl(searchQuery ?: "")
            binding.searchEdit.setText(binding.webView.url)
        } else {
            val query = String.format("https://www.google.com/search?q=%1\$s", URLEncoder.encode(searchQuery ?: "", "UTF-8"))
            binding.webView.loadUrl(query)
            binding.searchEdit.setText(binding.webView.url)
        }

        // Starts the sync timer and only then attaches the focus listener, so focus changes before
        // the first submit do not set isUserEditing.
        startTimer()
        binding.searchEdit.setOnFocusChangeListener(focusListener)
    }

    private var searchQuery: String? = ""

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the sync timer so it no longer reads binding after the view is gone.
        countDownTimer2?.cancel()
    }

    // Syncs the search bar with the page URL every 2 seconds; the timer restarts itself
    private fun startTimer() {
        countDownTimer2?.cancel()
        // 2000 ms in total with 20 ms ticks; onTick does nothing, and all the work is in onFinish.
        countDownTimer2 = object : CountDownTimer(2000, 20) {
            override fun onTick(millisUntilFinished2: Long) {

            }

            override fun onFinish() {
                try {
                    // The restart call is the last line of setUrlToSearh, so an exception before
                    // it is logged here and also ends the sync loop.
                    setUrlToSearh()
                } catch (exception: Exception) {
                    Log.e("Test", "Error: $exception")
                }
            }

        }.start()
    }

    /**
     * Copies the WebView URL into the bar only when the user is not editing and the text differs,
     * then starts the same timer for another two seconds.
     */
    private fun setUrlToSearh() {
        val url = binding.webView.url
        val text = binding.searchEdit.text!!.toString()
        if (!isUserEditing && url != text) {
            binding.searchEdit.setText(url)
        }
        countDownTimer2!!.start()
    }


    /**
     * Only gaining focus sets isUserEditing; losing focus does not clear it, so once the user taps
     * the bar, syncing stays off until the next submit.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) {

        if (hasFocus) {
            isUserEditing = true
        }

    }

    val focusListener: View.OnFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        onFocusChanged(view, hasFocus)
    }

    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent report true for a tap's
     * up event, which onTouch treats as a click.
     */
    class SingleTapListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

}
