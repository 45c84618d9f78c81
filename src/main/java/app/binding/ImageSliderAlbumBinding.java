/*
 * Inflates the image viewer layout and keeps references to its views in final fields, each found
 * once by id under the root LinearLayout. Callers build it with inflate, then use getRoot for the
 * view to display. No listeners or state are set here; the fields only reach views that other code
 * configures.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/** Views of the image viewer (layout image_slider_album), bound from its root. */
public final class ImageSliderAlbumBinding {
  public final LinearLayout rootView;
  public final ViewPager viewPager;
  public final TextView counterText;
  public final LinearLayout notConnectedLayout;
  public final ImageView stopCastIcon;
  public final LinearLayout connectIcon;
  public final CardView playCard;
  public final CardView nextCard;
  public final AppCompatButton stopCastButton;
  public final LinearLayout previousLayout;
  public final LinearLayout navigateLayout;
  public final ImageView cancelButton;
  public final ImageView connectionIcon;
  public final TextView connectionText;

  /**
   * Each lookup searches the whole tree under rootView. An id missing from the layout leaves its
   * field null instead of failing here.
   */
  private ImageSliderAlbumBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.viewPager = rootView.findViewById(R.id.viewPager);
    this.counterText = rootView.findViewById(R.id.counterText);
    this.notConnectedLayout = rootView.findViewById(R.id.notConnectedLayout);
    this.stopCastIcon = rootView.findViewById(R.id.stopCastIcon);
    this.connectIcon = rootView.findViewById(R.id.connectIcon);
    this.playCard = rootView.findViewById(R.id.playCard);
    this.nextCard = rootView.findViewById(R.id.nextCard);
    this.stopCastButton = rootView.findViewById(R.id.stopCastButton);
    this.previousLayout = rootView.findViewById(R.id.previousLayout);
    this.navigateLayout = rootView.findViewById(R.id.navigateLayout);
    this.cancelButton = rootView.findViewById(R.id.cancelButton);
    this.connectionIcon = rootView.findViewById(R.id.connectionIcon);
    this.connectionText = rootView.findViewById(R.id.connectionText);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSliderAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout parameters for the root. Attaching is
    // left to the addView below, which runs only when asked.
    View root = inflater.inflate(R.layout.image_slider_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast assumes the layout's root is a LinearLayout; any other root type throws
    // ClassCastException at this point.
    return new ImageSliderAlbumBinding((LinearLayout) root);
  }
}
