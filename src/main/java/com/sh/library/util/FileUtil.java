/*
 * File helpers that work on path strings: extension lookup, Base64 of a whole file, saving a
 * bitmap into the app cache, and recursive deletion. Failures are swallowed: I/O errors print a
 * stack trace and yield "", and deletes ignore the result of File.delete. convertIconToString
 * needs AppRunData's context, which AppRunData.init sets.
 */
package com.sh.library.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.sh.ylchat.common.AppRunData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileUtil {

    /** Extension of a path, lower case and without the dot ("" when there is none). */
    public static String filePostfix(String path) {
        if (path == null) {
            return "";
        }
        // Only the last path segment is searched, so a dot in a directory name is ignored.
        // "/a.b/readme" gives "", "/x/Photo.JPG" gives "jpg", and a trailing dot gives "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** Base64 of the whole file. */
    public static String encodeBase64File(String path) {
        try {
            // The full file is read into memory, and NO_WRAP keeps the result on one line.
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Writes the bitmap to a new file of the given type in the cache directory and returns its path. */
    public static String convertIconToString(Bitmap bitmap, String type) {
        // png and webp pick their own format; any other type, and the "jpg" default used for null
        // or empty, is written as JPEG at quality 90.
        String ext = StringUtil.isEmpty(type) ? "jpg" : type;
        Bitmap.CompressFormat format = "png".equals(ext) ? Bitmap.CompressFormat.PNG
                : "webp".equals(ext) ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        File file = new File(AppRunData.getmContext().getCacheDir(), "img_" + System.currentTimeMillis() + "." + ext);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getPath();
    }

    public static void deleteFile(String path) {
        if (StringUtil.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Directories go to the recursive delete, because File.delete removes only an empty
        // directory.
        if (file.isDirectory()) {
            deleteDirectory(path);
        } else {
            file.delete();
        }
    }

    /** Deletes the directory with everything in it. */
    public static void deleteDirectory(String path) {
        if (StringUtil.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        // listFiles returns null when the path is not a readable directory, and then only the
        // final delete is attempted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        // The directory is removed last, once its contents are gone, because a non-empty directory
        // cannot be deleted.
        dir.delete();
    }
}
