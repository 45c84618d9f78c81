package app.binding;

import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds a MaterialCardView root with its cardButton and cardImage; all fields are final and set
 * once.
 */
public final class CardImageBinding {
  public final MaterialCardView rootView;

  public final MaterialButton cardButton;

  public final ImageView cardImage;

  public CardImageBinding(final MaterialCardView rootView, final MaterialButton cardButton,
      final ImageView cardImage) {
    this.rootView = rootView;
    this.cardButton = cardButton;
    this.cardImage = cardImage;
  }
}
