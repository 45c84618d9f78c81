/*
 * Binds the card_image layout, a material card that must contain a button and an image view.
 * Either inflate overload builds the tree and passes it to bind. bind checks the button first and
 * the image second, and stops at the first view it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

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

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A parent given here only shapes the root's layout params; the root joins that parent through
    // the addView call below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.card_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order fixes which view is reported. If the button is present but the image is
      // not, id has already moved on to R.id.cardImage, and the message names the image.
      id = R.id.cardButton;
      MaterialButton cardButton = rootView.findViewById(id);
      if (cardButton == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = rootView.findViewById(id);
      if (cardImage == null) {
        break missingId;
      }

      // The cast to MaterialCardView happens only after both lookups succeed, so a missing child
      // is reported before a wrongly typed root would be.
      return new CardImageBinding((MaterialCardView) rootView, cardButton, cardImage);
    }
    // getResourceName turns the numeric ID left in id into its full resource name, which then
    // forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
