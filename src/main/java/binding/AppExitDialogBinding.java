/*
 * Finds the exit dialog's rating bar and its two buttons inside an inflated layout and keeps them
 * in final fields. inflate creates the layout and hands it to bind. bind fails with a
 * NullPointerException naming the first view it cannot find.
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
 * Exit dialog of Util.appExitDialog.
 * Views of R.layout.app_exit_dialog, looked up by id the way generated view binding does.
 */
public final class AppExitDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final MaterialButton exitBtn;

  @NonNull
  public final MaterialButton cancelBtn;

  /**
   * Private, so instances come only from bind, after every view was found.
   */
  private AppExitDialogBinding(@NonNull LinearLayout rootView, @NonNull RatingBar ratingBar, @NonNull MaterialButton exitBtn, @NonNull MaterialButton cancelBtn) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.exitBtn = exitBtn;
    this.cancelBtn = cancelBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppExitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout itself rather than the parent. The
    // parent still supplies layout parameters, and addView attaches the layout afterwards when
    // asked.
    View root = inflater.inflate(R.layout.app_exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppExitDialogBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id, so after a break it names the missing view.
    int id;
    missingId: {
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

      // A root that is not a LinearLayout fails here with a ClassCastException.
      return new AppExitDialogBinding((LinearLayout) rootView, ratingBar, exitBtn, cancelBtn);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
