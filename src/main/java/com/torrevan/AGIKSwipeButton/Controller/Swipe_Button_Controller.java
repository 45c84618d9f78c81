/*
 * A SeekBar used as a swipe-to-confirm control. A drag must start on the thumb and is then handled
 * by the SeekBar. On release, progress above 85 notifies the listener, and the bar always snaps
 * back to 0. setThumb keeps the drawable so the touch handler can hit-test against it.
 */
package com.torrevan.AGIKSwipeButton.Controller;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import swipe.OnSwipeListener;

import helper.EventHelper;

import java.util.Objects;

public class Swipe_Button_Controller extends AppCompatSeekBar
{
    public Drawable thumb;
    public helper.EventHelper eventHelper;
    public swipe.OnSwipeListener listener;

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent)
    {
        Rect bounds;
        // Action 0 is ACTION_DOWN. A press outside the thumb returns false, so the view ignores
        // the rest of that gesture and only drags that begin on the thumb move the bar.
        if (motionEvent.getAction() == 0)
        {
            bounds = thumb.getBounds();
            if (!bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY()))
            {
                return false;
            }
            // Keeps a scrolling parent from taking the horizontal drag over in the middle of the
            // swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            super.onTouchEvent(motionEvent);
        }
        else if (motionEvent.getAction() == 1)
        {
            // progress past which the swipe counts as completed
            if (getProgress() > 85)
            {
                Objects.requireNonNull(eventHelper);
                if (listener != null)
                {
                    Objects.requireNonNull(eventHelper);
                    listener.onSwiped();
                    Objects.requireNonNull(eventHelper);
                }
            }

            // This runs on every release, so an incomplete swipe springs back. For example,
            // releasing at 60 fires nothing and resets to 0.
            getParent().requestDisallowInterceptTouchEvent(false);
            setProgress(0);
        }
        else
        {
            super.onTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    public void setThumb(Drawable drawable)
    {
        // Stored so that onTouchEvent can test the ACTION_DOWN point against the thumb's bounds.
        thumb = drawable;
        super.setThumb(drawable);
    }

    public Swipe_Button_Controller(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    public Drawable getThumb()
    {
        return super.getThumb();
    }
}
