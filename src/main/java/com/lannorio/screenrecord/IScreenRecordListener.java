package com.lannorio.screenrecord;

/**
 * Recording listener receiving a JSON string at each of two recording events.
 */
public interface IScreenRecordListener {
    void onStartRecord(String jsonInfo); //开始录屏
    void onResult(String jsonInfo); //录屏结束
}
