/*
 * Adapts DrawerLayout.DrawerListener to three simpler callbacks. Slides are forwarded without the
 * drawer view, opens and closes pass the view on, and state changes are ignored by default.
 * Implementers supply only onSlide, onOpened and onClosed.
 */
package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public interface DrawerListener extends DrawerLayout.DrawerListener {
    void onSlide(float slideOffset);

    void onOpened(View targetView);

    void onClosed(View targetView);

    @Override
    default void onDrawerSlide(View drawerView, float slideOffset) {
        onSlide(slideOffset);
    }

    @Override
    default void onDrawerOpened(View drawerView) {
        onOpened(drawerView);
    }

    @Override
    default void onDrawerClosed(View drawerView) {
        onClosed(drawerView);
    }

    @Override
    default void onDrawerStateChanged(int newState) {
    }
}
