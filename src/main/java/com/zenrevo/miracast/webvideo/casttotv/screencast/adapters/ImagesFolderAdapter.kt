/*
 * Binds a grid for a MediaContainerFragment, where each ImageItem row shows the path at its own
 * position in that item's paths list. "Audios" rows get a file name and a fixed icon, and other
 * types get a frame decoded in the background. The check box reads the fragment's shared
 * selectedItem collection and reports changes through CheckBoxClickListener, while taps go to
 * FolderClickListener. For "Videos", a long press opens a dialog that either stores the path under
 * "VideosPath" or appends it to queueList, which is saved as JSON under "playlist".
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.adapters

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.Bitmap
import android.graphics.drawable.InsetDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import app.ui.adapter.MediaViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.CheckBoxClickListener
import listeners.FolderClickListener
import models.ImageItem
import preferences.AppPreferences
import java.io.File

/**
 * type is compared with "Audios" and "Videos", and context serves both as the Glide owner and,
 * through requireContext, as the Android context.
 */
class ImagesFolderAdapter(
    val context: MediaContainerFragment, val list: List<Any>,
    val type: String,
    val onFolderClick: FolderClickListener,
    val onCheckBoxClick: CheckBoxClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        Log.e("adapter_images", "getItemCount: ${list.size}", )

        return list.size
    }


    /**
     * Gives 0 for ImageItem and 1 for anything else, but onCreateViewHolder ignores it and picks
     * the layout from type alone.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position]) {
            is ImageItem -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d("getItemViewType", "onBindViewHolder: ${getItemViewType(position)}")
        // Entries that are not ImageItem are left unbound.
        if (list[position] is ImageItem) {
            val holder = holder as MediaViewHolder
            val item = list[position] as ImageItem
            Log.d("PathList", "onBindViewHolder: ${item.paths}")
            val isAudios = type == "Audios"
            val checkBox = holder.checkBox
            val fileNameTextView = holder.title

            if (isAudios) {
                // position indexes item.paths, not list. With position 4 and three paths, the
                // audio branch skips all view setup.
                if (item.paths.size > position) {
                    val songFile = File(item.paths[position])
                    fileNameTextView.visibility = View.VISIBLE
                    fileNameTextView.ellipsize = TextUtils.TruncateAt.END
                    fileNameTextView.text = songFile.name
                    checkBox.visibility = View.GONE

                    Glide.with(context).load(R.drawable.audio_large)
                        .apply(
                            RequestOptions().transform(CenterCrop()),
                        ).into(holder.thumbnail)
                    holder.thumbnail.foregroundGravity= Gravity.LEFT
                    fileNameTextView.gravity=Gravity.LEFT
                }
            } else {
                fileNameTextView.visibility = View.GONE

                // Launched on Main, it pauses 200 ms, then awaits the IO decode and sets the
                // bitmap only when a frame came back.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(200)
                    if (item.paths.size>position){
                        val thumbnail = getThumbnailFrameForSting(item.paths[position]!!)
                        if (thumbnail!=null){
                            thumbnail.await()?.let {
                                withContext(Dispatchers.Main) {
                                    holder.thumbnail.setImageBitmap(it)
                                } }

                        }
                    }

                }

            }

            // Uses the adapter's type, not item.type, so long presses are wired only in a "Videos"
            // adapter.
            if (type == "Videos") {
                holder.cardView.setOnLongClickListener {
                    if (item.paths.size > position) {
                        val videoPath = item.paths.get(position)
                        showOptionsDialog(videoPath!!, position)
                    }
                    true
                }
            }
            // The box is checked when any non-null selectedItem entry holds this path, and
            // unchecked when non-null entries exist but none holds it.
            CoroutineScope(Dispatchers.Main).launch(){
                var found = false
                MediaContainerFragment.selectedItem.forEach {
                    Log.i("SelectedItem", "SelectItem: ${it}")
                    if (it != null && item.paths.size > position) {
                        if (it.contains(item.paths[position])) {
                            found = true
                            withContext(Dispatchers.Main) {
                                checkBox.isChecked = true
                            }
                        } else if (!found) {
                            withContext(Dispatchers.Main) {
                                checkBox.isChecked = false
                            }
                        }
                    }

                }
            }
            // The coroutine above runs only after this bind returns, because Dispatchers.Main
            // posts it. So a check state it changes reaches this listener and is reported to
            // onCheckBoxClick.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (checkBox.isChecked) {
                    // Assigning the state the box already has does not fire the listener again,
                    // because CompoundButton only notifies on a change.
                    checkBox.isChecked = true
                    if (item.paths.size > position) {
                        onCheckBoxClick.onCheckBoxClick(item.paths[position], true)
                    }
                } else {
                    checkBox.isChecked = false
                    if (item.paths.size > position) {
                        onCheckBoxClick.onCheckBoxClick(item.paths[position], false)
                    }
                }
            }
            checkBox.setOnClickListener {
            }
            // "Images" and "Audios" are passed through as they are, and any other item.type is
            // reported as "Videos".
            holder.cardView.setOnClickListener { view ->
                when (item.type) {
                    "Images" -> {
                        if (position < item.paths.size) {
                            val path = item.paths[position]
                            onFolderClick.onItemClick(
                                path,
                                "Images",
                                position,
                                view
                            )
                        }
                    }

                    "Audios" -> {
                        if (position < item.paths.size) {
                            val path = item.paths[position]
                            onFolderClick.onItemClick(
                                path,
                                "Audios",
                                position,
                                view
                            )
                        }
                    }

                    else -> {
                        Log.i("positionImages", "onBindViewHolder: $position")
                        if (position < item.paths.size) {
                            val path = item.paths[position]
                            onFolderClick.onItemClick(
                                path,
                                "Videos",
                                position,
                                view
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * viewType is ignored, and both layouts produce a MediaViewHolder, which is what
     * onBindViewHolder casts to.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder =
        if (type == "Audios") {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_grid_audios, parent, false)
            MediaViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_grid_images, parent, false)
            MediaViewHolder(itemView)
        }

    /**
     * Starts empty for each adapter instance, and setList writes the whole list. Queuing a then b
     * stores ["a","b"], and a new adapter that queues c then stores ["c"].
     */
    var queueList = ArrayList<String>()
    private fun showOptionsDialog(videoPath: String, position: Int) {
        // The window fills the screen, with a transparent background inset 16 px on every side.
        val dialog = Dialog(context.requireContext())
        dialog.setContentView(R.layout.layout_video_options_dialog)
        val window = dialog.window
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
        )
        dialog.setCancelable(true)
        val back = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(back, 16)
        dialog.window!!.setBackgroundDrawable(inset)
        val playMedia = dialog.findViewById<LinearLayout>(R.id.playMediaLinearLayout)
        val addPlayList = dialog.findViewById<LinearLayout>(R.id.addToQueueLinearLayout)
        // Stores the path, and only when no device is connected calls showInterstitial with an
        // empty action, which needs the host to be a MainActivity.
        playMedia.setOnClickListener {
            set("VideosPath", videoPath)
            if (!DiscoveryUtils.connectableDevice.isConnected) {
                (context.requireContext() as MainActivity).showInterstitial(action = { })
            }
            dialog.dismiss()
        }
        // The dialog is closed before the path is queued and the toast shows the file name.
        addPlayList.setOnClickListener {
            dialog.dismiss()
            val file = File(videoPath)
            val path = file.path
            addtoQueue(path)
            Toast.makeText(context.requireContext(), "Added to Queue " + file.name, Toast.LENGTH_SHORT)
                .show()
        }
        dialog.show()
    }

    private fun addtoQueue(path: String) {
        queueList.add(path)
        setList("playlist", queueList)
    }

    /**
     * Rebinds every row after storing the flag on the fragment.
     */
    fun enableCheckBox(visible: Boolean) {
        context.checkBoxVisible = visible
        Log.d("sdisi", "enableCheckBox: ${context.checkBoxVisible}")
        notifyDataSetChanged()
    }

    fun set(key: String?, value: String?) {
        // Fails fast when the fragment is no longer attached
        context.requireContext()
        // Requires AppPreferences.sharedPreferences to be set already, and apply writes the change
        // asynchronously.
        AppPreferences.sharedPreferences!!.edit().putString(key, value).apply()
    }

    /**
     * Gson turns the list into a JSON array string, for example ["/a.mp4"], which is saved like
     * any other string.
     */
    fun <T> setList(key: String?, list: List<T>?) {
        val gson = Gson()
        val json = gson.toJson(list)
        set(key, json)
    }

    /** A frame of the file at path, decoded off the main thread. */
    fun getThumbnailFrameForSting(path: String): Deferred<Bitmap?>? = CoroutineScope(Dispatchers.IO).async {
        // The retriever is released in finally on both paths, and any exception from setting the
        // source or reading the frame gives null.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            retriever.frameAtTime
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    /** Moves the audio dialog's time bar (0-100) to the shared player's position. */
    fun updateProgressBar() {
        // Multiplying by 100f makes the math floating point, so a position of 45000 ms and a
        // duration of 180000 ms gives 25.
        context.seekBarProgress.progress = (mediaPlayer.currentPosition * 100f / mediaPlayer.duration).toInt()
    }

    companion object {
        /**
         * Created once when the class loads and shared by every adapter instance.
         */
        var mediaPlayer: MediaPlayer = MediaPlayer()

    }
}
