/*
 * Keeps programme reminders in one local calendar that belongs to the app. Adding an event first
 * finds that calendar by account name and local account type, creates it when it is missing,
 * inserts the event and then inserts a reminder row tied to the event's id. Queries and removals
 * only look the calendar up and never create it. Every provider failure becomes -1, false or an
 * empty list instead of an exception, so callers test the return value.
 */
package com.zenbefen.android.factory.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Programme reminders in the system calendar (needs READ/WRITE_CALENDAR). Events go into the
 * app's own local calendar, created on first use. Times may be given in seconds or
 * milliseconds; a reminder fires 10 minutes before the start.
 */
public class CalendarProviderUtil {

    private static final String TAG = "CalendarProviderUtil";
    /**
     * Used as calendar name, account name and owner, and both lookup and creation match on it. A
     * calendar created under another value would not be found again.
     */
    private static final String ACCOUNT_NAME = "app_reminder";
    /**
     * One hour in milliseconds, the event length used when only a start is given.
     */
    private static final long DEFAULT_LENGTH = 60 * 60 * 1000L;
    private static final int REMINDER_MINUTES = 10;

    /**
     * The start is converted before the hour is added, so the addition is done in milliseconds.
     * For example, a start of 1,500,000,000 seconds gives a start of 1,500,000,000,000 ms and an
     * end of 1,500,003,600,000 ms.
     */
    public static long addCalendarEventWithReminder(Context context, String title, String description, long start) {
        long startMillis = toMillis(start);
        return addCalendarEventWithReminder(context, title, description, startMillis, startMillis + DEFAULT_LENGTH);
    }

    /**
     * The new event's id, or -1 when the calendar cannot be written.
     */
    public static long addCalendarEventWithReminder(Context context, String title, String description, long start, long end) {
        try {
            // Finds the app calendar or creates it on first use. -1 means both the lookup and the
            // creation failed.
            long calendarId = getCalendarId(context);
            if (calendarId < 0) {
                return -1;
            }
            ContentResolver resolver = context.getContentResolver();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            // The times are converted again here. Values that are already in milliseconds pass
            // through toMillis unchanged, so the overload above can pass converted values.
            event.put(CalendarContract.Events.DTSTART, toMillis(start));
            event.put(CalendarContract.Events.DTEND, toMillis(end));
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The event is stored in the device's current default time zone.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return -1;
            }
            // The reminder row refers to the new event by its id. The result of the reminder
            // insert is not checked, so the event id is returned either way.
            long eventId = ContentUris.parseId(uri);
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, REMINDER_MINUTES);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return eventId;
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "add event failed: " + e);
            return -1;
        }
    }

    public static boolean removeCalendarEvent(Context context, long eventId) {
        // The -1 returned by a failed add is turned away here without touching the provider.
        if (eventId < 0) {
            return false;
        }
        try {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // True only when the provider reports at least one deleted row.
            return context.getContentResolver().delete(uri, null, null) > 0;
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "remove event failed: " + e);
            return false;
        }
    }

    /**
     * Events of the app's calendar with this title and start whose description begins like the
     * given one (up to the user part after "@").
     */
    public static List<CalendarEvent> queryEventsByParams(Context context, String title, String description, long start) {
        // The pattern is built from the description up to the first "@". For example, "news@42"
        // becomes the LIKE pattern "news%", and a null description matches every description.
        String prefix = description == null ? "" : description;
        int at = prefix.indexOf('@');
        if (at >= 0) {
            prefix = prefix.substring(0, at);
        }
        // Start is converted the same way as on insert, so a seconds value matches the
        // milliseconds stored in DTSTART.
        return query(context, CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=? AND "
                        + CalendarContract.Events.DESCRIPTION + " LIKE ?",
                new String[]{title == null ? "" : title, String.valueOf(toMillis(start)), prefix + "%"});
    }

    public static List<CalendarEvent> queryEvents(Context context) {
        return query(context, null, null);
    }

    private static List<CalendarEvent> query(Context context, String selection, String[] args) {
        List<CalendarEvent> events = new ArrayList<>();
        // Only looks the calendar up, so before the first add this returns an empty list.
        long calendarId = findCalendarId(context);
        if (calendarId < 0) {
            return events;
        }
        // The calendar condition always comes first, so the caller's arguments move up by one
        // place. For example, [title, start, pattern] becomes [calendarId, title, start, pattern].
        String where = CalendarContract.Events.CALENDAR_ID + "=?" + (selection == null ? "" : " AND " + selection);
        String[] whereArgs;
        if (args == null) {
            whereArgs = new String[]{String.valueOf(calendarId)};
        } else {
            whereArgs = new String[args.length + 1];
            whereArgs[0] = String.valueOf(calendarId);
            System.arraycopy(args, 0, whereArgs, 1, args.length);
        }
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.DESCRIPTION}, where, whereArgs, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    events.add(new CalendarEvent(cursor.getLong(0), cursor.getString(1)));
                }
            }
        } catch (RuntimeException e) {
            // A failure partway through the read keeps the events already added.
            LogUtil.e(TAG, "query events failed: " + e);
        }
        return events;
    }

    private static long getCalendarId(Context context) {
        long id = findCalendarId(context);
        // Lookup first, creation only when nothing is found, so repeated adds share one calendar.
        return id >= 0 ? id : createCalendar(context);
    }

    private static long findCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            // When several calendars match, the first row returned wins.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "calendar lookup failed: " + e);
        }
        return -1;
    }

    private static long createCalendar(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        // The calendar shows in calendar apps under the app's label.
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Creating a calendar must be done as a sync adapter with the account name and type on the
        // URI. The provider refuses the insert without these parameters.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            Uri created = context.getContentResolver().insert(uri, values);
            return created == null ? -1 : ContentUris.parseId(created);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "create calendar failed: " + e);
            return -1;
        }
    }

    private static long toMillis(long time) {
        // Values below 100,000,000,000 are taken as seconds and multiplied by 1000. For example,
        // 1,500,000,000 becomes 1,500,000,000,000, while a value that is already that large is
        // returned unchanged.
        return time < 100000000000L ? time * 1000 : time;
    }
}
