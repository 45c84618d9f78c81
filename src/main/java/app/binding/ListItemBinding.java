package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for a CardView list item. Only the text views, the sub-list RecyclerView and its header
 * pieces are exposed as fields.
 */
public final class ListItemBinding {
  public final TextView descriptorTv;

  public final TextView titleTv;

  public final RecyclerView subGuiRv;

  public final ConstraintLayout subGuiLayout;

  public final ImageView subGuiViewMore;

  public final TextView subGuiTitleTv;

  /**
   * Argument order matters because ImageViews, ConstraintLayouts and TextViews sit side by side,
   * and a swap compiles without any error.
   */
  public ListItemBinding(final CardView rootView, final TextView descriptorTv,
      final MaterialButton subGuiBtn, final TextView titleTv, final RecyclerView subGuiRv,
      final ImageView mainImg, final ConstraintLayout headerLayout, final ImageView viewMore,
      final ConstraintLayout subGuiLayout, final ImageView subGuiViewMore,
      final TextView subGuiTitleTv, final SwitchCompat switchBtn) {
    this.descriptorTv = descriptorTv;
    this.titleTv = titleTv;
    this.subGuiRv = subGuiRv;
    this.subGuiLayout = subGuiLayout;
    this.subGuiViewMore = subGuiViewMore;
    this.subGuiTitleTv = subGuiTitleTv;
  }
}
