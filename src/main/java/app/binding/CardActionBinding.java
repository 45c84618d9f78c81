/*
 * Wraps the card_action layout, whose root is a material card holding one required button. Either
 * inflate path ends in bind, which looks the button up by ID and builds the binding, or throws
 * NullPointerException naming the ID when the button is absent. Code that already has the view
 * tree can call bind directly and skip inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class CardActionBinding {
  public final MaterialCardView rootView;

  public final MaterialButton actionButton;

  public CardActionBinding(final MaterialCardView rootView, final MaterialButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets the inflater build layout params suited to that parent, while false
    // leaves attaching to the next step. If attachToParent is true, parent must be non-null or
    // addView fails.
    View root = inflater.inflate(R.layout.card_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardActionBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the labelled block with id still holding the ID of the lookup that returned
    // null, so the code after the block can name exactly that view.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      // Reached only when the button was found; the cast throws ClassCastException if the root of
      // the tree is not a MaterialCardView.
      return new CardActionBinding((MaterialCardView) rootView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
