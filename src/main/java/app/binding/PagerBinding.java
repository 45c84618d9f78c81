package app.binding;

import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for a list screen: the RecyclerView, its ProgressBar and a messageButton sit under one
 * ConstraintLayout root and are stored without checks.
 */
public final class PagerBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView extensionsRv;

  public final ProgressBar extensionsPb;

  public final Button messageButton;

  public PagerBinding(final ConstraintLayout rootView, final RecyclerView extensionsRv,
      final ProgressBar extensionsPb, final Button messageButton) {
    this.rootView = rootView;
    this.extensionsRv = extensionsRv;
    this.extensionsPb = extensionsPb;
    this.messageButton = messageButton;
  }
}
