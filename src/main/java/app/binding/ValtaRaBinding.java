/*
 * Inflates the screen-mirroring layout and holds its views as final fields, looked up by id once
 * in the private constructor. inflate is the only way to create an instance, and getRoot returns
 * the ConstraintLayout root for display. The button, animation, ad and Wi-Fi status fields are
 * plain references; nothing is configured here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Views of the screen-mirroring layout (fragment_valtara) that ValtaRa and its ad and device
 * collectors read. The native ad goes into one frame, read as nativeAdContainer and adFrameLayout.
 */
public final class ValtaRaBinding {
  public final ConstraintLayout rootView;
  public final ImageView backButton;
  public final ImageView helpButton;
  public final ImageView premiumButton;
  public final CardView btnAudioFlilel;
  public final LottieAnimationView lottieProgress;
  public final CardView mirrorButton;
  public final FrameLayout nativeAdContainer;
  public final FrameLayout adFrameLayout;
  public final ImageView wifiStatusIcon;
  public final TextView devicesCountText;

  /**
   * Takes a plain View and casts it to ConstraintLayout, so a layout with another root type fails
   * with ClassCastException during construction.
   */
  private ValtaRaBinding(View root) {
    this.rootView = (ConstraintLayout) root;
    this.backButton = root.findViewById(R.id.backButton);
    this.helpButton = root.findViewById(R.id.helpButton);
    this.premiumButton = root.findViewById(R.id.premiumButton);
    this.btnAudioFlilel = root.findViewById(R.id.btn_audio_flilel);
    this.lottieProgress = root.findViewById(R.id.lottieProgress);
    this.mirrorButton = root.findViewById(R.id.mirrorButton);
    this.nativeAdContainer = root.findViewById(R.id.nativeAdContainer);
    // Copied from the field above, not looked up again, so both fields hold the same reference,
    // null included if the id is absent.
    this.adFrameLayout = this.nativeAdContainer;
    this.wifiStatusIcon = root.findViewById(R.id.wifiStatusIcon);
    this.devicesCountText = root.findViewById(R.id.devicesCountText);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValtaRaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, parent is used only for layout parameters; the optional addView
    // below attaches the root.
    View root = inflater.inflate(R.layout.fragment_valtara, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ValtaRaBinding(root);
  }
}
