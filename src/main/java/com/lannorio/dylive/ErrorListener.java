/*
 * Callback interface with one method that receives error details as a single string.
 */
package com.lannorio.dylive;

public interface ErrorListener {
    void onError(String jsonInfo);
}
