package app.binding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Exposes the loadingIndicator and the detailsView WebView as final fields, so neither can be
 * replaced after construction.
 */
public final class WebViewBinding {
  public final ProgressBar loadingIndicator;

  public final WebView detailsView;

  public WebViewBinding(final ConstraintLayout rootView, final TextView extensionName,
      final ImageView extensionIcon, final ProgressBar loadingIndicator, final WebView detailsView) {
    this.loadingIndicator = loadingIndicator;
    this.detailsView = detailsView;
  }
}
