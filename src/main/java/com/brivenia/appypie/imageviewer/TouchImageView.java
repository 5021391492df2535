/*
 * Lets the user pinch an image between 1x and 4x and drag it while zoomed. A ScaleGestureDetector
 * drives onScale, and touch moves drive translation; both edit the zoom matrix and scale. apply
 * then combines a centred fit-to-view matrix with zoom and installs it. ExtendedViewPager reads
 * getCurrentZoom to decide whether a drag belongs to the image or turns the page.
 */
package com.brivenia.appypie.imageviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can pinch to zoom (1x to 4x) and drag while zoomed.
 */
public class TouchImageView extends ImageView {
    /**
     * Holds pinch and drag changes in view coordinates, applied after the fit; nothing here resets
     * it.
     */
    private final Matrix zoom = new Matrix();
    private final PointF last = new PointF();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the total scale to 1..4 and turns it back into a step. At scale 3 with a
                // gesture factor of 2, 6 is clamped to 4, so factor is 4/3 and scale ends at 4.
                float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= factor;
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Remembering the down point gives the first move a reference. Drags pan only when zoomed
        // past 1x and no pinch is in progress, so a pinch does not also pan.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            last.set(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !detector.isInProgress()) {
            zoom.postTranslate(event.getX() - last.x, event.getY() - last.y);
            last.set(event.getX(), event.getY());
            apply();
        }
        // Returning true keeps the following move events coming to this view.
        return true;
    }

    private void apply() {
        setScaleType(ScaleType.MATRIX);
        Matrix fit = new Matrix();
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            float s = Math.min((float) getWidth() / getDrawable().getIntrinsicWidth(),
                    (float) getHeight() / getDrawable().getIntrinsicHeight());
            fit.setScale(s, s);
            fit.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * s) / 2,
                    (getHeight() - getDrawable().getIntrinsicHeight() * s) / 2);
        }
        // postConcat applies zoom after the fit, so pinch focus points and drag offsets work in
        // view pixels.
        fit.postConcat(zoom);
        setImageMatrix(fit);
    }
}
