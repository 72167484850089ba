/*
 * Shows a full-screen incoming video-call screen built from a MsgItem passed in the intent. The
 * screen has a muted, looping preview video (or a blurred image in its place), the caller's avatar
 * and name, an animated answer button and a countdown on the decline label. initData starts the
 * countdown and the ringtone, initView fills the views, and bindData fetches a gold amount and a
 * free-call count to build a RechargeDialog. Tapping answer opens that dialog, or RechargeActivity
 * if the dialog has not been built. Declining, or letting the countdown run out, stops the
 * ringtone and closes the screen, and payType decides how later recharge results are handled.
 */
package com.sh.ylchat.ui.avchat.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Implements the ChargeWayDialog recharge callback so rechargeSuccess can react to a completed
 * payment according to payType.
 */
public class FakeIncomeActivity extends BaseActivity implements View.OnClickListener, ChargeWayDialog.RechargeSuccessListener {
    /**
     * Tag chosen in initView from the MsgItem type and handed to MemberRechargeDialog in
     * getVipData.
     */
    private String eventType;
    private static final int HANDLER_TIME_DURATION = 0;
    /**
     * Seconds left on the countdown; each tick decrements before checking, so starting from 30 the
     * label shows 29s after one second and the screen closes on the thirtieth tick.
     */
    private int mTime = 30;
    /**
     * Starts from the cached "isVip" preference; only a non-member's decline can send the discount
     * broadcast, and getVipData overwrites it from the server.
     */
    private boolean isVip;

    @BindView(R.id.userVideo)
    VideoView userVideo;
    @BindView(R.id.rlVideo)
    RelativeLayout rlVideo;
    @BindView(R.id.videoImg)
    ImageView videoImage;
    @BindView(R.id.ivDd)
    ImageView ivDd;
    @BindView(R.id.avchat_video_head)
    ImageView avchatVideoHead;
    @BindView(R.id.avchat_video_nickname)
    TextView avchatVideoNickname;
    @BindView(R.id.fake_video_wait_receive_svga)
    SVGAImageView receiveIv;
    @BindView(R.id.fake_video_refuse_tv)
    TextView refuse;

    private RechargeDialog rechargeDialog;

    private MemberRechargeDialog subscribeDialog;
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    /**
     * Set from "freeCount" in the 8005 reply; while it is 0, including before that reply arrives,
     * a non-member's decline sends the discount broadcast.
     */
    private int freeVideoCount = 0;

