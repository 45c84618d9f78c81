package app.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/**
 * Binding for a grid of CardViews plus top-bar icons, a URL EditText and FrameLayout containers,
 * with sixteen child fields besides the root.
 */
public final class GridBinding {
  public final FrameLayout rootView;

  public final CardView amSoftCard;

  public final CardView bestPlayerCard;

  public final CardView cardGui;

  public final FrameLayout editBookmarkLayout;

  public final CardView northNetCard;

  public final CardView plutoCard;

  public final CardView popentHtmlCard;

  public final ImageView settingsIcon;

  public final ImageView ivMove;

  public final ImageView switchIcon;

  public final FrameLayout topLayout;

  public final EditText urlInput;

  public final ImageView homeIcon;

  public final CardView westCard;

  public final CardView whaleCard;

  public final ImageView generalSettingsIcon;

  /**
   * Many parameters share a type, with eight CardViews and five ImageViews. Swapping two of them
   * still compiles, so keep call sites in parameter order.
   */
  public GridBinding(final FrameLayout rootView, final CardView amSoftCard,
      final CardView bestPlayerCard, final CardView cardGui, final FrameLayout editBookmarkLayout,
      final CardView northNetCard, final CardView plutoCard, final CardView popentHtmlCard,
      final ImageView settingsIcon, final ImageView ivMove, final ImageView switchIcon,
      final FrameLayout topLayout, final EditText urlInput, final ImageView homeIcon,
      final CardView westCard, final CardView whaleCard, final ImageView generalSettingsIcon) {
    this.rootView = rootView;
    this.amSoftCard = amSoftCard;
    this.bestPlayerCard = bestPlayerCard;
    this.cardGui = cardGui;
    this.editBookmarkLayout = editBookmarkLayout;
    this.northNetCard = northNetCard;
    this.plutoCard = plutoCard;
    this.popentHtmlCard = popentHtmlCard;
    this.settingsIcon = settingsIcon;
    this.ivMove = ivMove;
    this.switchIcon = switchIcon;
    this.topLayout = topLayout;
    this.urlInput = urlInput;
    this.homeIcon = homeIcon;
    this.westCard = westCard;
    this.whaleCard = whaleCard;
    this.generalSettingsIcon = generalSettingsIcon;
  }
}
