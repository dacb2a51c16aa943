/*
 * Draws a multi-day weather forecast as a custom view. For each day it shows a weekday and a
 * zero-padded month/day header, a day icon, a line of daily highs and a line of daily lows with
 * temperature labels, and below them a night icon with condition and wind text. init() copies the
 * bean's daily list into parallel per-day arrays. onDraw lays out x positions once, recomputes y
 * positions from the temperature range on every pass, and draws the header, the two lines and the
 * lower block in that order. Icons are loaded into throwaway ImageViews that are converted to
 * bitmaps; a day icon that finishes loading after its pass triggers invalidate().
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Weather2DataBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherCommonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherChartView extends View {
	
    private static final int 			CALCULATE_DATE_LIST = 11;
    /**
     * Number of days drawn; init() replaces it with the size of the bean's daily list, and that
     * size sets the length of every per-day array below.
     */
    private int LENGTH =7;
    private Context 		mContext;
    
    private int   				mTextColor;								
    private int					mColorDay;								
	private int					mColorNight;
	/**
	 * Day and night icon URLs per day; a slot stays null when the bean's icon lookup throws in
	 * init().
	 */
	private String[]			mImagesDay; 							
	private String[]			mImagesNight;							
	
	/**
	 * Daily highs and lows parsed from the bean's strings; a non-numeric value makes
	 * Integer.parseInt throw out of init().
	 */
	private int[] mTempDay;												
	private int[] mTempNight;												
	/**
	 * Horizontal centre of each day column, set once by setHeightAndXAxis.
	 */
	private float[] mXAxis;												
	/**
	 * Vertical point positions before the mChartTopSpace shift, recomputed on every draw; smaller
	 * values sit higher on screen.
	 */
	private float[] mYAxisDay, mYAxisNight;								
	private float minTempDay;											
	private float minTempNight, averageY;								
	private float maxTempDay;											
	private float maxTempNight;											
	private float minYAxisDay, maxYAxisDay, minYAxisNight, maxYAxisNight;								
	private float mStokeWidth;											
	private float	mSpace;											
	private float 	mTextSpace;											
	private float 	mChartTopSpace; 									
	private float 	mWeekdayTopSpace; 									
	private float 	mDateTopSpace; 										
	private float 	mMinWenduIconTopSpace; 								
	private float 	mMinWenduBrifTopSpace; 								
		
	private float 			mDensity;													
	private WeatherStye1Bean newBean;										
	private float 		mDateTextSize;									
	private float 		mWeekdayTextSize;								
	private float 		mWenduTextSize;
	private int 		mChartHeight;
	/**
	 * Zero until the first draw, so onDraw uses it as the flag to run setHeightAndXAxis only once.
	 */
	private int 		mHeight;
	private Canvas		mCanvas;
	private float 		mRadiusToday;										
	private float 		mRadius;											
	/**
	 * False while a day icon is being requested in drawMaxSixWeather and true once its bitmap has
	 * been drawn, so the load listener redraws only for images that arrive after that point.
	 */
	private boolean 	refresh;
	/**
	 * Weekday and date entries for the headers, indexed by the same day index as the bean's daily
	 * list.
	 */
	private List<Weather2DataBean > sixDayslist = new ArrayList<Weather2DataBean>();
	String[] changeStrs;
	String[] windStrs;
	String[] windLevels;
	public WeatherChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mContext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeatherChartView);
		typedArray.recycle();
		final float scale = getResources().getDisplayMetrics().scaledDensity;
		init(); 	
	}
	
	/**
	 * The bean must be assigned before init(), which reads its daily list.
	 */
	public WeatherChartView(Context context, WeatherStye1Bean newBean){
		super(context);

		mContext = context;
		this.newBean=newBean;

		init();
	}
	private void init(){
		List<WeatherDayBean> list = newBean.getDailyBean();
		LENGTH = list.size();
		this.mXAxis = new float[LENGTH];

		this.mYAxisDay = new float[LENGTH];

		this.mYAxisNight = new float[LENGTH];
		this.mTempDay = new int[LENGTH];

		this.mTempNight = new int[LENGTH];
		this.mImagesDay = new String[LENGTH];

		this.mImagesNight = new String[LENGTH];

		this.changeStrs = new String[LENGTH];
		this.windStrs = new String[LENGTH];
		this.windLevels = new String[LENGTH];


		// Only the icon lookups are inside the try, so a missing icon leaves that slot null and
		// the loop goes on; the temperature parses are not protected.
		for (int i=0; i<LENGTH;i++){

			WeatherDayBean dayBean = list.get(i);
			try {
				mImagesDay[i]=dayBean.getIcon_d().url;
				mImagesNight[i]=dayBean.getIcon_n().url;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTempDay[i]=Integer.parseInt(dayBean.getTmpMax());
			mTempNight[i]=Integer.parseInt(dayBean.getTmpMin());
			changeStrs[i] = dayBean.getTxt_n();
			windStrs[i] = dayBean.getDir();
			windLevels[i] = dayBean.getSc();
		}

		mWenduTextSize = Util.toDip(12);
		mWeekdayTextSize = Util.toDip(12);
		mDateTextSize = Util.toDip(10);
		mColorDay = Color.parseColor("#ffffff");
		mColorNight = Color.parseColor("#ffffff");
		mTextColor = Color.parseColor("#ffffff");


		mDensity = getResources().getDisplayMetrics().density;
		// Point radius of 2.5 dp in pixels; at density 3 this is 7.5 px.
		mRadius = 2.5f * mDensity;														
		mRadiusToday = mRadius;													
		// Margin of 60 dp that computeYAxisValues keeps above and below the temperature range.
		mSpace = mDensity * 60;														
		mChartTopSpace =  Util.dip2px(60);											
		mWeekdayTopSpace =  Util.dip2px(30);										
		mDateTopSpace =  Util.dip2px(20);
		mMinWenduIconTopSpace =  Util.dip2px(40);
		mMinWenduBrifTopSpace =  Util.dip2px(70);
		mTextSpace = mDensity * 10;												
		mStokeWidth = 1.5f * mDensity;	

		// Built for LENGTH days so drawMaxSixWeather can index it in step with the daily bean
		// list.
		sixDayslist = WeatherCommonUtil.getDateBeanList(LENGTH);

	}

	@Override
	public void onDraw(Canvas canvas) {							

		super.onDraw(canvas);
		this.mCanvas = canvas;

		if (mHeight == 0 ) {
            setHeightAndXAxis();
        }
		// Must run after mHeight is set, because the vertical scale is derived from mHeight.
		computeYAxisValues();

		// The highs use flag 0 so their labels go above the points, and the lows use flag 1 so
		// their labels go below.
		drawMaxSixWeather(mCanvas, mColorDay, mTempDay, mYAxisDay);

		drawChart(mCanvas, mColorDay, mTempDay, mYAxisDay, 0);           
		drawChart(mCanvas, mColorNight, mTempNight, mYAxisNight, 1);
		drawMinSixWeather(mCanvas, mColorDay);

	}

	/**
	 * Maps both temperature series onto one shared vertical scale, so highs and lows are
	 * comparable. Example: highs 30 and 28, lows 20 and 18, usable height 240 px; min 18, max 30,
	 * interval 12, so chartUnit is 20. A high of 30 gives y = 240 + margin − 12·20 = margin (the
	 * top), and a low of 18 gives 240 + margin (the bottom).
	 */
	private void computeYAxisValues() {                                  

		minTempDay = mTempDay[0];
		maxTempDay = mTempDay[0];
		for (int i : mTempDay) {
			float j = i;
			if (j < minTempDay) minTempDay = j;
			if (j > maxTempDay) maxTempDay = j;
		}

		minTempNight = mTempNight[0];
		maxTempNight = mTempNight[0];
		for (int a : mTempNight) {
			float b = a;
			if (b < minTempNight) minTempNight = b;
			if (b > maxTempNight) maxTempNight = b;
		}

		// Midpoint between the highest high and the lowest low.
		averageY = (maxTempDay + minTempNight) / 2;

		float 	minVauleY = minTempNight < minTempDay ? minTempNight : minTempDay,          
	            maxValueY = maxTempDay > maxTempNight ? maxTempDay : maxTempNight;

		// The margin covers mSpace, one label height, the label gap and the dot radius, so the
		// extreme labels stay inside the area.
		float 	appectedMinValuePosition = mSpace + mWenduTextSize + mTextSpace + mRadius,
	    		appectedMaxValuePosition = mHeight - (mSpace + mWenduTextSize + mTextSpace + mRadius),
	    		appectedChartHeight = appectedMaxValuePosition - appectedMinValuePosition,
	    		valueInterval = maxValueY - minVauleY,           
	    		chartUnit = appectedChartHeight / valueInterval; 

		// With a zero interval chartUnit is Infinity, and (t − min) · Infinity gives NaN, so this
		// branch supplies the positions instead.
		if (valueInterval == 0) {
			// All temperatures are equal: draw both lines in the vertical middle
			float yAxis = appectedChartHeight / 2;
			for (int i = 0; i < LENGTH; i++) {
				mYAxisDay[i] = yAxis + appectedMinValuePosition;
				mYAxisNight[i] = yAxis + appectedMinValuePosition;
			}
		} else {
			
			for (int i = 0; i < LENGTH; ++i) {
				mYAxisDay[i] = appectedChartHeight + appectedMinValuePosition - (mTempDay[i] - minVauleY) * chartUnit;
				mYAxisNight[i] = appectedChartHeight + appectedMinValuePosition - (mTempNight[i] - minVauleY) * chartUnit;

				minYAxisDay = appectedChartHeight + appectedMinValuePosition - (minTempDay - minVauleY) * chartUnit;
				minYAxisNight = appectedChartHeight + appectedMinValuePosition - (minTempNight - minVauleY) * chartUnit;
			}
		}
	}

	/**
	 * Draws one series: straight segments between consecutive points, a dot at each point and its
	 * temperature label, all shifted down by mChartTopSpace. The flag only selects where drawText
	 * places the label.
	 */
	private void drawChart(Canvas canvas, int color, int[] temp, float[] yAxis, int flag) {                           

		Paint pathPaint = new Paint();                                                  
		pathPaint.setAntiAlias(true);
		pathPaint.setStrokeWidth(mStokeWidth);
		pathPaint.setColor(color);
		pathPaint.setStyle(Style.STROKE);

		Paint pointPaint = new Paint();   
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(color);

		Paint textPaint = new Paint();   
		textPaint.setAntiAlias(true);
		textPaint.setColor(mTextColor);
		textPaint.setTextSize(mWenduTextSize);
		textPaint.setTextAlign(Align.CENTER);
		for (int i = 0; i < LENGTH; ++i) {
			// Segment i joins point i to point i+1, so n days give n−1 segments and the last point
			// has none leaving it.
			if (i < LENGTH - 1) {
				pathPaint.setAlpha(255);
				pathPaint.setPathEffect(null);
				canvas.drawLine(mXAxis[i], yAxis[i] + mChartTopSpace,
						mXAxis[i + 1], yAxis[i + 1] + mChartTopSpace, pathPaint);			
			}

			pointPaint.setAlpha(255);
    		canvas.drawCircle(mXAxis[i], yAxis[i] + mChartTopSpace, mRadiusToday, pointPaint);
			textPaint.setAlpha(255);

			drawText(canvas, textPaint, i, temp, yAxis, flag);			
		}
	}

	/**
	 * Draws the header row for each day (weekday, then month/day, then the day icon) at that day's
	 * column.
	 */
	private void drawMaxSixWeather(Canvas canvas, int color, int[] temp, float[] yAxis) {                           
		Paint pathPaint = new Paint();                                                 
		pathPaint.setAntiAlias(true);
		pathPaint.setStrokeWidth(mStokeWidth);
		pathPaint.setColor(color);
		pathPaint.setStyle(Style.STROKE);

		Paint pointPaint = new Paint();   
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(color);

		Paint textPaint = new Paint();   
		textPaint.setAntiAlias(true);
		textPaint.setColor(mTextColor);
		textPaint.setTextSize(mWeekdayTextSize);
		textPaint.setTextAlign(Align.CENTER);

		Paint dateTextPaint = new Paint();
		dateTextPaint.setAntiAlias(true);
		dateTextPaint.setColor(mTextColor);
		dateTextPaint.setTextSize(mDateTextSize);
		dateTextPaint.setTextAlign(Align.CENTER);

		Paint bitmapPaint = new Paint();
		
		for (int i = 0; i < LENGTH; ++i) {
			refresh = false;
			Weather2DataBean dateBean = sixDayslist.get(i);
			pathPaint.setAlpha(255);
			pathPaint.setPathEffect(null);
			canvas.drawText(dateBean.getWeekDay(), mXAxis[i], mWeekdayTopSpace, textPaint);
			String day = dateBean.getDay();
			// Values below 10 get a leading zero, so month 3 and day 7 print as 03/07.
			if(ConvertUtils.toInt(day) < 10){
				day = "0" + day;
			}
			String month = dateBean.getMonth();
			if(ConvertUtils.toInt(month) < 10){
				month = "0" + month;
			}
			
			canvas.drawText(month+"/"+day, mXAxis[i], mWeekdayTopSpace+mDateTopSpace, textPaint);
			
			// Each icon gets a fresh 30-unit ImageView that is rendered to a bitmap right after
			// the load request.
			final 	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            		Util.toDip(30), Util.toDip(30));
			ImageView weatherView = new ImageView(mContext);
			weatherView.setLayoutParams(params);

			ImageData imageData = null;
			// The icon is read from the bean again here, not from mImagesDay.
			imageData = newBean.getDailyBean().get(i).getIcon_d();
			
			if (imageData != null) {
				try {
					if (imageData != null && !TextUtils.isEmpty(imageData.getUrl())) {
						int width = imageData.getWidth();
						int height = imageData.getHeight();
						ImageLoaderUtil.loadingImg(mContext, weatherView,
								ImageLoaderUtil.setImageLoadMap(imageData.getUrl(), R.drawable.weather_default_icon, false, true, Util.toDip(30), Util.toDip(30), width, height), new LoadingImageListener() {
									@Override
									public <T> void onResourceReady(T t) {
										// Redraw only when the icon arrives after this draw pass
										if (refresh){
											invalidate();
										}
									}

									@Override
									public void onLoadFailed() {

									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ThemeUtil.setImageResource(mContext, weatherView, R.drawable.weather_default_icon);
			}
			
			// mXAxis[i] − mXAxis[0] equals 2·i·columnWidth, so the icon's left edge steps by the
			// same spacing as the text centres, starting at toDip(20).
			canvas.drawBitmap(WeatherCommonUtil.convertViewToBitmap(weatherView), mXAxis[i]-mXAxis[0]+Util.toDip(20), mWeekdayTopSpace+mDateTopSpace+Util.dip2px(20), bitmapPaint);
			// Any image that arrives from now on triggers a redraw so that it appears.
			refresh = true;

		}
	}

	/**
	 * Draws each day's night icon and, under it, the night condition, wind direction and wind
	 * level. The loader gets no listener here, so a late night icon does not request a redraw by
	 * itself.
	 */
	private void drawMinSixWeather(Canvas canvas, int color) {
		Paint pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setStrokeWidth(mStokeWidth);
		pathPaint.setColor(color);
		pathPaint.setStyle(Style.STROKE);

		Paint pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(color);

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(mTextColor);
		textPaint.setTextSize(mWeekdayTextSize);
		textPaint.setTextAlign(Align.CENTER);

		Paint dateTextPaint = new Paint();
		dateTextPaint.setAntiAlias(true);
		dateTextPaint.setColor(mTextColor);
		dateTextPaint.setTextSize(mDateTextSize);
		dateTextPaint.setTextAlign(Align.CENTER);

		Paint bitmapPaint = new Paint();
		
		for (int i = 0; i < LENGTH; ++i) {
			pathPaint.setAlpha(255);
			pathPaint.setPathEffect(null);

			ImageView weatherView = new ImageView(mContext);
			final 	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            		Util.toDip(30), Util.toDip(30));
			weatherView.setLayoutParams(params);
			ImageData imageData = null;
			imageData = newBean.getDailyBean().get(i).getIcon_n();
			
			if (imageData != null) {
				try {
					if (imageData != null && !TextUtils.isEmpty(imageData.getUrl())) {
						int width = imageData.getWidth();
						int height = imageData.getHeight();
						ImageLoaderUtil.loadingImg(mContext, weatherView,
								ImageLoaderUtil.setImageLoadMap(imageData.getUrl(), R.drawable.weather_default_icon, false, true, Util.toDip(30), Util.toDip(30), width, height), null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ThemeUtil.setImageResource(mContext, weatherView, R.drawable.weather_default_icon);
			}
			
			// The y position stacks the header heights, mChartHeight, mChartTopSpace and the icon
			// gap, plus a fixed 125 offset; the three text rows below use their own fixed offsets
			// of 240, 275 and 294.
			canvas.drawBitmap(WeatherCommonUtil.convertViewToBitmap(weatherView), mXAxis[i]-mXAxis[0]+Util.toDip(20), mWeekdayTopSpace+mDateTopSpace+mChartHeight+mChartTopSpace+mMinWenduIconTopSpace+Util.dip2px(125), bitmapPaint);
			
			canvas.drawText(changeStrs[i], mXAxis[i], mWeekdayTopSpace+mDateTopSpace+mChartHeight+Util.dip2px(240)+mMinWenduIconTopSpace, textPaint);
			canvas.drawText(windStrs[i], mXAxis[i], mWeekdayTopSpace+mDateTopSpace+mChartHeight+mMinWenduIconTopSpace+Util.dip2px(275), textPaint);
			canvas.drawText(windLevels[i], mXAxis[i], mWeekdayTopSpace+mDateTopSpace+mChartHeight+mMinWenduIconTopSpace+Util.dip2px(294), textPaint);

		}
	}

	/**
	 * Flag 0 puts the label above the point by the radius plus the gap. Flag 1 puts it below by
	 * the gap plus the text size, because drawText places the baseline at y. The added dip2px(60)
	 * equals mChartTopSpace, which keeps labels with their points, and any other flag draws
	 * nothing.
	 */
	private void drawText(Canvas canvas, Paint textPaint, int position, int[] temp, float[] yAxis, int flag) {
		switch (flag) {
			case 0:
				canvas.drawText("" + temp[position], mXAxis[position], yAxis[position] - mRadius - mTextSpace + Util.dip2px(60), textPaint);
				break;

			case 1:
				canvas.drawText("" + temp[position], mXAxis[position], yAxis [position] + mTextSpace + mWenduTextSize + Util.dip2px(60), textPaint);
				break;
		}
	}

	/**
	 * Sets a fixed 250-unit height, ignoring the view width. Column centres fall at odd multiples
	 * of columnWidth (c, 3c, 5c, …), so each day occupies a 2c slot.
	 */
	private void setHeightAndXAxis() {                                  
		mHeight = Util.toDip(250);
		getWidth();
		float columnWidth = Util.toDip(35);
		for (int i = 0; i < LENGTH; i++) {
			mXAxis[i] = (i * 2 + 1) * columnWidth;
		}
	}




}
