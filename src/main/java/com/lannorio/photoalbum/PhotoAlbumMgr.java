/*
 * Saves image files into the device's shared photo collection and manages the storage-write
 * permission that saving needs. A single shared instance registers itself for application and
 * activity callbacks. The application callback stores the Application whose content resolver and
 * broadcasts the save paths use. The activity callback delivers permission results to the listener
 * kept by requestPermission. Saving goes through saveImage (a direct MediaStore insert plus byte
 * copy), insertFileToMediaStore (delegated, and run on an AsyncTask via asyncCopyFile) or the
 * deprecated scanFile (a file copy plus a media-scanner broadcast). saveImage and scanFile report
 * the outcome through SaveListener.onSaveResult.
 */
package com.lannorio.photoalbum;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.PermissionMgr;
import com.lannorio.android.PermissionMgrListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoAlbumMgr implements ApplicationListener, ActivityListener
{
    /**
     * Bundles the two arguments of asyncCopyFile into the single parameter object that
     * AsyncTask.execute passes to doInBackground.
     */
    private class CopyParams
    {
        public String filePath;
        public String directoryName;
    }

    /**
     * Lazily created shared instance: createInstance and getInstance both create it on first use,
     * and createInstance does not use its context argument.
     */
    private static PhotoAlbumMgr instance = null;
    /**
     * Listener from the latest requestPermission call, kept so onRequestPermissionsResult can
     * report the system's answer to it.
     */
    private RequestPerListener permissionListener = null;

    /**
     * Registers for application callbacks, which supply the Application the save methods need, and
     * for activity callbacks, which carry permission results; finalize undoes both registrations.
     */
    public PhotoAlbumMgr()
    {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    public static void createInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PhotoAlbumMgr();
        }
    }

    public static PhotoAlbumMgr getInstance()
    {
        if (instance == null)
        {
            instance = new PhotoAlbumMgr();
        }
        return instance;
    }

    /**
     * Runs insertFileToMediaStore on an AsyncTask background thread, so the caller returns before
     * the copy finishes and learns the outcome only through the listener.
     */
    public void asyncCopyFile(String filePath, String directoryName, SaveListener listener)
    {
        Logger.d("PhotoAlbumMgr", "directory name:"+directoryName + " filePath:"+filePath);
        CopyParams params = new CopyParams();
        params.filePath = filePath;
        params.directoryName = directoryName;
        AsyncCopyTask asyncCopyTask = new AsyncCopyTask();
        asyncCopyTask.setListener(listener);
        asyncCopyTask.execute(params);
    }

    public String getAbsolutePath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getDcimPath()
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    public void insertFileToMediaStore(String filePath, String albumName, SaveListener listener)
    {
        MediaFileCopier.insertFileToMediaStore(application, filePath, albumName, listener);
    }

    /**
     * True while WRITE_EXTERNAL_STORAGE is not granted, meaning the caller should go through
     * requestPermission before saving.
     */
    public boolean needRequestStoragePermission()
    {
        return !PermissionMgr.haveAuthorized(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestPermission(RequestPerListener listener)
    {
        Logger.d("PhotoAlbumMgr", "requestPermission");
        // Stored so the activity-level onRequestPermissionsResult callback can report to this
        // listener too.
        permissionListener = listener;
        PermissionMgr.requestPermissionSync(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionMgrListener()
        {
            @Override
            public void onResult(boolean result)
            {
                Logger.d("PhotoAlbumMgr", "requestPermission onResult");
                listener.onRequestResult(result);
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, typically because the user chose not to be asked. The only way left is
                // the app's settings page, which the dialog below offers.
                if ((!result) && (!ActivityCompat.shouldShowRequestPermissionRationale(ActivityManager.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                {
                    // Non-cancelable dialog, so the user must press a button: the negative one
                    // only dismisses it, the positive one opens settings.
                    new AlertDialog.Builder(ActivityManager.getActivity())
                    .setTitle("提示")
                    .setMessage("当前应用需要读取手机存储权限。\n\n请点击\"权限管理\"-\"读写手机存储\"-允许读写手机存储。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this package's details screen in system settings, where the
                            // user can grant storage access by hand.
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", ActivityManager.getActivity().getApplicationContext().getPackageName(), null));
                            ActivityManager.getActivity().startActivity(localIntent);
                        }
                    })
                    .setCancelable(false)
                    .show();
                }
            }
        });
    }
    
    /**
     * Copies the source file to dcimFilePath, then asks the media scanner to index the copy so
     * gallery apps list it. Any copy failure or stream exception reports false and skips the
     * broadcast. When application is still null the broadcast is skipped silently, yet true is
     * still reported.
     */
    @Deprecated
    public void scanFile(String srcFilePath, String dcimFilePath, SaveListener listener)
    {
        Logger.d("PhotoAlbumMgr", "dcim path:"+dcimFilePath + " filePath:"+srcFilePath);
        File src = new File(srcFilePath);
        File dst = new File(dcimFilePath);
        FileOutputStream dstout;
        try {
            dstout = new FileOutputStream(dst);
            if (!MediaFileCopier.copyFile(src, dstout)) {
                listener.onSaveResult(false);
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onSaveResult(false);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            listener.onSaveResult(false);
            return;
        }


        Intent scanImg = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanImg.setData(Uri.fromFile(dst));
        if (application != null){
            Logger.d("PhotoAlbumMgr", "sendBroadcast");
            application.sendBroadcast(scanImg);
        }
        listener.onSaveResult(true);
    }

    /**
     * Set by onApplicationCreate. saveImage dereferences it without a check, so saveImage may be
     * called only after that callback.
     */
    private Application application;

    /**
     * Inserts a PNG MediaStore image row named after the file (extension stripped) into albumName,
     * then streams the file's bytes into it. Reports false without inserting when an image with
     * the same display name already exists. Any exception deletes a row that was already inserted
     * and reports false.
     */
    public void saveImage(String filename, String albumName, SaveListener listener) {
        ContentResolver localContentResolver = application.getContentResolver();
        Cursor cursor = null;
        Uri uri = null;
        FileInputStream in = null;
        OutputStream out = null;
        try {
            File saveFile = new File(filename);

            // 声明 ContentValues 类ContentResolver的辅助类，按照key、value的形式管理数据
            ContentValues localContentValues = new ContentValues();
            // ContentProvider中ContentValues中嵌套了一个HashMap,其存取与一般HashMap无异
            String localContentName = saveFile.getName();
            // Drops the extension: "shot.png" gives "shot", and "a.b.png" gives "a.b". A name
            // without a dot makes lastIndexOf return -1, so substring throws and the catch below
            // reports false.
            localContentName = localContentName.substring(0,localContentName.lastIndexOf("."));

            Logger.i("PhotoAlbumMgr", "filename: " + localContentName);

            localContentValues.put(Images.Media.DISPLAY_NAME, localContentName); // 文件名

            String pathColumn = null;
            // From Android 10 (Q) the row takes a path relative to shared storage. Earlier
            // versions need an absolute path in the DATA column, for example <external
            // root>/MyAlbum/shot.png, built from the full file name including its extension.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pathColumn = "relative_path";
            } else {
                pathColumn = Images.Media.DATA;
                localContentValues.put(pathColumn, Environment.getExternalStorageDirectory() + File.separator + albumName + File.separator + saveFile.getName());
            }
            // The MIME type is always PNG, whatever format the file really has.
            localContentValues.put(Images.Media.MIME_TYPE, "image/png");   // 文件类型
            // The duplicate check matches the display name only, in any album. If a match is
            // found, nothing is inserted and the listener is told false.
            cursor = localContentResolver.query(Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{Images.Media.DISPLAY_NAME},Images.Media.DISPLAY_NAME + " = ?",
                    new String[]{localContentName},null);
            if (cursor != null && cursor.moveToNext()) {
                String existingName = cursor.getString(cursor.getColumnIndex(Images.Media.DISPLAY_NAME));
                if(existingName.equals(localContentName)){
                    Logger.i("PhotoAlbumMgr", "image with filename:"+localContentName+ " has already inserted.");
                    listener.onSaveResult(false);
                    return;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                localContentValues.put(pathColumn, albumName);
            }

            // 通过contentResolver通知系统图库更新，
            uri = localContentResolver.insert(Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
            Logger.i("PhotoAlbumMgr", "uri: " + uri);
            in = new FileInputStream(saveFile);
            out = localContentResolver.openOutputStream(uri);
            byte[] buf = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of file; a 2500-byte file
            // takes writes of 1024, 1024 and 452 bytes.
            do {
                len = in.read(buf);
                if(len != -1){
                    out.write(buf,0 ,len);
                    out.flush();
                }
            }while (len != -1);
            in.close();
            out.close();
            listener.onSaveResult(true);

            return;
        } catch (Exception localException) {
            localException.printStackTrace();
            // Removes the row inserted before the failure so the gallery keeps no entry without
            // content; if the failure came before the insert, uri is null and nothing is deleted.
            if (uri != null) {
                localContentResolver.delete(uri, null, null);
            }
            listener.onSaveResult(false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closes the streams a failed copy left open; closing them again after a copy does nothing.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Background wrapper for insertFileToMediaStore; only the first CopyParams passed to execute
     * is used.
     */
    private class AsyncCopyTask extends AsyncTask<CopyParams, Void, Void>
    {
        /**
         * Set through setListener before execute, and handed unchanged to insertFileToMediaStore.
         */
        SaveListener listener;
        @Override
        protected Void doInBackground(CopyParams... inputList)
        {
            Logger.w("PhotoAlbumMgr", "copy file form:"+inputList[0].filePath + " to media folder.");
            insertFileToMediaStore(inputList[0].filePath, inputList[0].directoryName, listener);
            return null;
        }

        public void setListener(SaveListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute(){
            Logger.i("PhotoAlbumMgr", "AsyncCopy task start.");
        }
    }
    @Override
    public void onApplicationCreate(Application application) {
        // Supplies the Application that the save and broadcast code depend on.
        this.application = application;
    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void attachBaseContext(Context base) {

    }

    /**
     * Removes the two registrations made by the constructor.
     */
    @Override
    public void finalize()
    {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false so this listener never claims a key event.
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("PhotoAlbumMgr", "onRequestPermissionsResult requestCode:" + String.valueOf(requestCode));
        // Only request code 1 is handled, and any other code is ignored. An empty grantResults
        // array counts as a denial, and nothing is reported when no listener was stored.
        if (requestCode == 1) {
            if ((grantResults.length >= 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if(permissionListener != null) {
                    Logger.d("PhotoAlbumMgr", "onRequestResult true");
                    permissionListener.onRequestResult(true);
                }
            } else {
                if(permissionListener != null) permissionListener.onRequestResult(false);
            }
        }
    }
}
