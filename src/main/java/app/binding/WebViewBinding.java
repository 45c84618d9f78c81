/*
 * Binds the web_view layout: a ConstraintLayout root with a name text view, an icon image, a
 * loading ProgressBar and a WebView. inflate builds the tree and passes it to bind. bind looks up
 * the four children in that order and throws NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public final ProgressBar loadingIndicator;

  public final WebView detailsView;

  public final TextView extensionName;

  public final ImageView extensionIcon;

  /**
   * Parameters follow bind's lookup order, which is not the order the fields are declared. The
   * order of assignments inside has no effect, since each sets a different final field.
   */
  public WebViewBinding(final ConstraintLayout rootView, final TextView extensionName,
      final ImageView extensionIcon, final ProgressBar loadingIndicator, final WebView detailsView) {
    this.extensionName = extensionName;
    this.extensionIcon = extensionIcon;
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.detailsView = detailsView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true, addView attaches the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The name view is checked first. If it is missing, the message names it even when later
      // views are also missing.
      id = R.id.extensionName;
      TextView extensionName = rootView.findViewById(id);
      if (extensionName == null) {
        break missingId;
      }

      id = R.id.extensionIcon;
      ImageView extensionIcon = rootView.findViewById(id);
      if (extensionIcon == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The WebView is searched for only once the name, icon and loading indicator were all found;
      // a failure here names detailsView.
      id = R.id.detailsView;
      WebView detailsView = rootView.findViewById(id);
      if (detailsView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups succeeded.
      return new WebViewBinding((ConstraintLayout) rootView, extensionName, extensionIcon, loadingIndicator, detailsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
