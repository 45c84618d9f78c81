/*
 * Exposes SlideShowFragment's binding as a top-level value, read on each access.
 */
package app.slideshow

import app.binding.SlideShowBinding
import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.SlideShowFragment

val binding: SlideShowBinding
    get() = SlideShowFragment.binding
