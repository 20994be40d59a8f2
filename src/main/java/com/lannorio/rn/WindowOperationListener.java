/*
 * Callback shared by show, hide and close window calls; it reports only success or failure.
 */
package com.lannorio.rn;

public interface WindowOperationListener {
    public void onResult(boolean success);
}
