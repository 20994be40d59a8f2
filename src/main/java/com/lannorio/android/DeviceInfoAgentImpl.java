/*
 * Device-identifier provider backed by the DeviceID and DeviceIdentifier classes of the oaid
 * library. application is set only in onApplicationCreate, which arrives through the listener the
 * base constructor registers with OasisApplication, so the getters that pass it need that callback
 * to have run first. getOAIDAsync queries at once when isAllowPrivacy is true and otherwise queues
 * the listener. startRequest drains that queue once the flag has been set.
 */
package com.lannorio.android;

import android.app.Application;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoAgentImpl extends DeviceInfoAgent {
    // Listeners waiting until privacy consent allows the OAID request
    private static final List<OAIDListener> pendingListeners = new ArrayList<>();

    @Override
    public void onApplicationCreate(Application app) {
        this.application = app;
    }

    @Override
    public boolean isSupportedOAID() {
        return DeviceID.supportedOAID(application);
    }

    @Override
    public String getOAID() {
        return DeviceIdentifier.getOAID(application);
    }

    @Override
    public void getOAIDAsync(OAIDListener oaidListener) {
        // Consent is read at call time, and a listener queued before consent is answered only
        // through a later startRequest.
        if (DeviceInfoAgent.isAllowPrivacy) {
            DeviceID.getOAID(application, new IGetter() {
                @Override
                public void onOAIDGetComplete(String result) {
                    // A null listener still triggers the lookup, but the result is dropped.
                    if (oaidListener != null) {
                        oaidListener.onResult(true, result);
                    }
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    if (oaidListener != null) {
                        // On failure the error's message is passed in the value slot with false as
                        // the flag.
                        oaidListener.onResult(false, error.getLocalizedMessage());
                    }
                }
            });
        } else {
            // The queue is static and not deduplicated, so a listener added twice is answered
            // twice, and null entries are queued too.
            pendingListeners.add(oaidListener);
        }
    }

    @Override
    public void startRequest() {
        // While consent is still false, the queue stays untouched and a later call can flush it.
        if (isAllowPrivacy) {
            while (pendingListeners.size() != 0) {
                // Removing from index 0 answers listeners in the order they were queued, each with
                // its own OAID request.
                OAIDListener pendingListener = pendingListeners.remove(0);
                DeviceID.getOAID(application, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String result) {
                        if (pendingListener != null) {
                            pendingListener.onResult(true, result);
                        }
                    }

                    @Override
                    public void onOAIDGetError(Exception error) {
                        if (pendingListener != null) {
                            pendingListener.onResult(false, error.getLocalizedMessage());
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getGUID() {
        return DeviceIdentifier.getGUID(application);
    }

    @Override
    public String getIMEI() {
        return DeviceIdentifier.getIMEI(application);
    }

    @Override
    public String getAndroidID() {
        return DeviceIdentifier.getAndroidID(application);
    }

    @Override
    public String getPseudoID() {
        // Unlike the other lookups, this one and getWidevineID need no Context.
        return DeviceIdentifier.getPseudoID();
    }

    @Override
    public String getWidevineID() {
        return DeviceIdentifier.getWidevineID();
    }
}
