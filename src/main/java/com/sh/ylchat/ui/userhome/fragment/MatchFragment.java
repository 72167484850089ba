/*
 * Runs a matching screen that shows one anchor at a time from a paged server list, with index 0 of
 * anchorsList treated as the current anchor. When the host calls setViewVisible(true), the screen
 * cycles background images for three to six seconds. It then fades in the anchor's info, plays the
 * anchor's video muted if the server returns one, and runs a progress bar whose end skips to the
 * next anchor. A single Handler keyed by integer message codes orders these steps and ignores
 * every message while the page is not visible. A tap on the love icon sets one like flag, and a
 * randomly scheduled message sets the other; when both are set, two hearts slide together and a
 * match dialog opens. A camera preview runs in a VideoView, opened on a worker thread once its
 * surface exists.
 */
package com.sh.ylchat.ui.userhome.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.helper.TikTokController;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.ui.message.im.tools.WangIM;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.StringUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.camera.PermissionHelper;
import com.sh.ylchat.utils.cameralibrary.listener.ErrorListener;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.utils.videorecirder.CameraInterface;
import com.sh.ylchat.utils.videorecirder.state.CameraMachine;
import com.sh.ylchat.widget.BothLineProgress;
import com.sh.ylchat.widget.RippleIntroView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, for animator ends (which chain the pulse and match
 * animations), for the preview surface, for camera open and error callbacks, and for the progress
 * bar finishing.
 */
