package app.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * Fields are final and set once. ivClose is a TextView and btnContinue a Button, so both take text
 * rather than images.
 */
public final class SlideBinding {
  public final TextView ivClose;

  public final Button btnContinue;

  public final FrameLayout flHeading;

  public final WormDotsIndicator wdi;

  public SlideBinding(final ConstraintLayout rootView, final TextView ivClose,
      final Button btnContinue, final FrameLayout flHeading, final WormDotsIndicator wdi) {
    this.ivClose = ivClose;
    this.btnContinue = btnContinue;
    this.flHeading = flHeading;
    this.wdi = wdi;
  }
}
