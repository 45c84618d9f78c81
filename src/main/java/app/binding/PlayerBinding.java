/*
 * Binds the player layout, a FrameLayout root with ten required children: images, a LinearLayout,
 * a floating play and pause button, previous and next images, a buffer ProgressBar, a URL
 * EditText, an ok image and a WebView. inflate builds the tree and passes it to bind. bind looks
 * the children up in that order and throws NullPointerException naming the first one missing. The
 * root is cast only once every lookup has succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class PlayerBinding {
  public final FrameLayout rootView;

  public final ImageView img;

  public final LinearLayout custom;

  public final ImageView ivLocator;

  public final FloatingActionButton playPauseBtn;

  public final ImageView prevBtn;

  public final ImageView nextBtn;

  public final ProgressBar pgbBuffer;

  public final EditText urlInput;

  public final ImageView okBtn;

  public final WebView webView;

  /**
   * Parameters follow bind's lookup order. img, ivLocator, prevBtn, nextBtn and okBtn are all
   * ImageView parameters, so swapping them still compiles; match the arguments by name.
   */
  public PlayerBinding(final FrameLayout rootView, final ImageView img, final LinearLayout custom,
      final ImageView ivLocator, final FloatingActionButton playPauseBtn, final ImageView prevBtn,
      final ImageView nextBtn, final ProgressBar pgbBuffer, final EditText urlInput,
      final ImageView okBtn, final WebView webView) {
    this.rootView = rootView;
    this.img = img;
    this.custom = custom;
    this.ivLocator = ivLocator;
    this.playPauseBtn = playPauseBtn;
    this.prevBtn = prevBtn;
    this.nextBtn = nextBtn;
    this.pgbBuffer = pgbBuffer;
    this.urlInput = urlInput;
    this.okBtn = okBtn;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params at inflation; attachment is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup to return null ends the search. For example, with img, custom and
      // ivLocator found but playPauseBtn missing, id holds R.id.playPauseBtn and the message names
      // that button.
      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.custom;
      LinearLayout custom = rootView.findViewById(id);
      if (custom == null) {
        break missingId;
      }

      id = R.id.ivLocator;
      ImageView ivLocator = rootView.findViewById(id);
      if (ivLocator == null) {
        break missingId;
      }

      // The play and pause control must be a FloatingActionButton, while prevBtn and nextBtn are
      // plain ImageViews.
      id = R.id.playPauseBtn;
      FloatingActionButton playPauseBtn = rootView.findViewById(id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.prevBtn;
      ImageView prevBtn = rootView.findViewById(id);
      if (prevBtn == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      ImageView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.pgbBuffer;
      ProgressBar pgbBuffer = rootView.findViewById(id);
      if (pgbBuffer == null) {
        break missingId;
      }

      id = R.id.urlInput;
      EditText urlInput = rootView.findViewById(id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.okBtn;
      ImageView okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      // The WebView is checked last, so it is only searched for once the nine views before it
      // exist.
      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all ten children
      // were found.
      return new PlayerBinding((FrameLayout) rootView, img, custom, ivLocator, playPauseBtn, prevBtn, nextBtn, pgbBuffer, urlInput, okBtn, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
