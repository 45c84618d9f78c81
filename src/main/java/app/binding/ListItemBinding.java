/*
 * Binds the list_item layout, a CardView root with eleven required children: title and description
 * texts, a main image with a more icon, a header ConstraintLayout, a nested section with its own
 * RecyclerView, button, title and more icon, and a switch. inflate builds the tree and passes it
 * to bind, which resolves the children in one fixed order. The first missing child causes a
 * NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class ListItemBinding {
  @NonNull
  public final CardView rootView;

  public final TextView descriptorTv;

  public final TextView titleTv;

  public final RecyclerView subGuiRv;

  public final ConstraintLayout subGuiLayout;

  public final ImageView subGuiViewMore;

  public final TextView subGuiTitleTv;

  public final MaterialButton subGuiBtn;

  public final ImageView mainImg;

  public final ConstraintLayout headerLayout;

  public final ImageView viewMore;

  public final SwitchCompat switchBtn;

  /**
   * Parameters follow bind's lookup order, not the order the fields are declared. Three TextView,
   * three ImageView and two ConstraintLayout parameters share types, so swapping same-typed
   * arguments still compiles; match them by name.
   */
  public ListItemBinding(final CardView rootView, final TextView descriptorTv,
      final MaterialButton subGuiBtn, final TextView titleTv, final RecyclerView subGuiRv,
      final ImageView mainImg, final ConstraintLayout headerLayout, final ImageView viewMore,
      final ConstraintLayout subGuiLayout, final ImageView subGuiViewMore,
      final TextView subGuiTitleTv, final SwitchCompat switchBtn) {
    // Assignment order inside the constructor has no effect, because each statement sets a
    // different final field.
    this.subGuiBtn = subGuiBtn;
    this.mainImg = mainImg;
    this.headerLayout = headerLayout;
    this.viewMore = viewMore;
    this.switchBtn = switchBtn;
    this.rootView = rootView;
    this.descriptorTv = descriptorTv;
    this.titleTv = titleTv;
    this.subGuiRv = subGuiRv;
    this.subGuiLayout = subGuiLayout;
    this.subGuiViewMore = subGuiViewMore;
    this.subGuiTitleTv = subGuiTitleTv;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent only to create layout params; the root is attached through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search order decides which view is reported. For example, if the description text and
      // section button are found but titleTv is not, id holds R.id.titleTv and the message names
      // it.
      id = R.id.descriptorTv;
      TextView descriptorTv = rootView.findViewById(id);
      if (descriptorTv == null) {
        break missingId;
      }

      id = R.id.subGuiBtn;
      MaterialButton subGuiBtn = rootView.findViewById(id);
      if (subGuiBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The nested RecyclerView must exist here; bind checks only that it is present and does not
      // configure it.
      id = R.id.subGuiRv;
      RecyclerView subGuiRv = rootView.findViewById(id);
      if (subGuiRv == null) {
        break missingId;
      }

      id = R.id.mainImg;
      ImageView mainImg = rootView.findViewById(id);
      if (mainImg == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.viewMore;
      ImageView viewMore = rootView.findViewById(id);
      if (viewMore == null) {
        break missingId;
      }

      id = R.id.subGuiLayout;
      ConstraintLayout subGuiLayout = rootView.findViewById(id);
      if (subGuiLayout == null) {
        break missingId;
      }

      id = R.id.subGuiViewMore;
      ImageView subGuiViewMore = rootView.findViewById(id);
      if (subGuiViewMore == null) {
        break missingId;
      }

      id = R.id.subGuiTitleTv;
      TextView subGuiTitleTv = rootView.findViewById(id);
      if (subGuiTitleTv == null) {
        break missingId;
      }

      // The switch is the last lookup, so it is checked only after the ten views before it are all
      // present.
      id = R.id.switchBtn;
      SwitchCompat switchBtn = rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      // The cast to CardView runs only after all eleven lookups pass; a root of another type
      // throws ClassCastException here.
      return new ListItemBinding((CardView) rootView, descriptorTv, subGuiBtn, titleTv, subGuiRv, mainImg, headerLayout, viewMore, subGuiLayout, subGuiViewMore, subGuiTitleTv, switchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
