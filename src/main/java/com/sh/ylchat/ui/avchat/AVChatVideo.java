/*
 * Runs the in-call screen for one call, using a video layout when callType is 1 and a voice layout
 * otherwise. findViews binds the views once, when the first video-mode state arrives.
 * onCallStateChange then switches panels as the call moves from waiting to connecting to
 * connected, and every tap goes through one onClick switch. Timed work runs on the Handler passed
 * in: disCatchMsg handles the message codes this class posts, such as the one-second clock tick,
 * per-minute billing, call-status polls and the low-balance countdown. Server replies set
 * countMoney, hostPrice, freeVideoCount and user, which billing, gifting and the recharge and VIP
 * dialogs all read.
 */
package com.sh.ylchat.ui.avchat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sh.library.util.FileUtil;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.VideoChatAdapter;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.model.FeesModel;
import com.sh.ylchat.model.GoodsToHostModel;
import com.sh.ylchat.model.HostInfoModel;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.model.VideoInfo;
import com.sh.ylchat.ui.avchat.constant.CallStateEnum;
import com.sh.ylchat.ui.avchat.widgets.ToggleListener;
import com.sh.ylchat.ui.message.im.tools.WangIM;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.utils.AddLogUtil;
import com.sh.ylchat.utils.CallEventQueue;
import com.sh.ylchat.utils.GiftDialog;
import com.sh.ylchat.utils.GiftShowQueue;
import com.sh.ylchat.utils.HeartUtil;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.QueueMsg;
import com.sh.ylchat.utils.RechargeDialog;
import com.sh.ylchat.utils.ShowBarrage;
import com.sh.ylchat.utils.StringUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.VideoOnScreenShot;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AVChatVideo implements View.OnClickListener, ToggleListener {

    /**
     * Replaced by the parsed body of the sendVoid reply; feesToOne reads its order ids, so before
     * that reply it holds the empty initial model.
     */
    public FeesModel feesModel = new FeesModel();//所有费用汇总
    /**
     * Running total shown in the price label, in hundredths of hostPrice: each paid minute adds
     * hostPrice / 100 (3000 adds 30). getMoneyData multiplies it back by 100 to adjust a freshly
     * fetched balance.
     */
    private int spendMoney = 0;
    /**
     * Coin balance in the same units as hostPrice. Each paid minute subtracts hostPrice, so a
     * balance of 9000 at a price of 3000 becomes 6000. Gifts subtract their amount. getMoneyData
     * overwrites it from the server.
     */
    public int countMoney = 0;
    /**
     * Free minutes left. Billing tests it with a post-decrement, so a value of 1 makes one more
     * minute free and leaves 0.
     */
    public int freeVideoCount = 0;
    private ImageView headImg;
    private TextView nickNameTV;
    private TextView time;
    private ImageView closeCamera;
    private View recordView;
    private ImageView hangUpImg;
    private TextView tvCloseOrOpen;
    private ImageView ivCloseOrOpen;
    Activity context;
    private View parentView;
    private View root;
    private View middleRoot;
    private View bottomRoot;
    private View bottomRoot2;
    private TextView notifyTV;
    private ImageView receiveTV, bg_avatar;
    private ImageView refuseIv;
    private SVGAImageView receiveIv;
    /**
     * Elapsed call seconds. Only the message-1 tick in disCatchMsg advances it, and the minute
     * billing checks second % 60.
     */
    public int second = 0;
    private AVChatUIListener listener;
    /**
     * Camera-closed flag. The waiting-screen button only flips it; enableToggle applies it once
     * the call connects, while the in-call button applies it at once.
     */
    private boolean isClose = false;
    /**
     * When 1, the constructor schedules message 10 and hides the middle control, and
     * onCallStateChange returns early for both calling states, so the waiting panels are never
     * shown.
     */
    private int type = 0;
    private AVChatUI manager;
    private ImageView mImgVideoSetting;
    private View mViewVideoSetting;
    private ImageView mImgSwitchCamera;
    private ImageView videoMute;
    private boolean cameraIsFront = true;
    private int callType = 1;
    private WangIM wangIM;
    private HorizontalScrollView scrollView;
    private RelativeLayout mRlBarrageView, mRlMsg, mRlScreenView;
    private Dialog mSuccessDialog;
    private TextView tv_video_price, tv_voice_price;
    private LinearLayout ll_audio_notify, mLlVideoSetting;
    private RelativeLayout rl_audio_hint;
    private TextView tv_age;

    public ImageView mImgScreenBig, mImgScreenSmall;
    private ImageView ivGetGoods;
    private OKManager okmanager;
    /**
     * Host profile parsed in getHostPriceToUser. It is null until that reply arrives, so gifting,
     * sending chat text and setUserInfoView depend on that reply having come first.
     */
    public HostInfoModel user;//主播个人信息
    /**
     * Makes findViews bind views and listeners only once, however many video-mode states arrive.
     */
    private boolean init = false;
    private String mVideoImgUrl;
    private EditText mEtMsg;
    private ImageView mImgLanguage;
    public String hostId, payType;
    private String userType, userId;
    private ImageView videoImg, ivDd;

    public Handler handler;//返回给activity的handler对象
    public GiftDialog giftDialog;
    public RechargeDialog rechargeDialog;
    public MemberRechargeDialog subscribeDialog;
    /**
     * True for an incoming call and false for an outgoing one. It decides whether the intro-video
     * fallback shows ivDd and what the saved call record stores as "caller".
     */
    boolean isComing = true;
    public String language;
    String systemLanguage;
    private SVGAImageView mSvgaGiftImg, mSvgaAudioReceive;
    private LoadingProgressDialog lp;
    private VideoView userVideo;
    private ProgressBar mPbVideoDownTime;
    private TextView mTvVideoDownTime, mTvVideoDownTimeHint;
    private TextView mTvVideoHint, mTvVideoHint1, mTvAudioNotify;
    private LinearLayout videoNotifyLayout;
    private ImageView iv_like_status;
    private TextView tvPrice;
    private LinearLayout mLlReportView;
    private TextView mTvUserCityName, mTvSign;
    private TextView mTvUserNike;
    private RelativeLayout rlVideo, rl_top;
    private LinearLayout refuse_receive;
    private ListView mLvMsg;
    private LinearLayout mLlBecomeVip;
    private LinearLayout mLlAudioHangUp, mLlAudioRefuse, mLlAudioReceive;
    private ImageView mLlAudioIngHangUp, mAudioReceiveIv;
    private View mAudioView, mAudioRefuseView, mAudioWaitingView, mAudioUserBottomView, mAudioAnchorBottomView;
    private ImageView mImgUserAvatar, mImgAudioUserMute, mImgAudioUserSpeaker;
    private ImageView mImgAudioAnchorMute, mImgAudioAnchorSpeaker;
    private RelativeLayout mAudioWaitLayout, mConnectedLayout;
    private ImageView mAudioWaitAvatar;
    private TextView mAudioWaitNick;
    private ImageView mImgHangUp;
    private View mReportView;
    private TextView mTvVideoClose, mTvMuteClose;
    private LinearLayout mLlSendMsg;
    private VideoChatAdapter videoChatAdapter;
    private LinearLayout mLlPrice, mLlRecharge;
    private TextView mTvRecharge;
    private TextView mTvAudioTime;
    private TextView mTvSwitchCamera;
    private TextView tv_user_close;
    private VideoOnScreenShot videoOnScreenShot;
    private int hostPrice;
    /**
     * Countdown length in milliseconds. It is also the progress-bar maximum and the point at which
     * the countdown UI appears.
     */
    private int videoDownTime;
    /**
     * Milliseconds left in the low-balance countdown. Message 16 lowers it by 300 on each run.
     * While it still equals 59 * 1000, the countdown has not started.
     */
    private int videoLastMinuteTime = 59 * 1000;
    public boolean isHaveFreeVideo = false;
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    private boolean isShow = false;
    /**
     * Marks that the first connected tick has run its one-time charge (chargingSuccess under the
     * new way, sendVoid under the old way).
     */
    private boolean isGetVoid = false;
    /**
     * Set when this side hangs up or refuses. Per-minute charges are skipped once it is true.
     */
    public boolean  isHangup = false;
    private boolean isCloseMac = false;
    private boolean isCloseUser = false;
    public boolean  isReceiveForUser = false;
    private boolean isMute = false, isSpeaker = false;
    Dialog setLanguageDialog;
    boolean isDirectAccept = false;
    public boolean isDeduction = false;
    /**
     * Becomes true when the VIDEO state arrives. Message 4 ends the call only while it is still
     * false, and getVipData uses it to choose between accepting the call and updating the in-call
     * bar.
     */
    public boolean isSuccess = false;
    /**
     * Set in setTime when the video call connects. The 15-second accept timeout in onClick refuses
     * the call if it is still false.
     */
    private boolean mIsConnected = false;
    /**
     * Chooses between the two billing and hang-up paths: local charging with saved call records
     * and newHangUp, or server orders through sendVoid, feesToOne and stopVideo.
     */
    private boolean isUseNewCallWay;

    private InputMethodManager imm;
    int temp = 0;

    /**
     * Keeps the collaborators and reads identity, language, countdown length and the per-minute
     * price for this call type from saved preferences. No view is looked up here except for type
     * 1.
     */
    AVChatVideo(Activity context, View parentView, View root,
                AVChatUIListener listener, AVChatUI manager, int callType, int type, boolean isUseNewCallWay, Handler handler) {
        this.context = context;
        this.parentView = parentView;
        this.root = root;
        this.listener = listener;
        this.manager = manager;
        this.callType = callType;
        this.isUseNewCallWay = isUseNewCallWay;
        this.type = type;
        this.handler = handler;
        userId = UserSPManager.getVlaueByKey("userId");
        userType = UserSPManager.getVlaueByKey("accountType");
        wangIM = new WangIM(context, SessionTypeEnum.P2P);
        okmanager = OKManager.getInstance();
        language = Utils.getCurrentLanguage(context);
        systemLanguage = language;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        videoDownTime = UserSPManager.getIntValueByKey("videoDownTime");
        // A saved countdown length of 0 (not set) falls back to 30 seconds.
        videoDownTime = videoDownTime == 0 ? 30 * 1000 : videoDownTime;
        // The video price is used when callType is 1 and the voice price otherwise.
        // setUserInfoView or getNoHostPrice later replace this with the server's price.
        if (1 == callType) hostPrice = UserSPManager.getIntValueByKey("videoPrice");
        else hostPrice = UserSPManager.getIntValueByKey("voicePrice");
        if (1 == type) {
            // Message 10 is scheduled two seconds out, and the VIDEO state removes it. No case in
            // disCatchMsg handles 10.
            handler.sendEmptyMessageDelayed(10, 2000);
            root.findViewById(R.id.avchat_video_middle_control).setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        // Returns at once after the first run or when there is no root. Every later field access
        // assumes the branch below has run for the current callType.
        if (init || root == null)
            return;
        init = true;
        // The video branch binds the report overlay, the waiting panel (middleRoot), the
        // pre-connect bottom bar (bottomRoot) and the in-call bar (bottomRoot2). The voice branch
        // binds only the audio layout, so the fields of the other branch stay null.
        if (1 == callType) {
            mReportView = parentView.findViewById(R.id.avchat_video_report_layout);
            mRlScreenView = mReportView.findViewById(R.id.rl_screen_view);
            mImgScreenBig = mReportView.findViewById(R.id.img_video_onscreen);
            mImgScreenSmall = mReportView.findViewById(R.id.img_video_onscreen_small);
            mLlReportView = mReportView.findViewById(R.id.ll_video_report);
            middleRoot = root.findViewById(R.id.avchat_video_middle_control);
            headImg = middleRoot.findViewById(R.id.avchat_video_head);
            nickNameTV = middleRoot.findViewById(R.id.avchat_video_nickname);
            videoNotifyLayout = middleRoot.findViewById(R.id.video_notify_layout);
            notifyTV = middleRoot.findViewById(R.id.avchat_video_notify);
            refuse_receive = middleRoot.findViewById(R.id.avchat_video_refuse_receive);
            refuseIv = middleRoot.findViewById(R.id.fake_video_refuse_tv);
            receiveTV = middleRoot.findViewById(R.id.video_connecting_iv);
            receiveIv = middleRoot.findViewById(R.id.fake_video_wait_receive_svga);
            bottomRoot = root.findViewById(R.id.avchat_video_bottom_control);
            ivCloseOrOpen = bottomRoot.findViewById(R.id.avchat_close_camera);
            tvCloseOrOpen = bottomRoot.findViewById(R.id.tv_close_camera);
            hangUpImg = bottomRoot.findViewById(R.id.avchat_video_logout);

            userVideo = middleRoot.findViewById(R.id.userVideo);
            rlVideo = middleRoot.findViewById(R.id.rlVideo);
            videoImg = middleRoot.findViewById(R.id.videoImg);
            ivDd = middleRoot.findViewById(R.id.ivDd);

            tv_video_price = middleRoot.findViewById(R.id.tv_video_price);
            rl_audio_hint = middleRoot.findViewById(R.id.rl_audio_hint);
            bottomRoot2 = root.findViewById(R.id.avchat_video_bottom_control1);
            mLlPrice = bottomRoot2.findViewById(R.id.ll_price);
            tvPrice = bottomRoot2.findViewById(R.id.hostPrize);
            mLlRecharge = bottomRoot2.findViewById(R.id.ll_recharge);
            mTvRecharge = bottomRoot2.findViewById(R.id.tv_recharge);
            mLlBecomeVip = bottomRoot2.findViewById(R.id.ll_become_vip);
            mTvVideoDownTimeHint = bottomRoot2.findViewById(R.id.tv_video_down_time_hint);
            mTvVideoDownTime = bottomRoot2.findViewById(R.id.tv_video_down_time);
            mPbVideoDownTime = bottomRoot2.findViewById(R.id.pb_video_down_time);
            // Sets the bar maximum to the countdown length, so the progress values videoDownTime()
            // sets are milliseconds left.
            mPbVideoDownTime.setMax(videoDownTime);
            Log.d("mdd", "videoDownTime------------" + videoDownTime);

            time = bottomRoot2.findViewById(R.id.avchat_video_time);
            videoMute = bottomRoot2.findViewById(R.id.avchat_video_mute1);
            closeCamera = bottomRoot2.findViewById(R.id.avchat_close_camera1);
            mTvVideoClose = bottomRoot2.findViewById(R.id.tv_close_camera);
            mTvMuteClose = bottomRoot2.findViewById(R.id.tv_close_mac);
            mImgSwitchCamera = bottomRoot2.findViewById(R.id.avchat_switch_camera1);
            mTvSwitchCamera = bottomRoot2.findViewById(R.id.tv_switch_camera);
            mImgVideoSetting = bottomRoot2.findViewById(R.id.img_video_setting);
            mLlVideoSetting = bottomRoot2.findViewById(R.id.ll_video_setting);
            mViewVideoSetting = bottomRoot2.findViewById(R.id.view_setting);
            mTvVideoHint = bottomRoot2.findViewById(R.id.tv_video_hint);
            mTvVideoHint1 = bottomRoot2.findViewById(R.id.tv_video_hint1);
            mImgLanguage = bottomRoot2.findViewById(R.id.img_translation);
            LinearLayout llOpen = bottomRoot2.findViewById(R.id.ll_video_open);
            mImgHangUp = bottomRoot2.findViewById(R.id.avchat_video_logout1);
            tv_user_close = bottomRoot2.findViewById(R.id.tv_user_close);

            refuseIv.setOnClickListener(this);
            receiveIv.setOnClickListener(this);
            ivCloseOrOpen.setOnClickListener(this);
            hangUpImg.setOnClickListener(this);
            mImgVideoSetting.setOnClickListener(this);
            // Shrinks the translate button to 60% while it is pressed and grows it back on release
            // or cancel. The listener returns true, which consumes the touch, so this button gets
            // no click events.
            mImgLanguage.setOnTouchListener((v, event) -> {
                ObjectAnimator animatorX;
                ObjectAnimator animatorY;
                AnimatorSet animatorSet;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animatorX = ObjectAnimator.ofFloat(mImgLanguage, "scaleX", 1f, 0.6f);
                    animatorY = ObjectAnimator.ofFloat(mImgLanguage, "scaleY", 1f, 0.6f);
                    animatorSet = new AnimatorSet();
                    animatorSet.setDuration(300);
                    animatorSet.playTogether(animatorX, animatorY);
                    animatorSet.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    animatorX = ObjectAnimator.ofFloat(mImgLanguage, "scaleX", 0.6f, 1f);
                    animatorY = ObjectAnimator.ofFloat(mImgLanguage, "scaleY", 0.6f, 1f);
                    animatorSet = new AnimatorSet();
                    animatorSet.setDuration(300);
                    animatorSet.playTogether(animatorX, animatorY);
                    animatorSet.start();
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                    });
                }
                return true;
            });
            root.findViewById(R.id.send_btn).setOnClickListener(this);
            mReportView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            mReportView.findViewById(R.id.tv_sure).setOnClickListener(this);
            mImgHangUp.setOnClickListener(this);
            // userType "1" gets the recharge entry and the hang-up and camera controls. Any other
            // userType gets report, price and the user-camera toggle instead. Both get the gift
            // button.
            if (userType.equals("1")) {
                mImgHangUp.setVisibility(View.VISIBLE);
                llOpen.setVisibility(View.VISIBLE);
                bottomRoot2.findViewById(R.id.ll_report).setVisibility(View.INVISIBLE);
                mLlPrice.setVisibility(View.GONE);
                mLlRecharge.setVisibility(View.VISIBLE);
                bottomRoot2.findViewById(R.id.iv_getGoods).setVisibility(View.VISIBLE);
                tv_user_close.setVisibility(View.GONE);
            } else {
                tv_user_close.setVisibility(View.VISIBLE);
                mLlRecharge.setVisibility(View.GONE);
                bottomRoot2.findViewById(R.id.iv_getGoods).setVisibility(View.VISIBLE);
                mLlRecharge.setVisibility(View.GONE);
                mImgHangUp.setVisibility(View.GONE);
                llOpen.setVisibility(View.GONE);
                bottomRoot2.findViewById(R.id.ll_report).setVisibility(View.VISIBLE);
                mLlPrice.setVisibility(View.VISIBLE);
            }
            mLlRecharge.setOnClickListener(this);
            mLlBecomeVip.setOnClickListener(this);

            bottomRoot2.findViewById(R.id.iv_getGoods).setOnClickListener(this);
            bottomRoot2.findViewById(R.id.img_up).setOnClickListener(this);
            bottomRoot2.findViewById(R.id.tv_report).setOnClickListener(this);
            bottomRoot2.findViewById(R.id.ll_video_open).setOnClickListener(this);
            bottomRoot2.findViewById(R.id.ll_mac_open).setOnClickListener(this);
            bottomRoot2.findViewById(R.id.ll_change_video).setOnClickListener(this);
            bottomRoot2.findViewById(R.id.tv_user_close).setOnClickListener(this);
            bottomRoot2.findViewById(R.id.img_send_msg).setOnClickListener(this);

            SVGAParser parser = new SVGAParser(context);
            // Loads the pulsing accept-button animation from assets. A failed parse is only logged
            // and leaves the button without animation.
            parser.parse("video_receiver_call.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    receiveIv.setImageDrawable(drawable);
                    receiveIv.startAnimation();
                }

                @Override
                public void onError() {
                    Log.i("ln", "111");
                }
            });
        } else {
            mAudioView = root.findViewById(R.id.layout_audio_control);
            mImgUserAvatar = mAudioView.findViewById(R.id.img_avatar);
            bg_avatar = mAudioView.findViewById(R.id.bg_avatar);
            mConnectedLayout = mAudioView.findViewById(R.id.audio_connect_layout);
            mAudioWaitLayout = mAudioView.findViewById(R.id.audio_wait_layout);
            mAudioWaitAvatar = mAudioView.findViewById(R.id.audio_wait_avatar);
            mAudioWaitNick = mAudioView.findViewById(R.id.audio_wait_nick_tv);
            mTvUserNike = mAudioView.findViewById(R.id.tv_name);
            tv_age = mAudioView.findViewById(R.id.tv_age);
            ll_audio_notify = mAudioView.findViewById(R.id.ll_audio_notify);
            rl_audio_hint = mAudioView.findViewById(R.id.rl_audio_hint);
            ImageView img_anchor_tag = mAudioView.findViewById(R.id.img_anchor_tag);
            mTvUserCityName = mAudioView.findViewById(R.id.tv_city_name);
            TextView img_anchor_price = mAudioView.findViewById(R.id.img_anchor_price);
            mTvSign = mAudioView.findViewById(R.id.tv_user_sign);
            tv_voice_price = mAudioView.findViewById(R.id.tv_voice_price);

            mAudioWaitingView = mAudioView.findViewById(R.id.layout_audio_waiting);
            mTvAudioNotify = mAudioView.findViewById(R.id.audio_notify);
            mAudioRefuseView = mAudioWaitingView.findViewById(R.id.layout_audio_refuse_receive);
            mLlAudioHangUp = mAudioWaitingView.findViewById(R.id.ll_audio_hangup);
            mLlAudioRefuse = mAudioWaitingView.findViewById(R.id.ll_audio_refuse);
            mSvgaAudioReceive = mAudioWaitingView.findViewById(R.id.fake_video_wait_receive_svga);

            mLlAudioReceive = mAudioWaitingView.findViewById(R.id.ll_audio_receive);
            mAudioReceiveIv = mAudioWaitingView.findViewById(R.id.audio_receive_iv);
            mTvAudioTime = mAudioView.findViewById(R.id.audio_time);
            mAudioUserBottomView = mAudioView.findViewById(R.id.layout_user_bottom);
            mImgAudioUserMute = mAudioUserBottomView.findViewById(R.id.img_audio_mute);
            mImgAudioUserSpeaker = mAudioUserBottomView.findViewById(R.id.img_audio_speaker);

            mLlAudioIngHangUp = mAudioView.findViewById(R.id.ll_audioing_hangup);
            rl_top = mAudioView.findViewById(R.id.rl_top);
            iv_like_status = mAudioView.findViewById(R.id.iv_like_status);

            mAudioAnchorBottomView = mAudioView.findViewById(R.id.layout_anchor_bottom);
            mImgAudioAnchorMute = mAudioAnchorBottomView.findViewById(R.id.img_audio_anchor_mute);
            mImgAudioAnchorSpeaker = mAudioAnchorBottomView.findViewById(R.id.img_audio_anchor_speaker);

            // Each audio button shares the onClick switch. Setting mLlAudioHangUp twice only
            // replaces the same listener.
            mLlAudioHangUp.setOnClickListener(this);
            mLlAudioRefuse.setOnClickListener(this);
            mLlAudioHangUp.setOnClickListener(this);
            mLlAudioReceive.setOnClickListener(this);
            mLlAudioIngHangUp.setOnClickListener(this);
            iv_like_status.setOnClickListener(this);

            mAudioUserBottomView.findViewById(R.id.ll_audio_mute).setOnClickListener(this);
            mAudioUserBottomView.findViewById(R.id.ll_audio_speaker).setOnClickListener(this);
            mAudioAnchorBottomView.findViewById(R.id.ll_audio_anchor_mute).setOnClickListener(this);
            mAudioAnchorBottomView.findViewById(R.id.ll_audio_anchor_speaker).setOnClickListener(this);
            mAudioUserBottomView.findViewById(R.id.img_send_gift).setOnClickListener(this);
            mAudioUserBottomView.findViewById(R.id.img_recharge).setOnClickListener(this);
            Log.d("wzz-----", userType);
            // Only userType "1" sees the gift and recharge buttons in the audio bar. For other
            // users the recharge button keeps its layout default.
            if (userType.equals("1")) {
                img_anchor_tag.setVisibility(View.GONE);
                img_anchor_price.setVisibility(View.GONE);
                mAudioUserBottomView.findViewById(R.id.img_send_gift).setVisibility(View.VISIBLE);
                mAudioUserBottomView.findViewById(R.id.img_recharge).setVisibility(View.VISIBLE);
            } else {
                img_anchor_tag.setVisibility(View.GONE);
                img_anchor_price.setVisibility(View.GONE);
                mAudioUserBottomView.findViewById(R.id.img_send_gift).setVisibility(View.GONE);
            }

            SVGAParser parser = new SVGAParser(context);
            parser.parse("audio_receiver_call.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mSvgaAudioReceive.setImageDrawable(drawable);
                    mSvgaAudioReceive.startAnimation();
                }

                @Override
                public void onError() {
                    Log.i("ln", "111");
                }
            });
        }

        // These views are bound in both branches, so the chat list, barrage strip and gift
        // animations work for voice calls too.
        recordView = root.findViewById(R.id.avchat_record_layout);
        mRlMsg = root.findViewById(R.id.rl_msg);
        mLvMsg = root.findViewById(R.id.lv_msg);
        mLlSendMsg = root.findViewById(R.id.ll_send_msg);
        mEtMsg = root.findViewById(R.id.et_input_msg);
        scrollView = root.findViewById(R.id.scrollview_barrage);
        mRlBarrageView = root.findViewById(R.id.bar_view);
        ivGetGoods = root.findViewById(R.id.receiveGoods);
        videoChatAdapter = new VideoChatAdapter();
        mLvMsg.setAdapter(videoChatAdapter);
        mSvgaGiftImg = root.findViewById(R.id.svga_gift_img);
        mSvgaGiftImg.setLoops(1);
        // Touching the message list hides the keyboard and the input bar. It returns false so the
        // list still scrolls.
        mRlMsg.setOnTouchListener((v, event) -> {
            imm.hideSoftInputFromWindow(mEtMsg.getWindowToken(), 0);
            mLlSendMsg.setVisibility(View.INVISIBLE);
            return false;
        });

        // The keyboard's send action sends the text like the send button. Returning false lets the
        // editor finish its own handling.
        mEtMsg.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMixContent();
            }
            return false;
        });

        mSvgaGiftImg.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {

                mSvgaGiftImg.clearAnimation();
                mSvgaGiftImg.setImageDrawable(null);
                mSvgaGiftImg.setVisibility(View.GONE);
                if (QueueMsg.giftMsgItems.size() > 0) {
                    QueueMsg.getInstance().removeGiftMsg(QueueMsg.giftMsgItems.get(0));
                }
                GiftShowQueue.getInstance().lastSyncTaskOver("showGift");
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
    }

    public void receivedGiftAll(MsgItem item) {
        // Queues the barrage item and a "showBarrage" task. That task posts message 3, which draws
        // the item at the head of QueueMsg.msgItems.
        scrollView.setVisibility(View.VISIBLE);
        QueueMsg.msgItems.add(item);
        CallEventQueue.getInstance().addTask(() -> {
            handler.sendEmptyMessage(3);
        }, "showBarrage", false);
    }

    /**
     * Plays the host's intro clip muted, behind the waiting screen. Each completion restarts it,
     * and completion and prepare both post message 7 to draw a blurred cover image.
     */
    private void startVideo(String videoUrl) {
        userVideo.setVideoURI(Uri.parse(videoUrl));
        userVideo.setOnCompletionListener(mp -> {
            userVideo.start();
            handler.sendEmptyMessageDelayed(7, 200);
        });
        userVideo.setOnPreparedListener(mp -> {
            mp.setVolume(0, 0);
            mp.start();
            handler.sendEmptyMessageDelayed(7, 500);
        });
        // On a playback error it drops the clip and shows the camera preview instead. ivDd shows
        // only for incoming calls. Returning true marks the error as handled, so the player shows
        // no error dialog of its own.
        userVideo.setOnErrorListener((mp, what, extra) -> {
            userVideo.stopPlayback();
            rlVideo.setVisibility(View.GONE);
            manager.setVisibilityPreview(View.VISIBLE);
            if (ivDd != null) {
                if (isComing) {
                    ivDd.setVisibility(View.VISIBLE);
                } else {
                    ivDd.setVisibility(View.GONE);
                }
            }
            return true;
        });
    }

    public void onReceived(MsgItem msgItem) {
        // Adds a message only if it has a real tag and type and is addressed to this host or this
        // user. The list then scrolls to the newest row.
        if (!"msgtype_invalied".equals(msgItem.getMsgTag()) && -1 != msgItem.getItemType()
                && (msgItem.getTargetUserId().equals(hostId) || msgItem.getTargetUserId().equals(userId))) {
            videoChatAdapter.addItem(msgItem);
            if ((videoChatAdapter.getCount() > 0))
                mLvMsg.setSelection(videoChatAdapter.getCount() - 1);
        }
    }

    public void receivedGift(MsgItem msgItem) {
        // Gift playback is serialized: the item joins QueueMsg.giftMsgItems, and a "showGift" task
        // posts message 14, which plays the head item.
        QueueMsg.giftMsgItems.add(msgItem);
        GiftShowQueue.getInstance().addTask(() -> {
            handler.sendEmptyMessage(14);
        }, "showGift", false);
    }

    public void receivedVideoSuccess() {
        // Only userType "2" under the old call way reacts. It cancels the pending status check and
        // schedules the next one 70 seconds out.
        if (userType.equals("2") && !isUseNewCallWay) {
            //成功接收更新计时
            handler.removeMessages(2);
            ToastUtils.show(context, context.getString(R.string.string_charging_success));
            handler.sendEmptyMessageDelayed(2, 70 * 1000);
        }
    }

    public void receiveMsg(MsgItem msgItem) {
        onReceived(msgItem);
    }

    void onCallStateChange(CallStateEnum state) {
        // The views are bound lazily here, so everything below can assume findViews has run for
        // any video-mode state.
        if (CallStateEnum.isVideoMode(state))
            findViews();
        switch (state) {
            case OUTGOING_VIDEO_CALLING:
                isComing = false;
                showProfile();
                //主动访问
                if (type != 1 && !isDirectAccept) {
                    // An outgoing video call shows the waiting text and the hang-up bar without
                    // accept or refuse. An outgoing voice call shows the waiting panel with its
                    // hang-up button.
                    if (1 == callType) {
                        showNotify(R.string.avchat_wait_recieve);
                        setRefuseReceive(false);
                        setMiddleRoot(true);
                        setBottomRoot(true);
                    } else {
                        showAudioNotify(R.string.avchat_wait_recieve);
                        setAudioRefuseReceive(false);
                        setAudioHangup(true);
                        setAudioWaiting(true);
                        setAudio();
                    }
                } else {
                    return;
                }
                break;
            case INCOMING_VIDEO_CALLING:
                isComing = true;
                showProfile();
                //被叫
                if (type != 1 && !isDirectAccept) {
                    if (1 == callType) {
                        showNotify(R.string.avchat_video_call_request);
                        setRefuseReceive(true);
                        setMiddleRoot(true);
                        setBottomRoot(false);
                    } else {
                        showAudioNotify(R.string.avchat_voice_call_request);
                        setAudioRefuseReceive(true);
                        setAudioWaiting(true);
                        setAudioHangup(false);
                        setAudio();
                    }
                } else {
                    return;
                }
                break;
            case VIDEO_CONNECTING:
                if (1 == callType) {
                    showNotify(R.string.avchat_connecting);
                } else {
                    showAudioNotify(R.string.avchat_connecting);
                }
                //连接中，开始计时,防止用户长时间无响应事件
                handler.sendEmptyMessageDelayed(4, 20000);
                break;
            case VIDEO:
                if (1 == callType) {
                    // For video, this starts the clock and billing timers, swaps to the in-call
                    // bar, opens the chat list and hides the waiting panel, which also stops the
                    // intro clip.
                    setTime();
                    enableToggle();
                    setVideoChat();
                    setMiddleRoot(false);
                } else {
                    mTvSign.setVisibility(View.GONE);
                    rl_top.setVisibility(View.VISIBLE);
                    setAudioTime();
                    setAudioWaiting(false);
                    setAudioHangup(false);
                    // For voice, userType "2" gets the bar with only mute and speaker, and anyone
                    // else gets the one with gift and recharge.
                    if (userType.equals("2")) {
                        setAnchorBottomAudio(true);
                        setUserBottomAudio(false);
                    } else {
                        setUserBottomAudio(true);
                        setAnchorBottomAudio(false);
                    }
                }

                // Cancels the connect timeout and the scheduled message 10 and 12 codes now that
                // the call is up.
                handler.removeMessages(4);
                handler.removeMessages(10);
                handler.removeMessages(12);
                isSuccess = true;
                // Only the callee reports the connection, with status "0", under the new call way.
                if (isComing && isUseNewCallWay) {
                    synchronizeVideoRecord("0");
                }
                break;
        }
        setRoot(CallStateEnum.isVideoMode(state));
    }

    private void showProfile() {
        // hostId comes from the session account here. The requests below are sent in parallel, so
        // their replies may land in any order.
        hostId = manager.getAccount();
        if (userType.equals("1")) {
            getMoneyData("1");
        }

        // The balance query sends userId for "1" and hostId for anything else. For "2" this is the
        // other party's balance.
        if (userType.equals("2")) {
            getMoneyData("2");
        }
        getHostPriceToUser();
        if (userType.equals("2")) {
            getNoHostPrice();
        }
    }

    private void showNotify(int resid) {
        notifyTV.setText(resid);
        videoNotifyLayout.setVisibility(View.VISIBLE);
    }

    private void setRoot(boolean isVideo) {
        root.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    }

    private void setRefuseReceive(boolean isVisible) {
        refuse_receive.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setMiddleRoot(boolean isVisible) {
        // Hiding the waiting panel also stops the intro clip and brings back the camera preview.
        // The userVideo check covers voice calls, where the clip was never bound.
        middleRoot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible) {
            manager.setVisibilityPreview(View.VISIBLE);
            if (userVideo != null) {
                userVideo.stopPlayback();
                userVideo.setVisibility(View.GONE);
                videoImg.setVisibility(View.GONE);
            }
        }
    }

    private void setBottomRoot(boolean isVisible) {
        bottomRoot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showAudioNotify(int resid) {
        ll_audio_notify.setVisibility(View.VISIBLE);
        mTvAudioNotify.setText(resid);
    }

    private void setAudio() {
        mAudioView.setVisibility(View.VISIBLE);
    }

    private void setAudioRefuseReceive(boolean isVisible) {
        mAudioRefuseView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setAudioWaiting(boolean isVisible) {
        // The waiting view and the connected layout are always shown opposite each other.
        mAudioWaitingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mAudioWaitLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mConnectedLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private void setAudioHangup(boolean isVisible) {
        mLlAudioHangUp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setUserBottomAudio(boolean isVisible) {
        mAudioUserBottomView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setAnchorBottomAudio(boolean isVisible) {
        mAudioAnchorBottomView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setVideoChat() {
        mRlMsg.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void setTime() {
        time.setVisibility(View.VISIBLE);
        manager.setVisibilityPreview(View.VISIBLE);
        time.setText("00:00");
        handler.sendEmptyMessage(1);
        mIsConnected = true;
        // Under the old call way, userType "2" schedules the first status poll at 30 seconds,
        // unless one is already pending.
        if (userType.equals("2") && !handler.hasMessages(2) && !isUseNewCallWay) {
            //30s后检查通话状态
            handler.sendEmptyMessageDelayed(2, 30 * 1000);
        }

        // During video calls, userType "2" takes a snapshot of itself every 40 seconds through
        // message 5.
        if (userType.equals("2") && callType == 1) {
            handler.sendEmptyMessageDelayed(5, 40 * 1000);
        }

        // Message 11 hides the in-call hint texts after 15 seconds.
        handler.sendEmptyMessageDelayed(11, 15 * 1000);
        // Counts a connected call in the analytics log only when the saved wait-video switch is
        // "2".
        if ("2".equals(UserSPManager.getVlaueByKey("is_open_wait_video"))) {
            AddLogUtil.addUp(context, "auto_video_successful_pv", "auto_video_successful_uv");
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAudioTime() {
        mTvAudioTime.setVisibility(View.VISIBLE);
        mTvAudioTime.setText("00:00");
        handler.sendEmptyMessage(1);
        if (userType.equals("2") && !handler.hasMessages(2) && !isUseNewCallWay) {
            //30s后检查通话状态
            handler.sendEmptyMessageDelayed(2, 30 * 1000);
        }
    }

    private void enableToggle() {
        bottomRoot2.setVisibility(View.VISIBLE);
        bottomRoot.setVisibility(View.GONE);
        // Applies a camera close chosen on the waiting screen, where that button only flips
        // isClose.
        if (isClose) {
            listener.closeCamera();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hanging up while waiting: the new way reports status "3" and ends the call locally,
            // and the old way cancels the server order with reason "1". Either way the host is
            // notified with the chat id, or an empty string when there is no chat data.
            case R.id.avchat_video_logout:
                if (isUseNewCallWay) {
                    synchronizeVideoRecord("3");
                    newHangUp(true);
                } else {
                    hangUp(true, "1");
                }
                wangIM.sendCustomNotificationMessage(hostId, userId, manager.getAvChatData() == null ? "" : String.valueOf(manager.getAvChatData().getChatId()));
                break;
            case R.id.avchat_video_logout1: {
                // The in-call hang-up asks for confirmation first. The old way sends reason "5".
                AlertMsgDialog.showDialog(context, context.getString(R.string.string_hint_title), context.getString(R.string.string_hangup_sure), context.getString(R.string.string_personal_sure)
                        , new AlertMsgDialog.CallBack() {
                            @Override
                            public void onConfirm() {
                                if (isUseNewCallWay) {
                                    newHangUp(true);
                                } else {
                                    hangUp(true, "5");
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            }
            case R.id.fake_video_wait_receive_svga: {
                // Accepting goes through receiveVideo's balance check. If the call has not
                // connected 15 seconds later, it is refused. hangUp's
                // removeCallbacksAndMessages(null) drops this pending runnable too.
                receiveVideo();
                handler.postDelayed(() -> {
                    if (!mIsConnected) {
                        isHangup = true;
                        if ("1".equals(userType)) {
                            stopVideo("3");
                        }
                        listener.onRefuse();
                    }
                }, 15 * 1000);
                // Replaces the animated accept button with a disabled static one so it cannot be
                // tapped twice.
                receiveTV.setEnabled(false);
                receiveIv.setVisibility(View.GONE);
                receiveTV.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ll_audio_refuse:
            case R.id.fake_video_refuse_tv:
                // Refusing marks the call as hung up. Only userType "1" reports the cancel, with
                // reason "3", before the listener ends the call.
                isHangup = true;
                if ("1".equals(userType)) {
                    stopVideo("3");
                }
                listener.onRefuse();
                break;
            case R.id.avchat_close_camera:
                if (isClose) {
                    ivCloseOrOpen.setImageResource(R.mipmap.btn_close_video);
                    tvCloseOrOpen.setText(context.getString(R.string.avchat_close_camera));
                    isClose = false;
                } else {
                    ivCloseOrOpen.setImageResource(R.mipmap.btn_open_video);
                    tvCloseOrOpen.setText(context.getString(R.string.avchat_open_camera));
                    isClose = true;
                }
                break;
            case R.id.send_btn:
                sendMixContent();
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
            // The gift dialog is built once and reused. It needs the host profile, so a tap before
            // getHostPriceToUser returns only shows an error toast.
            case R.id.iv_getGoods:
            case R.id.img_send_gift:
                payType = "3";//购买虚拟物品
                if (giftDialog == null) {
                    if (user == null) {
                        ToastUtils.show(context, context.getString(R.string.string_get_info_error));
                        break;
                    }
                    Map<String, String> hostMap = new WeakHashMap<>();
                    hostMap.put("anchorId", hostId);
                    hostMap.put("apiId", "8139");
                    hostMap.put("nick", user.getNick());
                    hostMap.put("avatarUrl", user.getAvatarUrl());
                    giftDialog = new GiftDialog(context, null, hostMap, new GiftDialog.GiftsListener() {
                        @Override
                        public void giftsSuccessListener(GoodsToHostModel model) {
                            // A bought gift lowers the local balance by its amount, keeps the
                            // recharge dialog in step, and queues the same gift animation that
                            // received gifts use.
                            countMoney -= Integer.parseInt(model.getAmount());
                            if (rechargeDialog != null) {
                                rechargeDialog.setMoney(countMoney);
                            }
                            MsgItem msgItem = new MsgItem();
                            msgItem.setEffectUrl(model.getEffectUrl());
                            msgItem.setPicUrl(model.getGoodsIconUrl());
                            QueueMsg.giftMsgItems.add(msgItem);
                            GiftShowQueue.getInstance().addTask(() -> {
                                handler.sendEmptyMessage(14);
                            }, "showGift", false);
                        }

                        @Override
                        public void showBecomeMemberView() {

                        }
                    }).setIvGetGoods(ivGetGoods, mSvgaGiftImg);
                }
                if (user != null) {
                    // The chat type is "2" when the host's imCode is "N" and "1" otherwise.
                    giftDialog.setChatType(user.getImCode().equals("N") ? "2" : "1");
                }
                if (1 == callType) giftDialog.setEventType("qt010");
                else giftDialog.setEventType("qt013");
                // The same button opens the dialog or closes it if it is open.
                if (giftDialog.getDialog().isShowing()) giftDialog.getDialog().dismiss();
                else giftDialog.getDialog().show();


                break;
            case R.id.ll_become_vip:
                payType = "1";//成为VIP
                // If the product list has not loaded yet, getVipData("1") fetches it and shows the
                // dialog itself, so this tap does nothing more.
                if (rechargeListModelNewList == null || rechargeListModelNewList.size() == 0) {
                    getVipData("1");
                    break;
                } else {
                    if (1 == callType) subscribeDialog.setEventType("qt007-2");
                    else subscribeDialog.setEventType("qt015-2");
                }
                subscribeDialog.isFreeVideoCall(freeVideoCount > 0, hostId);
                subscribeDialog.showSubscribeVip(context);
                break;

            case R.id.ll_recharge:
            case R.id.img_recharge:
                payType = "2";//金币充值
                if (rechargeDialog == null) {
                    // The dialog is created with the current balance only the first time. Later
                    // balance changes reach it through setMoney.
                    rechargeDialog = new RechargeDialog(context, countMoney);
                }

                if (1 == callType) rechargeDialog.setEventType("qt011");
                else rechargeDialog.setEventType("qt014");
                rechargeDialog.showDialog();
                break;
            case R.id.ll_audioing_hangup:
                hangUp(true, "5");
                break;
            // These ids are not bound in findViews, so their taps come from dialogs that received
            // this object as their listener. tv_ok also saves the current time as the
            // do-not-disturb start.
            case R.id.tv_ok:
                isHangup = true;
                listener.onRefuse();
                UserSPManager.saveLongVlaueByKey("doNotDisturbTime", System.currentTimeMillis());
                break;
            case R.id.tv_no:
                isHangup = true;
                listener.onRefuse();
                break;
            case R.id.ll_audio_hangup:
                if (isUseNewCallWay) {
                    synchronizeVideoRecord("3");
                    newHangUp(true);
                } else {
                    hangUp(true, "1");
                }
                break;
            case R.id.ll_audio_mute:
                // isMute is shared by the user and anchor mute buttons. Only one bar is visible at
                // a time, so the icon matches the toggle sent to the listener.
                listener.toggleMute();
                if (isMute) {
                    mImgAudioUserMute.setImageResource(R.mipmap.btn_yonghu_jingyin_n_user_voice);
                    isMute = false;
                } else {
                    mImgAudioUserMute.setImageResource(R.mipmap.btn_yonghu_jingyin_h);
                    isMute = true;
                }
                break;
            case R.id.ll_audio_anchor_mute:
                listener.toggleMute();
                if (isMute) {
                    mImgAudioAnchorMute.setImageResource(R.mipmap.btn_yonghu_jingyin_n_user_voice);
                    isMute = false;
                } else {
                    mImgAudioAnchorMute.setImageResource(R.mipmap.btn_yonghu_jingyin_h);
                    isMute = true;
                }
                break;
            case R.id.ll_audio_speaker:
                listener.toggleSpeaker();
                if (isSpeaker) {
                    mImgAudioUserSpeaker.setImageResource(R.mipmap.btn_zhubo_mianti_n);
                    isSpeaker = false;
                } else {
                    mImgAudioUserSpeaker.setImageResource(R.mipmap.btn_zhubo_mianti_h);
                    isSpeaker = true;
                }
                break;
            case R.id.ll_audio_anchor_speaker:
                listener.toggleSpeaker();
                if (isSpeaker) {
                    mImgAudioAnchorSpeaker.setImageResource(R.mipmap.btn_zhubo_mianti_n);
                    isSpeaker = false;
                } else {
                    mImgAudioAnchorSpeaker.setImageResource(R.mipmap.btn_zhubo_mianti_h);
                    isSpeaker = true;
                }
                break;
            case R.id.tv_report:
                // Takes snapshots of both parties. The report flow continues through onShoot.
                AVChatManager.getInstance().takeSnapshot(userId);
                AVChatManager.getInstance().takeSnapshot(hostId);

                break;
            case R.id.ll_video_open:
                // Unlike the waiting-screen button, this toggle also calls listener.closeCamera on
                // every tap.
                if (isClose) {
                    closeCamera.setImageResource(R.mipmap.btn_video_open);
                    mTvVideoClose.setText(context.getString(R.string.string_camare_open));
                    isClose = false;
                } else {
                    closeCamera.setImageResource(R.mipmap.btn_video_close);
                    mTvVideoClose.setText(context.getString(R.string.string_camare_close));
                    isClose = true;
                }
                listener.closeCamera();
                break;
            case R.id.ll_mac_open:
                listener.toggleMute();
                if (isCloseMac) {
                    mTvMuteClose.setText(context.getString(R.string.string_mac_opne));
                    videoMute.setImageResource(R.mipmap.btn_mac_open);
                    isCloseMac = false;
                } else {
                    mTvMuteClose.setText(context.getString(R.string.string_mac_close));
                    videoMute.setImageResource(R.mipmap.btn_mac_close);
                    isCloseMac = true;
                }
                break;
            case R.id.avchat_video_layout:
                imm.hideSoftInputFromWindow(mEtMsg.getWindowToken(), 0);
                mLlSendMsg.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_audio_receive: {
                // Voice accept swaps in a disabled static button, then runs the same balance
                // check. There is no 15-second timeout here.
                mSvgaAudioReceive.setVisibility(View.GONE);
                mAudioReceiveIv.setEnabled(false);
                mAudioReceiveIv.setVisibility(View.VISIBLE);
                receiveVideo();
                break;
            }
            case R.id.ll_change_video:
                listener.switchCamera();
                if (cameraIsFront) {
                    mTvSwitchCamera.setText(context.getString(R.string.string_camare_behind));
                    mImgSwitchCamera.setImageResource(R.mipmap.btn_camera_behind);
                    cameraIsFront = false;
                } else {
                    mTvSwitchCamera.setText(context.getString(R.string.string_camare_front));
                    mImgSwitchCamera.setImageResource(R.mipmap.btn_camera_front);
                    cameraIsFront = true;
                }
                break;
            case R.id.tv_cancel:
                mReportView.setVisibility(View.GONE);
                break;
            case R.id.tv_sure:
                try {
                    // Uploads the screenshot that onShoot captured, Base64-encoded with its file
                    // extension. Any failure, including a missing screenshot, is only printed.
                    report(FileUtil.encodeBase64File(videoOnScreenShot.getFile()), FileUtil.filePostfix(videoOnScreenShot.getFile()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_success_sure:
                mSuccessDialog.dismiss();
                break;
            case R.id.tv_user_close:
                // Asks the listener to hide or show the other side's camera, and flips the label
                // between its two states.
                if (isCloseUser) {
                    isCloseUser = false;
                    tv_user_close.setText("关闭用户摄像头");
                } else {
                    isCloseUser = true;
                    tv_user_close.setText("打开用户摄像头");
                }
                listener.closeUserCamera(isCloseUser);
                break;
            case R.id.iv_like_status:
                // An attention status of "0" means followed, so the tap unfollows. Any other value
                // follows. Both requests update user and the icon on success.
                if ("0".equals(user.getAttentionStatus())) {
                    //已关注
                    cancelAttention();
                } else {
                    //未关注
                    aboutAttention();
                }
                break;
            default:
                break;
        }
    }

    private void receiveVideo() {
        // A call can be accepted with free minutes left or a balance of at least one minute's
        // price. With hostPrice 3000, a balance of 2000 and no free minutes, userType "1" sees the
        // recharge dialog, while others get a notice that refuses the call when confirmed.
        if (countMoney < hostPrice && freeVideoCount <= 0) {
            if ("1".equals(userType)) {
                payType = "2";//金币充值
                if (rechargeDialog == null) rechargeDialog = new RechargeDialog(context, countMoney);
                if (1 == callType) rechargeDialog.setEventType("qt007-1");
                else rechargeDialog.setEventType("qt015-1");
                rechargeDialog.showDialog();
            } else {
                AlertMsgDialog.showDialog(context, context.getString(R.string.string_hint_title), context.getString(R.string.string_user_balance_not_enough),
                        context.getString(R.string.string_personal_sure), new AlertMsgDialog.CallBack() {
                            @Override
                            public void onConfirm() {
                                listener.onRefuse();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        } else {
            listener.onReceive();
        }
    }

    public void getVipData(String type) {
        // The loading dialog is created only once and then kept. Each reply path dismisses it.
        if (lp == null) lp = LoadingProgressDialog.show(context);
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        map.put("productType", "2");
        map.put("retPayssionPmId", "1");
        String vipPromoter = UserSPManager.getVlaueByKey("vipPromoter");
        // The product batch is "B" when the saved VIP promoter is "extra" and "A" otherwise.
        map.put("batch", "extra".equals(vipPromoter) ? "B" : "A");
        OKManager.getInstance().sendStringByPostMethod(context, map,
                "/trade/api/v1/2009", new OKManager.Func4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (lp != null) {
                            lp.dismiss();
                        }
                        try {
                            String retCode = jsonObject.optString("retCode");
                            if ("0".equals(retCode)) {
                                JSONObject object = new JSONObject(jsonObject.optString("body"));
                                String isVip = object.getString("isVip");
                                //是Vip用户
                                if ("true".equals(isVip)) {
                                    // A VIP before connecting retries the accept. A VIP during a
                                    // call gets the VIP entry hidden and the recharge and gift
                                    // buttons shown. The saved status and the mask are updated
                                    // either way.
                                    if (!isSuccess) {
                                        receiveVideo();
                                    } else {
                                        if (mLlBecomeVip != null) {
                                            mLlBecomeVip.setVisibility(View.INVISIBLE);
                                            mLlRecharge.setVisibility(View.VISIBLE);
                                            bottomRoot2.findViewById(R.id.iv_getGoods).setVisibility(View.VISIBLE);
                                        }
                                    }
                                    UserSPManager.saveVlaueByKey("isVip", "1");
                                    listener.showMaskView(false);
                                } else {
                                    UserSPManager.saveVlaueByKey("isVip", "0");
                                }
                                // Only types "1" and "3" load products and show the subscription
                                // dialog. Type "2", sent by message 15, only refreshes the saved
                                // VIP status.
                                if ("1".equals(type) || "3".equals(type)) {
                                    Gson gson = new GsonBuilder().create();
                                    Type listType = new TypeToken<List<RechargeNewListModel>>() {
                                    }.getType();
                                    rechargeListModelNewList = gson.fromJson(object.getString("productsList"), listType);

                                    if (subscribeDialog == null) {
                                        // Type "3" always uses event "qt015-4" and turns off the
                                        // free-call option. Other types pick the event by call
                                        // type and offer free calls while freeVideoCount is above
                                        // 0.
                                        if ("3".equals(type)) {
                                            subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList,
                                                    context, "1", "qt015-4");
                                            subscribeDialog.isFreeVideoCall(false, hostId);
                                        } else {
                                            if (1 == callType) {
                                                subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList,
                                                        context, "1", "qt007-2");
                                            } else {
                                                subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList,
                                                        context, "1", "qt015-2");
                                            }
                                            subscribeDialog.isFreeVideoCall(freeVideoCount > 0, hostId);
                                        }
                                        subscribeDialog.showSubscribeVip(context);
                                    } else {
                                        if ("3".equals(type)) {
                                            subscribeDialog.setEventType("qt015-4");
                                            subscribeDialog.isFreeVideoCall(false, hostId);
                                        } else {
                                            if (1 == callType) {
                                                subscribeDialog.setEventType("qt007-2");
                                            } else {
                                                subscribeDialog.setEventType("qt015-2");
                                            }
                                            subscribeDialog.isFreeVideoCall(freeVideoCount > 0, hostId);
                                        }
                                        subscribeDialog.showSubscribeVip(context);
                                    }
                                }
                            } else {
                                ToastUtils.show(context, jsonObject.optString("retMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(context, e.toString());
                        }

                    }

                    @Override
                    public void onFailure(String e) {
                        ToastUtils.show(context, e);
                        if (lp != null) {
                            lp.dismiss();
                        }



                    }

                    @Override
                    public void onFinish() {
                        if (lp != null) {
                            lp.dismiss();
                        }
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onShoot(String mVideoChatID) {
        // The screenshot helper is created on first use with the report overlay's views and kept
        // for later reports.
        if (videoOnScreenShot == null)
            videoOnScreenShot = new VideoOnScreenShot(context, parentView, mReportView, mLlReportView, mRlScreenView);
        videoOnScreenShot.myShot(mVideoChatID);
    }

    private void sendMixContent() {
        // Blank input, or no host profile yet, sends nothing.
        if (StringUtils.isEmpty(mEtMsg.getText().toString().trim()) || (null == user)) return;

        String content = mEtMsg.getText().toString().trim();
        Log.d("mdd", "content = " + content);
        Map<String, String> params = new WeakHashMap<>();
        params.put("type", "mixed_message");
        params.put("isBigFace", "false");
        params.put("language", systemLanguage);
        // Text that verificationWord flags is rejected with a toast and never reaches the server.
        if (Utils.verificationWord(content)) {
            ToastUtils.show(context,
                    context.getString(R.string.t_privatechat_message_error));
            return;
        }
        messageCharging(content, hostId);
    }

    private void messageCharging(String msgBody, String toUserId) {
        // The server checks and charges for the message first. On success, the IM message carries
        // the content from the server's reply, not the raw input, and the input field is cleared.
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8059");
        map.put("toUserId", toUserId);
        map.put("content", msgBody);
        OKManager.getInstance().sendStringByPostMethod(context, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // The reply nests "result" and "body" as JSON strings, so each is parsed
                    // again. A parse failure is only printed and leaves the input as it was.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                    if (jsonObject1.getInt("retCode") == 0) {
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("body"));
                        Log.d("mdd", "content = " + jsonObject2.getString("content"));
                        wangIM.sendTextMsg(new JSONObject(jsonObject.getString("body")).getString("content"),
                                null, toUserId);
                        mEtMsg.setText("");
                    } else {
                        ToastUtils.show(context,
                                new JSONObject(jsonObject.getString("result")).getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //费用汇总及上传
    private void sendVoid() {
        // Runs on the first connected tick under the old call way. It creates the server-side
        // order for this call and stores the reply as feesModel. A missing order or a non-zero
        // retCode ends the call through getVoidErroe.
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8052");
        map.put("toUserId", hostId);
        // Voice calls add call_type "C". A saved recordId links the order to the call record.
        if (2 == callType) {
            map.put("call_type", "C");
        }
        if (!StringUtil.isEmpty(UserSPManager.getVlaueByKey("recordId"))) {
            map.put("recordId", UserSPManager.getVlaueByKey("recordId"));
        }
        okmanager.sendStringByPostMethod(context, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String retCode = new JSONObject(jsonObject.getString("result")).getString("retCode");
                    Gson gson = new GsonBuilder().create();
                    Type listType = new TypeToken<FeesModel>() {
                    }.getType();
                    if (retCode.equals("0")) {
                        feesModel = gson.fromJson(jsonObject.getString("body"), listType);
                        if (feesModel == null) {
                            getVoidErroe("视频订单未找到，请再试一次~");
                            return;
                        } else {
                            if ("1".equals(feesModel.getType())) {
                                chargingSuccess();
                            } else {
                                chargingSuccess();
                            }
                        }

                    } else {
                        getVoidErroe(new JSONObject(jsonObject.getString("result")).getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getVoidErroe("视频订单未找到，请再试一次~");
                }
            }

            @Override
            public void onFailure(String e) {
                getVoidErroe("视频订单未找到，请再试一次~");
            }

            @Override
            public void onFinish() {
                getVoidErroe("视频订单未找到，请再试一次~");
            }
        });
    }

    private void getVoidErroe(String message) {
        // Shows the reason, then ends the call with hang-up reason "6".
        ToastUtils.show(context, message);
        hangUp(true, "6");
    }

    //费用汇总及上传
    private void feesToOne() {
        // The per-minute charge under the old call way. It sends the four order ids stored by
        // sendVoid, and a non-zero retCode or a parse error ends the call through hangupAgain.
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8051");
        map.put("userOrderId", feesModel.getUserOrderId());
        map.put("brokerOrderId", feesModel.getBrokerOrderId());
        map.put("officialOrderId", feesModel.getOfficialOrderId());
        map.put("toUserId", hostId);
        map.put("anchorOrderId", feesModel.getAnchorOrderId());
        if (2 == callType) {
            map.put("call_type", "C");
        }
        okmanager.sendStringByPostMethod(context, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String retCode = new JSONObject(jsonObject.getString("result")).getString("retCode");
                    if (retCode.equals("0")) {
                        chargingSuccess();
                    } else {
                        hangupAgain(new JSONObject(jsonObject.getString("result")).getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hangupAgain("");
                }
            }

            @Override
            public void onFailure(String e) {
                hangupAgain("");
            }

            @Override
            public void onFinish() {
                hangupAgain("");
            }
        });
    }


    private void chargingSuccess() {
        // The post-decrement tests the old count, so free minutes are used before coins. With no
        // free minutes, hostPrice 3000 and a balance of 9000, spendMoney grows by 30 and the
        // balance drops to 6000.
        if (freeVideoCount-- > 0) {
            spendMoney += 0;
        } else {
            spendMoney += hostPrice / 100;
            countMoney -= hostPrice;
            // 余额不大于0时,直接退出
            if (isUseNewCallWay && countMoney <= 0) {
                if (!isGetVoid) {
                    isDeduction = false;
                    UserSPManager.saveVideoCallInfo("VIDEO_CALL_DATA", new WeakHashMap<String, String>());
                }
                ToastUtils.show(context, "余额不足，请充值!");
                newHangUp(true);
                return;
            }
            if (null != giftDialog) {
                giftDialog.setMoney(countMoney);
            }
            if (null != rechargeDialog) {
                rechargeDialog.setMoney(countMoney);
            }
        }
        isDeduction = true;
        isReceiveForUser = true;
        // The low-balance prompt shows once per call (isShowDialog), after at least one paid
        // minute, when the balance covers one minute or less. At hostPrice 3000, a balance of 3000
        // gives 3000 / 3000 = 1 and shows it, and 6000 gives 2 and does not.
        if (hostPrice != 0 && spendMoney > 0 && (countMoney / hostPrice == 1 || countMoney / hostPrice == 0)
                && !context.isFinishing() && !isShowDialog) {
            AlertMsgDialog.showDialog(context, context.getString(R.string.string_hint_title), context.getString(R.string.string_balance_not_enough1),
                    context.getString(R.string.string_personal_sure), new AlertMsgDialog.CallBack() {
                        @Override
                        public void onConfirm() {
                            payType = "2";
                            if (rechargeDialog != null) {
                                if (1 == callType) rechargeDialog.setEventType("qt009");
                                else rechargeDialog.setEventType("qt012");
                                rechargeDialog.showDialog();
                            } else {
                                // With no recharge dialog yet, it opens the recharge screen for a
                                // result with request code 1001.
                                Intent intent = new Intent(context, RechargeActivity.class);
                                if (1 == callType) intent.putExtra("eventType", "qt009");
                                else intent.putExtra("eventType", "qt012");
                                context.startActivityForResult(intent, 1001);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            isShowDialog = true;
        }
        if (1 == callType)
            tvPrice.setText(new StringBuffer(context.getString(R.string.string_unit)).append(spendMoney));
        Log.d("mdd", "spendMoney = " + spendMoney);
    }

    /**
     * Makes the low-balance prompt in chargingSuccess show only once per instance.
     */
    private boolean isShowDialog;


    private void videoDownTime() {
        String isVip = UserSPManager.getVlaueByKey("isVip");
        // The first call, when the bar is not yet showing, fills it from 0 to full in 800 ms, then
        // fades in the seconds label and hint. For a userType "1" non-VIP it also shows the VIP
        // entry unless isShow is set. Later calls only set the bar to the milliseconds left.
        if (!mPbVideoDownTime.isShown()) {
            mTvVideoDownTime.setBackgroundResource(R.mipmap.icon_video_down_high);
            mPbVideoDownTime.setProgressDrawable(context.getDrawable(R.drawable.video_down_time_high_progress_style));
            mPbVideoDownTime.setVisibility(View.VISIBLE);

            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, videoDownTime).setDuration(800);
            valueAnimator.addUpdateListener(animation -> {
                Integer position = (Integer) animation.getAnimatedValue();
                Log.d("mdd", "position----------" + position);
                mPbVideoDownTime.setProgress(position);
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    mTvVideoDownTime.setVisibility(View.VISIBLE);
                    mTvVideoDownTimeHint.setVisibility(View.VISIBLE);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTvVideoDownTime, "alpha", 0, 1);
                    objectAnimator.setDuration(300);
                    objectAnimator.start();

                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mTvVideoDownTimeHint, "alpha", 0, 1);
                    objectAnimator1.setDuration(300);
                    objectAnimator1.start();

                    if (!"1".equals(isVip) && "1".equals(userType)) {
                        if (!isShow) {
                            mLlBecomeVip.setVisibility(View.VISIBLE);
                        } else {
                            mLlBecomeVip.setVisibility(View.INVISIBLE);
                        }
                        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(mLlBecomeVip, "alpha", 0, 1);
                        objectAnimator11.setDuration(300);
                        objectAnimator11.start();
                    }
                }
            });
            valueAnimator.start();
        } else {
            mPbVideoDownTime.setProgress(videoLastMinuteTime);
        }

        // The hint always states the full countdown length (30000 → "30s"). The recharge link is
        // shown only to VIP userType "1".
        if ("1".equals(userType)) {
            if ("1".equals(isVip)) {
                mTvVideoDownTimeHint.setText(new SpannableStringBuilder().append("剩下的聊天时间是 " +
                        (videoDownTime / 1000) + "s\n").append(Html.fromHtml("<font color='#FFCD00'>请充值，增加聊天时间。</font>")));
                mTvRecharge.setVisibility(View.VISIBLE);
            } else {
                mTvVideoDownTimeHint.setText(new SpannableStringBuilder().append("剩下的聊天时间是 " +
                        (videoDownTime / 1000) + "s\n").append(Html.fromHtml("<font color='#FFCD00'>加入VIP可以增加免费聊天时间。</font>")));
            }
        } else {
            mTvVideoDownTimeHint.setText(new SpannableStringBuilder().append(Html.fromHtml("<font color='#FFCD00'>" +
                    "聊天将在" + videoDownTime / 1000 + "s, 请提醒他充值金币并继续通话。</font>")));
        }

        // Switches to the low style once half or less of the countdown remains. With videoDownTime
        // 30000, that happens when 15 seconds or fewer are left.
        if (videoLastMinuteTime / 1000 <= videoDownTime / 1000 / 2) {
            mTvVideoDownTime.setBackgroundResource(R.mipmap.icon_video_down_low);
            mPbVideoDownTime.setProgressDrawable(context.getDrawable(R.drawable.video_down_time_low_progress_style));
        }
        mTvVideoDownTime.setText(String.valueOf(videoLastMinuteTime / 1000));


        // Moves the seconds label along the bar. The offset is (screen width − 2 × 15dp) ×
        // remaining / total, plus 15dp, minus 10dp, so with half left the label sits about
        // mid-bar. This only changes the params object; no new layout pass is requested here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvVideoDownTime.getLayoutParams();
        layoutParams.leftMargin = (int) ((AppRunData.getScreenWidth() -
                UIUtils.dip2px(15) * 2) * 1.0 * videoLastMinuteTime / videoDownTime + UIUtils.dip2px(15) - UIUtils.dip2px(10));
    }

    //第二挂断原因
    private void hangupAgain(String message) {
        // Unlike getVoidErroe, it also clears every pending Handler message before hanging up with
        // reason "6".
        ToastUtils.show(context, message);
        handler.removeCallbacksAndMessages(null);
        hangUp(true, "6");
    }

    //挂断（取消交易）
    public void hangUp(boolean isHungUp, String SearchType) {
        // Removing every message and posted runnable stops the clock, billing, polls and timeouts
        // before the call ends. Only userType "1" reports the reason to the server, and stopVideo
        // does nothing under the new way.
        handler.removeCallbacksAndMessages(null);
        if (userType.equals("1")) {
            stopVideo(SearchType);
        }
        listener.onHangUp();
    }

    //新的挂断
    public void newHangUp(boolean isHungUp) {
        // Sets isHangup so later ticks skip charging. The listener is called only when isHungUp is
        // true.
        handler.removeCallbacksAndMessages(null);
        isHangup = true;
        if (isHungUp) {
            listener.onHangUp();
        }
    }

    void showRecordView(boolean isPlaying, boolean isRecording) {
        // Only the playing flag affects the record indicator.
        if (isPlaying) {
            recordView.setVisibility(View.VISIBLE);
        } else {
            recordView.setVisibility(View.INVISIBLE);
        }
    }

    void onAudioToVideo(boolean isAudio, boolean isPlaying, boolean isRecording) {
        showRecordView(isPlaying, isRecording);
    }

    /**
     * ***************************************** 摄像头控制 ********************************************
     */

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void toggleOn(View v) {
        // Toggle-widget events go through the same click switch as ordinary taps.
        onClick(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void toggleOff(View v) {
        onClick(v);
    }

    @Override
    public void toggleDisable(View v) {
    }


    void closeSession(int state) {
        // Disables the call buttons of the current mode so taps during teardown do nothing. Before
        // findViews has run, nothing is bound, so nothing is disabled.
        if (init) {
            if (1 == callType) {
                receiveTV.setEnabled(false);
                refuseIv.setEnabled(false);
                hangUpImg.setEnabled(false);
                mImgHangUp.setEnabled(false);
            } else {
                mLlAudioIngHangUp.setEnabled(false);
                mLlAudioReceive.setEnabled(false);
                mLlAudioRefuse.setEnabled(false);
                mLlAudioHangUp.setEnabled(false);
            }
        }

    }

    //挂断、拒绝，取消交易
    public void stopVideo(String hangUpType) {
        // Under the new call way, hang-ups are handled by synchronizeVideoRecord and newHangUp, so
        // nothing is sent. Otherwise the reason code goes in newHangUpType with an empty
        // hangUpType, and the reply is ignored.
        if (isUseNewCallWay) return;
        Map<String, String> params = new WeakHashMap<String, String>();
        params.put("apiId", "8053");
        params.put("toUserId", hostId);
        if (!StringUtil.isEmpty(UserSPManager.getVlaueByKey("recordId")))
            params.put("recordId", UserSPManager.getVlaueByKey("recordId"));
        params.put("hangUpType", "");
        params.put("newHangUpType", hangUpType);
        okmanager.sendStringByPostMethod(context, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {

            }

            @Override
            public void onFailure(String e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void synchronizeVideoRecord(String status) {
        //同步通话状态
        Map<String, String> params = new WeakHashMap<>();
        params.put("toUserId", hostId);
        params.put("status", status);
        if (manager.getAvChatData() != null) {
            params.put("channelId", String.valueOf(manager.getAvChatData().getChatId()));
        }
        okmanager.sendStringByPostMethod(context, params, "/api/v2/video/call/start", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {

            }

            @Override
            public void onFailure(String e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void findVideoStatus() {
        // A status poll. While the server says the call is still going, the next poll is scheduled
        // 60 seconds out through message 2. Otherwise, or if the request fails, the call ends with
        // reason "10" and an error toast.
        Map<String, String> params = new HashMap<String, String>();
        params.put("toUserId", hostId);

        okmanager.sendStringByPostMethod(context, params, "/user/api/v1/1045",
                new OKManager.Func4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String retCode = jsonObject.optString("retCode");
                        if ("0".equals(retCode)) {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(jsonObject.optString("body"));
                            if (object.getString("isCalling").equals("true")) {
                                handler.sendEmptyMessageDelayed(2, 60 * 1000);
                            } else {
                                hangUp(true, "10");
                                ToastUtils.show(context, context.getString(R.string.string_order_have_error));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        hangUp(true, "10");
                        ToastUtils.show(context, context.getString(R.string.string_order_have_error));
                    }

                    @Override
                    public void onFinish() {
                        hangUp(true, "10");
                        ToastUtils.show(context, context.getString(R.string.string_order_have_error));
                    }
                });
    }

    //金币数量
    private void getMoneyData(String type) {
        // Fetches a balance: the user's own for type "1" and the host's otherwise. It also sets
        // the free-minute count.
        Map<String, String> params = new WeakHashMap<String, String>();
        params.put("apiId", "8005");
        if ("1".equals(type)) {
            params.put("toUserId", userId);
        } else {
            params.put("toUserId", hostId);
        }
        okmanager.sendStringByPostMethod(context, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                JSONObject object;
                try {
                    object = new JSONObject(jsonObject.getString("result"));
                    if (object.optString("retCode").equals("0")) {
                        JSONObject object1 = new JSONObject(jsonObject.getString("body"));
                        countMoney = object1.getInt("gold_number");
                        freeVideoCount = object1.getInt("freeCount");
                        isHaveFreeVideo = freeVideoCount > 0 ? true : false;
                        if (isUseNewCallWay) {
                            // Under the new way, the local charges are not yet in the fetched
                            // balance, so they are subtracted: spendMoney 30 takes 3000 off.
                            countMoney -= spendMoney * 100;
                        }
                        // A balance covering more than one minute (with hostPrice 3000, anything
                        // from 6000 up) resets the countdown to its not-started value.
                        if (hostPrice != 0 && countMoney / hostPrice > 1) {
                            videoLastMinuteTime = 59 * 1000;
                        }

                        // Only the user's own balance updates the recharge and gift dialogs.
                        if ("1".equals(type)) {
                            if (rechargeDialog == null) {
                                rechargeDialog = new RechargeDialog(context, countMoney);
                            } else {
                                rechargeDialog.setMoney(countMoney);
                            }
                            if (giftDialog != null) {
                                giftDialog.setMoney(countMoney);
                            }
                        }
                    } else {
                        ToastUtils.show(context, object.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String e) {


            }

            @Override
            public void onFinish() {
            }

        });


    }

    private void getHostPriceToUser() {
        // Loads the host profile into user. It then hides the intro clip for type 1, plays it for
        // userType "1", or shows the fallback, and fills the profile views.
        Map<String, String> params = new WeakHashMap<String, String>();
        params.put("toUserId", hostId);
        params.put("apiId", "18006");
        okmanager.sendStringByPostMethod(context, params, new OKManager.Func4() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject jsonObject) {
                JSONObject object;
                try {
                    object = new JSONObject(jsonObject.getString("result"));
                    if (object.optString("retCode").equals("0")) {
                        Gson gson = new GsonBuilder().create();
                        Type listType = new TypeToken<HostInfoModel>() {
                        }.getType();
                        user = gson.fromJson(jsonObject.getString("body"), listType);

                        if (1 == type) {
                            if (userVideo != null) {
                                rlVideo.setVisibility(View.GONE);
                                ivDd.setVisibility(View.GONE);
                                manager.setVisibilityPreview(View.VISIBLE);
                            }
                        } else {
                            if ("1".equals(userType)) {
                                getUserVideoToPlay();
                            } else {
                                videoIsNullShowView();
                            }
                        }
                        setUserInfoView();
                    } else {
                        ToastUtils.show(context, context.getString(R.string.string_get_info_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String e) {
                ToastUtils.show(context, context.getString(R.string.string_get_info_error));
            }

            @Override
            public void onFinish() {
                ToastUtils.show(context, context.getString(R.string.string_get_info_error));
            }
        });
    }

    private void getUserVideoToPlay() {
        // Plays the first intro entry that has a cover image, using that entry's video URL. A
        // voice call, an unbound player, an empty list or no cover image shows the camera-preview
        // fallback.
        List<VideoInfo> videoInfoList = user.getBcUrls();
        if (callType != 1 || userVideo == null) {
            videoIsNullShowView();
            return;
        }
        if (videoInfoList != null && videoInfoList.size() > 0) {
            boolean isHaveData = false;
            for (int i = 0; i < videoInfoList.size(); i++) {
                if (TextUtils.isEmpty(videoInfoList.get(i).getPicUrl())) continue;
                rlVideo.setVisibility(View.VISIBLE);
                manager.setVisibilityPreview(View.GONE);
                ivDd.setVisibility(View.GONE);
                mVideoImgUrl = videoInfoList.get(i).getPicUrl();
                ImageLoadUtil.loadImage(mVideoImgUrl, videoImg, R.color.black);
                startVideo(videoInfoList.get(i).getUrl());
                isHaveData = true;
                break;
            }
            if (!isHaveData) {
                videoIsNullShowView();
            }
        } else {
            videoIsNullShowView();
        }
    }

    private void videoIsNullShowView() {
        // Shows the camera preview in place of the intro clip. ivDd appears only for incoming
        // calls.
        if (userVideo != null) {
            rlVideo.setVisibility(View.GONE);
            manager.setVisibilityPreview(View.VISIBLE);
        }
        if (null != ivDd) {
            if (isComing) {
                ivDd.setVisibility(View.VISIBLE);
            } else {
                ivDd.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setUserInfoView() {
        // For userType "1", the saved flag "1" hides the price bar, and hostPrice is replaced by
        // the profile's price for this call type. Non-numeric text throws, which the caller's
        // catch swallows.
        if (userType.equals("1")) {
            if (mLlPrice != null) {
                String vlaueByKey = UserSPManager.getVlaueByKey("isShowVideoMoney");
                if ("1".equals(vlaueByKey))
                    mLlPrice.setVisibility(View.GONE);
                else
                    mLlPrice.setVisibility(View.VISIBLE);
            }
            if (callType == 2) {
                hostPrice = Integer.parseInt(user.getVoice_price());
            } else {
                hostPrice = Integer.parseInt(user.getPrice());
            }
        }
        if (1 == callType) {
            ImageLoadUtil.loadCirImage(user.getAvatarUrl(), headImg, 0);
            nickNameTV.setText(user.getNick());
            if ("1".equals(userType)) {
                tv_video_price.setVisibility(View.VISIBLE);
                // The per-minute label divides by 100, so a price of "3000" reads as 30.
                String price = "视频聊天 " + Integer.valueOf(user.getPrice()) / 100 + " 金币/分";
                tv_video_price.setText(price);
            }
        } else {
            // An attention status of "0" gives the liked icon, the same meaning aboutAttention and
            // cancelAttention use.
            if ("0".equals(user.getAttentionStatus())) {
                //已关注
                iv_like_status.setImageResource(R.mipmap.icon_voice_like);
            } else {
                //未关注
                iv_like_status.setImageResource(R.mipmap.icon_voice_unlike);
            }
            if ("1".equals(userType)) {
                tv_voice_price.setVisibility(View.VISIBLE);
                String price = "视频聊天 " + Integer.valueOf(user.getVoice_price()) / 100 + " 金币/分";
                tv_voice_price.setText(price);
            }
            ll_audio_notify.setVisibility(View.VISIBLE);
            rl_audio_hint.setVisibility(View.GONE);
            ImageLoadUtil.loadCirImage(user.getAvatarUrl(), mImgUserAvatar, 0);
            ImageLoadUtil.loadImage(user.getAvatarUrl(), bg_avatar);
            ImageLoadUtil.loadCirImage(user.getAvatarUrl(), mAudioWaitAvatar, 0);
            mAudioWaitNick.setText(user.getNick());
            mTvUserNike.setText(user.getNick());
            if ("1".equals(user.getSex())) {
                tv_age.setBackgroundResource(R.mipmap.icon_gender_man);
            } else {
                tv_age.setBackgroundResource(R.mipmap.icon_gender_woman);
            }
            tv_age.setText(user.getAge());
            mTvUserCityName.setText(user.getCityName());
            mTvSign.setText(user.getSignature());
        }
    }


    private void getNoHostPrice() {
        // Looks up the current user's own profile and, when the field is present, takes hostPrice
        // from it for this call type. It then shows that price / 100 in the price label.
        Map<String, String> params = new WeakHashMap<String, String>();
        params.put("toUserId", userId);
        params.put("apiId", "18006");
        okmanager.sendStringByPostMethod(context, params, new OKManager.Func4() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject jsonObject) {
                JSONObject object = null;
                try {
                    object = new JSONObject(jsonObject.getString("result"));
                    if (object.getInt("retCode") == 0) {
                        JSONObject body = new JSONObject(jsonObject.optString("body"));
                        if (callType == 2) {
                            if (body.has("voice_price")) {
                                hostPrice = body.optInt("voice_price");
                            }
                            tv_voice_price.setVisibility(View.VISIBLE);
                            String price = "视频聊天 " + hostPrice / 100 + " 金币/分";
                            tv_voice_price.setText(price);
                        } else if (callType == 1) {
                            if (body.has("price")) {
                                hostPrice = body.optInt("price");
                            }
                            tv_video_price.setVisibility(View.VISIBLE);
                            String price = "视频聊天 " + hostPrice / 100 + " 金币/分";
                            tv_video_price.setText(price);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String e) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    //举报上传
    public void report(String base64Image, String picFormat) {
        // Uploads a report screenshot. On success it shows a confirmation whose button comes back
        // to onClick as tv_success_sure, and closes the report overlay. Failures show only the
        // server message.
        Map<String, String> params = new WeakHashMap<>();
        params.put("toUserId", hostId);
        params.put("userId", userId);
        params.put("picBody_base64Str", base64Image);
        params.put("picFormat", picFormat);
        okmanager.sendStringByPostMethod(context, params, "/user/api/v1/1014",
                new OKManager.Func4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String retCode = jsonObject.optString("retCode");
                        if ("0".equals(retCode)) {
                            if (mSuccessDialog == null) {
                                mSuccessDialog = new Dialog(context, R.style.dialog);
                            }
                            OtherDialog.showSuccessDialog(context, mSuccessDialog, context.getString(R.string.string_video_report_success),
                                    context.getString(R.string.string_video_report_success_hint), AVChatVideo.this);
                            mReportView.setVisibility(View.GONE);
                        } else {
                            ToastUtils.show(context, jsonObject.optString("retMsg"));
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void pictureCheck(String base64Image, String picFormat) {
        // Uploads an image for checking, linked to the saved recordId when there is one. Only the
        // reply is logged.
        Map<String, String> params = new WeakHashMap<>();
        params.put("user_Id", hostId);
        params.put("anchor_Id", userId);
        params.put("apiId", "1244");
        params.put("picBody_base64Str", base64Image);
        params.put("picFormat", picFormat);
        if (!StringUtil.isEmpty(UserSPManager.getVlaueByKey("recordId")))
            params.put("billId", UserSPManager.getVlaueByKey("recordId"));
        okmanager.sendStringByPostMethod(context, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("ln", jsonObject.toString());
            }

            @Override
            public void onFailure(String e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void picMove(ImageView imageView) {
        // The static gift image rises half the screen. After that it scales to 2×, then rises the
        // rest of the way while shrinking back. setDuration gives each step 1500 ms, so the whole
        // run takes about 4.5 seconds.
        ObjectAnimator objectAnimatorA = ObjectAnimator.ofFloat(imageView, "translationY", 0, -(AppRunData.SCREEN_HEIGHT / 2));
        ObjectAnimator objectAnimatorB = ObjectAnimator.ofFloat(imageView, "scaleX", 1, 2);
        ObjectAnimator objectAnimatorC = ObjectAnimator.ofFloat(imageView, "scaleY", 1, 2);
        ObjectAnimator objectAnimatorD = ObjectAnimator.ofFloat(imageView, "translationY", -(AppRunData.SCREEN_HEIGHT / 2), -AppRunData.SCREEN_HEIGHT);
        ObjectAnimator objectAnimatorE = ObjectAnimator.ofFloat(imageView, "scaleX", 2, 1);
        ObjectAnimator objectAnimatorF = ObjectAnimator.ofFloat(imageView, "scaleY", 2, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the image so the next gift starts from its rest position, then releases
                // the gift queue like the SVGA finish callback.
                imageView.setTranslationX(0);
                imageView.setTranslationY(0);
                imageView.setScaleX(1);
                imageView.setScaleY(1);
                imageView.setVisibility(View.GONE);
                if (QueueMsg.giftMsgItems.size() > 0) {
                    QueueMsg.getInstance().removeGiftMsg(QueueMsg.giftMsgItems.get(0));
                }
                GiftShowQueue.getInstance().lastSyncTaskOver("showGift");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(objectAnimatorA).before(objectAnimatorB);
        animatorSet.play(objectAnimatorB).with(objectAnimatorC);
        animatorSet.play(objectAnimatorC).before(objectAnimatorD);
        animatorSet.play(objectAnimatorD).with(objectAnimatorE);
        animatorSet.play(objectAnimatorE).with(objectAnimatorF);
        animatorSet.setDuration(1500);
        animatorSet.start();
    }

    private void aboutAttention() {
        // Follows the host. On success, the status becomes "0" and the liked icon is shown.
        Map<String, String> params = new TreeMap<>();
        params.put("toUserIds", hostId);
        OKManager.getInstance().sendStringByPostMethod(context, params, "/user/calling/1810702", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                    if (jsonObject1.getInt("retCode") == 0) {
                        //关注
                        user.setAttentionStatus("0");
                        iv_like_status.setImageResource(R.mipmap.icon_voice_like);
                    } else {
                        ToastUtils.show(context, jsonObject1.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void cancelAttention() {
        // Unfollows the host. On success, the status becomes "1" and the unliked icon is shown.
        Map<String, String> params = new TreeMap<>();
        params.put("toUserId", hostId);
        OKManager.getInstance().sendStringByPostMethod(context, params, "/user/calling/1810703", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                    if (jsonObject1.getInt("retCode") == 0) {
                        //取消关注
                        user.setAttentionStatus("1");
                        iv_like_status.setImageResource(R.mipmap.icon_voice_unlike);
                    } else {
                        ToastUtils.show(context, jsonObject1.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void disCatchMsg(Message msg) {
        // Each case first removes any other pending copy of its own code, so repeated scheduling
        // never leaves two timers of one kind running.
        switch (msg.what) {
            case 13:
                handler.removeMessages(13);
                //刷新金币数量
                if ("1".equals(userType)) {
                    getMoneyData("1");
                } else {
                    getMoneyData("2");
                }
                break;
            case 2:
                handler.removeMessages(2);
                findVideoStatus();
                break;
            case 1:
                handler.removeMessages(1);
                // Formats the clock: second 3725 gives 5 → "05", (3725 / 60) % 60 = 2 → "02" and
                // 3725 / 3600 = 1 → "01". That shows "01:02:05", while under an hour only "02:05"
                // shows.
                String minuteNum = second % 60 >= 10 ? (second % 60) + "" : "0" + (second % 60);
                String hourNum = (second / 60) % 60 >= 10 ? ((second / 60) % 60) + "" : "0" + ((second / 60) % 60);
                String allHourNum = (second / 60) / 60 >= 10 ? ((second / 60) / 60) + "" : "0"
                        + ((second / 60) / 60);
                if ((second / 60) / 60 == 0) {
                    if (1 == callType)
                        time.setText(new StringBuffer().append(hourNum).append(":").append(minuteNum));
                    else mTvAudioTime.setText(new StringBuffer().append(hourNum).append(":").append(minuteNum));
                } else {
                    if (1 == callType)
                        time.setText(new StringBuffer(allHourNum).append(":").append(hourNum).append(":")
                                .append(minuteNum));
                    else
                        mTvAudioTime.setText(new StringBuffer(allHourNum).append(":").append(hourNum).append(":")
                                .append(minuteNum));
                }
                // Under the new way, each whole minute saves a call record whose duration is one
                // minute ahead: at second 120 it stores "180". A saved record for a different
                // channel keeps its duration and is written back unchanged.
                if (isUseNewCallWay && (second % 60 == 0)) {
                    Map<String, String> map = UserSPManager.getVideoCallInfo("VIDEO_CALL_DATA");
                    if (map.isEmpty()) {
                        map.put("duration", String.valueOf(second + 60));
                        map.put("caller", isComing ? "false" : "true");
                        map.put("toUserId", hostId);
                        if (manager.getAvChatData() != null) {
                            map.put("channelId", String.valueOf(manager.getAvChatData().getChatId()));
                        }
                    } else if (manager.getAvChatData() != null && map.containsKey("channelId")) {
                        String channelId = String.valueOf(manager.getAvChatData().getChatId());
                        if (channelId.equals(map.get("channelId"))) {
                            map.put("duration", String.valueOf(second + 60));
                        }
                    }
                    UserSPManager.saveVideoCallInfo("VIDEO_CALL_DATA", map);
                }

                // userType "2" does its own billing at each minute boundary. A free minute adds
                // the saved free price / 100 (30 by default), and a paid minute adds hostPrice /
                // 100 and lowers countMoney. The second is counted after billing, so second 0
                // bills the first minute at once.
                if (userType.equals("2")) {
                    isDeduction = true;
                    if (second % 60 == 0) {
                        if (freeVideoCount-- > 0) {
                            spendMoney += Integer.parseInt(UserSPManager.getVlaueByKey("freeVideoPrice", "3000")) / 100;
                        } else {
                            spendMoney += hostPrice / 100;
                            countMoney -= hostPrice;
                        }
                        if (1 == callType)
                            tvPrice.setText(new StringBuffer(context.getString(R.string.string_unit)).append(spendMoney));
                    }
                    second++;
                } else {
                    if (isUseNewCallWay) {
                        // The new way counts the second first and charges on the first tick. After
                        // that it charges each time the count reaches a multiple of 60, unless the
                        // call is already hung up.
                        second++;
                        if (!isGetVoid) {
                            chargingSuccess();
                            isGetVoid = true;
                        }
                        if (second % 60 == 0 && !isHangup) {
                            chargingSuccess();
                        }
                    } else {
                        // The old way opens the server order on the first tick and charges it each
                        // minute through feesToOne. When the saved switch is "1", it also sends a
                        // heartbeat every report_heart_time seconds.
                        second++;
                        if (!isGetVoid) sendVoid();
                        isGetVoid = true;
                        if (second % 60 == 0 && !isHangup) {
                            feesToOne();
                        }

                        if ("1".equals(UserSPManager.getVlaueByKey("is_open_report_heart")) &&
                                second % UserSPManager.getIntValueByKey("report_heart_time") == 0 && !isHangup) {
                            HeartUtil.reportHeart(context, "1");
                        }

                    }

                }
                //余额不足时开始倒计时，余额充足时隐藏倒计时
                boolean isLowBalance = (freeVideoCount <= 0 && countMoney < hostPrice)
                        || (hostPrice != 0 && countMoney / hostPrice == 0);
                // Low balance means no free minutes and less than one minute's price, or a balance
                // below one minute's price. With hostPrice 3000, a balance of 2500 starts
                // countdown message 16, but only if the countdown has not started yet.
                if (isLowBalance && videoLastMinuteTime == 59 * 1000) {
                    handler.sendEmptyMessage(16);
                } else if (!(freeVideoCount <= 0 && (hostPrice == 0 || countMoney / hostPrice <= 1) && 1 == callType)) {
                    handler.removeMessages(16);
                    if (mLlBecomeVip != null) {
                        mLlBecomeVip.setVisibility(View.INVISIBLE);
                        mPbVideoDownTime.setVisibility(View.GONE);
                        mTvVideoDownTime.setVisibility(View.GONE);
                        mTvVideoDownTimeHint.setVisibility(View.GONE);
                    }
                }
                // Re-posts the tick, so the clock keeps running until hangUp clears the Handler.
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case 3:
                handler.removeMessages(3);
                // Draws the barrage item at the head of the queue. Nothing in this class removes
                // it.
                if (QueueMsg.msgItems.size() > 0) {
                    new ShowBarrage(context, mRlBarrageView, QueueMsg.msgItems.get(0), scrollView);
                }
                break;
            case 4:
                handler.removeMessages(4);
                // The connect timeout ends the call only if the VIDEO state never arrived.
                if (!isSuccess) listener.onHangUp();
                break;
            case 5:
                handler.removeMessages(5);
                // Takes the periodic self-snapshot and schedules the next one in 40 seconds.
                AVChatManager.getInstance().takeSnapshot(UserSPManager.getVlaueByKey("userId"));
                handler.sendEmptyMessageDelayed(5, 40 * 1000);
                break;
            case 7:
                handler.removeMessages(7);
                if (null != userVideo && null != videoImg) {
                    // Blurs the intro clip's cover image into videoImg using BlurTransformation
                    // with radius 20 and sampling 4.
                    RequestBuilder<Drawable> load = Glide.with(context.getApplicationContext())
                            .load(mVideoImgUrl);
                    RequestOptions options = new RequestOptions();
                    load.apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 4))).into(videoImg);
                }
                break;
            case 11:
                handler.removeMessages(11);
                if (mTvVideoHint != null && mTvVideoHint1 != null) {
                    handler.removeMessages(11);
                    mTvVideoHint.setVisibility(View.INVISIBLE);
                    mTvVideoHint1.setVisibility(View.GONE);
                }
                break;
            case 14:
                // A gift with no effect URL flies its static icon with picMove. Otherwise the SVGA
                // is loaded from the URL and played once, and the finish callback in findViews
                // releases the queue. A parse error or bad URL releases the queue right away so
                // the next gift can play.
                if (StringUtil.isEmpty(QueueMsg.giftMsgItems.get(0).getEffectUrl())) {
                    ivGetGoods.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(QueueMsg.giftMsgItems.get(0).getPicUrl(), ivGetGoods);

                    picMove(ivGetGoods);
                } else {
                    try {
                        mSvgaGiftImg.setVisibility(View.VISIBLE);
                        SVGAParser parser = new SVGAParser(context);
                        parser.parse(new URL(QueueMsg.giftMsgItems.get(0).getEffectUrl()), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                mSvgaGiftImg.setImageDrawable(drawable);
                                mSvgaGiftImg.startAnimation();
                            }

                            @Override
                            public void onError() {
                                if (QueueMsg.giftMsgItems.size() > 0) {
                                    QueueMsg.getInstance().removeGiftMsg(QueueMsg.giftMsgItems.get(0));
                                }
                                GiftShowQueue.getInstance().lastSyncTaskOver("showGift");
                                mSvgaGiftImg.setVisibility(View.GONE);
                            }
                        });
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        if (QueueMsg.giftMsgItems.size() > 0) {
                            QueueMsg.getInstance().removeGiftMsg(QueueMsg.giftMsgItems.get(0));
                        }
                        GiftShowQueue.getInstance().lastSyncTaskOver("showGift");
                        mSvgaGiftImg.setVisibility(View.GONE);
                    }

                }
                break;
            case 15:
                getVipData("2");
                break;
            case 16:
                // Stops the countdown without scheduling another run when free minutes exist, the
                // balance covers more than one minute, or the call is not video.
                if (freeVideoCount > 0 || (hostPrice != 0 && countMoney / hostPrice > 1) || 1 != callType) {
                    if (mLlBecomeVip != null) {
                        mLlBecomeVip.setVisibility(View.INVISIBLE);
                        mPbVideoDownTime.setVisibility(View.GONE);
                        mTvVideoDownTime.setVisibility(View.GONE);
                        mTvVideoDownTimeHint.setVisibility(View.GONE);
                    }
                    break;
                }
                // Runs every 300 ms and lowers the remaining time by 300. The visible countdown
                // starts once the remaining time falls to videoDownTime. From 59000 down to 30000
                // takes about 97 runs, roughly 29 seconds.
                videoLastMinuteTime = videoLastMinuteTime - 300;
                if (videoLastMinuteTime <= videoDownTime) videoDownTime();
                handler.sendEmptyMessageDelayed(16, 300);
                break;
        }
    }

}
