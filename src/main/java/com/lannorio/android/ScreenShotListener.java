package com.lannorio.android;

/**
 * onAddResult fires before the observers are registered when access is granted.
 */
public interface ScreenShotListener{
    /**
     * 是否添加成功
     * @param success
     */
    void onAddResult(boolean success);

    /**
     * 截屏事件回调
     * @param filePath 文件路径
     */
    void onScreenShot(String filePath);
}
