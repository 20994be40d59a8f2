/*
 * Callback shared by both activity-notify queries: onFailed carries no detail, and onSuccess
 * carries JSON.
 */
package com.lannorio.rn;

public interface QueryNotifyListener {
    public void onFailed();
    public void onSuccess(String json);

}
