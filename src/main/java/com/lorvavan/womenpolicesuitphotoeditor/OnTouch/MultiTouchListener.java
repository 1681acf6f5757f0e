package com.lorvavan.womenpolicesuitphotoeditor.OnTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with a two-finger pinch.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * The last touch point, in view coordinates, and the last distance between the first two
     * fingers.
     */
    private float lastX, lastY, lastSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Taken when a finger joins, so the first pinch move scales from here and does not
                // jump.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Scales by the span ratio since the last move. At scale 1, a span going from
                    // 100 to 200 gives 2.
                    float scale = view.getScaleX() * span / lastSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    lastSpan = span;
                } else {
                    // Touch points are in the view's own scaled coordinates, and the finger
                    // stays on the same point of the view while it moves.
                    view.setTranslationX(view.getTranslationX() + (event.getX() - lastX) * view.getScaleX());
                    // A down at 10,10 and then a move to 40,30 at scale 1 shift the view by 30 and
                    // 20.
                    view.setTranslationY(view.getTranslationY() + (event.getY() - lastY) * view.getScaleY());
                }
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        // Only the first two pointers count, whatever the number of fingers down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
