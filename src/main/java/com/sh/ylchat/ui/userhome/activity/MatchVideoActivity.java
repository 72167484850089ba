/*
 * Shows a match-video calling screen with the caller's nickname, age and country flag, plus either
 * a looping remote clip or an avatar image. Meanwhile the local camera preview runs through
 * AVChatManager and a connecting ringtone plays. Two delayed handler messages drive the screen:
 * after 3 seconds a paywall appears, either a VIP offer fetched from the server or a coin recharge
 * dialog. After 15 seconds any open dialog is dismissed and the activity finishes; hanging up or
 * closing a dialog also finishes it. The RTC and video state switched on in bindData is released
 * once, by closeRtc from onDestroy.
 */
package com.sh.ylchat.ui.userhome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.helper.TikTokController;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.avchat.AVChatSoundPlayer;
import com.sh.ylchat.utils.AddLogUtil;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.RechargeDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class MatchVideoActivity extends BaseActivity {
    private TextView mNickTv;
    private TextView mAgeTv;
    private ImageView mAvatarIv;
    private ImageView mHangUpIv;
    private IjkVideoView mShowVideoView;
    private ImageView mCountryIv;
    private LinearLayout smallSizePreviewLayout;
    private String mNickName;
    private int mAge;
    private String mVideoPath;
    private String mAvatarPath;
    private String mAnchorId;
    private int mCountryResId;
    /**
     * Any value other than 1 takes the recharge branch in mHandler; it is read from the
     * dialog_type extra, defaulting to 1.
     */
    private int mDialogType = 1;//1：开通会员 2：通知购买充值
    /**
     * Coin amount handed to RechargeDialog, read from the money_count extra, 0 when absent.
     */
    private int mMoenyCount;
    /**
     * These hold the SDK's return values from enableVideo and enableRtc, so closeRtc disables only
     * what was actually turned on.
     */
    private boolean isEnableVideo = false;
    private boolean isEnableRtc;
    /**
     * Set at the end of closeRtc so that any later call returns at once.
     */
    private boolean destroyRTC;
    private AVChatCameraCapturer mVideoCapture;
    private AVChatSurfaceViewRenderer avChatVideoRender;
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    public MemberRechargeDialog subscribeDialog;
    /**
     * Message codes for mHandler: NOT_DIS_DIALOG shows the paywall at 3 s, and DIS_DIALOG_FINISH
     * tears everything down at 15 s.
     */
    private static final int NOT_DIS_DIALOG = 1, DIS_DIALOG_FINISH = 2;
    private RechargeDialog rechargeDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case NOT_DIS_DIALOG:
                    // Type 1 shows the VIP dialog only after the network round trip in getVipData,
                    // so it can appear later than 3 s, or not at all if the request fails.
                    if (mDialogType == 1) {
                        getVipData();
                    } else {
                        // The recharge dialog is built once and then reused; closing it finishes
                        // this activity.
                        if (rechargeDialog == null) {
                            rechargeDialog = new RechargeDialog(MatchVideoActivity.this, mMoenyCount);
                            rechargeDialog.setCloseListener(MatchVideoActivity.this::finish);
                        }
                        AddLogUtil.addUp(MatchVideoActivity.this, "quickvideo_coins_page_show_pv", "quickvideo_coins_page_show_uv");
                        rechargeDialog.setEventType("quickvideo_coins_*");
                        rechargeDialog.showDialog();
                    }
                    break;
                case DIS_DIALOG_FINISH:
                    // subscribeDialog is only assigned after a successful getVipData response,
                    // hence the null check.
                    if (null != subscribeDialog && subscribeDialog.getDialog().isShowing()) {
                        subscribeDialog.getDialog().dismiss();
                    }
                    if (rechargeDialog != null) {
                        rechargeDialog.dissMissDialog();
                    }
                    // Finishes even when no dialog was ever shown, so the screen never outlives 15
                    // s while this message is pending.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and camera capturer are prepared before super.onCreate; mVideoCapture must
        // exist before addIntoLargeSizePreviewLayout passes it to setupVideoCapturer.
        setContentView(R.layout.activity_match_video_layout);
        if (mVideoCapture == null) {
            mVideoCapture = AVChatVideoCapturerFactory.createCameraCapturer(true);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Keys must match those written by jump2Me; missing extras fall back to age 22, the US
        // flag, dialog type 1 and money 0.
        mNickName = getIntent().getStringExtra("nickname");
        mAge = getIntent().getIntExtra("age", 22);
        mCountryResId = getIntent().getIntExtra("country_res_id", R.mipmap.flag_us);
        mVideoPath = getIntent().getStringExtra("video_path");
        mDialogType = getIntent().getIntExtra("dialog_type", 1);
        mMoenyCount = getIntent().getIntExtra("money_count", 0);
        mAvatarPath = getIntent().getStringExtra("avatarPath");
        mAnchorId = getIntent().getStringExtra("userId");

        // The renderer is needed by bindData, which hands it to addIntoLargeSizePreviewLayout as
        // the local preview target.
        avChatVideoRender = new AVChatSurfaceViewRenderer(this);
    }

    @Override
    protected void initView() {
        mShowVideoView = findViewById(R.id.video_show_view);
        smallSizePreviewLayout = findViewById(R.id.large_size_preview);
        mNickTv = findViewById(R.id.match_video_nick_tv);
        mAgeTv = findViewById(R.id.match_video_age_tv);
        mHangUpIv = findViewById(R.id.hang_up_iv);
        mCountryIv = findViewById(R.id.match_video_country_flag_iv);
        mAvatarIv = findViewById(R.id.avatar_iv);
    }

    @Override
    protected void bindData() {
        // Uses fields from initData and views from initView, so it must run after both.
        mNickTv.setText(mNickName);
        mAgeTv.setText(String.valueOf(mAge));
        mCountryIv.setImageResource(mCountryResId);
        // The local camera preview starts whichever remote media is shown.
        addIntoLargeSizePreviewLayout(avChatVideoRender);
        // An empty video URL falls back to the avatar image; otherwise the clip plays and the
        // avatar is hidden.
        if (StringUtil.isEmpty(mVideoPath)) {
            mShowVideoView.setVisibility(View.GONE);
            mAvatarIv.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(mAvatarPath, mAvatarIv);
        } else {
            mShowVideoView.setVisibility(View.VISIBLE);
            mAvatarIv.setVisibility(View.GONE);
            playVideo();
        }
        // Paywall at 3000 ms and forced finish at 15000 ms; both pending messages are cleared in
        // onDestroy.
        mHandler.sendEmptyMessageDelayed(NOT_DIS_DIALOG, 3000);
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
        mHandler.sendEmptyMessageDelayed(DIS_DIALOG_FINISH, 15000);
    }

    @Override
    protected void setListener() {
        mHangUpIv.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * The Anchors fields become extras that initData reads back, while countryResId, dialogType
     * and moneyCount choose the flag, the paywall kind and the recharge amount.
     */
    public static void jump2Me(Activity activity, Anchors anchors, int countryResId, int dialogType, int moneyCount) {
        Intent intent = new Intent(activity, MatchVideoActivity.class);
        intent.putExtra("nickname", anchors.getNick());
        intent.putExtra("age", anchors.getAge());
        intent.putExtra("country_res_id", countryResId);
        intent.putExtra("video_path", anchors.getVideoUrl());
        intent.putExtra("dialog_type", dialogType);
        intent.putExtra("money_count", moneyCount);
        intent.putExtra("avatarPath", anchors.getUrl());
        intent.putExtra("userId", anchors.getId());
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending NOT_DIS_DIALOG and DIS_DIALOG_FINISH messages so neither fires on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        AVChatSoundPlayer.instance().stop();
        closeRtc();
    }

    /**
     * Enables RTC and video, binds the camera capturer, starts the preview and routes it to
     * avChatVideoRender, then adds the given view full-size to smallSizePreviewLayout; bindData
     * passes that same renderer.
     */
    private void addIntoLargeSizePreviewLayout(SurfaceView surfaceView) {
        isEnableRtc = AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().setupVideoCapturer(mVideoCapture);
        isEnableVideo = AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().startVideoPreview();
        AVChatManager.getInstance().setupLocalVideoRender(avChatVideoRender, false, 2);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A View can have only one parent, and addView throws if the renderer is still attached
        // elsewhere.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        smallSizePreviewLayout.addView(surfaceView);
        // Keeps the preview surface out of the media-overlay layer, so it is not drawn above other
        // surface views such as the video player.
        surfaceView.setZOrderMediaOverlay(false);
    }

    private void playVideo() {
        // Makes the remote clip loop, with hardware decoding and caching, so it keeps playing
        // until the screen closes.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .savingProgress()//保存播放进度
                .disableAudioFocus()//禁用native层的AudioFocus监听
                .enableMediaCodec()//启动硬解码
                .setLooping()//循环播放
                .enableCache()//边播边存
                .addToPlayerManager()
                .build();
        mShowVideoView.setUrl(mVideoPath);
        mShowVideoView.setPlayerConfig(playerConfig);
        mShowVideoView.setScreenScale(5); //屏幕缩放模式
        TikTokController tikTokController = new TikTokController(this);
        mShowVideoView.setVideoController(tikTokController);
        mShowVideoView.start();
    }

    public void closeRtc() {
        if (destroyRTC)
            return;
        // The preview is stopped unconditionally, even when enableVideo reported failure.
        AVChatManager.getInstance().stopVideoPreview();
        if (isEnableVideo) {
            AVChatManager.getInstance().disableVideo();
            isEnableVideo = false;
        }
        if (isEnableRtc) {
            AVChatManager.getInstance().disableRtc();
            isEnableRtc = false;
        }
        AVChatSoundPlayer.instance().stop();
        destroyRTC = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShowVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mShowVideoView.resume();
    }

    /**
     * Hang-up, both dialog close listeners and the 15 s message can all reach this; each call also
     * stops playback, even when the player was hidden.
     */
    @Override
    public void finish() {
        super.finish();
        mShowVideoView.stopPlayback();
    }

    /**
     * Posts a product query. On retCode "0" it stores the VIP flag and opens the membership dialog
     * with the returned products; other codes toast retMsg, while exceptions and network failures
     * toast their text, leaving the screen open until the 15 s finish.
     */
    private void getVipData() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        map.put("productType", "2");
        map.put("retPayssionPmId", "1");
        // batch is "B" only when the stored vipPromoter value equals "extra"; any other value,
        // including an unset one, gives "A".
        map.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");
        OKManager.getInstance().sendStringByPostMethod(this, map, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String retCode = response.optString("retCode");
                    if ("0".equals(retCode)) {//0成功
                        // body is parsed only after retCode is checked, so a failed response shows
                        // retMsg even when its body is not a JSON string.
                        JSONObject jsonObject = new JSONObject(response.optString("body"));
                        // isVip is compared as the string "true"; every other value stores "0".
                        if ("true".equals(jsonObject.getString("isVip"))) {
                            UserSPManager.saveVlaueByKey("isVip", "1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                        }
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<RechargeNewListModel>>() {
                        }.getType();
                        // A missing productsList or isVip key throws JSONException, which lands in
                        // the catch below.
                        rechargeListModelNewList = gson.fromJson(jsonObject.getString("productsList"), type);
                        AddLogUtil.addUp(MatchVideoActivity.this, "quickvideo_vip_page_show_pv", "quickvideo_vip_page_show_uv");
                        // The first success builds the dialog with this list; later ones reuse it,
                        // refreshing only the event type and anchor id.
                        if (null == subscribeDialog) {
                            subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList, MatchVideoActivity.this, "1", "quickvideo_vip_*");
                            subscribeDialog.isFreeVideoCall(false, mAnchorId);
                            subscribeDialog.setCloseListener(MatchVideoActivity.this::finish);
                            subscribeDialog.showSubscribeVip(MatchVideoActivity.this);
                        } else {
                            subscribeDialog.setEventType("quickvideo_vip_*");
                            subscribeDialog.isFreeVideoCall(false, mAnchorId);
                            subscribeDialog.showSubscribeVip(MatchVideoActivity.this);
                        }

                    } else {
                        ToastUtils.show(MatchVideoActivity.this, response.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(MatchVideoActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String failReason) {
                ToastUtils.show(MatchVideoActivity.this, failReason);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
