package com.sh.ylchat.utils.compression;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the upload copy of a recorded video. The app carries no video re-encoder (the platform
 * offers none ready to use, only the codec building blocks), so the "medium" copy is the file
 * itself, copied unchanged; the recorder already records at the app's medium bitrate. Runs on the
 * caller's thread and reports through the listener.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        listener.onStart();
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) {
            listener.onFail();
            return;
        }
        File folder = dest.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        long total = src.length();
        long done = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                listener.onProgress(total == 0 ? 100f : done * 100f / total);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dest.delete();
            listener.onFail();
            return;
        }
        listener.onSuccess();
    }
}
