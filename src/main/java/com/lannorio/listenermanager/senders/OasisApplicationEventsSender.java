/*
 * Passes the application's attachBaseContext call, with its weak context reference, to each
 * listener that getListener returns.
 */
package com.lannorio.listenermanager.senders;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.listenermanager.listeners.BaseOasisApplicationEventsListener;
import com.lannorio.listenermanager.protocol.IOasisApplicationEvents;

import java.lang.ref.WeakReference;

public class OasisApplicationEventsSender extends BaseSender<BaseOasisApplicationEventsListener> implements IOasisApplicationEvents {
    public OasisApplicationEventsSender() {
        super(BaseOasisApplicationEventsListener.class);
    }

    @Override
    public void onAttachBaseContext(WeakReference<Context> applicationContext) {
        for(IOasisApplicationEvents listener : getListener()) {
            // Each call is wrapped so that an exception from one listener is logged under this
            // sender's tag and the loop goes on to the next listener; an Error is not caught.
            try{
                listener.onAttachBaseContext(applicationContext);
            }catch (Exception e){
                Logger.e(Tag, "Sending attachBaseContext event has an exception: " + e.toString());
            }
        }
    }

}
