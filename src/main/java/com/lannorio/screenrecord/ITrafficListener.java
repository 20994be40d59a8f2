package com.lannorio.screenrecord;

/**
 * Single callback giving a large-size flag together with a float size.
 */
public interface ITrafficListener {
    void onResult(boolean isLarge, float size);
}
