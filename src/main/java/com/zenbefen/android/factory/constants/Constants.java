/*
 * Shared string keys for bundle arguments, preferences and config lookups, plus host names that
 * mark shop links.
 */
package com.zenbefen.android.factory.constants;

/**
 * Shared keys: bundle/argument keys, preference keys and hosts.
 */
public class Constants {

    /** Order type passed to the pay screen and posted with the order. */
    public static final String Type = "type";

    /** Height of the bottom menu handed to module fragments (int argument). */
    public static final String MENU_HEIGHT = "menu_height";

    /** Preference key of the last chosen short-video column. */
    public static final String SHORT_VIDEO9_COLUMN_ID = "short_video9_column_id";

    /** Register screen extra: show the special tips after registering. */
    public static final String IS_SHOW_SPECIAL_TIPS = "is_show_special_tips";

    /** api_data key of the detail API host of a favourite stored in the cloud. */
    public static final String ITEM_PHP_HOST = "item_php_host";

    /** Hosts of the online shop pages that open in the shop web fragment. */
    public static final String YouZanSign1 = "youzan.com";
    public static final String YouZanSign2 = "koudaitong.com";
    public static final String YouZanSign3 = "kdt.im";
}
