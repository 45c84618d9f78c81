/*
 * Pages through image items in a ViewPager, inflating one image view per page, loading it with
 * Glide and showing the file name in a caption view shared by all pages.
 */
package app.slideshow

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import app.image.ImageItem
import com.bumptech.glide.Glide
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

class ImageSliderAdapter(
    private val context: FragmentActivity,
    val images: ArrayList<ImageItem>,
    private val caption: TextView
) : PagerAdapter() {

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return images.size
    }

    /**
     * instantiateItem returns the page view itself as its key, so a page matches by identity.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View =
            inflater.inflate(R.layout.item_slider_image, container, false)
        val imageView = view.findViewById<ImageView>(R.id.image_view)
        Glide.with(context)
            .load(images[position].paths[position]).into(imageView)
        // The name is the text after the last slash, e.g. "/sd/pic.jpg" gives "pic.jpg"; with no
        // slash lastIndexOf is -1, so the whole path is kept.
        var imageNames: String? =
            images[position].paths[position].substring(
                images[position].paths[position].lastIndexOf("/") + 1
            )
        caption.text = imageNames
        caption.ellipsize = TextUtils.TruncateAt.END
        container.addView(view)
        return view
    }


    /**
     * ViewPager also instantiates neighbouring pages, which overwrite the shared caption, so it is
     * reset here for the page actually shown.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        val path = images[position].paths[position]
        caption.text = path.substring(path.lastIndexOf("/") + 1)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
