package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the vp2Menu ViewPager2 in a final field that is set once.
 */
public final class ViewPagerBinding {
  public final ViewPager2 vp2Menu;

  public ViewPagerBinding(final ConstraintLayout rootView, final ViewPager2 vp2Menu) {
    this.vp2Menu = vp2Menu;
  }
}
