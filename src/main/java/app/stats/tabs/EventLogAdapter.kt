/*
 * Shows each log string as one green monospace TextView row in a RecyclerView; updateLogs replaces
 * the whole list, and binding reads rows by position from logs.
 */
package app.stats.tabs

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class EventLogAdapter : RecyclerView.Adapter<TextViewHolder>() {

    val logs = ArrayList<String>()

    override fun getItemCount(): Int = logs.size

    /**
     * Replaces the shown logs with the given list. Events are logged from any thread, so the
     * change is applied on the main thread.
     */
    fun updateLogs(newLogs: List<String>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The copy keeps the posted update independent of later changes to the caller's list;
            // the re-entrant call then runs on the main thread and passes the check.
            val snapshot = newLogs.toList()
            Handler(Looper.getMainLooper()).post { updateLogs(snapshot) }
            return
        }
        logs.clear()
        logs.addAll(newLogs)
        // Every visible row is rebound, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val log = logs[position]
        holder.textView.text = log
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {

        val view = TextView(parent.context)
        view.setTextColor(Color.GREEN)
        view.setPadding(12, 8, 12, 8)
        view.typeface = android.graphics.Typeface.MONOSPACE

        return TextViewHolder(view)
    }
}
