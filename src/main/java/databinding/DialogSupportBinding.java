/*
 * Exposes the send and cancel buttons of an inflated support layout. inflate creates the views and
 * passes the root to bind, which finds send first, then cancel, and returns a binding holding both
 * with the root as a LinearLayout; a missing one ends in a NullPointerException.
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
 * Support dialog of DialogUtil.showSupportDialog.
 * Views of R.layout.dialog_support, looked up by id the way generated view binding does.
 */
public final class DialogSupportBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton send;

  @NonNull
  public final MaterialButton cancel;

  private DialogSupportBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton send, @NonNull MaterialButton cancel) {
    this.rootView = rootView;
    this.send = send;
    this.cancel = cancel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSupportBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a button is missing the break leaves id at that
    // button's id and the exception message names it; if send is missing, cancel is never looked
    // up.
    missingId: {
      id = R.id.send;
      MaterialButton send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialButton cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      return new DialogSupportBinding((LinearLayout) rootView, send, cancel);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
