/*
 * Binds the view_pager layout, a ConstraintLayout root with one required ViewPager2. inflate
 * builds the tree and bind looks up the pager. If the pager is absent, bind throws
 * NullPointerException naming its ID; otherwise it returns the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public final ViewPager2 vp2Menu;

  public ViewPagerBinding(final ConstraintLayout rootView, final ViewPager2 vp2Menu) {
    this.rootView = rootView;
    this.vp2Menu = vp2Menu;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for layout params; the root is attached by addView when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // On a failed lookup, the break carries this ID on to the message after the block.
      id = R.id.vp2Menu;
      ViewPager2 vp2Menu = rootView.findViewById(id);
      if (vp2Menu == null) {
        break missingId;
      }

      // bind only finds the pager and does not configure it; the cast throws ClassCastException
      // for a root that is not a ConstraintLayout.
      return new ViewPagerBinding((ConstraintLayout) rootView, vp2Menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
