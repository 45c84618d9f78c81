/*
 * Shows the app's event log in a list that can be filtered as the user types. A listener
 * registered with AppEventLog stores each new log list and redraws through the same filter path
 * the text field uses. The listener is removed when the view is destroyed.
 */
package com.example.kamai2.trackers.stats

import app.stats.tabs.EventLogAdapter

import app.eventlog.AppEventLog

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.kamai2.R

class EventLogFragment : Fragment(R.layout.fragment_event_log) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var filterEditText: EditText
    private lateinit var adapter: EventLogAdapter
    /**
     * Holds the last full list from AppEventLog. Filtering always starts from it, so clearing the
     * filter brings back every line.
     */
    private var allLogs: List<String> = emptyList()

    // Held in a field so that the same instance is unregistered in onDestroyView.
    private val logsListener: (List<String>) -> Unit = { logs ->
        allLogs = logs
        filterAndShowLogs(filterEditText.text.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)
        filterEditText = view.findViewById(R.id.filterEditText)
        adapter = EventLogAdapter()
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // From here on, each log update re-applies whatever text is currently in the filter field.
        AppEventLog.addListener(logsListener)

        filterEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                filterAndShowLogs(s?.toString() ?: "")
            }
        })
    }

    fun filterAndShowLogs(filter: String) {
        // A blank filter shows everything. Otherwise the filter keeps lines that contain the text,
        // ignoring case, so "ERR" matches "error".
        val filtered = if (filter.isNullOrBlank()) allLogs else allLogs.filter { it.contains(filter, ignoreCase = true) }
        adapter.updateLogs(filtered)
        // Jumps to the newest line. For an empty list, size - 1 is -1, and coerceAtLeast turns it
        // into 0.
        recyclerView.scrollToPosition((filtered.size - 1).coerceAtLeast(0))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener reads filterEditText and the adapter, so it has to stop getting updates
        // once those views are gone.
        AppEventLog.removeListener(logsListener)
    }
}
