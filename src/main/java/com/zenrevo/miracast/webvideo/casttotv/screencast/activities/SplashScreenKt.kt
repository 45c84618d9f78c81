/*
 * A splash activity that makes sure the shared preferences holder is set, shows the root layout
 * and logs a view event. It then starts fetching remote values, starts UXCam from a value read
 * from the config, and runs a countdown whose length depends on the premium flag.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.activities

import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import app.cast.LocaleAwareActivity
import app.binding.RootLayoutBinding
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import com.uxcam.UXCam
import n8.a_2
import preferences.AppPreferences

@SuppressLint("CustomSplashScreen")
class SplashScreenKt : LocaleAwareActivity() {


    private val viewBinding: RootLayoutBinding by lazy { RootLayoutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the timer below, which dereferences sharedPreferences with !!, and
        // only the first activity to get here assigns it.
        if (AppPreferences.sharedPreferences == null)
            AppPreferences.sharedPreferences = getSharedPreferences("castapp", MODE_PRIVATE)
        setContentView(viewBinding.root)

        AnalyticsLogger.logEvent("Splash_viewed")

        AdDataFill.fetchRcValues(this)

        val uxCamConfiguration = a_2(
            AppPreferences.getConfig().getString("SMC_UXCAM", "YOUR_UXCAM_APP_KEY"),
        )
        uxCamConfiguration.b = true
        UXCam.startWithConfiguration(uxCamConfiguration.a())


        // Lasts 3000 ms when "Is_Premium" is true and 8000 ms otherwise, ticking every 1000 ms;
        // both callbacks have empty bodies.
        object :
            CountDownTimer(
                if (AppPreferences.sharedPreferences!!.getBoolean("Is_Premium", false))
                    3000L else 8000L,
                1000
            ) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()


    }

    companion object {
        const val ZERO_DELAY = 0
    }
}
