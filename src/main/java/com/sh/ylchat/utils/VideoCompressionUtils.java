/*
 * Compresses a recorded video to a new MP4 under CameraUtils.VIDEOPATH, saves a JPEG of its first
 * frame, and gives both paths to a caller's listener. toCompression drives the flow: after
 * VideoCompress reports success, getFistImg builds a scaled thumbnail and saveImage writes it to
 * disk. A missing thumbnail is reported as a failure. getLocalVideoDuration is a separate helper
 * that reads a file's length in milliseconds.
 */
package com.sh.ylchat.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.utils.camera.CameraUtils;
import com.sh.ylchat.utils.compression.VideoCompress;

import java.io.File;
import java.io.FileOutputStream;

public class VideoCompressionUtils {

    public interface CompressListener {
        void onSuccess(String videoPath, String videoThumb);
        void onFail();
    }


    public static void toCompression(String inputFile, CompressListener listener) {
        String time = TimeUtil.getNowDateTime("yyyyMMdd_HHmmss");
        // The output name is based on the time to the second, as "VID_" plus yyyyMMdd_HHmmss plus
        // ".mp4", so two compressions started in the same second share one path.
        final String outputFile = CameraUtils.VIDEOPATH+"VID_" + time + ".mp4";
        VideoCompress.compressVideoMedium(inputFile, outputFile, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                // With a null listener the compression still runs, but no frame is saved and
                // nothing is reported.
                if(listener != null){
                    // When getFistImg returns null, the compress call in saveImage throws inside
                    // its try block and "" comes back, so this path reports onFail.
                    String compressionImagePath = saveImage(getFistImg(outputFile));
                    if(TextUtils.isEmpty(compressionImagePath)) {
                        listener.onFail();
                    }else {
                        listener.onSuccess(outputFile, compressionImagePath);
                    }
                }
            }

            @Override
            public void onFail() {
                if(listener != null){
                    listener.onFail();
                }
            }

            @Override
            public void onProgress(float percent) {

            }
        });
    }

    /**
     * mkdir creates only the last folder, so VIDEOPATH must already exist. The image is written at
     * JPEG quality 100 and then recycled, so the caller must not draw it afterwards. Any exception
     * gives "".
     */
    public static String saveImage(Bitmap bmp) {
        File appDir = new File(CameraUtils.VIDEOPATH, "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            bmp.recycle();
            return  file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 获取本地视频第一帧
     */
    private static Bitmap getFistImg(String path) {
        try {
            Bitmap bitmap = null;
            File file = new File(path);
            if (file.exists()) {
                // A MINI_KIND frame is scaled and centre-cropped to three fifths of the screen,
                // e.g. 1080×1920 gives 648×1152. OPTIONS_RECYCLE_INPUT recycles the unscaled
                // frame.
                bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, AppRunData.getScreenWidth() * 3 / 5,
                            AppRunData.getScreenHeight() * 3 / 5, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
                if (bitmap != null) {
                    return bitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本地视频时长
     */
    public static int getLocalVideoDuration(String path) {
        // Duration metadata is a string of milliseconds. A missing value makes parseInt throw,
        // which, like a bad path, returns 0. The finally block releases the retriever on every
        // path.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
