// Stand-in for the vendor SDK's page-to-game message (only its pages send them).
package com.bytedance.ttgame.module.rn.api.model;

public class UnityMessage {
}
