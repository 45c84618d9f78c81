/*
 * Inflates a prompt card layout by numeric resource ID and checks five children, one after another
 * in nested ifs, through ViewLookup.findChildViewById. If every check passes, it returns a binding
 * with the card root and the positive and negative buttons. Otherwise it throws
 * NullPointerException naming the first ID that was not found. The last two IDs it checks are the
 * same numbers DialogBinding checks.
 */
package app.binding;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import views.ViewLookup;

public final class PromptBinding {
  public final MaterialCardView rootView;

  public final MaterialButton positiveBtn;

  public final MaterialButton negativeBtn;

  public PromptBinding(final MaterialCardView rootView, final MaterialButton positiveBtn,
      final MaterialButton negativeBtn) {
    this.rootView = rootView;
    this.positiveBtn = positiveBtn;
    this.negativeBtn = negativeBtn;
  }

  public static PromptBinding inflate(final LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and stays unattached, so the caller
    // must place getRoot somewhere itself.
    final View rootView = inflater.inflate(2131558484, null, false);
    // Every required child must be present; the first missing one is reported by its resource name.
    int id = 2131362191;
    TextView messageTv = (TextView) ViewLookup.findChildViewById(id, rootView);
    if (messageTv != null) {
      // id changes before each lookup. If the message view is found but this button is not,
      // control falls to the throw with id holding this value, and the message names that button.
      id = 2131362270;
      MaterialButton positiveBtn = (MaterialButton) ViewLookup.findChildViewById(id, rootView);
      if (positiveBtn != null) {
        id = 2131362271;
        MaterialButton negativeBtn = (MaterialButton) ViewLookup.findChildViewById(id, rootView);
        if (negativeBtn != null) {
          id = 2131362474;
          LinearLayout root = (LinearLayout) ViewLookup.findChildViewById(id, rootView);
          if (root != null) {
            id = 2131363195;
            TextView titleTv = (TextView) ViewLookup.findChildViewById(id, rootView);
            if (titleTv != null) {
              // Reached only when all five lookups return non-null; the cast throws
              // ClassCastException if the root is not a MaterialCardView.
              return new PromptBinding((MaterialCardView) rootView, positiveBtn, negativeBtn);
            }
          }
        }
      }
    }
    // Reached from whichever nested check failed first; getResourceName turns the numeric ID into
    // the name used in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
