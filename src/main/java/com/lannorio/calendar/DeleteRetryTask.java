/*
 * Runs the deferred delete on the Handler's thread, passing the event id and listener kept by the
 * permission listener to CalendarMgr.deleteCalendarEventImp.
 */
package com.lannorio.calendar;

class DeleteRetryTask implements Runnable {

    final DeletePermissionListener permissionListener;

    DeleteRetryTask(DeletePermissionListener listener) {
        this.permissionListener = listener;
    }

    @Override
    public void run() {
        this.permissionListener.mgr.deleteCalendarEventImp(this.permissionListener.eventId,
                this.permissionListener.listener);
    }
}
