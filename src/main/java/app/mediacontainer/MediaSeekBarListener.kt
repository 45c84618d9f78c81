/*
 * Links a seek bar in a dialog to the shared media player, reading progress as a percentage of the
 * fragment's media length. A user drag seeks the player at once and shows the position it reached
 * as mm:ss. Updates not made by the user only refresh the time text. When the user lets go, the
 * fragment's pending update task is cancelled, the player seeks to the final position, and updates
 * restart through updateProgressBar.
 */
package app.mediacontainer

import android.app.Dialog
import android.widget.SeekBar
import android.widget.TextView

import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment

import java.util.concurrent.TimeUnit

class MediaSeekBarListener(private val fragment: MediaContainerFragment, private val timeView: TextView, private val dialog: Dialog):SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Example: progress 25 on a 200000 ms file gives 0.25 × 200000 = 50000 ms.
            val currentPosition = ((progress.toFloat() / 100) * fragment.mediaFileLengthInMilliseconds).toInt()
            ImagesFolderAdapter.mediaPlayer.seekTo(currentPosition)
            val position = ImagesFolderAdapter.mediaPlayer.currentPosition.toLong()
            // Minutes are subtracted from the seconds, so 125000 ms shows as 02:05.
            timeView.text = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(position),
                TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(position)))

        } else{
            val position = ImagesFolderAdapter.mediaPlayer.currentPosition.toLong()
            timeView.text = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(position),
                TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(position)))
        }
        // Reaching 100 percent closes the dialog, whether the user dragged there or playback got
        // there.
        if (progress == 100) {
            dialog.dismiss()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The queued update task is cancelled before the seek and started again by
        // updateProgressBar after it.
        fragment.handler.removeCallbacks(fragment.updateTimeTask)
        // progress is a percentage of the media length
        ImagesFolderAdapter.mediaPlayer.seekTo(((seekBar.progress.toFloat() / 100) * fragment.mediaFileLengthInMilliseconds).toInt())
        fragment.updateProgressBar()
    }
}
