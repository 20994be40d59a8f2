// Stand-in for the vendor SDK's picked local images; images are not picked here, so none is made.
package com.bytedance.ttgame.module.mediaupload.api;

public class AccessImageResult {
}
