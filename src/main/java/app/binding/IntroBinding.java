package app.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * Same four fields as OnboardingBinding and SlideBinding. ivClose is a TextView and wdi is a
 * WormDotsIndicator.
 */
public final class IntroBinding {
  public final TextView ivClose;

  public final Button btnContinue;

  public final FrameLayout flHeading;

  public final WormDotsIndicator wdi;

  public IntroBinding(final ConstraintLayout rootView, final TextView ivClose,
      final Button btnContinue, final FrameLayout flHeading, final WormDotsIndicator wdi) {
    this.ivClose = ivClose;
    this.btnContinue = btnContinue;
    this.flHeading = flHeading;
    this.wdi = wdi;
  }
}
