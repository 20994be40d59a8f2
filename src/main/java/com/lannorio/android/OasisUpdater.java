package com.lannorio.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;

/**
 * 游戏更新能力提供类
 */
public class OasisUpdater implements ActivityListener {

    /**
     * 单例
     */
    private static OasisUpdater instance = null;

    /**
     * 是否使用了默认实现
     */
    private static boolean defaultUsed = false;

    /**
     * 构造函数，注册Activity监听
     */
    protected OasisUpdater() {
        ActivityManager.registerListener(this);
    }

    /**
     * 创建实例
     *
     * @param context 上下文
     * @return OasisUpdater
     */
    public static OasisUpdater createInstance(Context context) {

        assert instance == null;

        // 反射方式创建类
        try {
            String updaterClassName = context.getString(R.string.oasis_updater_class);

            if (updaterClassName.length() > 0) {
                Class<?> updaterClass = Class.forName(updaterClassName);
                Logger.i("OasisUpdater", "Create the OasisUpdater:" + updaterClassName);
                instance = (OasisUpdater) updaterClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("OasisUpdater", "Create OasisUpdater failed.", e);
        }

        // 反射没有成功创建那么直接创建
        if (instance == null) {
            Logger.i("OasisUpdater", "Create default OasisUpdater.");
            instance = new OasisUpdater();
            defaultUsed = true;
        }

        return instance;
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static OasisUpdater getInstance() {
        assert instance != null;
        return instance;
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
    }

    /**
     * 是否使用默认实现
     *
     * @return 是否使用默认实现
     */
    public boolean isUseDefault() {
        return defaultUsed;
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setUpdateListener(OasisUpdaterDownloadListener listener) {
    }

    /**
     * 开始更新
     *
     * @param params 参数
     */
    public void startUpdate(String params) {
    }

    /**
     * 停止更新
     */
    public void stopUpdate() {
    }

    /**
     * 从路径安装apk
     *
     * @param path apk文件所在路径
     */
    public void installApkFromPath(String path) {
    }

    /**
     * 安装apk从下载id
     *
     * @param id 下载的任务id
     */
    public void installApkFromDownloadId(long id) {
    }

    /************************** Activity Listener ************************************************/

    /**
     * Activity result call back.
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        returned data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * OnNewIntent from system
     *
     * @param intent the new come intent.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * request permission call back.
     *
     * @param requestCode  request code
     * @param permissions  permission
     * @param grantResults grant result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    /**
     * onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /************************** Activity Listener ************************************************/
}
