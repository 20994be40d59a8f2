// Stand-in for the vendor SDK's location data, sent to the game as JSON; no source of it here yet.
package com.bytedance.ttgame.sdk.module.location.model;

public class Location {
}
