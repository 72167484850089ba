/*
 * Launches the system camera, the video recorder, the image and video pickers and the UCrop
 * cropper from an Activity. Each launcher calls startActivityForResult with one of the
 * request-code constants, so the Activity's onActivityResult can tell the results apart. Photo
 * capture targets a timestamped JPEG in external storage and records its path in the static
 * SEEYOUIMAGEURL, which the caller reads after the camera returns. From Android N on, that target
 * is passed as a MediaStore content URI instead of a file URI. filePathFromIntent maps a returned
 * content URI back to a file path.
 */
package com.sh.ylchat.utils.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtils {
    /**
     * Request codes passed to startActivityForResult by the launchers below. The values must stay
     * distinct so results can be routed.
     */
    public static final int SYSTEM_VIDEO_REQUESTCODE = 4;

    public static final int REQUEST_SELECT_VEDIO = 2;
    public static final int REQUEST_SELECT_PICTURE = 3;
    public static final int SYSTEM_CAMERA_REQUESTCODE = 1;
    /**
     * Path of the latest photo target, set by openFrontCamera and pickFromCamera. It is static
     * shared state, so a second launch before the first result is handled overwrites it.
     */
    public static String SEEYOUIMAGEURL;
    /**
     * SDPATH and VIDEOPATH are computed once, when the class loads.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory()
            + "/seeyou/camera/";
    public static String VIDEOPATH = Environment.getExternalStorageDirectory()
            + "/seeyou/video/";

    /**
     * Same flow as pickFromCamera, plus extras keyed by plain strings that ask the camera app for
     * the front sensor. Only camera apps that read these keys act on them.
     */
    public static void openFrontCamera(Activity mContext) {
        // camera instance
        Intent mIntent = new Intent("android.media.action.IMAGE_CAPTURE");

        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {

            // The name has one-second resolution, so two launches within the same second target
            // the same file name.
            String date = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss",
                    Locale.CHINA).format(new Date());
            File f = new File(Environment.getExternalStorageDirectory(), date
                    + ".jpg");
            /* 拍照的照片存于SD卡的根目录 */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri u = Uri.fromFile(f);
                SEEYOUIMAGEURL = f.getPath();
                mIntent.putExtra("output", u);
            } else {

                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA,
                        f.getAbsolutePath());
                SEEYOUIMAGEURL = f.getAbsolutePath();

                // Without storage permission the method returns after the toast and the camera
                // never starts, although SEEYOUIMAGEURL has already been updated.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ToastUtils.show(mContext, "请开启存储权限");

                    return;
                }

                Uri uri = mContext.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
                mIntent.putExtra("output", uri);
            }

        }

        /**
         * 设置前置摄像头
         */
        mIntent.putExtra("camerasensortype", 2);
        mIntent.putExtra("autofocus", true); // 自动对焦
        mIntent.putExtra("fullScreen", false); // 全屏
        mIntent.putExtra("showActionIcons", false);
        // If storage is not mounted, no output extra is set and SEEYOUIMAGEURL keeps its previous
        // value, but the camera still starts.
        mContext.startActivityForResult(mIntent, SYSTEM_CAMERA_REQUESTCODE);
    }

    /**
     * 调用系统摄像头拍视频
     */
    public static void pickSystemVideo(Activity mContext) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The name is VID_ plus a yyyyMMdd_HHmmss timestamp with no extension. The parent folder
        // is created first if it does not exist.
        File vecFile = new File(VIDEOPATH + "VID_"
                + TimeUtil.getNowDateTime("yyyyMMdd_HHmmss"));


        if (!vecFile.getParentFile().exists()) {
            vecFile.getParentFile().mkdirs();

        }

        Uri uri = Uri.fromFile(vecFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // 画质0最低
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        // 限制时长
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 1000);
        mContext.startActivityForResult(intent, SYSTEM_VIDEO_REQUESTCODE);
    }

    /**
     * 判断SDCard是否可用
     */
    private static boolean hasSdcard() {
        // Only the MEDIA_MOUNTED state counts. A read-only mount returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("IntentReset")
    public static void startPhotoZoom(Activity activity) {
        // Opens the image picker over MediaStore external images. The chosen item comes back under
        // REQUEST_SELECT_PICTURE.
        Intent intent = new Intent();
        // 开启Pictures画面Type设置为image
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    public static void pickFromCamera(Activity mContext) {
        // camera instance
        Intent mIntent = new Intent("android.media.action.IMAGE_CAPTURE");

        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {

            String date = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss",
                    Locale.CHINA).format(new Date());
            File f = new File(Environment.getExternalStorageDirectory(), date
                    + ".jpg");
            /* 拍照的照片存于SD卡的根目录 */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri u = Uri.fromFile(f);
                SEEYOUIMAGEURL = f.getPath();
                mIntent.putExtra("output", u);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA,
                        f.getAbsolutePath());
                SEEYOUIMAGEURL = f.getAbsolutePath();

                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ToastUtils.show(mContext, "请开启存储权限");
                    return;
                }

                Uri uri = mContext.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
                mIntent.putExtra("output", uri);
            }
        }
        mIntent.putExtra("autofocus", true); // 自动对焦
        mIntent.putExtra("fullScreen", false); // 全屏
        mIntent.putExtra("showActionIcons", false);
        mContext.startActivityForResult(mIntent, SYSTEM_CAMERA_REQUESTCODE);
    }

    /**
     * 选择本地视频
     */
    public static void chooseVideoFromLocal(final Activity activity) {
        // Always delegates to the ACTION_PICK variant. The ACTION_GET_CONTENT variant is not
        // called from here.
        chooseVideoFromLocalKitKat(activity);
    }

    @SuppressLint("IntentReset")
    public static void chooseVideoFromLocalKitKat(final Activity activity) {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        // Only local content
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.setType("video/*");

        // If no picker app exists, a toast is shown. A SecurityException is only printed. In both
        // cases no result will arrive.
        try {
            activity.startActivityForResult(intent, REQUEST_SELECT_VEDIO);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.show(activity, activity.getString(R.string.gallery_invalid));
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    public static void chooseVideoFromLocalBeforeKitKat(final Activity activity) {
        // Only local content
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        try {
            activity.startActivityForResult(intent, REQUEST_SELECT_VEDIO);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.show(activity, activity.getString(R.string.gallery_invalid));
        }
    }

    public static String filePathFromIntent(Activity activity, Intent data) {
        Uri result = data.getData();
        try {
            Cursor c = activity.getContentResolver().query(result, null, null, null, null);
            if (c == null) {
                return result.getPath();
            }
            try {
                // An empty cursor, or a missing DATA column (index -1), makes getString throw,
                // which ends in the outer catch with a null result.
                c.moveToFirst();
                int index = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return c.getString(index);
            } finally {
                c.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 开始剪裁
     */
    public static void startCropActivity(Activity activity, @NonNull Uri uri) {
        // The destination is a millisecond-stamped JPEG in the app cache folder. The existence
        // check matters only if two crops start within the same millisecond.
        String destinationFileName = System.currentTimeMillis() + ".jpg";
        File file = new File(activity.getCacheDir(), destinationFileName);
        if (file.exists()) {
            file.delete();
        }
        // The output file is passed as a file URI. UCrop reports back through the activity's
        // onActivityResult with its own request code.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(file));
        UCrop.Options options = new UCrop.Options();
        options.setShowCropGrid(false);
        uCrop.withOptions(options);

        //固定宽高比
        uCrop.withAspectRatio(1, 1);

        uCrop.start(activity);
    }

    /**
     * 开始剪裁
     */
    public static void startCropActivity1(Activity activity, @NonNull Uri uri) {
        String destinationFileName = System.currentTimeMillis() + ".jpg";
        File file = new File(activity.getCacheDir(), destinationFileName);
        if (file.exists()) {
            file.delete();
        }
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(file));
        UCrop.Options options = new UCrop.Options();
        options.setShowCropGrid(false);
        uCrop.withOptions(options);

        uCrop.start(activity);
    }
}
