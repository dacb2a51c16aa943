/*
 * Callbacks a presenter uses to fill a photo-set screen: the set or a failure page, plus the
 * comment count and related sets.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.PhotosBean;

import java.util.ArrayList;

/**
 * A photo-set detail screen as the NewsDetailPresenter drives it.
 */
public interface IPhotoDetailView {
    /** The photo set arrived (from the cache when fromCache). */
    void showSuccessPage(PhotosBean bean, boolean fromCache);

    void showFailurePage();

    void setCommentCount(int commentCount);

    /** Photo sets related to the shown one. */
    void setPhotoRelateData(ArrayList<PhotosBean> beans);
}
