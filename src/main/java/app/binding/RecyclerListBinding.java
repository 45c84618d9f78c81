package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Groups the root LinearLayout with the categoryList RecyclerView and the pinIcon image, keeping
 * the references exactly as supplied.
 */
public final class RecyclerListBinding {
  public final LinearLayout rootView;

  public final RecyclerView categoryList;

  public final ImageView pinIcon;

  public RecyclerListBinding(final LinearLayout rootView, final RecyclerView categoryList,
      final ImageView pinIcon) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.pinIcon = pinIcon;
  }
}
