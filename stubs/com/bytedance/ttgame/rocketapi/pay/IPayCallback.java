// Stand-in for the vendor SDK's billing callback: success and failure both carry the result.
package com.bytedance.ttgame.rocketapi.pay;

public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
