/*
 * Lets the user compose and post a status in one of three modes picked by the "type" intent extra:
 * plain text, up to nine photos, or one short video. Photos arriving as EventBus events are
 * scaled, base64-encoded and uploaded one at a time, and each returned id and URL is added to
 * lifePhotoInfos and shown in the grid. A video is compressed on a worker thread, then its cover
 * and file are uploaded and their URLs are stored on the shared itemAdd entry. The right title
 * button builds the request map for the current mode and posts it, finishing with RESULT_ADD on
 * success. Drafts for each mode are kept in UserSPManager under saveDynamic0, saveDynamic1 and
 * saveDynamic2; they are restored in bindData and written or cleared on leaving, and status must
 * be set in initData before bindData and setListener, which both branch on it.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litao.android.lib.entity.PhotoEntry;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.sh.library.util.FileUtil;
import com.sh.library.util.ImageUtil;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.EventEntry;
import com.sh.ylchat.model.LifePhotoInfo;
import com.sh.ylchat.model.MediaRecordEventEntry;
import com.sh.ylchat.utils.AwsUtils;
import com.sh.ylchat.utils.FormatPicValidationUtils;
import com.sh.ylchat.utils.FormatVideoValidationUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.VideoCompressionUtils;
import com.sh.ylchat.utils.camera.CameraUtils;
import com.sh.ylchat.utils.camera.FileUtils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.ninegrid.PhotoBrowseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活动态页
 */
