/*
 * Calls startMirroringWithService with disable's a and b when invoked; a null b throws
 * NullPointerException.
 */
package app.mirror

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import h.a_2

class StartMirroringAction(val reference: WebMirroringFragment, val disable: a_2, val search: Int) : () -> Unit {
    override fun invoke() {
        val resultCode: Int = disable.a
        val data = disable.b!!
        reference.startMirroringWithService(resultCode, data)
    }
}
