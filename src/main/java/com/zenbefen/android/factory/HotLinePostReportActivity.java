package com.zenbefen.android.factory;

/**
 * Report of a hotline post or reply (stem "HotLinePostReport", the post page's report item): the
 * contribute module's report form, which reads the same extras the post page hands it ("id",
 * "content"), lists the module's report_reason and posts report_create.
 */
public class HotLinePostReportActivity extends ModContributeBaseReportActivity {
}
