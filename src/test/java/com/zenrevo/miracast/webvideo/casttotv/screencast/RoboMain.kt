/*
 * main runs the single test method Boot.boot through JUnitCore, so RobolectricTestRunner sets up
 * the Android environment. The JVM exits with status 0 only if that run succeeds. boot starts the
 * launcher activity, idles the looper one second at a time for start.seconds, then lays out the
 * window and renders it to a bitmap. texts is shared with the other tests to read what is visible
 * on screen.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command: boots the app's Application and its launcher activity under Robolectric (the app's host here),
 * lets the splash run, then prints the current destination and the texts on screen and writes target/screen.png.
 * Robolectric has no public non-JUnit entry point, so main() drives RobolectricTestRunner through JUnitCore.
 */
object RoboMain {
    /**
     * Failure traces go to stderr. System.exit ends the JVM even if app threads are still running.
     */
    @JvmStatic fun main(args: Array<String>) {
        val result = JUnitCore().run(Request.method(Boot::class.java, "boot"))
        result.failures.forEach { System.err.println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }

    /**
     * Depth-first, in child order, into one shared list. A view that is not VISIBLE is skipped
     * with all its children, and so are blank TextViews. For example, a visible layout holding "A"
     * and an invisible "B" gives ["A"].
     */
    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Boot {
        @Test fun boot() {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(launch.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, Intent(launch)).setup().get()
            println("app=${app.javaClass.name} launcher=${activity.javaClass.name}")
            // Defaults to 5. A non-numeric value throws NumberFormatException, and 0 skips the
            // loop.
            val seconds = System.getProperty("start.seconds", "5").toLong()
            // Each step gives 1 s of looper time, then 100 ms of real time for other threads, then
            // idles again to run what they posted.
            for (s in 0 until seconds) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                Thread.sleep(100)
                ShadowLooper.idleMainLooper()
                val host = (activity as FragmentActivity).supportFragmentManager.fragments
                    .filterIsInstance<NavHostFragment>().firstOrNull()
                // Prints null when there is no NavHostFragment or no current destination.
                val dest = host?.navController?.currentDestination?.id
                println("t=${s + 1}s destination=${dest?.let { activity.resources.getResourceEntryName(it) }}")
            }
            val root = activity.window.decorView
            println("screen texts: " + texts(root))
            try {
                // The view is measured and laid out at a fixed 720 by 1280 before drawing. A
                // failure here is caught and printed, so the boot still passes.
                val bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, 720, 1280)
                root.draw(android.graphics.Canvas(bmp))
                File("target").mkdirs()
                File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("wrote target/screen.png")
            } catch (e: Throwable) {
                println("no PNG: $e")
            }
        }
    }
}
