package app.providers

/** A history row's icon tap: the row's position and its address. */
typealias HistoryItemListener = (Int, String) -> Unit
