package app.stats.tabs;

import android.widget.TextView;

import androidx.recyclerview.widget.e0_2;

/**
 * The item view is the TextView itself, also kept in textView for direct access.
 */
public final class TextViewHolder extends e0_2 {
    public final TextView textView;

    public TextViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
