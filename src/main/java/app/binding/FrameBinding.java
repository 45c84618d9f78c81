/*
 * Binds the frame layout, whose only tracked view is its ConstraintLayout root. There are no child
 * lookups, so bind can fail only on a null root or on a root of the wrong type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FrameBinding {
  public final ConstraintLayout rootView;

  public FrameBinding(final ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the root is added to parent before binding, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    // Without any child lookup, nothing else would touch rootView before the cast, and casting
    // null succeeds in Java. This check makes a null root fail immediately instead of producing a
    // binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FrameBinding((ConstraintLayout) rootView);
  }
}
