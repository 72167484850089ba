/*
 * Collects a profile photo, a recorded video and an invitation code, then submits all three as a
 * host application. The photo comes from ImagePicker (request 100) and is handled in
 * onActivityResult. The video comes from MediaRecorderActivity (request 1000), and its file
 * arrives as an EventBus MediaRecordEventEntry in photosMessageEvent. Both media go through
 * uploadImg as Base64 bodies, whose callback stores the returned URL in userPhotoUrl or
 * uploadVideoUrl depending on the flag "1" or "2". Permission checks are chained, and the request
 * code given to each isGranted call selects the case in onRequestPermissionsResult that resumes
 * the chain. EventBus registration in initData is paired with unregistration in onDestroy.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sh.library.util.FileUtil;
import com.sh.library.util.ImageUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.MediaRecordEventEntry;
import com.sh.ylchat.ui.smallvideopage.activity.MediaRecorderActivity;
import com.sh.ylchat.utils.AwsUtils;
import com.sh.ylchat.utils.FormatPicValidationUtils;
import com.sh.ylchat.utils.FormatVideoValidationUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MediaManager;
import com.sh.ylchat.utils.PicassoImageLoader;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.camera.CameraUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mRlBack;
    private RelativeLayout mRlChangeAva;
    private ImageView mImgAva;
    private TextView mTvSubmit;
    /**
     * Last picker selection. It is passed back into ImageGridActivity as EXTRAS_IMAGES and
     * replaced by the picker's result in onActivityResult.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    private LinearLayout ll_rerecord;
    private ImageView videoImage;
    /**
     * Starts as the stored "avatarUrl" in initData, so an existing avatar already satisfies the
     * submit check. A successful photo upload replaces it.
     */
    private String userPhotoUrl = "";
    private ImageView rePlay, tv_play_video;
    /**
     * Shared progress dialog. Each upload reassigns it, submit shows it, and callbacks dismiss it
     * only while the activity is not finishing.
     */
    private LoadingProgressDialog lp;
    private TextView askCode;
    /**
     * Null until a video upload succeeds. The submit guard and both play buttons depend on it
     * being non-empty.
     */
    private String uploadVideoUrl;

    /**
     * Permission request codes for the video chain, handled by matching cases in
     * onRequestPermissionsResult. The photo chain uses the literals 1 and 2 instead.
     */
    private static final int VIDEO_WRITE_PERMISSION_CODE = 17;//SD读写权限
    private static final int VIDEO_CAMERA_PERMISSION_CODE = 18;//相机权限
    private static final int VIDEO_AUDIO_PERMISSION_CODE = 19;//录音权限

    @Override
    protected void bindData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep setContentView ahead of super.onCreate, because initView's findViewById calls can
        // only find views once this layout is inflated.
        setContentView(R.layout.activity_beautify_auth);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Registration is what lets photosMessageEvent receive recorder results. It must stay
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(ApproveActivity.this);
        userPhotoUrl = UserSPManager.getVlaueByKey("avatarUrl");

        // The dialog is created and dismissed at once, so lp is non-null when the submit click
        // calls show() before any upload has run.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading9));
        lp.dismiss();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        rePlay = findViewById(R.id.tv_replay_video);
        tv_play_video = findViewById(R.id.tv_play_video);
        mRlBack = findViewById(R.id.toBack);
        ll_rerecord = findViewById(R.id.ll_rerecord);
        mRlChangeAva = findViewById(R.id.rl_change_ava);
        mImgAva = findViewById(R.id.img_user_ava);
        mTvSubmit = findViewById(R.id.tv_submit_approve);
        videoImage = findViewById(R.id.videoImage);
        askCode = findViewById(R.id.askCode);

        // Paints the title bar white and sets the title text.
        findViewById(R.id.Rl_title).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.string_mine_be_anchor));

        Log.d("mdd", "" + UserSPManager.getVlaueByKey("avatarUrl"));
        // Loads the stored avatar into the circular image only when a value is stored; otherwise
        // the layout's default image stays.
        if (UserSPManager.getVlaueByKey("avatarUrl") != null) {
            ImageLoadUtil.loadCirImage(UserSPManager.getVlaueByKey("avatarUrl"), mImgAva, 0);
        }
    }

    @Override
    protected void setListener() {
        // Every view routes to the single onClick, which dispatches on view id.
        mRlBack.setOnClickListener(this);
        mRlChangeAva.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mImgAva.setOnClickListener(this);
        rePlay.setOnClickListener(this);
        tv_play_video.setOnClickListener(this);
        ll_rerecord.setOnClickListener(this);
        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.rl_video).setOnClickListener(this);
        findViewById(R.id.tv_tell).setOnClickListener(this);
    }

    /**
     * 接受短视频结果
     *
     * @param entry
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photosMessageEvent(MediaRecordEventEntry entry) {
        // A missing entry or an empty file path shows the failure toast and stops before any
        // thumbnail or upload work.
        if (entry == null) {
            ToastUtils.show(this, getString(R.string.im_choose_video_fail));
            return;
        }
        String fileUrl = entry.fileUrl;
        if (StringUtil.isEmpty(fileUrl)) {
            ToastUtils.show(this, getString(R.string.im_choose_video_fail));
            return;
        }
        // 显示图片
        if (entry.bitmap != null) {
            Bitmap bitmap = ImageUtil.getPicFromBytes(entry.bitmap, null);
            if (bitmap != null) {
                videoImage.setImageBitmap(bitmap);
                tv_play_video.setVisibility(View.GONE);
                rePlay.setVisibility(View.VISIBLE);
                ll_rerecord.setVisibility(View.VISIBLE);
            } else {
                // getFrameAtTime with no arguments lets the retriever pick a representative frame.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(fileUrl);
                    bitmap = media.getFrameAtTime();
                    if (bitmap != null) {
                        videoImage.setImageBitmap(bitmap);
                        tv_play_video.setVisibility(View.GONE);
                        rePlay.setVisibility(View.VISIBLE);
                        ll_rerecord.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Release runs in finally so the retriever is freed even when setDataSource
                    // throws. It has its own try because release can also throw.
                    try {
                        media.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(fileUrl);
                Bitmap bitmap = media.getFrameAtTime();
                if (bitmap != null) {
                    videoImage.setImageBitmap(bitmap);
                    tv_play_video.setVisibility(View.GONE);
                    rePlay.setVisibility(View.VISIBLE);
                    ll_rerecord.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The extension drives both the validation and the picFormat sent to the server. The
        // upload still runs when no thumbnail could be extracted.
        String type = FileUtil.filePostfix(fileUrl);//文件后缀

        // An empty result from fromContentType means the extension is unsupported. The toast then
        // shows it in braces, for example "Incorrect format{xyz}", and nothing is uploaded.
        if (!TextUtils.isEmpty(FormatVideoValidationUtils.fromContentType(type))) {
            // 上传视频文件到服务器
            uploadImg(type, ImageUtil.file2Base64(fileUrl), "2");
        } else {
            ToastUtils.show(ApproveActivity.this, "Incorrect format{" + type + "}");
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_submit_approve:
                // Checks run in a fixed order: video, then photo, then invitation code. The first
                // one missing shows its own toast and returns.
                if (StringUtil.isEmpty(uploadVideoUrl)) {
                    ToastUtils.show(this, getString(R.string.string_record_video));
                    return;
                }
                if (StringUtil.isEmpty(userPhotoUrl)) {
                    ToastUtils.show(this, getString(R.string.string_upload_picture));
                    return;
                }
                if (StringUtil.isEmpty(askCode.getText().toString().trim())) {
                    ToastUtils.show(this, getString(R.string.string_fill_invitation_code));
                    return;
                }
                if (this.lp != null) this.lp.show();
                // Submit stays disabled until one of applicationHost's callbacks re-enables it,
                // which blocks repeated taps while the request is in flight.
                mTvSubmit.setEnabled(false);
                applicationHost();
                break;
            case R.id.img_user_ava://选择照片
            case R.id.rl_change_ava:
                // Camera is checked before storage, and the picker opens only when both pass. A
                // missing camera grant resumes in case 1 and a missing storage grant in case 2.
                if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.CAMERA, 1))
                    if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
                        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                        // The 300dp crop frame is converted to pixels, e.g. 900px at density 3.0.
                        // The saved file is fixed at 800×800 px regardless of screen.
                        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                        imagePicker.setFocusWidth(width);//裁剪框模式宽
                        imagePicker.setFocusHeight(height);//裁剪框模式高
                        imagePicker.setOutPutX(800);//保存文件的宽度。单位px
                        imagePicker.setOutPutY(800);//保存文件的高度。单位px
                        imagePicker.setCrop(true);//选择时是否进行裁剪
                        imagePicker.setMultiMode(false);
                        imagePicker.setFreeCrop(true, FreeCropImageView.CropMode.RATIO_3_4);//自由比例裁剪
                        Intent intent = new Intent(ApproveActivity.this, ImageGridActivity.class);
                        // Passing the previous selection lets the picker show what was chosen
                        // before.
                        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                        startActivityForResult(intent, 100);
                    }
                break;
            case R.id.toBack:

                ApproveActivity.this.finish();
                break;
            case R.id.tv_tell://专属邀请码 复制到剪切板
                ClipboardManager cm = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                cm.setText("sample_001");
                break;
            case R.id.ll_rerecord:
                // Three-step chain: storage (17), then camera (18), then audio (19), and only then
                // the recorder. onActivityResult has no branch for request 1000; the recorded file
                // is handled in photosMessageEvent.
                if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, VIDEO_WRITE_PERMISSION_CODE))
                    if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.CAMERA, VIDEO_CAMERA_PERMISSION_CODE)) {
                        if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.RECORD_AUDIO, VIDEO_AUDIO_PERMISSION_CODE)) {
                            Intent intent = new Intent(ApproveActivity.this, MediaRecorderActivity.class);
                            startActivityForResult(intent, 1000);
                        }
                    }
                break;
            case R.id.tv_play_video:
            case R.id.rl_video:
                // Once a video has uploaded, tapping the preview plays the uploaded URL instead of
                // recording. Recording again goes through ll_rerecord.
                if (!StringUtil.isEmpty(uploadVideoUrl)) {
                    WatchVideoActivity.start(this, uploadVideoUrl);
                    return;
                }
                if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, VIDEO_WRITE_PERMISSION_CODE))
                    if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.CAMERA, VIDEO_CAMERA_PERMISSION_CODE)) {
                        if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.RECORD_AUDIO, VIDEO_AUDIO_PERMISSION_CODE)) {
                            Intent intent = new Intent(ApproveActivity.this, MediaRecorderActivity.class);
                            startActivityForResult(intent, 1000);
                        }
                    }
                break;
            case R.id.tv_replay_video:
                // Replay does nothing until an upload URL exists.
                if (!StringUtil.isEmpty(uploadVideoUrl))
                    WatchVideoActivity.start(ApproveActivity.this, uploadVideoUrl);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases MediaManager and unregisters from EventBus so the bus stops delivering events
        // to a destroyed activity.
        super.onDestroy();
        FileUtil.deleteFile("");
        FileUtil.deleteFile(CameraUtils.VIDEOPATH);
        MediaManager.release();
        EventBus.getDefault().unregister(ApproveActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is inspected. The outcome is saved under the permission
        // name: "" when granted, "0" when denied.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            //授权通过
            if (permissions.length > 0) {
                UserSPManager.saveVlaueByKey(permissions[0], "");
            }
            // Each case resumes the chain after the permission just granted. Example: storage is
            // granted under 17 while camera is still missing, so isGranted(CAMERA, 18) stops here;
            // when camera is later granted, case 18 checks audio and opens the recorder.
            switch (requestCode) {
                case 1:
                    if (mPermissionHelper.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
                        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                        imagePicker.setFocusWidth(width);//裁剪框模式宽
                        imagePicker.setFocusHeight(height);//裁剪框模式高
                        imagePicker.setOutPutX(800);//保存文件的宽度。单位px
                        imagePicker.setOutPutY(800);//保存文件的高度。单位px
                        imagePicker.setCrop(true);//选择时是否进行裁剪
                        imagePicker.setFreeCrop(true, FreeCropImageView.CropMode.RATIO_3_4);//自由比例裁剪
                        imagePicker.setMultiMode(false);
                        Intent intent = new Intent(this, ImageGridActivity.class);
                        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                        startActivityForResult(intent, 100);
                    }
                    break;
                // Storage was the last photo prerequisite, so the picker opens directly.
                case 2:
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
                    imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                    imagePicker.setFocusWidth(width);//裁剪框模式宽
                    imagePicker.setFocusHeight(height);//裁剪框模式高
                    imagePicker.setOutPutX(800);//保存文件的宽度。单位px
                    imagePicker.setOutPutY(800);//保存文件的高度。单位px
                    imagePicker.setCrop(true);//选择时是否进行裁剪
                    imagePicker.setFreeCrop(true, FreeCropImageView.CropMode.RATIO_3_4);//自由比例裁剪
                    imagePicker.setMultiMode(false);
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent, 100);
                    break;
                case VIDEO_WRITE_PERMISSION_CODE:
                    if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.CAMERA, VIDEO_CAMERA_PERMISSION_CODE)) {
                        if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.RECORD_AUDIO, VIDEO_AUDIO_PERMISSION_CODE)) {
                            Intent intent1 = new Intent(ApproveActivity.this, MediaRecorderActivity.class);
                            startActivityForResult(intent1, 1000);
                        }
                    }
                    break;
                case VIDEO_CAMERA_PERMISSION_CODE:
                    if (mPermissionHelper.isGranted(ApproveActivity.this, Manifest.permission.RECORD_AUDIO, VIDEO_AUDIO_PERMISSION_CODE)) {
                        Intent intent1 = new Intent(ApproveActivity.this, MediaRecorderActivity.class);
                        startActivityForResult(intent1, 1000);
                    }
                    break;
                // Audio is the last link of the video chain, so the recorder starts without
                // further checks.
                case VIDEO_AUDIO_PERMISSION_CODE: {
                    Intent intent1 = new Intent(ApproveActivity.this, MediaRecorderActivity.class);
                    startActivityForResult(intent1, 1000);

                    break;
                }
            }
        } else if (permissions.length > 0) //拒绝授权
            UserSPManager.saveVlaueByKey(permissions[0], "0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled here. Other result codes, such as a cancel, are ignored
        // silently.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first image is used, since the picker runs in single-select mode.
                if (images.size() > 0) {
                    String type = FileUtil.filePostfix(images.get(0).path);  // 文件后缀
                    if (!TextUtils.isEmpty(FormatPicValidationUtils.fromContentType(type))) {
                        // The image is scaled to the normal_dp_200 pixel size before Base64
                        // encoding, which keeps the request body small. It is then uploaded with
                        // flag "1".
                        Bitmap bytes = ImageUtil.scaleImageFile(new File(images.get(0).path), getResources().getDimensionPixelSize(R.dimen.normal_dp_200));
                        // 上传图片
                        uploadImg(type, ImageUtil.imgToBase64(null, bytes), "1");
                    } else {
                        ToastUtils.show(ApproveActivity.this, "Incorrect format{" + type + "}");
                    }
                }
            } else {
                // Reached when the picker result code arrives with null data or a request code
                // other than 100.
                Toast.makeText(this, "Upload fail", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends a Base64 file body, keyed in a sorted TreeMap with apiId and picFormat, through
     * manager. The flag decides which field receives the returned URL: "1" for the photo, any
     * other value for the video.
     */
    private void uploadImg(String type, String picBodyBase64Str, final String flag) {
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "1243");
        map.put("picBody_base64Str", picBodyBase64Str);
        map.put("picFormat", type);
        lp = LoadingProgressDialog.show(this, getString(R.string.loading6), true);
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                if (lp != null && !isFinishing()) lp.dismiss();
                try {
                    // "result" and "body" are themselves JSON strings and are parsed again.
                    // retCode 0 in "result" means success, and the URL is read from "body".
                    if (new JSONObject(response.getString("result")).getInt("retCode") == 0) {
                        ToastUtils.show(ApproveActivity.this, new JSONObject(response.getString("result")).optString("retMsg"));
                        if ("1".equals(flag)) {
                            // A new photo URL is shown in the avatar view at once, so the user
                            // sees what will be submitted.
                            userPhotoUrl = new JSONObject(response.getString("body")).getString("url");
                            ImageLoadUtil.loadCirImage(userPhotoUrl, mImgAva, 0);
                        } else {
                            uploadVideoUrl = new JSONObject(response.getString("body")).getString("url");
                        }
                    } else {
                        ToastUtils.show(ApproveActivity.this, new JSONObject(response.getString("result")).optString("retMsg"));
                    }
                } catch (JSONException e) {
                    // A malformed response stores no URL, so the submit guards keep blocking until
                    // a later upload succeeds.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (lp != null && !isFinishing()) lp.dismiss();
                Toast.makeText(ApproveActivity.this, "上传的视频过大，请重新上传", Toast.LENGTH_LONG).show();
                Log.d("mdd", "response------:" + errorMsg.toString());
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) lp.dismiss();
            }
        });
    }

    /**
     * Posts the application to "/user/api/v1/1047" with fixed type "2" and role "A", both stored
     * URLs and the trimmed invitation code.
     */
    private void applicationHost() {
        Map<String, String> map = new TreeMap<>();
        map.put("type", "2");
        map.put("photoUrl", userPhotoUrl);
        map.put("videoUrl", uploadVideoUrl);
        map.put("role", "A");
        map.put("authCode", askCode.getText().toString().trim());
        manager.sendStringByPostMethod(this, map, "/user/api/v1/1047", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                // Every callback re-enables submit, undoing the disable done in onClick.
                mTvSubmit.setEnabled(true);
                if (lp != null && !isFinishing()) lp.dismiss();
                try {
                    // Unlike uploadImg, retCode is read at the top level of the response. On
                    // success the activity finishes; otherwise the server's retMsg is shown.
                    if (response.getInt("retCode") == 0) {
                        ToastUtils.show(ApproveActivity.this, "提交成功");
                        ApproveActivity.this.finish();
                    } else {
                        ToastUtils.show(ApproveActivity.this, response.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                mTvSubmit.setEnabled(true);
                if (lp != null && !isFinishing()) lp.dismiss();
                ToastUtils.show(ApproveActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                mTvSubmit.setEnabled(true);
                if (lp != null && !isFinishing()) lp.dismiss();
                ToastUtils.show(ApproveActivity.this, "fail");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses MediaManager whenever the activity leaves the foreground; onDestroy releases it.
        MediaManager.pause();
    }

    /**
     * Uploads a file through AwsUtils on a background thread, keeping the network work off the
     * main thread.
     */
    private void uploadTestVideo(String imgPath, String userId, String flag) {
        lp = LoadingProgressDialog.show(this, getString(R.string.loading2), false);
        new Thread(() -> {
            int size = getResources().getDimensionPixelSize(R.dimen.normal_dp_240);
            try {
                ToastUtils.show(this, "start upload");
                // Flag "1" first compresses the photo to a normal_dp_240 square cached under a
                // "small_" name. Any other flag uploads the file at imgPath unchanged.
                if (flag.equals("1")) {
                    userPhotoUrl = AwsUtils.getInstance(ApproveActivity.this).simpleUploadForUser(
                            userId, ImageUtil.getCompressImage(imgPath, size, size, getCacheDir() + "small_" + new File(imgPath).getName()).getPath()
                    );
                } else {
                    uploadVideoUrl = AwsUtils.getInstance(ApproveActivity.this).simpleUploadForUser(
                            userId, imgPath
                    );
                }

                // View updates are posted back with runOnUiThread because views may only be
                // changed on the main thread.
                runOnUiThread(() -> {
                    if ("1".equals(flag)) {
                         ImageLoadUtil.loadCirImage(userPhotoUrl,mImgAva,0);
                    }

                    if (lp != null && !isFinishing()) lp.dismiss();
                });
            } catch (Exception e) {
                // Any exception from compression or upload dismisses the dialog and shows the
                // failure toast; neither URL field is changed.
                runOnUiThread(() -> {
                    if (lp != null && !isFinishing()) lp.dismiss();
                    ToastUtils.show(this, "upload fail");
                });
            }
        }).start();
    }
}
