package app.binding;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

/**
 * Pairs a CardView root with one actionButton, stored as given with no lookups.
 */
public final class CardButtonBinding {
  public final CardView rootView;

  public final MaterialButton actionButton;

  public CardButtonBinding(final CardView rootView, final MaterialButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }
}
