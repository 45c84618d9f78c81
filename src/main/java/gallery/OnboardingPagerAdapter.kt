/*
 * Feeds a RecyclerView-based pager: each page is an inflated ImageView given the drawable id at
 * its position, so the number of pages equals the size of the list.
 */
package gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

/**
 * Pages of the flow-01 onboarding pager: one full-size picture per entry of [images]
 * (drawable ids, in page order).
 */
class OnboardingPagerAdapter(private val images: List<Int>) :
    RecyclerView.Adapter<OnboardingPagerAdapter.PageViewHolder>() {

    class PageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        /**
         * The item layout's root must itself be an ImageView, or this cast throws.
         */
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_onboarding_page, parent, false) as ImageView
        return PageViewHolder(view)
    }

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.imageView.setImageResource(images[position])
    }
}
