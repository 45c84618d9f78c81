package app.binding;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

/**
 * Holds a CardView root and its cardButton; both fields are final.
 */
public final class CardPairBinding {
  public final CardView rootView;

  public final MaterialButton cardButton;

  public CardPairBinding(final CardView rootView, final MaterialButton cardButton) {
    this.rootView = rootView;
    this.cardButton = cardButton;
  }
}
