/*
 * Captures the device logcat into a text file in the app's external "logcat" files directory, or
 * the internal files directory when external storage isn't mounted, and can upload it through
 * CrashAgent. saveLogcatToFile(fileName, limit) starts a "logcat -f" process and posts a task to a
 * shared Handler that, after limit ms, reads what the process wrote to stderr, logs success or
 * failure, and destroys it. reportLogcatFile records for 6 seconds and uploads after 7. The
 * activity used for paths is held weakly and fetched again from ActivityManager once cleared.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.lannorio.Logger.Logger;
import com.lannorio.channel.CrashListener;
import com.lannorio.crash.CrashAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatTool {
    public static final String TAG = "LogcatTool";
    /**
     * Weak, so this static field doesn't keep an activity alive.
     */
    private static WeakReference<Activity> activityRef;
    private static LogcatHandler handler;

    /**
     * No overrides; the no-argument Handler constructor binds to the looper of the thread that
     * first creates it, so that thread needs a looper.
     */
    private static final class LogcatHandler extends Handler {

    }

    /**
     * Prefixes the name with the chosen directory: "a.txt" becomes "<logDir>/a.txt".
     */
    private static String buildLogFilePath(Context context, String filePath) {
        String logDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            logDir = context.getExternalFilesDir("logcat").getAbsolutePath();
        } else {
            logDir = context.getFilesDir().getAbsolutePath();
        }
        filePath = logDir + File.separator + filePath;
        Logger.i(TAG, "filePath == " + filePath);

        return filePath;
    }

    public static boolean getLoggerEnable() {
        return Logger.getLoggerEnable();
    }

    public static void reportLogcatFile() {
        String logFilePath = saveLogcatToFile();
        if (handler == null) {
            handler = new LogcatHandler();
        }

        // Posted to the same handler 1 second after the 6-second capture deadline, so the logcat
        // process is already stopped when the file is uploaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CrashAgent.getInstance().uploadFileAtPath("logcat_file", "logcat", "{\"Upload\":\"log\"}", logFilePath, new CrashListener() {
                    @Override
                    public void onUploadFile(String tag) {
                        Logger.i(TAG, tag);
                    }
                });
            }
        }, 7 * 1000);
    }

    public static String saveLogcatToFile() {
        if (activityRef == null || activityRef.get() == null) {
            activityRef = new WeakReference<>(ActivityManager.getActivity());
        }

        // Hyphens replace colons so the timestamp is usable in a file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        Date now = new Date(System.currentTimeMillis());
        String time = format.format(now);

        // The existing file is looked up in the log directory, and only its name is passed on,
        // since buildLogFilePath adds the directory again. The timestamp has one-second resolution.
        File logFile = new File(buildLogFilePath(activityRef.get(), "logcat_" + activityRef.get().getPackageName() + "_" + time + ".txt"));
        // Removes a file left by an earlier call within the same second.
        if (logFile.exists()) {
            logFile.delete();
        }

        // Capture window in milliseconds.
        int limit = 6 * 1000;
        return saveLogcatToFile(logFile.getName(), limit);
    }

    /**
     * Returns as soon as the process starts, or fails to start, while logcat is still writing the
     * file.
     */
    public static String saveLogcatToFile(String fileName, int limit) {
        if (activityRef == null || activityRef.get() == null) {
            activityRef = new WeakReference<>(ActivityManager.getActivity());
        }

        if (handler == null) {
            handler = new LogcatHandler();
        }

        final String filePath = buildLogFilePath(activityRef.get(), fileName);
        Logger.d(TAG, "日志文件存储位置: " + filePath);
        try {
            // Without -d, logcat keeps following the log until the process is destroyed.
            String cmd = "logcat -f " + filePath;
            Process process = Runtime.getRuntime().exec(cmd);
            final InputStream errorStream = process.getErrorStream();
            Logger.i(TAG, "开始记录日志! 执行指令: " + cmd);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess = true;
                    byte[] buffer = null;
                    try {
                        // Reads only the stderr bytes already available at the deadline; any
                        // non-empty text counts as failure.
                        int available = errorStream.available();
                        buffer = new byte[available];
                        errorStream.read(buffer);
                        errorStream.close();
                    } catch (IOException ex) {
                        isSuccess = false;
                        Logger.e(TAG, ex.toString());
                    }
                    String errorMsg = buffer == null ? null : new String(buffer);
                    if (errorMsg != null && !errorMsg.isEmpty()) {
                        isSuccess = false;
                        Logger.e(TAG, errorMsg);
                    }
                    // Ends the capture, so the file stops growing at the deadline.
                    process.destroy();
                    Logger.i(TAG, isSuccess ? "记录日志完成!" : "日志记录失败!");
                }
            }, limit);
        } catch (Exception ex) {
            Logger.e(TAG, ex.toString());
        }

        return filePath;
    }

    public static void setLoggerEnable(boolean enable) {
        Logger.setLoggerEnable(enable);
    }
}
