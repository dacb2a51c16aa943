/*
 * Turns a press, slide and release on an image into record, cancel or finish calls on a
 * RecordButton, and turns that button's results back into this view's two listener interfaces.
 * Touches reach the recorder only while the view is long-clickable. Moves are handled here to
 * track whether the finger is off the view, and a release off the view is sent to the recorder as
 * a cancel instead of an up. Save path and record type are passed straight to the recorder, so set
 * them before the user presses.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Hold-to-record image button. The recording itself is done by a RecordButton this view hands its
 * touches to: pressing starts recording to the save path, releasing finishes it, and sliding the
 * finger off the button before releasing cancels it.
 */
public class RecordImageView extends ImageView {

    public interface OnStateChangedListener {
        void onStart();

        /** needCancel: the finger left the button, releasing now cancels the recording. */
        void onMove(boolean needCancel);

        void onFinish(String path, long duration);

        void onFailure();
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath);
    }

    private final RecordButton recorder;
    private OnStateChangedListener stateListener;
    private OnFinishedRecordListener finishedListener;
    /**
     * True while the current touch is off the view; reset on each press and read on release to
     * choose cancel over finish.
     */
    private boolean outside;

    public RecordImageView(Context context) {
        this(context, null);
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The RecordButton is not added to any layout here; it only receives the touches passed on
        // below.
        recorder = new RecordButton(context);
        recorder.setRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void onStart() {
                if (stateListener != null) {
                    stateListener.onStart();
                }
            }

            @Override
            public void onCancle() {
                if (stateListener != null) {
                    stateListener.onFailure();
                }
            }

            @Override
            public void onFinish(String filePath) {
                if (stateListener != null) {
                    // The state listener is called first and gets the time from getRecordTime; the
                    // finished listener then gets the same path.
                    stateListener.onFinish(filePath, recorder.getRecordTime());
                }
                if (finishedListener != null) {
                    finishedListener.onFinishedRecord(filePath);
                }
            }
        });
    }

    public void setSavePath(String path) {
        recorder.setSavePath(path);
    }

    /** RecordButton.AAC (3) records AAC, anything else AMR. */
    public void setRecordType(int recordType) {
        recorder.setRecordType(recordType);
    }

    /** Length of the last finished recording (ms). */
    public long getRecordTime() {
        return recorder.getRecordTime();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless long-click is enabled the view acts as a plain ImageView and nothing reaches the
        // recorder.
        if (!isLongClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                outside = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to this view, so e.g. y = -5 or x greater than the
                // width means the finger is off it.
                boolean nowOutside = event.getX() < 0 || event.getY() < 0
                        || event.getX() > getWidth() || event.getY() > getHeight();
                // onMove fires only when the finger crosses the edge, not on every move.
                if (nowOutside != outside && stateListener != null) {
                    stateListener.onMove(nowOutside);
                }
                outside = nowOutside;
                // Moves are consumed here and never passed to the recorder.
                return true;
            case MotionEvent.ACTION_UP:
                if (outside) {
                    // Released off the button: the recording is dropped.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    recorder.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        // Down, an up over the view and other actions go to the recorder, and its return value
        // decides whether this view keeps receiving the rest of the gesture.
        return recorder.onTouchEvent(event);
    }
}
