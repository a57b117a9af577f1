/*
 * Inserts an event row and then a reminder row through the calendar content provider.
 * firstCalendarId picks the target calendar. The event insert returns a uri whose last segment is
 * the new event's id, and that id links the reminder to the event. Results come back only through
 * the two callbacks, which run on the caller's thread.
 */
package com.velvatra.android.h5container.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Writes page reminders into the phone's calendar.
 */
public class CalendarHelper {

    /**
     * One hour is 60 × 60 × 1000 = 3,600,000 ms, added to startMillis to give DTEND.
     */
    private static final long EVENT_DURATION_MILLIS = 60 * 60 * 1000L;

    /**
     * Adds an event of one hour starting at startMillis to the first calendar on the phone, with a
     * reminder remindMinutes before it. onSuccess runs when the event is written, onFail when
     * there is no calendar or the write fails.
     */
    public static void addCalendarEvent(Context context, String title, String description,
                                        long startMillis, int remindMinutes,
                                        Runnable onSuccess, Runnable onFail) {
        try {
            // A null context skips the query and takes the same -1 path as a phone with no
            // calendar.
            long calendarId = context == null ? -1 : firstCalendarId(context.getContentResolver());
            if (calendarId < 0) {
                onFail.run();
                return;
            }
            ContentResolver resolver = context.getContentResolver();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            event.put(CalendarContract.Events.DTEND, startMillis + EVENT_DURATION_MILLIS);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                onFail.run();
                return;
            }
            ContentValues reminder = new ContentValues();
            // The inserted event's uri ends in its row id, so a uri ending in /events/42 gives 42
            // as EVENT_ID.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            onSuccess.run();
        } catch (RuntimeException e) {
            onFail.run();
        }
    }

    /**
     * No selection or sort order is given, so the first calendar is whichever row the provider
     * returns first. A null cursor or an empty result gives -1, and try-with-resources closes the
     * cursor on every path.
     */
    private static long firstCalendarId(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }
}
