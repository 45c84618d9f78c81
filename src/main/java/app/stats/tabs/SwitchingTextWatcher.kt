/*
 * Routes text edits to one target depending on mode: mode 0 filters an event log after each
 * change, and any other mode sends a reset signal on each change.
 */
package app.stats.tabs

import android.text.Editable
import android.text.TextWatcher
import app.signals.SignalSender

class SwitchingTextWatcher(val target: Any, val mode: Int) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            // The cast throws ClassCastException when target is not an EventLogFragment.
            0 -> (target as com.example.kamai2.trackers.stats.EventLogFragment).filterAndShowLogs(s.toString())
            else -> {}
        }
    }

    private fun onSecondaryChange(start: Int, before: Int, count: Int, s: CharSequence) {}

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    private fun onPrimaryChange(start: Int, before: Int, count: Int, s: CharSequence) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {}
            else -> {
                // Sends true with the tag text_changed on every change; the cast requires target
                // to be a SignalSender.
                val shouldReset = true
                (target as SignalSender).send(shouldReset, "text_changed")
            }
        }
    }
}
