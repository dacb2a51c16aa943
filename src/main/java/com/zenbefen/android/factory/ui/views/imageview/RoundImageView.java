/*
 * RoundedImageView under a project name with nothing added. Only the two basic constructors are
 * provided, so inflation uses the attribute constructor.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ImageView with rounded corners (radius from the layout or setCornerRadius).
 */
public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
