/*
 * Downloads an APK through the system DownloadManager and installs it, reporting progress to a
 * single OasisUpdaterDownloadListener. startUpdate parses a JSON parameter string and may first
 * request storage permission with code 20001, replaying itself from onRequestPermissionsResult
 * once granted. It then enqueues the request, records its id and registers a receiver for that
 * download, which reports the result and can trigger installation. Installation goes through
 * installApkFromUri, which on Android 8+ may open the unknown-sources settings screen with code
 * 20000 and then continues from onActivityResult using the stored apkUri. Errors reach the
 * listener as JSON strings with codes 301 to 305.
 */
package com.lannorio.android;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lannorio.Logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Oasis Updater Default Implementation
 * 游戏更新能力提供类
 */
public class OasisUpdaterImpl extends OasisUpdater {

    /**
     * 已提交的下载任务id
     */
    private final List<Long> downloadIds = new ArrayList<>();

    /**
     * 下载listener
     */
    private OasisUpdaterDownloadListener updateListener;

    /**
     * 待安装的apk的uri
     */
    private Uri apkUri = null;

    /**
     * DownloadManager
     */
    private DownloadManager downloadManager = null;

    /**
     * BroadcastReceiver，每个未完成的下载一个
     */
    private final List<BroadcastReceiver> downloadReceivers = new ArrayList<>();

