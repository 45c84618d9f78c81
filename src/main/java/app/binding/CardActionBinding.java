package app.binding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Pairs a MaterialCardView root with its single actionButton; nothing is looked up or validated
 * here.
 */
public final class CardActionBinding {
  public final MaterialCardView rootView;

  public final MaterialButton actionButton;

  public CardActionBinding(final MaterialCardView rootView, final MaterialButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }
}
