package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a card's root view, its cardLayout container and the cardText label, stored as passed in
 * with no checks.
 */
public final class CardLayoutBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout cardLayout;

  public final TextView cardText;

  public CardLayoutBinding(final ConstraintLayout rootView, final ConstraintLayout cardLayout,
      final TextView cardText) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.cardText = cardText;
  }
}
