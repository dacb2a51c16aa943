package com.zenbefen.android.factory.widget;

import com.zenbefen.android.factory.sort.SortModel;

/**
 * A city of the city list, filed under the first letter of its pinyin.
 */
public class MixCitySortModel extends SortModel {
}
