/*
 * A square SurfaceView prize wheel that draws one arc and one rotated icon per item on a
 * background thread. setIcons fixes the item count and icon box size, and surfaceCreated builds
 * the paints and arc bounds and then starts the render thread, which redraws about every 50 ms
 * while mSpeed is nonzero. luckyStart picks a random constant speed. luckyEnd zeroes mStartAngle
 * and enables deceleration of 1 degree per frame, so the wheel stops inside the requested sector,
 * and at rest draw notifies the listener. mSpeed, mStartAngle and isShouldEnd are written from the
 * caller's thread and read on the render thread.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenbefen.android.factory.shakebase.R;

/**
 * Implements the surface callbacks and Runnable so that the wheel object itself drives its drawing
 * thread.
 */
public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder mHolder;
    // 与SurfaceHolder绑定的Canvas
    private Canvas mCanvas;
    private Thread t;
    /**
     * Cleared in surfaceDestroyed, which lets the loop in run finish after its current frame.
     */
    private boolean isRunning;

    private String[] mStrs;
    public Bitmap[] mImgsBitmap;

    private Bitmap mBgBitmap, mBgBitmap2, mBgStartBitmap;
    /**
     * Flipped on every drawn frame by drawBg to alternate the two backgrounds; it is separate from
     * the isStart() method, which reports mSpeed.
     */
    private boolean isStart;

    private int mItemCount;
    /**
     * draw reads mColors[i] for each item, so any array passed to setColors needs at least
     * mItemCount entries; the default has 14.
     */
    private int[] mColors = new int[]{0XFFFED504, 0XFFFEC109, 0XFFFED504, 0XFFFEC109, 0XFFFED504, 0XFFFEC109, 0XFFFED504, 0XFFFEC109,
            0XFFFED504, 0XFFFEC109, 0XFFFED504, 0XFFFEC109, 0XFFFED504, 0XFFFEC109};//颜色;
    /**
     * Integer division before halving: 6 items give halfAngle 30 and roateAngle 120, while 8 items
     * give 45/2 = 22.
     */
    private float halfAngle, roateAngle;

    private int mRadius;// 整个圆形的直径：宽高较小值 - padding

    /**
     * 绘制奖项的范围
     */
    private RectF mRange = new RectF();

    private Paint mArcPaint;// 绘制圆弧的画笔
    private Paint mTextPaint;// 绘制文本的画笔
    private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            20, getResources().getDisplayMetrics());

    private int mPadding;// 整体padding

    /**
     * 转盘的中心位置
     */
    private int mCenter;//圆心

    private int width;
    private int height;
    /**
     * Degrees added to every arc's start angle, advanced by mSpeed on each drawn frame.
     */
    private volatile float mStartAngle = 0;

    private double mSpeed;//速度
    /**
     * While false, the wheel keeps a constant speed; luckyEnd sets it so that draw subtracts 1 per
     * frame.
     */
    private boolean isShouldEnd;

    /**
     * 根据参数初始化数据
     *
     * @param context
     * @param attrs
     */
    public LuckyPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = getHolder();
        // Drawing begins only after surfaceCreated runs through this callback.
        mHolder.addCallback(this);
        mBgBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shakeradiovisor_lackypan_bg);
        mBgBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.shakeradiovisor_lackypan_bg2);
        mBgStartBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shakeradiovisor_turn_start);
        // Together with the translucent format, this places the surface above the window so the
        // uncovered corners show the content beneath.
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        // 可获得焦点
        setFocusableInTouchMode(true);
        // 保持屏幕常亮
        setKeepScreenOn(true);
    }

    public LuckyPanView(Context context) {
        this(context, null);
    }


    public void setText(String[] strs) {
        mStrs = strs;
    }

    public void setIcons(Bitmap[] bitmap) {
        mImgsBitmap = bitmap;
        if (mImgsBitmap != null && mImgsBitmap.length > 0) {
            // The icon array, not mStrs, sets the number of sectors.
            mItemCount = mImgsBitmap.length;
            halfAngle = (360 / mItemCount) / 2;
            roateAngle = (360 / mItemCount) / 2 + 90;
            setImgWidthAndHeight(mItemCount);
        }
        // Called on the caller's thread; before the surface exists lockCanvas gives null and draw
        // returns without drawing.
        draw();
    }

    private void setImgWidthAndHeight(int mItemCount) {
        // Icon box side in pixels per item count; any count other than 4, 6 or 8 uses 140.
        switch (mItemCount) {
            case 4:
                width = 280;
                height = 280;
                break;
            case 6:
                width = 240;
                height = 240;
                break;
            case 8:
                width = 200;
                height = 200;
                break;
            default:
                width = 140;
                height = 140;
                break;
        }
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    /**
     * 测量设置为正方形
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured 1080x1500 with padding 40 gives a 1080 square, mRadius 1000 (the
        // diameter) and mCenter 540.
        int widthResult = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mRadius = widthResult - getPaddingLeft() - getPaddingRight();// 获取直径
        mPadding = getPaddingLeft();// padding
        mCenter = widthResult / 2;
        setMeasuredDimension(widthResult, widthResult);
    }

    /**
     * 初始化,创建时被调用
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 初始化绘制圆弧的画笔
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setDither(true);
        // 初始化绘制文字的画笔
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextSize);
        // 圆弧的绘制范围
        mRange = new RectF(getPaddingLeft(), getPaddingLeft(), mRadius
                + getPaddingLeft(), mRadius + getPaddingLeft());
        // 线程开启
        isRunning = true;
        t = new Thread(this);
        t.start();
        Log.i("Stri", "被创建");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * 销毁时被调用
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isRunning = false;
        Log.i("Stri", "被销毁");
    }

    /**
     * 进行绘图
     */
    @Override
    public void run() {
        // One frame up front shows the wheel at rest, since the loop only redraws while mSpeed is
        // nonzero.
        draw();
        while (isRunning) {
            long start = System.currentTimeMillis();
            // 进行绘图
            if (mSpeed != 0)
                draw();
            long end = System.currentTimeMillis();
            // 每50毫秒刷新一次
            if (end - start < 50) {
                try {
                    Thread.sleep(50 - (end - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void drawStart() {
        // Fixed-pixel box 250 wide, from 167 above the centre to 140 below it, not scaled with the
        // view.
        int left = (mCenter - 125);
        int top = (mCenter - 167);
        int right = (mCenter + 125);
        int bottom = (mCenter + 10 + 130);
        Rect starRect = new Rect(left, top, right, bottom);
        mCanvas.drawBitmap(mBgStartBitmap, null, starRect, null);
    }

    /**
     * 绘制
     */
    private void draw() {
        try {
            // 获得canvas
            mCanvas = mHolder.lockCanvas();
            // A null canvas means the surface is not ready, so nothing is locked and the finally
            // block has nothing to post.
            if (mCanvas == null) {
                return;
            }
            if ((mCanvas != null) && (mImgsBitmap != null) && (mImgsBitmap.length > 0)) {

                // 绘制背景
                drawBg();

                float tmpAngle = mStartAngle;
                // Integer degrees: 7 items give 51 each, so the arcs cover 357 degrees.
                float sweepAngle = 360 / mItemCount;

                // 绘制转盘
                for (int i = 0; i < mItemCount; i++) {
                    mArcPaint.setColor(mColors[i]);
                    // 绘制圆弧
                    mCanvas.drawArc(mRange, tmpAngle, sweepAngle, true, mArcPaint);
                    // Repeated after each arc so the start image stays above the slices drawn so
                    // far.
                    drawStart();
                    // 绘制图标
                    drawIcon(tmpAngle, i);

                    tmpAngle += sweepAngle;
                }

                mStartAngle += mSpeed;

                // 逐渐减速
                boolean wasSpinning = mSpeed > 0;
                if (isShouldEnd)
                    mSpeed -= 1;
                if (mSpeed <= 0) {
                    mSpeed = 0;
                    isShouldEnd = false;
                }

                // This fires only on the frame where a spinning wheel comes to rest.
                if (wasSpinning && mSpeed == 0 && mListener != null)
                    mListener.onCilckPrize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCanvas != null)
                mHolder.unlockCanvasAndPost(mCanvas);
        }
    }

    private void drawBg() {
        mCanvas.drawColor(Color.TRANSPARENT);
        if (isStart) {
            mCanvas.drawBitmap(mBgBitmap, null, new Rect(mPadding / 2, mPadding / 2,
                    getMeasuredWidth() - mPadding / 2, getMeasuredWidth() - mPadding / 2), null);
        } else {
            mCanvas.drawBitmap(mBgBitmap2, null, new Rect(mPadding / 2, mPadding / 2,
                    getMeasuredWidth() - mPadding / 2, getMeasuredWidth() - mPadding / 2), null);
        }
        isStart = !isStart;
    }


    public void calInExactArea(float mStartAngle) {
        // rotate the mStartAngle to 0~360
        float rotate = mStartAngle + 90;//调整 0
        // Shifts the angle by 90 and wraps it into 0 to 360; for example, 300 becomes 390 and then
        // 30.
        rotate = rotate % 360;
        // 每个的中奖范围
        for (int i = 0; i < mItemCount; i++) {
            int j = i + 1;
            float from = 360 - j * (360 / mItemCount);
            float to = 360 + from - i * (360 / mItemCount);
            if ((rotate > from) && (rotate < to)) {
                break;
            }
        }

    }

    /**
     * 绘制图标
     *
     * @param startFrom
     */
    private void drawIcon(float startFrom, int i) {
        int imgWidth = mRadius / 6;

        float angle = (float) ((halfAngle + startFrom) * (Math.PI / 180));
        // 计算图片的位置

        int x = (int) (mCenter + ((mRadius / 2 - 100) / 2 + 100) * Math.cos(angle));
        int y = (int) (mCenter + ((mRadius / 2 - 100) / 2 + 100) * Math.sin(angle));
        Log.i("mSpeed", "角度----》" + startFrom);

        float rotate1 = startFrom + roateAngle;
        float rotateAngle = (float) (rotate1 * Math.PI) / 180;
        double sin = Math.abs(Math.sin(rotateAngle));
        double cos = Math.abs(Math.cos(rotateAngle));
        // Box of the rotated icon so it is not squashed; a 200 square at 45 degrees gives
        // (141+141)/2 = 141 each way.
        int extraWidth = ((int) (width * cos + height * sin)) / 2;
        int extraHeight = ((int) (height * cos + width * sin)) / 2;

        Rect rect = new Rect(x - extraWidth, y - extraHeight, x + extraWidth, y + extraHeight);
        // Turns the icon by the same angle as rotate1 so it points outward along its sector.
        Bitmap bitmap = rotateBitmap(mImgsBitmap[i], roateAngle + startFrom);
        mCanvas.drawBitmap(bitmap, null, rect, null);

    }

    /**
     * 绘制每个块块的文字
     *
     * @param mStartAngle
     * @param sweepAngle
     * @param mStr
     */
    private void drawText(float mStartAngle, float sweepAngle, String mStr) {
        Path path = new Path();
        path.addArc(mRange, mStartAngle, sweepAngle);
        float textWidth = mTextPaint.measureText(mStr);

        // 利用水平偏移让文字居中
        float hOffset = (float) (mRadius * Math.PI / mItemCount / 2 - textWidth / 2);// 水平偏移
        // Diameter/12 moves the text inward from the rim toward the centre.
        float vOffset = mRadius / 2 / 6;// 垂直偏移
        mCanvas.drawTextOnPath(mStr, path, hOffset, vOffset, mTextPaint);
    }

    /**
     * 触发开始
     */
    public void luckyStart(int index) {

        if (mItemCount == 0)
            return;

        // 计算每个的角度 计算中间位置
        float angle = 360 / mItemCount;
        // Target distance, measured from angle 0, at which deceleration should stop for the given
        // index; 6 items and index 0 give 360-60-82 = 218.
        float from = 360 - (index + 1) * angle - 82;

        // 每帧减速1时,速度v停下前约转过 v(v+1)/2 度,另加4圈
        // 最小mSpeed mSpeedMin
        float mSpeedMin = (float) ((Math.sqrt((from + 360 * 4) * 8 + 1) - 1) / 2);
        // 最大mSpeed mSpeedMax
        float mSpeedMax = (float) ((Math.sqrt((from + angle - 14 + 360 * 4) * 8 + 1) - 1) / 2);

        // 随机落在[mSpeedMin,mSpeedMax]之间
        mSpeed = (float) (mSpeedMin + Math.random() * (mSpeedMax - mSpeedMin));
        isShouldEnd = false;
        Log.i("Stri", mSpeed + "");
    }

    /**
     * 触发终止
     */
    public void luckyEnd() {
        // Resetting to 0 makes the distance planned in luckyStart count from angle 0.
        mStartAngle = 0;
        isShouldEnd = true;
    }

    /**
     * 是否在旋转中
     *
     * @return
     */
    public boolean isStart() {
        // True from luckyStart until deceleration reaches 0.
        return mSpeed != 0;
    }

    public boolean isShouldEnd() {
        return isShouldEnd;
    }

    public interface ILuckyPanPrizeListener {
        void onCilckPrize();
    }

    public ILuckyPanPrizeListener mListener;

    /**
     * 处理bitmap 进行旋转
     */
    private Bitmap handlerBitmap(Bitmap bm, float degree) {
        Bitmap resizedBitmap = null;

        int width = bm.getWidth();
        int height = bm.getHeight();

        Matrix matrix = new Matrix();

        matrix.postRotate(degree); /* 翻转对应角度 */
        resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * 旋转图片
     *
     * @param b             源bitmap
     * @param rotateDegree  角度
     * @return 新的bitmap
     */
    public static Bitmap rotateBitmap(Bitmap b, float rotateDegree) {
        Matrix matrix = new Matrix();
        //设置旋转角度
        matrix.postRotate(rotateDegree, (float) b.getWidth(), (float) b.getHeight());
        matrix.postScale(1, 1);
        //抗锯齿
        Paint p = new Paint();
        p.setAntiAlias(true);
        Bitmap b2 = null;
        try {
            b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            Log.i("mSpeed", "宽度----》" + b.getWidth() + "高度---->" + b.getHeight());
        } catch (OutOfMemoryError e) {
        }
        // On OutOfMemoryError the unrotated source is returned and drawn in the rotated box.
        if (b2 == null) {
            b2 = b;//剪裁之前的图片
        }

        if (b != null && !b.isRecycled()) {
            System.gc();
        }
        return b2;
    }

    public void recycleBitMap() {
        // Icon bitmaps are not recycled here, only a collection is requested; the start image and
        // the first background are recycled and nulled, and mBgBitmap2 is left as is.
        if (mImgsBitmap != null && mImgsBitmap.length > 0) {
            for (Bitmap bitmap : mImgsBitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    System.gc();
                }
            }
        }
        if (mBgStartBitmap != null && !mBgStartBitmap.isRecycled()) {
            mBgStartBitmap.recycle();
            mBgStartBitmap = null;
            System.gc();
        }
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgBitmap.recycle();
            mBgBitmap = null;
            System.gc();
        }
    }

    public void setLuckyPanPrizeListener(ILuckyPanPrizeListener listener) {
        // The listener is called from the render thread in draw.
        this.mListener = listener;
    }
}
