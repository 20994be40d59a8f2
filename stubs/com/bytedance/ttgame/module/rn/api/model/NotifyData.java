// Stand-in for the vendor SDK's activity notice (only its servers send them).
package com.bytedance.ttgame.module.rn.api.model;

public class NotifyData {
}
