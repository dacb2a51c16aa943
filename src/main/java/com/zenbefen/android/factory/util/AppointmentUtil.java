/*
 * Puts reminder events for FavorBean items into the device calendar through CalendarProviderUtil,
 * and mirrors each change on the server through FavoriteUtil. Each mirrored bean is tagged with
 * the program_order id and the calendar event id. Every event description ends in '@' plus the
 * current user id, and that suffix is how events are matched back to a user. A static map from
 * data id to event id, tied to the token that filled it, lets isOrder and cancelOrder skip a
 * calendar query, and a token change wipes it. Every public call except cancelOrder(Context, long)
 * returns false or null when no user token is set.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日历通知工具类
 */
public class AppointmentUtil {
    /**
     * Separator between the brief and the user id in event descriptions; split treats it as a
     * regex, where @ matches itself.
     */
    private static final String DATA_CONNECT = "@";
    /**
     * Cache from data_id to calendar event id, valid only for currentUserToken and shared by every
     * caller because it is static.
     */
    private static HashMap<String, Long> eventMap = new HashMap<String, Long>();
    /**
     * Token of the user who filled eventMap; it is compared with Variable.SETTING_USER_TOKEN
     * before the cache is trusted.
     */
    private static String currentUserToken;
    /**
     * Written into both uniqueid fields of the bean before each server add or remove.
     */
    private static final String UNIQUE_ID = "program_order";

    /**
     * 添加/更新通知id
     */
    private static void addEventData(String id, long eventId) {
        // On a token change the cache is emptied first, so one user's event ids are never read for
        // another; the first call after login only records the token.
        if (!TextUtils.equals(Variable.SETTING_USER_TOKEN, currentUserToken)) {
            //用户切换了，清空之前的数据
            eventMap.clear();
            currentUserToken = Variable.SETTING_USER_TOKEN;
        }
        // A second event for the same data_id replaces the earlier id.
        eventMap.put(id, eventId);
    }

