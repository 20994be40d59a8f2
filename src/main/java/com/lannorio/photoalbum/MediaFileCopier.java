/*
 * Saves a file into the shared media store in three steps: insert a row to get a content URI,
 * stream the file's bytes into it through copyFile, then tell the listener. The MIME type guessed
 * from the extension picks the collection and is stored with the row. If anything fails after the
 * row exists, the row is deleted so no empty entry remains, and the listener hears false.
 */
package com.lannorio.photoalbum;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.webkit.MimeTypeMap;

import com.lannorio.Logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file into the shared media collection: videos into the video one, anything else into
 * the image one, under the album given.
 */
public class MediaFileCopier {

    public static void insertFileToMediaStore(Context context, String filePath, String albumName, SaveListener listener) {
        ContentResolver resolver = context.getContentResolver();
        File file = new File(filePath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri collection = mimeType != null && mimeType.startsWith("video/") ? Video.Media.EXTERNAL_CONTENT_URI : Images.Media.EXTERNAL_CONTENT_URI;

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // From Android 10 the store places the file by RELATIVE_PATH. Older versions need the full
        // path in DATA: the external storage root, then the album, then the file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, albumName);
        } else {
            values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory() + File.separator + albumName + File.separator + file.getName());
        }
        Uri uri = null;
        try {
            uri = resolver.insert(collection, values);
            // The stream is closed in the finally block even when the copy fails, before the catch
            // deletes the row.
            OutputStream out = resolver.openOutputStream(uri);
            try {
                if (!copyFile(file, out)) {
                    // Turns copyFile's false into an exception, so an unreadable source takes the
                    // same cleanup path as an I/O error.
                    throw new IOException("not a readable file");
                }
            } finally {
                out.close();
            }
            listener.onSaveResult(true);
        } catch (Exception e) {
            Logger.e("MediaFileCopier", "insertFileToMediaStore failed: " + filePath, e);
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            listener.onSaveResult(false);
        }
    }

    /**
     * Copies src into dst and flushes it; dst stays open. False when src is not a readable file.
     */
    public static boolean copyFile(File src, OutputStream dst) throws IOException {
        // Checked before opening, so a missing file or a directory returns false instead of
        // throwing.
        if (!src.isFile() || !src.canRead()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                dst.write(buf, 0, len);
            }
        }
        dst.flush();
        return true;
    }
}