    /**
     * Countdown loop: each HANDLER_TIME_DURATION message schedules the next one a second later
     * until mTime runs out.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override

        public boolean handleMessage(@NotNull Message msg) {

            if (msg.what == HANDLER_TIME_DURATION) {
                // Drops any other pending tick so only one countdown chain runs even if the
                // message was queued twice.
                mHandler.removeMessages(HANDLER_TIME_DURATION);
                mTime--;
                if (mTime > 0) {
                    refuse.setText(mTime + "s");
                    mHandler.sendEmptyMessageDelayed(HANDLER_TIME_DURATION, 1000);
                } else {
                    AVChatSoundPlayer.instance().stop();
                    finish();
                }

            }
            // Returning true marks every message as handled by this callback.
            return true;
        }
    });
    private LoadingProgressDialog lp;
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and ButterKnife bindings are set before super.onCreate, so the
        // @BindView fields are already filled when the superclass code runs.
        setContentView(R.layout.activity_fake_income);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Only the exact string "1" counts as member; a missing or other value means non-member.
        isVip = "1".equals((UserSPManager.getVlaueByKey("isVip")));
        mHandler.sendEmptyMessageDelayed(HANDLER_TIME_DURATION, 1000);
        // The ringtone is skipped when do-not-disturb is "1", but the countdown still runs.
        if (!"1".equals(UserSPManager.getVlaueByKey("onOffDoNotDisturb"))) {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        }
        FloatWindowManager.getInstance().dismissWindow();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);

        // The intent must carry a serializable MsgItem under "msgItem"; without it item is null
        // and getType throws.
        MsgItem item = (MsgItem) getIntent().getSerializableExtra("msgItem");
        // Type 2 tags later membership dialogs with "kkchat_c", any other type with "qt002-2".
        if (2 == item.getType()) {
            eventType = "kkchat_c";
        } else {
            eventType = "qt002-2";
        }
        String videoUrl = item.getUrl();
        String targetPhoto = item.getPicUrl();
        RequestBuilder<Drawable> requestBuilder;
        // With a video URL, a blurred still fills videoImage and the preview starts. The picture
        // URL is preferred, and the literal "null" counts as empty, so Glide blurs the video URL
        // instead. Without a video URL only ivDd is shown.
        if (!TextUtils.isEmpty(videoUrl)) {
            if (StringUtil.isEmpty(targetPhoto) || "null".equals(targetPhoto)) {
                requestBuilder = Glide.with(this).load(videoUrl);
                requestBuilder.apply(new RequestOptions()
                        .bitmapTransform(new BlurTransformation(20, 4)))
                        .into(videoImage);
            } else {
                requestBuilder = Glide.with(this).load(targetPhoto);
                requestBuilder.apply(new RequestOptions()
                        .bitmapTransform(new BlurTransformation(20, 4)))
                        .into(videoImage);
            }
            startVideo(videoUrl);
        } else {
            ivDd.setVisibility(View.VISIBLE);
        }
        ImageLoadUtil.loadCirImage(item.getTargetAvatar(), avchatVideoHead, 0);
        avchatVideoNickname.setText(item.getTargetName());

        // The answer button's animation is parsed from the bundled SVGA asset and started when
        // ready; a parse error is only logged, leaving the button still.
        SVGAParser parser = new SVGAParser(this);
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
    }

    @Override
    protected void bindData() {
        getGoogleData();
    }

    @Override
    protected void setListener() {
        receiveIv.setOnClickListener(this);
        refuse.setOnClickListener(this);
    }

    /**
     * Posts apiId 8005 with the current user id. On retCode 0 in the nested result, reads
     * gold_number and freeCount from the body; the first success creates rechargeDialog and later
     * ones only update its amount. Failures and parse errors leave rechargeDialog null, so
     * answering falls back to RechargeActivity.
     */
    private void getGoogleData() {
        Map<String, String> params = new TreeMap<>();
        params.put("apiId", "8005");
        params.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(this, params, new OKManager.Func4() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(JSONObject obj) {
                try {
                    // result and body arrive as JSON strings inside the reply, so each is parsed a
                    // second time.
                    JSONObject result = new JSONObject(obj.getString("result"));
                    if (result.getInt("retCode") == 0) {
                        JSONObject jsonObject = new JSONObject(obj.getString("body"));
                        int goldNumber = jsonObject.getInt("gold_number");
                        freeVideoCount = jsonObject.getInt("freeCount");
                        if (rechargeDialog == null) {
                            rechargeDialog = new RechargeDialog(FakeIncomeActivity.this, goldNumber);
                        } else {
                            rechargeDialog.setMoney(goldNumber);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errer) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Answering sets payType to "1", so a later onActivityResult or rechargeSuccess just
            // closes this screen.
            case R.id.fake_video_wait_receive_svga:
                payType = "1";
                if (rechargeDialog != null) {
                    rechargeDialog.setEventType("qt002-1");
                    rechargeDialog.showDialog();
                } else {
                    Intent intent = new Intent(FakeIncomeActivity.this, RechargeActivity.class);
                    intent.putExtra("eventType", "qt002-1");
                    startActivity(intent);
                }
                break;
            case R.id.fake_video_refuse_tv:
                AVChatSoundPlayer.instance().stop();
                if (!isVip) {
                    //只有非会员才会有机制
                    if (freeVideoCount > 0) {
                        //有可免费的视频次数，不弹出
                    } else {
                        //没有免费次数，可以弹
                        Intent intent = new Intent("com.sh.kkchat.video_end_show_member_discount_dialog");
                        // Any receiver registered for this action gets the broadcast; this screen
                        // closes right after in every case.
                        sendBroadcast(intent);
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog and posts a membership product request to the 2009 trade endpoint; on
     * retCode "0" the server's isVip is cached. A member is sent to the recharge dialog or page,
     * just as an answer tap would be. A non-member sees the products list in MemberRechargeDialog
     * only when vipFrom is "1"; with the "2" passed from rechargeSuccess, only the flag is
     * updated.
     */
    private void getVipData(String vipFrom) {
        if (lp == null) {
            lp = LoadingProgressDialog.show(this);
        }
        Map<String, String> params = new WeakHashMap<>();
        params.put("currency", "CNY");
        params.put("productType", "2");
        params.put("retPayssionPmId", "1");
        // Batch "B" is sent only when vipPromoter is "extra"; anything else, including no value,
        // sends "A".
        params.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");
        manager.sendStringByPostMethod(this, params, "/trade/api/v1/2009", new OKManager.Func4() {

            @Override
            public void onFinish() {
                if (lp != null) {
                    lp.dismiss();
                }
            }

            @Override
            public void onResponse(JSONObject object) {
                if (lp != null) {
                    lp.dismiss();
                }
                try {
                    String retCode = object.optString("retCode");
                    if ("0".equals(retCode)) {
                        JSONObject obj = new JSONObject(object.optString("body"));
                        // Here only the string "true" counts as member, and the result is stored
                        // in preferences as "1" or "0" to match initData.
                        isVip = "true".equals(obj.getString("isVip"));
                        if (isVip) {
                            if (rechargeDialog != null) {
                                rechargeDialog.setEventType("qt002-1");
                                rechargeDialog.showDialog();
                            } else {
                                Intent intent = new Intent(FakeIncomeActivity.this, RechargeActivity.class);
                                intent.putExtra("eventType", "qt002-1");
                                startActivity(intent);
                            }
                            UserSPManager.saveVlaueByKey("isVip", "1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                            // 如果返回的不是vip
                            if ("1".equals(vipFrom)) {
                                // vip特权
                                Gson gson = new GsonBuilder().create();
                                Type type = new TypeToken<List<RechargeNewListModel>>() {
                                }.getType();
                                rechargeListModelNewList = gson.fromJson(obj.getString("productsList"), type);
                                // The first non-member reply constructs the dialog with product
                                // type "2" and eventType; later replies reuse it, refresh
                                // eventType and call showSubscribeVip.
                                if (subscribeDialog == null) {
                                    subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList, FakeIncomeActivity.this, "2", eventType);
                                } else {
                                    subscribeDialog.setEventType(eventType);
                                    subscribeDialog.showSubscribeVip(FakeIncomeActivity.this);
                                }

                            }
                        }
                    } else {
                        // A non-zero retCode shows the server's retMsg; a parse error shows the
                        // exception text.
                        ToastUtils.show(FakeIncomeActivity.this, object.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(FakeIncomeActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(FakeIncomeActivity.this, error);
                if (lp != null) {
                    lp.dismiss();
                }
            }

        });
    }


    /**
     * Plays the preview muted and restarts it on completion, so it loops. On a playback error, the
     * video and blurred still are hidden and ivDd is shown; returning true marks the error as
     * handled.
     */
    private void startVideo(String url) {
        userVideo.setVideoURI(Uri.parse(url));
        userVideo.setOnCompletionListener(mediaPlayer -> {
            userVideo.start();
        });
        userVideo.setOnPreparedListener(mediaPlayer -> {
            // Volume 0, 0 mutes both channels so only the ringtone is heard.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.start();
        });
        userVideo.setOnErrorListener((mediaPlayer, i, i1) -> {
            userVideo.stopPlayback();
            rlVideo.setVisibility(View.GONE);
            videoImage.setVisibility(View.GONE);
            if (ivDd != null) {
                ivDd.setVisibility(View.VISIBLE);
            }
            return true;
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped here and nothing in this class restarts it when the screen returns.
        userVideo.stopPlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for Back ignores the key, so the screen closes only through decline, the
        // countdown or the recharge callbacks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AVChatSoundPlayer.instance().stop();
        // Clearing pending ticks keeps the countdown from calling finish or touching views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (subscribeDialog != null && subscribeDialog.unlimitedBanner != null) {
            subscribeDialog.unlimitedBanner.stopHandler();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing silences the ringtone, but the countdown keeps running.
        AVChatSoundPlayer.instance().stop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its code, either closes the screen after an answer or reloads the
        // 8005 data.
        if ("1".equals(payType)) {
            finish();
        } else {
            getGoogleData();
        }
    }

    @Override
    public void rechargeSuccess(boolean success) {
        // The success flag is not read; payType alone picks between closing and the getVipData
        // refresh.
        if ("1".equals(payType)) {
            finish();
        } else {
            getVipData("2");
        }
    }
}
