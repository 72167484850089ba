/*
 * Writes a bitmap as a full-quality JPEG into the shared Pictures/ylchat album and returns where
 * it landed, or null on any failure. On Android 10 and later the image goes through MediaStore
 * with a relative path; on older versions it is written as a plain file in the public Pictures
 * directory and then handed to the media scanner.
 */
package com.sh.ylchat.utils.videorecirder.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves pictures into the phone's album.
 */
public class FileUtil {
    private static final String ALBUM_FOLDER = "ylchat";

    /**
     * Saves the bitmap as a JPEG in Pictures/ylchat. Returns where it went (content uri or file
     * path), or null when it could not be saved.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The name is built from the current time in milliseconds, so two saves in the same
        // millisecond get the same name.
        String name = "picture_" + System.currentTimeMillis() + ".jpg";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH puts the image in the Pictures/ylchat folder without any file
                // access.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM_FOLDER);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) return null;
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        // A failed write deletes the entry just inserted, so no empty image is
                        // left in the album.
                        context.getContentResolver().delete(uri, null, null);
                        return null;
                    }
                }
                return uri.toString();
            }
            // Older versions write straight into public storage; the folder is made when it is
            // missing.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_FOLDER);
            if (!folder.exists() && !folder.mkdirs()) return null;
            File file = new File(folder, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return null;
            }
            // The scan makes the new file show up in the gallery; its result is not awaited.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
