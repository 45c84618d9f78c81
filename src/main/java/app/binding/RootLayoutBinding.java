package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Wraps only a root ConstraintLayout; the layout exposes no child views.
 */
public final class RootLayoutBinding {
  public final ConstraintLayout rootView;

  public RootLayoutBinding(final ConstraintLayout rootView) {
    this.rootView = rootView;
  }
}
