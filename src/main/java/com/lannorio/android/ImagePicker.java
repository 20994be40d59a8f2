/*
 * Lets the app get one picture from the camera or the gallery, either re-saved as is ("origin"
 * mode) or cropped and saved at two widths, and reports it to a single pending listener. Each
 * public pick method claims the one static listener slot, records the mode and sizes in static
 * fields, and launches an external activity. Results come back through the ActivityManager
 * listener registered in the static initializer and are routed by request code: camera and gallery
 * results go either to saveOriginImage or into a crop activity, whose output handleCropResult
 * scales into avatar_big.jpg and avatar_small.jpg. The notify methods free the slot before calling
 * back, so the callback itself can start a new pick.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.lannorio.Logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class ImagePicker {
    /**
     * The single pending-request slot: non-null while a pick is in progress, and every public pick
     * method refuses to start while it is set.
     */
    private static ImagePickListener listener;
    /**
     * bigSize is both the crop output edge and the width of avatar_big.jpg, smallSize the width of
     * avatar_small.jpg; only the cropping pick methods set them.
     */
    private static int bigSize, smallSize; // 剪裁图尺寸
    /**
     * The camera writes its photo here via EXTRA_OUTPUT, and handleCameraResult reads it back from
     * this field rather than from the result intent.
     */
    private static Uri photoUri; // 拍照图URI
    /**
     * Set in startCrop and read in handleCropResult, so the crop handler relies on startCrop
     * having run for the same pick.
     */
    private static String cropFilePath; // 裁剪图路径
    /**
     * Also chooses which callback notifyPickFailed uses.
     */
    private static boolean originMode; // true = 返回原图；false = 返回裁剪图
    /**
     * These request codes tell dispatchActivityResult which of the three launched activities a
     * result belongs to.
     */
    private static final int ACTIVITY_REQ_PHOTO = 181;
    private static final int ACTIVITY_REQ_CAMERA = 182;
    private static final int ACTIVITY_REQ_CROP_PHOTO = 183;

    static {
        // Registered once, when the class is first initialized, so results are routed only after
        // some ImagePicker member has been used.
        ActivityManager.registerListener(new ActivityListener2() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                dispatchActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Saves two scaled copies of the cropped file, deletes the camera/ working directory holding
     * the camera photo and crop file, then reports both paths; crops are started only in cropping
     * mode, so failure goes through onPick directly.
     */
    private static void handleCropResult(int resultCode, Intent data) throws IOException {
        if (Activity.RESULT_OK != resultCode) {
            Logger.e("ImagePicker", "ACTIVITY_REQ_CROP_PHOTO failed with code: " + resultCode);
            notifyPick(null, null);
        } else {
            // The crop activity was asked not to return data, so the image is read from the file
            // it wrote.
            Bitmap bitmap = BitmapFactory.decodeFile(cropFilePath);

            String dstRootPath = FileUtil.getRootPath();
            String dstBigPath = dstRootPath + "avatar_big.jpg";
            String dstSmallPath = dstRootPath + "avatar_small.jpg";

            saveScaledBitmap(bitmap, bigSize, dstBigPath);
            saveScaledBitmap(bitmap, smallSize, dstSmallPath);

            final String tempPath = dstRootPath + "camera/";
            // Deleted only after both copies are written; if a save throws, the directory stays
            // and dispatchActivityResult reports the failure.
            FileUtil.deleteDir(tempPath);

            notifyPick(dstBigPath, dstSmallPath);
        }
    }

    /**
     * Scales both axes by targetSize / width, keeping the aspect ratio: a 600x400 source with
     * targetSize 200 gives scale 0.333 and a 200x133 image, written as JPEG quality 80 over
     * dstPath.
     */
    private static void saveScaledBitmap(Bitmap src, int targetSize, String dstPath) throws IOException {
        float scale = (float) targetSize / src.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The true argument turns on filtering while scaling.
        Bitmap scaledBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        FileOutputStream outputStream = new FileOutputStream(dstPath);
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        outputStream.flush();
        outputStream.close();
    }

    private static void startCrop(Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        Activity activity = ActivityManager.getActivity();
        PackageManager packageManager = activity.getPackageManager();

        List<ResolveInfo> cropList = packageManager.queryIntentActivities(intent, 0);
        Logger.i("ImagePicker", "cropList.size()" + cropList.size());

        if (cropList.size() > 0) {
            String cameraDir = FileUtil.getRootPath() + "camera/";
            File file = new File(cameraDir);
            if (!file.exists() && !file.mkdirs()) {
                // The slot is still held here, so failure goes through notifyPick, which frees it.
                notifyPick(null, null);
            } else {
                cropFilePath = cameraDir + "imagepicker.jpg";

                // 裁剪后保存到的路径
                final Uri uriCrop = Uri.fromFile(new File(cropFilePath));

                // 裁剪参数
                ResolveInfo cropActivity = cropList.get(0);
                Intent cropIntent = new Intent();
                // An explicit component is set, so the activity found by the query above is the
                // one that handles the request.
                cropIntent.setClassName(cropActivity.activityInfo.packageName, cropActivity.activityInfo.name);
                cropIntent.setData(uri);
                cropIntent.putExtra("crop", "true");
                // Devices reporting HUAWEI get a different aspectX/aspectY pair; all others get
                // 1:1.
                if (Build.MANUFACTURER.equals("HUAWEI")) {
                    cropIntent.putExtra("aspectX", 9998);
                    cropIntent.putExtra("aspectY", 9999);
                } else {
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                }
                cropIntent.putExtra("outputX", bigSize);
                cropIntent.putExtra("outputY", bigSize);
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("circleCrop", false);
                // With return-data false the result arrives only through the output file.
                cropIntent.putExtra("return-data", false);
                cropIntent.putExtra("output", uriCrop);
                cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                cropIntent.putExtra("noFaceDetection", true);

                // 开始裁剪
                activity.startActivityForResult(cropIntent, ACTIVITY_REQ_CROP_PHOTO);
            }
        } else {
            Logger.e("ImagePicker", "can't found crop activity");
            notifyPick(null, null);
        }
    }

    /**
     * Takes the listener out of the slot before calling it, so a new pick can start from the
     * callback; a pending listener is required.
     */
    private static void notifyPickOrigin(String path, Integer width, Integer height) {
        assert listener != null;
        // 置空席位
        ImagePickListener pickListener = listener;
        listener = null;
        pickListener.onPickOrigin(path, width, height);
    }

    /**
     * Same hand-off as notifyPickOrigin, for the cropping callback.
     */
    private static void notifyPick(String path, String pathSmall) {
        assert listener != null;
        // 置空席位
        ImagePickListener pickListener = listener;
        listener = null;
        pickListener.onPick(path, pathSmall);
    }

    /**
     * A failed pick answers the callback of the mode it was started in.
     */
    private static void notifyPickFailed() {
        // Origin-mode failures report width and height as 0.
        if (originMode) notifyPickOrigin(null, 0, 0); else notifyPick(null, null);
    }

    /**
     * Gets every activity result ActivityManager delivers; request codes not launched here fall
     * through untouched.
     */
    private static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case ACTIVITY_REQ_PHOTO: {
                    handlePhotoResult(resultCode, data);
                    break;
                }
                case ACTIVITY_REQ_CAMERA: {
                    handleCameraResult(resultCode, data);
                    break;
                }
                case ACTIVITY_REQ_CROP_PHOTO: {
                    handleCropResult(resultCode, data);
                    break;
                }
                default:{
                    break;
                }
            }
        } catch (Exception ex) {
            // An exception from a handler, such as a null result intent or a failed file write,
            // ends the pick in its mode's failure callback; the null check skips this when the
            // handler already notified and freed the slot.
            ex.printStackTrace();
            if (listener != null) {
                notifyPickFailed();
            }
        }
    }

    /**
     * In both modes the image is the file the camera wrote to photoUri; the result intent is not
     * read.
     */
    private static void handleCameraResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            Logger.e("ImagePicker", "ACTIVITY_REQ_CAMERA not completion: " + resultCode);
            notifyPickFailed();
        } else {
            if (originMode) {
                // In origin mode photoUri already points to avatar_origin.jpg, so that file is
                // re-encoded in place.
                saveOriginImage(photoUri);
            } else {
                startCrop(photoUri);
            }
        }
    }

    /**
     * Decodes the image fully into memory before opening avatar_origin.jpg for writing, so the
     * source may be that same file; reports the path with the decoded width and height.
     */
    private static void saveOriginImage(Uri pickedImgUri) {
        try {
            // 获取原图Bitmap
            ContentResolver resolver = ActivityManager.getActivity().getContentResolver();
            Bitmap bitmap = BitmapFactory.decodeStream(resolver.openInputStream(pickedImgUri));

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // 为图片准备存储目录
            String rootDir = FileUtil.getRootPath();
            File file = new File(rootDir);
            if (!file.exists() && !file.mkdirs()) {
                notifyPickOrigin(null, 0, 0);
            } else {
                // 存储原图
                String originPath = rootDir + "avatar_origin.jpg";
                FileOutputStream fileOutputStream = new FileOutputStream(originPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

                notifyPickOrigin(originPath, width, height);
            }
        } catch (IOException ex) {
            // Only IOExceptions, including a uri that can't be opened, are handled here; others,
            // such as from an image that failed to decode, reach dispatchActivityResult, which
            // still sends the origin failure.
            ex.printStackTrace();
            notifyPickOrigin(null, 0, 0);
        }
    }

    private static void handlePhotoResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            Logger.e("ImagePicker", "ACTIVITY_REQ_PHOTO not completion: " + resultCode);
            notifyPickFailed();
        } else {
            // The gallery returns the chosen image's content uri as the intent data.
            Uri uri = data.getData();
            if (originMode) {
                saveOriginImage(uri);
            } else {
                startCrop(uri);
            }
        }
    }

    /**
     * If another pick is pending, this caller gets onPick(null, null) and the pending one is
     * untouched; each capture gets a millisecond-stamped file in camera/.
     */
    public static void pickFromCamera(int bigSize, int smallSize, ImagePickListener listener) {
        assert (null != listener);

        if (ImagePicker.listener != null) {
            listener.onPick(null, null);
            return;
        }

        try {
            Activity activity = ActivityManager.getActivity();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }

            String cameraDir = FileUtil.getRootPath() + "camera/";
            File file = new File(cameraDir);
            if (!file.exists() && !file.mkdirs()) {
                // The slot isn't claimed yet, so failure goes straight to the caller.
                listener.onPick(null, null);
                return;
            }

            String photoFilePath = cameraDir + System.currentTimeMillis() + ".jpg";
            photoUri = Uri.fromFile(new File(photoFilePath));
            // State is stored only after the directory exists and just before launching, so
            // earlier failures leave the slot free.
            ImagePicker.listener = listener;
            ImagePicker.bigSize = bigSize;
            ImagePicker.smallSize = smallSize;
            ImagePicker.originMode = false;

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(intent, ACTIVITY_REQ_CAMERA);
        } catch (Exception ex) {
            Logger.e("ImagePicker", ex.getMessage());
            // Frees the slot in case the launch threw after it was claimed.
            ImagePicker.listener = null;
            listener.onPick(null, null);
        }
    }

    /**
     * 拍照模式-原图模式（不剪裁）
     */
    public static void pickFromCameraOrigin(ImagePickListener originListener) {
        // The photo goes straight to avatar_origin.jpg under the root path, replacing any earlier
        // one; bigSize and smallSize are left unchanged.
        assert (null != originListener);

        if (listener != null) {
            originListener.onPickOrigin(null, 0, 0);
            return;
        }

        try {
            Activity activity = ActivityManager.getActivity();

            // Same VM policy change as in pickFromCamera.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }

            // 为图片准备存储地址内容
            String rootDir = FileUtil.getRootPath();
            File file = new File(rootDir);
            if (!file.exists() && !file.mkdirs()) {
                originListener.onPickOrigin(null, 0, 0);
                return;
            }

            // 拍照数据存储地址
            String photoFilePath = rootDir + "avatar_origin.jpg";
            photoUri = Uri.fromFile(new File(photoFilePath));
            listener = originListener;
            ImagePicker.originMode = true;

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(intent, ACTIVITY_REQ_CAMERA);
        } catch (Exception ex) {
            Logger.e("ImagePicker", ex.getMessage());
            listener = null;
            originListener.onPickOrigin(null, 0, 0);
        }
    }

    /**
     * Unlike the camera methods, the slot and sizes are claimed before launching, so a launch
     * failure is reported through notifyPick, which frees the slot again.
     */
    public static void pickFromPhoto(int bigSize, int smallSize, ImagePickListener listener) {
        assert (null != listener);

        if (ImagePicker.listener != null) {
            listener.onPick(null, null);
            return;
        }

        ImagePicker.listener = listener;
        ImagePicker.bigSize = bigSize;
        ImagePicker.smallSize = smallSize;
        ImagePicker.originMode = false;

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            Activity activity = ActivityManager.getActivity();
            activity.startActivityForResult(intent, ACTIVITY_REQ_PHOTO);
        } catch (Exception ex) {
            Logger.e("ImagePicker", ex.getMessage());
            notifyPick(null, null);
        }
    }

    /**
     * Gallery pick without cropping; the chosen image is re-saved by saveOriginImage.
     */
    public static void pickFromPhotoOrigin(ImagePickListener listener) {
        assert (null != listener);

        if (ImagePicker.listener != null) {
            listener.onPickOrigin(null, 0, 0);
            return;
        }

        ImagePicker.listener = listener;
        ImagePicker.originMode = true;

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            Activity activity = ActivityManager.getActivity();
            activity.startActivityForResult(intent, ACTIVITY_REQ_PHOTO);
        } catch (Exception ex) {
            Logger.e("ImagePicker", ex.getMessage());
            notifyPickOrigin(null, 0, 0);
        }
    }
}
