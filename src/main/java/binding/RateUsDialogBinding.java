/*
 * Holds the rate-us dialog's rating bar, submit button and cancel button, found by id in
 * R.layout.rate_us_dialog. Both inflate overloads end in bind. bind returns a binding only when
 * all three views exist, and otherwise throws naming the missing one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import com.google.android.material.button.MaterialButton;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Rate-us dialog of Util.showRateUsDialog.
 * Views of R.layout.rate_us_dialog, looked up by id the way generated view binding does.
 */
public final class RateUsDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final MaterialButton submitBtn;

  @NonNull
  public final MaterialButton cancelBtn;

  /**
   * Reached only from bind, so each field is non-null as annotated.
   */
  private RateUsDialogBinding(@NonNull LinearLayout rootView, @NonNull RatingBar ratingBar, @NonNull MaterialButton submitBtn, @NonNull MaterialButton cancelBtn) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.submitBtn = submitBtn;
    this.cancelBtn = cancelBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view the layout root; addView attaches it when
    // requested.
    View root = inflater.inflate(R.layout.rate_us_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      MaterialButton submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      MaterialButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      return new RateUsDialogBinding((LinearLayout) rootView, ratingBar, submitBtn, cancelBtn);
    }
    // Reached only by a break, when id holds the view that was not found. For example, it is
    // R.id.submitBtn when the rating bar exists but the submit button does not.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
