package com.lannorio.location;

/**
 * Fallback agent. A location request reports failure to the listener at once.
 */
public class DefaultLocationAgent extends LocationAgent {
    @Override
    public void getLocation(LocationListener listener) {
        if (null != listener) {
            listener.OnLocationFinish(false, "");
        }
    }
}
