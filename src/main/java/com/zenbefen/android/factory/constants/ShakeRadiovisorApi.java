/*
 * Names the request keys for the shake lottery feature: ads, activities, user points,
 * registration, win records, record details and prize info. Two pairs of fields share a value:
 * is_win with IS_WIN, and WIN_RECORD_NOW with win_record_now. Either name in a pair gives the same
 * key.
 */
package com.zenbefen.android.factory.constants;

public class ShakeRadiovisorApi {
    /***************
     * AD
     ******************/
    public static final String AD = "ad";
    /***************
     * ACTIVITY
     ******************/
    public static final String ACTIVITY = "activity";
    // 当前中奖记录
    public static final String WIN_RECORD_NOW = "win_record_now";
    /**
     * This key differs from lottery_game_rule only by its suffix, so the two select different
     * entries.
     */
    public static final String lottery_game_rule_cj = "lottery_game_rule_cj";
    public static final String is_win = "is_win";
    // 游戏规则
    public static final String lottery_game_rule = "lottery_game_rule";
    // 是否已中奖
    public static final String IS_WIN = "is_win";
    // 当前中奖记录
    public static final String win_record_now = "win_record_now";
    /***************
     * ACTIVITY_GO
     ******************/
    // 游戏详情
    public static final String ACTIVITY_GO = "activity_go";
    // 具体游戏列表
    public static final String ACTIVITY_LIST = "activity_list";
    // 活动直播
    public static final String ACTIVITY_LIVE = "activity_live";
    /***************
     * USER_COUNT
     ******************/
    // 用户当前积分 用户注册接口
    public static final String USER_COUNT = "user_detai";
    /***************
     * REG_PRIZE
     ******************/
    // 用户注册
    public static final String REG_PRIZE = "reg_prize";
    /***************
     * MY_WIN_RECORD
     ******************/
    // 我的中奖纪录
    public static final String MY_WIN_RECORD = "my_win_record";
    /***************
     * MY_RECORD_DETAIL
     ******************/
    // 获取纪录详细信息
    public static final String MY_RECORD_DETAIL = "my_record_detail";
    /***************
     * MY_RECORD_UPDATE
     ******************/
    // 修改纪录详细信息
    public static final String MY_RECORD_UPDATE = "my_record_update";
    /***************
     * PRIZE_DETAIL
     ******************/
    // 摇一摇获奖信息
    public static final String PRIZE_DETAIL = "prize_detail";
}
