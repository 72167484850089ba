/*
 * Shows an incoming video-call invitation: it rings, shows the caller's details (a muted looping
 * video with a blurred poster, or a static image), and counts down 30 seconds before closing
 * itself. Tapping the animated accept button checks camera and microphone permissions, then posts
 * an accept request; the server's code decides whether the call screen opens, a recharge screen
 * appears, or the invitation closes. Refusing stops the ring and, for a non-VIP account of type
 * "1" with no free calls left, broadcasts a request for a discount dialog. The VIP-subscription
 * and coin-balance requests share freeVideoCount, isVip and payType, which later payment callbacks
 * use to choose which data to refresh.
 */
package com.sh.ylchat.ui.avchat.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.HostInfoModel;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.avchat.AVChatSoundPlayer;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.FloatWindowManager;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.RechargeDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 视频通话请求界面
 */
public class DialBackActivity extends BaseActivity implements View.OnClickListener, ChargeWayDialog.RechargeSuccessListener, BecomeVipListener {

    //handler消息类型
    private static final int HANDLER_TIME_DURATION = 0;
    // 背景与控件

    private TextView refuseTv;

    private SVGAImageView mReceiverSvga;   // 对方发起邀请
    private ImageView iv_img;
    private LinearLayout mLlHint;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_sex;

    /**
     * Free video calls left, set by getGoogleData or getFakeAnchor; it stays 0 until a response
     * arrives, so an early refuse or dialog treats the user as having none.
     */
    private int freeVideoCount;
    /**
     * Starts from the stored "isVip" flag and is overwritten by each successful getVipData
     * response.
     */
    private boolean isVip;
    private MemberRechargeDialog subscribeDialog;
    /**
     * Filled only by a type "1" getVipData response, which also creates subscribeDialog, so a
     * non-empty list means the dialog exists.
     */
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    /**
     * "1" after the VIP dialog flow, "2" after a -969 accept response; onActivityResult and
     * rechargeSuccess use it to choose between refreshing VIP data and coin data.
     */
    private String payType;
    private RechargeDialog rechargeDialog;
    private String userType;
    /**
     * Set only by getFakeAnchor; when true, callVideo opens VirtualVideoActivity instead of the
     * real accept request.
     */
    private boolean mFakeAnchor;
    public HostInfoModel user;

