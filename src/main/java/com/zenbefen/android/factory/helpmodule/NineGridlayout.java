/*
 * Lays out up to nine ImageData pictures as square ItemImage children in a grid, or as one wide
 * picture when there is a single item. setImagesData compares the new count with the previous
 * call's count and adds or removes children, parking removed views in a reuse queue. It flags
 * which slots need placing, then sizes the container, positions children by hand and loads the
 * images. onLayout is empty, so children move only through the explicit layout calls made here.
 * The single-picture size stays 0 until setImageParams runs.
 */
package com.zenbefen.android.factory.helpmodule;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NineGridlayout extends RelativeLayout {

    private static final String TAG = "NineGridlayout";
    /**
     * oldListData is the previous call's list, compared item by item when the count is unchanged.
     */
    private List<ImageData> oldListData, listData;
    /**
     * mDisplayedCount is the number of children shown, capped at 9; newViewCount keeps the full
     * list size.
     */
    private int mDisplayedCount;
    private int mPicSize;
    private int gap = Util.dip2px(5f); // 图片间距
    private int oldChildCount; // 原有数量
    private int newViewCount; // 传入的图片总数
    private int rows; // 显示图片的行数
    private int columns; // 显示图片的列数
    private int mOnePicImageWidth;// 只显示1张图片时候，图片的宽度
    private int mOnePicImageHeight;// 只显示1张图片时候，图片的高度

    // 9格图片的排列布局顺序，其中1代表着，当前的位置需要重新布局（改变大小或者位置）
    private static final int[] RELAYOUT_POSITION = new int[9];
    // 曾经使用过的imageView队列，数据更新时，可以重复利用。
    private LinkedList<ItemImage> mImageViewRepo = new LinkedList<>();

    // 计数TV的大小
    private static final int COUNT_TV_HEIGHT = 18;
    private static final int COUNT_TV_WIDTH = 40;
    private TextView mCountTv;// 计数图片数量的TV

    public NineGridlayout(Context context) {
        super(context);
        initCountTv(getContext());
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCountTv(getContext());
    }

    public void setImageParams(int gap) {
        this.gap = gap;
        // The single picture spans Variable.WIDTH minus 12dp on each side, with a height of 0.51
        // times that width. For example, 1080 px with 12dp = 36 px gives 1008 × 514.
        mOnePicImageWidth = Variable.WIDTH - Util.dip2px(12f) * 2;
        mOnePicImageHeight = (int) (0.51 * mOnePicImageWidth);
    }

    private void initCountTv(Context context) {
        // Styles the count label: 10sp white centred text on black at alpha 204 of 255.
        mCountTv = Util.getNewTextView(context);
        mCountTv.setPadding(5, 5, 5, 5);
        mCountTv.setTextSize(10f);
        mCountTv.setTextColor(Color.parseColor("#ffffff"));
        mCountTv.setGravity(Gravity.CENTER);
        mCountTv.setIncludeFontPadding(false);
        mCountTv.setBackgroundColor(Color.parseColor("#000000"));
        mCountTv.getBackground().setAlpha(204);
    }

    private View.OnClickListener mImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the slot index that updateImages stored with setPosition.
            final ItemImage iv = (ItemImage) v;
            picBrowser(iv.position);
        }
    };

    /**
     * 设置多张图片。
     */
    public void setImagesData(List<ImageData> listData) {
        // 无数据时清空图片
        if (listData == null || listData.isEmpty()) {
            // An empty or null list removes the previous oldChildCount images and shrinks the
            // container to 0 × 0. oldListData is left as it was.
            removeExtraImageView(oldChildCount);
            oldChildCount = 0;
            updateContainerSize(0, 0);
            return;
        }

        // 重置各位置的重新布局标记
        Arrays.fill(RELAYOUT_POSITION, 0);
        // RELAYOUT_POSITION is static, so every instance shares it; it is cleared at the start of
        // each call before slots are flagged.
        boolean invalidate = false, relayout = false;

        this.listData = listData;
        mDisplayedCount = newViewCount = listData.size();

        // 仅展示最大数量的图片
        if (mDisplayedCount > 9) {
            mDisplayedCount = 9;
        }

        int oldPicSize = mPicSize;
        // 计算图片边长：2张或4张时按两列计算，其余按三列计算
        mPicSize = (Variable.WIDTH - gap * 2
                - Util.dip2px(12f) * 2) / 3;

        // Two or four pictures use two columns, anything else uses three. With Variable.WIDTH
        // 1080, gap 15 and 12dp = 36 px, three columns give (1080-30-72)/3 = 326 and two columns
        // give (1080-15-72)/2 = 496.
        if (mDisplayedCount == 2 || mDisplayedCount == 4) {
            mPicSize = (Variable.WIDTH - gap
                    - Util.dip2px(12f) * 2) / 2;
        }

        // Three cases: more pictures than before add children, an equal count only compares the
        // data, and fewer pictures remove children. Going from 3 to 5 gives a difference of 2,
        // adds two children and flags slots 3 and 4.
        int diffViewCount = Math.abs(mDisplayedCount - oldChildCount);
        if (mDisplayedCount > oldChildCount) {
            // 从1张图过渡到多张图
            if (oldChildCount == 1) {
                // The first child still has the wide single-picture size, so it is made square and
                // re-placed.
                resizeFirstImage(false);
                RELAYOUT_POSITION[0] = 1;// 第一个图片需要动态布局
            }
            // The stubs are sized for a single picture only when exactly one will be shown, which
            // happens when coming from an empty grid.
            addStubImageView(diffViewCount, mDisplayedCount);

            invalidate = true;
            relayout = true;
            int beginPosition = oldChildCount;
            Arrays.fill(RELAYOUT_POSITION, beginPosition, mDisplayedCount, 1);

        } else if (mDisplayedCount >= oldChildCount) {
            // Layout is left alone here; images are reloaded only if some shown item differs by
            // equals.
            invalidate = checkIfImageDataChanged(listData, oldListData);
        } else if (mDisplayedCount < oldChildCount) {
            // 从多张图过渡到1张图
            if (mDisplayedCount == 1) {
                // The remaining child gets the wide single-picture size before the extra children
                // are removed.
                resizeFirstImage(true);
                RELAYOUT_POSITION[0] = 1;// 第一个图片需要动态布局
            }

            invalidate = true;
            relayout = true;
            // Children are removed from the end, so the first mDisplayedCount keep their slots.
            removeExtraImageView(diffViewCount);
        }

        // 图片边长变化时，保留的图片需要重新设置大小和位置
        if (mPicSize != oldPicSize && oldChildCount > 1 && mDisplayedCount > 1) {
            int keepCount = Math.min(oldChildCount, mDisplayedCount);
            for (int i = 0; i < keepCount; i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.height = params.width = mPicSize;
                child.setLayoutParams(params);
                RELAYOUT_POSITION[i] = 1;
            }
            relayout = true;
        }

        /**
         * 4张图时为两列布局，第三、四张图片的位置需要更新
         */
        if (oldChildCount == 4 || mDisplayedCount == 4) {
            // With two columns, slots 2 and 3 sit on the second row. In three columns slot 2 is
            // row 0, column 2, while with four pictures it is row 1, column 0.
            RELAYOUT_POSITION[2] = 1;
            RELAYOUT_POSITION[3] = 1;
        }

        if (relayout) {
            // rows and columns must be set first, because both the container sizing and the child
            // placement read them.
            generateChildrenLayout(mDisplayedCount);
            checkIfAdjustContainerSize();
            layoutChildrenView();
        }

        if (invalidate) {
            updateImages();
        }

        // Saved for the next call's comparisons.
        oldChildCount = mDisplayedCount;
        oldListData = listData;
    }

    /**
     * 检查是否有必要修改容器大小
     */
    private void checkIfAdjustContainerSize() {
        boolean needAdjust = false;
        int containerHeight;
        int containerWidth;
        if (mDisplayedCount == 1) {
            containerHeight = mOnePicImageHeight + getPaddingTop()
                    + getPaddingBottom();
            containerWidth = mOnePicImageWidth + getPaddingLeft()
                    + getPaddingRight();
        } else {
            // For five pictures, two rows of three at 326 px with gap 15 give a height of 667 and
            // a width of 1008, plus padding.
            containerHeight = mPicSize * rows + gap * (rows - 1)
                    + getPaddingTop() + getPaddingBottom();
            containerWidth = mPicSize * columns + gap * (columns - 1)
                    + getPaddingLeft() + getPaddingRight();
        }

        // 第一张图片大小变换，需要优先改变布局
        if (RELAYOUT_POSITION[0] == 1) {
            needAdjust = true;
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams.width != containerWidth
                    || layoutParams.height != containerHeight) {
                needAdjust = true;
            }
        }

        if (needAdjust) {
            updateContainerSize(containerWidth, containerHeight);
        }
    }

    /**
     * 调整容器大小
     *
     * @param w 宽
     * @param h 高
     */
    private void updateContainerSize(int w, int h) {
        // Writes into the existing params, so the view must already have layout params from its
        // parent.
        ViewGroup.LayoutParams containerParams = getLayoutParams();
        containerParams.height = h;
        containerParams.width = w;
        setLayoutParams(containerParams);
    }

    /**
     * 重置第一张图片大小
     *
     * @param isScale true 为单张图片尺寸，false 为九宫格尺寸
     */
    private void resizeFirstImage(boolean isScale) {
        // true applies the wide single-picture size, and false applies the square grid size.
        View child = getChildAt(0);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (isScale) {
            params.height = mOnePicImageHeight;
            params.width = mOnePicImageWidth;
        } else {
            params.height = params.width = mPicSize;
        }
        getChildAt(0).setLayoutParams(params);
    }

    /**
     * 重置第一张图片大小
     *
     * @param w 宽
     * @param h 高
     */
    private void resizeFirstImage(int w, int h) {
        // Explicit-size variant used by updateImages for the single picture.
        View child = getChildAt(0);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        params.width = w;
        params.height = h;
        getChildAt(0).setLayoutParams(params);
    }

    /**
     * 检查数据是否发生变化，如果不同，则需要重新绑定数据
     */
    private boolean checkIfImageDataChanged(List<ImageData> newList,
                                            List<ImageData> oldList) {
        // Reached only when the count equals the previous one, so both lists hold at least
        // mDisplayedCount items.
        for (int i = 0; i < mDisplayedCount; i++) {
            if (!newList.get(i).equals(oldList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param diffViewCount 新旧图片数量差
     * @param newItemCount  总的展示图片的数量
     */
    private void addStubImageView(int diffViewCount, int newItemCount) {
        // New views are appended after the existing children, so they take the next slot indexes.
        for (int i = 0; i < diffViewCount; i++) {
            addView(obtainImageView(newItemCount == 1));
        }
    }

    /**
     * 优先从复用池取，如果不存在，则重新创建ImageView
     *
     * @param resize 是否使用单张图片的尺寸
     */
    private ItemImage obtainImageView(boolean resize) {
        // Takes the most recently cached view first. A reused view keeps its old params object,
        // which is resized below.
        ItemImage imageView = mImageViewRepo.pollLast();
        LayoutParams params = null;
        if (imageView == null) {
            imageView = new ItemImage(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        params = (LayoutParams) imageView.getLayoutParams();
        if (params == null) {
            // LayoutParams here is RelativeLayout's, matching this container.
            params = new LayoutParams(mPicSize, mPicSize);
        }

        if (resize) {
            params.height = mOnePicImageHeight;
            params.width = mOnePicImageWidth;
        } else {
            params.height = params.width = mPicSize;
        }
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * 去除不需要的imageView
     *
     * @param diffViewCount 需要移除的图片数量
     */
    private void removeExtraImageView(int diffViewCount) {
        View child;
        // Walks back from the last child. For example, removing 2 of 5 removes children 4 and 3.
        // TextView children are removed but not counted or cached.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // remove extra image view
            if (diffViewCount == 0) {
                break;
            }
            child = getChildAt(i);
            removeViewAt(i);
            // cache Views
            if (!(child instanceof TextView)) {
                diffViewCount--;
                cacheImageView((ItemImage) child);
            }
        }
    }

    /**
     * 无效属性置空，保存到复用池
     */
    private void cacheImageView(ItemImage imageView) {
        // The bitmap is dropped before the view is queued, so a reused view never shows a stale
        // picture.
        imageView.setImageBitmap(null);
        mImageViewRepo.add(imageView);
    }

    private void layoutChildrenView() {
        if (mDisplayedCount == 1) {
            getChildAt(0).layout(0, 0, mOnePicImageHeight, mOnePicImageHeight);
            return;
        }

        int l, t, r, b;
        for (int i = 0; i < mDisplayedCount; i++) {
            int[] pos = findPosition(i);
            // Slot 4 in three columns is row 1, column 1, so with 326 px and gap 15 it lands at l
            // = 341 + left padding and t = 341 + top padding.
            l = (mPicSize + gap) * pos[1] + getPaddingLeft();
            t = (mPicSize + gap) * pos[0] + getPaddingTop();
            r = l + mPicSize;
            b = t + mPicSize;

            // 只布局需要重新布局的imageView
            if (RELAYOUT_POSITION[i] == 1) {
                getChildAt(i).layout(l, t, r, b);
            }
        }
    }

    /**
     * Scratch array reused by every findPosition call, so a result must be read before the next
     * call.
     */
    int[] position = new int[2];

    /**
     * Each shown child is cleared, given its image through ImageLoaderUtil, and tagged with its
     * slot index. A single picture also gets its wide bounds and container size here.
     */
    private void updateImages() {
        for (int i = 0; i < mDisplayedCount; i++) {
            View view = getChildAt(i);
            if (!(view instanceof ItemImage)) {
                continue;
            }
            ItemImage child = (ItemImage) view;
            child.clean();
            ImageData url = listData.get(i);
            if (mDisplayedCount == 1) {
                child.layout(0, 0, mOnePicImageWidth, mOnePicImageHeight);
                resizeFirstImage(mOnePicImageWidth, mOnePicImageHeight);// 通过此方法进行设置
                updateContainerSize(mOnePicImageWidth + getPaddingLeft() + getPaddingRight(), mOnePicImageHeight + getPaddingTop() + getPaddingBottom());
            }
            ImageLoaderUtil.loadingImg(getContext(), mDisplayedCount == 1 ? url.getUrl() : url.getUrl(), child);
            child.setPosition(i);
        }
    }

    /**
     * 通过图片的位置，决定其在容器中的位置
     *
     * @param childNum 图片的位置
     * @return int[] {行号，列号}
     */
    private int[] findPosition(int childNum) {
        // Scans the grid for the slot: with two columns, slot 3 gives row 1, column 1. A slot
        // outside rows × columns returns the array's previous contents.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    position[0] = i;// 行
                    position[1] = j;// 列
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 根据图片的数量确定行数和列数
     * 最多3列
     *
     * @param mChildrenCount 图片数量
     */
    private void generateChildrenLayout(int mChildrenCount) {
        // One to three pictures give one row, four give 2 × 2, five or six give 2 × 3, and seven
        // to nine give 3 × 3.
        if (mChildrenCount <= 3) {
            rows = 1;
            columns = mChildrenCount;
        } else if (mChildrenCount <= 6) {
            rows = 2;
            columns = 3;
            if (mChildrenCount == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    private void picBrowser(int curIndex) {
        final ArrayList<String> mListPicItem = new ArrayList<String>();
        for (ImageData url : listData) {
            mListPicItem.add(url.getUrl());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * ImageView that carries its slot index, set in updateImages.
     */
    static class ItemImage extends ImageView {

        int position;

        public ItemImage(Context context) {
            super(context);
        }

        void clean() {
            setImageBitmap(null);
        }

        void setPosition(int position) {
            this.position = position;
        }
    }
}
