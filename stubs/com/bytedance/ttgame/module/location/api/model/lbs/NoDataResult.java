// Stand-in for the vendor SDK's answer of a POI call that returns no data.
package com.bytedance.ttgame.module.location.api.model.lbs;

import com.google.gson.Gson;

public class NoDataResult {
    /** The game gets this text: an empty JSON object. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
