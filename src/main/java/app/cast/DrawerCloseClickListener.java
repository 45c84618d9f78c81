package app.cast;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

/**
 * Closes the navigation drawer (the close icon in the drawer header); kind 0 of ViewClickListener.
 */
public final class DrawerCloseClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        DrawerLayout drawerLayout = MainActivity.Companion.getDrawerLayout();
        // drawerLayout is static and may be null, in which case the click does nothing.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        return;
    }
}
