/*
 * Binds the split layout, a ConstraintLayout root that must contain a FrameLayout and a nested
 * ConstraintLayout. inflate builds the tree and bind resolves the frame first, then the inner
 * layout. The first missing one makes bind throw NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SplitBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public final FrameLayout popUpFl;

  public final ConstraintLayout singleIl;

  public SplitBinding(final ConstraintLayout rootView, final FrameLayout popUpFl,
      final ConstraintLayout singleIl) {
    this.rootView = rootView;
    this.popUpFl = popUpFl;
    this.singleIl = singleIl;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A non-null parent gives the root fitting layout params; attachment happens only through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the frame is missing, the inner layout is never searched for, so the message names
      // popUpFl.
      id = R.id.popUpFl;
      FrameLayout popUpFl = rootView.findViewById(id);
      if (popUpFl == null) {
        break missingId;
      }

      // findViewById also checks the view it is called on, so singleIl may be the root itself if
      // the root carries this ID.
      id = R.id.singleIl;
      ConstraintLayout singleIl = rootView.findViewById(id);
      if (singleIl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new SplitBinding((ConstraintLayout) rootView, popUpFl, singleIl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
