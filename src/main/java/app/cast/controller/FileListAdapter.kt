/*
 * Binds each path in the fragment's arrayItems to one row. Glide loads that path into the
 * thumbnail, the label shows the file name, and a tap passes the File to QueueFileClickListener.
 * The adapter reads arrayItems live, so the count and the binding both follow whatever the list
 * holds when the RecyclerView asks.
 */
package app.cast.controller

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import java.io.File
import kotlin.jvm.internal.Ref

/** RecyclerView adapter listing the fragment's files with thumbnail and name. */
class FileListAdapter(
    val fragment: ControllerVideoFragment
) : RecyclerView.Adapter<FileViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FileViewHolder {
        return FileViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.file_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return fragment.arrayItems.size
    }

    override fun onBindViewHolder(
        holder: FileViewHolder,
        position: Int
    ) {
        // Disk caching is off, so the image is decoded from the file again unless Glide's memory
        // cache still holds it.
        Glide.with(fragment.requireContext())
            .load(fragment.arrayItems[position])
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false)
            .into(holder.thumbnailView)

        // The File goes into a Ref so the click listener gets it as a holder object rather than as
        // a plain File.
        val fileRef = Ref.ObjectRef<File>()
        val file = File(fragment.arrayItems[position])
        fileRef.element = file
        holder.nameView.text =
            file.name

        holder.itemView.setOnClickListener(
            QueueFileClickListener(fragment, fileRef)
        )
    }
}
