/*
 * Callback interface that receives whether a calendar insert or delete succeeded, plus the event
 * id as text.
 */
package com.lannorio.calendar;

public interface CalendarListener {
    public void onResult(boolean result,String eventId);
}
