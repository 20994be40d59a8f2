/*
 * Forwards manual start, end and extra-parameter calls to the Rocket IGeasService. Each method
 * fetches the service from Rocket on first use and caches it in a field that all three methods
 * share.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.module.geas.api.IGeasService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.udp.UDPAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NUDPAgent extends UDPAgent {

    private final static String TAG="RocketI18NUDPAgent";
    private IGeasService iGeasService;

    @Override
    public void StartManually(String category, String scene) {
        if (iGeasService == null) {
            iGeasService = Rocket.getInstance().getComponent(IGeasService.class);
        }
        iGeasService.startManually(category, scene);
        Logger.i(TAG, "iGeasService.startManually("+category+","+scene+")");
    }


    @Override
    public void EndManually() {
        if (iGeasService == null) {
            iGeasService = Rocket.getInstance().getComponent(IGeasService.class);
        }
        iGeasService.endManually();

        Logger.i(TAG, "iGeasService.endManually");
    }

    @Override
    public void setExtraParams(String extraParams) {
        if (iGeasService == null) {
            iGeasService = Rocket.getInstance().getComponent(IGeasService.class);
        }
        try {
            // extraParams must be a JSON object string; malformed text throws JSONException, which
            // is caught below, so the service is not called.
            JSONObject jsonObject = new JSONObject(extraParams);
            Map<String, Object> params = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                // getString turns each top-level value into text, so {"a":1,"b":"x"} becomes a map
                // holding "1" and "x".
                params.put(key, jsonObject.getString(key));
            }
            iGeasService.setExtraParams(params);
            Logger.i(TAG, "iGeasService.setExtraParams");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
