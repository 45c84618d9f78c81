package app.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment

class MediaPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val mediaList: ArrayList<*>,
    private val type: String
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * One page per entry in mediaList.
     */
    override fun getItemCount(): Int = mediaList.size

    override fun createFragment(position: Int): Fragment {
        // Every page gets the same arguments: only the type string, with no position or media
        // item. Each page's grid follows the folder picked in the gallery (mediaItems).
        return MediaContainerFragment().apply {
            arguments = Bundle().apply {
                putString("arg_type", type)
            }
        }
    }
}
