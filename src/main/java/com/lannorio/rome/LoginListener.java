/*
 * Callback through which a login report gives its success or failure.
 */
package com.lannorio.rome;

public interface LoginListener {
    void onFinish(boolean success);
}
