/*
 * Builds styled text for TextViews: foreground and background colour ranges, and inline icons. An
 * icon is placed by inserting a "." placeholder character into the text and covering that
 * character with an ImageSpan aligned to the baseline. The returned string is therefore one
 * character longer per icon than the input. Drawables loaded from resources are scaled down by
 * setting their bounds to a fraction of their intrinsic size.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;

import java.util.ArrayList;

public class SpannableStringUtil {

	/**
	 * Wraps the plain string and delegates to the SpannableString overload, which colours the
	 * half-open range from startIndex up to endIndex.
	 */
	public static SpannableString addColor(Context context, String str, int startIndex, int endIndex, int color) {
		SpannableString span = new SpannableString(str);
		return addColor(context, span, startIndex, endIndex, color);
	}

	public static SpannableString addColor(Context context, SpannableString span, int startIndex, int endIndex,
			int color) {
		// EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end of the range from taking the
		// colour. Indexes outside the string make setSpan throw.
		span.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	public static SpannableString showNoTheme(Context context) {
		// With an empty front part, the placeholder lands at index 0, so the icon appears before
		// the whole text, drawn at half its intrinsic size.
		String str_front = "\u65e0\u4e3b\u9898".substring(0, 0);
		String str_behind = "\u65e0\u4e3b\u9898".substring(0, "\u65e0\u4e3b\u9898".length());
		String str = str_front + "." + str_behind;
		SpannableString span = new SpannableString(str);
		Drawable d = context.getResources().getDrawable(R.drawable.common_post_no_theme);
		d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
		ImageSpan imgspan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		span.setSpan(imgspan, str_front.length(), str_front.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 以字符串的形式添加drawable
	 * 
	 * @param context
	 * @param str
	 * @param strIndex
	 * @param resId
	 *            drawable_1的resId
	 * @param sizeRate
	 *            大小的缩小比例
	 * @return
	 */
	public static SpannableString addDrawable(Context context, String str, int strIndex, int resId, int sizeRate) {
		// sizeRate divides the drawable's size, so values below 1 are clamped to 1 to avoid
		// division by zero or negative bounds. For example, a 48x48 icon with sizeRate 2 is drawn
		// 24x24.
		if (sizeRate < 1) {
			sizeRate = 1;
		}
		// Splits at strIndex and inserts the placeholder there: "abc" with strIndex 1 becomes
		// "a.bc", and the image covers index 1 to 2. strIndex must lie within 0 to the string's
		// length, or substring throws.
		String str_front = str.substring(0, strIndex);
		String str_behind = str.substring(strIndex, str.length());
		str = str_front + "." + str_behind;
		SpannableString span = new SpannableString(str);
		Drawable d = context.getResources().getDrawable(resId);
		d.setBounds(0, 0, d.getIntrinsicWidth() / sizeRate, d.getIntrinsicHeight() / sizeRate);
		ImageSpan imgspan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		span.setSpan(imgspan, str_front.length(), str_front.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 在str_1对应的index处放置drawable_1图片
	 * 
	 * @param context
	 * @param str_1
	 *            String
	 * @param strIndex
	 *            图片对应字符串的index
	 * @param drawable_1
	 *            图片
	 * @return
	 */
	public static SpannableString addDrawable(Context context, String str_1, int strIndex, Drawable drawable_1) {
		String str_front = str_1.substring(0, strIndex);
		String str_behind = str_1.substring(strIndex, str_1.length());
		str_1 = str_front + "." + str_behind;
		SpannableString span = new SpannableString(str_1);

		// The drawable is used as given and its bounds are not set here, so the caller decides its
		// drawn size.
		ImageSpan imgspan = new ImageSpan(drawable_1, ImageSpan.ALIGN_BASELINE);
		span.setSpan(imgspan, str_front.length(), str_front.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 添加字体颜色和背景颜色
	 * 
	 * @param context
	 * @param str
	 * @param startIndex
	 * @param endIndex
	 * @param color
	 * @param backgrounkColor
	 * @return
	 */
	public static SpannableString addBackgrounkColor(Context context, String str, int startIndex, int endIndex,
			int color, int backgrounkColor) {
		SpannableString span = new SpannableString(str);
		return addBackgrounkColor(context, span, startIndex, endIndex, color, backgrounkColor);
	}

	/**
	 * 添加字体颜色和背景颜色
	 * 
	 * @param context
	 * @param span
	 * @param startIndex
	 * @param endIndex
	 * @param color
	 * @param backgrounkColor
	 * @return
	 */
	public static SpannableString addBackgrounkColor(Context context, SpannableString span, int startIndex,
			int endIndex, int color, int backgrounkColor) {
		// Both spans share the same range and flag, so the colour and the background cover exactly
		// the same characters.
		span.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new BackgroundColorSpan(backgrounkColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 根据drawable图标，获取imageSpan
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	private static ImageSpan getImageSpan(Context context, int resId) {
		Drawable d = context.getResources().getDrawable(resId);
		// Icons for setIdentification are drawn at half their intrinsic width and height.
		d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
		return new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
	}

	/**
	 * 设置 帖子列表（通用,视频，微调）标识（图片 视频 精 热 顶）
	 * 
	 * @param view
	 * @param content
	 * @param isPicture
	 *            是否有图片
	 * @param isVideo
	 *            是否有视频
	 * @param isJing
	 * @param isRe
	 * @param isTiao
	 */
	public static void setIdentification(Context context, TextView view, String content, boolean isPicture,
			boolean isVideo, boolean isJing, boolean isRe, boolean isTiao) {
		// Each enabled flag appends a two-character ". " (placeholder plus space) in a fixed
		// order: picture, video, jing, re, then ding for isTiao.
		String str = "";
		ArrayList<ImageSpan> imgSpans = new ArrayList<ImageSpan>();
		if (isPicture) {
			str += ". ";
			ImageSpan img = getImageSpan(context, R.drawable.common_icon_picture);
			imgSpans.add(img);
		}
		if (isVideo) {
			str += ". ";
			ImageSpan img = getImageSpan(context, R.drawable.common_icon_video);
			imgSpans.add(img);
		}
		if (isJing) {
			str += ". ";
			ImageSpan img = getImageSpan(context, R.drawable.common_icon_jing);
			imgSpans.add(img);
		}
		if (isRe) {
			str += ". ";
			ImageSpan img = getImageSpan(context, R.drawable.common_icon_re);
			imgSpans.add(img);
		}
		if (isTiao) {
			str += ". ";
			ImageSpan img = getImageSpan(context, R.drawable.common_icon_ding);
			imgSpans.add(img);
		}
		str += content;
		SpannableString span = new SpannableString(str);
		// Each marker takes two characters, so the i-th icon sits at index i * 2. With isVideo and
		// isRe set, the text is ". . content" and the icons cover indexes 0 and 2.
		for (int i = 0; i < imgSpans.size(); i++) {
			span.setSpan(imgSpans.get(i), i * 2, (i * 2 + 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		view.setText(span);
	}
}
