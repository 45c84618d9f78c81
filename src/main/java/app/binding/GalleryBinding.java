/*
 * Holds the gallery screen's views, but unlike the other bindings it neither inflates nor checks.
 * Sixteen views arrive through the constructor, already found by the caller. Three more are looked
 * up here under the root without any null check. A missing id therefore surfaces as a null field,
 * and only when the field is used, not as an exception when the binding is built.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

/**
 * Views of the gallery screen (layout gallery). GalleryFragment looks the views up itself and hands
 * them in; the title, premium banner and folder label (app/gallery) are found here under the same root.
 */
public final class GalleryBinding {
  public final LinearLayout rootView;
  public final ImageView backButton;
  public final ImageView infoButton;
  public final ImageView premiumButton;
  public final ConstraintLayout premiumLayout;
  public final ImageView connectButton;
  public final TextView connectText;
  public final RecyclerView mediaRecycler;
  public final FrameLayout adContainer;
  public final ViewPager2 viewPager;
  public final LinearLayout slideShowLayout;
  public final TextView countText;
  public final LinearLayout normalModeButton;
  public final LinearLayout normalModeLayout;
  public final ConstraintLayout startSlideShowButton;
  public final TextView stopSlideShowButton;
  public final TextView titleText;
  /**
   * Typed as plain View, so callers cast it if they need more than the View API.
   */
  public final View premiumBanner;
  public final View mediaList;

  /**
   * The root must already hold the full gallery layout, since the constructor searches it for the
   * three extra views.
   */
  public GalleryBinding(LinearLayout rootView, ImageView backButton, ImageView infoButton,
      ImageView premiumButton, ConstraintLayout premiumLayout, ImageView connectButton,
      TextView connectText, RecyclerView mediaRecycler, FrameLayout adContainer, ViewPager2 viewPager,
      LinearLayout slideShowLayout, TextView countText, LinearLayout normalModeButton,
      LinearLayout normalModeLayout, ConstraintLayout startSlideShowButton, TextView stopSlideShowButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.infoButton = infoButton;
    this.premiumButton = premiumButton;
    this.premiumLayout = premiumLayout;
    this.connectButton = connectButton;
    this.connectText = connectText;
    this.mediaRecycler = mediaRecycler;
    this.adContainer = adContainer;
    this.viewPager = viewPager;
    this.slideShowLayout = slideShowLayout;
    this.countText = countText;
    this.normalModeButton = normalModeButton;
    this.normalModeLayout = normalModeLayout;
    this.startSlideShowButton = startSlideShowButton;
    this.stopSlideShowButton = stopSlideShowButton;
    // findViewById returns null when the id is absent under rootView, and that null is stored as
    // is. titleText, premiumBanner and mediaList can therefore be null; they are the only fields
    // this class looks up itself.
    this.titleText = rootView.findViewById(R.id.titleText);
    this.premiumBanner = rootView.findViewById(R.id.premiumBanner);
    this.mediaList = rootView.findViewById(R.id.mediaList);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
