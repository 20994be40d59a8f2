// Stand-in for the Hades TGRP resource downloader: the result of loading the resource list, on the main thread.
package com.bytedance.hades.tgrp.api;

public interface TGRPInitListener {
    /** Resources new in the list, gone from it, and with another MD5, against the list known before. */
    void onInitSuccess(ResInfo[] addedInfos, ResInfo[] deletedInfos, ResInfo[] modifiedInfos);

    void onInitFail(int code, String error);
}
