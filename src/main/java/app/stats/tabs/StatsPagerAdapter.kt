/*
 * Feeds six tabs to a ViewPager2 inside the stats dialog, using the dialog's child fragment
 * manager and lifecycle.
 */
package app.stats.tabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.kamai2.trackers.stats.AdStatsDialogFragment
import com.example.kamai2.trackers.stats.EventLogFragment
import com.example.kamai2.trackers.stats.StatsTabFragment

class StatsPagerAdapter(fragment: AdStatsDialogFragment) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
    val tabTitles = listOf("Events", "App Open", "Interstitial", "Native", "Banner", "Collapsible Banner")

    override fun getItemCount() = tabTitles.size

    override fun createFragment(position: Int): Fragment {
        val title = tabTitles[position]
        // Position 0 gives the event log; any other position gets a stats tab whose ad_type
        // argument is the tab title, so position 2 gets Interstitial.
        if (title == "Events") return EventLogFragment()

        return StatsTabFragment().apply {
            arguments = Bundle().apply { putString("ad_type", title) }
        }
    }
}
