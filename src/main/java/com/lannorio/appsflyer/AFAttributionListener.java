package com.lannorio.appsflyer;

/**
 * Told the conversion data, or the error.
 */
public interface AFAttributionListener {
    void onConversionData(boolean success, String result);
}
