/*
 * Immutable value that pairs a calendar event's row id with its description; both are set once in
 * the constructor and only read back.
 */
package com.zenbefen.android.calendarprovider;

/**
 * One event of the system calendar: its row id and its description.
 */
public class CalendarEvent {

    private final long id;
    private final String description;

    public CalendarEvent(long id, String description) {
        this.id = id;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
