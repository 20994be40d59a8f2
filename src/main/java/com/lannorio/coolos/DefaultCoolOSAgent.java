/*
 * Fallback agent that at once reports success with a null OAID on the caller's thread, and ignores
 * a null listener.
 */
package com.lannorio.coolos;

public class DefaultCoolOSAgent extends CoolOSAgent{

    @Override
    public void getOAID(DeviceIdListener listener){
        if (listener != null)
        {
            listener.onObtainSuccess(null);
        }
    }
}
