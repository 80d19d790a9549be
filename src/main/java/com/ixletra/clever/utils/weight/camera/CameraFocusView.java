/*
 * Draws nothing and passes every touch event to two detectors, a GestureDetector for taps and a
 * ScaleGestureDetector for pinches, which report through one listener. The listener may be null,
 * and then gestures are still consumed but nothing is reported.
 */
package com.ixletra.clever.utils.weight.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Transparent layer over the camera preview: a tap asks for focus at that point, a pinch asks for
 * one zoom step per 5% of spread or squeeze.
 */
public class CameraFocusView extends View {

    private OnCameraPreViewListener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public interface OnCameraPreViewListener {
        void previewFocus(float x, float y);

        void zoom(boolean isZoomIn);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.previewFocus(e.getX(), e.getY());
                }
                // Consumes the tap even when no listener is set.
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the finger spread relative to the last time onScale returned true;
                // spreading 100 px to 106 px gives 1.06 and one zoom-in, while 103 px gives 1.03
                // and no step.
                float factor = detector.getScaleFactor();
                // Returning false lets the factor keep growing until it passes a step.
                if (factor > 0.95f && factor < 1.05f) {
                    return false;
                }
                if (listener != null) {
                    // Below 0.95, a squeeze, this passes false and asks to zoom out.
                    listener.zoom(factor > 1);
                }
                return true;
            }
        });
    }

    public void setOnCameraPreViewListener(OnCameraPreViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; the scale detector goes first, and neither return value
        // is checked.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Claiming the down event is what keeps later move and up events coming here.
        return true;
    }
}
