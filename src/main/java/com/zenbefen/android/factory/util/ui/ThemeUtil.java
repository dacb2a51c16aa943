/*
 * Gives views their look: drawables by resource id or by name, pressed or selected state
 * selectors, rounded solid or outlined backgrounds, asset bitmaps, GIFs and the app font. Two
 * pieces of static state are cached: drawable ids found by name, and the loaded Typeface.
 * initTheme drops both, so later calls look them up again. The no-argument methods take their
 * resources from CoreUtils.getContext().
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Drawables and backgrounds of the app's look: images from resources or assets, state selectors,
 * rounded solid or outlined backgrounds, and the app font.
 */
public class ThemeUtil {
    private static final String TAG = "ThemeUtil";

    /** Drawable ids found by name, so each name is looked up once. */
    private static final Map<String, Integer> drawableIds = new HashMap<>();
    /**
     * Loaded on the first setTextFont call and reused for every view after that. It stays null
     * while loading fails.
     */
    private static Typeface font;

    /**
     * Starts the look from the app's own resources: forgets the looked-up names and the font.
     */
    public static void initTheme() {
        drawableIds.clear();
        font = null;
    }

    private static Context context() {
        return CoreUtils.getContext();
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /**
     * The drawable resource with that name, or null.
     */
    public static Drawable getDrawable(String name) {
        Context context = context();
        Integer id = drawableIds.get(name);
        if (id == null) {
            // getIdentifier returns 0 when there is no such drawable. The 0 is cached too, so a
            // missing name is looked up only once and then gives null.
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            drawableIds.put(name, id);
        }
        return id != 0 ? ContextCompat.getDrawable(context, id) : null;
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setImageResource(Context context, ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setBackground(Context context, View view, int resId) {
        setBackground(view, resId);
    }

    /**
     * A selector showing pressed (or, with selected, the selected state) over normal.
     */
    public static StateListDrawable getButtonSelector(int pressedResId, int normalResId, boolean selected) {
        return getButtonSelector(getDrawable(pressedResId), getDrawable(normalResId), selected);
    }

    public static StateListDrawable getButtonSelector(ColorDrawable pressed, ColorDrawable normal) {
        return getButtonSelector(pressed, normal, false);
    }

    /**
     * A StateListDrawable uses the first state set that matches. The empty set matches every
     * state, so the normal drawable has to be added last, or the pressed or selected one would
     * never show.
     */
    private static StateListDrawable getButtonSelector(Drawable pressed, Drawable normal, boolean selected) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{selected ? android.R.attr.state_selected : android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    public static GradientDrawable getDrawableOfSolide(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Rounded solid background that darkens while pressed.
     */
    public static void setSolideBg(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        StateListDrawable selector = new StateListDrawable();
        // The pressed drawable is the same shape in a colour 15% darker, built by darker().
        selector.addState(new int[]{android.R.attr.state_pressed}, getDrawableOfSolide(darker(color), radius));
        selector.addState(new int[]{}, getDrawableOfSolide(color, radius));
        view.setBackground(selector);
    }

    /**
     * Rounded solid background without a pressed state.
     */
    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        if (view != null) {
            view.setBackground(getDrawableOfSolide(color, radius));
        }
    }

    /**
     * Rounded outline of 1dp in the colour.
     */
    public static void setStrokeBg(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(radius);
        // The stroke width goes through Util.toDip(1), so the outline stays the same size on every
        // screen density, with a transparent fill inside.
        drawable.setStroke(Util.toDip(1), color);
        view.setBackground(drawable);
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the HSV value is scaled; hue, saturation and alpha stay the same. For example, a
        // value of 1.0 becomes 0.85, and black stays black.
        hsv[2] *= 0.85f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Shows the picture file at the asset path: as image of an ImageView, else as background.
     * sampleSize above 1 decodes it that many times smaller.
     */
    public static void setAssetsDrawable(Context context, View view, String assetPath, int sampleSize) {
        if (view == null || assetPath == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A size of 0 or less is clamped to 1, meaning full size. A size of 4 decodes about a
        // quarter of the width and the height.
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap bitmap;
        // try-with-resources closes the asset stream, even when decoding fails.
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.w(TAG, "no asset " + assetPath);
            return;
        }
        // decodeStream gives null for data it cannot decode, and then the view is left unchanged.
        if (bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /**
     * Plays the GIF resource in the image view.
     */
    public static void loadGif(Context context, ImageView view, int rawResId) {
        if (view != null) {
            // Glide.with(context) ties the load to that context's lifecycle. A null view is
            // skipped.
            Glide.with(context).asGif().load(rawResId).into(view);
        }
    }

    /**
     * The app font (asset named by R.string.font_path) when the app ships one.
     */
    public static void setTextFont(Context context, TextView view) {
        // When Variable.HAS_NEW_FONT is false, views keep their default typeface and no asset is
        // read.
        if (view == null || !Variable.HAS_NEW_FONT) {
            return;
        }
        if (font == null) {
            try {
                // createFromAsset throws a RuntimeException when the asset cannot be read. font
                // then stays null, so the next call tries again.
                font = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_path));
            } catch (RuntimeException e) {
                Log.w(TAG, "app font not readable");
                return;
            }
        }
        view.setTypeface(font);
    }
}
