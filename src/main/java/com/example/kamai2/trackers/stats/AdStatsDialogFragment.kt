/*
 * Shows ad statistics in a dialog that fills the screen, with one tab per page of a ViewPager2.
 * StatsPagerAdapter supplies both the pages and the tab titles.
 */
package com.example.kamai2.trackers.stats

import app.stats.tabs.StatsPagerAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2

import com.example.kamai2.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class AdStatsDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ad_stats_dialog, container, false)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        val adapter = StatsPagerAdapter(this)
        viewPager.adapter = adapter

        // The mediator labels each tab from adapter.tabTitles by position, so that list needs an
        // entry for every page the adapter reports.
        TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = adapter.tabTitles[position]
        }.attach()

        return view
    }

    override fun onStart() {
        super.onStart()
        // The size is set in onStart because the dialog window exists by then. When the fragment
        // has no dialog, the safe calls skip the resize.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
