/*
 * Binds the recycler_frame layout, a FrameLayout root with a material button, an inner FrameLayout
 * and a RecyclerView. inflate builds the tree and bind looks up the three children in that order.
 * If any is missing, bind throws NullPointerException naming the first one it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class RecyclerFrameBinding {
  public final FrameLayout rootView;

  public final MaterialButton btnModWh;

  /**
   * Holds the view found under R.id.root, which is a separate field from rootView; because
   * findViewById also checks the view it is called on, it may be the root itself if the root
   * carries that ID.
   */
  public final FrameLayout root;

  public final RecyclerView rvVert;

  public RecyclerFrameBinding(final FrameLayout rootView, final MaterialButton btnModWh,
      final FrameLayout root, final RecyclerView rvVert) {
    this.rootView = rootView;
    this.btnModWh = btnModWh;
    this.root = root;
    this.rvVert = rvVert;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The local variable root here is the inflated tree, not the field of the same name. The
    // parent only shapes layout params, and addView needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.recycler_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked first. If it is missing, the error names it regardless of the other
      // two views.
      id = R.id.btnModWh;
      MaterialButton btnModWh = rootView.findViewById(id);
      if (btnModWh == null) {
        break missingId;
      }

      id = R.id.root;
      FrameLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      // Reached only after the button and the inner frame were found; a failure here names rvVert.
      id = R.id.rvVert;
      RecyclerView rvVert = rootView.findViewById(id);
      if (rvVert == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a FrameLayout.
      return new RecyclerFrameBinding((FrameLayout) rootView, btnModWh, root, rvVert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
