/*
 * Shows a list of image items in a view pager and casts the current image to the connected device.
 * The list comes from the activity-scoped MediaSharedViewModel, and the starting page comes from
 * the "clickedItem" argument. While a device is connected, setCurrentItem and displayMetaInfo
 * store the image path in preferences and pass it to MainActivity.castImage. Page changes go to an
 * OnSliderPageChangeListener built with this fragment. Without a connection, a not-connected
 * layout is shown and play opens the connection dialog. updateConnectionStatus refreshes the
 * indicator and attaches the page listener once a connection appears.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage

import app.ads4.AdServices
import analytics.AnalyticsLogger
import app.binding.ImageSliderAlbumBinding
import app.binding.PromptBinding
import app.cast.ConnectionStatusListener
import model.ImageItem
import navigation.NavigationHelper
import preferences.AppPreferences
import app.slideshow.ImageSliderAdapter
import app.slideshow.OnSliderPageChangeListener
import app.mediacontainer.MediaSharedViewModel
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import java.io.Serializable
import java.util.ArrayList

class ImageSliderAlbumFragment : Fragment(), Serializable, ConnectionStatusListener {

    /**
     * Assigned in onCreateView; updateConnectionStatus checks isInitialized because it can be
     * called before that.
     */
    lateinit var binding: ImageSliderAlbumBinding
    /**
     * Replaced by the shared list in onCreateView; it stays empty if that cast fails.
     */
    private var imagesList = ArrayList<ImageItem>()
    /**
     * Used both as the pager page and as the album entry whose paths displayMetaInfo reads.
     */
    private var selectedPosition: Int = 0
    var isPlayingImage: Boolean = false
    var isPlaying: Boolean = false

    /**
     * Scoped to the activity, so the list set by another fragment survives navigation to this one.
     */
    private val mediaSharedViewModel: MediaSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ImageSliderAlbumBinding.inflate(inflater, container, false)
        try {
            // An unchecked cast; a null value or a list of another type throws here, and the catch
            // leaves imagesList empty.
            this.imagesList = mediaSharedViewModel.mediaItems.value as ArrayList<ImageItem>
        } catch (e: Exception) {
            Log.e("GettingList", "onCreateView: " + e.message)

        }
        // Without arguments or the key, the slider starts at page 0.
        selectedPosition = arguments?.getInt("clickedItem") ?: 0
        // Needs both the binding and the list, so it runs only after both are set above.
        setListener()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Syncs the indicator with the connection state at the moment the view exists.
        updateConnectionStatus(DiscoveryUtils.connectableDevice.isConnected())

        // Back does not pop the screen; it hides the stop button and opens the same stop-casting
        // dialog, with the same tag, as the stop-cast button.
        NavigationHelper.setOnBackPressed(this) {
            Log.d("StopCasting", "setListener: 00")
            binding.stopCastButton.visibility = View.GONE
            (requireActivity() as MainActivity).showStopCastingDialog(
                binding.stopCastButton, "int_Image_Stop_Cast_click"
            )
        }
    }

    fun setListener() {

        // The adapter is given counterText so it can show the page counter itself.
        val adapter = ImageSliderAdapter(requireActivity(), imagesList, binding.counterText)
        binding.viewPager.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        if (DiscoveryUtils.connectableDevice.isConnected()) {

            // The page listener is attached here if connected at this moment; a later
            // connection attaches it in updateConnectionStatus.
            binding.viewPager.addOnPageChangeListener(onPageChangeListener)
            this.binding.notConnectedLayout.setVisibility(View.GONE)

            setCurrentItem(selectedPosition)
        } else {
            this.binding.notConnectedLayout.setVisibility(View.VISIBLE)
        }

        // setCurrentItem checks the connection again itself, so it casts only in the connected
        // case.
        setCurrentItem(selectedPosition)

        binding.stopCastIcon.setOnClickListener { onStopCastingClick(this, it) }

        binding.connectIcon.setOnClickListener { onStopCastingTap(this, it) }

        binding.playCard.setOnClickListener { onPlayClick(this, it) }

        binding.nextCard.setOnClickListener { onNextClick(this, it) }

        binding.stopCastButton.setOnClickListener { onInterstitialClick(this, it) }

        binding.previousLayout.setOnClickListener { onPreviousClick(this, it) }

        binding.navigateLayout.setOnClickListener { onNavigateClick(this, it) }

        binding.cancelButton.setOnClickListener { onCancelSliderClick(this, it) }
    }

    /**
     * isAdded guards requireActivity, which throws when the fragment is detached; the pop happens
     * only in the callback for the "cancelImageSlider" tag.
     */
    private fun onCancelSliderClick(fragment: ImageSliderAlbumFragment, it: View) {
        if (fragment.isAdded) {
            AdServices.remoteConfigManager
                .showAdForTag(fragment.requireActivity(), "cancelImageSlider") {
                    NavigationHelper.findNavController(fragment).popBackStack()
                }
        }
    }

    private fun onNextClick(fragment: ImageSliderAlbumFragment, it: View) {
        // ViewPager clamps the index, so on the last of 5 pages, 4 + 1 stays at 4.
        val currentItem = fragment.binding.viewPager.getCurrentItem()
        fragment.binding.viewPager.setCurrentItem(currentItem + 1)
    }

    private fun onPreviousClick(fragment: ImageSliderAlbumFragment, it: View) {
        val currentItem = fragment.binding.viewPager.getCurrentItem()
        if (currentItem > 0) {
            fragment.binding.viewPager.setCurrentItem(currentItem - 1)
            return
        }
        // At page 0 the pager stays put rather than going to -1.
        if (currentItem == 0) {
            fragment.binding.viewPager.setCurrentItem(currentItem)
        }
    }


    /**
     * When connected, re-applying selectedPosition casts that image again through setCurrentItem.
     */
    private fun onPlayClick(fragment: ImageSliderAlbumFragment, it: View) {

        if (DiscoveryUtils.connectableDevice.isConnected()) {

            fragment.setCurrentItem(fragment.selectedPosition)
            val currentItem = fragment.binding.viewPager.currentItem
            fragment.binding.viewPager.setCurrentItem(currentItem)

            fragment.isPlaying = true
            fragment.isPlayingImage = true

            this.binding.notConnectedLayout.setVisibility(View.GONE)

        } else {
            (fragment.requireActivity() as MainActivity).showConnectionDialog { }

        }
    }


    private fun onInterstitialClick(fragment: ImageSliderAlbumFragment, it: View) {

        // Unlike the stop-cast icon, this path hides the button before the dialog opens.
        fragment.binding.stopCastButton.visibility = View.GONE
        (fragment.requireActivity() as MainActivity).showStopCastingDialog(
            fragment.binding.stopCastButton, "int_Image_Stop_Cast_click"
        )
    }

    private fun onStopCastingClick(fragment: ImageSliderAlbumFragment, it: View) {
        Log.d("StopCasting", "setListener: 00")
        (fragment.requireActivity() as MainActivity).showStopCastingDialog(
            fragment.binding.stopCastButton, "int_Image_Stop_Cast_click"
        )
    }

    private fun onStopCastingTap(fragment: ImageSliderAlbumFragment, it: View) {
        (fragment.activity as MainActivity).showConnectionDialog { }
    }

    /**
     * Navigates by a raw destination id instead of an R.id constant.
     */
    private fun onNavigateClick(fragment: ImageSliderAlbumFragment, it: View) {
        NavigationHelper.findNavController(fragment)
            .navigate(2131362985, null, null)
    }

    /**
     * Builds a prompt dialog: the negative button only dismisses it; the positive button logs,
     * dismisses and moves to the connect-success screen.
     */
    fun showdialogForendCasting() {
        AnalyticsLogger.logEvent("EndCasting_dialog_shown")

        val dialog = Dialog(requireActivity())
        val promptBinding: PromptBinding = PromptBinding.inflate(this.layoutInflater)

        dialog.setContentView(promptBinding.root)

        // A plain Dialog has its window once constructed, so the non-null assertion holds here.
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // A transparent window, so only the prompt layout's own background shows.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        promptBinding.negativeBtn.setOnClickListener { onDismissClick(dialog, it) }

        promptBinding.positiveBtn.setOnClickListener { onConfirmEndCasting(dialog, this, it) }

        dialog.show()
    }


    /**
     * One listener per fragment instance, registered while a device is connected.
     */
    private val onPageChangeListener = OnSliderPageChangeListener(this)

    /**
     * i indexes the paths of the item at selectedPosition, not the item list: with
     * selectedPosition 2 and i 5 the cast image is imagesList[2].paths[5].
     */
    fun displayMetaInfo(i: Int) {
        binding.notConnectedLayout.setVisibility(View.GONE)

        val editor = AppPreferences.sharedPreferences.edit()
        // Flags that the last cast was an image before the path is written.
        editor.putBoolean("ImageCast", true)
        editor.apply()

        // Throws IndexOutOfBoundsException if either index is past the end of its list.
        val image: String = imagesList[selectedPosition].paths[i]

        val editor2 = AppPreferences.sharedPreferences.edit()
        editor2.putString("ImagePath", image)
        editor2.apply()

        (this.requireActivity() as MainActivity).castImage(
            image,
            this.binding.stopCastButton
        ) { }

    }

    private fun setCurrentItem(position: Int) {
        // false jumps straight to the page without the scroll animation.
        binding.viewPager.setCurrentItem(position, false)
        Log.e("CastImageDebug", "setCurrentItem: " + binding.viewPager.getCurrentItem())

        if (DiscoveryUtils.connectableDevice.isConnected()) {

            // position indexes both lists, so position 3 reads imagesList[3].paths[3].
            val image: String = imagesList[position].paths[position] as String
            val editor = AppPreferences.sharedPreferences.edit()
            editor.putString("ImagePath", image)
            editor.apply()

            Log.d("CastImageDebug", "setCurrentItem: displayMetaInfo")

            displayMetaInfo(position)
        }
    }


    /**
     * Called through ConnectionStatusListener as well as from onViewCreated.
     */
    override fun updateConnectionStatus(isConnected: Boolean) {
        Log.d("ConnectionStatus", "updateConnectionStatus: $isConnected")

        if (!::binding.isInitialized) {
            Log.w("GalleryFragment", "Binding not initialized, skipping connection update")
            return
        }
        if (isConnected) {
            // Removing before adding keeps repeated connected callbacks from registering the
            // listener twice; the disconnected branch leaves it attached.
            binding.viewPager.removeOnPageChangeListener(onPageChangeListener)
            binding.viewPager.addOnPageChangeListener(onPageChangeListener)
            binding.connectionIcon.setImageResource(R.drawable.connected)
            binding.connectionIcon.setColorFilter(resources.getColor(R.color.success, null))
            // The label is set from a raw string resource id.
            binding.connectionText.setText(2132017339)
            binding.connectionText.setTextColor(resources.getColor(R.color.success, null))
        } else {
            binding.connectionIcon.setImageResource(R.drawable.not_connected)
            binding.connectionIcon.setColorFilter(resources.getColor(R.color.color500, null))
            binding.connectionText.setText(2132017332)
            binding.connectionText.setTextColor(resources.getColor(R.color.color500, null))
        }
    }


    private fun handleBackPress() {
    }

    private fun onDismissClick(dialog: Dialog, it: View) {
        dialog.dismiss()
    }

    /**
     * Logs the stop event, closes the prompt, then navigates; the dialog is dismissed first so it
     * does not outlive the screen change.
     */
    private fun onConfirmEndCasting(
        dialog: Dialog, fragment: ImageSliderAlbumFragment, it: View
    ) {
        AnalyticsLogger.logEvent("Casting_Stopped")
        dialog.dismiss()
        NavigationHelper.findNavController(fragment)
            .navigate(R.id.connectSuccessFragment, null, null);
    }
}
