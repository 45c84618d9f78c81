package model

/** A page visited in the browser. */
data class HistoryItem(val id: Int = 0, val title: String = "", val url: String = "")
