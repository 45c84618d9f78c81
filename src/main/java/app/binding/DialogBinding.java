/*
 * Inflates a dialog card layout by numeric resource ID, then requires seven children to be found
 * through ViewLookup.findChildViewById, checking them one after another in nested ifs. When every
 * check passes, it returns a binding holding the card root, the accept and reject buttons and the
 * message text. Unlike most sibling bindings, it has no parent-aware inflate and no separate bind
 * method.
 */
package app.binding;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import views.ViewLookup;

public final class DialogBinding {
  public final MaterialCardView rootView;

  public final MaterialButton acceptBtn;

  public final TextView messageTv;

  public final MaterialButton rejectBtn;

  public DialogBinding(final MaterialCardView rootView, final MaterialButton acceptBtn,
      final TextView messageTv, final MaterialButton rejectBtn) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.messageTv = messageTv;
    this.rejectBtn = rejectBtn;
  }

  public static DialogBinding inflate(final LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is attached nowhere,
    // so the caller places getRoot into a dialog or view itself.
    final View rootView = inflater.inflate(2131558475, null, false);
    // Every required child must be present; the first missing one is reported by its resource name.
    int id = 2131362039;
    MaterialButton acceptBtn = (MaterialButton) ViewLookup.findChildViewById(id, rootView);
    if (acceptBtn != null) {
      // id is reassigned before each lookup. If the accept button is found but the message view is
      // not, id holds the second value when control falls out of the nested ifs, and that view is
      // the one named.
      id = 2131362183;
      TextView messageTv = (TextView) ViewLookup.findChildViewById(id, rootView);
      if (messageTv != null) {
        id = 2131362209;
        TextView neutralBtn = (TextView) ViewLookup.findChildViewById(id, rootView);
        if (neutralBtn != null) {
          id = 2131362219;
          MaterialButton rejectBtn = (MaterialButton) ViewLookup.findChildViewById(id, rootView);
          if (rejectBtn != null) {
            id = 2131362474;
            LinearLayout root = (LinearLayout) ViewLookup.findChildViewById(id, rootView);
            if (root != null) {
              id = 2131363195;
              TextView titleTv = (TextView) ViewLookup.findChildViewById(id, rootView);
              if (titleTv != null) {
                id = 2131363211;
                ConstraintLayout topLayout = (ConstraintLayout) ViewLookup.findChildViewById(id, rootView);
                if (topLayout != null) {
                  // Reached only when all seven lookups return non-null; the cast throws
                  // ClassCastException if the inflated root is not a MaterialCardView.
                  return new DialogBinding((MaterialCardView) rootView, acceptBtn, messageTv, rejectBtn);
                }
              }
            }
          }
        }
      }
    }
    // Control arrives here from whichever nested check failed first; getResourceName turns the
    // numeric ID into its resource name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
