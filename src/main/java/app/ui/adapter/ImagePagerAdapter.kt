/*
 * Feeds a ViewPager with one page per media item. Each page inflates item_image, loads the item's
 * path into its ImageView with Glide, and adds itself to the container. The returned view also
 * serves as the page's key, so isViewFromObject compares the two and destroyItem removes that same
 * view.
 */
package app.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import model.MediaFileItem
import java.util.ArrayList

class ImagePagerAdapter(private val context: FragmentActivity, private val imagesList: ArrayList<MediaFileItem>) : PagerAdapter() {
    /**
     * Fetched once, at construction, from the activity's system service.
     */
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

     override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

     override fun getCount(): Int {
        return this.imagesList.size
    }

     override fun instantiateItem( container: ViewGroup, position: Int): Any {
        val mediaFile = imagesList[position]
        val view: View = inflater.inflate(R.layout.item_image, container, false)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        Log.d("ArraySize", "instantiateItem: ${imagesList.size}")
        Glide.with(context as Context)
            .load(mediaFile.path)
            .into(imageView)
        // The adapter itself must add the page here; the pager only receives the returned key.
        container.addView(view)
        return view
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
