/*
 * Contract for a pinch-scale detector that takes touch events and reports focus, spans and scale
 * factor.
 */
package com.example.admin.edito.blur.android;

import android.view.MotionEvent;

public interface IScaleGestureDetector {

    float getFocusX();

    float getFocusY();

    float getCurrentSpan();

    float getPreviousSpan();

    float getScaleFactor();

    boolean isInProgress();

    boolean onTouchEvent(MotionEvent event);
}