    /**
     * 设置日历提醒
     */
    public static boolean setOrder(Context context, String module, FavorBean bean) {
        if (bean == null) {
            return false;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return false;
        }
        long eventId = -1;
        try {
            // update_time is parsed as the start time; a null or non-numeric value throws
            // NumberFormatException, caught below, so false comes back with nothing written.
            eventId = CalendarProviderUtil.addCalendarEventWithReminder(context,
                    bean.getTitle(), getDescription(bean),
                    Long.parseLong(bean.getUpdate_time()));
            // A negative id means the calendar insert failed, so neither the server nor the cache
            // is touched.
            if (eventId >= 0) {
                //添加到服务器数据库
                bean.setMod_uniqueid(UNIQUE_ID);
                bean.setApp_uniqueid(UNIQUE_ID);
                bean.setContent_id(String.valueOf(eventId));
                // The server copy is made only after the local event exists, with content_id
                // carrying that event id.
                FavoriteUtil.addNetFavor(context, module, bean, null);
                addEventData(bean.getData_id(), eventId);
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    /**
     * 设置有结束时间的提醒
     */
    public static boolean setOrderWithEndTime(Context context, String module, FavorBean bean) {
        if (bean == null) {
            return false;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return false;
        }
        long eventId = -1;
        try {
            // Same flow as setOrder with getEndTime as the end; if either time fails to parse,
            // false comes back.
            eventId = CalendarProviderUtil.addCalendarEventWithReminder(context,
                    bean.getTitle(), getDescription(bean),
                    Long.parseLong(bean.getUpdate_time()),
                    Long.parseLong(bean.getEndTime()));
            if (eventId >= 0) {
                //添加到服务器数据库
                bean.setMod_uniqueid(UNIQUE_ID);
                bean.setApp_uniqueid(UNIQUE_ID);
                bean.setContent_id(String.valueOf(eventId));
                FavoriteUtil.addNetFavor(context, module, bean, null);
                addEventData(bean.getData_id(), eventId);
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    /**
     * 取消提醒
     */
    public static boolean cancelOrder(Context context, long eventId) {
        // Empties the whole cache, not just this id, so the next isOrder or cancelOrder for any
        // item re-queries the calendar; no server call and no token check happen here.
        if (eventMap != null) {
            eventMap.clear();
        }
        return CalendarProviderUtil.removeCalendarEvent(context, eventId);
    }

    /**
     * 取消提醒
     */
    public static boolean cancelOrder(Context context, String module, FavorBean bean) {
        if (bean == null) {
            return false;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return false;
        }
        long eventId = -1;
        boolean deleted = false;
        // Fast path: the cache belongs to the current user and knows this item; the entry is
        // dropped before the delete result is known.
        if (TextUtils.equals(Variable.SETTING_USER_TOKEN, currentUserToken) && eventMap.containsKey(bean.getData_id())) {
            eventId = eventMap.get(bean.getData_id());
            eventMap.remove(bean.getData_id());
            deleted = CalendarProviderUtil.removeCalendarEvent(context, eventId);
        } else {
            try {
                // Slow path: find events by title, description and start time, since the cache
                // cannot answer.
                List<CalendarEvent> list = CalendarProviderUtil.queryEventsByParams(context,
                        bean.getTitle(), getDescription(bean),
                        Long.parseLong(bean.getUpdate_time()));
                if (list != null && list.size() > 0) {
                    // 删除当前用户的所有匹配提醒
                    for (CalendarEvent event : list) {
                        String desi = event.getDescription();
                        if (!TextUtils.isEmpty(desi)) {
                            String[] data = desi.split(DATA_CONNECT);
                            // Only events whose second '@' segment equals the current user id are
                            // removed; every match is deleted, and eventId and deleted end up
                            // holding the last one processed.
                            if (data.length > 1 && TextUtils.equals(data[1], Variable.SETTING_USER_ID)) {
                                eventId = event.getId();
                                deleted = CalendarProviderUtil.removeCalendarEvent(context, eventId);
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {

            }
        }
        // The server entry is removed only when the calendar delete reported success, with
        // content_id set to the last deleted event id.
        if (deleted) {
            //从服务器数据库删除
            bean.setMod_uniqueid(UNIQUE_ID);
            bean.setApp_uniqueid(UNIQUE_ID);
            bean.setContent_id(String.valueOf(eventId));
            FavoriteUtil.removeNetFavor(context, module, bean, null);
        }
        return deleted;
    }

    /**
     * 是否已经设置日程提醒
     */
    public static boolean isOrder(Context context, FavorBean bean) {
        if (bean == null) {
            return false;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return false;
        }
        // The cache holds the ids of the user who filled it: another user asks the calendar.
        if (!TextUtils.equals(Variable.SETTING_USER_TOKEN, currentUserToken) || !eventMap.containsKey(bean.getData_id())) {
            try {
                List<CalendarEvent> list = CalendarProviderUtil.queryEventsByParams(context,
                        bean.getTitle(), getDescription(bean),
                        Long.parseLong(bean.getUpdate_time()));
                if (list != null && list.size() > 0) {
                    boolean ordered = false;
                    for (CalendarEvent event : list) {
                        // Every matching event is cached under the same data id, so with several
                        // matches the last id wins.
                        if (isUserEvent(event)) {
                            addEventData(bean.getData_id(), event.getId());
                            ordered = true;
                        }
                    }
                    return ordered;
                }
            } catch (NumberFormatException e) {
                return false;
            }
            return false;
        }
        // A cache hit returns true without asking the calendar, so an event removed outside this
        // class still counts until the cache is cleared.
        return true;
    }

    /**
     * 获取用户日程提醒列表
     */
    public static ArrayList<CalendarEvent> getUserEventList(Context context) {
        // Returns null, not an empty list, when logged out; callers must tell the two apart.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return null;
        }
        ArrayList<CalendarEvent> userEventList = new ArrayList<>();

        // 获取所有的日历提醒
        List<CalendarEvent> eventList = CalendarProviderUtil.queryEvents(context);
        if (eventList != null) {
            // 过滤出当前用户设置的提醒
            for (CalendarEvent event : eventList) {
                if (isUserEvent(event)) {
                    userEventList.add(event);
                }
            }
        }
        return userEventList;
    }

    /**
     * Builds the description matched by queries and user checks, e.g. brief "Show" and user id
     * "42" give "Show@42".
     */
    private static String getDescription(FavorBean bean) {
        return bean.getBrief() + DATA_CONNECT + Variable.SETTING_USER_ID;
    }

    /**
     * Same user test as the loop in cancelOrder, plus the token check.
     */
    private static boolean isUserEvent(CalendarEvent event) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return false;
        }

        String description = event.getDescription();
        if (!TextUtils.isEmpty(description)) {
            String[] data = description.split(DATA_CONNECT);
            if (data.length > 1 && TextUtils.equals(data[1], Variable.SETTING_USER_ID)) {
                return true;
            }
        }
        return false;
    }
}
