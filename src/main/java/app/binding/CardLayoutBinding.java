/*
 * Binds the card_layout layout, a ConstraintLayout root that must contain a ConstraintLayout and a
 * text view. inflate builds the tree and bind resolves both children in order. If either child is
 * missing, bind throws NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; with attachToParent true, the
    // explicit addView needs a non-null parent.
    View root = inflater.inflate(R.layout.card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById also checks the view it is called on, so cardLayout may be the root itself if
      // the root carries this ID.
      id = R.id.cardLayout;
      ConstraintLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      // This check runs only after cardLayout was found, so when both views are missing only
      // cardLayout is named.
      id = R.id.cardText;
      TextView cardText = rootView.findViewById(id);
      if (cardText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the tree does not start with a ConstraintLayout.
      return new CardLayoutBinding((ConstraintLayout) rootView, cardLayout, cardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
