package app.binding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the root ConstraintLayout and its LinearLayout content child, both stored exactly as
 * given.
 */
public final class ContainerBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout content;

  public ContainerBinding(final ConstraintLayout rootView, final LinearLayout content) {
    this.rootView = rootView;
    this.content = content;
  }
}
