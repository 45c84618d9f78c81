/*
 * Shows the statistics for one ad type as boxed text in a single tab. newInstance puts the type in
 * the fragment arguments. onViewCreated reads it back and picks the stats source that matches.
 * Each branch builds a map with an "Overall" entry and a "By<label>" entry. formatStats then
 * renders it as a sorted overall box followed by one box per tag or slot.
 */
package com.example.kamai2.trackers.stats

import ads.metrics.AppOpenStats
import ads.metrics.BannerStats
import ads.metrics.EventTracker
import ads.metrics.InterstitialStats
import ads.metrics.NativeAdStats

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.example.kamai2.R

class StatsTabFragment : Fragment(R.layout.fragment_stats_tab) {

    companion object {
        private const val ARG_AD_TYPE = "ad_type"
        /**
         * The type goes into arguments rather than a field so the fragment can be recreated with
         * the same type.
         */
        fun newInstance(adType: String): StatsTabFragment {
            val fragment = StatsTabFragment()
            val args = Bundle()
            args.putString(ARG_AD_TYPE, adType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument becomes "", which lands in the "Unsupported ad type" branch.
        val adType = requireArguments().getString(ARG_AD_TYPE) ?: ""
        val statsTitle = view.findViewById<TextView>(R.id.statsTitle)
        val statsText = view.findViewById<TextView>(R.id.statsText)
        statsTitle.text = "$adType Ad Stats"
        statsText.text = when (adType) {
            "Banner" -> {
                val stats = BannerStats.getAllStatsMap().mapValues { it.value.toRawMap() }
                formatStats(mapOf(
                    "Overall" to BannerStats.getStats().toRawMap(),
                    "ByTag" to stats
                ), groupLabel = "Tag")
            }
            "Collapsible Banner" -> {
                // toMap copies the counters into plain maps, so the text reflects them at the time
                // the view was built.
                val overall = EventTracker.globalCounts.toMap()
                val tagWise = EventTracker.tagCounts.mapValues { it.value.toMap() }
                formatStats(mapOf(
                    "Overall" to overall,
                    "ByTag" to tagWise
                ), groupLabel = "Tag")
            }
            "Interstitial" -> {
                val overall = InterstitialStats.global.toMap()
                val tagWise = InterstitialStats.getAllStats().mapValues { it.value.toMap() }
                formatStats(mapOf(
                    "Overall" to overall,
                    "ByTag" to tagWise
                ), groupLabel = "Tag")
            }
            "App Open" -> {
                val overall = AppOpenStats.global.toMap()
                val tagWise = AppOpenStats.getAllStats().mapValues { it.value.toMap() }
                formatStats(mapOf(
                    "Overall" to overall,
                    "ByTag" to tagWise
                ), groupLabel = "Tag")
            }
            "Native" -> {
                // The native counters are read once each with get(), so the text shows a snapshot
                // taken when the view was built.
                val global = NativeAdStats.global
                val overall = mapOf(
                    "LoadCount" to global.loadCount.get(),
                    "ShowCount" to global.showCount.get(),
                    "ImpressionCount" to global.impressionCount.get(),
                    "DismissCount" to global.dismissCount.get(),
                    "FailCount" to global.failCount.get()
                )
                val slotWise = NativeAdStats.getAllStats().mapValues {
                    val st = it.value
                    mapOf(
                        "LoadCount" to st.loadCount.get(),
                        "ShowCount" to st.showCount.get(),
                        "ImpressionCount" to st.impressionCount.get(),
                        "DismissCount" to st.dismissCount.get(),
                        "FailCount" to st.failCount.get()
                    )
                }
                // The key "BySlot" has to match "By" + groupLabel in formatStats. Otherwise the
                // per-slot section comes out empty.
                formatStats(mapOf(
                    "Overall" to overall,
                    "BySlot" to slotWise
                ), groupLabel = "Slot")
            }
            else -> "Unsupported ad type"
        }
    }

    private fun formatStats(data: Map<String, Any>, groupLabel: String): String {
        // A missing entry, or one that is not a map, renders as an empty section rather than
        // failing.
        val overallRaw = data["Overall"] as? Map<*, *> ?: emptyMap<Any, Any>()
        val grouped = data["By$groupLabel"] as? Map<*, *> ?: emptyMap<Any, Any>()

        val builder = StringBuilder()

        builder.append("📊 OVERALL STATS\n")
            .append("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557\n")

        // Sorting on the string form of each key keeps the order the same every time. A null key
        // or value throws at the non-null assertion.
        overallRaw.entries.sortedBy { it.key.toString() }.forEach { (k, v) ->
            builder.append(formatEntry(k!!, v!!)).append("\n")
        }

        builder.append("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d\n").append("\n")

        builder.append("\n🧮 $groupLabel-WISE STATS").append("\n")

        // From the second group on, an extra newline is added first, so boxes are separated
        // without a leading blank before the first one.
        grouped.entries.sortedBy { it.key.toString() }.forEachIndexed { index, (key, value) ->
            if (index > 0) builder.append("\n")
            builder.append("\n\ud83c\udff7\ufe0f [$key]").append("\n")
            // "No Data" is written only when a group's value is not a map. An empty map produces
            // an empty box.
            builder.append("\u2554\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2557\n")
            (value as? Map<*, *>)?.entries?.sortedBy { it.key.toString() }?.forEach { (ik, iv) ->
                builder.append(formatEntry(ik!!, iv!!)).append("\n")
            } ?: builder.append("│  No Data\n")
            builder.append("\u255a\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u255d\n")
        }

        return builder.toString()
    }

    /**
     * Pads the key on the right to width characters so the colons line up. For example, "Load"
     * becomes "Load" plus 14 spaces. Keys longer than 18 characters are not cut and push their
     * colon out of line.
     */
    private fun formatEntry(key: Any, value: Any, width: Int = 18): String {
        return "│  ${key.toString().padEnd(width)} : $value"
    }

}
