/*
 * Supplies an UploadMediaAgent in which every override has an empty body. No image is uploaded,
 * downloaded, compressed, reviewed or read from local storage, and none of the completion,
 * progress, download, review or access listeners passed in is ever called, so a caller waiting on
 * one of them will not get a result.
 */
package com.lannorio.uploadmedia;

public final class DefaultUploadMediaAgent extends UploadMediaAgent {
    @Override
    public void oneKeyUploadGameImage(int type, boolean downloadAfterUpload, String localFileName, UpdateCompleteListener completeListener, UploadProgressListener progressListener) {

    }

    @Override
    public void uploadImage(String url, String oneOf, String album, UpdateCompleteListener completeListener, UploadProgressListener progressListener) {

    }

    @Override
    public void downLoadImage(String albumCode, String path, DownloadListener listener) {

    }

    @Override
    public void downLoadImages(String albumCode, String downloadUrl, DownloadListener listener) {

    }

    @Override
    public void fetchCompressImages(String albumCode, String quality, int width, int height, DownloadListener listener) {

    }

    @Override
    public void fastRequestReview(String albumCode, ReviewImageListener listener) {

    }

    @Override
    public void accessLocalImage(int maxSize, boolean isCompress, String albumCode, AccessImageListener listener) {

    }
}
