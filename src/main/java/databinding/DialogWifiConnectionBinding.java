/*
 * Exposes the two buttons of an inflated no-Wi-Fi layout, btnContinue1 and btnNoUn. inflate builds
 * the tree and calls bind, which looks both up under the root in that order and either wraps them
 * with the root or throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * No-Wi-Fi dialog of DialogUtil.showWifiConnectionDialog.
 * Views of R.layout.dialog_wifi_connection, looked up by id the way generated view binding does.
 */
public final class DialogWifiConnectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnContinue1;

  @NonNull
  public final MaterialButton btnNoUn;

  private DialogWifiConnectionBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnContinue1, @NonNull MaterialButton btnNoUn) {
    this.rootView = rootView;
    this.btnContinue1 = btnContinue1;
    this.btnNoUn = btnNoUn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wifi_connection, parent, false);
    // Attaching happens here, after the view exists, not inside the inflater; with attachToParent
    // true this requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiConnectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue1;
      MaterialButton btnContinue1 = rootView.findViewById(id);
      if (btnContinue1 == null) {
        break missingId;
      }

      id = R.id.btnNoUn;
      MaterialButton btnNoUn = rootView.findViewById(id);
      if (btnNoUn == null) {
        break missingId;
      }

      return new DialogWifiConnectionBinding((LinearLayout) rootView, btnContinue1, btnNoUn);
    }
    // getResourceName turns the failed id into its full resource name, ending in id/btnNoUn when
    // only the second button is absent.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