    /**
     * 安装apk
     *
     * @param uri uri
     */
    private void installApkFromUri(Uri uri) {

        Logger.d("OasisUpdaterImpl", "installApkFromUri() called with: uriStr = [" + uri + "]");
        // A null uri, for example from getUriForDownloadedFile on a download that did not succeed,
        // reports code 304 and installs nothing.
        if (uri == null) {
            Logger.w("OasisUpdaterImpl", "uri is null.");
            if (updateListener != null) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", 304);
                    json.put("message", "uri is null");
                    updateListener.onError(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Stored before the permission check, so onActivityResult can retry with this same uri
        // after the settings screen returns.
        apkUri = uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 判断应用是否具有安装权限
            if (!canInstallUnknownApps()) {
                // 打开应用安装权限设置界面
                openUnknownSourcesSettings();
                // Without the permission, this call ends after opening the settings screen;
                // installation continues only through onActivityResult with request code 20000.
                return;
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the uri is a FileProvider content uri, and the installer needs this read
            // grant to open it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        ActivityManager.getActivity().startActivity(intent);
    }

    /**
     * 是否可以安装未知来源应用
     *
     * @return 是否可以安装
     */
    private boolean canInstallUnknownApps() {
        Activity activity = ActivityManager.getActivity();
        // canRequestPackageInstalls exists from API 26; its only caller checks the version first.
        return activity.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 获取DownloadManager实例
     *
     * @return DownloadManager
     */
    private DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            // Created lazily from the activity that is current at the first call, then reused for
            // every later call.
            downloadManager = (DownloadManager) ActivityManager.getActivity()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    /**
     * 打开应用安装权限设置界面
     */
    private void openUnknownSourcesSettings() {
        Activity activity = ActivityManager.getActivity();
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        // Request code 20000 ties this screen's result to the handler in onActivityResult.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri),
                20000);
    }

    /************************** Implementation of Superclass *************************************/

    @Override
    public void installApkFromDownloadId(long id) {
        Logger.d("OasisUpdaterImpl", "installApkFromDownloadId() called with: id = [" + id + "]");
        // DownloadManager returns null here for a download that did not complete successfully,
        // which installApkFromUri reports as code 304.
        Uri uri = getDownloadManager().getUriForDownloadedFile(id);
        installApkFromUri(uri);
    }

    @Override
    public void installApkFromPath(String path) {
        Logger.d("OasisUpdaterImpl", "installApk() called with: path = [" + path + "]");
        File file = new File(path);
        // A missing file returns without any listener callback, unlike a null uri.
        if (!file.exists()) {
            Logger.w("OasisUpdaterImpl", "file is not exist with " + path);
            return;
        }
        Uri uri;
        // Below API 24 a file uri is used. From 24 the FileProvider authority, the package name
        // plus ".oasis.provider", must match a provider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(ActivityManager.getActivity(),
                    ActivityManager.getActivity().getPackageName()
                            + ".oasis.provider", file);
        }
        installApkFromUri(uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("OasisUpdaterImpl", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // RESULT_OK retries with the stored apkUri. On Android 8+ installApkFromUri checks the
        // permission again, so returning without granting it opens the settings screen once more.
        // Any other result for 20000 reports code 303.
        if (requestCode == 20000
                && resultCode == Activity.RESULT_OK) {
            installApkFromUri(apkUri);
        } else if (requestCode == 20000 && updateListener != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 303);
                json.put("message", "install unknown app permission not granted");
                updateListener.onError(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters receivers still waiting, so downloads still running at this point get no
        // onComplete or auto-install from this object, although DownloadManager keeps running
        // them.
        for (BroadcastReceiver downloadReceiver : downloadReceivers) {
            ActivityManager.getActivity().unregisterReceiver(downloadReceiver);
        }
        downloadReceivers.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Logger.d("OasisUpdaterImpl", "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
        // Request 20001 comes from startUpdate. A grant replays it with the saved params; a denial
        // or an empty result array reports code 302.
        if (requestCode == 20001
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.startUpdate(params);
        } else if (requestCode == 20001 && updateListener != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 302);
                json.put("message", "write external storage permission not granted");
                updateListener.onError(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The last string passed to startUpdate, kept so the call can be replayed after storage
     * permission is granted.
     */
    private String params = null;

    @Override
    public void setUpdateListener(OasisUpdaterDownloadListener listener) {
        Logger.d("OasisUpdaterImpl", "setUpdateListener() called with: listener = [" + listener + "]");
        this.updateListener = listener;
    }

    @Override
    public void startUpdate(String params) {
        Logger.d("OasisUpdaterImpl", "startUpdate() called with: params = [" + params + "]");

        this.params = params;

        String url = null;
        String description = null;
        String title = null;
        // The default allows both network types: NETWORK_MOBILE (1) | NETWORK_WIFI (2) = 3.
        // Passing allowedNetworkTypes 2 would limit the download to Wi-Fi.
        int network = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;
        String filename = "base.apk";
        boolean isDestinationPublic = false;
        boolean autoInstallOnComplete = false;
        // 0 is DownloadManager's VISIBILITY_VISIBLE; notifyMode can override it.
        int notificationVisibility = 0;

        try {
            JSONObject json = new JSONObject(params);

            // url is the only required key; without it code 301 is reported and nothing is
            // enqueued.
            if (json.has("url")) {
                url = json.getString("url");
            } else {
                if (updateListener != null) {
                    JSONObject error = new JSONObject();
                    error.put("code", 301);
                    error.put("message", "download url not given");
                    updateListener.onError(error.toString());
                }
                return;
            }

            if (json.has("title")) {
                title = json.getString("title");
            }

            if (json.has("description")) {
                description = json.getString("description");
            }

            if (json.has("notifyMode")) {
                notificationVisibility = json.getInt("notifyMode");
            }

            if (json.has("allowedNetworkTypes")) {
                network = json.getInt("allowedNetworkTypes");
            }

            if (json.has("filename")) {
                filename = json.getString("filename");
            }

            if (json.has("isDestinationPublic")) {
                isDestinationPublic = json.getBoolean("isDestinationPublic");
            }

            if (json.has("autoInstall")) {
                autoInstallOnComplete = json.getBoolean("autoInstall");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // 参数不是合法JSON时url未取得
            if (url == null) {
                if (updateListener != null) {
                    updateListener.onError("{\"code\":301,\"message\":\"download url not given\"}");
                }
                return;
            }
        }

        // 准备request
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");

        // 下载目录
        Activity activity = ActivityManager.getActivity();
        // The public Downloads folder needs WRITE_EXTERNAL_STORAGE. Without it, the permission is
        // requested with 20001 and this call returns, to be replayed from
        // onRequestPermissionsResult. The private branch writes to the app's external files
        // Downloads folder.
        if (isDestinationPublic) {
            // 没有写权限时先申请
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(ActivityManager.getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        20001);
                return;
            } else {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            }
        } else {
            request.setDestinationInExternalFilesDir(activity.getApplicationContext(),
                    Environment.DIRECTORY_DOWNLOADS, filename);
        }

        // 标题描述
        if (title != null) {
            request.setTitle(title);
        }

        if (description != null) {
            request.setDescription(description);
        }

        // 通知显示方式，仅接受0到3
        if (notificationVisibility >= 0 && notificationVisibility <= 3) {
            request.setNotificationVisibility(notificationVisibility);
        }

        // 设置限制网络
        request.setAllowedNetworkTypes(network);

        // 请求下载
        final long downloadId = this.getDownloadManager().enqueue(request);
        // Ids stay in this list until stopUpdate clears it; completion does not remove them.
        downloadIds.add(downloadId);

        // 回调
        if (updateListener != null) {
            updateListener.onStart(downloadId);
        }

        // autoInstallOnComplete is reassigned above and so is not effectively final; the anonymous
        // receiver needs this final copy.
        final boolean autoInstall = autoInstallOnComplete;

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // 只处理本次下载的完成广播
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    // Unregistered and removed from the list first, so a receiver handles its
                    // download at most once and onDestroy will not try to unregister it again.
                    context.unregisterReceiver(this);
                    downloadReceivers.remove(this);
                    // 失败或被stopUpdate移除的下载也会发送完成广播
                    Cursor cursor = getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadId));
                    // An empty cursor gives status 0, which is treated like any other non-success
                    // status. Only STATUS_FAILED reports code 305; every other non-success status
                    // returns silently.
                    int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
                    cursor.close();
                    if (status != DownloadManager.STATUS_SUCCESSFUL) {
                        if (status == DownloadManager.STATUS_FAILED && updateListener != null) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("code", 305);
                                json.put("message", "download failed");
                                updateListener.onError(json.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }

                    if (updateListener != null) {
                        updateListener.onComplete(downloadId);
                    }

                    // 自动安装结果
                    if (autoInstall) {
                        // Runs only after a successful status and after onComplete has been
                        // delivered.
                        installApkFromDownloadId(downloadId);
                    }
                }
            }
        };

        downloadReceivers.add(downloadReceiver);
        // Registered on the activity that is current now; onDestroy unregisters through the
        // activity that is current then.
        ActivityManager.getActivity().registerReceiver(downloadReceiver, filter);
    }

    @Override
    public void stopUpdate() {
        Logger.d("OasisUpdaterImpl", "stopUpdate() called");
        for (long id : downloadIds) {
            // 移除已有任务
            int result = this.getDownloadManager().remove(id);

            // 回调
            if (updateListener != null && result != 0) {
                updateListener.onStop(id);
            }
        }
        // 清除所有已有id
        downloadIds.clear();
    }
}
