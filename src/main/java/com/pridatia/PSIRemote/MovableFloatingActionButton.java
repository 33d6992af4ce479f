/*
 * A single onTouchEvent override consumes the gesture. On down it stores the raw pointer position
 * and the offset from pointer to view; on move it ignores motion inside the touch slop until the
 * slop is first exceeded, then moves the view with the pointer. On up it clicks only when no drag
 * happened. For example, with a slop of 8 px, a finger that drifts 5 px and lifts counts as a tap.
 */
package com.pridatia.PSIRemote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Floating button the user can drag anywhere inside its parent. A touch that moves less than the
 * system touch slop is a tap and goes to the OnClickListener.
 */
public class MovableFloatingActionButton extends FloatingActionButton {

    /**
     * dX and dY are view position minus pointer position at down. Example: a button at x=100
     * touched at raw x=130 gives dX=-30, so the pointer at 200 puts the button at x=170.
     */
    private float downRawX, downRawY, dX, dY;
    private boolean dragging;

    public MovableFloatingActionButton(Context context) {
        super(context);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dX = getX() - downRawX;
                dY = getY() - downRawY;
                // Reset on each new touch, so an earlier drag never suppresses this gesture's
                // click.
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The slop test applies only before the first drag; after that, even 1 px moves
                // the button.
                if (!dragging && Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                    return true;
                }
                dragging = true;
                // Clamp example: a parent 1080 wide and a button 168 wide keep x between 0 and
                // 912.
                View parent = (View) getParent();
                // Kept inside the parent, so the button cannot be dragged off the screen.
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), event.getRawX() + dX)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), event.getRawY() + dY)));
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // performClick runs the OnClickListener only for a touch that never left the
                    // slop.
                    performClick();
                }
                return true;
            // A cancelled gesture neither clicks nor moves the button back; it stays where it was
            // dragged.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
