package app.ads

/**
 * Called by AdRefreshManager each time a refresh interval has passed.
 */
fun interface AdRefreshCallback {
    fun onRefresh()
}
