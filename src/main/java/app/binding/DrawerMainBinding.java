/*
 * Binds the drawer_main layout, whose root is a DrawerLayout holding an audio button, a default
 * card, a navigation view, a fragment container and an image. inflate builds the tree and passes
 * it to bind. bind resolves the children in a fixed order and casts the root once for the drawer
 * field. The first lookup to return null ends the search with a NullPointerException naming that
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrevo.miracast.webvideo.casttotv.screencast.R;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;

public final class DrawerMainBinding {
  public final DrawerLayout rootView;

  public final MaterialButton audioBtn;

  public final CardView cardDefault;

  /**
   * Refers to the same object as rootView, since bind obtains it by casting the root rather than
   * by a lookup.
   */
  public final DrawerLayout drawer;

  public final NavigationView navigationView;

  public final FragmentContainerView navHostFragment;

  public final ImageView includeEdit;

  public DrawerMainBinding(final DrawerLayout rootView, final MaterialButton audioBtn,
      final CardView cardDefault, final DrawerLayout drawer, final NavigationView navigationView,
      final FragmentContainerView navHostFragment, final ImageView includeEdit) {
    this.rootView = rootView;
    this.audioBtn = audioBtn;
    this.cardDefault = cardDefault;
    this.drawer = drawer;
    this.navigationView = navigationView;
    this.navHostFragment = navHostFragment;
    this.includeEdit = includeEdit;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params during inflation; addView attaches the root
    // afterwards when asked, and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.drawer_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audioBtn;
      MaterialButton audioBtn = rootView.findViewById(id);
      if (audioBtn == null) {
        break missingId;
      }

      id = R.id.cardDefault;
      CardView cardDefault = rootView.findViewById(id);
      if (cardDefault == null) {
        break missingId;
      }

      // The drawer is the root itself, so it needs no null check and does not update id. A root of
      // another type throws ClassCastException here, before the navigation view, host and image
      // lookups run.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.navigationView;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      // Reached only when the button, card and navigation view were all found; if this lookup
      // fails, the message names navHostFragment.
      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.includeEdit;
      ImageView includeEdit = rootView.findViewById(id);
      if (includeEdit == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly: root, button, card, drawer,
      // navigation view, host container, image. The root is passed twice, once as rootView and
      // once as drawer.
      return new DrawerMainBinding((DrawerLayout) rootView, audioBtn, cardDefault, drawer, navigationView,
          navHostFragment, includeEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
