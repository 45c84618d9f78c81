/*
 * Groups helpers for connectivity, location-permission and device checks, the language lists for
 * the pickers, and the app's dialogs, all in one companion object. Each helper is called on its
 * own with a Context or Activity, and nothing has to be called first. The only shared mutable
 * state is the isAppUpdateShown flag, which is read and written through its getter and setter. The
 * dialog helpers follow one pattern: build a Dialog, AlertDialog or BottomSheetDialog, attach
 * listeners that dismiss it, open the store listing, launch system settings or end the process,
 * then show it. The rate and exit dialogs share one rating rule: four stars or more opens the
 * store listing, and a lower rating only shows a thank-you toast.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import analytics.AnalyticsLogger
import base.BaseActivity
import binding.AppExitDialogBinding
import binding.BottomSheetBinding
import binding.RateUsDialogBinding
import app.binding.WebViewBinding
import model.AppLanguage
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RatingBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlin.system.exitProcess

/**
 * Has no instance members; callers reach every helper through the companion, as in
 * Util.checkForInternet(context).
 */
class Util {
    companion object{
        /**
         * Process-wide flag that starts false and lives only as long as the process, so a restart
         * clears it; it is read and written only through isAppUpdateShown() and
         * setAppUpdateShown().
         */
        private var isAppUpdateShown = false
        /**
         * Shows a full-screen dialog asking the user to turn on location; Allow opens the system
         * location settings and dismisses, Cancel only dismisses.
         */
        fun buildAlertMessageNoGps(activity: Activity) {
            // Any failure while building or showing the dialog, such as a missing view id or a
            // null window, is printed and swallowed, so the caller gets no dialog and no error.
            try {
                val dialog = Dialog(activity)
                dialog.setContentView(R.layout.dialog_location_permission)
                // The transparent window background lets the layout's own shape show instead of
                // the default dialog frame.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window!!.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                val allow: MaterialButton = dialog.findViewById(R.id.allow)
                val cancel: MaterialButton = dialog.findViewById(R.id.cancel)

                allow.setOnClickListener {
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    dialog.dismiss()
                }

                cancel.setOnClickListener {
                    dialog.dismiss()
                }

                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * Returns true only when an active default network exists and reports a Wi-Fi or cellular
         * transport; no active network, missing capabilities, or another transport such as
         * Ethernet all give false.
         */
        fun checkForInternet(context: Context): Boolean {

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Returns a Network object corresponding to
            // the currently active default data network.
            val network = connectivityManager.activeNetwork ?: return false

            // Representation of the capabilities of an active network.
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                // Indicates this network uses a Wi-Fi transport
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true

                // Indicates this network uses a Cellular transport
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true

                else -> false
            }

        }
        /**
         * Returns the device's Wi-Fi IPv4 address as dotted text, or null when connection info is
         * unavailable or any step throws.
         */
        fun findIPAddress(context: Context): String? {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo
            try {
                if (wifiManager.connectionInfo != null) {
                    wifiInfo = wifiManager.connectionInfo
                    val ipAddress = wifiInfo.ipAddress
                    val byteBuffer =
                        ByteBuffer.allocate(Int.SIZE_BYTES)
                            .order(ByteOrder.LITTLE_ENDIAN)
                    byteBuffer.putInt(ipAddress)
                    val byteAddress = byteBuffer.array()

                    // Converting Byte Address to Internet Address
                    val internetAddress = InetAddress.getByAddress(byteAddress)
                    return internetAddress.hostAddress

                }
            } catch (e: Exception) {
                Log.e("exception", "Error finding IpAddress: " + e.message, e)
            }
            return null
        }
        /**
         * Builds a new list on each call, so callers may change or reorder it freely; every entry
         * starts unselected, and the order of adds is the order shown to the user.
         */
        fun getAppLanguages(): MutableList<AppLanguage> {
            val appLanguages = mutableListOf<AppLanguage>()

            appLanguages.add(AppLanguage(R.drawable.flag_of_arabic, "Arabic", "ar", false, "(العربية)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_chinese, "Chinese", "zh", false, "(汉语)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_danish, "Danish", "da", false, "(Dansk)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_dutch, "Dutch", "nl", false, "(Nederlands)"))
            appLanguages.add(AppLanguage(R.drawable.ic_flag_us, "English", "en", false, "(English)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_french, "French", "fr", false, "(Français)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_german, "German", "de", false, "(Deutsch)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_hindi, "Hindi", "hi", false, "(हिन्दी)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_italian, "Italian", "it", false, "(Italiano)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_japanese, "Japanese", "ja", false, "(日本語)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_korean, "Korean", "ko", false, "(한국어)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_malay, "Malay", "ms", false, "(Bahasa Melayu)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_norwegian, "Norwegian", "no", false, "(Norsk)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_portuguese, "Portuguese", "pt", false, "(Português)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_persian, "Persian", "fa", false, "(\u0641\u0627\u0631\u0633\u06cc)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_russian, "Russian", "ru", false, "(Русский)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_spain, "Spanish", "es", false, "(Español)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_turkey, "Turkish", "tr", false, "(Türkçe)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_thai, "Thai", "th", false, "(ไทย)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_vietnamese, "Vietnamese", "vi", false, "(Tiếng Việt)"))

            return appLanguages
        }


        /**
         * Language list for the first-launch picker; English is the only entry created with the
         * selected flag set to true, so it starts out chosen, and the remaining entries follow in
         * the order added.
         */
        fun getAppLanguagesFirstTime(): MutableList<AppLanguage> {
            val appLanguages = mutableListOf<AppLanguage>()
            appLanguages.add(AppLanguage(R.drawable.ic_flag_us, "English", "en", true, "(English)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_spain, "Spanish", "es", false, "(Español)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_chinese, "Chinese", "zh", false, "(汉语)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_arabic, "Arabic", "ar", false, "(العربية)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_french, "French", "fr", false, "(Français)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_korean, "Korean", "ko", false, "(한국어)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_japanese, "Japanese", "ja", false, "(日本語)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_arabic, "Arabic", "ar", false, "(العربية)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_chinese, "Chinese", "zh", false, "(汉语)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_danish, "Danish", "da", false, "(Dansk)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_dutch, "Dutch", "nl", false, "(Nederlands)"))
            appLanguages.add(AppLanguage(R.drawable.ic_flag_us, "English", "en", false, "(English)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_french, "French", "fr", false, "(Français)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_german, "German", "de", false, "(Deutsch)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_hindi, "Hindi", "hi", false, "(हिन्दी)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_italian, "Italian", "it", false, "(Italiano)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_japanese, "Japanese", "ja", false, "(日本語)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_korean, "Korean", "ko", false, "(한국어)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_malay, "Malay", "ms", false, "(Bahasa Melayu)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_norwegian, "Norwegian", "no", false, "(Norsk)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_portuguese, "Portuguese", "pt", false, "(Português)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_persian, "Persian", "fa", false, "(\u0641\u0627\u0631\u0633\u06cc)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_russian, "Russian", "ru", false, "(Русский)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_spain, "Spanish", "es", false, "(Español)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_turkey, "Turkish", "tr", false, "(Türkçe)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_thai, "Thai", "th", false, "(ไทย)"))
            appLanguages.add(AppLanguage(R.drawable.flag_of_vietnamese, "Vietnamese", "vi", false, "(Tiếng Việt)"))

            return appLanguages
        }


        /**
         * Returns the country code that the telephony service reports for the network the device
         * is registered on; it does not read the SIM or the device locale.
         */
        fun getCountry(context: Context): String {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return tm.networkCountryIso
        }

        /**
         * Builds a display name from the build's manufacturer and model, adding the manufacturer
         * only when the model does not already contain it, compared case-insensitively.
         */
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // Example: manufacturer "acme" with model "Acme X1" contains the manufacturer, so the
            // result is just "Acme X1"; with model "X1" it becomes "Acme X1" from the capitalized
            // manufacturer plus the model.
            return if (model.lowercase(Locale.getDefault())
                    .contains(manufacturer.lowercase(Locale.getDefault()))
            ) {
                capitalize(model)
            } else capitalize(manufacturer) + " " + model
        }

        /**
         * Uppercases only the first character and leaves the rest as is; null or empty input gives
         * "", and text whose first letter is already uppercase is returned unchanged.
         */
        private fun capitalize(s: String?): String {
            if (s == null || s.length == 0) {
                return ""
            }
            val first = s[0]
            return if (Character.isUpperCase(first)) {
                s
            } else {
                Character.toUpperCase(first).toString() + s.substring(1)
            }
        }



        /**
         * Returns a fresh empty mutable list on each call.
         */
        fun getFrequentlyUsedLanguages(): MutableList<AppLanguage> {
            return mutableListOf()
        }


        fun isAppUpdateShown(): Boolean {
            return isAppUpdateShown
        }

        /**
         * The parameter shadows the companion property, so this.isAppUpdateShown is needed to
         * write the field instead of the parameter.
         */
        fun setAppUpdateShown(isAppUpdateShown: Boolean) {
            this.isAppUpdateShown = isAppUpdateShown
        }

        /**
         * Needs both fine and coarse location granted; holding only coarse, or only fine, returns
         * false.
         */
        fun isLocationPermissionGranted(context: Context): Boolean {
            val fineLocationGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val coarseLocationGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            return fineLocationGranted && coarseLocationGranted
        }

        /**
         * Opens a full-screen, title-less dialog that shows the given title and loads the given
         * url in a WebView.
         */
        fun privacyPolices(context: Context, title: String, url: String) {
            val binding =
                WebViewBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(binding.root)
            dialog.window!!
                .setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            binding.extensionName.text = title
            binding.detailsView.loadUrl(url)
            binding.detailsView.webViewClient = object : WebViewClient() {
                // Once the page finishes loading, the WebView is made visible and the loading
                // indicator hidden, so the user sees the spinner until the content is ready.
                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.detailsView.visibility = View.VISIBLE
                    binding.loadingIndicator.visibility = View.GONE
                }
            }
            // The icon in the header acts as the close control; the isShowing check keeps a
            // repeated tap from dismissing twice.
            binding.extensionIcon.setOnClickListener {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            dialog.show()
        }

        /**
         * Shows a plain system alert with fixed help text and one OK button that dismisses it;
         * title, message and button are set on the created dialog, not on the builder.
         */
        fun showHelpDialog(activity: Activity) {
            val alertBuilder = AlertDialog.Builder(activity)
            val alertDialog = alertBuilder.create()
            alertDialog.setTitle("Need Help?")
            alertDialog.setMessage("Click on any card for its Functionality for casting and Mirroring. if You want to Connect your phone with TV device, Click On Screen Casting, And Enjoy your Videos & Pictures on your Smart LED device.")
            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "OK"
            ) { dialog, _ ->
                dialog.dismiss()
            }
            alertDialog.show()
        }

        /**
         * Shows the rate-us dialog, which offers the store listing through the rating bar or the
         * submit button, plus a cancel button.
         */
        fun showRateUsDialog(activity: Activity) {
            val dialog = Dialog(activity)
            val binding =
                RateUsDialogBinding.inflate(activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            // Wraps the transparent background in a 16-pixel inset on every side, so even at
            // MATCH_PARENT width the content keeps a margin from the screen edges.
            val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 16)

            dialog.window!!.setBackgroundDrawable(inset)
            dialog.setContentView(binding.root)
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Runs on every rating change. For example, 4.0 or 4.5 opens the store listing and
            // closes the dialog, while 3.5 shows a toast and leaves the dialog open so the user
            // can change the rating again.
            binding.ratingBar.onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { ratingBar, _, _ ->
                    if (ratingBar.rating >= 4.0f) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("https://play.google.com/store/apps/details?id=com.zenrevo.miracast.webvideo.casttotv.screencast")
                        activity.startActivity(intent)
                        dialog.dismiss()
                    } else {
                        Toast.makeText(activity, "Thank You For Your Feedback", Toast.LENGTH_SHORT).show()
                    }
                }

            // Submit opens the store listing whatever rating is selected, including none.
            binding.submitBtn.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.zenrevo.miracast.webvideo.casttotv.screencast")
                activity.startActivity(intent)
                dialog.dismiss()
            }

            binding.cancelBtn.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }

        /**
         * Exit confirmation shown as a full-screen bottom sheet with a native ad, a rating bar, an
         * exit button and a cancel button; it logs an analytics event each time it is shown.
         */
        fun appExitBottomSheet(activity: BaseActivity) {
            AnalyticsLogger.log("ExitDialog_shown")
            val bottomSheetDialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme2)

            // Calling .value on the next call to setContentView forces inflation at once; every
            // later .value returns that same binding, so all listeners are attached to the views
            // that are actually shown.
            val bottomSheetBinding = lazy {
                BottomSheetBinding.inflate(activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            }
            bottomSheetDialog.setContentView(bottomSheetBinding.value.root)
            bottomSheetDialog.setCancelable(true)
            bottomSheetDialog.setCanceledOnTouchOutside(true)
            bottomSheetDialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // Asks the ad helper to load a native ad into the sheet's placeholder, passing the
            // activity both as context and as the last argument, with the "Exit_Scr" label.
            NativeAdsHelper.loadAndShowNativeAd(
                activity,
                "Exit_Scr",
                bottomSheetBinding.value.flAdplaceholder,
                activity
            )

            // Same four-star rule as the rate-us dialog: a high rating opens the store and closes
            // the sheet, a lower one only shows a toast.
            bottomSheetBinding.value.ratingBar.onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { ratingBar, _, _ ->
                    if (ratingBar.rating >= 4.0f) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("https://play.google.com/store/apps/details?id=com.zenrevo.miracast.webvideo.casttotv.screencast")
                        activity.startActivity(intent)
                        bottomSheetDialog.dismiss()
                    } else {
                        Toast.makeText(activity, "Thank You For Your Feedback", Toast.LENGTH_SHORT).show()
                    }
                }
            // Exit logs the event, finishes every activity in this task's affinity, then ends the
            // whole process with status 0, so code after exitProcess never runs.
            bottomSheetBinding.value.exitBtn.setOnClickListener {
                AnalyticsLogger.log("AppExit_dialog_Exit")
                activity.finishAffinity()
                exitProcess(0)
            }
            // Cancel logs its own event and only closes the sheet, returning the user to the
            // current screen.
            bottomSheetBinding.value.cancelBtn.setOnClickListener {
                AnalyticsLogger.log("AppExit_dialog_Cancel")
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.show()
            // Clearing the decor view's background after show() removes the window's default
            // background, so only the sheet's own layout is drawn; it has to come after show()
            // because that is when the window is set up.
            bottomSheetDialog.window?.decorView?.setBackgroundResource(0)
        }

        /**
         * Same exit flow as appExitBottomSheet, shown as a themed full-screen Dialog with no ad
         * placeholder; it logs the same shown, exit and cancel events.
         */
        fun appExitDialog(activity: Activity) {
            AnalyticsLogger.log("ExitDialog_shown")
            val dialog = Dialog(activity, R.style.AppExitDialogTheme)
            val dialogExitBinding = lazy {
                AppExitDialogBinding.inflate(activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            }

            dialog.setContentView(dialogExitBinding.value.root)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )

            // Ratings of four or more open the store listing and dismiss; anything lower shows the
            // thank-you toast and keeps the dialog open.
            dialogExitBinding.value.ratingBar.onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { ratingBar, _, _ ->
                    if (ratingBar.rating >= 4.0f) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("https://play.google.com/store/apps/details?id=com.zenrevo.miracast.webvideo.casttotv.screencast")
                        activity.startActivity(intent)
                        dialog.dismiss()
                    } else {
                        Toast.makeText(activity, "Thank You For Your Feedback", Toast.LENGTH_SHORT).show()
                    }
                }

            // Exiting finishes the task's activities and then terminates the process, so no
            // lifecycle callbacks after exitProcess are guaranteed to run.
            dialogExitBinding.value.exitBtn.setOnClickListener {
                AnalyticsLogger.log("AppExit_dialog_Exit")
                activity.finishAffinity()
                exitProcess(0)
            }

            dialogExitBinding.value.cancelBtn.setOnClickListener {
                AnalyticsLogger.log("AppExit_dialog_Cancel")
                dialog.dismiss()
            }

            dialog.show()
            // Removes the themed window background once the dialog is showing, so only the
            // inflated layout is visible.
            dialog.window?.decorView?.setBackgroundResource(0)
        }

    }
}
