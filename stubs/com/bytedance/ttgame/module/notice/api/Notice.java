// Stand-in for the vendor SDK's notice, sent to the game as JSON; no notice reaches this build.
package com.bytedance.ttgame.module.notice.api;

public class Notice {
}
