/*
 * Receives the outcome of the permission request made by CalendarMgr.deleteCalendarEvent and keeps
 * the event id and listener for it. When permission is granted it schedules DeleteRetryTask 500 ms
 * later. When denied it reports failure with id "-1".
 */
package com.lannorio.calendar;

import android.os.Handler;

import com.lannorio.android.PermissionMgrListener;

class DeletePermissionListener implements PermissionMgrListener {
    final CalendarMgr mgr;
    final String eventId;
    final CalendarListener listener;

    DeletePermissionListener(CalendarMgr mgr, String eventId, CalendarListener listener) {
        this.mgr = mgr;
        this.eventId = eventId;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            Handler handler = new Handler();
            handler.postDelayed(new DeleteRetryTask(this), 500);
        } else {
            if (listener != null) {
                listener.onResult(false, "-1");
            }
        }
    }
}
