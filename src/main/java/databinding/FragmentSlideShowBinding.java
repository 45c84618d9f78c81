/*
 * Holds the pager, cast status views, back icon and cast button of an inflated slideshow layout.
 * inflate creates the tree, optionally adds it to parent, and the constructor looks each view up
 * by id under the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/** Views of the slideshow screen (layout fragment_slide_show), bound from its root. */
public final class FragmentSlideShowBinding {
  public final LinearLayout rootView;
  public final ViewPager viewPager;
  public final TextView castStatusText;
  public final ImageView castIcon;
  public final LinearLayout castStatusLayout;
  public final ImageView backIcon;
  public final AppCompatButton castButton;

  private FragmentSlideShowBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // Unlike bind in the other bindings, these lookups are not checked: a view absent from the
    // layout leaves its field null instead of throwing.
    this.viewPager = rootView.findViewById(R.id.viewPager);
    this.castStatusText = rootView.findViewById(R.id.castStatusText);
    this.castIcon = rootView.findViewById(R.id.castIcon);
    this.castStatusLayout = rootView.findViewById(R.id.castStatusLayout);
    this.backIcon = rootView.findViewById(R.id.backIcon);
    this.castButton = rootView.findViewById(R.id.castButton);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlideShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_slide_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new FragmentSlideShowBinding((LinearLayout) root);
  }
}
