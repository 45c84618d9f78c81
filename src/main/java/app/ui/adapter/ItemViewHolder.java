/*
 * RecyclerView row holder exposing two text views, an icon and a container. The constructor sets
 * none of them, so they stay null until the code that binds the row assigns them.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public ImageView iconView;
    public LinearLayout container;

    public ItemViewHolder(View view) {
        super(view);
    }
}
