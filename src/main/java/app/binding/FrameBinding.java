package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Wraps only a root ConstraintLayout and exposes no child views.
 */
public final class FrameBinding {
  public final ConstraintLayout rootView;

  public FrameBinding(final ConstraintLayout rootView) {
    this.rootView = rootView;
  }
}
