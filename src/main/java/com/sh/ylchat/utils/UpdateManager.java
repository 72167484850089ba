/*
 * Downloads an update APK from a URL into app storage while a progress dialog is shown, then hands
 * the file to the system installer. updateApp checks free space, which also sets the save path,
 * then builds the dialog and starts a background thread. That thread streams the response to disk
 * and posts DOWN_UPDATE and DOWN_OVER messages to mHandler. The handler moves the progress bar and
 * calls installApk on the thread that created this object. The thread and the handler share the
 * progress field and the save paths, and the paths must be set before the download starts.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.sh.library.widget.AlertMsgDialog;
import com.sh.ylchat.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    /**
     * Message codes for mHandler: DOWN_UPDATE redraws the bar from progress, and DOWN_OVER starts
     * installation.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private Activity mContext;
    private String apkURL;
    /**
     * Only compared with "2" in showDownloadDialog, where that value also stops the back key from
     * cancelling the dialog.
     */
    private String status;
    private Dialog downloadDialog;
    /**
     * savePath and saveFileName stay empty until one of the memory-size methods runs.
     * showDownloadDialog calls one of them before downloading, so the runnable and installApk use
     * the same directory.
     */
    private String savePath = "";
    private String saveFileName = "";
    private ProgressBar mProgress;
    /**
     * Whole percentage from 0 to 100, written by the download thread and read by the handler when
     * it gets DOWN_UPDATE.
     */
    private int progress;
    private Thread downLoadThread;
    /**
     * Request code passed to startActivityForResult when the unknown-sources settings screen is
     * opened, so the hosting activity gets it back in its result callback.
     */
    public int REQUEST_CODE_INSTALL_PERMISSION = 133;

    public UpdateManager(Activity context, String apkURL, String status) {
        this.mContext = context;
        this.apkURL = apkURL;
        this.status = status;
    }

    public void updateApp() {
        showDownloadDialog();
    }

    /**
     * The Handler(Callback) constructor binds to the Looper of the thread that builds this
     * UpdateManager, so that thread must have one. Messages posted from the download thread are
     * handled there, which is where the ProgressBar and dialog are touched. Returning true marks
     * each message as handled.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    installApk();
                    break;
            }
            return true;
        }
    });

    /**
     * The space check runs first because it also picks the save location: the app's external files
     * directory when external storage is mounted, otherwise its internal files directory.
     */
    private void showDownloadDialog() {
        long sdcard;
        if (externalMemoryAvailable()) {
            sdcard = getAvailableExternalMemorySize();
        } else {
            sdcard = getAvailableInternalMemorySize();
        }
        // The threshold is 1024*1024*50 = 52,428,800 bytes. For example, 10,000 free blocks of
        // 4,096 bytes give 40,960,000, which is below it, so only a toast is shown and nothing is
        // downloaded or displayed.
        if (sdcard < 1024 * 1024 * 50) {
            ToastUtils.show(mContext, "磁盘空间不够");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("下载中...");
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        downloadDialog = builder.create();
        // Outside touches never close the dialog, and only status "2" also disables cancelling
        // with back; otherwise back dismisses the dialog while the download thread keeps running.
        downloadDialog.setCanceledOnTouchOutside(false);
        if ("2".equals(status)) {
            downloadDialog.setCancelable(false);// 不让用户点击，点击其他地方不消失
        }
        downloadDialog.show();
        // The download starts only after the dialog is created and mProgress is assigned, so the
        // first DOWN_UPDATE finds a bar to move.
        downloadApk();

    }

    private boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Free bytes are available blocks times block size for the filesystem that holds the path,
     * e.g. 25,000 × 4,096 = 102,400,000. As a side effect it points savePath at an "updatedemo"
     * folder under the external files directory.
     */
    private long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = mContext.getExternalFilesDir(null);
            savePath = path.getPath() + "/updatedemo/";
            saveFileName = savePath + "ddsocial_temp.apk";
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            // A result of 0 always fails the 50 MB check in showDownloadDialog.
            return 0;
        }
    }

    /**
     * Same calculation on the internal files directory. It also overwrites savePath, so whichever
     * size method ran last decides where the APK goes.
     */
    private long getAvailableInternalMemorySize() {
        File path = mContext.getFilesDir();
        savePath = path.getPath() + "/updatedemo/";
        saveFileName = savePath + "ddsocial_temp.apk";
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Runs on downLoadThread. It opens the connection, writes the body to saveFileName and reports
     * through mHandler.
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkURL);

                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength gives -1 when the server sends no length; progress is then
                // never updated, but the loop still runs to the end.
                int length = conn.getContentLength();
                is = conn.getInputStream();

                // Creates the whole directory chain if missing. The APK file name is fixed, so
                // each run overwrites the previous download.
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                fos = new FileOutputStream(ApkFile);
                byte buf[] = new byte[1024];
                int progress2 = 0;
                // Each pass reads up to 1024 bytes and posts DOWN_UPDATE, including after the
                // final read. End of stream (read returns -1) posts DOWN_OVER and leaves the loop
                // before anything is written.
                do {
                    int numread = is.read(buf);
                    if (numread > 0) {
                        progress2 += numread;
                    }
                    if (length > 0) {
                        // Float division before multiplying keeps the fraction. For example,
                        // 512,000 of 1,024,000 bytes gives 50, while 1,023 of 1,024,000 gives 0
                        // after truncation.
                        progress = (int) (((float) progress2 / length) * 100);
                    }
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (true);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                downloadDialog.dismiss();
                ToastUtils.show(mContext, e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show(mContext, "下载异常");
                downloadDialog.dismiss();
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };

    /**
     * Accepts null so the finally block can pass streams that were never opened; a close error is
     * only logged.
     */
    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the handler after DOWN_OVER. If the file is missing, it returns without
     * touching the dialog.
     */
    public void installApk() {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        downloadDialog.cancel();
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                // When the permission is missing, onConfirm opens the system unknown-sources page
                // for this package and onCancel does nothing. Either way the method returns
                // without starting the installer or finishing the activity.
                AlertMsgDialog.showDialog(mContext, mContext.getString(R.string.string_hint_title), mContext.getString(R.string.string_open_unknown_source_permission), mContext.getString(R.string.string_to_setting), new AlertMsgDialog.CallBack() {
                    @Override
                    public void onConfirm() {
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        mContext.startActivityForResult(intent, REQUEST_CODE_INSTALL_PERMISSION);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return;
            } else {
                // Fills i with the content URI and read grant; control then falls through to
                // startActivity below.
                installApkTo0(i, apkfile);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all flags, so this intent carries only the read grant that lets
            // the installer open the content URI.
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //增加读权限
            // getUriForFile throws IllegalArgumentException unless this authority matches a
            // declared provider whose path configuration covers the APK's directory.
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.sh.kkchat.fileProvider", apkfile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(i);
        // The hosting activity is closed once the installer has been launched.
        mContext.finish();

    }

    /**
     * Applies the same read grant and content URI as the N branch, for use on O and later once the
     * permission is granted.
     */
    private void installApkTo0(Intent i, File apkfile) {
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //增加读权限
        Uri contentUri = FileProvider.getUriForFile(mContext, "com.sh.kkchat.fileProvider", apkfile);
        i.setDataAndType(contentUri, "application/vnd.android.package-archive");
    }
}
