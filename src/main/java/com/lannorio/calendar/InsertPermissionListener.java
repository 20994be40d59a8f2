/*
 * Holds the insert arguments from CalendarMgr.insertCalendarEvent while calendar permissions are
 * requested. When granted, it posts InsertRetryTask with a 500 ms delay on a Handler tied to the
 * current thread's Looper. When denied, it reports failure with id "-1" and writes no event.
 */
package com.lannorio.calendar;

import android.os.Handler;

import com.lannorio.android.PermissionMgrListener;

class InsertPermissionListener implements PermissionMgrListener {

    final CalendarMgr mgr;
    final String title;
    final String description;
    final long startTime;
    final long endTime;
    final CalendarListener listener;

    InsertPermissionListener(CalendarMgr mgr, String title,
                             String description, long startTime, long endTime,CalendarListener listener) {
        this.mgr = mgr;
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            Handler handler = new Handler();
            handler.postDelayed(new InsertRetryTask(this), 500);
        } else {
            if (listener != null) {
                listener.onResult(false, "-1");
            }
        }
    }
}
