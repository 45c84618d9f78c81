/*
 * Wraps one TextView as a RecyclerView row, keeping it in a field so binders can set text
 * directly.
 */
package app.stats.tabs;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TextViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
