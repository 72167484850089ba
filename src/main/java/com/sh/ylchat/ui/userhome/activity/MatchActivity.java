/*
 * Runs a timed random-match screen. It fetches a page of online anchors, slides in an avatar
 * gallery that scrolls by itself, then after a random delay stops on one anchor and shows that
 * anchor's profile with buttons to video call, rematch or quit. All timing goes through mHandler:
 * message 1 moves the gallery every 3 seconds, message 2 picks the match, and message 3 rematches
 * automatically 10 seconds later unless the user has tapped a button. reMatch resets the list,
 * position and panels and fetches again; it also runs in onResume after a call screen was opened.
 * A video call first passes camera, audio and network checks, then asks the server whether the
 * call may go ahead and opens one of two call screens depending on the returned code.
 */
package com.sh.ylchat.ui.userhome.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.library.util.NetworkUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.ui.avchat.AVChatSoundPlayer;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.utils.AddLogUtil;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.grallery.GalleryLayoutManager;
import com.sh.ylchat.widget.grallery.RecyclerViewAdapter;
import com.sh.ylchat.widget.grallery.Transformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class MatchActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLoadLayout;
    private ImageView mLoadingIv;
    private TextView mLoadingTv;
    private LinearLayout mMatchLayout;
    private RecyclerView mAvatarRecycleView;
    private LinearLayout mScrollViewLayout;
    private LinearLayout mMatchSuccessLayout;
    private ImageView mBigAvatarIv;
    private ImageView mSuccessIv;
    private TextView mNickTv;
    private TextView mAgeTv;
    private ImageView mCountryFlagIv;
    private TextView mSignTv;
    private TextView mQuitTv;
    private TextView mVideoChatNowTv;
    private TextView mReMatchTv;
    private TextView mOnlineAnchorCountTv;
    private RecyclerViewAdapter mAdapter;
    private boolean mIsRefresh;
    private Animation mLoadAnimation;
    private LoadingProgressDialog lp;
    /**
     * The list of anchors handed to the gallery adapter. Each successful fetch replaces it with a
     * new list, reMatch clears it, and message 1 doubles it in place while the gallery keeps
     * scrolling.
     */
    List<Anchors> anchorList = new ArrayList<>();
    /**
     * The online count from the last fetch; optInt gives 0 when the body lacks it. It is shown
     * once the gallery starts.
     */
    private int mOnlineAnchorCount;
    /**
     * Index of the next gallery item to scroll to. It is incremented after every scroll, so
     * mPosition - 1 is the item scrolled to most recently. It starts at 1 and reMatch resets it to
     * 1.
     */
    private int mPosition = 1;
    private ArrayList<Country> allCountries = new ArrayList<>();
    /**
     * The flag drawable of the matched anchor's country, set by message 2 and forwarded to
     * MatchVideoActivity.
     */
    private int mCurrentFlagResId;
    /**
     * The gold count filled in by getMoneyData. It stays 0 if that request fails or returns a
     * nonzero retCode.
     */
    private int countMoney;
    /**
     * The anchor picked by message 2. callVideo reads its id, and reMatch sets it back to null.
     */
    private Anchors mCurrentAnchors;
    private AnimatorSet mZoomBigAnimation;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages are only posted from showMatchLayout and from these cases, so the order is
            // always 1 (repeating), then 2, then 3.
            switch (msg.what) {
                case 1:
                    mAvatarRecycleView.smoothScrollToPosition(mPosition);
                    mPosition++;
                    // With 5 anchors, showMatchLayout scrolls to 1 and leaves mPosition at 2. The
                    // first message 1 scrolls to 2 (mPosition 3, and 3 > 3 is false). The next
                    // scrolls to 3 (mPosition 4, and 4 > 3), so the list grows to 10 and the
                    // gallery never runs out of items.
                    if (mPosition > anchorList.size() - 2) {
                        // Appends the list's current entries to itself, doubling its length.
                        anchorList.addAll(anchorList);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Reposts itself, so scrolling continues until case 2 removes message 1 or
                    // onDestroy drops all messages.
                    mHandler.sendEmptyMessageDelayed(1, 3 * 1000);
                    break;
                case 2:
                    mHandler.removeMessages(1);
                    // Cleared here so that message 3 below rematches automatically unless a
                    // rematch or call button is tapped within the next 10 seconds.
                    mIsAction = false;
                    AVChatSoundPlayer.instance().stop();
                    Log.d("mdd", anchorList.size() + "-----" + mPosition);
                    // mPosition - 1 is the last item scrolled to. The fallback covers a one-anchor
                    // list: showMatchLayout leaves mPosition at 2, so index 1 is out of range and
                    // index 0 is used.
                    if (mPosition - 1 < anchorList.size()) {
                        mCurrentAnchors = anchorList.get(mPosition - 1);
                    } else {
                        mCurrentAnchors = anchorList.get(mPosition - 2);
                    }
                    mScrollViewLayout.setVisibility(View.GONE);
                    mMatchSuccessLayout.setVisibility(View.VISIBLE);
                    mQuitTv.setVisibility(View.GONE);
                    mReMatchTv.setVisibility(View.VISIBLE);
                    mVideoChatNowTv.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadCirImage(mCurrentAnchors.getUrl(), mBigAvatarIv, 4);
                    mNickTv.setText(mCurrentAnchors.getNick());
                    mAgeTv.setText(mCurrentAnchors.getAge());
                    mSignTv.setText(mCurrentAnchors.getSignature());
                    // Picks one of image levels 1 to 4 at random for the success image.
                    mSuccessIv.setImageLevel(getSuccessIvRandom());
                    // Matches the anchor's country code against each country's locale. If several
                    // match, the last one wins. If none matches, the flag view and
                    // mCurrentFlagResId keep their previous values.
                    for (int j = 0; j < allCountries.size(); j++) {
                        if (allCountries.get(j).locale.equals(mCurrentAnchors.getCountryCode())) {
                            mCurrentFlagResId = allCountries.get(j).flag;
                            mCountryFlagIv.setImageResource(allCountries.get(j).flag);
                        }
                    }
                    mZoomBigAnimation.start();
                    AddLogUtil.addUp(MatchActivity.this,"quickvideo_match_success_pv","quickvideo_match_success_uv");
                    // Schedules the automatic rematch; message 3 checks mIsAction before acting.
                    mHandler.sendEmptyMessageDelayed(3, 10 * 1000);
                    break;
                case 3:
                    if (!mIsAction) {
                        reMatch();
                    }
                    break;
                default:
            }
        }
    };

    /**
     * random.nextInt(4) returns 0 to 3, so the result is 1 to 4.
     */
    private int getSuccessIvRandom() {
        Random random = new Random();
        return random.nextInt(4) + 1;
    }

    /**
     * Set true when the user taps rematch or video call and reset by message 2. While it is true,
     * message 3 does not rematch.
     */
    private boolean mIsAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist for anything the
        // base class does during creation.
        setContentView(R.layout.activity_match_layout);
        super.onCreate(savedInstanceState);
    }

    /**
     * Set when a call screen is opened, so that returning to this activity starts a fresh match
     * once and then clears the flag.
     */
    private boolean mIsJumpMatchVideo = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsJumpMatchVideo) {
            mIsJumpMatchVideo = false;
            reMatch();
        }
    }

    /**
     * Removes the pending automatic rematch first, so it cannot fire a second time on top of this
     * one. It then slides the match panel away, resets the buttons and gallery state, and fetches
     * a new anchor page.
     */
    private void reMatch() {
        mHandler.removeMessages(3);
        hiddenMatchLayout();
        mVideoChatNowTv.setVisibility(View.GONE);
        mReMatchTv.setVisibility(View.GONE);
        mQuitTv.setVisibility(View.VISIBLE);
        mMatchSuccessLayout.setVisibility(View.GONE);
        mScrollViewLayout.setVisibility(View.VISIBLE);
        // Clearing the list and notifying the adapter empties the gallery while the new fetch is
        // in flight.
        anchorList.clear();
        mCurrentAnchors = null;
        mAdapter.notifyDataSetChanged();
        mPosition = 1;
        setFailView(false);
        // mLoadAnimation is only non-null after initView, so the fetch here runs only once the
        // views are set up.
        if (mLoadAnimation != null) {
            mLoadingIv.startAnimation(mLoadAnimation);
            getRandomAnchorList();
        }
    }

    @Override
    protected void initData() {
        // The country table used by message 2 to look up the matched anchor's flag.
        allCountries.addAll(Country.getAll(this, null));
        getMoneyData();
    }

    @Override
    protected void initView() {
        mLoadLayout = findViewById(R.id.load_layout);
        mLoadingIv = findViewById(R.id.quick_video_load_iv);
        mLoadingTv = findViewById(R.id.quick_video_load_tv);

        mMatchLayout = findViewById(R.id.match_layout);
        mAvatarRecycleView = findViewById(R.id.recyclerView);
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(0);
        layoutManager.attach(mAvatarRecycleView);
        layoutManager.setItemTransformer(new Transformer());

        mScrollViewLayout = findViewById(R.id.scroll_view);
        mMatchSuccessLayout = findViewById(R.id.match_success_layout);
        mBigAvatarIv = findViewById(R.id.quick_video_big_avatar);
        mSuccessIv = findViewById(R.id.success_match_iv);
        mNickTv = findViewById(R.id.nick_name_tv);
        mAgeTv = findViewById(R.id.age_tv);
        mCountryFlagIv = findViewById(R.id.country_flag_iv);
        mSignTv = findViewById(R.id.sign_tv);
        mQuitTv = findViewById(R.id.quit_tv);
        mVideoChatNowTv = findViewById(R.id.video_chat_now_tv);
        mReMatchTv = findViewById(R.id.rematch_tv);
        mOnlineAnchorCountTv = findViewById(R.id.online_anchor_count_tv);
        // Scales the big avatar from 1 to 1.3 on both axes together over 700 ms. It is started by
        // message 2 when a match is shown.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mBigAvatarIv, "scaleX", 1f, 1.3f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mBigAvatarIv, "scaleY", 1f, 1.3f);
        mZoomBigAnimation = new AnimatorSet();
        mZoomBigAnimation.setDuration(700);
        mZoomBigAnimation.playTogether(objectAnimatorX, objectAnimatorY);

        mLoadAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
        mLoadingIv.startAnimation(mLoadAnimation);

        // The first match starts as soon as the views are ready, without any user action.
        getRandomAnchorList();
    }

    @Override
    protected void bindData() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {
        mLoadingIv.setOnClickListener(this);
        // Every touch on the gallery is consumed, so the user cannot scroll it; only message 1
        // moves it.
        mAvatarRecycleView.setOnTouchListener((v, event) -> true);
        mQuitTv.setOnClickListener(this);
        mVideoChatNowTv.setOnClickListener(this);
        mReMatchTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_video_load_iv:
                // Tapping the loading icon retries only in the failure state that
                // setFailView(true) sets. While loading, the tap does nothing.
                if (mIsRefresh) {
                    setFailView(false);
                    if (mLoadAnimation != null) {
                        mLoadingIv.startAnimation(mLoadAnimation);
                        getRandomAnchorList();
                    }
                }
                break;
            case R.id.quit_tv:
                finish();
                break;
            case R.id.rematch_tv:
                // Blocks the pending automatic rematch, because the user chose to rematch.
                mIsAction = true;
                reMatch();
                break;
            case R.id.video_chat_now_tv:
                // Stops message 3 from rematching while the permission checks and the call request
                // run.
                mIsAction = true;
                requestVideoCall();
                AddLogUtil.addUp(MatchActivity.this,"quickvideo_click_videobtn_pv","quickvideo_click_videobtn_uv");
                break;
        }
    }

    /**
     * Request codes 1 (camera) and 3 (audio) are the ones onRequestPermissionsResult uses to
     * resume this chain after a prompt.
     */
    private void requestVideoCall() {
        // the audio permission is only checked once the camera permission is granted
        if (mPermissionHelper
                .isGranted(this, Manifest.permission.CAMERA,
                        1)
                && mPermissionHelper
                .isGranted(this, Manifest.permission.RECORD_AUDIO,
                        3)) {
            call();
        }
    }

    private void call() {
        if (NetworkUtil.isNetworkConnected()) {
            callVideo();

        } else {
            ToastUtils.show(this, getString(R.string.t_check_network_connection));
        }
    }

    /**
     * Asks the server whether the matched anchor can be called and shows a loading dialog until a
     * callback dismisses it. Every path of the response, including parse errors, closes the
     * dialog.
     */
    private void callVideo() {
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8066");
        params.put("toUserId", mCurrentAnchors.getId());
        params.put("call_type", "B");
        lp = LoadingProgressDialog.show(this, getString(R.string.loading4));
        manager.sendStringByPostMethod(this, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    // The status sits in a JSON string under "result", so it is parsed a second
                    // time. A missing key makes optString return an empty string, and parsing that
                    // throws into the catch below.
                    JSONObject jsbResult = new JSONObject(result.optString("result"));
                    String retCode = jsbResult.getString("retCode");
                    switch (retCode) {
                        case "0"://可以呼叫
                            JSONObject body = new JSONObject(result.getString("body"));
                            String result2 = "";
                            // isCallingRule2 is optional. Only the exact string "true" passes true
                            // to AVChatActivity.
                            if (body.has("isCallingRule2")) {
                                result2 = body.getString("isCallingRule2");
                            }
                            // Stores the server's recordId, and mIsJumpMatchVideo makes onResume
                            // start a new match when the user comes back from the call.
                            UserSPManager.saveVlaueByKey("recordId", body.getString("recordId"));
                            mIsJumpMatchVideo = true;
                            AVChatActivity.start(MatchActivity.this, mCurrentAnchors.getId(), 2, 1, 1, 2, "true".equals(result2));
                            break;
                        case "-933"://-933：用户被拉黑
                            ToastUtils.show(MatchActivity.this, getString(R.string.string_had_been_block));
                            break;
                        case "-969":
                            // This code opens MatchVideoActivity instead of AVChatActivity. It
                            // passes the anchor, its flag and the gold count from getMoneyData,
                            // and still triggers a rematch on return.
                            mIsJumpMatchVideo = true;
                            MatchVideoActivity.jump2Me(MatchActivity.this, mCurrentAnchors, mCurrentFlagResId, 2, countMoney);
                            break;
                        default:
                            ToastUtils.show(MatchActivity.this, jsbResult.optString("retMsg"));
                            if (lp != null && !isFinishing()) {
                                lp.dismiss();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Fetches up to 5 random online anchors. Only a nonzero retCode, a parse error or a network
     * failure switch the loading area to the retry state.
     */
    private void getRandomAnchorList() {
        Map<String, String> map = new TreeMap<>();
        map.put("pageSize", "5");
        OKManager.getInstance().sendStringByPostMethod(this, map,
                "/user/api/v1/queryOnlineRandomAnchor", new OKManager.Func4() {
                    @Override
                    public void onResponse(JSONObject result) {
                        try {
                            if (result.getInt("retCode") == 0) {
                                anchorList.clear();
                                Gson gson = new GsonBuilder().create();
                                Type type = new TypeToken<List<Anchors>>() {
                                }.getType();
                                JSONObject body = result.getJSONObject("body");
                                mOnlineAnchorCount = body.optInt("onlineAnchorCount");
                                // Replaces the list reference with a new parsed list. The adapter
                                // built later in showMatchLayout receives this new list.
                                anchorList = gson.fromJson(body.getString("anchorList"), type);
                                // An empty or missing anchor list leaves the loading screen and
                                // its spinner in place.
                                if (anchorList != null && anchorList.size() > 0) {
                                    if (mLoadAnimation != null) {
                                        mLoadingIv.clearAnimation();
                                    }
                                    showMatchLayout();
                                }
                            } else {
                                setFailView(true);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            setFailView(true);
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        setFailView(true);
                    }

                    @Override
                    public void onFinish() {
                        setFailView(true);
                    }
                });
    }

    /**
     * With true, the loading icon becomes a refresh icon with a failure tip, and tapping it
     * retries. With false, the icon and text return to the loading state.
     */
    private void setFailView(boolean isRefresh) {
        mIsRefresh = isRefresh;
        if (isRefresh) {
            mLoadingIv.setImageResource(R.mipmap.quick_video_refresh_icon);
            mLoadingTv.setText(getString(R.string.quick_video_load_data_fail_tip));
        } else {
            mLoadingIv.setImageResource(R.mipmap.icon_quick_video_loading);
            mLoadingTv.setText(getString(R.string.loading3));
        }
    }

    private void showMatchLayout() {
        mLoadLayout.setVisibility(View.GONE);
        mMatchLayout.setVisibility(View.VISIBLE);
        // Slides the match panel in from 350 dp above over one second. setFillAfter keeps it at
        // its final position.
        Animation animation = new TranslateAnimation(0, 0, -UIUtils.dp2px(350), 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mScrollViewLayout.setVisibility(View.VISIBLE);
                mMatchSuccessLayout.setVisibility(View.GONE);
                // The adapter is created only when the slide-in ends. Messages 1 and 2, which use
                // mAdapter and anchorList, are posted after this point.
                mAdapter = new RecyclerViewAdapter(MatchActivity.this, anchorList);
                mAvatarRecycleView.setAdapter(mAdapter);
                mAvatarRecycleView.smoothScrollToPosition(mPosition);
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.MATCH_VIDEO);
                mOnlineAnchorCountTv.setText(mOnlineAnchorCount + " 位主播在线");
                // Moves mPosition past the item just scrolled to, so message 1 continues from the
                // next one.
                mPosition++;
                mHandler.sendEmptyMessageDelayed(1, 3 * 1000);
                // The match is picked between 5 and 10 seconds after the gallery starts, so it
                // arrives after one to three gallery moves.
                mHandler.sendEmptyMessageDelayed(2, getRandomTime() * 1000L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMatchLayout.startAnimation(animation);
    }

    private void hiddenMatchLayout() {
        // Uses the panel's current height so that it slides fully out of view upward before the
        // loading layout replaces it.
        int height = mMatchLayout.getHeight();
        Animation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLoadLayout.setVisibility(View.VISIBLE);
                mMatchLayout.setVisibility(View.GONE);
                mScrollViewLayout.setVisibility(View.VISIBLE);
                mMatchSuccessLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMatchLayout.startAnimation(animation);
    }

    private int getRandomTime() {
        // Math.random() * 6 lies in [0, 6) and truncates to 0 through 5, so the result is 5
        // through 10. For example, 0.5 gives 3, which gives 7 seconds.
        return 10 - (int) (Math.random() * 6);
    }
    /**
     * Loads the current user's gold count into countMoney, using the userId from the stored
     * preferences. Any failure leaves the previous value.
     */
    public void getMoneyData() {
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8005");
        params.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(this, params, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                try {
                    // As in callVideo, the status is nested as a JSON string under "result".
                    JSONObject jsbResult = new JSONObject(result.getString("result"));
                    int retCode = jsbResult.getInt("retCode");
                    switch (retCode) {
                        case 0:
                            JSONObject body = new JSONObject(result.getString("body"));
                            countMoney = body.getInt("gold_number");
                            break;
                        default:

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onFinish() {
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Message 2 is pending only while the match sound plays.
        if (mHandler.hasMessages(2)) {
            AVChatSoundPlayer.instance().stop();
        }
        // Drops every pending message, including the repeating message 1, so no handler case
        // touches views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its result are checked. A grant stores an empty string
        // under the permission's name, and a denial stores "0".
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            if (permissions.length > 0) {
                UserSPManager.saveVlaueByKey(permissions[0], "");
            }
            switch (requestCode) {

                case 1:
                    // After a camera grant, the audio permission is checked next; a prompt for it
                    // comes back here as code 3.
                    if (mPermissionHelper
                            .isGranted(this, Manifest.permission.RECORD_AUDIO,
                                    3)) {
                        call();
                    }
                    break;
                case 3:
                    // Audio is requested only after the camera was granted, so both permissions
                    // are held at this point.
                    call();
                    break;
            }

        } else {
            if (permissions.length > 0) {
                UserSPManager.saveVlaueByKey(permissions[0], "0");
            }
        }
    }
}
