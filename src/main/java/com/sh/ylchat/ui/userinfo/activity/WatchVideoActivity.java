/*
 * Plays a video from a path passed in the intent, or hides it behind a blurred cover image until
 * the viewer unlocks it. The static start methods pack the path, lock type, cover url and video id
 * into extras; onCreate reads them through parseIntent and, when the type is "1", shows a lock
 * layer whose two buttons lead to payCoin or to the membership flow in getVipData. Both network
 * callbacks hide the lock layer and call findViews on success, which configures the player and
 * starts playback. The player view follows the activity's resume, pause and destroy, and VIP
 * status is queried again after any returned activity result or recharge callback.
 */
package com.sh.ylchat.ui.userinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.helper.TikTokController;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.MemberRechargeDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WatchVideoActivity extends BaseActivity implements ChargeWayDialog.RechargeSuccessListener {
    protected String videoFilePath;
    public static final String INTENT_EXTRA_DATA = "EXTRA_DATA";
    private IjkVideoView mVideoView;
    private RelativeLayout rl_lock;

    protected String videoId;
    public static final String INTENT_EXTRA_ID = "INTENT_EXTRA_ID";

    private String type;
    private String imageUrl;
    public static final String INTENT_EXTRA_TYPE = "INTENT_EXTRA_TYPE";
    public static final String INTENT_EXTRA_IMAGE = "INTENT_EXTRA_IMAGE";
    private LoadingProgressDialog lp;

    /**
     * Empty until getVipData("1") fills it from the server's productsList; the VIP button checks
     * whether it is empty to decide between fetching products and showing the dialog straight
     * away.
     */
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    /**
     * Puts no type extra, so the activity opens straight into playback because a null type is not
     * "1".
     */
    public static void start(Context context, String data) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_DATA, data);
        intent.setClass(context, WatchVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * A type of "1" opens the locked view; id is later sent as videoId when paying with coins.
     */
    public static void start(Context context, String data, String type, String url, String id) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_DATA, data);
        intent.putExtra(INTENT_EXTRA_TYPE, type);
        intent.putExtra(INTENT_EXTRA_IMAGE, url);
        intent.putExtra(INTENT_EXTRA_ID, id);
        intent.setClass(context, WatchVideoActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        setStatusBarTransparent();
        ImageView iv_lock_first_image = findViewById(R.id.iv_lock_first_image);
        LinearLayout ll_pay_vip = findViewById(R.id.ll_pay_vip);
        TextView tv_price = findViewById(R.id.tv_price);
        LinearLayout ll_pay_coin = findViewById(R.id.ll_pay_coin);
        rl_lock = findViewById(R.id.rl_lock);
        mVideoView = findViewById(R.id.video_view);
        // The stored price is divided by 100 for display, e.g. the default "1000" becomes 1000.0 /
        // 100 and shows as "10.0".
        tv_price.setText(String.valueOf (Double.parseDouble(UserSPManager.getVlaueByKey("smallVideoPrice","1000"))/100));
        // Must run before the type check below and before findViews, which read type, imageUrl and
        // videoFilePath.
        parseIntent();
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any type other than "1", including null, hides the lock layer and plays at once.
        if(!"1".equals(type)){
            rl_lock.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            findViews();
        }else{
            rl_lock.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
            Glide.with(this).load(imageUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 4))).into(iv_lock_first_image);
            // On the first tap there is no product list yet, so this only fetches it; the dialog
            // is then created inside getVipData's success branch.
            ll_pay_vip.setOnClickListener(view -> {
                if (rechargeListModelNewList != null && !rechargeListModelNewList.isEmpty()) {
                    subscribeDialog.setEventType("spx005");
                    subscribeDialog.showSubscribeVip(this);
                } else {
                    getVipData("1");
                }
            });
            ll_pay_coin.setOnClickListener(view -> {
                payCoin();
            });
        }
    }

    private void setStatusBarTransparent() {
        // replaceSystemWindowInsets and setStatusBarColor need API 21, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    // Only the top inset is set to zero, so content extends under the status bar
                    // while the left, right and bottom insets stay as the system reported them.
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,//set statusbar height as 0 pixel
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs even while the video is locked and the player has not started; mVideoView is
        // assigned in onCreate, so it is non-null by now.
        mVideoView.resume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player that findViews registered with the manager through
        // addToPlayerManager.
        VideoViewManager.instance().releaseVideoPlayer();
        // The dialog exists only after a successful getVipData("1"), so both it and its banner are
        // null-checked.
        if (subscribeDialog != null && subscribeDialog.unlimitedBanner != null) {
            subscribeDialog.unlimitedBanner.stopHandler();
        }
    }
    /**
     * 从意图中获取值
     */
    private void parseIntent() {
        // Read with getSerializableExtra and cast; the start methods put a String under this key.
        videoFilePath = (String) getIntent().getSerializableExtra(INTENT_EXTRA_DATA);
        type = getIntent().getStringExtra(INTENT_EXTRA_TYPE);
        imageUrl = getIntent().getStringExtra(INTENT_EXTRA_IMAGE);
        videoId = getIntent().getStringExtra(INTENT_EXTRA_ID);
    }
    /**
     * 配置播放器并开始播放
     */
    private void findViews() {
        // Called on each successful unlock as well as on direct play; each call builds a new
        // config and restarts the same view with the current videoFilePath.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
        .savingProgress()//缓存进度
        .disableAudioFocus()//关闭AudioFocus监听
        .enableMediaCodec()//启动MediaCodec解码
        .setLooping()//循环播放
        .addToPlayerManager()//保存到Activity自动管理生命周期
        .build();
        mVideoView.setUrl(videoFilePath);
        mVideoView.setPlayerConfig(playerConfig);
        mVideoView.setScreenScale(5);
        mVideoView.setVideoController(new TikTokController(this));
        mVideoView.start();
    }

    private MemberRechargeDialog subscribeDialog;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code and checks VIP status with type "2", so no
        // product list is parsed and no dialog is shown from here.
        getVipData("2");
    }

    private void payCoin(){
        // The video id and apiId travel as form parameters; a TreeMap keeps them ordered by key.
        Map<String, String> map = new TreeMap<>();
        map.put("videoId", videoId);
        map.put("apiId", "8158");
        lp = LoadingProgressDialog.show(this, getString(R.string.loading4), true);
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // The loading dialog is dismissed on response, on failure and on finish, each
                    // time guarded so it is not touched once the activity is finishing.
                    if (lp != null && !WatchVideoActivity.this.isFinishing()) lp.dismiss();
                    // The reply carries its own JSON as a string under "result", which is parsed
                    // before retCode is read.
                    JSONObject returnObject = new JSONObject(result.getString("result"));
                    String retCode = returnObject.optString("retCode");
                    if ("0".equals(retCode)) {
                        rl_lock.setVisibility(View.GONE);
                        mVideoView.setVisibility(View.VISIBLE);
                        findViews();
                    } else if(retCode.equals("-969")){
                        startActivity(new Intent(WatchVideoActivity.this, RechargeActivity.class));
                    }else {
                        ToastUtils.show(WatchVideoActivity.this,new JSONObject(result.getString("result")).optString("retMsg"));
                    }
                } catch (JSONException e) {
                    if (lp != null && !WatchVideoActivity.this.isFinishing()) lp.dismiss();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String error) {
                if (lp != null && !WatchVideoActivity.this.isFinishing()) lp.dismiss();
            }
            @Override
            public void onFinish() {
                if (lp != null && !WatchVideoActivity.this.isFinishing()) lp.dismiss();
            }
        });
    }

    /**
     * 获取会员的数据
     * @param type  1：获取会员数据；2：判断会员到期没有
     */
    private void getVipData(String type) {
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        map.put("productType", "2");
        map.put("retPayssionPmId", "1");
        // Sends "B" when the stored vipPromoter value is "extra", and "A" for anything else.
        map.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");
        manager.sendStringByPostMethod(this, map, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    String statusCode = object.optString("retCode");
                    // Parsed before the status check, so a reply without a valid "body" string
                    // throws and ends up in the catch below as a toast.
                    JSONObject body = new JSONObject(object.optString("body"));
                    if ("0".equals(statusCode)) {
                        // A VIP unlocks and plays the video directly, the same way a successful
                        // coin payment does, and the status is cached as "1" or "0".
                        if ("true".equals(body.getString("isVip"))) {
                            rl_lock.setVisibility(View.GONE);
                            mVideoView.setVisibility(View.VISIBLE);
                            findViews();
                            UserSPManager.saveVlaueByKey("isVip", "1");

                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                        }
                        // Refers to the method parameter, not the field of the same name, so the
                        // product list is parsed only for "1".
                        if("1".equals(type)){
                            Gson gson = new GsonBuilder().create();
                            Type dataType = new TypeToken<List<RechargeNewListModel>>() {
                            }.getType();
                            rechargeListModelNewList = gson.fromJson(body.getString("productsList"), dataType);
                            if (subscribeDialog == null) {
                                // The first fetch only creates the dialog with the list; later
                                // fetches reuse the existing dialog and show it.
                                subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList, WatchVideoActivity.this, "2", "spx005");
                            } else {
                                subscribeDialog.setEventType("spx005");
                                subscribeDialog.showSubscribeVip(WatchVideoActivity.this);
                            }
                        }
                    } else {
                        ToastUtils.show(WatchVideoActivity.this, object.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including JSON errors, is shown to the user as the exception
                    // text.
                    ToastUtils.show(WatchVideoActivity.this, e.toString());
                }
            }
            @Override
            public void onFailure(String error) {
                ToastUtils.show(WatchVideoActivity.this, error);
            }
            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void rechargeSuccess(boolean isVip) {
        // Checks membership again after a recharge, which unlocks playback if the server now
        // reports a VIP.
        getVipData("2");
    }
}
