package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.e0_2;

public final class ItemViewHolder extends e0_2 {
    public TextView primaryText;
    public TextView secondaryText;
    public ImageView iconView;
    public LinearLayout container;

    /**
     * The view fields are not set here. They stay null until the caller assigns them.
     */
    public ItemViewHolder(View view) {
        super(view);
    }
}
