/*
 * Wraps Android runtime-permission requests, settings dialogs and status checks in static methods
 * that act on the activity ActivityManager reports as current. The queued path links
 * requestPermissionSync and requestPermissionWithInterval to init: while a permission is pending
 * it has one numeric task id in taskIdMap, used as the request code, and its listeners are
 * gathered under that id in taskMap. The handler init registers answers every listener for an id
 * when its result arrives, drops both entries and requests another pending permission, so init
 * must run before any PermissionMgrListener can be answered. The guide methods only show dialogs
 * whose positive button opens a system settings screen.
 */
package com.lannorio.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lannorio.Logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionMgr {
    public static final String TAG = PermissionMgr.class.getSimpleName();
    /**
     * Source of task ids; it is incremented before use, so the first id handed out is 1.
     */
    private static int taskCounter = 0;
    /**
     * Task id to the listeners waiting on that permission's result; entries are made by the
     * request methods and removed by init's result handler or by a throttled call that created
     * them.
     */
    static final ConcurrentHashMap<Integer, List<PermissionMgrListener>> taskMap = new ConcurrentHashMap<>();
    /**
     * Permission name to its pending task id; one entry per permission, so repeated requests for
     * it share one id and one listener list until its result arrives.
     */
    static final ConcurrentHashMap<String, Integer> taskIdMap = new ConcurrentHashMap<>();

    /**
     * Guards init so the result handler is registered once however often init is called.
     */
    private static boolean isInited = false;

    /**
     * Opens this app's system details page, where permissions can be granted by hand; the dialog
     * and button arguments are unused.
     */
    private static void openAppSettings(final Activity context, DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(),null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Negative button handler; doing nothing is enough because the dialog closes itself when a
     * button is clicked.
     */
    private static void ignoreClick(DialogInterface dialog, int which) { }

    /**
     * Chooses the settings screen by SDK level: from O the public notification-settings action
     * with the package extra, from LOLLIPOP up to before O the same action string with package and
     * uid extras, and on KITKAT the app details page.
     */
    private static void openNotificationSettings(final Activity context, DialogInterface dialog, int which) {
        Intent intent = new Intent();
        int sdk=Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (sdk == Build.VERSION_CODES.KITKAT) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        context.startActivity(intent);
    }

    private static void ignoreNotificationClick(DialogInterface dialog, int which) { }

    // boolean语言是否是英语
    public static void guideToAllowPermission(String permission, boolean isEnglish) {
        /*获取当前Activity*/
        final Activity context = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        // Without a current activity there is nothing to show the dialog on, so the call does
        // nothing.
        if (context == null) {
            return;
        }

        /*权限名转为显示文字，多语言使用*/
        String permissionLabel = "";
        // Maps the permission to a label in the chosen language; grouped cases share one label,
        // e.g. ACCESS_BACKGROUND_LOCATION with isEnglish true gives "location".
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                if (isEnglish) permissionLabel = "read or write external storage";
                else permissionLabel = "读写手机存储";
                break;
            case Manifest.permission.CAMERA:
                if (isEnglish) permissionLabel = "camera";
                else permissionLabel = "相机";
                break;
            case Manifest.permission.RECORD_AUDIO:
                if (isEnglish) permissionLabel = "record audio";
                else permissionLabel = "录音";
                break;
            case Manifest.permission.MODIFY_AUDIO_SETTINGS:
                if (isEnglish) permissionLabel = "modify audio settings";
                else permissionLabel = "媒体音量控制";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                if (isEnglish) permissionLabel = "location";
                else permissionLabel = "定位";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                if (isEnglish) permissionLabel = "read phone state";
                else permissionLabel = "获取手机信息";
                break;
            case Manifest.permission.PACKAGE_USAGE_STATS:
                if (isEnglish) permissionLabel = "package usage stats";
                else permissionLabel = "读取应用列表";
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                if (isEnglish) permissionLabel = "read or write calender";
                else permissionLabel = "访问日历";
                break;
            // Any permission not listed logs an error and shows no dialog.
            default:
                Logger.e(TAG, "not support permission " + permission);
                return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle((isEnglish ? "Hint" : "提示"));
        StringBuilder message = new StringBuilder();
        // The label appears twice, once naming the permission and once as the item to tap, e.g.
        // CAMERA in English gives "requires camera permission" and "permission
        // management"-"camera"-allow.
        if (isEnglish) {
            message.append("The current application requires ").append(permissionLabel).append(" permission. \n\nplease click\"permission management\"-\"").append(permissionLabel).append("\"-allow.");
        } else {
            message.append("当前应用需要").append(permissionLabel).append("权限。\n\n请点击\"权限管理\"-\"").append(permissionLabel).append("\"-允许。");
        }
        // Back and outside taps cannot dismiss the dialog, so the user must choose Cancel, which
        // only closes it, or Setting, which opens the app details page.
        dialog.setMessage(message.toString())
                .setNegativeButton((isEnglish ? "Cancel" : "取消"),
                        (dialogIn, which) -> ignoreClick(dialogIn, which))
                .setPositiveButton((isEnglish ? "Setting" : "设置"),
                        (dialogIn, which) -> openAppSettings(context, dialogIn, which))
                .setCancelable(false)
                .show();
    }

    /**
     * Same dialog pattern as guideToAllowPermission, but Setting opens the system location source
     * settings; nothing is shown without a current activity.
     */
    public static void guideToEnableLocation(boolean isEnglish) {
        final Activity context = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setTitle((isEnglish ? "Hint" : "提示"))
                .setMessage(isEnglish
                        ? "The current application requires to read the location information.\n\nPlease click\"settings\"-\"Location Services\"-enable."
                        : "当前应用需要打开定位功能。\n\n请点击\"设置\"-\"定位服务\"-打开定位功能。")
                .setNegativeButton((isEnglish ? "Cancel" : "取消"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                })
                .setPositiveButton((isEnglish ? "Setting" : "设置"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                }).setCancelable(false).show();
    }

    // boolean 语言是否是英语
    public static void guideToEnableNotification(boolean isEnglish) {
        /*获取当前Activity*/
        final Activity context = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        // Returns silently without a current activity, like the other guide methods; Setting goes
        // through openNotificationSettings for the SDK-specific screen.
        if (context == null) {
            return;
        }

        new AlertDialog.Builder(context).setTitle((isEnglish ? "Hint" : "提示"))
                .setMessage((isEnglish ? "The current application requires push notifications to be enabled." : "当前应用需要开启推送功能"))
                .setNegativeButton((isEnglish ? "Cancel" : "取消"),
                        (dialog, which) -> ignoreNotificationClick(dialog, which))
                .setPositiveButton((isEnglish ? "Setting" : "设置"),
                        (dialog, which) -> openNotificationSettings(context, dialog, which))
                .setCancelable(false)
                .show();
    }

    /**
     * True when either the GPS or the network provider is enabled; a missing activity or
     * LocationManager reads as location off.
     */
    public static boolean hasEnableLocation() {
        final Activity context = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        if (context == null) return false;
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager == null) return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Unlike haveAuthorized, a missing current activity counts here as not enabled.
     */
    public static boolean hasEnableNotification() {
        final Activity context = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        if (context == null) return false;
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * A null or empty permission, or a null context, counts as granted, so requestPermissions and
     * requestPermission skip it instead of asking for it.
     */
    public static boolean haveAuthorized(Activity context, String permission) {
        return permission == null
                || permission.length() <= 0
                || context == null
                || ActivityCompat.checkSelfPermission(context, permission) ==  PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null or empty permission, or no current activity, counts as granted.
     */
    public static boolean haveAuthorized(String permission) {
        Logger.d(TAG, "haveAuthorized:" + permission);
        if (permission == null || permission.length() <= 0) {
            return true;
        }

        final Activity context = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        return context == null || ActivityCompat.checkSelfPermission(context, permission) ==  PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers the result handler that drives the queued requests; idempotent through isInited.
     */
    public static void init() {
        if (isInited) {
            return;
        }
        isInited = true;

        Log.d(TAG, "PermissionMgr init ok!");

        ActivityManager.registerListener(new ActivityListener2() {
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // Empty arrays arrive when the request is interrupted; nothing is answered or
                // removed then, so the entry stays pending.
                if (permissions.length == 0 || grantResults.length == 0) {
                    return;
                }
                // Only the first permission of the result is used, matching the single-permission
                // requests the queued methods make.
                Integer taskId = taskIdMap.get(permissions[0]);
                // Acts only when the result code is the id currently recorded for that permission,
                // e.g. CAMERA pending as id 3 and a result for code 3 naming CAMERA; results from
                // requestPermissions or requestPermission with other codes pass through untouched.
                if (taskId != null && taskId == requestCode) {
                    List<PermissionMgrListener> listenerList = taskMap.get(requestCode);
                    if(listenerList!=null){
                        Log.d(TAG, permissions[0] + " onResults listeners size:" + listenerList.size());
                        for(PermissionMgrListener listener:listenerList){
                            // Every waiting listener gets the same answer, taken from
                            // grantResults[0].
                            listener.onResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                        }
                    }
                    // Both entries go before the next request, so a later call for this permission
                    // starts a new task with a fresh id.
                    taskMap.remove(taskId);
                    taskIdMap.remove(permissions[0]);

                    // 继续请求队列中下一个权限
                    if(!taskIdMap.isEmpty()){
                        // The permission chosen is whichever key the map's enumeration yields
                        // first; ConcurrentHashMap keeps no insertion order.
                        String nextPermission = taskIdMap.keys().nextElement();
                        Integer nextTaskId=taskIdMap.get(nextPermission);
                        assert nextTaskId != null;
                        ActivityCompat.requestPermissions(ActivityManager.getActivity(), new String[]{nextPermission}, nextTaskId);
                    }
                }
            }
        });
    }

    /**
     * Requests only the permissions not yet granted, keeping their order, and makes the call even
     * when that array is empty. Returns true once the call returns and false when any exception is
     * thrown, e.g. for a null array. Results come back under requestCode, not through
     * PermissionMgrListener callbacks.
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        String[] filteredPermissions;
        try {
            List<String> notGranted = new ArrayList<>();
            for (String permission : permissions) {
                if (!haveAuthorized(activity, permission)) {
                    notGranted.add(permission);
                }
            }
            int idx = 0;
            filteredPermissions = new String[notGranted.size()];
            for (String permission : notGranted) {
                filteredPermissions[idx++] = permission;
            }

            ActivityCompat.requestPermissions(activity, filteredPermissions, requestCode);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Asks only if not yet granted and returns true in both cases, so true means no exception was
     * thrown, not that the permission is granted.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        try {
            if (!haveAuthorized(activity, permission)) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Returns at once; the listener is answered later by the handler init registers. A call for a
     * permission still pending reuses its id, adds its listener to the same list and asks again; a
     * null listener still triggers the request.
     */
    public static void requestPermissionSync(String permission, PermissionMgrListener listener) {
        Log.d(TAG, "PermissionMgr.requestPermissionSync(" + permission + ")");
        final Activity activity = ActivityManager.getActivity();

        Integer taskId = taskIdMap.get(permission);
        if (taskId == null) {
            // Pre-increment yields the id; the modulus then wraps the counter, e.g. 998244352
            // becomes id 998244353 and the counter drops to 0, so the next id is 1.
            taskId = ++taskCounter;
            taskCounter %= 998244353;
            taskIdMap.put(permission, taskId);

            taskMap.put(taskId, new ArrayList<>());
        }
        List<PermissionMgrListener> listenerList = taskMap.get(taskId);
        if(listener!=null){
            listenerList.add(listener);
        }
        // Issued on every call, including repeats for a permission already pending.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, taskId);
    }

    /**
     * Like requestPermissionSync, but one stored timestamp is shared by all permissions, so at
     * most one prompt of any kind is issued per interval milliseconds.
     */
    public static void requestPermissionWithInterval(String permission, long interval, PermissionMgrListener listener){
        Log.d(TAG, "PermissionMgr.requestPermissionWithInterval(" + permission + ", " + interval+ ")");
        final Activity activity = ActivityManager.getActivity();

        Integer taskId = taskIdMap.get(permission);
        // Notes whether other callers were already waiting, so a throttled call removes only
        // entries it created.
        final boolean queued = taskId != null;
        if (taskId == null) {
            taskId = ++taskCounter;
            taskCounter %= 998244353;
            taskIdMap.put(permission, taskId);

            taskMap.put(taskId, new ArrayList<>());
        }
        List<PermissionMgrListener> listenerList = taskMap.get(taskId);
        if(listener!=null){
            listenerList.add(listener);
        }

        // The timestamp is written only when a prompt is actually issued,
        // so throttled calls do not extend the wait.
        SharedPreferences shared = activity.getSharedPreferences("permission_manager_shared_preferences",Context.MODE_PRIVATE);
        long lastTime = shared.getLong("lastPermissionRequestTime",0);
        // Throttled when no more than interval ms have passed since the last prompt: with interval
        // 60000, a prompt 60000 ms ago throttles the call and one 60001 ms ago lets it prompt.
        if(System.currentTimeMillis()-lastTime<=interval){
            // A throttled call leaves nothing queued: its listener is answered here, and an entry
            // made for it alone is dropped, so no later result prompts for it.
            if(listener!=null){
                // The false answer is given synchronously, on the caller's thread, before this
                // method returns.
                listenerList.remove(listener);
                listener.onResult(false);
            }
            if(!queued){
                taskMap.remove(taskId);
                taskIdMap.remove(permission);
            }
        }else{
            // The answer comes through init's handler, which clears both entries for this id.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, taskId);
            shared.edit().putLong("lastPermissionRequestTime",System.currentTimeMillis()).apply();
        }
    }
}
