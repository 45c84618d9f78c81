/*
 * Groups the onboarding screen's controls (next and skip controls, four rows, the native ad
 * container, banner pager with its dot indicator, heading texts) behind one object. It has no
 * inflate or bind, so the constructor is its only way in and nothing here checks the views.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * Views of the flow-01 onboarding layout (layout 2131558518). onBoardingFragment looks the views
 * up itself and hands them to the constructor; root is the layout's root view.
 */
public final class OnboardingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button imgNext;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView skipText;

  @NonNull
  public final ConstraintLayout row1;

  @NonNull
  public final ConstraintLayout row3;

  @NonNull
  public final ConstraintLayout row4;

  @NonNull
  public final ConstraintLayout row5;

  @NonNull
  public final FrameLayout nativeAdBtm;

  @NonNull
  public final ConstraintLayout skipNow;

  @NonNull
  public final ViewPager2 vBanner;

  @NonNull
  public final WormDotsIndicator vpDotsIndicator;

  @NonNull
  public final TextView txtHeadOnBoard;

  @NonNull
  public final TextView txtSubHeadOnBoard;

  public OnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull Button imgNext,
      @NonNull TextView nextText, @NonNull TextView skipText, @NonNull ConstraintLayout row1,
      @NonNull ConstraintLayout row3, @NonNull ConstraintLayout row4,
      @NonNull ConstraintLayout row5, @NonNull FrameLayout nativeAdBtm,
      @NonNull ConstraintLayout skipNow, @NonNull ViewPager2 vBanner,
      @NonNull WormDotsIndicator vpDotsIndicator, @NonNull TextView txtHeadOnBoard,
      @NonNull TextView txtSubHeadOnBoard) {
    this.rootView = rootView;
    this.imgNext = imgNext;
    this.nextText = nextText;
    this.skipText = skipText;
    this.row1 = row1;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.nativeAdBtm = nativeAdBtm;
    this.skipNow = skipNow;
    this.vBanner = vBanner;
    this.vpDotsIndicator = vpDotsIndicator;
    this.txtHeadOnBoard = txtHeadOnBoard;
    this.txtSubHeadOnBoard = txtSubHeadOnBoard;
  }

  /**
   * Returns the stored root; the field is private, so this getter is its only way out.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
