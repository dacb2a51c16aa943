/*
 * Supplies the shared background-color handling for the refresh headers: it keeps the kernel
 * handed over in onInitialized and asks that kernel to paint this header's background with the
 * stored color. setPrimaryColors may run before or after onInitialized. Before, it only stores the
 * color, which onInitialized then sends; after, it sends the new color at once.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.smartrefresh.api.RefreshHeader;
import com.zenbefen.android.factory.smartrefresh.api.RefreshKernel;
import com.zenbefen.android.factory.smartrefresh.internal.InternalAbstract;

/**
 * 刷新头部基类，负责请求绘制头部背景色
 * */
public class SmartRecyclerViewExtendBaseHeader extends InternalAbstract implements RefreshHeader {
    /**
     * Null until onInitialized runs, which is why setPrimaryColors checks it before use.
     */
    protected RefreshKernel mRefreshKernel;
    /**
     * Holds 0, the int default, until setPrimaryColors supplies a first color.
     */
    protected int mBackgroundColor;

    protected SmartRecyclerViewExtendBaseHeader(@NonNull Context context) {
        this(context,null);
    }

    protected SmartRecyclerViewExtendBaseHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected SmartRecyclerViewExtendBaseHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // An empty call leaves the color unchanged, and any colors after the first are ignored.
        if (colors.length > 0) {
            mBackgroundColor = colors[0];
            if (mRefreshKernel != null) {
                mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
            }
        }
    }
}
