/*
 * Plays one video given by the launching intent in a full-screen VideoView over a blurred copy of
 * itself, and lets the viewer start a video call with, report or block the user whose id came in
 * the same intent. Intent extras are read in initData, views are bound in initView, and bindData
 * and setListener then wire the player, seek bar and one shared click handler; the bound fields
 * stay null until ButterKnife.bind runs. mHandler drives seek-bar polling and a loading timeout.
 * Call, report, block and wallet actions post maps through the inherited manager and react to the
 * JSON reply with dialogs, toasts or a launch of AVChatActivity.
 */
package com.sh.ylchat.ui.userinfo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.library.util.NetworkUtil;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.utils.BalanceNotifyDialog;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.RechargeDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONObject;

/**
 * 独立视频页面
 */
public class UserVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this layout sets mCallType to 1 and starts the video-call request for mUserId.
     */
    @BindView(R.id.img_video)
    RelativeLayout mVideoIv;
    @BindView(R.id.user_video_close_iv)
    ImageView mCloseIv;
    @BindView(R.id.user_video_right_iv)
    ImageView mRightIv;
    /**
     * Read from the "videoPath" extra and used both as the VideoView URI and as the Glide source
     * for the blurred background.
     */
    private String mVideoPath;
    /**
     * Id of the other user from the "userId" extra; a null value makes the report, block and call
     * taps return early.
     */
    private String mUserId;

    @BindView(R.id.video_show_view)
    VideoView mVideoView;
    @BindView(R.id.seek_bar_progress)
    SeekBar mSeekBar;
    @BindView(R.id.video_load_iv)
    ImageView mLoadingIv;
    @BindView(R.id.video_load_tv)
    TextView mLoadTv;
    @BindView(R.id.load_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.video_play_iv)
    ImageView mVideoPlayIv;
    @BindView(R.id.video_bg_iv)
    ImageView mVideoBgIv;
    @BindView(R.id.video_place_iv)
    ImageView mPlaceIv;

    /**
     * Set when playback completes so onResume does not restart the video; cleared when the user
     * taps play again.
     */
    private boolean mIsStop = false;
    /**
     * Set by the error listener or the 10 s timeout message; load_layout taps act only while it is
     * true.
     */
    private boolean mIsLoadFail = false;
    private LoadingProgressDialog mLoadingDialog;
    private RechargeDialog mRechargeDialog;
    /**
     * Set to 1 only by the img_video tap; 1 selects call type "B" and the "qt005" event types, any
     * other value selects "C" and "qt006".
     */
    private int mCallType;
    /**
     * Bottom action sheet view with report, block and cancel; it and mDialog are built once in
     * showReportDialog.
     */
    private View mReportDialogView;
    private Dialog mDialog;
    /**
     * Picker of report reasons, created on the first tv_report tap and shown by OtherDialog.
     */
    private Dialog mReportDialog;
    private Dialog mBusyDialog;

    /**
     * Free calls left as last reported by the server; passed to the subscribe dialog as true only
     * when above zero.
     */
    private int mFreeVideoCount;
    /**
     * VIP products from getVipData; while it is null or empty, showBecomeVipView fetches it
     * instead of showing the cached dialog.
     */
    private List<RechargeNewListModel> mRechargeListModelNewList = new ArrayList<>();
    private MemberRechargeDialog mSubscribeDialog;
    /**
     * Wallet balance from "gold_number"; it stays 0 until getMoneyData replies, so a recharge
     * dialog created earlier by createConnected starts with 0.
     */
    private int mCountMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so the views exist for whatever
        // that method does.
        setContentView(R.layout.activity_user_video_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback after a pause unless the video had already run to its end.
        if (!mIsStop) {
            mVideoView.start();
            mVideoPlayIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on leave and showing the play icon keeps the icon in step with the player state.
        mVideoView.pause();
        mVideoPlayIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mVideoPath = getIntent().getStringExtra("videoPath");
        mUserId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        ButterKnife.bind(this);
        // The spinner shows from the start; the prepared listener hides it once the video can
        // play.
        startAnimal();
    }

    @Override
    protected void bindData() {
        // The balance request goes out first so mCountMoney is likely set before a low-balance
        // reply needs it.
        getMoneyData();

        mVideoView.setVideoURI(Uri.parse(mVideoPath));
        mVideoView.requestFocus();
        // Solid fill behind the video until Glide delivers the blurred image;
        // BlurTransformation(20, 4) blurs with radius 20 after downsampling by 4.
        mVideoBgIv.setBackgroundColor(Color.parseColor("#1D1B2D"));
        Glide.with(this).load(mVideoPath).apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 4))).into(mVideoBgIv);
    }

    @Override
    protected void setListener() {
        mVideoPlayIv.setOnClickListener(this);
        findViewById(R.id.video_play_layout).setOnClickListener(this);

        // Once the source is prepared, hides the placeholder and spinner, starts playback and
        // sizes the seek bar in milliseconds.
        mVideoView.setOnPreparedListener(mp -> {
            mVideoPlayIv.setVisibility(View.GONE);
            mPlaceIv.setVisibility(View.GONE);
            mVideoView.start();
            mLoadingIv.clearAnimation();
            mLoadingLayout.setVisibility(View.GONE);
            mSeekBar.setMax(mVideoView.getDuration()); //设置进度条时间
            // Starts the message 1 polling loop at once; for a 30 s video the bar max is 30000 and
            // each poll moves it to the current position.
            mHandler.sendEmptyMessage(1);
        });

        // At the end the poll loop stops and the bar resets to 0; mIsStop keeps onResume from
        // restarting the video.
        mVideoView.setOnCompletionListener(mp -> {
            mVideoPlayIv.setVisibility(View.VISIBLE);
            mVideoView.pause();
            mHandler.removeMessages(1);
            mSeekBar.setProgress(0);
            mIsStop = true;
        });

        // Switches the loading area to its failure look and makes it tappable; returning false
        // leaves VideoView to apply its own default error handling as well.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mLoadingIv.setImageResource(R.mipmap.quick_video_refresh_icon);
            mLoadTv.setText(getString(R.string.quick_video_load_data_fail_tip));
            mIsLoadFail = true;
            mPlaceIv.setVisibility(View.GONE);
            mLoadingLayout.setEnabled(true);
            return false;
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当前已经播放到的位置
                int position = seekBar.getProgress();
                // A drag only seeks while playing; a drag while paused or after completion moves
                // the bar but not the video.
                if (mVideoView.isPlaying()) {
                    mVideoView.seekTo(position);
                }
            }
        });
        mLoadingLayout.setOnClickListener(this);
        mVideoIv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
    }

    /**
     * Shared handler for the activity's views, the bottom sheet built in showReportDialog and the
     * reason picker that OtherDialog receives this for.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report:
                if (mReportDialog == null)
                    mReportDialog = new Dialog(this, R.style.dialog);
                OtherDialog.showReporteDialog(this, mReportDialog, this);
                // tv_report gets its listener only in showReportDialog, which creates mDialog
                // first, so the sheet exists here.
                mDialog.dismiss();
                break;

            // Each reason sends its localized text as the report content through toJb.
            case R.id.tv_harass:
                toJb(getString(R.string.string_harass));
                break;
            case R.id.tv_databad:
                toJb(getString(R.string.string_data_bad));
                break;
            case R.id.tv_others:
                toJb(getString(R.string.string_others));
                break;
            case R.id.btn_reporte_cancle:
                mReportDialog.dismiss();
                break;
            // Both ids open the bottom sheet; without a user id the tap is ignored.
            case R.id.user_video_right_iv:
            case R.id.iv_right:
                if (mUserId == null) {
                    return;
                }
                showReportDialog();
                break;
            case R.id.tv_black:
                if (mUserId == null) {
                    return;
                }
                // The block request is sent only from onConfirm; cancelling does nothing.
                AlertMsgDialog.showDialog(this, getString(R.string.string_hint_title),
                        getString(R.string.string_black_hint),
                        getString(R.string.string_personal_sure), new AlertMsgDialog.CallBack() {
                            public void onConfirm() {
                                Map<String, String> postMap = new WeakHashMap<>();
                                postMap.put("toUserId", mUserId);
                                postMap.put("apiId", "8013");
                                manager.sendStringByPostMethod(UserVideoActivity.this, postMap, new OKManager.Func4() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        JSONObject result =
                                                response.optJSONObject("result");
                                        // A retCode of "0" inside the nested result object means
                                        // success; any other code shows the server's retMsg.
                                        if ("0".equals(result.optString("retCode"))) {
                                            ToastUtils.show(UserVideoActivity.this, "succeed");
                                        } else {
                                            ToastUtils.show(UserVideoActivity.this, result.optString("retMsg"));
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

                            public void onCancel() {
                            }
                        });
                // The sheet closes as soon as the confirmation is shown, whatever the user then
                // picks.
                mDialog.dismiss();
                break;
            case R.id.tv_cancel:
                mDialog.dismiss();
                break;
            case R.id.img_video:
                if (StringUtil.isEmpty(mUserId)) {
                    return;
                }
                // Type 1 routes through the network check in call() and requests call type "B".
                mCallType = 1;
                requestVideoCall();
                break;
            case R.id.video_play_iv:
            case R.id.video_play_layout:
                // Toggles playback; pausing stops the poll loop so the bar freezes.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mVideoPlayIv.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(1);
                } else {
                    mVideoPlayIv.setVisibility(View.GONE);
                    mVideoView.start();
                    mIsStop = false;
                    // Polling restarts 100 ms after playback resumes; mIsStop is cleared so
                    // onResume may restart later.
                    mHandler.sendEmptyMessageDelayed(1, 100);
                }
                break;
            case R.id.load_layout:
                // Acts only after a failure; disabling the layout blocks repeat taps until a
                // failure state enables it again.
                if (mIsLoadFail) {
                    mLoadingLayout.setEnabled(false);
                    mLoadingIv.setImageResource(R.mipmap.icon_quick_video_loading);
                    mLoadTv.setText(getString(R.string.loading3));
                    startAnimal();
                    // If nothing clears it, message 2 puts the failure look back after 10000 ms.
                    mHandler.sendEmptyMessageDelayed(2, 10000);
                }
                break;
            case R.id.user_video_close_iv:
                finish();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            // Message 1 copies the playback position into the bar and re-posts itself every 500
            // ms, even while paused, until removeMessages(1) or onDestroy; at 12000 of 30000 ms
            // the bar sits at 40%.
            if (msg.what == 1) {
                if (mVideoView.isPlaying()) {
                    int currentPosition = mVideoView.getCurrentPosition();
                    //使进度条同步
                    mSeekBar.setProgress(currentPosition);
                }
                mHandler.sendEmptyMessageDelayed(1, 500);
            } else if (msg.what == 2) {
                mLoadingIv.setImageResource(R.mipmap.quick_video_refresh_icon);
                mLoadTv.setText(getString(R.string.quick_video_load_data_fail_tip));
                mIsLoadFail = true;
                mLoadingLayout.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every queued message keeps the poll and timeout from touching views after
        // destruction; stopPlayback then releases the player.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.stopPlayback();
    }

    private void startAnimal() {
        // A linear interpolator makes the loading icon rotate at constant speed.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_circle_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingIv.startAnimation(animation);
    }

    private void requestVideoCall() {
        // The call path continues only when mPermissionHelper reports both camera and audio
        // permission granted; otherwise nothing more happens here.
        if (mPermissionHelper.isGranted(this, Manifest.permission.CAMERA, 1) &&
                mPermissionHelper.isGranted(this, Manifest.permission.RECORD_AUDIO, 3)) {
            if (mCallType == 1)
                call();
            else
                createConnected("C");
        }
    }

    private void call() {
        // Without a connection the user gets a toast and no request is sent.
        if (NetworkUtil.isNetworkConnected()) {
            createConnected("B");
        } else {
            ToastUtils.show(this, getString(R.string.t_check_network_connection));
        }
    }

    /**
     * 判断是否可以视频通话
     */
    private void createConnected(String connectType) {
        // Asks the server whether a call of the given type may start with mUserId.
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8066");
        map.put("toUserId", mUserId);
        map.put("call_type", connectType);


        // The loading dialog is shown before posting; every callback dismisses it unless the
        // activity is finishing.
        mLoadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading4));

        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                if (mLoadingDialog != null) {
                    if (!isFinishing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                try {
                    // Malformed JSON or a missing key throws into the catch below, which only logs
                    // and dismisses the loading dialog.
                    JSONObject result = new JSONObject(response.optString("result"));
                    switch (result.getString("retCode")) {
                        case "0"://通话成功
                            JSONObject body = new JSONObject(response.getString("body"));
                            String isVip = body.optString("isVip");
                            String freeCount = body.optString("freeCount");
                            // freeCount is parsed only when isVip is "false": isVip "false" with
                            // freeCount "0" opens the VIP offer, "2" proceeds to the call, and
                            // isVip "true" proceeds without parsing; a non-numeric freeCount
                            // throws into the catch.
                            if ("false".equals(isVip) && Integer.parseInt(freeCount) <= 0) {
                                mFreeVideoCount = Integer.parseInt(freeCount);
                                showBecomeVipView();
                            } else {
                                String isCallingRule2 = "";
                                if (body.has("isCallingRule2")) {
                                    isCallingRule2 = body.getString("isCallingRule2");
                                }
                                // The server's recordId is stored in UserSPManager before the call
                                // screen starts.
                                UserSPManager.saveVlaueByKey("recordId", body.getString("recordId"));
                                // The two launches differ only in the fifth argument, 1 for "B"
                                // and 2 for "C"; the last is true only when isCallingRule2 is
                                // "true", and a missing key gives "".
                                if ("B".equals(connectType)) {
                                    AVChatActivity.start(UserVideoActivity.this, mUserId, 2, 1, 1, 2, "true".equals(isCallingRule2));
                                } else {
                                    AVChatActivity.start(UserVideoActivity.this, mUserId, 2, 1, 2, 2, "true".equals(isCallingRule2));
                                }
                            }
                            break;
                        case "-933"://视频限制
                            ToastUtils.show(UserVideoActivity.this, getString(R.string.string_had_been_block));
                            break;
                        case "-969"://点击视频余额不足
                            // Accounts whose accountType is "2" get a balance notice with the
                            // server text; others get the recharge dialog, created once with the
                            // current mCountMoney and tagged by call type.
                            if (!"2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                                if (mRechargeDialog == null) {
                                    mRechargeDialog =
                                            new RechargeDialog(UserVideoActivity.this, mCountMoney);

                                }
                                if ("B".equals(connectType)) {
                                    mRechargeDialog.setEventType("qt005-1");
                                } else {
                                    mRechargeDialog.setEventType("qt006-1");
                                }
                                mRechargeDialog.showDialog();
                            } else {
                                BalanceNotifyDialog.showBalanceDialog(UserVideoActivity.this, mUserId,
                                        result.optString("retMsg"));
                            }
                            break;
                        default:
                            ToastUtils.show(UserVideoActivity.this, result.optString("retMsg"));
                            // Any other code shows retMsg as a toast and again as both text
                            // arguments of the busy dialog.
                            if (mBusyDialog == null)
                                mBusyDialog = new Dialog(UserVideoActivity.this, R.style.dialog);
                            OtherDialog.showBusyDialog(getApplication(), UserVideoActivity.this, mBusyDialog, result.optString("retMsg"), result.optString("retMsg"));
                            if (mLoadingDialog != null) {
                                if (!isFinishing()) {
                                    mLoadingDialog.dismiss();
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mLoadingDialog != null) {
                        if (!isFinishing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                if (mLoadingDialog != null) {
                    if (!isFinishing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (mLoadingDialog != null) {
                    if (!isFinishing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        });
    }

    private void getGoogleData() {
        // Fetches the signed-in user's free call count (apiId 8005, own userId) and opens the VIP
        // offer when the integer retCode is 0.
        Map<String, String> postMap = new TreeMap<>();
        postMap.put("apiId", "8005");
        postMap.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(this, postMap, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    if (result.getInt("retCode") == 0) {
                        JSONObject body = new JSONObject(response.getString("body"));
                        mFreeVideoCount = body.getInt("freeCount");
                        showBecomeVipView();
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

    /**
     * 成为会员弹窗
     */
    private void showBecomeVipView() {
        // An empty product list triggers a fetch that then shows the dialog; otherwise the cached
        // dialog is reused.
        if (mRechargeListModelNewList == null || mRechargeListModelNewList.size() == 0) {
            if ((1 == mCallType)) {
                getVipData("1", "qt005-2");
            } else {
                getVipData("1", "qt006-2");
            }
        } else {
            // The product list only becomes non-empty in getVipData, which creates
            // mSubscribeDialog in the same step, so it is set here.
            if ((1 == mCallType)) {
                mSubscribeDialog.setEventType("qt005-2");
            } else {
                mSubscribeDialog.setEventType("qt006-2");
            }
            // The flag is simply mFreeVideoCount > 0; a count of 0 passes false.
            mSubscribeDialog.isFreeVideoCall(mFreeVideoCount <= 0 ? false : true, mUserId);
            mSubscribeDialog.showSubscribeVip(this);
        }
    }

    /**
     * 获取vip信息
     */
    private void getVipData(String type, String eventType) {
        Map<String, String> postMap = new WeakHashMap<>();
        postMap.put("currency", "CNY");
        postMap.put("productType", "2");
        postMap.put("retPayssionPmId", "1");
        // batch is "B" when the stored vipPromoter is "extra" and "A" for any other value,
        // including none.
        postMap.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");

        // This request names its path directly, and its reply carries retCode at the top level
        // rather than inside a result object.
        manager.sendStringByPostMethod(this, postMap, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String retCode = response.optString("retCode");
                    if ("0".equals(retCode)) {
                        JSONObject body = new JSONObject(response.optString("body"));
                        // The VIP flag is cached as "1" or "0" for the rest of the app to read.
                        if ("true".equals(body.getString("isVip"))) {
                            UserSPManager.saveVlaueByKey("isVip", "1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                        }
                        // Only type "1" parses products and shows the dialog; any other type just
                        // refreshes the cached flag.
                        if ("1".equals(type)) {
                            //获取vip充值列表
                            Gson gson = new GsonBuilder().create();
                            // The TypeToken keeps the element type so Gson builds
                            // RechargeNewListModel objects instead of plain maps.
                            Type listType = new TypeToken<List<RechargeNewListModel>>() {
                            }.getType();
                            mRechargeListModelNewList = gson.fromJson(body.getString("productsList"), listType);

                            // The dialog is built once with this product list; later calls only
                            // change its event type before showing it.
                            if (mSubscribeDialog == null) {
                                mSubscribeDialog = new MemberRechargeDialog(mRechargeListModelNewList, UserVideoActivity.this, "1", eventType);
                                // The event type "grzl001" forces the free-call flag to false; any
                                // other type passes mFreeVideoCount > 0.
                                mSubscribeDialog.isFreeVideoCall("grzl001".equals(eventType) ? false : mFreeVideoCount <= 0 ? false : true, mUserId);
                                mSubscribeDialog.showSubscribeVip(UserVideoActivity.this);
                            } else {
                                mSubscribeDialog.setEventType(eventType);
                                mSubscribeDialog.isFreeVideoCall("grzl001".equals(eventType) ? false : mFreeVideoCount <= 0 ? false : true, mUserId);
                                mSubscribeDialog.showSubscribeVip(UserVideoActivity.this);
                            }
                        }

                    } else {
                        ToastUtils.show(UserVideoActivity.this, response.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors reach the user as a toast of the exception text.
                    ToastUtils.show(UserVideoActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String e) {
                ToastUtils.show(UserVideoActivity.this, e);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads the signed-in user's balance into mCountMoney and keeps mRechargeDialog in step with
     * it.
     */
    public void getMoneyData() {
        Map<String, String> postMap = new WeakHashMap<>();
        postMap.put("apiId", "8005");
        postMap.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(this, postMap, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    if (result.getInt("retCode") == 0) {
                        JSONObject body = new JSONObject(response.getString("body"));
                        mCountMoney = body.getInt("gold_number");
                        // Builds the recharge dialog on the first reply; later replies reuse it.
                        if (mRechargeDialog == null) {
                            mRechargeDialog = new RechargeDialog(UserVideoActivity.this, mCountMoney);
                        } else {
                            // Dismissing first closes any open copy showing the old amount before
                            // the new one is set.
                            mRechargeDialog.dissMissDialog();
                            mRechargeDialog.setMoney(mCountMoney);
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

    /**
     * 举报
     */
    private void showReportDialog() {
        // The sheet is inflated and configured once and then shown again on each tap.
        if (mReportDialogView == null) {
            mReportDialogView =
                    View.inflate(this, R.layout.layout_user_report_dialog, null);
            mReportDialogView.findViewById(R.id.tv_report).setOnClickListener(this);
            mReportDialogView.findViewById(R.id.tv_black).setOnClickListener(this);
            mReportDialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);

            mDialog = new Dialog(this, R.style.dialog);
            mDialog.setContentView(mReportDialogView);
            mDialog.setCanceledOnTouchOutside(true);

            Window w = mDialog.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            // Bottom gravity, full width and zero decor padding make the sheet span the screen
            // edge to edge at the bottom.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            w.getDecorView().setPadding(0, 0, 0, 0);
            w.setWindowAnimations(R.style.Borad_AnimTop);
        }
        mDialog.show();
    }

    /**
     * 举报请求
     *
     * @param jb 举报内容
     */
    private void toJb(String jb) {
        // toJb is reached only from the reason picker's buttons, so mReportDialog exists and is
        // closed before the report is sent.
        mReportDialog.dismiss();
        Map<String, String> postMap = new WeakHashMap<>();
        postMap.put("toUserId", mUserId);
        postMap.put("apiId", "8043");
        postMap.put("content", jb);
        manager.sendStringByPostMethod(this, postMap, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                // Success is judged by retCode "0" in the nested result object; other codes show
                // the server's retMsg.
                if (result.optString("retCode").equals("0")) {
                    ToastUtils.show(UserVideoActivity.this, getString(R.string.string_report_success));
                } else {
                    ToastUtils.show(UserVideoActivity.this, result.optString("retMsg"));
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
}
