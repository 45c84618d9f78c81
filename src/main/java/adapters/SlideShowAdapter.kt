/*
 * Feeds a ViewPager one inflated page per image path, loading the image with Glide when the pager
 * asks for the page and removing the view when the pager discards it.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import model.MediaFileItem

/** Pages of the slideshow: one selected image each. */
class SlideShowAdapter(
    private val context: FragmentActivity,
    private val images: ArrayList<MediaFileItem>
) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the page view itself as its key object, so an identity check matches
     * a page to its view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_slider_image, container, false)
        // Glide.with(activity) ties the request to that activity's lifecycle.
        Glide.with(context).load(images[position].path).into(view.findViewById<ImageView>(R.id.image_view))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
