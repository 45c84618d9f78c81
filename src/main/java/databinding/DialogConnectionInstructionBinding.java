/*
 * Gives typed access to the connection-instruction dialog's LinearLayout root and its one required
 * view, the okBtn MaterialButton. Both inflate overloads inflate
 * R.layout.dialog_connection_instruction and pass the tree to bind, which also accepts a tree
 * inflated elsewhere.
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
 * How-to-connect help of DialogUtil.showConnectionInstructionDialog.
 * Views of R.layout.dialog_connection_instruction, looked up by id the way generated view binding does.
 */
public final class DialogConnectionInstructionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton okBtn;

  private DialogConnectionInstructionBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton okBtn) {
    this.rootView = rootView;
    this.okBtn = okBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectionInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectionInstructionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; attaching follows when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_connection_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectionInstructionBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the block either returns a binding or breaks to the throw, whose message
    // then always names okBtn.
    missingId: {
      id = R.id.okBtn;
      MaterialButton okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new DialogConnectionInstructionBinding((LinearLayout) rootView, okBtn);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
