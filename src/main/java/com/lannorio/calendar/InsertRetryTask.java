/*
 * Performs the deferred insert by passing the kept title, description, times and listener to
 * insertCalendarCore. The context is read from CalendarMgr's static field when the task runs.
 */
package com.lannorio.calendar;

class InsertRetryTask implements Runnable{
    final InsertPermissionListener permissionListener;
    InsertRetryTask(InsertPermissionListener listener){
        this.permissionListener = listener;
    }

    @Override
    public void run() {
        this.permissionListener.mgr.insertCalendarCore(CalendarMgr.context,this.permissionListener.title,this.permissionListener.description,
        this.permissionListener.startTime,this.permissionListener.endTime, this.permissionListener.listener);
    }
}
