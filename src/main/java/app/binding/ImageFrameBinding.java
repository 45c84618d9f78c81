package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a ConstraintLayout root with the imgGb image and the popUpFl frame, assigned once in the
 * constructor.
 */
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
}
