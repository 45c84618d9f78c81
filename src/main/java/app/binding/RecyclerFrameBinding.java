package app.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * rootView and root are separate FrameLayout fields. They need not refer to the same view, so use
 * the one that matches the target.
 */
public final class RecyclerFrameBinding {
  public final FrameLayout rootView;

  public final MaterialButton btnModWh;

  public final FrameLayout root;

  public final RecyclerView rvVert;

  public RecyclerFrameBinding(final FrameLayout rootView, final MaterialButton btnModWh,
      final FrameLayout root, final RecyclerView rvVert) {
    this.rootView = rootView;
    this.btnModWh = btnModWh;
    this.root = root;
    this.rvVert = rvVert;
  }
}
