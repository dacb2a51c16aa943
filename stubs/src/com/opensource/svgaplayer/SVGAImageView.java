package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer's SVGAImageView: an ImageView that plays an SVGA drawable. The stand-in
 * drawable has no frames, so startAnimation plays nothing, isAnimating stays false and the
 * callback gets no event; stopAnimation clears the drawable when asked to.
 */
public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private boolean clearsAfterStop = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
        if (clearsAfterStop) {
            setImageDrawable(null);
        }
    }

    public boolean isAnimating() {
        return false;
    }
}
