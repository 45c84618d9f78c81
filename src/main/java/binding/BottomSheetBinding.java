/*
 * Binds the exit bottom sheet's views: a FrameLayout, a rating bar, and exit and cancel buttons,
 * all required. inflate builds R.layout.bottom_sheet and passes its root to bind. bind checks the
 * views in declaration order and throws on the first one that is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import com.google.android.material.button.MaterialButton;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Exit bottom sheet of Util.appExitBottomSheet.
 * Views of R.layout.bottom_sheet, looked up by id the way generated view binding does.
 */
public final class BottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout placeholder, the only view here that the exit dialog binding lacks.
   */
  @NonNull
  public final FrameLayout flAdplaceholder;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final MaterialButton exitBtn;

  @NonNull
  public final MaterialButton cancelBtn;

  /**
   * Private; bind calls it only once all four views are non-null.
   */
  private BottomSheetBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flAdplaceholder, @NonNull RatingBar ratingBar, @NonNull MaterialButton exitBtn, @NonNull MaterialButton cancelBtn) {
    this.rootView = rootView;
    this.flAdplaceholder = flAdplaceholder;
    this.ratingBar = ratingBar;
    this.exitBtn = exitBtn;
    this.cancelBtn = cancelBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned root is the layout itself. It is added to
    // the parent only when attachToParent is set.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the missing view's
    // id, which getResourceName turns into the message.
    missingId: {
      id = R.id.flAdplaceholder;
      FrameLayout flAdplaceholder = rootView.findViewById(id);
      if (flAdplaceholder == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.exitBtn;
      MaterialButton exitBtn = rootView.findViewById(id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      MaterialButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws a ClassCastException.
      return new BottomSheetBinding((LinearLayout) rootView, flAdplaceholder, ratingBar, exitBtn, cancelBtn);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
