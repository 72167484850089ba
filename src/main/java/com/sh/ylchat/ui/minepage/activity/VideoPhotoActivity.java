/*
 * Shows the user's uploaded videos and photos in a two-column grid, and lets the user add one item
 * or delete several. bindData fetches the list from the server into lifePhotoInfos, and the inner
 * adapter reads that field directly, so a reload or removal only needs notifyDataSetChanged.
 * Adding starts from a chooser dialog. A picked photo is scaled, Base64-encoded and sent by
 * uploadImg. A picked video is length-checked, compressed on a worker thread, then sent as a cover
 * image and a video file in two uploadImg calls. Each upload writes its returned URL into the
 * shared item, and uploadData saves that item and reloads the list once the URLs needed for the
 * current addType are present.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.sh.library.util.FileUtil;
import com.sh.library.util.ImageUtil;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.model.LifePhotoInfo;
import com.sh.ylchat.ui.message.activity.ShowBigImageActivity;
import com.sh.ylchat.utils.AwsUtils;
import com.sh.ylchat.utils.FormatPicValidationUtils;
import com.sh.ylchat.utils.FormatVideoValidationUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.PicassoImageLoader;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.VideoCompressionUtils;
import com.sh.ylchat.utils.camera.CameraUtils;
import com.sh.ylchat.utils.camera.FileUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * manager, used for every POST request, and mPermissionHelper are not declared in this class and
 * are inherited from BaseActivity.
 */
