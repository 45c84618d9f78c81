/*
 * Gives typed access to the home dashboard's nineteen views and its LinearLayout root: a menu and
 * a premium button, three cards, four media buttons, seven site buttons and three ad containers.
 * Both inflate overloads inflate R.layout.dashboard and hand the tree to bind, which can also be
 * called on a tree inflated elsewhere. bind looks up each id in a fixed order. It either returns a
 * binding holding all nineteen views or throws naming the first id it cannot find, so a binding
 * never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Home dashboard of HomeFragmentKT.
 * Views of R.layout.dashboard, looked up by id the way generated view binding does.
 */
public final class DashboardBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the passed root to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ImageView premiumButton;

  @NonNull
  public final MaterialCardView screenCastCard;

  @NonNull
  public final MaterialCardView valtaRaCard;

  @NonNull
  public final MaterialCardView webMirrorCard;

  @NonNull
  public final LinearLayout videosButton;

  @NonNull
  public final LinearLayout photosButton;

  @NonNull
  public final LinearLayout audiosButton;

  @NonNull
  public final LinearLayout moreButton;

  @NonNull
  public final TextView youtubeButton;

  @NonNull
  public final TextView instagramButton;

  @NonNull
  public final TextView facebookButton;

  @NonNull
  public final TextView googleButton;

  @NonNull
  public final TextView vimeoButton;

  @NonNull
  public final TextView imdbButton;

  @NonNull
  public final TextView xcomButton;

  /**
   * Top native ad slot; bind checks it like the others, so the layout must contain it even when no
   * ad is shown there.
   */
  @NonNull
  public final FrameLayout nativeAdContainerTop;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final FrameLayout bannerAdContainer;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private DashboardBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuButton, @NonNull ImageView premiumButton, @NonNull MaterialCardView screenCastCard, @NonNull MaterialCardView valtaRaCard, @NonNull MaterialCardView webMirrorCard, @NonNull LinearLayout videosButton, @NonNull LinearLayout photosButton, @NonNull LinearLayout audiosButton, @NonNull LinearLayout moreButton, @NonNull TextView youtubeButton, @NonNull TextView instagramButton, @NonNull TextView facebookButton, @NonNull TextView googleButton, @NonNull TextView vimeoButton, @NonNull TextView imdbButton, @NonNull TextView xcomButton, @NonNull FrameLayout nativeAdContainerTop, @NonNull FrameLayout nativeAdContainer, @NonNull FrameLayout bannerAdContainer) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.premiumButton = premiumButton;
    this.screenCastCard = screenCastCard;
    this.valtaRaCard = valtaRaCard;
    this.webMirrorCard = webMirrorCard;
    this.videosButton = videosButton;
    this.photosButton = photosButton;
    this.audiosButton = audiosButton;
    this.moreButton = moreButton;
    this.youtubeButton = youtubeButton;
    this.instagramButton = instagramButton;
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
    this.vimeoButton = vimeoButton;
    this.imdbButton = imdbButton;
    this.xcomButton = xcomButton;
    this.nativeAdContainerTop = nativeAdContainerTop;
    this.nativeAdContainer = nativeAdContainer;
    this.bannerAdContainer = bannerAdContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so layout_ attributes on
    // the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the root still gets layout params from parent, then adds it
    // only when asked; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that was not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below; only when all
    // nineteen lookups succeed does the block return.
    missingId: {
      id = R.id.menuButton;
      // findViewById searches the root and all its descendants and returns the first match, so a
      // duplicate id binds whichever view comes first in the tree.
      ImageView menuButton = rootView.findViewById(id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.premiumButton;
      ImageView premiumButton = rootView.findViewById(id);
      if (premiumButton == null) {
        break missingId;
      }

      id = R.id.screenCastCard;
      MaterialCardView screenCastCard = rootView.findViewById(id);
      if (screenCastCard == null) {
        break missingId;
      }

      id = R.id.valtaRaCard;
      MaterialCardView valtaRaCard = rootView.findViewById(id);
      if (valtaRaCard == null) {
        break missingId;
      }

      id = R.id.webMirrorCard;
      MaterialCardView webMirrorCard = rootView.findViewById(id);
      if (webMirrorCard == null) {
        break missingId;
      }

      id = R.id.videosButton;
      // The assignment casts to the declared type, so a view of another class under this id throws
      // ClassCastException rather than breaking out.
      LinearLayout videosButton = rootView.findViewById(id);
      if (videosButton == null) {
        break missingId;
      }

      id = R.id.photosButton;
      LinearLayout photosButton = rootView.findViewById(id);
      if (photosButton == null) {
        break missingId;
      }

      id = R.id.audiosButton;
      LinearLayout audiosButton = rootView.findViewById(id);
      if (audiosButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      LinearLayout moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.youtubeButton;
      TextView youtubeButton = rootView.findViewById(id);
      if (youtubeButton == null) {
        break missingId;
      }

      id = R.id.instagramButton;
      TextView instagramButton = rootView.findViewById(id);
      if (instagramButton == null) {
        break missingId;
      }

      id = R.id.facebookButton;
      TextView facebookButton = rootView.findViewById(id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.googleButton;
      TextView googleButton = rootView.findViewById(id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.vimeoButton;
      TextView vimeoButton = rootView.findViewById(id);
      if (vimeoButton == null) {
        break missingId;
      }

      id = R.id.imdbButton;
      TextView imdbButton = rootView.findViewById(id);
      if (imdbButton == null) {
        break missingId;
      }

      id = R.id.xcomButton;
      TextView xcomButton = rootView.findViewById(id);
      if (xcomButton == null) {
        break missingId;
      }

      id = R.id.nativeAdContainerTop;
      FrameLayout nativeAdContainerTop = rootView.findViewById(id);
      if (nativeAdContainerTop == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      FrameLayout nativeAdContainer = rootView.findViewById(id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.bannerAdContainer;
      FrameLayout bannerAdContainer = rootView.findViewById(id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; several share a type, so a swap
      // would still compile and bind the wrong views.
      return new DashboardBinding((LinearLayout) rootView, menuButton, premiumButton, screenCastCard, valtaRaCard, webMirrorCard, videosButton, photosButton, audiosButton, moreButton, youtubeButton, instagramButton, facebookButton, googleButton, vimeoButton, imdbButton, xcomButton, nativeAdContainerTop, nativeAdContainer, bannerAdContainer);
    }
    // getResourceName yields the package:type/entry form, for example ending in
    // id/bannerAdContainer when that view is absent.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
