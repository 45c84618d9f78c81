/*
 * RecyclerView row holder for a folder entry. The constructor sets none of its name, thumbnail or
 * card views, so they stay null until the code that binds the row assigns them.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView thumbnailView;
    public MaterialCardView cardView;

    public FolderViewHolder(View view) {
        super(view);
    }
}
