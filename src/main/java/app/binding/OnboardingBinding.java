package app.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * ivClose is typed TextView, not ImageView, so read and set it as text rather than as an image.
 */
public final class OnboardingBinding {
  public final TextView ivClose;

  public final Button btnContinue;

  public final FrameLayout flHeading;

  public final WormDotsIndicator wdi;

  public OnboardingBinding(final ConstraintLayout rootView, final TextView ivClose,
      final Button btnContinue, final FrameLayout flHeading, final WormDotsIndicator wdi) {
    this.ivClose = ivClose;
    this.btnContinue = btnContinue;
    this.flHeading = flHeading;
    this.wdi = wdi;
  }
}
