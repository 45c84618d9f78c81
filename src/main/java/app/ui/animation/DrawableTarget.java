/*
 * Forwards drawable callbacks to a view and picks the action by kind. When a drawable is prepared,
 * kind 2 tints it with the colour for the view's current state. When a drawable is ready, kind 0
 * makes the indicator determinate and applies its stored progress again, kind 1 restores its
 * stored visibility, and other kinds apply the whole tint list. Clearing does nothing.
 */
package app.ui.animation;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.graphics.DrawableCallback;
import app.ui.widget.TintedView;

// Kinds 0 and 1 act on a progress indicator, any other kind on a tinted view.
public class DrawableTarget {
	
	private final View view;
	public DrawableCallback target;
	private final int kind;
	
	public DrawableTarget(View view, int kind) {
		this.kind = kind;
		this.view = view;
	}
	
	public void onDrawablePrepared(Drawable resource) {
		// Only kind 2 acts here; kinds 3 and above get the tint list in onDrawableReady but
		// nothing at this step.
		switch (kind) {
			case 2:
				TintedView tintedView = (TintedView) view;
				ColorStateList colorStateList = tintedView.tintList;
				if (colorStateList != null) {
					// Uses the colour for the view's current state and falls back to the list's
					// default colour.
					resource.setTint(colorStateList.getColorForState(tintedView.tintState, colorStateList.getDefaultColor()));
				}
				break;
		}
	}

	public final void onDrawableReady(Drawable resource) {
		switch (kind) {
			case 0: {
				ProgressIndicator progressIndicator = (ProgressIndicator) view;
				progressIndicator.setIndeterminate(false);
				progressIndicator.applyProgress(progressIndicator.storedProgress);
				break;
			}
			case 1: {
				ProgressIndicator progressIndicator = (ProgressIndicator) view;
				// Skipped while a mode change is pending, so visibility is left for that change to
				// decide.
				if (!progressIndicator.modeChangePending) {
					progressIndicator.setVisibility(progressIndicator.storedVisibility);
				}
				break;
			}
			default: {
				ColorStateList colorStateList = ((TintedView) view).tintList;
				if (colorStateList != null) {
					// Sets the whole list, so the drawable follows later state changes, unlike the
					// single colour set when it is prepared.
					resource.setTintList(colorStateList);
				}
				break;
			}
		}
	}

	public final void onDrawableCleared(Drawable drawable) {}
}
