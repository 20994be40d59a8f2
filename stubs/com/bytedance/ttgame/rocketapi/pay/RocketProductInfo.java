// Stand-in for the vendor SDK's store product, sent to the game as JSON; products come only from the billing server.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketProductInfo {
}
