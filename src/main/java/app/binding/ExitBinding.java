/*
 * Gives the exit screen typed access to its root and four views. inflate creates the exit layout
 * and passes it to bind, which looks up each child by id and hands all of them to the constructor.
 * A missing id stops bind with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Binding of the exit screen (layout/exit): the native ad slot and the exit, continue and back
 * buttons.
 */
public final class ExitBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * FrameLayout reserved for a native ad on the exit screen.
   */
  public final FrameLayout nativeAdContainer;

  public final Button exitButton;

  public final Button continueButton;

  public final Button backButton;

  public ExitBinding(final LinearLayout rootView, final FrameLayout nativeAdContainer,
      final Button exitButton, final Button continueButton, final Button backButton) {
    this.rootView = rootView;
    this.nativeAdContainer = nativeAdContainer;
    this.exitButton = exitButton;
    this.continueButton = continueButton;
    this.backButton = backButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form has no parent, so the root gets default layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached and adds the root only when asked; attachToParent true with a null
    // parent throws from addView.
    View root = inflater.inflate(R.layout.exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks here to the error path, and id still names that
    // lookup; for example, a layout lacking continueButton reports continueButton even when
    // backButton is also missing.
    missingId: {
      id = R.id.nativeAdContainer;
      FrameLayout nativeAdContainer = rootView.findViewById(id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.exitButton;
      Button exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // Assumes the exit layout's root is a LinearLayout; any other root type fails this cast.
      return new ExitBinding((LinearLayout) rootView, nativeAdContainer, exitButton,
          continueButton, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
