// Stand-in for the vendor SDK's file-upload service interface.
package com.bytedance.ttgame.module.fileupload.api;

import java.util.Map;

public interface IFileUploadService {
    void uploadFileAtPath(String fileType, String scene, Map<String, String> params, String filePath, Callback callback);
}
