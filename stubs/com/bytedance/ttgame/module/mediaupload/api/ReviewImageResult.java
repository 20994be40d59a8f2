// Stand-in for the vendor SDK's image review result; only the vendor's media server reviews, so none is made.
package com.bytedance.ttgame.module.mediaupload.api;

public class ReviewImageResult {
}
