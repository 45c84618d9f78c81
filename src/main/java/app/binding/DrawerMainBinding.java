package app.binding;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;

/**
 * Binding for a DrawerLayout screen. rootView and drawer are both DrawerLayout fields; whether
 * they are the same view depends on the caller.
 */
public final class DrawerMainBinding {
  public final DrawerLayout rootView;

  public final MaterialButton audioBtn;

  public final CardView cardDefault;

  public final DrawerLayout drawer;

  public final NavigationView navigationView;

  public final FragmentContainerView navHostFragment;

  /**
   * Arguments are stored in the order given, and views from the wrong layout are not detected
   * here.
   */
  public DrawerMainBinding(final DrawerLayout rootView, final MaterialButton audioBtn,
      final CardView cardDefault, final DrawerLayout drawer, final NavigationView navigationView,
      final FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.audioBtn = audioBtn;
    this.cardDefault = cardDefault;
    this.drawer = drawer;
    this.navigationView = navigationView;
    this.navHostFragment = navHostFragment;
  }
}
