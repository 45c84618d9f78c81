/*
 * Fills a view outline from a ShapeableImageView. When i is null the outline is left untouched.
 * Otherwise h is built from i on first use and then reused, and the rounded rect b becomes h's
 * bounds before h writes the outline.
 */
package ui.shape;

import Q5.i_2;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final Rect bounds = new Rect();
    public final ShapeableImageView shapeView;

    public ShapeOutlineProvider(ShapeableImageView shapeableImageView) {
        this.shapeView = shapeableImageView;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView shapeableImageView = this.shapeView;
        if (shapeableImageView.i == null) {
            return;
        }
        if (shapeableImageView.h == null) {
            shapeableImageView.h = new i_2(this.shapeView.i);
        }
        RectF shapeBounds = this.shapeView.b;
        // Each edge rounds to the nearest integer, for example 10.4 to 10 and 10.6 to 11, into the
        // reused Rect.
        shapeBounds.round(this.bounds);
        this.shapeView.h.setBounds(this.bounds);
        this.shapeView.h.getOutline(outline);
    }
}
