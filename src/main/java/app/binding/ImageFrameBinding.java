/*
 * Binds the image_frame layout, a ConstraintLayout root that must contain an image view and a
 * FrameLayout. inflate builds the tree and bind resolves the image first, then the frame. If
 * either is missing, bind throws NullPointerException naming the first one it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageFrameBinding {
  public final ConstraintLayout rootView;

  public final ImageView imgGb;

  public final FrameLayout popUpFl;

  public ImageFrameBinding(final ConstraintLayout rootView, final ImageView imgGb,
      final FrameLayout popUpFl) {
    this.rootView = rootView;
    this.imgGb = imgGb;
    this.popUpFl = popUpFl;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A non-null parent lets the inflater produce suitable layout params; the root is attached
    // only by the addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.image_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the image is missing, the frame is never looked up, so the message names the image even
      // when both are absent.
      id = R.id.imgGb;
      ImageView imgGb = rootView.findViewById(id);
      if (imgGb == null) {
        break missingId;
      }

      // Reached only after imgGb was found; a failure here leaves id pointing at popUpFl.
      id = R.id.popUpFl;
      FrameLayout popUpFl = rootView.findViewById(id);
      if (popUpFl == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ImageFrameBinding((ConstraintLayout) rootView, imgGb, popUpFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
