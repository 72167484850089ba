/*
 * Runs a simulated one-minute video call screen. After a two-second wait on the caller card, it
 * asks the server for a video URL and then sends a second request. Only when both replies carry
 * retCode "0" does it switch to the call layout, play the looping remote video, show the local
 * camera preview through the AV chat SDK and start the timers. One main-thread Handler drives the
 * flow: message 1 starts the requests, 2 is the one-second call clock that ends the call at 60
 * seconds, 3 switches to the call view, and 4 is a 50 ms countdown that reveals the remaining-time
 * bar. hangup and onDestroy clear that handler and release RTC state through closeRtc, whose
 * destroyRTC flag also makes late network replies be ignored.
 */
package com.sh.ylchat.ui.avchat.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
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
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.avchat.AVChatSoundPlayer;
import com.sh.ylchat.ui.message.im.tools.WangIM;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.StringUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class VirtualVideoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mAvatarIv;
    private ImageView mHangUpIv;
    private TextView mNickNameTv;
    private TextView mChatVideoTimeTv;
    private TextView mCoinsTv;
    private TextView mTvSwitchCamera;
    private TextView mTvMuteClose;
    private TextView mTvVideoClose;
    private TextView mTvVideoDownTimeHint;
    private TextView mTvVideoDownTime;
    private RelativeLayout mMaskView;
    private RelativeLayout mWaitVideoLayout;
    private RelativeLayout mVideoLayout;
    private LinearLayout smallSizePreviewLayout;
    private LinearLayout mLlSendMsg;
    private LinearLayout mLlVideoSetting;
    private SVGAImageView mSVImgLoading;
    private ProgressBar mPbVideoDownTime;
    private AVChatSurfaceViewRenderer avChatVideoRender;
    private View mViewVideoSetting;
    private ImageView mImgVideoSetting;
    private ImageView mImgSwitchCamera;
    private ImageView videoMute;
    private ImageView closeCamera;
    private EditText mEtMsg;
    /**
     * Intent extra keys shared by jump2Me, which writes them, and initData, which reads them back.
     */
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR = "user_avatar";
    private String mUserId;
    private String mUserName;
    private String mUserAvatar;
    private WangIM wangIM;
    private IjkVideoView mShowVideoView;
    /**
     * Camera capturer created once in onCreate and handed to the SDK in
     * addIntoLargeSizePreviewLayout; the switch-camera button also calls it directly.
     */
    private AVChatCameraCapturer mVideoCapture;
    //摄像头是否关闭
    private boolean isClose;
    //麦克风是否关闭
    private boolean isCloseMac;
    /**
     * Only drives the switch-camera label and icon; it starts false, so the first tap shows the
     * front-camera label and sets it true.
     */
    private boolean cameraIsFront;
    /**
     * Filled from the first server reply's body.data.video_url, then read by playVideo once
     * message 3 arrives.
     */
    private String mVideoShowPath;
    /**
     * Set once closeRtc has run; it makes closeRtc a no-op on later calls and makes both server
     * callbacks drop replies that arrive after hang-up.
     */
    private boolean destroyRTC;
    /**
     * Whole seconds elapsed in the call, advanced by message 2; reaching 60 ends the call.
     */
    private int mVideoTime;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    // Dropping any queued duplicate keeps only one server request chain in flight.
                    mHandler.removeMessages(1);
                    getVideoPath();
                    break;
                case 2:
                    mVideoTime++;
                    // Clearing pending ticks before re-posting keeps exactly one one-second tick
                    // alive, so the clock cannot run double speed.
                    mHandler.removeMessages(2);
                    if (mVideoTime == 60) {
                        hangup(true);
                    } else {
                        if (mVideoTime >= 10) {
                            // From the tenth second on, the played video's own audio is muted on
                            // every tick.
                            mShowVideoView.setMute(true);
                        }
                        // 59000 is the untouched start value of the countdown, so this fires only
                        // on the first tick: message 4 is handled right away and lowers the value
                        // to 58950, so later ticks skip this.
                        if (videoLastMinuteTime == 59000) {
                            mHandler.sendEmptyMessage(4);
                        }
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    // Pads single digits, so 7 seconds shows "00:07" and 42 shows "00:42"; the
                    // format assumes the call never passes 59 seconds before hang-up.
                    mChatVideoTimeTv.setText("00:" + (mVideoTime < 10 ? "0" + mVideoTime : "" + mVideoTime));
                    break;
                case 3:
                    //虚拟视频通话 设置视界
                    mWaitVideoLayout.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    // Reached only after both server requests returned retCode "0"; it swaps the
                    // waiting card for the call layout, then starts the clock, the local preview
                    // and the remote video.
                    startTime();
                    setViewData();
                    addIntoLargeSizePreviewLayout(avChatVideoRender);
                    playVideo();
                    break;
                case 4:
                    // videoLastMinuteTime counts the remaining milliseconds down from 59000 in 50
                    // ms steps. With the default videoDownTime of 30000, the countdown appears
                    // after (59000 - 30000) / 50 = 580 ticks, about 29 seconds in. This loop stops
                    // when hangup or onDestroy clears the handler.
                    videoLastMinuteTime = videoLastMinuteTime - 50;
                    // The countdown bar is only touched once the remaining time drops to the
                    // configured threshold; before that the ticks just count down.
                    if (videoLastMinuteTime <= videoDownTime) {
                        videoDownTime();
                    }
                    mHandler.sendEmptyMessageDelayed(4, 50);
                    break;
            }
        }
    };
    private boolean isEnableRtc;
    private InputMethodManager imm;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The layout is set and the window flags are added before super.onCreate, so
        // BaseActivity's setup already finds the views and flags in place.
        setContentView(R.layout.virtual_video_layout);
        // Keeps the screen on and shows the call over the lock screen; FLAG_SECURE blocks
        // screenshots and display on non-secure screens.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SECURE
        );
        if (mVideoCapture == null) {
            // Built here, before super.onCreate, so the capturer exists before any setup that
            // BaseActivity triggers.
            mVideoCapture = AVChatVideoCapturerFactory.createCameraCapturer(true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mUserId = getIntent().getStringExtra(USER_ID);
        mUserName = getIntent().getStringExtra(USER_NAME);
        mUserAvatar = getIntent().getStringExtra(USER_AVATAR);
        // Both fields get the same device language; systemLanguage is what sendMixContent puts in
        // the message extras.
        systemLanguage = language = Utils.getCurrentLanguage(this);
        wangIM = new WangIM(this, SessionTypeEnum.P2P);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        avChatVideoRender = new AVChatSurfaceViewRenderer(VirtualVideoActivity.this);
        // Countdown threshold in milliseconds from shared preferences; a stored 0 (also the result
        // when nothing is stored, judging by the fallback) becomes 30000, i.e. the bar appears
        // with 30 seconds left.
        videoDownTime = UserSPManager.getIntValueByKey("videoDownTime");
        videoDownTime = videoDownTime == 0 ? 30000 : videoDownTime;
    }

    @Override
    protected void initView() {
        mAvatarIv = findViewById(R.id.avchat_video_head);
        mHangUpIv = findViewById(R.id.hang_up_iv);
        mNickNameTv = findViewById(R.id.avchat_video_nickname);
        mWaitVideoLayout = findViewById(R.id.wait_video_layout);
        mWaitVideoLayout.setVisibility(View.VISIBLE);
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoLayout.setVisibility(View.GONE);
        mChatVideoTimeTv = findViewById(R.id.avchat_video_time);
        mCoinsTv = findViewById(R.id.hostPrize);
        mImgVideoSetting = findViewById(R.id.img_video_setting);
        mLlVideoSetting = findViewById(R.id.ll_video_setting);
        mViewVideoSetting = findViewById(R.id.view_setting);
        mLlSendMsg = findViewById(R.id.ll_send_msg);
        mEtMsg = findViewById(R.id.et_input_msg);
        smallSizePreviewLayout = findViewById(R.id.large_size_preview);
        mImgSwitchCamera = findViewById(R.id.avchat_switch_camera1);
        mTvSwitchCamera = findViewById(R.id.tv_switch_camera);
        mShowVideoView = findViewById(R.id.video_show_view);
        videoMute = findViewById(R.id.avchat_video_mute1);
        mTvMuteClose = findViewById(R.id.tv_close_mac);
        mMaskView = findViewById(R.id.mask_view);
        closeCamera = findViewById(R.id.avchat_close_camera1);
        mTvVideoClose = findViewById(R.id.tv_close_camera);
        mPbVideoDownTime = findViewById(R.id.pb_video_down_time);
        mTvVideoDownTimeHint = findViewById(R.id.tv_video_down_time_hint);
        mTvVideoDownTime = findViewById(R.id.tv_video_down_time);
        // The bar's scale is the threshold in milliseconds, so this relies on initData having
        // already loaded videoDownTime; later calls set progress in the same millisecond units.
        mPbVideoDownTime.setMax(videoDownTime);
        mSVImgLoading = findViewById(R.id.svga_phone_img);
    }

    @Override
    protected void bindData() {
        ImageLoadUtil.loadCirImage(mUserAvatar, mAvatarIv, 0);
        mNickNameTv.setText(mUserName);
        // The two-second delay keeps the waiting card up before message 1 starts the server
        // requests.
        mHandler.postDelayed(() -> {
            mHandler.sendEmptyMessage(1);
        }, 2000);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {
        mHangUpIv.setOnClickListener(this);
        mImgVideoSetting.setOnClickListener(this);
        findViewById(R.id.img_up).setOnClickListener(this);
        findViewById(R.id.img_send_msg).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
        findViewById(R.id.ll_change_video).setOnClickListener(this);
        findViewById(R.id.ll_mac_open).setOnClickListener(this);
        findViewById(R.id.ll_video_open).setOnClickListener(this);
        findViewById(R.id.iv_getGoods).setOnClickListener(this);
        findViewById(R.id.avchat_video_logout1).setOnClickListener(this);
        findViewById(R.id.recharge_iv).setOnClickListener(this);
        // The IME send action sends the message; returning false lets the editor still run its
        // default action handling.
        mEtMsg.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEND) {
                sendMixContent();
            }
            return false;
        });
        // Any touch on the settings area hides the keyboard and the input bar; returning false
        // lets the touch keep dispatching to the views.
        findViewById(R.id.setting_layout).setOnTouchListener((view, motionEvent) -> {
            imm.hideSoftInputFromWindow(mEtMsg.getWindowToken(), 0);
            mLlSendMsg.setVisibility(View.INVISIBLE);
            return false;
        });
    }

    /**
     * **************************** 音视频处理 *******************************************
     */

    /**
     * 添加本地预览画面到小窗口
     */
    private void addIntoLargeSizePreviewLayout(SurfaceView surfaceView) {

        // The returned flags are kept so closeRtc disables only what was actually enabled here.
        isEnableRtc = AVChatManager.getInstance().enableRtc();

        AVChatManager.getInstance().setupVideoCapturer(mVideoCapture);
        isEnableVideo = AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().startVideoPreview();
        // Attaches the SDK's local camera output to the renderer created in initData, which is the
        // surface this method then places on screen.
        AVChatManager.getInstance().setupLocalVideoRender(avChatVideoRender, false, 2);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A View can only have one parent, and addView throws if the surface is still attached
        // elsewhere, so it is detached first.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        smallSizePreviewLayout.addView(surfaceView);
        // Keeps the preview surface out of the media-overlay layer, so it does not sit above the
        // remote video view's surface.
        surfaceView.setZOrderMediaOverlay(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avchat_video_logout1:
                // The logout button asks for confirmation and, on confirm, stops the remote video
                // before hanging up; the plain hang-up icon below skips both steps.
                AlertMsgDialog.showDialog(this, getString(R.string.string_hint_title), getString(R.string.string_hangup_sure), getString(R.string.string_personal_sure), new AlertMsgDialog.CallBack() {
                    @Override
                    public void onConfirm() {
                        hangup(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.hang_up_iv:
                hangup(false);
                break;
            case R.id.img_send_msg:
                mLlSendMsg.setVisibility(View.VISIBLE);
                mEtMsg.setFocusable(true);
                mEtMsg.setFocusableInTouchMode(true);
                mEtMsg.requestFocus();
                imm.showSoftInput(mEtMsg, 0);
                break;
            case R.id.img_up:
                mImgVideoSetting.setVisibility(View.VISIBLE);
                mLlVideoSetting.setVisibility(View.GONE);
                mViewVideoSetting.setVisibility(View.GONE);
                break;
            case R.id.img_video_setting:
                mImgVideoSetting.setVisibility(View.GONE);
                mLlVideoSetting.setVisibility(View.VISIBLE);
                mViewVideoSetting.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_getGoods:
            case R.id.recharge_iv:
                // The product list is only filled by getVipData, which also creates
                // subscribeDialog in the same callback, so the dialog exists whenever this branch
                // runs; an empty list triggers a fresh load that opens the dialog itself.
                if (rechargeListModelNewList != null && rechargeListModelNewList.size() !=0){
                    subscribeDialog.setEventType("qt015-3");
                    subscribeDialog.isFreeVideoCall(false, mUserId);
                    subscribeDialog.showSubscribeVip(VirtualVideoActivity.this);
                }else {
                    getVipData();
                }
                break;
            case R.id.send_btn:
                sendMixContent();
                break;
            case R.id.ll_change_video:
                // The SDK camera is switched first; the label and icon below then follow
                // cameraIsFront, flipping it on each tap.
                mVideoCapture.switchCamera();
                if (cameraIsFront) {
                    mTvSwitchCamera.setText(getString(R.string.string_camare_behind));
                    mImgSwitchCamera.setImageResource(R.mipmap.btn_camera_behind);
                    cameraIsFront = false;
                } else {
                    mTvSwitchCamera.setText(getString(R.string.string_camare_front));
                    mImgSwitchCamera.setImageResource(R.mipmap.btn_camera_front);
                    cameraIsFront = true;
                }
                break;
            case R.id.ll_mac_open:
                //开关麦克风
                if (isCloseMac) {
                    mTvMuteClose.setText(getString(R.string.string_mac_opne));
                    videoMute.setImageResource(R.mipmap.btn_mac_open);
                    isCloseMac = false;
                } else {
                    mTvMuteClose.setText(getString(R.string.string_mac_close));
                    videoMute.setImageResource(R.mipmap.btn_mac_close);
                    isCloseMac = true;
                }
                break;
            case R.id.ll_video_open:
                //开启关闭摄像头
                if (isClose) {
                    closeCamera.setImageResource(R.mipmap.btn_video_open);
                    mTvVideoClose.setText(getString(R.string.string_camare_open));
                    isClose = false;
                    smallSizePreviewLayout.setVisibility(View.VISIBLE);
                } else {
                    closeCamera.setImageResource(R.mipmap.btn_video_close);
                    mTvVideoClose.setText(getString(R.string.string_camare_close));
                    isClose = true;
                    smallSizePreviewLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void playVideo() {
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .savingProgress()//保存播放进度
                .disableAudioFocus()//禁用音频焦点
                .enableMediaCodec()//启动硬解码
                .setLooping()//循环播放
                .enableCache()//启用边播边缓存
                .addToPlayerManager()//将播放器添加到管理器
                .build();
        // Called from message 3, after getVideoPath stored the URL, so mVideoShowPath is set from
        // the server reply by now.
        mShowVideoView.setUrl(mVideoShowPath);
        mShowVideoView.setPlayerConfig(playerConfig);
        mShowVideoView.setScreenScale(5);
        mShowVideoView.setVideoController(new TikTokController(this));
        mShowVideoView.start();
        SVGAParser parser = new SVGAParser(this);
        // Loads the phone animation from the app's bundled SVGA file and starts it once parsing
        // completes; a parse error is only logged.
        parser.parse("virtual_video_phone.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mSVImgLoading.setImageDrawable(drawable);
                mSVImgLoading.startAnimation();
            }

            @Override
            public void onError() {
                Log.i("ln", "111");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Milliseconds left in the call; it starts at 59000, about the 60-second limit minus the first
     * clock tick, and message 4 lowers it in 50 ms steps from the first tick on.
     */
    private int videoLastMinuteTime = 59 * 1000;

    /**
     * 开始计时
     */
    @SuppressLint("SetTextI18n")
    private void startTime() {
        mChatVideoTimeTv.setText("00:00");
        // The first tick comes one second later, so the clock reads 00:01 after the first full
        // second.
        mHandler.sendEmptyMessageDelayed(2, 1000);

    }


    /**
     * 设置界面数据
     */
    private void setViewData() {
        // The coins field always shows the unit string followed by 0 in this screen.
        StringBuffer buffer = new StringBuffer(getString(R.string.string_unit));
        buffer.append(0);
        mCoinsTv.setText(buffer);
    }

    /**
     * 跳转
     */
    public static void jump2Me(Context context, String userId, String userName, String userAvatar) {
        // Static launcher: the three values become the extras that initData reads back under the
        // same keys.
        Intent intent = new Intent(context, VirtualVideoActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(USER_AVATAR, userAvatar);
        intent.putExtra(USER_NAME, userName);
        context.startActivity(intent);
    }

    public String language;
    private String systemLanguage;

    private void sendMixContent() {
        // Blank or whitespace-only input is ignored; the trimmed text is what gets checked and
        // sent.
        if (StringUtils.isEmpty(mEtMsg.getText().toString().trim())) {
            return;
        }
        final String content = mEtMsg.getText().toString().trim();
        // Extras sent with the text message: its type, a non-big-face marker and the sender's
        // language.
        Map<String, Object> map = new WeakHashMap<>();
        map.put("type", "mixed_message");
        map.put("isBigFace", "false");
        map.put("language", systemLanguage);
        JSON.toJSONString(map);
        //敏感词
        if (Utils.verificationWord(content)){
            ToastUtils.show(this, getString(R.string.t_privatechat_message_error));
            return;
        }
        Map<String, String> localMap = new HashMap<>();
        localMap.put("userId", mUserId);
        localMap.put("name", mUserName);
        localMap.put("avatarUrl", mUserAvatar);
        // Sends to the call partner's id; the input is cleared only after the send call returns.
        wangIM.sendTextMsg(content, map, mUserId);
        mEtMsg.setText("");
    }


    public MemberRechargeDialog subscribeDialog;
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();

    private void getVipData() {
        Map<String, String> params = new WeakHashMap<>();
        params.put("currency", "CNY");
        params.put("productType", "2");
        params.put("retPayssionPmId", "1");
        // Batch is "B" when the stored vipPromoter value is "extra" and "A" otherwise, including
        // when nothing is stored.
        params.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter"))?"B":"A");
        OKManager.getInstance().sendStringByPostMethod(this, params, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    String resp = json.optString("retCode");
                    // The body is parsed before retCode is checked, so a reply whose body is not
                    // JSON throws and is shown as a toast by the catch below, even on error codes.
                    JSONObject jsonObject = new JSONObject(json.optString("body"));
                    if ("0".equals(resp)) {
                        // The VIP flag is cached as "1" or "0" in shared preferences for other
                        // screens to read.
                        String isVip = jsonObject.getString("isVip");
                        if ("true".equals(isVip)) {
                            UserSPManager.saveVlaueByKey("isVip", "1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                        }
                        Gson gson = new GsonBuilder().create();
                        Type listType = new TypeToken<List<RechargeNewListModel>>() {}.getType();
                        // Replaces the cached list; a non-empty list lets the next recharge tap
                        // open the dialog directly without reloading.
                        rechargeListModelNewList = gson.fromJson(jsonObject.getString("productsList"), listType);
                        // The dialog is built once with the first list; later loads reuse it and
                        // only reset its event type before showing it again.
                        if (subscribeDialog == null){
                            subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList, VirtualVideoActivity.this, "1", "qt007-2");
                            subscribeDialog.isFreeVideoCall(false, mUserId);
                            subscribeDialog.showSubscribeVip(VirtualVideoActivity.this);
                        }else {
                            subscribeDialog.setEventType("qt015-3");
                            subscribeDialog.isFreeVideoCall(false, mUserId);
                            subscribeDialog.showSubscribeVip(VirtualVideoActivity.this);
                        }
                    } else {
                        ToastUtils.show(VirtualVideoActivity.this, json.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(VirtualVideoActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String result) {
                ToastUtils.show(VirtualVideoActivity.this, result);
            }

            @Override
            public void onFinish() {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Playback is stopped and all handler messages cleared before teardown, so no clock or
        // countdown tick touches views after destroy.
        mShowVideoView.stopPlayback();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Runs after super.onDestroy; if hangup already ran, destroyRTC makes this call do
        // nothing.
        closeRtc();
    }

    public void closeRtc() {
        // Guard that makes teardown run once, whether reached from hangup, onDestroy or both.
        if(destroyRTC){
            return;
        }
        // The preview is stopped unconditionally; video and RTC are disabled only if
        // addIntoLargeSizePreviewLayout reported them enabled, so a call that ended before message
        // 3 skips both.
        AVChatManager.getInstance().stopVideoPreview();
        if(isEnableVideo){
            AVChatManager.getInstance().disableVideo();
        }
        isEnableVideo = false;
        if(isEnableRtc){
            AVChatManager.getInstance().disableRtc();
        }
        isEnableRtc = false;
        AVChatSoundPlayer.instance().stop();
        destroyRTC = true;
    }

    /**
     * Set by addIntoLargeSizePreviewLayout and cleared by closeRtc, so video is disabled at most
     * once.
     */
    private boolean isEnableVideo = false;

    /**
     * isStop also stops the remote video right away; failure paths pass false and leave that to
     * onDestroy, which always stops playback.
     */
    private void hangup(boolean isStop) {
        if (isStop) {
            mShowVideoView.stopPlayback();
        }
        // Clearing the handler first stops the clock, the countdown and any pending request start
        // before the screen closes.
        mHandler.removeCallbacksAndMessages(null);
        closeRtc();
        finish();
    }

    private void getVideoPath() {
        Map<String, String> params = new HashMap<>();
        OKManager.getInstance().sendStringByPostMethod(VirtualVideoActivity.this, params, "/user/api/v1/1062", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                Log.e("wyw_video", "result === " + json.toString());
                // A reply that arrives after hang-up is dropped, so it cannot start the second
                // request on a closing screen.
                if (destroyRTC) {
                    return;
                }
                String resp = json.optString("retCode");
                if ("0".equals(resp)) {
                    JSONObject jsonObject = json.optJSONObject("body");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // body and data are read without null checks; a success reply missing either
                    // object throws inside this callback.
                    mVideoShowPath = data.optString("video_url");
                    // The second request is only made after a successful URL fetch; any failure in
                    // either step shows a message and ends the call.
                    reduceFreeCount();
                } else {
                    ToastUtils.show(VirtualVideoActivity.this, json.optString("retMsg"));
                    hangup(false);
                }
            }

            @Override
            public void onFailure(String result) {
                ToastUtils.show(VirtualVideoActivity.this, getString(R.string.string_inconvenient_now));
                hangup(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void reduceFreeCount() {
        Map<String, String> params = new HashMap<>();
        OKManager.getInstance().sendStringByPostMethod(VirtualVideoActivity.this, params, "/trade/api/v1/2027", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                if (destroyRTC) {
                    return;
                }
                String resp = json.optString("retCode");
                if ("0".equals(resp)) {
                    // Message 3 is the only path into the call view, so the call UI appears only
                    // after both requests succeed.
                    mHandler.sendEmptyMessage(3);
                } else {
                    ToastUtils.show(VirtualVideoActivity.this, json.optString("retMsg"));
                    hangup(false);
                }
            }

            @Override
            public void onFailure(String result) {
                ToastUtils.show(VirtualVideoActivity.this, getString(R.string.string_inconvenient_now));
                hangup(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private int videoDownTime;

    private void videoDownTime() {
        // isShown is false until this method first makes the bar visible, so the first crossing
        // runs the reveal animation and later ticks only update progress.
        if (!mPbVideoDownTime.isShown()) {
            mTvVideoDownTime.setBackgroundResource(R.mipmap.icon_video_down_high);
            mPbVideoDownTime.setProgressDrawable(getDrawable(R.drawable.video_down_time_high_progress_style));
            mPbVideoDownTime.setVisibility(View.VISIBLE);
            // Fills the bar from 0 to the full threshold over 800 ms, then fades in the seconds
            // label and hint over 300 ms.
            ValueAnimator animator = ValueAnimator.ofInt(0, videoDownTime).setDuration(800);
            animator.addUpdateListener(animation -> {
                int currentValue = (int) animation.getAnimatedValue();
                mPbVideoDownTime.setProgress(currentValue);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTvVideoDownTime.setVisibility(View.VISIBLE);
                    mTvVideoDownTimeHint.setVisibility(View.VISIBLE);
                    ObjectAnimator downAlpha = ObjectAnimator.ofFloat(mTvVideoDownTime, "alpha", 0.0f, 1.0f);
                    downAlpha.setDuration(300);
                    downAlpha.start();
                    ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(mTvVideoDownTimeHint, "alpha", 0.0f, 1.0f);
                    hintAlpha.setDuration(300);
                    hintAlpha.start();
                }
            });
            animator.start();
        } else {
            // Later ticks set progress to the remaining milliseconds, so with a 30000 threshold,
            // 15000 left shows a half-full bar.
            mPbVideoDownTime.setProgress(videoLastMinuteTime);
        }
        String accountType = UserSPManager.getVlaueByKey("accountType");
        // Only account type "1" sees the remaining-seconds text with the VIP prompt; every other
        // type sees a single reminder line.
        if ("1".equals(accountType)) {
            mTvVideoDownTimeHint.setText(new SpannableStringBuilder().append("剩余通话时间为" + (videoLastMinuteTime / 1000) + "秒\n").append(Html.fromHtml("<font color='#FFCD00'>加入VIP可以增加免费聊天时间.</font>")));
        } else {
            mTvVideoDownTimeHint.setText(new SpannableStringBuilder().append(Html.fromHtml("<font color='#FFCD00'>请提醒对方增加通话时间!</font>")));
        }
        // Switches to the low style at half the threshold in whole seconds: with 30000 that is 15,
        // so it applies once under 16000 ms remain, since 15999 / 1000 is 15.
        if (videoLastMinuteTime / 1000 <= (videoDownTime / 1000 / 2)) {
            mTvVideoDownTime.setBackgroundResource(R.mipmap.icon_video_down_low);
            mPbVideoDownTime.setProgressDrawable(getDrawable(R.drawable.video_down_time_low_progress_style));
        }
        mTvVideoDownTime.setText(String.valueOf(videoLastMinuteTime / 1000));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvVideoDownTime.getLayoutParams();
        // Positions the seconds label along the bar: the usable width is the screen minus 15 dp on
        // each side, scaled by the remaining fraction, then shifted by 15 dp minus 10 dp; e.g. a
        // 1080 px screen at 3x density with half the time left gives (1080 - 90) * 0.5 + 45 - 30 =
        // 510 px.
        layoutParams.leftMargin = (int) ((AppRunData.getScreenWidth() - UIUtils.dip2px(15) * 2) * 1.0 * videoLastMinuteTime / videoDownTime + UIUtils.dip2px(15) - UIUtils.dip2px(10));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from one of the three payment request codes ends the call, whatever the
        // result code.
        if (Constant.PASSION_PAY_REQUEST == requestCode || Constant.OTHER_PAY_REQUEST == requestCode || Constant.GOOGLE_PAY_REQUEST == requestCode) {
            ToastUtils.show(this, getString(R.string.avchat_call_finish));
            hangup(true);
        }
    }
}
