/*
 * Callback through which queryConfigValueByKey delivers a result string; it has no failure method.
 */
package com.lannorio.rn;

public interface ConfigLoadListener {
    void onSuccess(String msg);
}
