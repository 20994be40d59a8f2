// Stand-in for the vendor SDK's file upload: the vendor's upload server is not here, so every upload fails.
package com.bytedance.ttgame.module.fileupload.api;

import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.Map;

public class FileUploadService implements IFileUploadService {
    @Override
    public void uploadFileAtPath(String fileType, String scene, Map<String, String> params, String filePath, Callback callback) {
        Rocket.post(() -> callback.onResult(false));
    }
}
