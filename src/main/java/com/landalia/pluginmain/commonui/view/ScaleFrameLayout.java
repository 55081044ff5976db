/*
 * Shrinks the whole layout to 95% on touch down and restores it on up or cancel, each over 100 ms,
 * while scaling is on. Touches still pass to children unchanged.
 */
package com.landalia.pluginmain.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A card that shrinks a little while pressed, when scaling is on.
 */
public class ScaleFrameLayout extends FrameLayout {

    private static final float PRESSED_SCALE = 0.95f;
    private boolean scaleable = true;

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleable(boolean scaleable) {
        this.scaleable = scaleable;
        // Turning scaling off snaps the scale back to 1 so a card is not left shrunk mid-press.
        if (!scaleable) {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hooking dispatch rather than onTouchEvent means the press shows even when a child
        // consumes the touch.
        if (scaleable) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    break;
                default:
                    break;
            }
        }
        // Always forwarded, so scaling never consumes or changes the event.
        return super.dispatchTouchEvent(event);
    }
}
