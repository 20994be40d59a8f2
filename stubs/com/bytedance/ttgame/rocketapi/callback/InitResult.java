// Stand-in for the vendor SDK's init result: init here has nothing to report beyond success.
package com.bytedance.ttgame.rocketapi.callback;

public class InitResult {
}
