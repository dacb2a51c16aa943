package com.zenbefen.android.factory.widget;

import com.zenbefen.android.factory.sort.PinyinComparator;

/**
 * Orders cities by index letter the way PinyinComparator orders any SortModel ("@" first, "#"
 * last).
 */
public class MixPinyinComparator extends PinyinComparator {
}
