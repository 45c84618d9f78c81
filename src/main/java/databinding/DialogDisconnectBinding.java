/*
 * Gives typed access to the disconnect dialog's LinearLayout root and three views: the device-name
 * text, the disconnect button layout and the cancel text. Callers inflate
 * R.layout.dialog_disconnect through either inflate overload or hand an existing tree to bind.
 * bind looks up the three ids in that order and throws naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Disconnect dialog of DialogUtil.showDisconnectDialog.
 * Views of R.layout.dialog_disconnect, looked up by id the way generated view binding does.
 */
public final class DialogDisconnectBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final LinearLayout llbtnDisconnect;

  @NonNull
  public final TextView tvCrossCancel;

  /**
   * Reached only through bind, so none of the three views passed in is null.
   */
  private DialogDisconnectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDeviceName, @NonNull LinearLayout llbtnDisconnect, @NonNull TextView tvCrossCancel) {
    this.rootView = rootView;
    this.tvDeviceName = tvDeviceName;
    this.llbtnDisconnect = llbtnDisconnect;
    this.tvCrossCancel = tvCrossCancel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root takes parent's layout params; it is added to parent only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_disconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisconnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvDeviceName;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.llbtnDisconnect;
      LinearLayout llbtnDisconnect = rootView.findViewById(id);
      if (llbtnDisconnect == null) {
        break missingId;
      }

      id = R.id.tvCrossCancel;
      TextView tvCrossCancel = rootView.findViewById(id);
      if (tvCrossCancel == null) {
        break missingId;
      }

      return new DialogDisconnectBinding((LinearLayout) rootView, tvDeviceName, llbtnDisconnect, tvCrossCancel);
    }
    // If llbtnDisconnect is absent, for example, id still holds its id here, so the message names
    // it and the cancel lookup never runs.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