public class VideoPhotoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvPhoto;
    private Dialog photoDialog;
    private ImageView img_add_video;
    private ImageView mImgDelete;
    private PersonalPhotoAdapter adapter;
    /**
     * Backing list for the grid. bindData swaps in a freshly parsed list, and the adapter reads
     * this field on every call, so the new list is picked up without rebuilding the adapter.
     */
    private List<LifePhotoInfo> lifePhotoInfos = new ArrayList<>();
    // 参数集合
    private Map<String, String> map = new WeakHashMap<>();
    /**
     * Entries ticked in select mode. The delete request joins their ids, and a successful delete
     * removes exactly these objects from lifePhotoInfos.
     */
    private List<LifePhotoInfo> deleteVideoList = new ArrayList<>();
    /**
     * True while the grid is in select mode, where a tap toggles an entry instead of opening it
     * and the delete icon is shown highlighted.
     */
    private boolean isLongItem = false;
    /**
     * Filesystem path of the picked video, taken from the MediaStore DATA column or from the Uri
     * path; the worker thread reads it for compression.
     */
    private String videoPaths = "";
    /**
     * Picked video length in milliseconds, from the DURATION column. It stays 0 when no cursor
     * comes back or the column is missing, and such videos pass the length check.
     */
    private int duration = 0;
    /**
     * True while a video is being prepared and uploaded; during that time the loading dialog
     * consumes the back key.
     */
    private boolean isCompress = false;
    private String uploadPicUrl;
    private String uploadVideoUrl;
    /**
     * Frame taken from the picked video and uploaded as its cover; recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Collects the picUrl and url returned by uploads until uploadData posts them. uploadData
     * clears both afterwards, so the next add starts empty.
     */
    private LifePhotoInfo item  = new LifePhotoInfo();
    /**
     * One loading dialog reference shared by every request. uploadImg only creates a dialog when
     * this is null, so later requests reuse the last one shown.
     */
    private LoadingProgressDialog lp;
    /**
     * '1' marks a video add, which needs both a cover URL and a video URL before saving. '2' marks
     * a photo add, which saves only a photo URL.
     */
    private String addType;
    /**
     * Passed to the picker as its starting selection and replaced by the list the picker returns.
     */
    ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_photo);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mImgDelete = findViewById(R.id.img_delete);
        mRvPhoto = findViewById(R.id.rv_photo);
        img_add_video = findViewById(R.id.img_add_video);
        // Two columns; UserHolder sizes each cell to half the usable screen width.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRvPhoto.setLayoutManager(manager);

        TextView title = findViewById(R.id.title_text);
        title.setText(getString(R.string.string_mine_video));
        // 初始化适配器
        adapter = new PersonalPhotoAdapter();
        mRvPhoto.setAdapter(adapter);
    }

    @Override
    protected void bindData() {
        // Shown before the list request and dismissed in both the response and failure callbacks.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading3), true);
        // A fresh map per request, so keys from an earlier delete request, such as ids, are not
        // resent with the list request.
        map = new WeakHashMap<>();
        map.put("apiId", "8075");
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(JSONObject response) {
                if (null != lp) {
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                }
                if (null == response) {
                    return;
                }
                try {
                    // The status block arrives as a JSON string under result, so it is parsed a
                    // second time. A missing result gives an empty string, which makes this
                    // constructor throw, and the catch below logs it.
                    JSONObject result = new JSONObject(response.optString("result"));
                    if (result.optString("retCode").equals("0")) {
                        // With no items key, the current list and its selection states are kept
                        // unchanged.
                        if (!response.has("items")) return;
                        // The whole list is replaced by the server's copy rather than merged into
                        // it.
                        lifePhotoInfos = JSON.parseArray(response.optString("items"), LifePhotoInfo.class);
                        Log.d("mdd-----", lifePhotoInfos.toString());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(VideoPhotoActivity.this, result.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                ToastUtils.show(VideoPhotoActivity.this, error);
            }
        });
    }

    @Override
    protected void setListener() {
        img_add_video.setOnClickListener(this);
        findViewById(R.id.rl_return).setOnClickListener(this);
        findViewById(R.id.rl_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This one listener serves both this screen's buttons and the chooser dialog, because the
        // activity is passed to OtherDialog.showChooseDialog as its click listener. The tv_camera,
        // tv_photo_album and btn_photo_cancle cases each dismiss photoDialog.
        switch (view.getId()) {
            case R.id.rl_return:// 返回
                if (adapter != null) {
                    // In select mode the return button only leaves select mode. Every entry goes
                    // back to '0', which hides its checkbox, and the delete icon reverts to its
                    // normal image.
                    if (isLongItem) {
                        for (LifePhotoInfo her : lifePhotoInfos) {
                            her.setIsSelect("0");
                        }
                        adapter.notifyDataSetChanged();
                        isLongItem = false;
                        mImgDelete.setImageResource(R.mipmap.btn_shanchu_n);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.img_add_video:// 添加照片
                // Uses request code 2. When this returns false, the chooser can instead be opened
                // from onRequestPermissionsResult after a grant for that code.
                if (mPermissionHelper.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
                    // The dialog is created once and then reused for every later chooser.
                    if (photoDialog == null) {
                        photoDialog = new Dialog(this, R.style.dialog);
                    }
                    OtherDialog.showChooseDialog(this, photoDialog,
                            this.getString(R.string.string_photo), this.getString(R.string.string_video), this);
                }
                break;
            case R.id.btn_photo_cancle:// 取消弹框
                photoDialog.dismiss();
                break;
            case R.id.rl_delete:// 删除照片
                // With no entries, the delete button does nothing, and select mode is not entered.
                if (lifePhotoInfos.size() == 0) return;
                if (isLongItem) {
                    // In select mode with nothing ticked, only a toast is shown and no request is
                    // sent.
                    if (deleteVideoList.size() == 0) {
                        ToastUtils.show(this, "请选择至少其中一项");
                        break;
                    }

                    // Ids are joined with commas and no trailing separator. For ticked ids 5, 9
                    // and 12 this yields "5,9,12".
                    StringBuilder videoIds = new StringBuilder();
                    for (int i = 0; i < deleteVideoList.size(); i++) {
                        if (i == 0) {
                            videoIds.append(deleteVideoList.get(i).getId());
                        } else {
                            videoIds.append(",").append(deleteVideoList.get(i).getId());
                        }
                    }

                    map = new WeakHashMap<>();
                    map.put("apiId", "8076");
                    map.put("ids", videoIds.toString());
                    lp = LoadingProgressDialog.show(this, getString(R.string.loading12), true);

                    manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            if (lp != null && !isFinishing()) {
                                lp.dismiss();
                            }
                            try {
                                // Success is read from retCode inside the nested result string, in
                                // the same way as the list request.
                                JSONObject result = new JSONObject(response.optString("result"));
                                if (result.optString("retCode").equals("0")) {
                                    isLongItem = false;
                                    // removeAll drops the ticked objects themselves.
                                    // deleteVideoList holds references taken from lifePhotoInfos,
                                    // so each one matches itself under equals.
                                    lifePhotoInfos.removeAll(deleteVideoList);
                                    // Emptying the ticked list here keeps stale ids out of the
                                    // next delete request.
                                    deleteVideoList.clear();

                                    for (LifePhotoInfo her : lifePhotoInfos) {
                                        her.setIsSelect("0");
                                    }
                                    adapter.notifyDataSetChanged();

                                    isLongItem = false;
                                    mImgDelete.setImageResource(R.mipmap.btn_shanchu_n);
                                } else {
                                    ToastUtils.show(VideoPhotoActivity.this, result.optString("retMsg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (lp != null && !isFinishing()) {
                                lp.dismiss();
                            }
                            ToastUtils.show(VideoPhotoActivity.this, error);
                        }
                    });
                } else {
                    // The first tap on delete enters select mode. Each entry becomes '2', which
                    // shows an unticked checkbox.
                    isLongItem = true;
                    mImgDelete.setImageResource(R.mipmap.btn_shanchu_h);
                    for (LifePhotoInfo her : lifePhotoInfos) {
                        her.setIsSelect("2");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_camera:// 相机
                // ImagePicker is a shared singleton, so every setting below is applied again
                // before each launch.
                ImagePicker instance = ImagePicker.getInstance();
                instance.setImageLoader(new PicassoImageLoader());   //设置图片加载器
                instance.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
                //宽度和高度
                float defaultVaule = 300;
                // 300 dp converted to pixels for this screen's density; at density 3.0 this gives
                // 900 px for both width and height.
                int barCodeImgWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultVaule, this.getResources().getDisplayMetrics());
                int barCodeImgHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultVaule, this.getResources().getDisplayMetrics());
                instance.setFocusWidth(barCodeImgWidth);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                instance.setFocusHeight(barCodeImgHeight);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
                instance.setOutPutX(800);  //保存文件的宽度。单位像素
                instance.setOutPutY(800);  //保存文件的高度。单位像素
                instance.setCrop(false);  //不进行裁剪
                instance.setMultiMode(false); // 选择单个
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                // Request code 100 is matched in onActivityResult together with the picker's own
                // result code.
                startActivityForResult(intent, 100);
                photoDialog.dismiss();
                break;
            case R.id.tv_photo_album:// 相册单个选取视频
                // The request code 2 branch of onActivityResult is the one that reads a picked
                // video's Uri.
                CameraUtils.chooseVideoFromLocal(this);
                photoDialog.dismiss();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // -1 is PackageManager.PERMISSION_DENIED. An empty grant array, which the platform returns
        // for an interrupted request, is also treated as a denial.
        if (grantResults.length <= 0 || grantResults[0] == -1) {
            if (permissions.length > 0) {
                // A denial is stored as '0' under the permission's name; a grant below stores an
                // empty string under the same key.
                UserSPManager.saveVlaueByKey(permissions[0], "0");
            }
        } else {
            UserSPManager.saveVlaueByKey(permissions[0], "");
            // Only request code 2, the one used by the add button, reopens the chooser after a
            // grant.
            if (requestCode == 2) {
                if (photoDialog == null) {
                    photoDialog = new Dialog(this, R.style.dialog);
                }
                OtherDialog.showChooseDialog(this, photoDialog,
                        this.getString(R.string.string_photo), this.getString(R.string.string_video), this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo results are recognised by the picker's own result code. Under that code only
        // request 100 with data is accepted; anything else shows the failure toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first image is used, which matches the single-pick mode set before
                // launch.
                if (images.size() > 0) {
                    addType = "2";
                    // 获取图片的后缀
                    String picSuffix = FileUtil.filePostfix(images.get(0).path);
                    // An empty result from fromContentType is treated as an unsupported extension,
                    // and the suffix is shown in the toast.
                    if (!TextUtils.isEmpty(FormatPicValidationUtils.fromContentType(picSuffix))) {
                        // The file is scaled using the normal_dp_200 dimension before Base64
                        // encoding. It is uploaded with type '1', so its URL becomes the item's
                        // picUrl.
                        String base64Str = ImageUtil.imgToBase64(null,
                                ImageUtil.scaleImageFile(new File(images.get(0).path), getResources().getDimensionPixelSize(R.dimen.normal_dp_200)));
                        uploadImg(picSuffix, base64Str, "1");
                    } else {
                        ToastUtils.show(this, "Incorrect format{" + picSuffix + "}");
                    }
                }
            } else {
                Toast.makeText(this, "Upload fail", Toast.LENGTH_SHORT).show();
            }
        }

        // Everything after this point requires RESULT_OK; a cancelled picker stops here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 从相册选取视频的返回
        if (requestCode == 2) {
            // Marks a video add and clears any URLs left from an earlier attempt, so uploadData
            // waits for both new URLs.
            addType = "1";
            item.setPicUrl("");
            item.setUrl("");
            if (data == null) {
                ToastUtils.show(this, getString(R.string.im_choose_video_fail));
                return;
            }

            Uri uri = data.getData();
            if (uri == null) {
                ToastUtils.show(this, getString(R.string.im_choose_video_fail));
                return;
            }

            ContentResolver cr = getContentResolver();
            videoPaths = "";
            duration = 0;
            // A null projection returns every column; DATA supplies the path and DURATION the
            // length. If a column is absent, the exception is logged and whatever was read before
            // it is kept.
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    try {
                        int idx = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                        videoPaths = cursor.getString(idx);
                        int idx1 = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
                        duration = cursor.getInt(idx1);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            } else {
                // Without a cursor, the Uri path is used as the file path and the duration stays
                // 0.
                videoPaths = uri.getPath();
            }

            if (StringUtil.isEmpty(videoPaths)) {
                ToastUtils.show(this, getString(R.string.im_choose_video_fail));
                return;
            }

            // 大于10秒的视频，不允许发送
            if (duration / 1000 > 10) {
                // Reached when duration / 1000 exceeds 10. Integer division drops the remainder,
                // so 10999 ms gives 10 and passes, while 11000 ms gives 11 and is rejected here.
                ToastUtils.show(this, getString(R.string.im_choose_video_file_too_long));
                return;
            }

            // A frame read from the original file becomes the cover. release is wrapped in its own
            // try, so a failure there does not stop the upload.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPaths);
            bitmap = mmr.getFrameAtTime();
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset to false by uploadImg's success path, by uploadData's response and by the
            // worker's exception handlers.
            isCompress = true;
            lp = LoadingProgressDialog.show(this, getString(R.string.loading2));
            // While isCompress is true, the back key is consumed so the dialog stays up. Returning
            // false otherwise leaves key handling to the dialog.
            lp.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && isCompress) {
                    ToastUtils.show(VideoPhotoActivity.this, "正在上传视频，请耐心等待");
                    return true;
                }
                return false;
            });

            // Compression runs off the UI thread. Its success callback moves back to the UI thread
            // before touching views or starting uploads.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        VideoCompressionUtils.toCompression(videoPaths, new VideoCompressionUtils.CompressListener() {
                            @Override
                            public void onSuccess(String videoPathUrl, String coverPathUrl) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the compressed file fails the check, the add ends
                                        // here and only the dialog is dismissed.
                                        if (!FileUtils.checkVideoFile(VideoPhotoActivity.this, videoPathUrl)) {
                                            if (lp != null && !isFinishing()) {
                                                lp.dismiss();
                                            }
                                            return;
                                        }

                                        // When no frame could be taken from the original, the
                                        // cover written by compression is used instead.
                                        if (bitmap == null) {
                                            bitmap = ImageUtil.getBitmap(coverPathUrl);
                                        }

                                        try {
                                            // 获取视频的后缀
                                            String suffix = FileUtil.filePostfix(videoPathUrl);
                                            if (!TextUtils.isEmpty(FormatVideoValidationUtils.fromContentType(suffix))) {
                                                // 上传封面
                                                String coverBase64 = ImageUtil.imgToBase64(null, bitmap);
                                                // The cover goes first with type '1', then the video
                                                // with type '2'. The two requests run independently
                                                // and each writes its own URL into item, so the
                                                // response that arrives second finds both URLs set
                                                // and lets uploadData save.
                                                uploadImg("jpg", coverBase64, "1");

                                                // 视频上传
                                                String base64 = ImageUtil.file2Base64(videoPathUrl);
                                                // The whole compressed file was Base64-encoded in
                                                // memory just above; an OutOfMemoryError from that
                                                // step is caught below and reported as a failed
                                                // pick.
                                                uploadImg(suffix, base64, "2");
                                            } else {
                                                ToastUtils.show(VideoPhotoActivity.this, "Incorrect format{" + suffix + "}");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (lp != null && !isFinishing()) {
                                                lp.dismiss();
                                            }
                                            ToastUtils.show(VideoPhotoActivity.this, getString(R.string.im_choose_video_fail));
                                        } catch (OutOfMemoryError e) {
                                            e.printStackTrace();
                                            if (lp != null && !isFinishing()) {
                                                lp.dismiss();
                                            }
                                            ToastUtils.show(VideoPhotoActivity.this, getString(R.string.im_choose_video_fail));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                                if (lp != null && !isFinishing()) {
                                    lp.dismiss();
                                }

                                ToastUtils.show(VideoPhotoActivity.this, getString(R.string.im_choose_video_fail));
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions and OutOfMemoryError thrown directly by toCompression are
                        // reported on the UI thread, and both clear isCompress.
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            isCompress = false;
                            if (lp != null && !isFinishing()) {
                                lp.dismiss();
                            }
                            ToastUtils.show(VideoPhotoActivity.this, getString(R.string.im_choose_video_fail));
                        });
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            isCompress = false;
                            if (lp != null && !isFinishing()) {
                                lp.dismiss();
                            }
                            ToastUtils.show(VideoPhotoActivity.this, getString(R.string.im_choose_video_fail));
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the return button: it first leaves select mode, and it finishes the
        // activity only when not selecting. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter != null) {
                if (isLongItem) {
                    for (LifePhotoInfo her : lifePhotoInfos) {
                        her.setIsSelect("0");
                    }
                    adapter.notifyDataSetChanged();
                    isLongItem = false;
                    mImgDelete.setImageResource(R.mipmap.btn_shanchu_n);
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown deletes the CameraUtils.VIDEOPATH directory, has the adapter empty the list and
        // clear the grid's images, then recycles the cover bitmap.
        FileUtil.deleteDirectory(CameraUtils.VIDEOPATH);

        if (adapter != null) {
            adapter.clearMemory();
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void uploadImg(String picFormat, String base64Str, String type) {
        // TreeMap keeps the parameters in key order. The type argument is not sent; it only picks
        // which field of item the returned URL fills: '1' fills picUrl and '2' fills url.
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "1243");
        map.put("picBody_base64Str", base64Str);
        map.put("picFormat", picFormat);
        // An existing dialog, such as the one shown during video preparation, is reused; a new
        // dialog is created only when none exists.
        if (lp == null) {
            lp = LoadingProgressDialog.show(this, getString(R.string.loading6), true);
        }
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(JSONObject response) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    // getString and getInt throw JSONException when result or retCode is missing,
                    // and the catch below logs it.
                    JSONObject result = new JSONObject(response.getString("result"));
                    // 上传成功
                    boolean ret = result.getInt("retCode") == 0;
                    if (ret) {
                        lp.dismiss();
                        ToastUtils.show(VideoPhotoActivity.this, new JSONObject(response.getString("result")).optString("retMsg"));

                        if ("1".equals(type)) {
                            // The URL is read from the body string, which is parsed separately as
                            // JSON.
                            uploadPicUrl = new JSONObject(response.getString("body")).getString("url");
                            item.setPicUrl(uploadPicUrl);
                            // uploadType records the kind of the last successful upload and is
                            // read only by the log line below.
                            uploadType = 1;
                        } else if ("2".equals(type)) {
                            uploadType = 2;
                            uploadVideoUrl = new JSONObject(response.getString("body")).getString("url");
                            item.setUrl(uploadVideoUrl);
                        }
                        Log.d("mdd", "response------:" + uploadType);
                        // uploadData runs on the UI thread. For a video add, the first response
                        // returns early there because the other URL is still empty.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isCompress = false;
                                uploadData(item);
                            }
                        });
                    } else {
                        ToastUtils.show(VideoPhotoActivity.this, new JSONObject(response.getString("result")).optString("retMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // Every transport failure, for a photo or a video, shows this same fixed message
                // before the dialog is dismissed.
                Toast.makeText(VideoPhotoActivity.this, "上传的视频过大，请重新上传",Toast.LENGTH_LONG ).show();
                if (lp != null){
                    lp.dismiss();
                }
                Log.d("mdd", "response------:" + error.toString());
            }
        });
    }

    private void uploadTestVideo(String url, String fileName, String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int targetSize = getResources().getDimensionPixelSize(R.dimen.normal_dp_240);
                try {
                    ToastUtils.show(VideoPhotoActivity.this, "start upload");
                    if ("1".equals(type)) {
                        uploadPicUrl = AwsUtils.getInstance(VideoPhotoActivity.this).simpleUploadForUser(fileName, ImageUtil.getCompressImage(url, targetSize, targetSize, getCacheDir() + "small_" + new File(url).getName()).getPath());
                        item.setPicUrl(uploadPicUrl);
                    } else {
                        uploadVideoUrl = AwsUtils.getInstance(VideoPhotoActivity.this).simpleUploadForUser(fileName, url);
                        item.setUrl(uploadVideoUrl);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isCompress = false;
                            uploadData(item);
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lp != null && !isFinishing()) {
                                lp.dismiss();
                            }
                            ToastUtils.show(VideoPhotoActivity.this, "upload fail");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Set by uploadImg to 1 or 2 for the last successful upload; read only in a log line.
     */
    int uploadType = 1;

    private void uploadData(LifePhotoInfo item) {
        // The type field is '1' for both video adds and photo adds.
        Map<String, String> datas = new TreeMap<>();
        datas.put("type", "1");
        if ("1".equals(addType)) {
            // A video add saves only once both the cover URL and the video URL have arrived. For
            // example, after the cover response alone url is still empty, so this returns without
            // clearing anything.
            if (TextUtils.isEmpty(item.getPicUrl()) || TextUtils.isEmpty(item.getUrl())) {
                return;
            }
            datas.put("photoUrl", item.getPicUrl());
            datas.put("videoUrl", item.getUrl());
        } else if ("2".equals(addType)) {
            // A photo add sends only photoUrl. If addType is unset, neither URL is sent.
            datas.put("photoUrl", item.getPicUrl());
        }
        // Cleared before the request is sent, so a later add cannot reuse these URLs even if this
        // save fails.
        item.setPicUrl("");
        item.setUrl("");
        // This request passes an explicit path, unlike the requests above that are identified by
        // an apiId parameter.
        manager.sendStringByPostMethod(VideoPhotoActivity.this, datas, "/user/api/v1/1047", new OKManager.Func4() {
            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }

                isCompress = false;
                try {
                    // Here retCode is read from the top level of the response, not from a nested
                    // result string. Success reloads the whole list through bindData.
                    if (response.getInt("retCode") == 0) {
                        bindData();
                    } else {
                        ToastUtils.show(VideoPhotoActivity.this, response.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Binds lifePhotoInfos from the enclosing activity and shares its select-mode state; it
     * exposes one extra trailing cell beyond the list.
     */
    private class PersonalPhotoAdapter extends RecyclerView.Adapter<PersonalPhotoAdapter.UserHolder> {

        @NotNull
        @Override
        public UserHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            return new UserHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NotNull final UserHolder holder, final int position) {
            // Positions inside the list show an entry. The trailing position hides the photo area
            // and removes both listeners, so a recycled view does not keep an earlier entry's
            // handlers.
            if (position < lifePhotoInfos.size()) {
                final LifePhotoInfo photoInfo = lifePhotoInfos.get(position);
                holder.mRlPhoto.setVisibility(View.VISIBLE);
                // When isInvalidVideoFile returns true for url, the entry is shown as a video,
                // with the play icon visible and picUrl as the thumbnail. Otherwise url itself is
                // loaded as the image.
                if (StorageUtil.isInvalidVideoFile(photoInfo.getUrl())) {
                    holder.mImgVideo.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(photoInfo.getPicUrl(), holder.civ_user_head);
                } else {
                    holder.mImgVideo.setVisibility(View.GONE);
                    ImageLoadUtil.loadImage(photoInfo.getUrl(), holder.civ_user_head);
                }

                // isSelect '0' hides the checkbox, as in normal mode. '1' shows it ticked and '2'
                // shows it unticked, as in select mode.
                if (photoInfo.getIsSelect().equals("0")) {
                    holder.mCbVideo.setVisibility(View.GONE);
                } else {
                    holder.mCbVideo.setVisibility(View.VISIBLE);
                    if (photoInfo.getIsSelect().equals("1")) {
                        holder.mCbVideo.setChecked(true);
                    } else {
                        holder.mCbVideo.setChecked(false);
                    }
                }

                // A status of '0' shows the tv_video_check label on the entry; any other status
                // hides it.
                if (photoInfo.getStatus().equals("0")) {
                    holder.mTvCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvCheck.setVisibility(View.GONE);
                }

                // 设置监听事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In select mode a tap toggles between '1' and '2' and keeps
                        // deleteVideoList in step with it. The contains check stops the same entry
                        // from being added twice.
                        if (isLongItem) {
                            if (photoInfo.getIsSelect().equals("1")) {
                                photoInfo.setIsSelect("2");
                                holder.mCbVideo.setChecked(false);
                                deleteVideoList.remove(photoInfo);
                            } else {
                                photoInfo.setIsSelect("1");
                                holder.mCbVideo.setChecked(true);
                                if (!deleteVideoList.contains(photoInfo)) {
                                    deleteVideoList.add(photoInfo);
                                }
                            }

                        } else {
                            // Outside select mode, a video opens in WatchVideoActivity and an
                            // image opens in ShowBigImageActivity; both receive url.
                            if (StorageUtil.isInvalidVideoFile(photoInfo.getUrl())) {
                                WatchVideoActivity.start(VideoPhotoActivity.this, photoInfo.getUrl());
                            } else {
                                Intent intent = new Intent(VideoPhotoActivity.this, ShowBigImageActivity.class);
                                intent.putExtra("photoUrl", photoInfo.getUrl());
                                startActivity(intent);
                            }
                        }
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // When already selecting, a long press only sets the delete icon.
                        if (isLongItem) {
                            // 单选状态不在执行下面逻辑
                        } else {
                            // position is the value captured at bind time, and this bounds check
                            // guards against a list that has shrunk since then.
                            if (position < lifePhotoInfos.size()) {
                                isLongItem = true;
                                // 遍历数据 选中并且修改数据
                                for (LifePhotoInfo her : lifePhotoInfos) {
                                    her.setIsSelect("2");
                                }
                                notifyDataSetChanged();
                            }
                        }
                        mImgDelete.setImageResource(R.mipmap.btn_shanchu_h);
                        return false;
                    }
                });
            } else if (position == lifePhotoInfos.size()) {
                holder.mRlPhoto.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list size for the trailing cell, so an empty list still yields one
            // item.
            return lifePhotoInfos.size() + 1;
        }

        /**
         * Empties the list, strips bitmaps and backgrounds from the cells currently attached, then
         * drops the RecyclerView reference.
         */
        void clearMemory() {
            if (lifePhotoInfos != null) {
                lifePhotoInfos.clear();
                System.gc();
            }

            if (mRvPhoto != null) {
                final int cCount = mRvPhoto.getChildCount();

                for (int i = 0; i < cCount; i++) {
                    // Each direct child of the RecyclerView is cast to ViewGroup, and only that
                    // child's direct children are cleared, not views nested deeper.
                    ViewGroup contentView = (ViewGroup) mRvPhoto.getChildAt(i);
                    final int itemCount = contentView.getChildCount();

                    for (int j = 0; j < itemCount; j++) {
                        View view = contentView.getChildAt(j);
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(null);
                            view.setBackgroundResource(0);
                            view.setBackgroundDrawable(null);
                        } else {
                            view.setBackgroundResource(0);
                        }
                    }
                }
                mRvPhoto = null;
            }
        }

        /**
         * Looks up one cell's views once, so binding does not repeat findViewById, and sets the
         * cell's size.
         */
        class UserHolder extends RecyclerView.ViewHolder {
            RelativeLayout mRlItem;
            ImageView civ_user_head;
            ImageView mImgAddPhoto;
            RelativeLayout mRlPhoto;
            ImageView mImgVideo;
            TextView mTvCheck;
            CheckBox mCbVideo;

            UserHolder(View itemView) {
                super(itemView);
                mRlItem = itemView.findViewById(R.id.rl_item);
                civ_user_head = itemView.findViewById(R.id.photo);
                mImgAddPhoto = itemView.findViewById(R.id.img_add_video);
                mRlPhoto = itemView.findViewById(R.id.rl_photo);
                mImgVideo = itemView.findViewById(R.id.img_bofang);
                mTvCheck = itemView.findViewById(R.id.tv_video_check);
                mCbVideo = itemView.findViewById(R.id.cb_video);
                // Cells are square, each side being half of the screen width minus four 2 dp gaps.
                // At 1080 px wide with 2 dp equal to 6 px, that is (1080 - 24) / 2 = 528 px. The
                // cast requires rl_item's layout params to be FrameLayout's.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlItem.getLayoutParams();
                layoutParams.width = (AppRunData.getScreenWidth() - UIUtils.dp2px(2) * 4) / 2;
                layoutParams.height = (AppRunData.getScreenWidth() - UIUtils.dp2px(2) * 4) / 2;
            }
        }
    }
}
