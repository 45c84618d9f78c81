package app.slideshow

import androidx.viewpager.widget.ViewPager
import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.ImageSliderAlbumFragment

/** Image viewer pages: each page the user moves to is cast (ImageSliderAlbumFragment.displayMetaInfo). */
class OnSliderPageChangeListener(private val fragment: ImageSliderAlbumFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        fragment.displayMetaInfo(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
