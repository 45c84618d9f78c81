/*
 * Gives typed access to the OK button of an inflated mirroring-help layout. Both inflate overloads
 * end in bind, which returns a binding only when okBtn is found under the root and otherwise
 * throws NullPointerException with that id's resource name.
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
 * Screen-mirroring help of DialogUtil.showMirroringInstructionDialog.
 * Views of R.layout.dialog_mirroring_instruction, looked up by id the way generated view binding does.
 */
public final class DialogMirroringInstructionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton okBtn;

  private DialogMirroringInstructionBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton okBtn) {
    this.rootView = rootView;
    this.okBtn = okBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMirroringInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMirroringInstructionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true it is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_mirroring_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMirroringInstructionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.okBtn;
      MaterialButton okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding any other kind of root view throws
      // ClassCastException.
      return new DialogMirroringInstructionBinding((LinearLayout) rootView, okBtn);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
