/*
 * Row holder that looks up child views by id on first use and caches them in a SparseArray, so
 * later binds skip findViewById. Every setter goes through retrieveView and does nothing when the
 * id is missing from the row or the view is of the wrong kind, so a layout that lacks an optional
 * view can share the same binding code.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Holder that finds the views of its row by id once and keeps them.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to view. Only hits are stored, so an id that is not in the row is searched for
     * again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /** The row view; subclasses may set it again (it hides the final field of ViewHolder). */
    public View itemView;

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * The cast to T is unchecked: asking for the wrong type fails with ClassCastException where
     * the caller assigns the result, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // Searches from this class's itemView field, so a subclass that replaces it changes
            // where new lookups go, while views already cached stay as they are.
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public void setTextView(int viewId, String text) {
        View view = retrieveView(viewId);
        // A null text is shown as an empty string rather than passed on.
        if (view instanceof TextView) {
            ((TextView) view).setText(text == null ? "" : text);
        }
    }

    public void setTextView(int viewId, String text, int textColor) {
        // Sets the text first; the second lookup hits the cache, so the colour lands on the same
        // view.
        setTextView(viewId, text);
        View view = retrieveView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
        }
    }

    /** Loads the picture at url into the image view, asking for the given size. */
    public void setImageView(int viewId, String url, int width, int height) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ImageLoaderUtil.loadingImg(view.getContext(), url, (ImageView) view, width, height);
        }
    }

    /** As above, with a placeholder image while loading or without a url. */
    public void setImageView(int viewId, String url, int width, int height, int placeholder) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ImageLoaderUtil.loadingImg(view.getContext(), url, (ImageView) view, placeholder, width, height);
        }
    }

    public void setImageResource(int viewId, int resId) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setVisibility(int viewId, int visibility) {
        View view = retrieveView(viewId);
        // A missing view is ignored rather than failing.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(int viewId, boolean visible) {
        // false maps to GONE, not INVISIBLE, so the view also gives up its space in the layout.
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /** Same as setVisibility(int, boolean); the misspelt name is the one item views call. */
    public void setVisibiity(int viewId, boolean visible) {
        setVisibility(viewId, visible);
    }
}