public class MatchFragment extends BaseFragment
        implements View.OnClickListener, Animator.AnimatorListener,
        SurfaceHolder.Callback, CameraInterface.CameraOpenOverCallback,
        ErrorListener, BothLineProgress.OnBothLineProgressFinishListener {
    private RelativeLayout mRlUserConnect;
    private RippleIntroView mRiv;
    private ImageView mImgLoadBg1, mImgLoadBg2, mImgLove, mImgAvatarBg,mImgLoveBg, mImgAnchorLove,
            mImgAnchorLove1, mImgUserLove1, mImgUserLove,mImgMatchHint;
    /**
     * The first two sets pulse mImgLoveBg, the next two pulse mImgLove, and the last two grow
     * mImgUserLove from nothing and mImgMatchLove to 1.5 times its size. All six are rebuilt on
     * each initViewInfo call.
     */
    private AnimatorSet loveSet1, loveSet2, loveBiggerSet, loveSmallerSet, matchLoveBiggerSet, matchLoveBiggerSet1;
    private BothLineProgress mTvProgress;
    private TextView mTvName, mTvSign, mTvCountry;
    private Animation bigAnimation, leftInAnimation, rightAnimation;
    /**
     * Built lazily on first use and then reused. The two heart sliders are built in message 3,
     * bgAnimator in addBgImage, and the info and root fades in setViewVisible.
     */
    private ObjectAnimator loveLeftAnimator, loveRightAnimator, bgAnimator, infoAnimator, rootBgAnimator;
    private RelativeLayout mRlBg, mRlInfo;
    private ImageView mImgSkip,mImgMatchLove;
    private ImageView mImgAnchor, mImgUser;
    private LinearLayout mLlBusy, mLlOnline, mLlCountry;
    private ImageView mImgSuccessHint, mImgMatchSuccessLove, mImgAnchorAvatar, mImgAnchorAvatarBg, mImgCountry;
    /**
     * Built once by showMatchSuccessDialog; later matches reuse the same dialog and views.
     */
    public Dialog mMatchSuccessDialog;
    private EditText mEtInputContent;
    private VideoView mVideoView;
    private PermissionHelper mPermissionHelper;
    private WangIM wangIM;

    private BecomeVipListener becomeVipListener;
    /**
     * Preview height-to-width ratio passed to the camera; it stays 0 until initViewInfo measures
     * the layout and is set only once.
     */
    private float screenProp = 0;
    /**
     * Lets onResume skip its work on the first resume, which follows view creation rather than a
     * return to the page.
     */
    private boolean isFirst = true;
    /**
     * Next page to request; it wraps back to 0 when a later page comes back short.
     */
    private int pageIndex = 0;
    private int[] bgImg = {R.mipmap.pic_match_bg1, R.mipmap.pic_match_bg2, R.mipmap.pic_match_bg3, R.mipmap.pic_match_bg4, R.mipmap.pic_match_bg5, R.mipmap.pic_match_bg6};
    /**
     * Index into bgImg of the background image being shown; it always stays within 0 to 5.
     */
    private int count = 0;
    /**
     * Both must be true for a match: isUserLike is set by a tap on the love icon, and isAnchorLike
     * by message 4.
     */
    private boolean isUserLike = false, isAnchorLike = false;
    private List<Anchors> anchorsList = new ArrayList<>();
    private List<Country> countryList = new ArrayList<>();
    private Random random;
    private CameraMachine machine;
    /**
     * Set only by setViewVisible; while it is false, the Handler drops every message and a
     * finished heart animation does not open the dialog.
     */
    private boolean isViewVisible = false;
    /**
     * Set by the video request and read by message 1 to choose between the video and the still
     * avatar.
     */
    private boolean isHasVideo = false;
    /**
     * The Handler is tied to the Looper of the thread that creates the fragment, and returning
     * true marks each message as handled. Codes: 1 shows the video or avatar and starts the
     * progress bar; 2 advances the background; 3 starts the match animation; 4 simulates the
     * anchor's like; 5 skips when the countdown ends; 6 restarts the camera preview; 7 rebuilds
     * the animators.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            // Pending messages can still fire after the page is hidden, so this guard drops them.
            if (!isViewVisible)
                return true;
            switch (msg.what) {
                case 1:
                    // Clears any other queued copies of this code, so a code scheduled twice acts
                    // only once.
                    mHandler.removeMessages(1);
                    //如果有视频则显示视频
                    if (isHasVideo) {
                        userVideo.setVisibility(View.VISIBLE);
                        mImgAnchorAvatar.setVisibility(View.GONE);
                    } else {
                        userVideo.setVisibility(View.GONE);
                        mImgAnchorAvatar.setVisibility(View.VISIBLE);
                    }
                    // The bar runs again after each reveal. When it finishes, onFinished sends
                    // message 5.
                    mTvProgress.startRunProgress(10000, 10, 1);
                    mImgSkip.setEnabled(true);
                    break;
                case 2:
                    mHandler.removeMessages(2);
                    // The cycle continues only while the background layer is on screen. Once the
                    // info view replaces it, the chain stops. The index wraps, for example count 5
                    // becomes 6, which equals the length, so it resets to 0.
                    if (mRlBg.isShown()) {
                        count++;
                        if (count == bgImg.length) {
                            count = 0;
                        }
                        addBgImage();
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;

                case 3:
                    mHandler.removeMessages(3);
                    // The two sliding hearts each move half the screen width minus 53 dp toward
                    // the centre, in mirrored directions for Arabic. For example, on a 1080 px
                    // wide screen where dip2px(53) is 159, the distance is 540 − 159 = 381 px.
                    if (loveLeftAnimator == null) {
                        if ("ar".equals(Utils.getCurrentLanguage(Objects.requireNonNull(getContext())))) {
                            loveLeftAnimator = ObjectAnimator.ofFloat(mImgAnchorLove1, "translationX", 0, UIUtils.dip2px(53) - (AppRunData.getScreenWidth() / 2));
                            loveRightAnimator = ObjectAnimator.ofFloat(mImgUserLove1, "translationX", 0, (AppRunData.getScreenWidth() / 2) - UIUtils.dip2px(53));
                        } else {
                            loveLeftAnimator = ObjectAnimator.ofFloat(mImgAnchorLove1, "translationX", 0, (AppRunData.getScreenWidth() / 2) - UIUtils.dip2px(53));
                            loveRightAnimator = ObjectAnimator.ofFloat(mImgUserLove1, "translationX", 0, UIUtils.dip2px(53) - (AppRunData.getScreenWidth() / 2));
                        }
                        loveLeftAnimator.setDuration(1000);
                        loveRightAnimator.setDuration(1000);
                        // Only the left slider gets the listener. Its end alone moves the sequence
                        // on, to the central heart in onAnimationEnd.
                        loveLeftAnimator.addListener(MatchFragment.this);
                    }
                    mImgLoveBg.setVisibility(View.INVISIBLE);
                    mImgAnchorLove.setVisibility(View.GONE);
                    mImgUserLove.setVisibility(View.GONE);
                    mImgAnchorLove1.setVisibility(View.VISIBLE);
                    mImgUserLove1.setVisibility(View.VISIBLE);
                    // Both heart sliders run for 1000 ms and start together, so they arrive at the
                    // same moment.
                    loveLeftAnimator.start();
                    loveRightAnimator.start();
                    break;
                case 4:
                    mHandler.removeMessages(4);
                    // The anchor's like comes from a timed message scheduled at random, not from
                    // user input. It shows the user-side heart growing in.
                    isAnchorLike = true;
                    mImgUserLove.setVisibility(View.VISIBLE);
                    matchLoveBiggerSet.start();
                    //如果主播喜欢了对方，对方也喜欢了主播
                    if (isUserLike && isAnchorLike) {
                        mTvProgress.stopProgress();
                        mTvProgress.setVisibility(View.INVISIBLE);
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    }
                    break;
                case 5:
                    mHandler.removeMessages(5);
                    //倒计时结束，自动跳到下一个主播
                    if (anchorsList.size() > 1) {
                        skipThisAnchor();
                    }
                    break;
                case 6:
                    mHandler.removeMessages(6);
                    // The preview needs the front camera. If another camera is selected, it is
                    // switched first, then the preview starts on the VideoView surface.
                    if (CameraInterface.getInstance().SELECTED_CAMERA != CameraInterface.getInstance().CAMERA_FRONT_POSITION) {
                        machine.swtich(mVideoView.getHolder(), screenProp);
                    }
                    CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), screenProp);
                    break;
                case 7:
                    mHandler.removeMessages(7);
                    initViewInfo();
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    private IjkVideoView userVideo;
    private TikTokController standardVideoController;

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The host activity is optional. If it does not implement the listener, the field stays
        // null and the video-call button does nothing.
        if (context instanceof BecomeVipListener) {
            becomeVipListener = (BecomeVipListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters. Views must exist before listeners and data touch them, and initData
        // must create mPermissionHelper before bindData reaches initViewInfo, which uses it.
        initView(view);
        setListener();
        initData();
        bindData();
    }

    @Override
    protected void initData() {
        random = new Random();

        wangIM = new WangIM(getContext(), SessionTypeEnum.P2P);

        // Country entries are later searched by locale in setViewInfo to show a flag and name.
        countryList.addAll(Country.getAll(getContext(), null));

        machine = new CameraMachine(getContext(), null, null);

        mPermissionHelper = new PermissionHelper(getContext());


        // The player caches, uses hardware decoding, keeps its progress, ignores audio focus,
        // loops, and registers with the player manager.
        PlayerConfig playerConfig = new PlayerConfig.Builder().enableCache().enableMediaCodec().savingProgress()
                .disableAudioFocus()
                .setLooping().addToPlayerManager().build();
        //创建VideoController
        standardVideoController = new TikTokController(getActivity());
        // userVideo was found in initView, which is why initView has to run first.
        userVideo.setPlayerConfig(playerConfig);
        //保持屏幕适应
        userVideo.setScreenScale(3);
        userVideo.setVideoController(standardVideoController);//设置控制器
    }

    @Override
    protected void initView(View view) {
        mRiv = view.findViewById(R.id.layout_ripple);
        mImgLoadBg1 = view.findViewById(R.id.img_load_bg1);
        mImgLoadBg2 = view.findViewById(R.id.img_load_bg2);
        mRlBg = view.findViewById(R.id.rl_bg);
        mRlUserConnect = view.findViewById(R.id.rl_user_connect);
        mImgLove = view.findViewById(R.id.img_love);

        mRlInfo = view.findViewById(R.id.rl_info);
        mImgAvatarBg = view.findViewById(R.id.img_avatar);
        mTvName = view.findViewById(R.id.tv_nick);
        mLlCountry = view.findViewById(R.id.ll_country);
        mTvCountry = view.findViewById(R.id.tv_country);
        mImgCountry = view.findViewById(R.id.img_country);
        mTvSign = view.findViewById(R.id.tv_sign);
        mImgAnchorAvatar = view.findViewById(R.id.img_anchor_avatar);
        mImgLoveBg = view.findViewById(R.id.img_anchor_love_bg);
        mImgAnchorLove = view.findViewById(R.id.img_anchor_love);
        mImgAnchorLove1 = view.findViewById(R.id.img_anchor_love1);
        mVideoView = view.findViewById(R.id.video_preview);
        mImgUserLove = view.findViewById(R.id.img_user_love);
        mImgUserLove1 = view.findViewById(R.id.img_user_love1);
        mTvProgress = view.findViewById(R.id.tv_progress);
        mImgSkip = view.findViewById(R.id.img_skip);
        userVideo = view.findViewById(R.id.user_video);
        mImgMatchLove = view.findViewById(R.id.img_match_love);
        mImgMatchHint = view.findViewById(R.id.img_match_love_hint);

        // The hint stays visible until the first tap on the love icon stores "1" under this key.
        if ("1".equals(UserSPManager.getVlaueByKey("isShowMatchHintFirst"))) {
            mImgMatchHint.setVisibility(View.GONE);
        } else {
            mImgMatchHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData() {
        mRiv.setDuration(2000);
        mRiv.setSpeed(1000);
        mRiv.setStyle(Paint.Style.FILL);
        mRiv.setColor(Color.parseColor("#ffffff"));

        initViewInfo();
    }

    /**
     * Creates the pulse and match animator sets and measures the preview container to derive
     * screenProp. With this fragment as the listener of each set, onAnimationEnd restarts the
     * opposite pulse set, so the heart pulses run without end once one is started.
     */
    private void initViewInfo() {
        ObjectAnimator showBig = ObjectAnimator.ofFloat(mImgLoveBg, "scaleX", 0.8f, 1);
        ObjectAnimator showBig1 = ObjectAnimator.ofFloat(mImgLoveBg, "scaleY", 0.8f, 1);
        ObjectAnimator showSmall = ObjectAnimator.ofFloat(mImgLoveBg, "scaleX", 1f, 0.8f);
        ObjectAnimator showSmall1 = ObjectAnimator.ofFloat(mImgLoveBg, "scaleY", 1f, 0.8f);

        ObjectAnimator loveBig = ObjectAnimator.ofFloat(mImgLove, "scaleX", 0.8f, 1);
        ObjectAnimator loveBigger = ObjectAnimator.ofFloat(mImgLove, "scaleY", 0.8f, 1);
        ObjectAnimator loveSmall = ObjectAnimator.ofFloat(mImgLove, "scaleX", 1f, 0.8f);
        ObjectAnimator loveSmaller = ObjectAnimator.ofFloat(mImgLove, "scaleY", 1f, 0.8f);

        ObjectAnimator showBigger = ObjectAnimator.ofFloat(mImgUserLove, "scaleX", 0, 1);
        ObjectAnimator showBigger1 = ObjectAnimator.ofFloat(mImgUserLove, "scaleY", 0, 1);
        //挑中动画
        ObjectAnimator matchLoveBigger = ObjectAnimator.ofFloat(mImgMatchLove, "scaleX", 1f, 1.5f);
        ObjectAnimator matchLoveBigger1 = ObjectAnimator.ofFloat(mImgMatchLove, "scaleY", 1f, 1.5f);

        loveSet1 = new AnimatorSet();
        loveSet1.playTogether(showBig, showBig1);
        loveSet1.setDuration(500);

        loveSet2 = new AnimatorSet();
        loveSet2.playTogether(showSmall, showSmall1);
        loveSet2.setDuration(500);

        loveBiggerSet = new AnimatorSet();
        loveBiggerSet.playTogether(loveBig, loveBigger);
        loveBiggerSet.setDuration(500);

        loveSmallerSet = new AnimatorSet();
        loveSmallerSet.playTogether(loveSmall, loveSmaller);
        loveSmallerSet.setDuration(500);

        matchLoveBiggerSet = new AnimatorSet();
        matchLoveBiggerSet.playTogether(showBigger, showBigger1);
        matchLoveBiggerSet.setDuration(500);

        matchLoveBiggerSet1 = new AnimatorSet();
        matchLoveBiggerSet1.playTogether(matchLoveBigger, matchLoveBigger1);
        matchLoveBiggerSet1.setDuration(500);

        loveSet1.addListener(this);

        loveSet2.addListener(this);

        loveBiggerSet.addListener(this);

        loveSmallerSet.addListener(this);

        matchLoveBiggerSet.addListener(this);

        matchLoveBiggerSet1.addListener(this);

        // A measure spec of 0 with UNSPECIFIED asks for the natural size, so a size is available
        // before layout has run.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        mRlUserConnect.measure(width, height);

        // For example, a measured width of 363 px with dip2px(1) equal to 3 gives ww = 360. A
        // height of 480 px then gives screenProp 480 / 360 ≈ 1.33.
        float ww = mRlUserConnect.getMeasuredWidth() - UIUtils.dip2px(1);
        float hh = mRlUserConnect.getMeasuredHeight();
        if (screenProp == 0)
            screenProp = hh / ww;
        // The surface callback is registered only with camera permission. Without it,
        // surfaceCreated never opens the camera.
        if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.CAMERA, 1))
            addIntoSmallSizePreviewLayout();

    }

    /**
     * Public so that a caller can attach the preview later, for example once permission has been
     * granted.
     */
    public void addIntoSmallSizePreviewLayout() {
        mVideoView.getHolder().addCallback(this);
    }

    @Override
    protected void setListener() {
        mTvProgress.setOnBothLineProgressFinishListener(this);
        mImgSkip.setOnClickListener(this);
        mImgAnchorLove.setOnClickListener(this);
    }

    /**
     * Cross-fades backgrounds. The new image fades in on mImgLoadBg2 from alpha 0 over 1000 ms.
     * When the fade ends, onAnimationEnd copies the same image into mImgLoadBg1 underneath, ready
     * for the next fade.
     */
    private void addBgImage() {
        mImgLoadBg2.setVisibility(View.VISIBLE);

        try {
            mImgLoadBg2.setVisibility(View.VISIBLE);
            mImgLoadBg2.setImageResource(bgImg[count]);
            if (bgAnimator == null) {
                bgAnimator = ObjectAnimator.ofFloat(mImgLoadBg2, "alpha", 0f, 1f);
                bgAnimator.setDuration(1000);
                bgAnimator.addListener(this);
            }

            bgAnimator.start();

        } catch (OutOfMemoryError error) {
            error.fillInStackTrace();
        } catch (StackOverflowError overflowError) {
            overflowError.fillInStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Message 2 also reschedules itself after calling this method, so two copies are queued.
        // The removeMessages(2) at the start of handling removes the extra copy.
        mHandler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * The host's entry point when the page is shown or hidden. A null mRiv means the view has not
     * been created yet, so the call does nothing.
     */
    public void setViewVisible(boolean b) {
        if (mRiv == null)
            return;
        //标记当前页面是否可见
        isViewVisible = b;
        //初始进入页面都无人喜欢
        isAnchorLike = false;
        if (b) {//显示页面
            mRiv.start();

            pageIndex = 0;
            mImgSkip.setEnabled(true);

            //随机生成背景图片序列
            count = random.nextInt(6);

            // Fetches page 0. Its response replaces anchorsList and fills in the view through
            // setViewInfo(false).
            upLoadFirstMore(true);

            mRlBg.setVisibility(View.VISIBLE);
            mRlBg.setAlpha(1);
            mRlInfo.setVisibility(View.GONE);
            // Starts the mImgLove pulse, which keeps running through the animator-end chain.
            loveSmallerSet.start();
            mImgLoadBg1.setVisibility(View.VISIBLE);
            mImgLoadBg2.setVisibility(View.GONE);
            mImgLoadBg1.setImageResource(bgImg[count]);

            mImgLoveBg.setVisibility(View.VISIBLE);
            mImgAnchorLove.setVisibility(View.VISIBLE);
            mImgAnchorLove.setImageResource(R.mipmap.icon_match_love_n);
            mImgUserLove.setVisibility(View.GONE);
            mImgUserLove1.setVisibility(View.GONE);
            mImgAnchorLove1.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(2, 1000);

            // random.nextInt(4) gives 0 to 3, so the reveal delay is 3000, 4000, 5000 or 6000 ms.
            int time = 3000 + (random.nextInt(4) * 1000);

            if (rootBgAnimator == null) {
                rootBgAnimator = ObjectAnimator.ofFloat(mRlBg, "alpha", 1f, 0f);
                rootBgAnimator.setDuration(500);
            }

            // Both fades share this delay, so the background fades out while the info fades in,
            // each over 500 ms.
            rootBgAnimator.setStartDelay(time);
            rootBgAnimator.start();

            if (infoAnimator == null) {
                infoAnimator = ObjectAnimator.ofFloat(mRlInfo, "alpha", 0f, 1f);
                infoAnimator.setDuration(500);
            }

            infoAnimator.setStartDelay(time);
            infoAnimator.start();
            // The animator is reused across shows, so old listeners are removed to keep just one.
            infoAnimator.removeAllListeners();
            infoAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mRlInfo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mRlBg.setVisibility(View.GONE);
                    mRiv.stop();

                    mHandler.removeMessages(2);

                    mTvProgress.stopProgress();
                    mTvProgress.setVisibility(View.VISIBLE);
                    if (anchorsList.size() > 0)
                        mHandler.sendEmptyMessageDelayed(1, 1000 + (random.nextInt(2) * 1000));
                    loveSet2.start();

                    // nextInt(4) < 3 is true three times in four, so the anchor "likes" the user
                    // in that share of reveals. The like follows 1000 to 5000 ms later.
                    if (random.nextInt(4) < 3) {
                        if (anchorsList.size() > 0) {
                            mHandler.sendEmptyMessageDelayed(4, 1000 + (random.nextInt(5) * 1000));
                        }
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Restarts the preview on the existing surface when the page is shown again.
            if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.CAMERA, 1)) {
                if (CameraInterface.getInstance().SELECTED_CAMERA != CameraInterface.getInstance().CAMERA_FRONT_POSITION) {
                    machine.swtich(mVideoView.getHolder(), screenProp);
                }
                CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), screenProp);
            }

        } else {
            // Hiding stops the ripple, both fades, the video player, every pending message, the
            // camera preview and the progress bar.
            mRiv.stop();
            rootBgAnimator.cancel();
            infoAnimator.cancel();

            if (userVideo != null) {
                userVideo.stopPlayback();
                userVideo.release();
            }

            mHandler.removeCallbacksAndMessages(null);
            CameraInterface.getInstance().doStopPreview();
            mTvProgress.stopProgress();

        }
    }

    /**
     * Posts pageIndex with a page size of 10. On success, appends the anchors and moves the page
     * cursor. With isLoadViewInfo true, page 0 also replaces the list and updates the screen.
     * Failures change nothing.
     */
    private void upLoadFirstMore(boolean isLoadViewInfo) {
        Map<String, String> map = new TreeMap<>();
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/api/v1/1049", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // Only retCode 0 is read as success. The anchors come as a JSON string in the
                    // anchorList field of the body.
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<Anchors>>() {
                        }.getType();
                        List<Anchors> anchorsList = gson.fromJson(new JSONObject(result.getString("body")).getString("anchorList"), type);
                        if (anchorsList != null && anchorsList.size() > 0) {
                            // Only the first load replaces the list; later pages append to it.
                            if (pageIndex == 0 && isLoadViewInfo) {
                                MatchFragment.this.anchorsList.clear();
                            }

                            MatchFragment.this.anchorsList.addAll(anchorsList);

                            //长度不足，从第一页重新加载
                            if (anchorsList.size() < 10 && pageIndex != 0) {
                                pageIndex = 0;
                                upLoadFirstMore(false);
                            } else {
                                pageIndex++;
                            }

                            if (isLoadViewInfo)
                                setViewInfo(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Resets both like flags and the love icons, then fills the card from anchorsList.get(0), so
     * the list must not be empty. isFrish is true when called from skipThisAnchor, which makes
     * this method schedule the anchor's like itself. The first load passes false because the info
     * fade's end schedules it.
     */
    private void setViewInfo(boolean isFrish) {
        isUserLike = false;
        isAnchorLike = false;
        mImgAnchorAvatar.setVisibility(View.GONE);
        mImgLoveBg.setVisibility(View.VISIBLE);
        mImgAnchorLove.setVisibility(View.VISIBLE);
        mImgAnchorLove.setImageResource(R.mipmap.icon_match_love_n);
        mImgUserLove.setVisibility(View.GONE);
        mImgUserLove1.setVisibility(View.GONE);
        mImgAnchorLove1.setVisibility(View.GONE);
        // The video stays hidden and the avatar is set up. Message 1 later decides which one to
        // show.
        userVideo.setVisibility(View.GONE);
        ImageLoadUtil.loadImage(anchorsList.get(0).getUrl(),mImgAnchorAvatar);
        ImageLoadUtil.loadImage(anchorsList.get(0).getUrl(),mImgAvatarBg);
        mTvName.setText(anchorsList.get(0).getNick());
        mTvSign.setText(anchorsList.get(0).getSignature());

        //如果该用户有国家信息，则显示国家
        if (!TextUtils.isEmpty(anchorsList.get(0).getCountryCode())) {
            mLlCountry.setVisibility(View.VISIBLE);
            // The loop does not stop at a match, so the last matching country wins. No match
            // leaves the flag and name empty.
            mImgCountry.setImageDrawable(null);
            mTvCountry.setText("");
            for (int i = 0; i < countryList.size(); i++) {
                if (countryList.get(i).locale.equals(anchorsList.get(0).getCountryCode())) {
                    mImgCountry.setImageResource(countryList.get(i).flag);
                    mTvCountry.setText(countryList.get(i).name);
                }
            }
        } else {
            mLlCountry.setVisibility(View.GONE);
        }

        // The same three-in-four chance of the anchor liking, scheduled 1000 to 5000 ms later.
        if (random.nextInt(4) < 3 && isFrish) {
            if (anchorsList.size() > 0) {
                mHandler.sendEmptyMessageDelayed(4, 1000 + (random.nextInt(5) * 1000));
            }
        }

        // Requests the current anchor's video. Its result sets isHasVideo, which message 1 reads.
        getAnchorVideo();
    }

    private void getAnchorVideo() {
        Map<String, String> map = new TreeMap<>();
        // The current anchor's id is sent as toUserId. An empty videoUrl means the anchor is shown
        // as the still avatar.
        map.put("toUserId", anchorsList.get(0).getId());
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/api/v1/1052", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if (result.optString("retCode").equals("0")) {
                    if (result.has("body")) {
                        com.alibaba.fastjson.JSONObject body = JSON.parseObject(result.optString("body"));
                        String videoUrl = body.getString("videoUrl");
                        String picUrl = body.getString("picUrl");
                        if (StringUtil.isEmpty(videoUrl)) {
                            isHasVideo = false;
                        } else {
                            //设置播放地址
                            isHasVideo = true;
                            startVideo(videoUrl,picUrl);
                        }
                    } else {
                        isHasVideo = false;
                    }
                } else {
                    isHasVideo = false;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                isHasVideo = false;
            }

            @Override
            public void onFinish() {
                isHasVideo = false;
            }
        });
    }


    /**
     * Releases the player and sets userVideo to null, so a late video response reaching startVideo
     * returns early instead of touching a released view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRiv.stop();
        userVideo.stopPlayback();
        userVideo.release();
        userVideo = null;
        mTvProgress.stopProgress();
        mHandler.removeCallbacksAndMessages(null);
        CameraInterface.getInstance().doStopPreview();
    }

    /**
     * Loads picUrl as the controller's thumbnail, sets the URL, starts playback and mutes it by
     * setting both channels to 0.
     */
    private void startVideo(String videoUrl,String picUrl) {
        if (userVideo == null)
            return;
        Glide.with(getActivity()).load(picUrl).into(standardVideoController.getThumb());
        userVideo.setUrl(videoUrl);
        standardVideoController.setPlayState(0);
        userVideo.start();
        userVideo.setVolume(0f,0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog's skip and refuse buttons move to the next anchor when more than one
            // remains, then close the dialog.
            case R.id.tv_skip:
            case R.id.img_refuse:
                if (anchorsList.size() > 1) {
                    skipThisAnchor();
                }
                mMatchSuccessDialog.dismiss();
                break;
            case R.id.img_skip:
                if (anchorsList.size() > 1) {
                    //不跳过相互喜欢过的主播
                    if (!isUserLike || !isAnchorLike)
                        skipThisAnchor();
                } else {
                    ToastUtils.show(getContext(), getContext().getString(R.string.matcht_last_anchor_tip));
                }
                break;
            case R.id.tv_send:
                // A message that is empty after trimming shows a toast and leaves the dialog open.
                // Otherwise the text goes over IM to the current anchor's id, and the screen moves
                // to the next anchor.
                String content = mEtInputContent.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(getContext(), getString(R.string.string_input_content));
                    return;
                }
                wangIM.sendTextMsg(content, null, anchorsList.get(0).getId());
                if (anchorsList.size() > 1) {
                    skipThisAnchor();
                }
                mMatchSuccessDialog.dismiss();
                break;
            case R.id.rl_call:
            case R.id.tv_start_video:
                // Hands the call to the host activity with the current anchor's id and a source
                // tag.
                if (becomeVipListener != null) {
                    becomeVipListener.callVideo(anchorsList.get(0).getId(), "sy007-2");
                }

                break;

            case R.id.img_anchor_love:
                //第一页数据没有返回，点击无响应
                if (anchorsList.size() == 0)
                    return;
                //当前页面喜欢了用户
                isUserLike = true;

                // The first love tap hides the hint and stores "1", so initView keeps the hint
                // hidden from then on.
                if(mImgMatchHint.isShown()){
                    mImgMatchHint.setVisibility(View.GONE);
                    UserSPManager.saveVlaueByKey("isShowMatchHintFirst","1");
                }

                mImgAnchorLove.setImageResource(R.mipmap.icon_match_love_h);


                //如果主播喜欢了对方，对方也喜欢了主播
                if (isUserLike && isAnchorLike) {
                    mTvProgress.stopProgress();
                    mTvProgress.setVisibility(View.INVISIBLE);
                    mHandler.sendEmptyMessageDelayed(3, 1000);
                }
                break;
        }
    }

    /**
     * Callers check that more than one anchor remains, since the next anchor is read from index 0
     * after removal. All pending messages are dropped, including any scheduled like for the old
     * anchor. When exactly five remain, the next page is prefetched without resetting the list.
     * The player is released, the new anchor is shown, and message 1 follows after 1000 or 2000
     * ms.
     */
    private void skipThisAnchor() {
        mHandler.removeCallbacksAndMessages(null);
        anchorsList.remove(0);
        if (anchorsList.size() == 5) {
            upLoadFirstMore(false);
        }
        userVideo.stopPlayback();
        userVideo.release();
        setViewInfo(true);
        mTvProgress.stopProgress();
        mTvProgress.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(1, 1000 + (random.nextInt(2) * 1000));
    }

    /**
     * The first call inflates the dialog, wires its buttons to onClick and builds its animations.
     * Every call then loads the current anchor's and user's avatars, restarts the entrance
     * animations and shows the dialog.
     */
    private void showMatchSuccessDialog() {
        if (mMatchSuccessDialog == null) {
            View view = View.inflate(getContext(), R.layout.layout_love_each_success, null);
            mImgAnchorAvatarBg = view.findViewById(R.id.img_anchor_avatar);
            mImgSuccessHint = view.findViewById(R.id.img_success_hint);
            mImgMatchSuccessLove = view.findViewById(R.id.img_love);
            mImgAnchor = view.findViewById(R.id.img_anchor);
            mImgUser = view.findViewById(R.id.img_user);
            mLlOnline = view.findViewById(R.id.ll_online);
            mLlBusy = view.findViewById(R.id.ll_busy);
            TextView mTvCircleOut = view.findViewById(R.id.tv_circle_out);
            TextView mTvCircleIn = view.findViewById(R.id.tv_circle_in);
            mEtInputContent = view.findViewById(R.id.et_input_content);
            view.findViewById(R.id.tv_start_video).setOnClickListener(this);
            view.findViewById(R.id.tv_send).setOnClickListener(this);
            view.findViewById(R.id.tv_skip).setOnClickListener(this);
            view.findViewById(R.id.img_refuse).setOnClickListener(this);
            view.findViewById(R.id.rl_call).setOnClickListener(this);

            mMatchSuccessDialog = new Dialog(getContext(), R.style.NotTransDialog);
            mMatchSuccessDialog.setContentView(view);

            // In Arabic the two avatars slide in from opposite sides, mirroring the layout.
            if ("ar".equals(Utils.getCurrentLanguage(getContext()))) {
                leftInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
                rightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left);
            } else {
                leftInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left);
                rightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
            }

            bigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.love_show_bigger);

            // When the anchor avatar finishes sliding in, the hint's scale animation is cleared
            // and the heart pops in with the same animation.
            leftInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bigAnimation.cancel();
                    mImgSuccessHint.clearAnimation();
                    mImgMatchSuccessLove.setVisibility(View.VISIBLE);
                    mImgMatchSuccessLove.startAnimation(bigAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Dismissing the dialog stops every entrance and ring animation and clears the blurred
            // background image.
            mMatchSuccessDialog.setOnDismissListener(dialog -> {
                leftInAnimation.cancel();
                rightAnimation.cancel();
                bigAnimation.cancel();
                animatorSetOut.cancel();
                animatorSetIn.cancel();

                mImgAnchorAvatarBg.setImageResource(0);
            });

            // Each ring scales to 1.4 and back. The 800 ms set on the outer set applies to each
            // child, so one cycle takes 1600 ms. onAnimationEnd restarts each ring while the
            // dialog is showing, which makes the rings pulse continuously.
            animatorSetOut = new AnimatorSet();
            AnimatorSet animatorSet = new AnimatorSet();
            AnimatorSet animatorSet1 = new AnimatorSet();
            ObjectAnimator show = ObjectAnimator.ofFloat(mTvCircleOut, "scaleX", 1, 1.4f);
            ObjectAnimator show1 = ObjectAnimator.ofFloat(mTvCircleOut, "scaleY", 1, 1.4f);
            ObjectAnimator hide = ObjectAnimator.ofFloat(mTvCircleOut, "scaleX", 1.4f, 1);
            ObjectAnimator hide1 = ObjectAnimator.ofFloat(mTvCircleOut, "scaleY", 1.4f, 1);
            animatorSet.playTogether(show, show1);
            animatorSet1.playTogether(hide, hide1);
            animatorSetOut.play(animatorSet).before(animatorSet1);
            animatorSetOut.setDuration(800);
            animatorSetOut.addListener(this);

            animatorSetIn = new AnimatorSet();
            AnimatorSet animatorSet2 = new AnimatorSet();
            AnimatorSet animatorSet3 = new AnimatorSet();
            ObjectAnimator show2 = ObjectAnimator.ofFloat(mTvCircleIn, "scaleX", 1, 1.4f);
            ObjectAnimator show3 = ObjectAnimator.ofFloat(mTvCircleIn, "scaleY", 1, 1.4f);
            ObjectAnimator hide2 = ObjectAnimator.ofFloat(mTvCircleIn, "scaleX", 1.4f, 1);
            ObjectAnimator hide3 = ObjectAnimator.ofFloat(mTvCircleIn, "scaleY", 1.4f, 1);
            animatorSet2.playTogether(show2, show3);
            animatorSet3.playTogether(hide2, hide3);
            animatorSetIn.play(animatorSet2).before(animatorSet3);
            animatorSetIn.setDuration(800);
            animatorSetIn.addListener(this);
        }
        // The background is the anchor's avatar with a blur transformation. The two circles show
        // the anchor and the user's saved avatar.
        Glide.with(getContext()).load(anchorsList.get(0).getUrl()).apply(new RequestOptions().bitmapTransform(new BlurTransformation(23, 4))).into(mImgAnchorAvatarBg);
        ImageLoadUtil.loadCirImage(anchorsList.get(0).getUrl(),mImgAnchor,0);
        ImageLoadUtil.loadCirImage(UserSPManager.getVlaueByKey("avatarUrl"),mImgUser,0);
        mImgAnchor.startAnimation(leftInAnimation);
        mImgUser.startAnimation(rightAnimation);

        mImgSuccessHint.startAnimation(bigAnimation);

        mImgMatchSuccessLove.setVisibility(View.GONE);
        // An online status of "1" shows the call section with the pulsing rings. Any other value
        // shows the busy section without them.
        if ("1".equals(anchorsList.get(0).getOnlineStatus())) {
            mLlBusy.setVisibility(View.GONE);
            mLlOnline.setVisibility(View.VISIBLE);
            //启动提示光波
            animatorSetOut.start();
            animatorSetIn.start();
        } else {
            mLlBusy.setVisibility(View.VISIBLE);
            mLlOnline.setVisibility(View.GONE);
        }
        mMatchSuccessDialog.show();
    }

    /**
     * Built in showMatchSuccessDialog and restarted from onAnimationEnd while the dialog is
     * showing.
     */
    private AnimatorSet animatorSetOut, animatorSetIn;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The camera is opened on a new thread so the UI thread is not held while it opens.
        // cameraHasOpened then starts the preview.
        new Thread() {
            @Override
            public void run() {
                CameraInterface.getInstance().doOpenCamera(MatchFragment.this);
            }
        }.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the preview surface goes away, and surfaceCreated
        // reopens it.
        CameraInterface.getInstance().doDestroyCamera();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    @Override
    public void cameraHasOpened() {
        // Permission is checked again before the preview starts on the surface. A camera other
        // than the front one is switched first.
        if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.CAMERA, 1)) {
            if (CameraInterface.getInstance().SELECTED_CAMERA != CameraInterface.getInstance().CAMERA_FRONT_POSITION) {
                machine.swtich(mVideoView.getHolder(), screenProp);
            }
            CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), screenProp);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator does not override equals, so each comparison matches one specific animator
        // instance. Each pulse pair restarts its partner, which makes the loops endless.
        if (animation.equals(loveSet1)) {
            loveSet2.start();
        } else if (animation.equals(loveSet2)) {
            loveSet1.start();
        } else if (animation.equals(loveBiggerSet)) {
            loveSmallerSet.start();
        } else if (animation.equals(loveSmallerSet)) {
            loveBiggerSet.start();
        } else if (animation.equals(bgAnimator)) {
            // After a background fade, the same image goes into the lower view, so the next fade
            // on mImgLoadBg2 starts over it.
            try {
                mImgLoadBg1.setImageResource(bgImg[count]);
            } catch (OutOfMemoryError error) {
                error.fillInStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (animation.equals(loveLeftAnimator)) {
            mImgAnchorLove1.setVisibility(View.GONE);
            mImgUserLove1.setVisibility(View.GONE);
            mImgMatchLove.setVisibility(View.VISIBLE);
            matchLoveBiggerSet1.start();
        } else if (animation.equals(matchLoveBiggerSet1)) {
            // The dialog opens only if the page is still visible when the grow animation ends.
            if (isViewVisible) {
                mImgMatchLove.setVisibility(View.GONE);
                showMatchSuccessDialog();
            }
        } else if (animation.equals(animatorSetOut) && mMatchSuccessDialog.isShowing()) {
            animatorSetOut.setStartDelay(0);
            animatorSetOut.start();
        } else if (animation.equals(animatorSetIn) && mMatchSuccessDialog.isShowing()) {
            animatorSetIn.setStartDelay(0);
            animatorSetIn.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void AudioPermissionError() {

    }

    /**
     * Stores whether this page is the visible one under the key isAtLovePage, which onPause and
     * onResume also write.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UserSPManager.saveVlaueByKey("isAtLovePage","1");
        } else {
            UserSPManager.saveVlaueByKey("isAtLovePage","0");
        }

    }

    /**
     * Leaving the page clears the match state and the heart views, and closes the dialog. It also
     * moves on to the next anchor when more than one remains, so a new one is shown on return.
     * Then the preview, pending messages and progress bar stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        isUserLike = false;
        isAnchorLike = false;
        mImgUserLove1.setVisibility(View.GONE);
        mImgAnchorLove1.setVisibility(View.GONE);
        mImgMatchLove.setVisibility(View.GONE);
        if (mMatchSuccessDialog != null && mMatchSuccessDialog.isShowing()) {
            mMatchSuccessDialog.dismiss();
        }
        if (anchorsList.size() > 1) {
            skipThisAnchor();
        }
        try {
            // Any failure from stopping the preview is caught and only logged.
            CameraInterface.getInstance().doStopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.removeCallbacksAndMessages(null);
        mTvProgress.stopProgress();
        UserSPManager.saveVlaueByKey("isAtLovePage","0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows view creation and is skipped. Later resumes act only while the
        // page is visible.
        if(!isFirst){
            if (isViewVisible) {
                // If both likes are set and the dialog is not showing, the match animation replays
                // after 200 ms. Otherwise the screen moves to the next anchor, closing the dialog
                // first.
                if (isUserLike && isAnchorLike && mMatchSuccessDialog != null && !mMatchSuccessDialog.isShowing()) {
                    mHandler.sendEmptyMessageDelayed(3, 200);
                } else {
                    if (anchorsList.size() > 1) {
                        if (mMatchSuccessDialog != null && mMatchSuccessDialog.isShowing()) {
                            mMatchSuccessDialog.dismiss();
                        }
                        skipThisAnchor();
                    }
                }
                // The camera preview restarts 500 ms after resuming.
                mHandler.sendEmptyMessageDelayed(6, 500);
                UserSPManager.saveVlaueByKey("isAtLovePage","1");
            }
        }

        isFirst = false;
    }

    @Override
    public void onFinished() {
        // The progress bar's finish becomes message 5, so the skip runs through the Handler's
        // visibility guard.
        mHandler.sendEmptyMessage(5);
    }

    /**
     * Asks the server about the current anchor. On retCode "0" with a body, it stores the
     * fakeAnchor flag, plus the current anchor's nick and avatar when the flag is "true", then
     * asks the host to start a video call with that anchor.
     */
    private void getFakeAnchor(){
        OKManager.getInstance().sendStringByPostMethod(getContext(),new HashMap<>(),"/user/api/v1/1063",new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if ("0".equals(result.optString("retCode"))) {
                    JSONObject jsonObject = result.optJSONObject("body");
                    if (jsonObject != null) {
                        String fakeAnchor = jsonObject.optString("fakeAnchor");
                        jsonObject.optInt("freeCount");
                        //是否是假主播
                        if ("true".equals(fakeAnchor)) {
                            UserSPManager.saveVlaueByKey("fake_anchor","true");
                            UserSPManager.saveVlaueByKey("virtual_nick",anchorsList.get(0).getNick());
                            UserSPManager.saveVlaueByKey("virtual_avatar",anchorsList.get(0).getUrl());
                        } else {
                            UserSPManager.saveVlaueByKey("fake_anchor","false");
                        }
                        becomeVipListener.callVideo(anchorsList.get(0).getId(),"qt005-3");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onError() {

    }
}
