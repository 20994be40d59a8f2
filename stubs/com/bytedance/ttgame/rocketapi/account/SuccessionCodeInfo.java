// Stand-in for the vendor SDK's succession code login data, read from the game's JSON; only the vendor server checks it.
package com.bytedance.ttgame.rocketapi.account;

public class SuccessionCodeInfo {
}
