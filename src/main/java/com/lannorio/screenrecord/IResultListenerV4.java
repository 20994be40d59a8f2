/*
 * Single callback reporting a size as a long value.
 */
package com.lannorio.screenrecord;

public interface IResultListenerV4 {
    void onResult(long size);
}
