/*
 * Binds the pager layout, a ConstraintLayout root containing a RecyclerView, a ProgressBar and a
 * button. inflate builds the tree and bind resolves the three children in that order. The first
 * one missing makes bind throw NullPointerException with that ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class PagerBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView extensionsRv;

  public final ProgressBar extensionsPb;

  public final Button messageButton;

  public PagerBinding(final ConstraintLayout rootView, final RecyclerView extensionsRv,
      final ProgressBar extensionsPb, final Button messageButton) {
    this.rootView = rootView;
    this.extensionsRv = extensionsRv;
    this.extensionsPb = extensionsPb;
    this.messageButton = messageButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root gets layout params matching it; attaching is done by
    // addView only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is looked up first. If it is missing, the message names it even when the progress
      // bar and button are also absent.
      id = R.id.extensionsRv;
      RecyclerView extensionsRv = rootView.findViewById(id);
      if (extensionsRv == null) {
        break missingId;
      }

      id = R.id.extensionsPb;
      ProgressBar extensionsPb = rootView.findViewById(id);
      if (extensionsPb == null) {
        break missingId;
      }

      // Reached only after the list and the progress bar were found; a failure here reports
      // messageButton.
      id = R.id.messageButton;
      Button messageButton = rootView.findViewById(id);
      if (messageButton == null) {
        break missingId;
      }

      // The binding is built only after all three children were found, and the cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new PagerBinding((ConstraintLayout) rootView, extensionsRv, extensionsPb, messageButton);
    }
    // getResourceName converts the numeric ID left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
