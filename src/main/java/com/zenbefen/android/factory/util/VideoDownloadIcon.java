/*
 * Shows a download image by default while still letting a layout set its own. The two shorter
 * constructors chain into the three-argument one, so the default applies however the view is
 * created.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenbefen.android.factory.compbase.R;

/**
 * The download button of an audio/video player: a download icon the player sets a click
 * listener on.
 */
public class VideoDownloadIcon extends ImageView {

    public VideoDownloadIcon(Context context) {
        this(context, null);
    }

    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDownloadIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A drawable set through the layout's src attribute is kept, and only an empty view gets
        // the default icon.
        if (getDrawable() == null) {
            setImageResource(R.drawable.mix_footer_download);
        }
    }
}
