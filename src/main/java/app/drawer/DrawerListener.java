package app.drawer;

import android.view.View;

/**
 * Receives a drawer's slide progress and open and close events.
 */
public interface DrawerListener {
    void onSlide(float slideOffset);

    void onOpened(View targetView);

    void onClosed(View targetView);
}