    private MsgItem msgItem;
    private ImageView videoImg;
    private VideoView userVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dial_back);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!FloatWindowManager.getInstance().checkPermission(DialBackActivity.this)) {
            mLlHint.setVisibility(View.GONE);
        } else {
            mLlHint.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        // Only the exact string "1" counts as VIP; a missing value leaves isVip false.
        isVip = "1".equals(UserSPManager.getVlaueByKey("isVip"));
        userType = UserSPManager.getVlaueByKey("accountType");
        // 通话超时倒计时
        mHandler.sendEmptyMessageDelayed(DialBackActivity.HANDLER_TIME_DURATION, 1000);
        // initView reads msgItem's tag, so this assignment has to run before initView or that
        // lookup fails on null.
        msgItem = (MsgItem) getIntent().getSerializableExtra("msgItem");
        // The ring is skipped only when do-not-disturb is stored as "1"; the countdown above runs
        // either way.
        if (!"1".equals(UserSPManager.getVlaueByKey("onOffDoNotDisturb"))) {
            // 播放来电铃声
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.DIAL_BACK);
        }
        // Only account type "1" loads free-call and coin data; other types keep freeVideoCount at
        // 0 and rechargeDialog null.
        if ("1".equals(userType)) {
            getGoogleData();
        }
    }

    @Override
    protected void initView() {
        userVideo = findViewById(R.id.userVideo);
        videoImg = findViewById(R.id.videoImg);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        mLlHint = (LinearLayout) findViewById(R.id.ll_hint);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        refuseTv = findViewById(R.id.fake_video_refuse_tv);
        TextView tvCallHint = findViewById(R.id.tv_call_hint);

        mReceiverSvga = findViewById(R.id.fake_video_wait_receive_svga);

        // The "video:dialog" tag selects the group-request hint text; any other tag gets the
        // ordinary video-chat hint.
        if (msgItem.getMsgTag().equals("video:dialog")) {
            tvCallHint.setText(getString(R.string.string_group_video_request));
        } else {
            tvCallHint.setText(getString(R.string.string_wants_video_chat));
        }
        SVGAParser svgaParser = new SVGAParser(DialBackActivity.this);

        // The accept animation is parsed asynchronously; it stays blank until onComplete sets the
        // drawable, but the view remains clickable before that.
        svgaParser.parse("video_receiver_call.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                mReceiverSvga.setImageDrawable(drawable);
                mReceiverSvga.startAnimation();
            }

            @Override
            public void onError() {
                Log.i("ln", "111");
            }
        });
    }

    @Override
    protected void bindData() {
        // The invitation's goods id is stored as the current recordId; a successful accept
        // replaces it with the server's recordId.
        UserSPManager.saveVlaueByKey("recordId", msgItem.getGoodsId());
        tv_name.setText(msgItem.getTargetName());
        tv_sex.setText(msgItem.getTargetAge());

        // Sex "0" shows the woman icon; every other value, including null, shows the man icon.
        if ("0".equals(msgItem.getTargetSex())) {
            tv_sex.setBackgroundResource(R.mipmap.icon_gender_woman);
        } else {
            tv_sex.setBackgroundResource(R.mipmap.icon_gender_man);
        }
        ImageLoadUtil.loadCirImage(msgItem.getTargetAvatar(), iv_avatar, 0);


        // "".equals(null) is false, so a null URL passes the first two tests and is caught by the
        // later null checks; the video path runs only when both URLs are non-null and non-empty.
        if (!"".equals(msgItem.getVideoUrl()) && !"".equals(msgItem.getPicUrl()) && msgItem.getVideoUrl() != null && msgItem.getPicUrl() != null) {
            userVideo.setVisibility(View.VISIBLE);
            videoImg.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
            startVideo(msgItem.getVideoUrl(), msgItem.getPicUrl());
        } else {
            iv_img.setVisibility(View.VISIBLE);
            userVideo.setVisibility(View.GONE);
            videoImg.setVisibility(View.GONE);
        }
    }

    private void startVideo(String url, String picUrl) {
        Log.d("mdd", "uri = " + Uri.parse(url));
        // Playback begins in the prepared listener, not here, so the video stays silent and not
        // started until the source is ready.
        userVideo.setVideoURI(Uri.parse(url));
        // Restarting on completion makes the video loop for as long as the invitation is shown.
        userVideo.setOnCompletionListener(mp -> {
            //循环播放
            userVideo.start();
        });

        userVideo.setOnPreparedListener(mp -> {
            //开始播放
            userVideo.setVisibility(View.VISIBLE);
            videoImg.setVisibility(View.VISIBLE);
            // Both channels are set to 0 so the preview never plays over the ringtone.
            mp.setVolume(0, 0);//静音
            mp.start();
        });

        // Returning true marks the error as handled, so VideoView shows no error dialog; the video
        // and poster are hidden and the layout shows no image in their place.
        userVideo.setOnErrorListener((mp, what, extra) -> {
            //停止回放并关闭当前视频
            userVideo.stopPlayback();
            userVideo.setVisibility(View.GONE);
            videoImg.setVisibility(View.GONE);
            return true;
        });
        // The poster is blurred with radius 20 and sampling 4, which downscales the image fourfold
        // before blurring.
        Glide.with(this).load(picUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 4)))
                .into(videoImg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen leaves the foreground; it is not restarted when the
        // screen returns.
        userVideo.stopPlayback();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_ignore).setOnClickListener(this);                  // 忽略Dialog
        findViewById(R.id.tv_open_window).setOnClickListener(this);             // 开启悬浮窗
        mReceiverSvga.setOnClickListener(this);
        refuseTv.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the default back handling from running, so
        // back does not close the invitation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 挂断通话
            case R.id.fake_video_refuse_tv:
                AVChatSoundPlayer.instance().stop();
                // The discount broadcast needs all three: not VIP, no free calls left, and account
                // type "1"; the screen closes in every case.
                if (!isVip && freeVideoCount <= 0 && "1".equals(userType)) {
                    sendBroadcast(new Intent("com.sh.kkchat.video_end_show_member_discount_dialog"));
                }
                finish();
                break;
            case R.id.tv_ignore:
                mLlHint.setVisibility(View.GONE);
                break;
            case R.id.tv_open_window:
                FloatWindowManager.getInstance().applyPermission(this);
                break;
            case R.id.fake_video_wait_receive_svga:
                // Accepting stops the ring before the permission check, so it stays silent while
                // permission dialogs are shown.
                AVChatSoundPlayer.instance().stop();
                requestVideoCall();
                break;
            case R.id.tv_trial:
                requestVideoCall();
                break;
            case R.id.tv_recharge:
                showBecomeVipView();
                break;
            default:
                break;
        }
    }

    /**
     * Request codes 1 (camera) and 3 (microphone) match the cases in onRequestPermissionsResult,
     * which continues the accept once a permission is granted.
     */
    private void requestVideoCall() {
        // 基本权限
        if (mPermissionHelper.isGranted(DialBackActivity.this, Manifest.permission.CAMERA, 1) && mPermissionHelper.isGranted(DialBackActivity.this, Manifest.permission.RECORD_AUDIO, 3)
        ) {
            call();
        }
    }

    private void showBecomeVipView() {
        payType = "1";
        // With no product list yet, getVipData("1") fetches it and shows the dialog when it
        // arrives; otherwise the existing dialog is reused with refreshed free-call state.
        if (rechargeListModelNewList == null || rechargeListModelNewList.size() == 0) {
            getVipData("1");
        } else {
            subscribeDialog.setEventType("qt001-2");
            subscribeDialog.isFreeVideoCall(freeVideoCount > 0, msgItem.getTargetUserId());
            subscribeDialog.showSubscribeVip(this);
        }
    }

    private void getVipData(String type) {
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        map.put("productType", "2");
        map.put("retPayssionPmId", "1");
        // Batch "B" is sent only when vipPromoter is exactly "extra"; every other value, including
        // missing, sends "A".
        map.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");
        manager.sendStringByPostMethod(this, map, "/trade/api/v1/2009", new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String result = jsonObject.optString("retCode");
                    // The body arrives as a JSON string inside the response, so it is parsed a
                    // second time; a missing body ends up in the catch and shows a toast.
                    JSONObject obj = new JSONObject(jsonObject.optString("body"));
                    if ("0".equals(result)) {
                        // Only the string "true" counts as VIP; the result is written back to
                        // storage so later screens read the same flag.
                        isVip = "true".equals(obj.getString("isVip"));
                        if (isVip) {
                            UserSPManager.saveVlaueByKey("isVip", "1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                            // Type "1" parses the product list and shows the subscription dialog;
                            // type "2", used after a payment, only refreshes the VIP flag.
                            if ("1".equals(type)) {
                                Gson gson = new GsonBuilder().create();
                                java.lang.reflect.Type listType = new TypeToken<List<RechargeNewListModel>>() {
                                }.getType();
                                rechargeListModelNewList = gson.fromJson(obj.getString("productsList"), listType);

                                // The dialog is built once and reused, and each call refreshes its
                                // event type and whether a free call is still available.
                                if (subscribeDialog == null) {
                                    subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList, DialBackActivity.this, "1", "qt001-2");
                                    subscribeDialog.isFreeVideoCall(freeVideoCount > 0, msgItem.getTargetUserId());
                                    subscribeDialog.showSubscribeVip(DialBackActivity.this);
                                } else {
                                    subscribeDialog.setEventType("qt001-2");
                                    subscribeDialog.isFreeVideoCall(freeVideoCount > 0, msgItem.getTargetUserId());
                                    subscribeDialog.showSubscribeVip(DialBackActivity.this);
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(DialBackActivity.this, jsonObject.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(DialBackActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(DialBackActivity.this, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A value of -1 is PackageManager.PERMISSION_DENIED, so this branch runs when the first
        // result is granted.
        if (grantResults.length > 0 && grantResults[0] != -1) {
            if (permissions.length > 0) {
                // A granted permission is stored as an empty string and a denied one as "0", both
                // keyed by the permission name.
                UserSPManager.saveVlaueByKey(permissions[0], "");
            }
            switch (requestCode) {
                // Camera granted under code 1 or 1000: call goes ahead only if the microphone is
                // already granted; otherwise the microphone request goes out under 1001 and
                // returns here.
                case 1:
                case 1000:
                    if (mPermissionHelper.isGranted(DialBackActivity.this, Manifest.permission.RECORD_AUDIO, 1001)) {
                        call();
                    }
                    break;
                // Microphone granted under code 3 or 1001 means both permissions are in place, so
                // the call goes ahead directly.
                case 3:
                case 1001:
                    call();
                    break;
            }
        } else {
            if (permissions.length > 0) {
                UserSPManager.saveVlaueByKey(permissions[0], "0");
            }
        }

    }

    private void call() {

        createConnected();
    }

    // 接听通知服务器
    private void createConnected() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8066");
        map.put("toUserId", msgItem.getTargetUserId());
        map.put("call_type", "B");

        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                String result = null;
                try {
                    // The return code sits in a nested "result" JSON string, unlike getVipData,
                    // which reads retCode at the top level.
                    JSONObject resultObject = new JSONObject(jsonObject.optString("result"));
                    result = resultObject.getString("retCode");
                    switch (result) {
                        // Code -970 shows the fixed busy message and closes the invitation.
                        case "-970":
                            ToastUtils.show(DialBackActivity.this, "\u5662!\u4ed6/\u5979\u73b0\u5728\u5f88\u5fd9\u3002\u8bf7\u7a0d\u540e\u7ed9\u4ed6/\u5979\u6253\u7535\u8bdd.");
                            finish();
                            break;
                        case "0":
                            JSONObject body = new JSONObject(jsonObject.getString("body"));
                            // A successful accept resets the stored do-not-disturb time to 0 and
                            // stores the server's recordId before the call screen opens.
                            UserSPManager.saveLongVlaueByKey("doNotDisturbTime", 0);
                            // isCallingRule2 is optional; missing or anything other than "true"
                            // passes false to AVChatActivity.
                            String isCallingRule2 = body.has("isCallingRule2") ? body.getString("isCallingRule2") : "";
                            UserSPManager.saveVlaueByKey("recordId", body.getString("recordId"));
                            AVChatActivity.start(DialBackActivity.this, msgItem.getTargetUserId(), 2, 1, 1, 2, "true".equals(isCallingRule2));
                            finish();
                            break;
                        case "-969":
                            // Code -969 sets payType to "2", so returning from recharge refreshes
                            // coin data; the invitation stays open so the user can accept again.
                            payType = "2";
                            // rechargeDialog exists only after getGoogleData has succeeded;
                            // without it the full RechargeActivity opens with the same event type.
                            if (rechargeDialog != null) {
                                rechargeDialog.setEventType("qt001-1");
                                rechargeDialog.showDialog();
                            } else {
                                Intent intent = new Intent(DialBackActivity.this, RechargeActivity.class);
                                intent.putExtra("eventType", "qt001-1");
                                startActivity(intent);
                            }
                            break;
                        // Any other code closes the invitation and shows the server's retMsg.
                        default:
                            finish();
                            ToastUtils.show(DialBackActivity.this, resultObject.optString("retMsg"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the VIP flow, VIP status is refreshed without reshowing the dialog and the result
        // is forwarded to subscribeDialog; every other value of payType, including null, refreshes
        // coin data.
        if ("1".equals(payType)) {
            getVipData("2");
            subscribeDialog.onActivityResult(requestCode, resultCode, data);
        } else {
            getGoogleData();
        }
    }

    private void getGoogleData() {
        // A TreeMap sends the parameters in key order; here toUserId is the current user's own id,
        // not the caller's.
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8005");
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (new JSONObject(jsonObject.getString("result")).getInt("retCode") == 0) {
                        JSONObject body = new JSONObject(jsonObject.getString("body"));
                        // freeCount and gold_number are both required; if either is missing,
                        // getInt throws and nothing is updated.
                        freeVideoCount = body.getInt("freeCount");
                        int money = body.getInt("gold_number");
                        // The recharge dialog is created on the first response and only has its
                        // coin amount updated afterwards, so later -969 responses reuse one
                        // instance.
                        if (rechargeDialog == null) {
                            rechargeDialog = new RechargeDialog(DialBackActivity.this, money);
                        } else {
                            rechargeDialog.setMoney(money);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AVChatSoundPlayer.instance().stop();
        // 通话超时任务取消
        mHandler.removeCallbacksAndMessages(null);
        if (subscribeDialog != null && subscribeDialog.unlimitedBanner != null) {
            // The subscription dialog's banner keeps its own handler running, so it is stopped
            // here when a dialog with a banner exists.
            subscribeDialog.unlimitedBanner.stopHandler();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ring stops whenever the screen is paused and does not restart on resume.
        AVChatSoundPlayer.instance().stop();

    }

    @Override
    public void rechargeSuccess(boolean isRecharge) {
        // Same choice as onActivityResult: a VIP payment refreshes VIP status and anything else
        // refreshes coin data.
        if ("1".equals(payType)) {
            getVipData("2");
        } else {
            getGoogleData();
        }
    }

    @Override
    public void showGiftView() {

    }

    @Override
    public void showRechargeView(String eventType) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void showBecomeVipView(String eventType) {

    }

    @Override
    public void callVideo(String type, String videoType) {
        // A fake anchor opens VirtualVideoActivity with the caller's id, name and avatar instead
        // of the permission check and accept request.
        if (mFakeAnchor) {
            VirtualVideoActivity.jump2Me(this, msgItem.getTargetUserId(), msgItem.getTargetName(), msgItem.getTargetAvatar());
        } else {
            requestVideoCall();
        }
    }

    private void getFakeAnchor() {
        OKManager okManager = OKManager.getInstance();
        Map<String, String> hashMap = new HashMap<>();
        okManager.sendStringByPostMethod(this, hashMap, "/user/api/v1/1063", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String retCode = jsonObject.optString("retCode");
                if ("0".equals(retCode)) {
                    JSONObject body = jsonObject.optJSONObject("body");
                    if (body != null) {
                        String fakeAnchor = body.optString("fakeAnchor");
                        String freeCount = body.optString("freeCount");
                        // freeCount arrives as a string and is parsed before mFakeAnchor is set;
                        // the VIP view is then shown with these fresh values.
                        freeVideoCount = Integer.parseInt(freeCount);
                        mFakeAnchor = "true".equals(fakeAnchor);
                        showBecomeVipView();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 每秒刷新倒计时，超时后结束界面
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            if (msg.what == HANDLER_TIME_DURATION) {
                // Pending ticks are removed before a new one is queued, so at most one countdown
                // message is ever waiting.
                mHandler.removeMessages(HANDLER_TIME_DURATION);
                // Starting from 30, the first tick shows "29s" and the 29th shows "1s"; the 30th
                // brings mTime to 0, stopping the ring and closing the screen about 30 seconds
                // after initData.
                if (--mTime > 0) {
                    refuseTv.setText(new StringBuffer().append(mTime).append("s"));
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    AVChatSoundPlayer.instance().stop();
                    finish();
                }
            }
            return true;
        }
    });


    /**
     * Seconds left before the invitation times out; only the handler decrements it and it is never
     * reset.
     */
    private int mTime = 30;
}