public class AddDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tvRight is the post button. Its selected state marks whether the current mode has something
     * to post, and it is disabled while a post request is in flight.
     */
    private TextView tvRight, tvLeft;
    private RecyclerView rvPhoto;
    /**
     * Created only in photo and video modes, so it stays null in text mode and every use of it
     * outside those modes has to allow for that.
     */
    private DynamicPhotoAdapter adapter;
    /**
     * Media for the post. It is null in text mode, holds one entry per uploaded photo (server id
     * plus URL) in photo mode, and holds at most the single itemAdd entry in video mode.
     */
    private List<LifePhotoInfo> lifePhotoInfos;
    //状态 0文本  1图片  2视频
    private int status;
    /**
     * Result code set with an "add" extra of true once a post succeeds, so the calling screen can
     * tell a new status was published.
     */
    public static final int RESULT_ADD = 12;
    private Dialog photoDialog;
    private EditText etInputState;
    /**
     * Values of status, read from the "type" extra; the same digits name the per-mode draft keys
     * saveDynamic0 to saveDynamic2 and pick the branch in every switch below.
     */
    private final int IS_TEXT = 0;
    private final int IS_PHOTO = 1;
    private final int IS_VIDEO = 2;
    /**
     * Request codes for the three-step camera-recording permission chain (storage, then camera,
     * then audio); the photo and album flows use the literal codes 1 and 2 instead.
     */
    private final static int VIDEO_WRITE_PERMISSION_CODE = 17;
    private final static int VIDEO_CAMERA_PERMISSION_CODE = 18;
    private final static int VIDEO_AUDIO_PERMISSION_CODE = 19;
    /**
     * Shared loading dialog. initData creates it, the photo event handlers replace it with a new
     * instance, and the other methods call setMessage, show and dismiss on whichever instance is
     * current.
     */
    private LoadingProgressDialog lp;
    /**
     * Separator between the fields of a saved draft string. None of its characters is special in a
     * regular expression, so String.split treats it literally.
     */
    private String cut = "&!##@&";
    /**
     * Last URL returned by uploadImg, shared by the cover and video uploads; the UI step after
     * each upload checks whichever value was stored last.
     */
    String uploadUrl;
    /**
     * Set to true when video compression starts; while it is true the loading dialog consumes the
     * back key instead of closing.
     */
    private boolean isCompress = false;
    /**
     * Parameters of the post request. The title_right click clears it, each mode adds its own
     * fields, and toLoadDynamic adds apiId before sending.
     */
    private Map<String, String> map = new WeakHashMap<>();
    /**
     * The single video entry. uploadImg or readSave fill in its cover URL (picUrl) and video URL
     * (url), and the video branch of onClick reads it directly rather than going through
     * lifePhotoInfos.
     */
    private LifePhotoInfo itemAdd = new LifePhotoInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before calling super, so the views already exist for anything
        // super.onCreate runs.
        setContentView(R.layout.activity_add_dynamic);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // The default is IS_TEXT, so -1 is seen only when the caller passes it explicitly.
        status = getIntent().getIntExtra("type", IS_TEXT);
        if (status == -1) {
            ToastUtils.show(this, "系统出错，请重新打开！");
            // finish only schedules closing, so the rest of this method still runs.
            finish();
        }
        // Showing and immediately dismissing creates the dialog instance, so toLoadDynamic and
        // toCompressionVideo can call setMessage and show on it without a null check.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading5), true);
        lp.dismiss();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        tvRight = findViewById(R.id.title_right);
        tvLeft = findViewById(R.id.title_left);
        rvPhoto = findViewById(R.id.rv_photo);
        etInputState = findViewById(R.id.et_input_state);
        //设置颜色状态选择器
        ColorStateList color = getResources().getColorStateList(R.color.color_selected_grey_pick);
        // Both title buttons share one color selector, so changing tvRight's selected state
        // visibly switches the post button between active and inactive.
        tvRight.setTextColor(color);
        tvLeft.setTextColor(color);
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.string_post_statust));
        tvRight.setText(getString(R.string.string_post));
        // The back arrow is hidden and the text button title_left takes its place; its click goes
        // through onBackPressed, so the draft prompt still applies.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.title_left).setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindData() {
        // Text mode gets no list or adapter; the text branch of readSave uses neither.
        if (status != IS_TEXT) {
            if (status == IS_PHOTO) {
                // Photos use a four-column grid. Video mode uses a single-column list, which
                // getItemCount limits to one cell.
                rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
            } else {
                rvPhoto.setLayoutManager(new LinearLayoutManager(this));
            }
            adapter = new DynamicPhotoAdapter();
            rvPhoto.setAdapter(adapter);
            lifePhotoInfos = new ArrayList<>();
        }
        // Must run after the list and adapter exist, because the photo and video branches add
        // restored entries to the list and notify the adapter.
        readSave();
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // Only text mode ties the post button to the text field; in the media modes it is selected
        // by successful uploads and cleared by deletes.
        if (status == IS_TEXT) {
            etInputState.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any non-empty text, whitespace included, selects the button; the content is
                    // trimmed only when it is sent.
                    tvRight.setSelected(!TextUtils.isEmpty(s));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without a prompt only when the trimmed text is empty and there is no media; in
        // text mode the list is null, so only the text counts.
        if (StringUtil.isEmpty(etInputState.getText().toString().trim()) && (lifePhotoInfos == null
                || lifePhotoInfos.size() <= 0)) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.string_save_draft))
                    .setPositiveButton(getString(R.string.string_personal_sure),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Saves the draft for the current mode, then closes the
                                    // screen.
                                    toSaveDynamic();
                                    finish();
                                }
                            })
                    .setNegativeButton(getString(R.string.string_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Declining the save discards any earlier draft for this mode
                                    // by storing an empty string under its key.
                                    switch (status) {
                                        case IS_TEXT:
                                            UserSPManager.saveVlaueByKey("saveDynamic0", "");
                                            break;
                                        case IS_PHOTO:
                                            UserSPManager.saveVlaueByKey("saveDynamic1", "");
                                            break;
                                        case IS_VIDEO:
                                            UserSPManager.saveVlaueByKey("saveDynamic2", "");
                                            break;
                                        default:
                                            break;
                                    }
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
        }
    }


    //保存动态草稿
    private void toSaveDynamic() {
        // Writes the draft for the current mode as one string. For example, text "hi" plus a photo
        // with id 5 and URL u becomes "hi" + cut + "5@!u" + cut.
        switch (status) {
            case IS_TEXT:
                //保存到sp
                UserSPManager.saveVlaueByKey("saveDynamic0", etInputState.getText().toString().trim());
                break;
            case IS_PHOTO:
                // Each photo is stored as id + "@!" + URL, followed by the separator, so readSave
                // can split first on cut and then on "@!".
                StringBuilder idStr = new StringBuilder();
                for (LifePhotoInfo item : lifePhotoInfos) {
                    idStr.append(item.getId()).append("@!").append(item.getUrl()).append(cut);
                }
                UserSPManager.saveVlaueByKey("saveDynamic1", etInputState.getText().toString().trim()
                        + cut + idStr);
                break;
            case IS_VIDEO:
                // A video draft is written only when an entry exists; it holds three fields, text,
                // video URL and cover URL, in that order.
                if (lifePhotoInfos != null && lifePhotoInfos.size() > 0) {
                    LifePhotoInfo infoItem = lifePhotoInfos.get(0);
                    //保存到sp
                    UserSPManager.saveVlaueByKey("saveDynamic2", etInputState.getText()
                            .toString()
                            .trim() + cut + infoItem.getUrl() + cut + infoItem.getPicUrl());
                }
                break;
            default:
                break;
        }
    }

    //用户自己的发布动态草稿箱
    private void readSave() {
        // Parses the string written by toSaveDynamic back into the text field and the media list,
        // and selects the post button when a draft is found.
        switch (status) {
            case IS_TEXT:
                String saveDynamic = UserSPManager.getVlaueByKey("saveDynamic0").trim();
                if (StringUtil.isEmpty(saveDynamic)) return;
                etInputState.setText(saveDynamic);
                tvRight.setSelected(true);
                break;
            case IS_PHOTO:
                String saveSplit = UserSPManager.getVlaueByKey("saveDynamic1").trim();
                if (StringUtil.isEmpty(saveSplit)) return;
                // String.split drops trailing empty strings, so "hi" + cut + "5@!u" + cut gives
                // ["hi", "5@!u"], and the loop from index 1 restores one photo with id "5" and URL
                // "u".
                String[] split = saveSplit.split(cut);
                etInputState.setText(split[0]);
                for (int i = 1; i < split.length; i++) {
                    LifePhotoInfo photoItem = new LifePhotoInfo();
                    // Splitting on "@!" separates the id (index 0) from the URL (index 1).
                    String[] split1 = split[i].split("@!");
                    photoItem.setId(split1[0]);
                    photoItem.setUrl(split1[1]);
                    lifePhotoInfos.add(photoItem);
                }
                tvRight.setSelected(true);
                adapter.notifyDataSetChanged();
                break;
            case IS_VIDEO:
                String saveSplit2 = UserSPManager.getVlaueByKey("saveDynamic2").trim();
                if (StringUtil.isEmpty(saveSplit2)) return;
                // Index 0 is the text, 1 the video URL and 2 the cover URL, matching the order
                // toSaveDynamic writes.
                String[] split2 = saveSplit2.split(cut);
                etInputState.setText(split2[0]);
                // The restored values go into itemAdd itself because the video branch of onClick
                // validates and posts itemAdd, not the list entry.
                LifePhotoInfo photoItem2 = itemAdd;
                photoItem2.setUrl(split2[1]);
                photoItem2.setPicUrl(split2[2]);
                lifePhotoInfos.add(photoItem2);
                tvRight.setSelected(true);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from the choose-video dialog buttons, because this activity is
        // passed as that dialog's listener.
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.title_right:
                // Clearing first stops fields from an earlier attempt in another branch, such as
                // moment_media_url, from being sent again.
                map.clear();
                switch (status) {
                    case IS_TEXT:
                        // An unselected button means the text is empty, so the post is refused.
                        if (!tvRight.isSelected()) {
                            ToastUtils.show(this, getString(R.string.string_include_keyword));
                            return;
                        }
                        // When Utils.verificationWord returns true for the trimmed text, the post
                        // is blocked with the keyword message.
                        if (Utils.verificationWord(etInputState.getText().toString().trim())) {
                            ToastUtils.show(this, getString(R.string.string_include_keyword));
                            return;
                        }
                        map.put("content", etInputState.getText().toString().trim());
                        // moment_type is "3" for text, "2" for photos and "1" for video.
                        map.put("moment_type", "3");
                        toLoadDynamic();
                        break;
                    case IS_PHOTO:
                        if (!tvRight.isSelected()) {
                            ToastUtils.show(this, "Wrong picture format");
                            return;
                        }
                        if (Utils.verificationWord(etInputState.getText().toString().trim())) {
                            ToastUtils.show(this, getString(R.string.string_include_keyword));
                            return;
                        }
                        map.put("content", etInputState.getText().toString().trim());
                        map.put("moment_type", "2");
                        // Joins the server ids of the photos, not their URLs. Taking the substring
                        // over the full length keeps the trailing comma, so ids 7 and 9 are sent
                        // as "7,9,".
                        StringBuilder idStr = new StringBuilder();
                        for (LifePhotoInfo item : lifePhotoInfos) {
                            idStr.append(item.getId()).append(",");
                        }
                        map.put("moment_media_url", idStr.substring(0, idStr.length()));
                        toLoadDynamic();
                        break;
                    case IS_VIDEO:
                        if (!tvRight.isSelected()) {
                            ToastUtils.show(this, getString(R.string.im_choose_video_fail));
                            return;
                        }
                        // Reads itemAdd, which uploadImg and readSave fill, rather than the list.
                        LifePhotoInfo lifePhotoInfo = itemAdd;
                        if (Utils.verificationWord(etInputState.getText().toString().trim())) {
                            ToastUtils.show(this, getString(R.string.string_include_keyword));
                            return;
                        }
                        // Both URLs are needed; if only one of the two uploads has finished, one
                        // of them is still empty and the post is refused.
                        if (TextUtils.isEmpty(lifePhotoInfo.getUrl()) || TextUtils.isEmpty(lifePhotoInfo
                                .getPicUrl())) {
                            ToastUtils.show(this, "fail");
                            return;
                        }
                        map.put("content", etInputState.getText().toString().trim());
                        map.put("moment_type", "1");
                        // Sends the video URL first and the cover URL second, separated by a
                        // comma.
                        map.put("moment_media_url", lifePhotoInfo.getUrl() + "," + lifePhotoInfo.getPicUrl());
                        toLoadDynamic();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_photo_cancle:
                photoDialog.dismiss();
                break;
            case R.id.tv_photo_album:
                // Picking from the album needs storage permission under request code 2; if it has
                // to be granted first, case 2 of onRequestPermissionsResult continues the pick.
                if (mPermissionHelper.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
                    CameraUtils.chooseVideoFromLocal(this);
                }
                // The chooser dialog is dismissed whether or not the permission was already held.
                photoDialog.dismiss();
                break;
            case R.id.tv_camera:
                // The && chain stops at the first permission that is not held. Each isGranted call
                // has its own request code, and the matching case in onRequestPermissionsResult
                // carries the chain on from that permission.
                if (mPermissionHelper.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        VIDEO_WRITE_PERMISSION_CODE) && mPermissionHelper.isGranted(this,
                        Manifest.permission.CAMERA, VIDEO_CAMERA_PERMISSION_CODE) && mPermissionHelper.isGranted(
                        this, Manifest.permission.RECORD_AUDIO, VIDEO_AUDIO_PERMISSION_CODE)) {
                    Intent intent = new Intent(this, MediaRecorderActivity.class);
                    startActivity(intent);
                }
                photoDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Number of uploadPicture calls started in the current batch; it goes back to 0 when it
     * reaches the batch size or an upload fails.
     */
    private int count = 0;

    //提交到服务器
    private void toLoadDynamic() {
        // Disabling the button blocks repeat posts while the request runs; every callback path
        // below enables it again, except the success path, which finishes the screen.
        tvRight.setEnabled(false);
        // The post goes out with apiId 8112 next to the fields the mode added.
        map.put("apiId", "8112");
        lp.setMessage(getString(R.string.loading5));
        lp.show();
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                // Skips the dismiss when the activity is already finishing.
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    // The "result" field holds a JSON string that is parsed again; retCode "0"
                    // means success.
                    JSONObject object = new JSONObject(response.optString("result"));
                    if (object.optString("retCode").equals("0")) {
                        ToastUtils.show(AddDynamicActivity.this, getString(R.string.string_succeed));
                        // A published post clears the draft for its mode, so the text and media
                        // are not restored next time.
                        switch (status) {
                            case IS_TEXT:
                                UserSPManager.saveVlaueByKey("saveDynamic0", "");
                                break;
                            case IS_PHOTO:
                                UserSPManager.saveVlaueByKey("saveDynamic1", "");
                                break;
                            case IS_VIDEO:
                                UserSPManager.saveVlaueByKey("saveDynamic2", "");
                                break;
                            default:
                                break;
                        }
                        // The result is set before finish so the caller receives RESULT_ADD with
                        // add=true.
                        Intent intent = new Intent();
                        intent.putExtra("add", true);
                        setResult(RESULT_ADD, intent);
                        finish();
                    } else {
                        tvRight.setEnabled(true);
                        ToastUtils.show(AddDynamicActivity.this, object.optString("retMsg"));
                    }
                } catch (Exception e) {
                    tvRight.setEnabled(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                tvRight.setEnabled(true);
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                // onFinish also enables the button, so it is active again after any completed
                // request.
                tvRight.setEnabled(true);
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NotNull String[] permissions, @NotNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A grant stores an empty string under the permission's
        // name, and a denial stores "0" instead.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            if (permissions.length > 0) {
                UserSPManager.saveVlaueByKey(permissions[0], "");
            }
            switch (requestCode) {
                // Case 1 is the camera grant from the photo add tile. Storage is then checked with
                // code 2 before the photo chooser opens.
                case 1:
                    if (mPermissionHelper.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
                        Intent intentPic = new Intent(this, ChoosePhotoActivity.class);
                        // The chooser may return only the remaining slots; with 3 photos already
                        // chosen it gets 6.
                        intentPic.putExtra("count", 9 - lifePhotoInfos.size());
                        startActivity(intentPic);
                    }
                    break;
                // Case 2 is a storage grant; photo mode opens the photo chooser, video mode opens
                // the album video picker.
                case 2:
                    switch (status) {
                        case IS_PHOTO:
                            Intent intentPic = new Intent(this, ChoosePhotoActivity.class);
                            intentPic.putExtra("count", 9 - lifePhotoInfos.size());
                            startActivity(intentPic);
                            break;
                        case IS_VIDEO:
                            CameraUtils.chooseVideoFromLocal(this);
                            break;
                        default:
                            break;
                    }
                    break;
                // Storage was just granted, so the chain continues with camera and then audio,
                // starting the recorder only when both are held.
                case VIDEO_WRITE_PERMISSION_CODE:
                    if (mPermissionHelper.isGranted(this, Manifest.permission.CAMERA, VIDEO_CAMERA_PERMISSION_CODE) && mPermissionHelper.isGranted(
                            this, Manifest.permission.RECORD_AUDIO, VIDEO_AUDIO_PERMISSION_CODE)) {
                        Intent intentVideo = new Intent(this, MediaRecorderActivity.class);
                        startActivity(intentVideo);
                    }
                    break;
                // Camera was just granted, so only audio is left to check.
                case VIDEO_CAMERA_PERMISSION_CODE:
                    if (mPermissionHelper.isGranted(this, Manifest.permission.RECORD_AUDIO, VIDEO_AUDIO_PERMISSION_CODE)) {
                        Intent intentVideo = new Intent(this, MediaRecorderActivity.class);
                        startActivity(intentVideo);
                    }
                    break;
                // Audio is the last link of the chain, so the recorder starts at once.
                case VIDEO_AUDIO_PERMISSION_CODE:
                    Intent intentVideo = new Intent(this, MediaRecorderActivity.class);
                    startActivity(intentVideo);
                    break;
                default:
                    break;
            }
        } else if (permissions.length > 0) {
            UserSPManager.saveVlaueByKey(permissions[0], "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed pick returns here without any message.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // Request code 2 is treated as a picked video.
            case 2:
                if (intent == null) {
                    ToastUtils.show(this, getString(R.string.im_choose_video_fail));
                    return;
                }
                Uri uri = intent.getData();
                if (uri == null) {
                    ToastUtils.show(this, getString(R.string.im_choose_video_fail));
                    return;
                }
                int duration = -1;
                String path = "";
                // Reads the file path and duration from the content resolver; when no cursor comes
                // back, the URI's own path is used and the duration stays -1.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        try {
                            // getColumnIndexOrThrow throws IllegalArgumentException when a column
                            // is missing; the catch below keeps whatever defaults are still set.
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                } else {
                    path = uri.getPath();
                }
                if (StringUtil.isEmpty(path)) {
                    ToastUtils.show(this, getString(R.string.im_choose_video_fail));
                    return;
                }
                // Duration is in milliseconds and the division is integer: 10999 gives 10 and
                // passes, 11000 gives 11 and is rejected, and an unknown -1 gives 0 and passes.
                if (duration / 1000 > 10) {
                    ToastUtils.show(this, getString(R.string.im_choose_video_file_too_long));
                    return;
                }
                // An accepted video follows the same compression and upload path as a recorded
                // one.
                toCompressionVideo(path);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photosMessageEvent(EventEntry event) {
        // Only events with id 16 are handled here; they carry the batch of photos the user chose.
        if (event.id == 16) {
            // A new loading dialog replaces lp for the length of the batch.
            lp = LoadingProgressDialog.show(this, getString(R.string.loading8));
            for (PhotoEntry photoEntry : event.photos) {
                String type = FileUtil.filePostfix(photoEntry.getPath());
                // Each photo is scaled to the normal_dp_200 dimension and base64-encoded before
                // upload; passing the batch size lets uploadPicture tell when the last photo is
                // reached.
                String prestr = ImageUtil.imgToBase64(null, ImageUtil.scaleImageFile(new File(photoEntry.getPath()),
                        getResources().getDimensionPixelSize(R.dimen.normal_dp_200)));
                uploadPicture(prestr, type, event.photos.size());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoMessageEvent(PhotoEntry photoEntry) {
        // A single photo event is uploaded as a batch of one, so its response dismisses the
        // dialog.
        String type = FileUtil.filePostfix(photoEntry.getPath());
        String prestr = ImageUtil.imgToBase64(null, ImageUtil.scaleImageFile(new File(photoEntry.getPath()),
                getResources().getDimensionPixelSize(R.dimen.normal_dp_200)));
        lp = LoadingProgressDialog.show(this, getString(R.string.loading8));
        uploadPicture(prestr, type, 1);
    }

    //录制完成，通知此页面添加视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photosMessageEvent(MediaRecordEventEntry event) {
        // Handles the event that carries a recorded video; a null event or an empty path stops
        // with a message, otherwise the file goes through the same compression step as an album
        // pick.
        if (event == null) {
            ToastUtils.show(this, "此视频不可用。请再次选择视频");
            return;
        }
        String filePath = event.fileUrl;
        if (StringUtil.isEmpty(filePath)) {
            ToastUtils.show(this, "此视频不可用。请再次选择视频");
            return;
        }
        toCompressionVideo(filePath);
    }

    /**
     * Compresses the video on a worker thread, then on the UI thread checks the result and uploads
     * the cover and then the video through uploadImg.
     */
    private void toCompressionVideo(final String videoPath) {
        // The flag is set before the dialog is shown, so the back key is already blocked while
        // compression runs.
        isCompress = true;
        lp.setMessage(getString(R.string.loading6));
        lp.show();
        //监听点击返回键盘事件
        lp.setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true consumes the back key while compression is active; other keys fall
            // through to the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && isCompress) {
                ToastUtils.show(AddDynamicActivity.this, "正在上传，请耐心等待");
                return true;
            }
            return false;
        });
        // Compression runs off the main thread; the success path moves back to the UI thread with
        // runOnUiThread before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoCompressionUtils.toCompression(videoPath, new VideoCompressionUtils.CompressListener() {
                        @Override
                        public void onSuccess(final String path, final String picPath) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When FileUtils.checkVideoFile rejects the compressed file,
                                    // the dialog is closed and nothing is uploaded.
                                    if (!FileUtils.checkVideoFile(AddDynamicActivity.this, path)) {
                                        if (null != lp && !isFinishing()) {
                                            lp.dismiss();
                                        }
                                        return;
                                    }
                                    try {
                                        String videoType = FileUtil.filePostfix(path);
                                        String photoType = FileUtil.filePostfix(picPath);
                                        // Both the cover and the video postfix must map to a known
                                        // content type, or the upload stops and shows both
                                        // postfixes.
                                        if (TextUtils.isEmpty(FormatPicValidationUtils
                                                .fromContentType(photoType)) || TextUtils.isEmpty(FormatVideoValidationUtils.fromContentType(videoType))) {
                                            ToastUtils.show(AddDynamicActivity.this, "Incorrect format{" + photoType + "}{" + videoType + "}");
                                            if (null != lp && !isFinishing()) {
                                                lp.dismiss();
                                            }
                                            return;
                                        }
                                        // The cover is scaled and base64-encoded, then uploaded as
                                        // type "1" with the format fixed to "jpg"; the whole video
                                        // file is then base64-encoded and uploaded as type "2".
                                        final String prestr = ImageUtil.imgToBase64(null, ImageUtil.scaleImageFile(new File(picPath), getResources().getDimensionPixelSize(R.dimen.normal_dp_200)));
                                        uploadImg("jpg", prestr, "1");
                                        final String videoPre = ImageUtil.file2Base64(path);
                                        uploadImg(videoType, videoPre, "2");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (null != lp && !isFinishing()) {
                                            lp.dismiss();
                                        }
                                        ToastUtils.show(AddDynamicActivity.this, getString(R.string.im_choose_video_fail));
                                        return;
                                    } catch (OutOfMemoryError e) {
                                        e.printStackTrace();
                                        if (null != lp && !isFinishing()) {
                                            lp.dismiss();
                                        }
                                        ToastUtils.show(AddDynamicActivity.this, getString(R.string.im_choose_video_fail));
                                        return;
                                    }

                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            if (null != lp && !isFinishing()) {
                                lp.dismiss();
                            }
                            ToastUtils.show(AddDynamicActivity.this, getString(R.string.im_choose_video_fail));
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown by toCompression itself clear isCompress and close the
                    // dialog on the UI thread.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        isCompress = false;
                        if (null != lp && !isFinishing()) {
                            lp.dismiss();
                        }
                        ToastUtils.show(AddDynamicActivity.this, getString(R.string.im_choose_video_fail));
                    });
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        isCompress = false;
                        if (null != lp && !isFinishing()) {
                            lp.dismiss();
                        }
                        ToastUtils.show(AddDynamicActivity.this, getString(R.string.im_choose_video_fail));
                    });
                }
            }
        }).start();

    }

    //上传封面图或视频
    private void uploadImg(String type, String prestr, final String types) {

        // This local TreeMap hides the field map, so an upload does not change the post request
        // parameters.
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "1243");
        map.put("picBody_base64Str", prestr);
        map.put("picFormat", type);
        // Creates the dialog only when none exists; otherwise the current one is reused.
        if (lp == null) {
            lp = LoadingProgressDialog.show(this, getString(R.string.loading6), true);
        }
        manager.sendStringByPostMethod(AddDynamicActivity.this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                if (null != lp && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    // getString and getInt throw JSONException when a field is missing; the catch
                    // below only prints it.
                    JSONObject jsonObject = new JSONObject(response.getString("result"));
                    int retCode = jsonObject.getInt("retCode");
                    if (0 == retCode) {
                        lp.dismiss();
                        ToastUtils.show(AddDynamicActivity.this, new JSONObject(response.getString("result")).optString("retMsg"));
                        // Type "1" stores the returned URL as the cover (picUrl) and type "2"
                        // stores it as the video URL on itemAdd.
                        if ("1".equals(types)) {
                            uploadUrl = new JSONObject(response.getString("body")).getString("url");
                            itemAdd.setPicUrl(uploadUrl);
                        } else if ("2".equals(types)) {
                            uploadUrl = new JSONObject(response.getString("body")).getString("url");
                            itemAdd.setUrl(uploadUrl);
                        }
                        // The contains check keeps itemAdd in the list once: the first upload to
                        // finish adds it, and the second only refreshes the cell.
                        AddDynamicActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != lp && !isFinishing()) {
                                    lp.dismiss();
                                }
                                if (!StringUtil.isEmpty(uploadUrl)) {
                                    ToastUtils.show(AddDynamicActivity.this, "上传成功");
                                    if (!lifePhotoInfos.contains(itemAdd)) {
                                        lifePhotoInfos.add(itemAdd);
                                    }
                                    tvRight.setSelected(true);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.show(AddDynamicActivity.this, "上传失败");
                                }
                            }
                        });
                    } else {
                        ToastUtils.show(AddDynamicActivity.this, new JSONObject(response.getString("result")).optString("retMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                if (null != lp && !isFinishing()) {
                    lp.dismiss();
                }
                // Any transport failure is reported with the video-too-large message, whichever
                // upload failed.
                Toast.makeText(AddDynamicActivity.this, "上传的视频过大，请重新上传", Toast.LENGTH_LONG).show();
                Log.d("mdd", "response------:" + error.toString());
            }

            @Override
            public void onFinish() {

            }

        });
    }

    //封面图或视频上传到 AWS
    private void uploadTestVideo(final String path, final String type, final String types) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = getResources().getDimensionPixelSize(R.dimen.normal_dp_200);
                try {
                    ToastUtils.show(AddDynamicActivity.this, "start upload");
                    String uploadUrl;
                    if ("1".equals(types)) {
                        uploadUrl = AwsUtils.getInstance(AddDynamicActivity.this).simpleUploadForUser(type, ImageUtil.getCompressImage(path,
                                size, size, getCacheDir() + "small_" + new File(path).getName()).getPath());
                        itemAdd.setPicUrl(uploadUrl);
                    } else {
                        uploadUrl = AwsUtils.getInstance(AddDynamicActivity.this).simpleUploadForUser(type, path);
                        itemAdd.setUrl(uploadUrl);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != lp && !isFinishing()) {
                                lp.dismiss();
                            }
                            if (!StringUtil.isEmpty(uploadUrl)) {
                                ToastUtils.show(AddDynamicActivity.this, "upload succeed");
                                lifePhotoInfos.add(itemAdd);
                                tvRight.setSelected(true);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(AddDynamicActivity.this, "upload fail");
                            }
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != lp && !isFinishing()) {
                                lp.dismiss();
                            }
                            ToastUtils.show(AddDynamicActivity.this, "upload fail");
                        }
                    });
                }
            }
        }).start();
    }

    //选取相册上传
    private void uploadPicture(String prestr, String type, final int size) {
        // count goes up before validation, so a rejected photo still counts toward the batch and
        // cannot stop the dialog from being dismissed.
        count++;
        // An unsupported postfix or an empty encoded string skips the upload; if this was the last
        // photo of the batch, the dialog is closed and the counter reset.
        if (TextUtils.isEmpty(FormatPicValidationUtils.fromContentType(type)) || StringUtil.isEmpty(prestr)) {
            ToastUtils.show(this, "Incorrect format{" + type + "}");
            if (count == size) {
                if (null != lp && !isFinishing()) {
                    lp.dismiss();
                }
                count = 0;
            }
            return;
        }
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "1243");
        map.put("picBody_base64Str", prestr);
        map.put("picFormat", type);
        // Unlike uploadImg, this request also carries type "3".
        map.put("type", "3");
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject object) {
                // When count has reached the batch size, the dialog is dismissed and count reset
                // to 0 for the next batch.
                if (count == size) {
                    if (null != lp && !isFinishing()) {
                        lp.dismiss();
                    }
                    count = 0;
                }
                try {
                    JSONObject response = new JSONObject(object.getString("result"));
                    if (response.getInt("retCode") == 0) {
                        // The body returns both the URL, used for display and drafts, and the id,
                        // which the photo post sends in moment_media_url.
                        String url = new JSONObject(object.getString("body")).getString("url");
                        String id = new JSONObject(object.getString("body")).getString("id");
                        LifePhotoInfo lifePhotoInfo = new LifePhotoInfo();
                        lifePhotoInfo.setUrl(url);
                        lifePhotoInfo.setId(id);
                        lifePhotoInfos.add(lifePhotoInfo);
                        tvRight.setSelected(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(AddDynamicActivity.this, response.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors call onFinish, whose body is empty, so nothing else happens.
                    onFinish();
                }
            }

            @Override
            public void onFailure(String error) {
                if (null != lp && !isFinishing()) {
                    lp.dismiss();
                }
                // A failed upload resets count so the next batch starts from zero.
                count = 0;
                ToastUtils.show(AddDynamicActivity.this, "upload fail");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑事务监听
        EventBus.getDefault().unregister(this);
        // Deletes the directory at CameraUtils.VIDEOPATH when the screen is destroyed.
        FileUtil.deleteDirectory(CameraUtils.VIDEOPATH);
        // adapter is null in text mode, so the clean-up is skipped there.
        if (adapter != null) {
            adapter.clearMemory();
        }
    }

    /**
     * Lays out the media entries followed by one add tile; positions below the list size show
     * media and the position equal to the size shows the add tile.
     */
    private class DynamicPhotoAdapter extends RecyclerView.Adapter<DynamicPhotoAdapter.UserHolder> {

        @NotNull
        @Override
        public UserHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
            return new UserHolder(LayoutInflater.from(AddDynamicActivity.this)
                    .inflate(R.layout.item_add_dynamic_photo,
                            viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NotNull final UserHolder
                                             userHolder, final int position) {
            // A position below the list size binds a media cell; a position equal to the size
            // binds the add tile.
            if (position < lifePhotoInfos.size()) {
                final LifePhotoInfo item = lifePhotoInfos.get(position);

                // Photo cells show the image URL in ivImg with the photo delete button.
                if (status == IS_PHOTO) {
                    userHolder.ivDelPhoto.setVisibility(View.VISIBLE);
                    userHolder.ivDelVideo.setVisibility(View.GONE);
                    userHolder.ivShowVideo.setVisibility(View.GONE);
                    userHolder.ivPic.setVisibility(View.GONE);
                    userHolder.ivImg.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(item.getUrl(), userHolder.ivImg);
                } else if (status == IS_VIDEO) {
                    userHolder.ivDelPhoto.setVisibility(View.GONE);
                    userHolder.ivDelVideo.setVisibility(View.VISIBLE);
                    userHolder.ivShowVideo.setVisibility(View.VISIBLE);
                    userHolder.ivImg.setVisibility(View.GONE);
                    userHolder.ivPic.setVisibility(View.VISIBLE);
                    // Video cells show the cover in ivPic. Its click is cleared because a holder
                    // first bound as the add tile would otherwise keep opening the choose dialog.
                    ImageLoadUtil.loadImage(item.getPicUrl(), userHolder.ivPic);
                    userHolder.ivPic.setOnClickListener(null);
                }

                // Starts the video player only when StorageUtil.isInvalidVideoFile returns true
                // for the entry's URL.
                userHolder.ivShowVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StorageUtil.isInvalidVideoFile(item.getUrl())) {
                            //netease nim 网易云信 播放视频
                            WatchVideoActivity.start(AddDynamicActivity.this, item.getUrl());
                        }
                    }
                });
                //查看大图 查看视频
                userHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In photo mode the tap opens the photo browser with every URL, starting
                        // at this cell's position.
                        if (status == IS_VIDEO) {
                            if (StorageUtil.isInvalidVideoFile(item.getUrl())) {
                                //netease nim 网易云信 播放视频
                                WatchVideoActivity.start(AddDynamicActivity.this, item.getUrl());
                            }
                        } else {
                            ArrayList<String> urlList = new ArrayList<>();
                            for (LifePhotoInfo photoItem : lifePhotoInfos) {
                                urlList.add(photoItem.getUrl());
                            }
                            PhotoBrowseActivity.startWithElement(AddDynamicActivity.this, urlList, position, null);
                        }
                    }
                });
                // Removing an entry shifts later positions, so the whole list is refreshed, and
                // the post button stays selected only while entries remain.
                View.OnClickListener delpicClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lifePhotoInfos.remove(item);
                        tvRight.setSelected((lifePhotoInfos.size() > 0));
                        DynamicPhotoAdapter.this.notifyDataSetChanged();
                    }
                };
                userHolder.ivDelVideo.setOnClickListener(delpicClick);
                userHolder.ivDelPhoto.setOnClickListener(delpicClick);
            } else if (position == lifePhotoInfos.size()) {
                //点击添加新图片
                userHolder.ivDelVideo.setVisibility(View.GONE);
                // The add tile hides the delete and play buttons; the upload icon goes into ivImg
                // for photos and into ivPic for video.
                userHolder.ivDelPhoto.setVisibility(View.GONE);
                userHolder.ivShowVideo.setVisibility(View.GONE);
                if (status == IS_PHOTO) {
                    userHolder.ivPic.setVisibility(View.GONE);
                    userHolder.ivImg.setVisibility(View.VISIBLE);
                    userHolder.ivImg.setImageResource(R.mipmap.btn_upload_media);
                } else if (status == IS_VIDEO) {
                    userHolder.ivImg.setVisibility(View.GONE);
                    userHolder.ivPic.setVisibility(View.VISIBLE);
                    userHolder.ivPic.setImageResource(R.mipmap.btn_upload_media);
                }
                View.OnClickListener addpicClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chooser dialog is created once and reused on later taps.
                        if (null == photoDialog) {
                            photoDialog = new Dialog(AddDynamicActivity
                                    .this, R.style.dialog);
                        }
                        if (status == IS_PHOTO) {
                            // Both CAMERA (code 1) and storage (code 2) must be held; with &&,
                            // storage is not checked until camera is granted.
                            if (mPermissionHelper.isGranted(AddDynamicActivity.this, Manifest.permission.CAMERA, 1) && mPermissionHelper.isGranted(AddDynamicActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
                                Intent intent = new Intent(AddDynamicActivity.this, ChoosePhotoActivity.class);
                                // Passes the remaining slots, 9 minus the photos already chosen.
                                intent.putExtra("count", 9 - lifePhotoInfos.size());
                                startActivity(intent);
                            }
                        } else if (status == IS_VIDEO) {
                            // Shows the film-or-album choice with this activity as the click
                            // listener, so the buttons are handled in onClick.
                            OtherDialog.showChooseDialog(AddDynamicActivity
                                    .this, photoDialog, getString(R.string.string_filming_video),
                                    getString(R.string.string_select_video_from_album), AddDynamicActivity.this);
                        }
                    }
                };
                userHolder.ivImg.setOnClickListener(addpicClick);
                userHolder.ivPic.setOnClickListener(addpicClick);
            }
        }

        @Override
        public int getItemCount() {
            // Video mode always has exactly one cell: the add tile while the list is empty,
            // otherwise itemAdd.
            if (status == IS_VIDEO) {
                return 1;
            }
            // The add tile is shown while fewer than nine photos exist: 3 photos give 4 cells, and
            // 9 photos give 9 cells with no add tile.
            return lifePhotoInfos.size() < 9 ? lifePhotoInfos.size() + 1 : 9;
        }

        /**
         * Holds the five views of one cell; onBindViewHolder switches their visibility to show a
         * photo, a video or the add tile.
         */
        class UserHolder extends RecyclerView.ViewHolder {
            ImageView ivImg;
            ImageView ivDelVideo, ivDelPhoto, ivShowVideo, ivPic;

            UserHolder(View itemView) {
                super(itemView);
                ivImg = itemView.findViewById(R.id.iv_img);
                ivDelVideo = itemView.findViewById(R.id.iv_del_video);
                ivDelPhoto = itemView.findViewById(R.id.iv_del_photo);
                ivShowVideo = itemView.findViewById(R.id.img_bofang);
                ivPic = itemView.findViewById(R.id.iv_pic);
            }
        }

        //释放图片占用的内存空间
        void clearMemory() {
            // Clears the media list, then drops the images and backgrounds of the cells still
            // attached.
            if (lifePhotoInfos != null) {
                lifePhotoInfos.clear();
                System.gc();
            }
            if (rvPhoto != null) {
                for (int index = 0, count = rvPhoto.getChildCount(); index < count; ++index) {
                    // Each child of the list is cast to ViewGroup, so the item layout's root must
                    // be a ViewGroup.
                    ViewGroup v = (ViewGroup) rvPhoto.getChildAt(index);
                    int d = v.getChildCount();
                    for (int i = 0; i < d; i++) {
                        View vv = v.getChildAt(i);
                        // Image views lose their bitmap and background; any other view loses only
                        // its background.
                        if (vv instanceof ImageView) {
                            ((ImageView) vv).setImageBitmap(null);
                            vv.setBackgroundResource(0);
                            vv.setBackgroundDrawable(null);
                        } else {
                            vv.setBackgroundResource(0);
                        }
                    }
                }
            }
            // rvPhoto is set to null at the end, so this clean-up is meant to run only as the
            // screen is destroyed.
            rvPhoto = null;
        }
    }
}
