// Stand-in for the vendor SDK's POI filter: a point's property compared with a value.
package com.bytedance.ttgame.module.location.api.model.lbs;

public class PoiFilter {
    public String key;
    /** One of =, !=, >, >=, <, <=; numbers compare as numbers, other values as text. */
    public String op;
    public String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
