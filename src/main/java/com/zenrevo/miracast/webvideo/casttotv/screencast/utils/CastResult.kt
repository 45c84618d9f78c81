/*
 * Outcome of a cast attempt: Success, or Error with a nullable message.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

sealed class CastResult {
    object Success : CastResult()
    data class Error(val message: String?) : CastResult()
}
