// Stand-in for the vendor SDK's share content kinds.
package com.bytedance.ttgame.module.share.api.entity;

public enum TTShareContentType {
    TEXT, H5, IMAGE, VIDEO, TEXT_IMAGE, SUPER_GROUP
}
