/*
 * Provides three independent services with no shared state. It shrinks stack traces that repeat
 * the same run of frames, builds a SettingsModel from a settings JSON object with defaults for
 * absent keys, and maps a weight and style code onto the platform default typefaces. Each method
 * reads only its arguments, plus the clock for settings expiry, so calls may come in any order.
 */
package font

import android.graphics.Typeface
import flags.FeatureFlags
import org.json.JSONObject
import settings.SettingsModel
import settings.SettingsTransform
import typeface.TypefaceLookup

class TypefaceResolver: StackTraceCollapser, SettingsTransform, TypefaceLookup {

    override fun collapseRepeatedFrames(frames: Array<StackTraceElement>): Array<StackTraceElement> {
        // Track last occurrence index of each frame
        val lastOccurrence = HashMap<StackTraceElement, Int>()

        val output = arrayOfNulls<StackTraceElement>(frames.size)
        var outIndex = 0
        var repeatCount = 1

        var i = 0
        while (i < frames.size) {
            val frame = frames[i]
            // Each frame's most recent position marks where a candidate loop began; the frames
            // from that position up to i form the candidate loop body.
            val previousIndex = lastOccurrence[frame]

            if (previousIndex != null) {
                val loopLength = i - previousIndex

                // A loop is only recognised when the frames since the previous
                // occurrence repeat immediately from the current position.
                if (i + loopLength <= frames.size) {
                    var isLoop = true
                    for (k in 0 until loopLength) {
                        if (frames[previousIndex + k] != frames[i + k]) {
                            isLoop = false
                            break
                        }
                    }

                    // Example: A B repeated 20 times gives 40 frames. The first A B is kept as
                    // normal frames, the next nine repeats are copied while repeatCount climbs
                    // from 1 to 10, and the last ten repeats are skipped, leaving 20 frames.
                    if (isLoop) {
                        // Limit loop repetitions
                        if (repeatCount < 10) {
                            // Copy frames inside loop body
                            System.arraycopy(frames, i, output, outIndex, loopLength)
                            outIndex += loopLength
                            repeatCount++
                        }

                        // Record the position where the loop repeats
                        lastOccurrence[frame] = i

                        // Skip ahead past the loop
                        i += loopLength - 1
                        i++
                        continue
                    }
                }
            }

            // Normal frame
            output[outIndex++] = frames[i]
            // Any frame outside a recognised loop resets the count, so the repetition limit
            // applies separately to each unbroken run of repeats.
            repeatCount = 1

            // Update occurrence index
            lastOccurrence[frame] = i
            i++
        }

        // Trim array to actual size
        val result = Array(outIndex) { output[it]!! }

        // Return the original array when no frames were removed
        return if (result.size < frames.size) result else frames
    }

    override fun parseSettings(settingsVersion: androidx.preference.d_2, json: JSONObject): SettingsModel {
        // Parse top-level settings fields
        json.optInt("settings_version", 0)
        // cache_duration is in seconds and only matters when expires_at is absent.
        val cacheDurationSeconds = json.optInt("cache_duration", 3600).toLong()
        val onDemandUploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        // An absent session object is replaced by an empty one so max_custom_exception_events
        // still falls back to 8; both branches pass 5 as the second argument.
        val sessionLimits = if (json.has("session")) {
            val sessionJson = json.getJSONObject("session")
            val maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8)
            androidx.work.n_2(maxCustomExceptionEvents, 5)
        } else {
            val sessionJson = JSONObject()
            val maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8)
            androidx.work.n_2(maxCustomExceptionEvents, 5)
        }

        // Parse features with defaults
        val featuresJson = json.getJSONObject("features")
        // features is read with getJSONObject, so JSON without it throws JSONException; inside it
        // only collect_reports defaults to true.
        val collectReports: Boolean = featuresJson.optBoolean("collect_reports", true)
        val collectAnrs: Boolean = featuresJson.optBoolean("collect_anrs", false)
        val collectBuildIds: Boolean = featuresJson.optBoolean("collect_build_ids", false)
        val featureFlags = FeatureFlags(collectReports, collectAnrs, collectBuildIds)

        // Compute the expiry time
        val settingsExpiresAtMillis = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            // With the default cache_duration of 3600 s this is the current time plus 3,600,000
            // ms.
            System.currentTimeMillis() + cacheDurationSeconds * 1000
        }

        // Return Settings object
        return SettingsModel(
            settingsExpiresAtMillis,
            sessionLimits,
            featureFlags,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds
        )
    }

    override fun resolveTypeface(fontWeight: FontWeight, fontStyle: Int): Typeface {
        // Only weight 400 with style 0 returns Typeface.DEFAULT; every other combination goes
        // through defaultFromStyle.
        if (fontStyle == 0 && fontWeight == FontWeight.Normal) {
            return Typeface.DEFAULT
        }

        // Weights of 600 and above count as bold, so 500 renders normal; any style code other than
        // 1 counts as upright. Example: weight 700 with style 1 yields BOLD_ITALIC.
        val bold = fontWeight >= FontWeight.SemiBold
        val italic = fontStyle == 1

        return when {
            bold && italic -> Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
            bold -> Typeface.defaultFromStyle(Typeface.BOLD)
            italic -> Typeface.defaultFromStyle(Typeface.ITALIC)
            else -> Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
