/*
 * Detects screenshots by watching the MediaStore image tables for internal and external storage
 * and checking the newest image after each change. addScreenShotListener stores the listener, gets
 * READ_EXTERNAL_STORAGE through PermissionMgr.requestPermissionSync when needed, reports
 * onAddResult and starts both observers on a dedicated HandlerThread. Each change runs
 * handleMediaContentChange on that thread, which passes a path to onScreenShot only if it differs
 * from the last one read, was added no more than three seconds ago and contains a keyword. All
 * state is static, so one listener and one observer pair exist at a time.
 */
package com.lannorio.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.lannorio.Logger.Logger;

/**
 * 截屏检测
 */

public class ScreenShotHelper{

    // 匹配的关键字
    private static final String[] screenShotKeywords = { "screenshot", "screen_shot", "screen-shot",
            "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap" };
    // 读取媒体数据库时需要读取的列
    private static final String[] mediaProjection = { MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    /**
     * The observers and their thread are replaced together by startObservers and released together
     * by removeScreenShotListener.
     */
    private static ContentObserver internalObserver;
    private static ContentObserver externalObserver;
    /**
     * Only one listener is held; each add replaces the previous one even if its permission request
     * is then refused.
     */
    private static ScreenShotListener screenShotListener;
    /**
     * Path of the newest row last read; removeScreenShotListener leaves it in place.
     */
    private static String lastScreenShotPath;
    private static HandlerThread observerThread;

    // 判断指定的文件是否为截屏生成的文件
    private static boolean isScreenShotPath(String path) {
        Logger.d("ScreenShotHelper","call checkScreenShot");
        if (path == null) {
            return false;
        }
        // Matching ignores case because the keywords are all lowercase, e.g.
        // ".../Screenshots/Screenshot_1.png" matches "screenshot".
        path = path.toLowerCase();
        // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
        for (String keyword : screenShotKeywords) {
            if (path.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores what changed and re-queries its own uri for the newest image on every notification.
     */
    private static class MediaContentObserver extends ContentObserver {
        private final Uri mediaUri;

        public MediaContentObserver(Handler handler, Uri mediaUri) {
            super(handler);
            this.mediaUri = mediaUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.d("ScreenShotHelper","MediaContentObserver: OnChange");
            handleMediaContentChange(mediaUri);
        }
    }

    /**
     * 添加截屏事件监听器
     * @param listener 截屏事件监听器
     */
    public static void addScreenShotListener(final ScreenShotListener listener) {
        screenShotListener = listener;
        Logger.d("ScreenShotHelper","call addScreenShotListener");
        // With no current activity the permission counts as granted, so observers start at once.
        if (!PermissionMgr.haveAuthorized(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // This callback is only answered once PermissionMgr.init has registered its result
            // handler; on success onAddResult runs before the observers start.
            PermissionMgr.requestPermissionSync(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionMgrListener() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        listener.onAddResult(true);
                        Logger.d("ScreenShotHelper", "addScreenShotListener success");
                        startObservers();
                    } else {
                        listener.onAddResult(false);
                        Logger.d("ScreenShotHelper", "addScreenShotListener failed, requestPermission rejected");
                        // When the system would show no rationale after a refusal, a dialog that
                        // cannot be dismissed points to the app details page instead.
                        if(!ActivityCompat.shouldShowRequestPermissionRationale(ActivityManager.getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE)){
                            new AlertDialog.Builder(ActivityManager.getActivity()).setTitle("提示")
                                    .setMessage("当前应用需要读取手机存储权限。\n\n请点击\"权限管理\"-\"读写手机存储\"-允许读写手机存储。")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                        }
                                    })
                                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", ActivityManager.getActivity().getApplicationContext().getPackageName(),null);
                                            intent.setData(uri);
                                            ActivityManager.getActivity().startActivity(intent);
                                        }
                                    }).setCancelable(false).show();
                        }
                    }
                }

            });
        } else {
            // 已有权限，添加成功
            listener.onAddResult(true);
            Logger.d("ScreenShotHelper", "addScreenShotListener success");
            startObservers();
        }
    }

    // 读取最新加入的图片路径并判断是否为截屏
    private static void handleMediaContentChange(Uri contentUri) {
        Logger.d("ScreenShotHelper","call handleMediaContentChange");
        Cursor cursor = null;
        try {
            // 数据改变时查询数据库中最后加入的一条数据
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Bundle queryArgs = new Bundle();
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,new String[]{MediaStore.Images.ImageColumns.DATE_ADDED});
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT,1);
                cursor = ActivityManager.getActivity().getContentResolver().query(
                        contentUri,
                        mediaProjection,
                        queryArgs,
                        null
                );
            } else {
                cursor = ActivityManager.getActivity().getContentResolver().query(
                        contentUri,
                        mediaProjection,
                        null,
                        null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " desc" + " limit 1"
                );
            }
            Logger.d("ScreenShotHelper", "init cursor");

            if (cursor == null) {
                return;
            }

            if (!cursor.moveToFirst()) {
                return;
            }

            // 获取文件路径
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // A repeat notification that still finds the same newest row stops here, so a path
            // reaches the listener at most once in a row.
            if(path.equals(lastScreenShotPath)){
                return;
            }
            // Recorded before the age and keyword checks, so a rejected path is skipped too if it
            // is still newest next time.
            lastScreenShotPath = path;
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // 判断图片添加的时间
            if ((System.currentTimeMillis() / 1000 - dateAdded) > 3) {
                return;
            }
            // 判断是否为截屏文件
            if (isScreenShotPath(path)) {
                Logger.d("ScreenShotHelper", "handleMediaContentChange onScreenShot");
                // Called on the Screenshot_Observer thread, so UI work in the listener has to be
                // posted to the main thread.
                screenShotListener.onScreenShot(path);
            }
        } catch (Exception e) {
            // A failure in the query or in reading the row is only printed, so one bad
            // notification does not reach the observer.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns above.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Starts a new observer thread and registers both observers on it, after releasing any
     * earlier ones, so a second add leaves one pair.
     */
    private static void startObservers() {
        if (observerThread !=null && observerThread.isAlive()) {
            observerThread.quit();
            ActivityManager.getActivity().getContentResolver().unregisterContentObserver(internalObserver);
            ActivityManager.getActivity().getContentResolver().unregisterContentObserver(externalObserver);
        }
        observerThread = new HandlerThread("Screenshot_Observer");
        observerThread.start();
        Logger.d("ScreenShotHelper", "Screenshot_Observer handlerThread start");
        // Both observers share this handler, so their callbacks run one at a time on the one
        // thread.
        Handler mHandler = new Handler(observerThread.getLooper());
        Logger.d("ScreenShotHelper", "mHandler handlerThread start");
        // 创建内容观察者
        internalObserver = new MediaContentObserver(mHandler, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaContentObserver(mHandler, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // 注册内容观察者
        ActivityManager.getActivity().getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver
        );
        // The true flag also delivers changes to descendant uris, such as a single new image row.
        ActivityManager.getActivity().getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver
        );
    }

    /**
     * 清除资源
     */
    public static void removeScreenShotListener() {
        Logger.d("ScreenShotHelper","call removeScreenShotListener");
        // Observers exist only once an add has been granted.
        if (internalObserver != null) {
            ActivityManager.getActivity().getContentResolver().unregisterContentObserver(internalObserver);
            ActivityManager.getActivity().getContentResolver().unregisterContentObserver(externalObserver);
        }
        if (observerThread !=null && observerThread.isAlive()) {
            observerThread.quit();
        }
        // lastScreenShotPath is kept, so after a re-add the image last read is still skipped.
        screenShotListener = null;
    }
}
