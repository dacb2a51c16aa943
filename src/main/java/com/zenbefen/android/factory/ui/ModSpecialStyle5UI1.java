/*
 * Text-only row of a special's list. It inflates its layout and relies on the base for binding and
 * taps; imgWidth and imgHeight stay 0.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modspecial5.R;

/**
 * Text row: title and brief, no picture.
 */
public class ModSpecialStyle5UI1 extends ModSpecialStyle5BaseUI {

    public ModSpecialStyle5UI1(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.special5_detail_item1, viewGroup, false));
    }
}
