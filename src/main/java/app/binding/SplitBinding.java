package app.binding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Exposes popUpFl and singleIl; both are final and set once in the constructor.
 */
public final class SplitBinding {
  public final FrameLayout popUpFl;

  public final ConstraintLayout singleIl;

  public SplitBinding(final ConstraintLayout rootView, final FrameLayout popUpFl,
      final ConstraintLayout singleIl) {
    this.popUpFl = popUpFl;
    this.singleIl = singleIl;
  }
}
