/*
 * Shows one drawable through an image matrix built from two parts: baseMatrix fits and centres the
 * drawable in the padded view, and zoomMatrix holds the user's scale and pan on top. Touch events
 * feed a ScaleGestureDetector for pinches and a GestureDetector for taps, double taps and drags;
 * each change updates zoomMatrix and then calls applyMatrix, which rebuilds the drawn matrix and
 * pulls the image back against the edges. resetMatrix runs whenever the drawable or the view size
 * changes.
 */
package com.zenbefen.android.widget.fimg.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;

/**
 * Image view with pinch and double-tap zoom (1x to 4x, fitted and centred at 1x) and dragging
 * while zoomed. A single tap alternates between asking for the controls to hide and to show.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Product of baseMatrix and zoomMatrix, handed to setImageMatrix and rebuilt in full on every
     * applyMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnImageViewShowListener showListener;
    private OnImageViewHideListener hideListener;
    /**
     * Starts true, so the first single tap asks the listener to hide the controls.
     */
    private boolean controlsShown = true;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent report it handled, so the
                // view keeps receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                controlsShown = !controlsShown;
                if (controlsShown) {
                    if (showListener != null) {
                        showListener.show();
                    }
                } else if (hideListener != null) {
                    hideListener.hide();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // At 1x the factor is 2/1 and zooms to 2x around the tap; at 3x it is 1/3 and
                // returns to 1x. The 1.01 margin absorbs float rounding left after zooming back.
                zoomBy((scale > 1.01f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= 1.01f) {
                    // At 1x a drag leaves zoomMatrix alone and reports the scroll as not consumed.
                    return false;
                }
                // Moves opposite to the scroll distance so the image follows the finger;
                // applyMatrix then clamps it.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnImageViewShowListener(OnImageViewShowListener listener) {
        this.showListener = listener;
    }

    public void setOnImageViewHideListener(OnImageViewHideListener listener) {
        this.hideListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (baseMatrix != null) {
            // null only while ImageView's own constructor sets an XML src.
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector is called first so it always sees the event, even when the scale
        // detector already handled it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (getScale() > 1.01f && getParent() != null) {
            // While zoomed the drag belongs to the image, not to a pager around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    private float getScale() {
        // Only uniform scales are posted to zoomMatrix, so MSCALE_X is the zoom level.
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the resulting zoom to 1x through 4x and rescales the factor to match: at 3x a
        // factor of 2 becomes 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Fits the drawable inside the view, centred, and drops any zoom.
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        zoomMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a laid-out size or a drawable of known size, baseMatrix stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole drawable fits, then centres it: 2000 by 1000 in
            // a 1000 by 1000 view becomes 1000 by 500 with its top at 250.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the zoomed image from leaving gaps at the edges it is wider or taller than the view.
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            if (rect.width() <= width) {
                // A side no larger than the view is centred: width 600 at left 100 in a view 1000
                // wide gives dx = 200 - 100 = 100.
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                // A larger side is pushed back so no gap shows at the left or right edge.
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction goes into zoomMatrix too, so later gestures start from the clamped
            // position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
