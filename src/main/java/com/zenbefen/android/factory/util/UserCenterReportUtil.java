/*
 * Sends one report when an entry of the settings page is tapped: it builds the menu-action
 * parameters from the context, a fixed group label and the tapped entry's name, and passes them to
 * HGLNewsReport.sendNewsReportWithDict.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

/**
 * Statistics of the member centre.
 */
public class UserCenterReportUtil {

    /** Reports a tap on an entry of the settings page. */
    public static void reportSettingMenu(Context context, String menuName) {
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(context, "设置", menuName));
    }
}
