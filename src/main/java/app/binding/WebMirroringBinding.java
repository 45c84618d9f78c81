/*
 * Holds the web-mirroring screen's views as final fields, every one handed in through the public
 * constructor instead of being inflated or looked up here. Each field is exactly the reference
 * passed in its position, so a null argument stays null. getRoot returns whichever FrameLayout was
 * given as rootView.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * Views of the web-mirroring layout (2131558529) that WebMirroringFragment looks up itself and
 * hands in, in this order.
 */
public final class WebMirroringBinding {
  public final FrameLayout rootView;
  public final CardView startButton;
  public final CardView stopButton;
  public final ImageView backButton;
  public final CardView turnOnWifiButton;
  public final ImageView copyLinkButton;
  public final TextView hintText;
  public final ConstraintLayout hintLayout;
  public final ImageView instagramButton;
  public final TextView ipAddressText;
  public final FrameLayout adContainer;
  public final LinearLayout premiumButton;
  public final CardView qrCodeButton;
  public final ConstraintLayout connectedLayout;
  public final ImageView whatsappButton;
  public final TextView wifiStatusText;
  public final ImageView wifiConnectedIcon;
  public final MaterialCardView statusCard;
  public final ImageView wifiOffIcon;

  /**
   * Several parameters share a type (six ImageViews, four CardViews, three TextViews, two
   * ConstraintLayouts, two FrameLayouts). Swapping two of the same type still compiles but binds
   * the wrong view, so callers must pass arguments in declaration order.
   */
  public WebMirroringBinding(FrameLayout rootView, CardView startButton, CardView stopButton,
      ImageView backButton, CardView turnOnWifiButton, ImageView copyLinkButton, TextView hintText,
      ConstraintLayout hintLayout, ImageView instagramButton, TextView ipAddressText,
      FrameLayout adContainer, LinearLayout premiumButton, CardView qrCodeButton,
      ConstraintLayout connectedLayout, ImageView whatsappButton, TextView wifiStatusText,
      ImageView wifiConnectedIcon, MaterialCardView statusCard, ImageView wifiOffIcon) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.backButton = backButton;
    this.turnOnWifiButton = turnOnWifiButton;
    this.copyLinkButton = copyLinkButton;
    this.hintText = hintText;
    this.hintLayout = hintLayout;
    this.instagramButton = instagramButton;
    this.ipAddressText = ipAddressText;
    this.adContainer = adContainer;
    this.premiumButton = premiumButton;
    this.qrCodeButton = qrCodeButton;
    this.connectedLayout = connectedLayout;
    this.whatsappButton = whatsappButton;
    this.wifiStatusText = wifiStatusText;
    this.wifiConnectedIcon = wifiConnectedIcon;
    this.statusCard = statusCard;
    this.wifiOffIcon = wifiOffIcon;
  }

  /**
   * The NonNull promise rests on the caller, since the constructor stores its arguments without
   * checking them.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
