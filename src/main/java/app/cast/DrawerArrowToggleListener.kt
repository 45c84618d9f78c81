/*
 * Animates a drawer arrow drawable from drawer slide events; when the drawer fully opens or
 * closes, it also sets the action bar description, leaves the drawer unlocked and logs an
 * analytics event.
 */
package app.cast

import android.view.View
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.drawerlayout.widget.DrawerLayout
import app.analytics.AnalyticsLogger
import app.drawer.DrawerListener
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import kotlin.math.max
import kotlin.math.min

class DrawerArrowToggleListener(activity: MainActivity, drawerLayout: DrawerLayout?) : DrawerListener {
    /**
     * Asserted non-null, so construction throws if the activity has no drawer toggle delegate.
     */
    private val toggle = activity.drawerToggleDelegate!!
    private val openDescRes = R.string.action_settings
    private val closedDescRes = R.string.enable_crashlytics
    private val arrowDrawable = DrawerArrowDrawable(toggle.actionBarThemedContext)

    init {
        toggle.themeUpIndicator
    }

    /**
     * Clamps the offset into 0 to 1; an offset of 1.2 becomes 1f, which also mirrors the arrow.
     */
    override fun onSlide(slideOffset: Float) { setArrowProgress(min(1f, max(0f, slideOffset))) }
    override fun onOpened(drawerView: View) {
        setArrowProgress(1f)
        toggle.setActionBarDescription(closedDescRes)
        // Uses the static drawerLayout, not the constructor argument, and throws if it is null.
        MainActivity.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        AnalyticsLogger.logEvent("Drawer_opened")
    }
    override fun onClosed(drawerView: View) {
        setArrowProgress(0f)
        toggle.setActionBarDescription(openDescRes)
        MainActivity.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        AnalyticsLogger.logEvent("Drawer_Closed")
    }

    /**
     * The mirror changes only at exactly 0 or 1; values in between keep the last mirror state.
     */
    private fun setArrowProgress(progress: Float) {
        when (progress) {
            1f -> arrowDrawable.setVerticalMirror(true)
            0f -> arrowDrawable.setVerticalMirror(false)
        }
        arrowDrawable.progress = progress
    }
}
