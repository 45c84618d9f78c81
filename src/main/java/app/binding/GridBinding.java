/*
 * Binds the grid layout, a FrameLayout root containing sixteen required views: several cards, icon
 * images, two inner FrameLayouts and a URL text field. inflate builds the tree and hands it to
 * bind. bind resolves every view by ID in one fixed order and stops at the first lookup that
 * returns null, throwing NullPointerException with that view's resource name. Only after all
 * sixteen are found does bind cast the root and build the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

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
   * Takes the root followed by the sixteen children in the same order bind finds them. Many
   * parameters share a type, such as the CardView and ImageView groups, so swapping two of them
   * still compiles; match by name when editing the call in bind.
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

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root; attaching
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run top to bottom, and the first one that returns null wins. For example, if every
      // view up to ivMove is found but switchIcon is not, id holds R.id.switchIcon and the message
      // names only that view, even if later views are also missing.
      id = R.id.amSoftCard;
      CardView amSoftCard = rootView.findViewById(id);
      if (amSoftCard == null) {
        break missingId;
      }

      id = R.id.bestPlayerCard;
      CardView bestPlayerCard = rootView.findViewById(id);
      if (bestPlayerCard == null) {
        break missingId;
      }

      id = R.id.cardGui;
      CardView cardGui = rootView.findViewById(id);
      if (cardGui == null) {
        break missingId;
      }

      id = R.id.editBookmarkLayout;
      FrameLayout editBookmarkLayout = rootView.findViewById(id);
      if (editBookmarkLayout == null) {
        break missingId;
      }

      id = R.id.northNetCard;
      CardView northNetCard = rootView.findViewById(id);
      if (northNetCard == null) {
        break missingId;
      }

      id = R.id.plutoCard;
      CardView plutoCard = rootView.findViewById(id);
      if (plutoCard == null) {
        break missingId;
      }

      id = R.id.popentHtmlCard;
      CardView popentHtmlCard = rootView.findViewById(id);
      if (popentHtmlCard == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      ImageView settingsIcon = rootView.findViewById(id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.ivMove;
      ImageView ivMove = rootView.findViewById(id);
      if (ivMove == null) {
        break missingId;
      }

      id = R.id.switchIcon;
      ImageView switchIcon = rootView.findViewById(id);
      if (switchIcon == null) {
        break missingId;
      }

      // topLayout and editBookmarkLayout are both FrameLayout lookups but use different IDs; each
      // must exist on its own.
      id = R.id.topLayout;
      FrameLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // urlInput must resolve to an EditText, because the declared type is what the call site
      // expects.
      id = R.id.urlInput;
      EditText urlInput = rootView.findViewById(id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.homeIcon;
      ImageView homeIcon = rootView.findViewById(id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.westCard;
      CardView westCard = rootView.findViewById(id);
      if (westCard == null) {
        break missingId;
      }

      id = R.id.whaleCard;
      CardView whaleCard = rootView.findViewById(id);
      if (whaleCard == null) {
        break missingId;
      }

      id = R.id.generalSettingsIcon;
      ImageView generalSettingsIcon = rootView.findViewById(id);
      if (generalSettingsIcon == null) {
        break missingId;
      }

      // The root cast comes last, so a tree with a missing child reports that child, and only a
      // tree with all sixteen present can fail with ClassCastException for a root that is not a
      // FrameLayout.
      return new GridBinding((FrameLayout) rootView, amSoftCard, bestPlayerCard, cardGui, editBookmarkLayout, northNetCard, plutoCard, popentHtmlCard, settingsIcon, ivMove, switchIcon, topLayout, urlInput, homeIcon, westCard, whaleCard, generalSettingsIcon);
    }
    // getResourceName turns the failing numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
