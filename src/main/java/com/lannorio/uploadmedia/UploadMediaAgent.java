/*
 * Provides a single, process-wide media upload agent. createInstance loads by reflection the class
 * named in the upload_media_class string resource, falling back to DefaultUploadMediaAgent, and
 * getInstance returns the stored agent or null before creation. The image access, upload, download
 * and review methods here return immediately without calling their listeners, so a subclass must
 * override any it supports.
 */
package com.lannorio.uploadmedia;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;


public abstract class UploadMediaAgent implements ApplicationListener,ActivityListener{
    private static UploadMediaAgent agentInstance;
    private static final boolean assertionsOff = true;
    private static boolean useDefault = false;


    /**
     * Every construction, including the default fallback, adds this agent to the application and
     * activity listener lists.
     */
    public UploadMediaAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);

    }

    public static UploadMediaAgent createInstance(Context applicationContext) {
        // Never throws because assertionsOff is always true. Repeated calls replace the agent
        // only when the new class loads.
        if (!assertionsOff && agentInstance != null) {
            throw new AssertionError();
        }
        // No context is saved here, so the loaded class gets nothing but its no-argument
        // constructor call.
        try {
            String class_name = applicationContext.getString(R.string.upload_media_class);
            if (class_name.length() > 0) {
                Class<?> clazz = Class.forName(class_name);
                Logger.i("UploadMediaAgent", "Create the UploadMediaAgent:" + class_name);
                agentInstance = (UploadMediaAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("UploadMediaAgent","Create UploadMediaAgent failed.",e);
        }
        if(agentInstance == null) {
            Logger.i("UploadMediaAgent", "Create default UploadMediaAgent.");
            agentInstance = new DefaultUploadMediaAgent();
            useDefault = true;
        }
        return agentInstance;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public static UploadMediaAgent getInstance() {
        if (!assertionsOff && agentInstance == null) {
            throw new AssertionError();
        }
        return agentInstance;
    }

    /**
     * No-op default: the callback is never invoked, so a caller waiting on it gets no answer
     * unless a subclass overrides this.
     */
    public void accessLocalImage(int access_type, boolean canSKip, String game, AccessImageListener callback) {
        return;
    }

    public void oneKeyUploadGameImage(int access_type, boolean canSKip, String game, UpdateCompleteListener callback, UploadProgressListener progress_callback) {
        return;
    }

    public void downLoadImage(String url, String game, DownloadListener callback) {
        return;
    }
    /**
     * All URLs arrive in one String; how they are separated is left to the overriding subclass.
     */
    public void downLoadImages(String urls, String game, DownloadListener callback) {
        return;
    }
    public void uploadImage(String file_path, String policy, String signature, UpdateCompleteListener callback, UploadProgressListener progress_callback) {
        return;
    }
    public void uploadImageV2(String urls, UpdateCompleteListener callback, UploadProgressListener progress_callback){
        return;
    }
    public void fastRequestReview(String game,ReviewImageListener callback){
        return;
    }
    public void fetchCompressImages(String urls, String size, int numberofcomparedimages, int error, DownloadListener callback){
        return;
    }

    /**
     * Removes the agent from both listener lists when the garbage collector finalizes it.
     */
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

}
