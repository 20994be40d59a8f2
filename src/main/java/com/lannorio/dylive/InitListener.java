/*
 * Callback interface whose one method, onFinish, takes no arguments and returns nothing.
 */
package com.lannorio.dylive;

public interface InitListener {
    void onFinish();
}
