/*
 * Supplies objects the main activity needs on demand, chosen by key. Key 0 inflates the main
 * layout and builds a DrawerMainBinding from it; any other key returns the NavController of the
 * nav host fragment. Key 0 checks each required child view in a fixed order and stops at the first
 * one it cannot find. That view's resource name is then reported in a NullPointerException.
 */
package app.cast

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.binding.DrawerMainBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import views.ViewLookup

/**
 * invoke returns Any, so the result must be cast to DrawerMainBinding or NavController according
 * to key.
 */
class MainBindingProvider(
    private val activity: MainActivity,
    private val key:Int
) : () -> Any
{
    override fun invoke(): Any {
        var isPremium = MainActivity.isPremium

        if (key == 0){
            // Inflated with a null parent and attachToRoot false, so the root is not added to any
            // view tree here.
            val inflate = activity.layoutInflater.inflate(R.layout.activity_main, null, false)
            // i is reassigned before each lookup. When a lookup fails, i still holds the missing
            // id, and the error message below relies on that.
            var i =
                R.id.btnGoPremium
            // Each lookup uses a nullable cast. A missing view yields null and takes the error
            // path, while a view of a different class throws ClassCastException instead.
            var materialButton =
                ViewLookup.findChildViewById(i, inflate) as MaterialButton?
            if (materialButton != null) {
                i =
                    R.id.btnMenuBar
                val cardView =
                    ViewLookup.findChildViewById(i, inflate) as CardView?
                if (cardView != null) {
                    i =
                        R.id.drawerLayout
                    val cardView2 =
                        ViewLookup.findChildViewById(i, inflate) as CardView?
                    if (cardView2 != null) {
                        // The inflated root serves as the DrawerLayout and is passed to the
                        // binding twice, as its first and fourth argument.
                        val constraintLayout =
                            inflate as DrawerLayout
                        i =
                            R.id.naView
                        val navigationView =
                            ViewLookup.findChildViewById(i, inflate) as NavigationView?
                        if (navigationView != null) {
                            i =
                                R.id.nextFrame
                            // This button and the later buttons, progress bar and wifi_status text
                            // are only checked for presence. None of them, nor the btnMenuBar
                            // card, is handed to the binding.
                            val button =
                                ViewLookup.findChildViewById(i, inflate) as Button?
                            if (button != null) {
                                i =
                                    R.id.nextFrame2
                                val button2 =
                                    ViewLookup.findChildViewById(i, inflate) as Button?
                                if (button2 != null) {
                                    i =
                                        R.id.nav_host_fragment_activity_main
                                    val fragmentContainerView =
                                        ViewLookup.findChildViewById(i, inflate) as FragmentContainerView?
                                    if (fragmentContainerView != null) {
                                        i =
                                            R.id.prevView
                                        val button3 =
                                            ViewLookup.findChildViewById(i, inflate) as Button?
                                        if (button3 != null) {
                                            i =
                                                R.id.prevViewFrame
                                            val button4 =
                                                ViewLookup.findChildViewById(i, inflate) as Button?
                                            if (button4 != null) {
                                                i =
                                                    R.id.progress_bar_img_src
                                                val progressBar =
                                                    ViewLookup.findChildViewById(i, inflate) as ProgressBar?
                                                if (progressBar != null) {
                                                    i =
                                                        R.id.radioPlayer
                                                    val button5 =
                                                        ViewLookup.findChildViewById(i, inflate) as Button?
                                                    if (button5 != null) {
                                                        i =
                                                            R.id.radioPlayer2
                                                        val button6 =
                                                            ViewLookup.findChildViewById(i, inflate) as Button?
                                                        if (button6 != null) {
                                                            i =
                                                                R.id.wifi_status
                                                            val textView =
                                                                ViewLookup.findChildViewById(i, inflate) as TextView?
                                                            if (textView != null) {
                                                                // Reached only when all thirteen lookups succeeded.
                                                                return DrawerMainBinding(
                                                                    constraintLayout,
                                                                    materialButton,
                                                                    cardView2,
                                                                    constraintLayout,
                                                                    navigationView,
                                                                    fragmentContainerView
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // Example: if btnMenuBar is absent, i still holds R.id.btnMenuBar, so the message
            // names that entry.
            val resourceName = inflate.resources.getResourceName(i)

            throw NullPointerException("Missing required view with ID: " + resourceName)

        }else{

            // If no fragment with this id exists yet, the cast to NavHostFragment throws.
            val main1 = activity.supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment_activity_main)
            return (main1 as NavHostFragment).navController
        }
    }
}
