/*
 * Collects the Intent extra keys passed between the shake screens and the integer codes for prize
 * notification settings. Sender and receiver must use the same key string for a value to arrive.
 */
package com.zenbefen.android.factory.constants;

public class ShakeRadiovisorConstants {
    /*
     * INTENT KEYS
     */
    /*
     * MainActivity 传递到ShakeActivity的id
     *
     */
    public static final String INTENT_CONTENT_ID = "shake_id";
    /*
     * MainActivity 传递到ShakeActivity的摇奖背景大图路径
     *
     */
    public static final String INTENT_LOTTERY_BG = "shake_lottery_bg";

    // ShakeActivity 传递到DetailActivity的link
    public static final String INTENT_DETAIL_LINK = "shake_detail_link";
    /**
     * The activity id, title and brief travel as separate extras, each with its own shake_ key.
     */
    public static final String INTENT_ACTIVITY_ID = "shake_activity_id";
    public static final String INTENT_ACTIVITY_TITLE = "shake_activity_title";
    public static final String INTENT_ACTIVITY_BRIEF = "shake_activity_brief";
    public static final String INTENT_UNAWARD_FEEDBACK = "shake_unaward_feedback";
    public static final String INTENT_NOTICE_TYPE = "shake_notice_type";
    public static final String INTENT_NOTICE_CONTENT = "shake_notice_content";
    /**
     * Unlike the shake_-prefixed keys above, these two extras use a co_ prefix.
     */
    public static final String INTENT_ATTENT_PSW = "co_attend_password";
    public static final String INTENT_REQUEST_PROBALITY = "co_request_probality";


    /**
     * 获奖通知，NONE=不通知 CURR=即将开奖通知 ALL=全部通知 CUST=自定义
     */
    public static final int NOTICE_TYPE_NONE = 1;
    /**
     * The notice codes run from 1 to 4, so 0 matches none of them.
     */
    public static final int NOTICE_TYPE_CURRENT = 2;
    public static final int NOTICE_TYPE_ALL = 3;
    public static final int NOTICE_TYPE_CUSTOM = 4;

}
