/*
 * Binds the card_pair layout, a CardView root with one required material button. Both inflate
 * overloads delegate to bind, which returns the binding or throws NullPointerException carrying
 * the resource name of the button ID when the button is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

public final class CardPairBinding {
  public final CardView rootView;

  public final MaterialButton cardButton;

  public CardPairBinding(final CardView rootView, final MaterialButton cardButton) {
    this.rootView = rootView;
    this.cardButton = cardButton;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can generate fitting layout params; attaching is left
    // to addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so that the break below leaves the failing ID available to the
      // code after the labelled block.
      id = R.id.cardButton;
      MaterialButton cardButton = rootView.findViewById(id);
      if (cardButton == null) {
        break missingId;
      }

      // A root that is not a CardView makes this cast throw ClassCastException.
      return new CardPairBinding((CardView) rootView, cardButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
