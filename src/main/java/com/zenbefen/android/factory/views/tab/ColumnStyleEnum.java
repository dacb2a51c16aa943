/*
 * Lists the layout styles a column view can use and turns stored configuration values into them,
 * either from an integer code 0–5 or from a constant's name. Any input that is not recognised
 * gives Default.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

/**
 * 此枚举为栏目视图布局类型。
 */
public enum ColumnStyleEnum {
    Default,
    drop,//下|吸顶｜多列 样式
	drop_nopop,//下|吸顶｜多列 样式
	around,//在图上
	drop_fullpop,//下|吸顶｜多列 样式
	StyleInActionBar;//滑动布局模式


    /**
     * Codes 0–5 follow declaration order, so 3 gives around; any other value, negatives included,
     * gives Default.
     */
    public static ColumnStyleEnum parseEnum(int value) {
        switch (value) {
            case 0:
                return Default;
            case 1:
                return drop;
            case 2:
                return drop_nopop;
            case 3:
                return around;
            case 4:
                return drop_fullpop;
            case 5:
                return StyleInActionBar;
            default:
                return ColumnStyleEnum.Default;
        }
    }

    public static ColumnStyleEnum parseEnum(String style) {
        // Lower-case "default" needs its own check because valueOf is case-sensitive and the
        // constant is spelled Default.
        if (TextUtils.equals("default", style)) return Default;
        try {
            // valueOf throws for unknown names and for null, and both are caught, so "Drop" or
            // null gives Default.
            return ColumnStyleEnum.valueOf(style);
        } catch (Exception e) {
        }
        return Default;
    }

    // value为-1时按名称解析
    public static ColumnStyleEnum parseEnum(String style, int value) {
        // For example ("drop", 2) gives drop_nopop, because the integer code wins unless it is -1.
        return value == -1 ? parseEnum(style) : parseEnum(value);
    }

    /**
     * The result depends only on the argument, not on the constant it is called on; only the three
     * drop variants give true.
     */
    public boolean isDropStyle(ColumnStyleEnum columnStyleEnum) {
        switch (columnStyleEnum) {
            case drop:
            case drop_nopop:
            case drop_fullpop:
                return true;
            default:
                return false;
        }
    }
}
