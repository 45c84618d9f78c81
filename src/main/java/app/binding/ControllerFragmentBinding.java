/*
 * Gives the playback controller screen typed access to its views. inflate builds the view tree
 * from the controller layout and hands it to bind, which looks up each of the 21 required children
 * by id in a fixed order. bind then passes them, with the root, to the constructor. Every field is
 * filled once at bind time, so a layout missing any of these ids fails there with a
 * NullPointerException naming the first missing id, not later when a field is used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Binding of the playback controller screen (layout/controller_fragment, ControllerVideoFragment):
 * back and connection bar, native ad slot, time bar with position and duration, transport buttons,
 * volume card and the convert, subtitles, audio track and stop-casting cards.
 */
public final class ControllerFragmentBinding {
  /**
   * The layout's top view, cast to LinearLayout in bind; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  public final ImageView backIv;

  public final LinearLayout connectionLayout;

  public final ImageView connectionStatusIv;

  public final TextView connectionStatusTv;

  public final LinearLayout tvListLayout;

  /**
   * The FrameLayout reserved for a native ad; like every field here it is non-null once bind has
   * returned.
   */
  public final FrameLayout nativeAdContainer;

  public final TextView positionText;

  /**
   * A DefaultTimeBar from the ExoPlayer UI library, so the layout must declare that exact class
   * (or a subclass) under this id.
   */
  public final DefaultTimeBar timeBar;

  public final TextView totalTimeTv;

  public final ImageView prevIv;

  public final ImageView seekDownIv;

  public final ImageView playPauseIv;

  public final ImageView seekUpIv;

  public final ImageView nextIv;

  public final CardView cdVolume;

  public final ImageView volumeDownIv;

  public final ImageView volumeUpIv;

  public final CardView cdConvert;

  public final CardView cdSubtitles;

  public final CardView cdAudioTrack;

  public final CardView cdStopCast;

  /**
   * Stores the references without checking them, so a caller other than bind must supply non-null
   * views itself.
   */
  public ControllerFragmentBinding(final LinearLayout rootView, final ImageView backIv, final LinearLayout connectionLayout, final ImageView connectionStatusIv, final TextView connectionStatusTv, final LinearLayout tvListLayout, final FrameLayout nativeAdContainer, final TextView positionText, final DefaultTimeBar timeBar, final TextView totalTimeTv, final ImageView prevIv, final ImageView seekDownIv, final ImageView playPauseIv, final ImageView seekUpIv, final ImageView nextIv, final CardView cdVolume, final ImageView volumeDownIv, final ImageView volumeUpIv, final CardView cdConvert, final CardView cdSubtitles, final CardView cdAudioTrack, final CardView cdStopCast) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.connectionLayout = connectionLayout;
    this.connectionStatusIv = connectionStatusIv;
    this.connectionStatusTv = connectionStatusTv;
    this.tvListLayout = tvListLayout;
    this.nativeAdContainer = nativeAdContainer;
    this.positionText = positionText;
    this.timeBar = timeBar;
    this.totalTimeTv = totalTimeTv;
    this.prevIv = prevIv;
    this.seekDownIv = seekDownIv;
    this.playPauseIv = playPauseIv;
    this.seekUpIv = seekUpIv;
    this.nextIv = nextIv;
    this.cdVolume = cdVolume;
    this.volumeDownIv = volumeDownIv;
    this.volumeUpIv = volumeUpIv;
    this.cdConvert = cdConvert;
    this.cdSubtitles = cdSubtitles;
    this.cdAudioTrack = cdAudioTrack;
    this.cdStopCast = cdStopCast;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root by hand afterwards, so parent
    // (when given) still supplies the layout params. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.controller_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing id throws with the root already attached
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ControllerFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the code below the block knows
    // which id failed.
    int id;
    // Each break leaves this labelled block and skips the return, landing on the error path;
    // falling through to the return means all 21 lookups succeeded.
    missingId: {
      id = R.id.backIv;
      // findViewById searches the whole subtree under rootView. Because lookups go in this order,
      // only the first missing id is reported: with both timeBar and cdStopCast absent, the
      // message names timeBar.
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.connectionLayout;
      LinearLayout connectionLayout = rootView.findViewById(id);
      if (connectionLayout == null) {
        break missingId;
      }

      id = R.id.connectionStatusIv;
      ImageView connectionStatusIv = rootView.findViewById(id);
      if (connectionStatusIv == null) {
        break missingId;
      }

      id = R.id.connectionStatusTv;
      TextView connectionStatusTv = rootView.findViewById(id);
      if (connectionStatusTv == null) {
        break missingId;
      }

      id = R.id.tvListLayout;
      LinearLayout tvListLayout = rootView.findViewById(id);
      if (tvListLayout == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      FrameLayout nativeAdContainer = rootView.findViewById(id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.positionText;
      TextView positionText = rootView.findViewById(id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.timeBar;
      DefaultTimeBar timeBar = rootView.findViewById(id);
      if (timeBar == null) {
        break missingId;
      }

      id = R.id.totalTimeTv;
      TextView totalTimeTv = rootView.findViewById(id);
      if (totalTimeTv == null) {
        break missingId;
      }

      id = R.id.prevIv;
      ImageView prevIv = rootView.findViewById(id);
      if (prevIv == null) {
        break missingId;
      }

      id = R.id.seekDownIv;
      ImageView seekDownIv = rootView.findViewById(id);
      if (seekDownIv == null) {
        break missingId;
      }

      id = R.id.playPauseIv;
      ImageView playPauseIv = rootView.findViewById(id);
      if (playPauseIv == null) {
        break missingId;
      }

      id = R.id.seekUpIv;
      ImageView seekUpIv = rootView.findViewById(id);
      if (seekUpIv == null) {
        break missingId;
      }

      id = R.id.nextIv;
      ImageView nextIv = rootView.findViewById(id);
      if (nextIv == null) {
        break missingId;
      }

      id = R.id.cdVolume;
      CardView cdVolume = rootView.findViewById(id);
      if (cdVolume == null) {
        break missingId;
      }

      id = R.id.volumeDownIv;
      ImageView volumeDownIv = rootView.findViewById(id);
      if (volumeDownIv == null) {
        break missingId;
      }

      id = R.id.volumeUpIv;
      ImageView volumeUpIv = rootView.findViewById(id);
      if (volumeUpIv == null) {
        break missingId;
      }

      id = R.id.cdConvert;
      CardView cdConvert = rootView.findViewById(id);
      if (cdConvert == null) {
        break missingId;
      }

      id = R.id.cdSubtitles;
      CardView cdSubtitles = rootView.findViewById(id);
      if (cdSubtitles == null) {
        break missingId;
      }

      id = R.id.cdAudioTrack;
      CardView cdAudioTrack = rootView.findViewById(id);
      if (cdAudioTrack == null) {
        break missingId;
      }

      id = R.id.cdStopCast;
      CardView cdStopCast = rootView.findViewById(id);
      if (cdStopCast == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new ControllerFragmentBinding((LinearLayout) rootView, backIv, connectionLayout, connectionStatusIv, connectionStatusTv, tvListLayout, nativeAdContainer, positionText, timeBar, totalTimeTv, prevIv, seekDownIv, playPauseIv, seekUpIv, nextIv, cdVolume, volumeDownIv, volumeUpIv, cdConvert, cdSubtitles, cdAudioTrack, cdStopCast);
    }
    // getResourceName turns the numeric id into its readable resource name (type/entry form), so
    // the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
