/*
 * Shows media items loaded by GalleryViewModel in a pager and a horizontal folder strip, and both
 * adapters are built over the same mediaItems list. onCreateView sets the shared MainActivity
 * toolbar views, locks the drawer closed and reads the gallery type from the arguments.
 * onViewCreated then waits for the load, refills the list and attaches the adapters. Between
 * onStart and onStop the fragment is registered on the default EventBus, so CheckBoxEvent updates
 * reach the slide counter only while it is started.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

import a8.FragmentGalleryBinding
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import jc.FolderAdapter
import jc.GalleryPagerAdapter
import kotlinx.coroutines.launch
import mc.CheckBoxEvent
import mc.ProgressEvent
import nc.GalleryCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pc.GalleryViewModel
import pc.MediaItem

class GalleryFragment : Fragment() {
    private lateinit var binding: FragmentGalleryBinding
    private val mediaItems = arrayListOf<MediaItem>()
    /**
     * Default type, replaced in onCreateView and passed to both adapters.
     */
    private var galleryType: String = "videos"

    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGalleryBinding.inflate(layoutInflater, container, false)
        MainActivity.iconBarHome!!.visibility = View.GONE
        MainActivity.toolbarLogo!!.visibility = View.VISIBLE
        MainActivity.title!!.visibility = View.VISIBLE
        MainActivity.iconBarBack!!.visibility = View.GONE
        MainActivity.imageCross!!.visibility = View.VISIBLE
        MainActivity.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        setHasOptionsMenu(true)
        // If the "Gallery" argument is missing, toString on null gives the text "null", which
        // still replaces the "videos" default.
        galleryType = arguments?.getString("Gallery").toString()
        Log.d("CheckArgument", arguments?.getString("Images").toString())
        binding.backArrow1.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // The cross icon belongs to MainActivity, so this listener stays set on it until another
        // screen sets its own.
        MainActivity.imageCross!!.setOnClickListener {
            val action: NavDirections =
                GalleryFragmentDirections.actionGalleryFragmentToExternalPlayerFragment()
            Navigation.findNavController(binding.root).navigate(action)
        }
        binding.close.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        return binding.root
    }

    override fun onStart() {
        // Registered here and unregistered in onStop, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item = ViewModelProvider(this).get<GalleryViewModel>()
        // loadMediaItems suspends inside this coroutine, so the list copy and the adapter setup
        // wait until it has finished.
        item.viewModelScope.launch {
            item.loadMediaItems(requireContext())
            // This runs after loadMediaItems returns. The same mediaItems list is handed to both
            // adapters.
            mediaItems.clear()
            mediaItems.addAll(item.items)
            setUpAdapters(galleryType)
        }
    }

    private fun setUpAdapters(galleryType: String) {
        // Posts a false ProgressEvent once the data is ready, before the adapters are attached.
        EventBus.getDefault().post(ProgressEvent(false))
        binding.pager.adapter =
            GalleryPagerAdapter(childFragmentManager, lifecycle, mediaItems, galleryType)
        val recyclerLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.foldersRecycler.layoutManager = recyclerLayoutManager
        val fileAdapter = FolderAdapter(
            requireContext(),
            mediaItems,
            galleryType,
            callback = GalleryCallback(this@GalleryFragment),
        )
        binding.foldersRecycler.adapter = fileAdapter
        // Swiping is turned off, so pages change only when set from code.
        binding.pager.isUserInputEnabled = false
    }
    /**
     * MAIN delivery lets the counter view be changed from whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getClickedCheckBox(params: CheckBoxEvent) {
        Log.d("Params", "getClickedCheckBox: $params")
        binding.slideCounter.setText(params.count.toString())
    }
    companion object {
        const val defaultIndex = 0
    }
}
