/*
 * Binds the intro layout: a ConstraintLayout root with a text view, a continue button, a heading
 * FrameLayout and a WormDotsIndicator. inflate builds the tree and bind resolves the four children
 * in that order. The first missing child causes a NullPointerException naming its ID.
 * OnboardingBinding and SlideBinding perform the same four lookups and differ only in the layout
 * they inflate.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class IntroBinding {
  /**
   * The only field marked non-null; the child fields carry no annotation, though bind never stores
   * a null child.
   */
  @NonNull
  public final ConstraintLayout rootView;

  public final TextView ivClose;

  public final Button btnContinue;

  public final FrameLayout flHeading;

  public final WormDotsIndicator wdi;

  public IntroBinding(final ConstraintLayout rootView, final TextView ivClose,
      final Button btnContinue, final FrameLayout flHeading, final WormDotsIndicator wdi) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.btnContinue = btnContinue;
    this.flHeading = flHeading;
    this.wdi = wdi;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent only shapes the root's layout params; when attachToParent is true, the
    // parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is stored before the search so that a failed lookup leaves it available to the
      // message after the block.
      id = R.id.ivClose;
      TextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.flHeading;
      FrameLayout flHeading = rootView.findViewById(id);
      if (flHeading == null) {
        break missingId;
      }

      // The indicator is checked last. If the three earlier views are present and it is absent,
      // the message names wdi.
      id = R.id.wdi;
      WormDotsIndicator wdi = rootView.findViewById(id);
      if (wdi == null) {
        break missingId;
      }

      // The cast happens only after all four lookups succeed, and throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new IntroBinding((ConstraintLayout) rootView, ivClose, btnContinue, flHeading, wdi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
