package app.binding;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for a player screen with transport controls, a buffering ProgressBar, a URL entry row
 * and a WebView, all held as final references.
 */
public final class PlayerBinding {
  public final FrameLayout rootView;

  public final ImageView img;

  public final LinearLayout custom;

  public final ImageView ivLocator;

  public final FloatingActionButton playPauseBtn;

  public final ImageView prevBtn;

  public final ImageView nextBtn;

  public final ProgressBar pgbBuffer;

  public final EditText urlInput;

  public final ImageView okBtn;

  public final WebView webView;

  /**
   * The constructor only assigns, with no null checks, so a missing view fails later wherever its
   * field is first used.
   */
  public PlayerBinding(final FrameLayout rootView, final ImageView img, final LinearLayout custom,
      final ImageView ivLocator, final FloatingActionButton playPauseBtn, final ImageView prevBtn,
      final ImageView nextBtn, final ProgressBar pgbBuffer, final EditText urlInput,
      final ImageView okBtn, final WebView webView) {
    this.rootView = rootView;
    this.img = img;
    this.custom = custom;
    this.ivLocator = ivLocator;
    this.playPauseBtn = playPauseBtn;
    this.prevBtn = prevBtn;
    this.nextBtn = nextBtn;
    this.pgbBuffer = pgbBuffer;
    this.urlInput = urlInput;
    this.okBtn = okBtn;
    this.webView = webView;
  }
}
