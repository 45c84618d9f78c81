/*
 * Drag callback that lets a DrawerLayout's drawer on one edge be dragged open or shut. Captures
 * are allowed only for unlocked drawer views matching edgeGravity. Horizontal positions are
 * clamped between fully hidden and fully shown, while vertical movement stays at the child's
 * current top. As the view moves, its visible fraction is passed to the layout as the drawer
 * offset; on release the helper settles the drawer fully open or fully closed. dragHelper must be
 * set before an edge touch, drag-state change or release reaches this callback, because those
 * paths dereference it.
 */
package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.billing2.TaskRunner;
import app.parcel.LazyFactory;
import widget.DragHelper;

public final class DrawerDragCallback extends LazyFactory {
    public final DrawerLayout drawerLayout;
    /**
     * Assigned from outside after construction; it is null until then.
     */
    public DragHelper dragHelper;
    public final int edgeGravity;
    /**
     * Posted 160 ms after each edge drag state change.
     */
    public final TaskRunner settleRunnable;

    public DrawerDragCallback(DrawerLayout drawerLayout, int edgeGravity) {
        super(17);
        this.drawerLayout = drawerLayout;
        this.settleRunnable = new TaskRunner(this, 22);
        this.edgeGravity = edgeGravity;
    }

    @Override // app.parcel.LazyFactory
    public final int clampViewPositionHorizontal(int left, View child) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // Left-gravity (3) drawer: left is clamped to the range from -width (hidden) to 0 (shown);
        // for example, width 300 and left 50 give 0.
        if (drawerLayout.checkDrawerViewAbsoluteGravity(3, child)) {
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }
        // Right drawer: left is clamped to the range from parent width minus child width up to
        // parent width; for example, parent 1080 and child 300 give 780 to 1080.
        int width = drawerLayout.getWidth();
        return Math.max(width - child.getWidth(), Math.min(left, width));
    }

    @Override // app.parcel.LazyFactory
    public final int clampViewPositionVertical(int top, View child) {
        // Returning the current top keeps every drag purely horizontal.
        return child.getTop();
    }

    @Override // app.parcel.LazyFactory
    public final boolean canCaptureView(int pointerId, View view) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // A lock mode of 0 is unlocked, so a locked drawer or a drawer on the other edge is never
        // captured.
        return DrawerLayout.isDrawerView(view) && drawerLayout.checkDrawerViewAbsoluteGravity(this.edgeGravity, view) && drawerLayout.getDrawerLockMode(view) == 0;
    }

    @Override // app.parcel.LazyFactory
    public final void onEdgeDragStateChanged(int state) {
        TaskRunner settleRunnable = this.settleRunnable;
        this.drawerLayout.postDelayed(settleRunnable, 160L);
    }

    @Override // app.parcel.LazyFactory
    public final void onEdgeTouched(int edgeFlags, int pointerId) {
        View drawer;
        DrawerLayout drawerLayout = this.drawerLayout;
        // Bit 1 of the edge flags selects the left drawer; any other edge falls through to the
        // right drawer (5).
        if ((edgeFlags & 1) == 1) {
            drawer = drawerLayout.findDrawerWithGravity(3);
        } else {
            drawer = drawerLayout.findDrawerWithGravity(5);
        }
        // An absent or locked drawer produces no capture.
        if (drawer != null && drawerLayout.getDrawerLockMode(drawer) == 0) {
            this.dragHelper.captureChildView(pointerId, drawer);
        }
    }

    @Override // app.parcel.LazyFactory
    public final int getViewHorizontalDragRange(View child) {
        // Children that are not drawers report zero horizontal range.
        return DrawerLayout.isDrawerView(child) ? child.getWidth() : 0;
    }

    @Override // app.parcel.LazyFactory
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        ((LayoutParams) capturedChild.getLayoutParams()).peeking = false;
        // Close the drawer on the opposite edge.
        int otherGravity = 3;
        // otherGravity starts as left and changes to right only when this callback handles the
        // left edge.
        if (this.edgeGravity == 3) {
            otherGravity = 5;
        }
        DrawerLayout drawerLayout = this.drawerLayout;
        View otherDrawer = drawerLayout.findDrawerWithGravity(otherGravity);
        if (otherDrawer != null) {
            drawerLayout.closeDrawer(otherDrawer, true);
        }
    }

    @Override // app.parcel.LazyFactory
    public final void onViewDragStateChanged(int state) {
        // Passes the new drag state to the layout together with the helper's captured view.
        View captured = this.dragHelper.capturedView;
        drawerLayout.updateDrawerState(state, captured);
    }

    @Override // app.parcel.LazyFactory
    public final void onViewPositionChanged(View changedView, int left, int top) {
        int width = changedView.getWidth();
        // For a left drawer the visible width is left plus width; for example, width 300 at left
        // -150 gives 150 and an offset of 0.5. For a right drawer it is parent width minus left,
        // so 1080 - 930 = 150 gives the same offset.
        float visibleWidth = (left + width);
        DrawerLayout drawerLayout = this.drawerLayout;
        if (!drawerLayout.checkDrawerViewAbsoluteGravity(3, changedView)) {
            visibleWidth = drawerLayout.getWidth() - left;
        }
        float offset = visibleWidth / width;
        drawerLayout.setDrawerViewOffset(changedView, offset);
        // At offset 0 the drawer becomes INVISIBLE (4); any other offset makes it VISIBLE (0).
        changedView.setVisibility(offset == 0.0f ? 4 : 0);
        drawerLayout.invalidate();
    }

    @Override // app.parcel.LazyFactory
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        int left;
        DrawerLayout drawerLayout = this.drawerLayout;
        float onScreen = ((LayoutParams) releasedChild.getLayoutParams()).onScreen;
        int childWidth = releasedChild.getWidth();
        // Settle open when flung toward the open side or when more than half visible.
        if (drawerLayout.checkDrawerViewAbsoluteGravity(3, releasedChild)) {
            // For example, xvel 0 with onScreen 0.6 settles at 0 (open), while any negative xvel
            // settles at -childWidth (closed).
            left = xvel > 0.0f || (xvel == 0.0f && onScreen > 0.5f) ? 0 : -childWidth;
        } else {
            int parentWidth = drawerLayout.getWidth();
            // A right drawer opens at parentWidth - childWidth; for example, 1080 - 300 = 780.
            // Otherwise it closes at parentWidth.
            left = xvel < 0.0f || (xvel == 0.0f && onScreen > 0.5f) ? parentWidth - childWidth : parentWidth;
        }
        this.dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
        drawerLayout.invalidate();
    }
}
