// Stand-in for the vendor SDK's CD-key answer, sent to the game as JSON; no code is exchanged in this build.
package com.bytedance.ttgame.module.cdkey.api;

public class CDkeyExchangeResult {
}
