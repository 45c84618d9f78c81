/*
 * Binds the root_layout layout, which tracks only its ConstraintLayout root. With no child
 * lookups, bind can fail only on a null root or on a root of another type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RootLayoutBinding {
  public final ConstraintLayout rootView;

  public RootLayoutBinding(final ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, the root is added to the parent before binding, so the parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.root_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RootLayoutBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java and no child lookup would touch the root first, so this check
    // is what makes a null root fail here instead of producing a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new RootLayoutBinding((ConstraintLayout) rootView);
  }
}
