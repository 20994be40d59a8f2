/*
 * Single callback delivering one string result from an asynchronous query.
 */
package com.lannorio.screenrecord;

public interface IResultListener {
    void onResult(String result);
}
