/*
 * Starts the fragment's app-open ad flow by delegating to appOpen.
 */
package app.valtara.ads

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa

class AppOpenLoader(private val mirror: ValtaRa) {
    suspend fun load() {
        mirror.appOpen()
    }
}
