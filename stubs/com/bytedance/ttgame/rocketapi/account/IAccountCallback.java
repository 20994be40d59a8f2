// Stand-in for the vendor SDK's account callback: success and failure both carry the result.
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
