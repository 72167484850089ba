/*
 * Shows the profile of the user named by the hostId extra and lets the viewer follow, block,
 * report, message, gift, like moments or start a video or voice call. getData runs through
 * mHandler 500 ms after the first resume and 2000 ms after later ones, and setViewPageInfo fills
 * the banner, status, rating, guard and gift views from the fetched mHostInfoModel. bindData loads
 * the wallet balance and the user's moments; like, unlike, delete and detail-page results then
 * patch mDynamicData by list index. A call passes a permission check and a server request, which
 * may open a recharge or VIP dialog instead of AVChatActivity.
 */
package com.sh.ylchat.ui.userinfo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.sh.library.util.NetworkUtil;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.BannerViewAdapter;
import com.sh.ylchat.adapter.RvDynamicListItemAdapter;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.model.GoodsToHostModel;
import com.sh.ylchat.model.GuardInfo;
import com.sh.ylchat.model.HomeAnchorInfo;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.model.User;
import com.sh.ylchat.model.VideoInfo;
import com.sh.ylchat.ui.anchorhome.activity.AnchorShouHuActivity;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.message.activity.FriendAskActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.smallvideopage.activity.DynamicInfoActivity;
import com.sh.ylchat.utils.AddLogUtil;
import com.sh.ylchat.utils.BalanceNotifyDialog;
import com.sh.ylchat.utils.GiftDialog;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.RechargeDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.view.ViewPager;
import com.sh.ylchat.widget.JudgeNestedScrollView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 用户详情
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Injected by ButterKnife.bind in initView, so these views are null before that call; click
     * listeners for most of them are attached in setListener.
     */
    @BindView(R.id.iv_back)
    ImageView mBackIv;
    @BindView(R.id.iv_right)
    ImageView mRightIv;
    @BindView(R.id.txt_hostnew_userid)
    TextView mKKIDTv;
    @BindView(R.id.user_nick_tv)
    TextView mNickNameTv;
    @BindView(R.id.user_sign_tv)
    TextView mSignTv;
    @BindView(R.id.user_sex_tv)
    TextView mSexTv;
    @BindView(R.id.user_country_tv)
    TextView mCountryTv;
    @BindView(R.id.user_onLine_tv)
    TextView mStatusTv;
    @BindView(R.id.ll_indicator)
    LinearLayout mIndicatorLayout;
    /**
     * The five rating stars are gathered into mStarList in this order, so index 0 is
     * evaluate_star_1 and index 4 is evaluate_star_5.
     */
    @BindView(R.id.evaluate_star_1)
    ImageView mStarIv1;
    @BindView(R.id.evaluate_star_2)
    ImageView mStarIv2;
    @BindView(R.id.evaluate_star_3)
    ImageView mStarIv3;
    @BindView(R.id.evaluate_star_4)
    ImageView mStarIv4;
    @BindView(R.id.evaluate_star_5)
    ImageView mStarIv5;

    @BindView(R.id.user_onLine_iv)
    ImageView mStatusIv;
    @BindView(R.id.img_message)
    ImageView mMessageIv;
    @BindView(R.id.img_video)
    ImageView mVideoIv;
    @BindView(R.id.img_phone)
    ImageView mVoiceIv;
    /**
     * Banner of the avatar and bcUrls entries; its page changes move the enabled dot in
     * mIndicatorLayout.
     */
    @BindView(R.id.host_new_viewpager)
    ViewPager mBannerView;
    @BindView(R.id.lv_content)
    RecyclerView lvContent;
    @BindView(R.id.user_attention_iv)
    ImageView mUserAttentionIv;
    @BindView(R.id.img_gifts1)
    ImageView mGiftIv1;
    @BindView(R.id.img_gifts2)
    ImageView mGiftIv2;
    @BindView(R.id.img_gifts3)
    ImageView mGiftIv3;
    @BindView(R.id.img_send_gift)
    ImageView mSendGiftIv;
    @BindView(R.id.iv_guard1)
    ImageView mGuard1;
    @BindView(R.id.iv_guard2)
    ImageView mGuard2;
    @BindView(R.id.iv_guard3)
    ImageView mGuard3;
    @BindView(R.id.rel_protect_list)
    RelativeLayout mSupportLayout;
    @BindView(R.id.rel_gifts_list)
    RelativeLayout mGiftLayout;
    @BindView(R.id.score_layout)
    LinearLayout mScoreLayout;
    @BindView(R.id.score_tv)
    TextView mScoreTv;

    /**
     * Placeholder shown instead of lvContent when the moments list has nothing to show.
     */
    @BindView(R.id.sv_null)
    JudgeNestedScrollView mSvMomentNull;
    /**
     * Request code for opening DynamicInfoActivity; onActivityResult only acts when this same
     * value also comes back as the result code.
     */
    private final int REQUEST_INFO = 8;

    private BannerViewAdapter mAdapter;
    /**
     * Id of the viewed profile, read from the hostId extra and sent as toUserId, toUserIds,
     * anchorId or someoneId depending on the request.
     */
    private String mToUserId;
    private Dialog mStripShapeDialog;
    /**
     * Profile returned by getData, replaced on each successful refresh; it stays null until the
     * first one succeeds, which is why most click cases return early while it is null.
     */
    private User mHostInfoModel;
    private Dialog mReportDialog;
    /**
     * Content of the block and report bottom sheet, inflated once by showReportDialog and kept
     * together with mDialog for reuse.
     */
    private View mReportDialogView;
    private Dialog mDialog;
    /**
     * Busy-notice dialog, created on first need in the default branch of createConnected and
     * closed by the img_busy_dialog_close click.
     */
    private Dialog mBusyDialog;

    public GiftDialog mGiftDialog;
    private RechargeDialog mRechargeDialog;
    /**
     * Shared by page loads, calls, follow changes and moment actions; each show call replaces the
     * reference, and dismissal goes through the same isFinishing guard that dissLp uses.
     */
    private LoadingProgressDialog mLoadingDialog;
    /**
     * mCountMoney is the gold balance from getMoneyData that is handed to RechargeDialog and
     * GiftDialog; mCurrentPosition is the selected banner page, kept so autoBanner and
     * initIndicator restore it after a refresh.
     */
    private int mCountMoney, mCurrentPosition;
    /**
     * Set by the video and voice buttons just before requestVideoCall. A value of 1 leads to
     * call_type B after a network check, anything else to C, and it also picks qt005-2 or qt006-2
     * as the VIP event type.
     */
    private int mCallType;//1 视频 2 语音
    private ArrayList<Country> mAllCountries = new ArrayList<>();
    private MemberRechargeDialog mSubscribeDialog;
    /**
     * VIP products loaded by getVipData; while this is empty or null, showBecomeVipView fetches it
     * before showing mSubscribeDialog.
     */
    private List<RechargeNewListModel> mRechargeListModelNewList = new ArrayList<>();
    private List<ImageView> mStarList = new ArrayList<>();
    /**
     * Gift statistics from getGiftsData; the gift-list click passes its getGiftStaticList to
     * FriendAskActivity.
     */
    private HomeAnchorInfo mHomeAnchorInfo;

    /**
     * Backing list of mDynamicAdapter. Adapter callbacks, mClickItem and the like, unlike and
     * delete handlers all address entries by their index in this list.
     */
    private ArrayList<DynamicInfo> mDynamicData = new ArrayList<>();
    private RvDynamicListItemAdapter mDynamicAdapter;
    /**
     * mClickItem is the moment opened in DynamicInfoActivity, used when its result comes back;
     * mFreeVideoCount is the free-call count the server last reported, and a value above zero
     * makes the VIP dialog offer a free call.
     */
    private int mClickItem, mFreeVideoCount;
    /**
     * Runs getData on the main looper when message 1 arrives. removeMessages(1) first clears any
     * other queued refresh, so refreshes queued in quick succession collapse into one request.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NotNull Message msg) {
            switch (msg.what) {
                case 1:
                    mHandler.removeMessages(1);
                    getData();
                    break;
            }
            return true;
        }
    });
    /**
     * True until the first onResume, which then also shows the loading dialog and uses the shorter
     * delay.
     */
    private boolean mIsFirst = true;

    /**
     * The layout is set before super.onCreate runs, so the content view is already in place when
     * the base class's onCreate executes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info_layout);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First resume shows the loading dialog and refreshes after 500 ms; each later resume,
        // such as returning from a chat or a call, refreshes after 2000 ms without a dialog.
        if (mIsFirst) {
            mIsFirst = false;
            mLoadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading3));
            mHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending refresh is dropped here; onResume queues a new one.
        mHandler.removeMessages(1);
    }

    @Override
    protected void initData() {
        // Showing and at once dismissing leaves a non-null mLoadingDialog; toZan, cancelMoment and
        // toDelDynamic call setMessage and show on it without creating one.
        mLoadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading3), true);
        mLoadingDialog.dismiss();
        // Without a hostId extra this stays null and every request carries a null user id.
        mToUserId = getIntent().getStringExtra("hostId");
        // The country list is loaded once here and scanned in setViewPageInfo to turn the
        // profile's country code into a name.
        mAllCountries.addAll(Country.getAll(this, null));
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);

        // Views must be bound first: the star list and the RecyclerView setup below would
        // otherwise hold nulls.
        ButterKnife.bind(this);
        mStarList.add(mStarIv1);
        mStarList.add(mStarIv2);
        mStarList.add(mStarIv3);
        mStarList.add(mStarIv4);
        mStarList.add(mStarIv5);
        // Vertical, non-reversed list; the adapter is built on mDynamicData, and later edits to
        // that list are followed by notifyDataSetChanged or setDynamicData.
        lvContent.setLayoutManager(new LinearLayoutManager(getApplication(), LinearLayoutManager.VERTICAL, false));
        mDynamicAdapter = new RvDynamicListItemAdapter(mDynamicData, this);
        lvContent.setAdapter(mDynamicAdapter);
        // Adapter callbacks pass the moment id and its list index; the index is used to update or
        // remove that entry once the server replies.
        mDynamicAdapter.setListener(new RvDynamicListItemAdapter.OnChildCLickListener() {
            @Override
            public void onZanClick(String momentId, int item) {
                toZan(momentId, item);
            }

            @Override
            public void onCancelZanClick(String momentId, int item) {
                cancelMoment(momentId, item);
            }

            // Deletion asks for confirmation first; only onConfirm sends the request, and cancel
            // does nothing.
            @Override
            public void onDeleteClick(String momentId, int item) {
                AlertMsgDialog.showDialog(getApplication(),
                        getString(R.string.string_hint_title),
                        getString(R.string.delete_moment_tip),
                        getString(R.string.string_personal_sure),
                        new AlertMsgDialog.CallBack() {
                            @Override
                            public void onConfirm() {
                                toDelDynamic(momentId, item);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void onItemClick(int item) {
                // Remembered so onActivityResult knows which entry to update or remove; the
                // infoCanClick flag from this screen's own intent is forwarded, defaulting to
                // true.
                mClickItem = item;
                Intent intent = new Intent(getApplication(), DynamicInfoActivity.class);
                intent.putExtra("momentId", mDynamicData.get(mClickItem).getMomentId());
                intent.putExtra("infoCanClick", getIntent().getBooleanExtra("infoCanClick", true));
                startActivityForResult(intent, REQUEST_INFO);
            }
        });
    }

    /**
     * Wallet balance and moments are fetched here rather than on each resume; the profile itself
     * refreshes through mHandler.
     */
    @Override
    protected void bindData() {
        getMoneyData();
        getMomentData();
    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mUserAttentionIv.setOnClickListener(this);
        mSendGiftIv.setOnClickListener(this);
        mSupportLayout.setOnClickListener(this);
        mGiftLayout.setOnClickListener(this);
        mMessageIv.setOnClickListener(this);
        mVideoIv.setOnClickListener(this);
        mVoiceIv.setOnClickListener(this);
        // The ViewPager listener only acts on page selection; scroll events are ignored.
        mBannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight from the previously enabled dot to the new page's dot and
                // records the page so a later banner rebuild returns to it. Example: swiping from
                // page 0 to 1 disables child 0 and enables child 1.
                mIndicatorLayout.getChildAt(mCurrentPosition).setEnabled(false);
                mIndicatorLayout.getChildAt(position).setEnabled(true);
                mCurrentPosition = position;
                // Counts a photo swipe under page-view and unique-view keys.
                AddLogUtil.addUp(UserInfoActivity.this, "photo_sliding_pv", "photo_sliding_uv");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles both this page's buttons and views inside dialogs that are given this activity as
     * click listener, such as the report sheet built in showReportDialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back returns RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_reporte_cancle:
                mReportDialog.dismiss();
                break;
            case R.id.iv_right:
                if (mHostInfoModel == null) return;
                // The sheet's block label is chosen from this flag only the first time the sheet
                // is built; after that the block and unblock callbacks keep tvBlack up to date.
                showReportDialog(mHostInfoModel.getInBlacklist());
                break;

            case R.id.user_attention_iv:
                if (mHostInfoModel == null) return;
                // A friends value of 0 means not followed, so the tap follows; any other value
                // unfollows. Both handlers write the new value back on success, so the next tap
                // takes the other branch.
                if (mHostInfoModel.getFriends().equals("0")) {
                    aboutAttention();
                } else {
                    cancelAttention();
                }
                break;
            case R.id.rel_gifts_list:
                if (true) {
                    // Opens the gift list with the statistics loaded by getGiftsData, passed as a
                    // Serializable extra.
                    Intent intent = new Intent(this, FriendAskActivity.class);
                    intent.putExtra("list", (Serializable) mHomeAnchorInfo.getGiftStaticList());
                    startActivity(intent);
                }
                break;
            case R.id.rel_protect_list:
                if (true) {
                    // Opens the guard list for this user, passing the id plus nickname and avatar
                    // from the loaded profile.
                    Intent intent = new Intent(this, AnchorShouHuActivity.class);
                    intent.putExtra("userId", mToUserId);
                    intent.putExtra("nick", mHostInfoModel.getNickname());
                    intent.putExtra("avatarUrl", mHostInfoModel.getAvatarUrl());
                    startActivity(intent);
                }
                break;
            case R.id.img_send_gift:
                if (mHostInfoModel == null) return;
                showDialogForGift();
                break;
            case R.id.img_message:
            // The message icon and the busy dialog's message button both open a private chat with
            // this user; chatType is fixed to 2 and the viewer's own isVip preference goes along.
            case R.id.txt_busy_dialog_message:
                if (mHostInfoModel == null) return;
                Intent intent = new Intent(this, PrivateChatActivity.class);
                intent.putExtra("targetId", mToUserId);
                intent.putExtra("name", mHostInfoModel.getNickname());
                intent.putExtra("isVip", UserSPManager.getVlaueByKey("isVip"));
                intent.putExtra("accountType", mHostInfoModel.getIdentity());
                intent.putExtra("chatType", "2");
                intentTo(intent);
                break;
            case R.id.img_video:
                if (mHostInfoModel == null) return;
                // Video and voice share requestVideoCall; mCallType decides which path it takes
                // once permissions are in place.
                mCallType = 1;//视频
                requestVideoCall();
                break;
            case R.id.img_phone:
                if (mHostInfoModel == null) return;
                mCallType = 2;//语音
                requestVideoCall();
                break;
            case R.id.img_busy_dialog_close:
                mBusyDialog.dismiss();
                break;

            // Block toggle from the report sheet. The confirmation sends apiId 8013 when
            // inBlacklist is 0 and 8014 otherwise; local state and the sheet label change only
            // after a zero retCode.
            case R.id.tv_black: {
                if (mHostInfoModel == null) return;
                if (mHostInfoModel.getInBlacklist() == 0) {
                    AlertMsgDialog.showDialog(this,
                            getString(R.string.string_hint_title),
                            getString(R.string.string_black_hint),
                            getString(R.string.string_personal_sure),
                            new AlertMsgDialog.CallBack() {
                                @Override
                                public void onConfirm() {
                                    Map<String, String> map = new WeakHashMap<>();
                                    map.put("toUserId", mHostInfoModel.getUserId());
                                    map.put("apiId", "8013");

                                    manager.sendStringByPostMethod(UserInfoActivity.this, map, new OKManager.Func4() {
                                        @Override
                                        public void onResponse(JSONObject result) {
                                            // For apiId requests the status sits inside the result
                                            // object, so retCode and retMsg are read from there.
                                            result = result.optJSONObject("result");
                                            if ("0".equals(result.optString("retCode"))) {
                                                // Local state follows the server so the next tap on
                                                // the sheet offers the reverse action.
                                                mHostInfoModel.setInBlacklist(1);
                                                if (tvBlack != null) {
                                                    tvBlack.setText("已拉黑");
                                                }
                                                ToastUtils.show(UserInfoActivity.this, "成功");
                                            } else {
                                                ToastUtils.show(UserInfoActivity.this, result.optString("retMsg"));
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
                                public void onCancel() {

                                }
                            });
                } else {


                    AlertMsgDialog.showDialog(this,
                            getString(R.string.string_hint_title),
                            "取消拉黑此用户",
                            "确认",
                            new AlertMsgDialog.CallBack() {
                                @Override
                                public void onConfirm() {
                                    Map<String, String> map = new WeakHashMap<>();
                                    map.put("toUserId", mHostInfoModel.getUserId());
                                    map.put("apiId", "8014");

                                    manager.sendStringByPostMethod(UserInfoActivity.this, map, new OKManager.Func4() {
                                        @Override
                                        public void onResponse(JSONObject result) {
                                            result = result.optJSONObject("result");
                                            if ("0".equals(result.optString("retCode"))) {
                                                mHostInfoModel.setInBlacklist(0);
                                                if (tvBlack != null) {
                                                    tvBlack.setText("拉黑");
                                                }
                                                ToastUtils.show(UserInfoActivity.this, "成功");
                                            } else {
                                                ToastUtils.show(UserInfoActivity.this, result.optString("retMsg"));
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
                                public void onCancel() {

                                }
                            });

                }
                // The sheet is dismissed as soon as the confirmation dialog opens, before the user
                // answers it.
                mDialog.dismiss();
            }

            break;

            case R.id.tv_cancel:
                mDialog.dismiss();
                break;

            case R.id.tv_report:
                // The reason dialog is created once and reused; OtherDialog receives it together
                // with this activity, and the reason cases below call toJb.
                if (mReportDialog == null) {
                    mReportDialog = new Dialog(this, R.style.dialog);
                }
                OtherDialog.showReporteDialog(this, mReportDialog, this);
                mDialog.dismiss();

                break;
            // Each reason sends its string resource text as the report content.
            case R.id.tv_databad:
                toJb(getString(R.string.string_data_bad));
                break;
            case R.id.tv_harass:
                toJb(getString(R.string.string_harass));
                break;
            case R.id.tv_others:
                toJb(getString(R.string.string_others));
                break;
            default:
                break;

        }
    }

    /**
     * Checks camera first, then audio; with && the audio check only runs once the camera is
     * granted. The request codes 1 and 3 passed to isGranted are the ones
     * onRequestPermissionsResult uses to come back here after a grant.
     */
    private void requestVideoCall() {
        if (mPermissionHelper.isGranted(this, "android.permission.CAMERA", 1)
                && mPermissionHelper.isGranted(this, "android.permission.RECORD_AUDIO", 3)) {
            // Video goes through call() for its network check; voice goes straight to
            // createConnected with C.
            if (mCallType == 1) {
                call();
            } else {
                createConnected("C");
            }
        }
    }

    private void call() {
        // Only the video path checks connectivity; without a network a toast is shown and no
        // request is sent.
        if (NetworkUtil.isNetworkConnected()) {
            createConnected("B");
        } else
            ToastUtils.show(this, getString(R.string.t_check_network_connection));
    }

    /**
     * Asks the server to set up a call of the given type, B for video and C for voice, then acts
     * on retCode: -969 opens a top-up or balance notice, -933 shows a block toast, 0 either starts
     * AVChatActivity or shows the VIP offer, and any other code shows retMsg as a toast and in the
     * busy dialog.
     */
    private void createConnected(String type) {
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8066");
        map.put("toUserId", mToUserId);
        map.put("call_type", type);
        mLoadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading4));

        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                // The loading dialog is dismissed in onResponse, onFailure and onFinish alike,
                // each time skipped when the activity is finishing.
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
                try {
                    // result arrives as a JSON string inside the response and is parsed again; a
                    // parse failure lands in the catch below.
                    JSONObject result = new JSONObject(response.optString("result"));
                    switch (result.getString("retCode")) {

                        case "-969":  //通话余额不足
                            // The viewer's own accountType is checked: unless it is 2, a
                            // RechargeDialog built with the current mCountMoney opens, tagged
                            // qt005-1 for video and qt006-1 for voice; with accountType 2 the
                            // balance notice for the viewed user is shown instead.
                            if (!"2".equals(UserSPManager.getVlaueByKey("accountType"))) {//判断是否为主播 如果不是
                                if (mRechargeDialog == null) {
                                    mRechargeDialog = new RechargeDialog(UserInfoActivity.this, mCountMoney);
                                }
                                if ("B".equals(type)) {
                                    mRechargeDialog.setEventType("qt005-1");
                                } else {
                                    mRechargeDialog.setEventType("qt006-1");
                                }
                                mRechargeDialog.showDialog();

                            } else {//主播余额不足弹出提示

                                BalanceNotifyDialog.showBalanceDialog(UserInfoActivity.this, mHostInfoModel.getUserId(), result.optString("retMsg"));
                            }
                            break;
                        case "-933":
                            ToastUtils.show(UserInfoActivity.this, getString(R.string.string_had_been_block));
                            break;
                        case "0":
                            // body is read separately from result. Example: isVip false with
                            // freeCount 0 stores 0 and opens the VIP offer; isVip true, or false
                            // with freeCount 2, skips the offer and starts the call. parseInt only
                            // runs when isVip is false, and an empty freeCount there throws into
                            // the catch.
                            JSONObject object = new JSONObject(response.getString("body"));
                            String isVip = object.optString("isVip");
                            String freeCount = object.optString("freeCount");
                            if ("false".equals(isVip) && (Integer.parseInt(freeCount)) <= 0) {
                                mFreeVideoCount = Integer.parseInt(freeCount);
                                showBecomeVipView(1 == mCallType ? "qt005-2" : "qt006-2");
                            } else {
                                // isCallingRule2 is optional; when absent the call starts with
                                // that flag false.
                                String isCallingRule2 = "";
                                if (object.has("isCallingRule2")) {
                                    isCallingRule2 = object.getString("isCallingRule2");
                                }
                                // recordId is saved to preferences before AVChatActivity starts.
                                UserSPManager.saveVlaueByKey("recordId", object.getString("recordId"));
                                if ("B".equals(type)) {
                                    // The two starts differ only in one argument, 1 for B and 2
                                    // for C, following the requested call type.
                                    AVChatActivity.start(UserInfoActivity.this, mToUserId, 2, 1, 1, 2, "true".equals(isCallingRule2));
                                } else {
                                    AVChatActivity.start(UserInfoActivity.this, mToUserId, 2, 1, 2, 2, "true".equals(isCallingRule2));
                                }
                            }
                            break;
                        default:
                            // The busy dialog is created once and reused for later failures.
                            ToastUtils.show(UserInfoActivity.this, result.optString("retMsg"));
                            if (mBusyDialog == null)
                                mBusyDialog = new Dialog(UserInfoActivity.this, R.style.dialog);

                            OtherDialog.showBusyDialog(getApplication(), UserInfoActivity.this, mBusyDialog, result.optString("retMsg"), result.optString("retMsg"));
                            if (mLoadingDialog != null && !isFinishing()) {
                                mLoadingDialog.dismiss();
                            }
                            break;

                    }
                } catch (Exception e) {
                    // Any parse or type error ends here; only the loading dialog is cleared and
                    // nothing is shown to the user.
                    e.printStackTrace();
                    if (mLoadingDialog != null && !isFinishing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    private void getGoogleData() {
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8005");
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));


        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        JSONObject object = new JSONObject(response.getString("body"));
                        mFreeVideoCount = object.getInt("freeCount");
                        showBecomeVipView(1 == mCallType ? "qt005-2" : "qt006-2");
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

    /**
     * Label of the block entry in the report sheet, set when the sheet is built and rewritten by
     * the block and unblock callbacks; it is null until showReportDialog first runs, hence their
     * null checks.
     */
    TextView tvBlack;

    /**
     * Builds the bottom sheet only on first use and reuses it afterwards, so the inBlacklist
     * argument only matters on that first build. The sheet's three entries report to onClick
     * through this activity.
     */
    private void showReportDialog(int inBlacklist) {
        if (mReportDialogView == null) {
            mReportDialogView = View.inflate(this, R.layout.layout_user_report_dialog, null);
            tvBlack = mReportDialogView.findViewById(R.id.tv_black);
            if (inBlacklist == 1) {
                tvBlack.setText("已拉黑");
            } else {
                tvBlack.setText("拉黑");
            }
            mReportDialogView.findViewById(R.id.tv_report).setOnClickListener(this);
            mReportDialogView.findViewById(R.id.tv_black).setOnClickListener(this);
            mReportDialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            mDialog = new Dialog(this, R.style.dialog);
            mDialog.setContentView(mReportDialogView);
            mDialog.setCanceledOnTouchOutside(true);
            // Anchors the sheet to the bottom at full width and content height, with no decor
            // padding so it reaches the screen edges.
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.Borad_AnimTop);
        }
        mDialog.show();
    }

    /**
     * 关注
     */
    private void aboutAttention() {
        // Follow request; this endpoint takes the id under toUserIds, while cancelAttention sends
        // toUserId.
        Map<String, String> map = new TreeMap<>();
        map.put("toUserIds", mToUserId);
        mLoadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading5), true);

        manager.sendStringByPostMethod(this, map, "/user/calling/1810702", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(response.getString("result"));
                    // On success friends becomes 1 so onClick and setViewPageInfo treat the user
                    // as followed, the icon switches and the strip dialog shows 1; otherwise
                    // retMsg is toasted.
                    if (object.getInt("retCode") == 0) {
                        mStripShapeDialog = new Dialog(UserInfoActivity.this, R.style.dialog);
                        mHostInfoModel.setFriends("1");
                        mUserAttentionIv.setImageResource(R.mipmap.iv_attention_state_n);
                        OtherDialog.showStripShapeDialog(UserInfoActivity.this, mStripShapeDialog, "1");
                    } else {
                        ToastUtils.show(UserInfoActivity.this, object.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * 取消关注
     */
    private void cancelAttention() {
        // Reverse of aboutAttention: on a zero retCode friends becomes 0, the strip shows 0 and
        // the icon returns to the not-followed image.
        Map<String, String> map = new TreeMap<>();
        map.put("toUserId", mToUserId);

        mLoadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading5), true);
        manager.sendStringByPostMethod(this, map, "/user/calling/1810703", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(response.getString("result"));
                    int retCode = object.getInt("retCode");
                    if (retCode == 0) {
                        mStripShapeDialog = new Dialog(UserInfoActivity.this, R.style.dialog);
                        mHostInfoModel.setFriends("0");
                        OtherDialog.showStripShapeDialog(UserInfoActivity.this, mStripShapeDialog, "0");
                        mUserAttentionIv.setImageResource(R.mipmap.iv_attention_status);
                    } else {
                        ToastUtils.show(UserInfoActivity.this, object.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示礼物展示框
     */
    private void showDialogForGift() {
        // The gift dialog and its request map with anchor id, nickname, avatar and apiId 8139 are
        // built once, so later profile refreshes do not change what the first build captured.
        if (mGiftDialog == null) {
            Map<String, String> map = new WeakHashMap<>();
            map.put("anchorId", mToUserId);
            map.put("nick", mHostInfoModel.getNickname());
            map.put("avatarUrl", mHostInfoModel.getAvatarUrl());
            map.put("apiId", "8139");

            LoadingProgressDialog loadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading1));
            loadingDialog.dismiss();
            mGiftDialog = new GiftDialog(this, loadingDialog, map, null)
                    .setIvGetGoods(null, null);
        }
        mGiftDialog.setEventType("grzl005");
        // Event type and chat type are set on every open; chat type is 2 when imCode is N and 1
        // otherwise.
        mGiftDialog.setChatType("N".equals(mHostInfoModel.getImCode()) ? "2" : "1");
        // The gift button toggles the dialog: an open one closes, a closed one shows.
        if (mGiftDialog.getDialog().isShowing()) {
            mGiftDialog.getDialog().dismiss();
        } else {
            mGiftDialog.getDialog().show();
        }
    }

    /**
     * 初始化数据
     */
    public void getData() {
        // Fetches the viewed profile from /user/api/v1/1068, asking for VIP, relation, online
        // status, anchor videos and block status but no wallet. On a zero retCode, read from the
        // top level of the response, the body is parsed with fastjson into mHostInfoModel and the
        // views are refilled.
        Map<String, String> mapParamater = new TreeMap<>();
        mapParamater.put("toUserId", mToUserId);
        // 是否返回钱包信息
        mapParamater.put("rtWallet", "false");
        // 是否返回会员信息
        mapParamater.put("rtVip", "true");
        // 是否返回关注信息
        mapParamater.put("rtRelation", "true");
        // 是否返回对方userId在线情况
        mapParamater.put("rtStatus", "true");
        // 是否返回视频信息
        mapParamater.put("rtAnchorVideo", "true");
        // 是否检查拉黑信息
        mapParamater.put("rtIsblackList", "true");
        // Without a stored token no request is sent; a toast is shown instead.
        if (TextUtils.isEmpty(UserSPManager.getVlaueByKey("token"))) {

            ToastUtils.show(this, "Token is invalid, please re-enter");
            return;
        }
        OKManager.getInstance().sendStringByPostMethod(UserInfoActivity.this, mapParamater, "/user/api/v1/1068", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // Clears the loading dialog from the first resume before handling the result.
                if (mLoadingDialog != null && !isFinishing()) {
                    mLoadingDialog.dismiss();
                }
                try {
                    if ("0".equals(result.getString("retCode"))) {
                        mHostInfoModel = JSON.parseObject(result.getString("body"), User.class);
                        setViewPageInfo();
                    } else {
                        ToastUtils.show(getApplication(), result.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            // A failure only clears the loading dialog; mHostInfoModel keeps its previous value.
            @Override
            public void onFailure(String msg) {
                dissLp();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 视图界面数据
     */
    private void setViewPageInfo() {

        // Normalizes bcUrls: a null or empty list becomes a new empty list; otherwise the first
        // entry that StorageUtil.isInvalidVideoFile accepts moves to the front and is marked paid.
        // The loop breaks right after changing the list, so iteration never continues over it.
        if (mHostInfoModel.getBcUrls() == null || !(mHostInfoModel.getBcUrls().size() > 0)) {
            mHostInfoModel.setBcUrls(new ArrayList<VideoInfo>());
        } else {
            for (VideoInfo model : mHostInfoModel.getBcUrls()) {
                if (StorageUtil.isInvalidVideoFile(model.getUrl())) {
                    mHostInfoModel.getBcUrls().remove(model);
                    mHostInfoModel.getBcUrls().add(0, model);
                    model.setIsPayed("1");
                    break;
                }
            }
        }

        // The avatar, or the pending avatar when one is set, is then inserted at index 0 and
        // marked paid. Example: bcUrls a, b, c with b matched end as avatar, b, a, c.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setUrl(StringUtil.isEmpty(mHostInfoModel.getPendingAvatarUrl()) ? mHostInfoModel.getAvatarUrl() : mHostInfoModel.getPendingAvatarUrl());
        videoInfo.setIsPayed("1");
        mHostInfoModel.getBcUrls().add(0, videoInfo);
        autoBanner();//自定义轮播
        // Age goes into the sex badge; sex 1 uses the male background and any other value the
        // female one.
        mSexTv.setText(mHostInfoModel.getAge() + "");
        if (mHostInfoModel.getSex().equals("1"))
            mSexTv.setBackgroundResource(R.mipmap.hc_jbzl_icon_man);
        else
            mSexTv.setBackgroundResource(R.mipmap.hc_jbzl_icon_women);

        // Only identity 2 shows the score and stars. Star i is selected when i is below
        // getEvaluate(). Example: evaluate 3 selects stars 1 to 3 and clears 4 and 5; evaluate 0
        // clears all five.
        if ("2".equals(mHostInfoModel.getIdentity())) {
            mScoreLayout.setVisibility(View.VISIBLE);
            mScoreTv.setText(getString(R.string.string_fraction) + "：" + mHostInfoModel.getEvaluateScore());
            for (int i = 0; i < mStarList.size(); i++) {
                if (i < mHostInfoModel.getEvaluate()) {
                    mStarList.get(i).setSelected(true);
                } else {
                    mStarList.get(i).setSelected(false);
                }
            }
        } else {
            mScoreLayout.setVisibility(View.GONE);
        }

        // Without jobStatus, onlineStatus decides: 1 online at level 1, 3 offline at level 3,
        // anything else busy at level 2. With jobStatus it is parsed as a number: 3 up to below 4
        // is busy, below 3 offline, 4 or more online, so 3.5 is busy, 2 offline, 4 online. A
        // non-numeric value throws, ending this method inside getData's catch.
        if (TextUtils.isEmpty(mHostInfoModel.getJobStatus())) {

            if (mHostInfoModel.getOnlineStatus().equals("1")) {
                mStatusIv.setImageLevel(1);
                mStatusTv.setText(getString(R.string.string_online));
            } else if (mHostInfoModel.getOnlineStatus().equals("3")) {
                mStatusIv.setImageLevel(3);
                mStatusTv.setText(getString(R.string.string_offline));
            } else {
                mStatusIv.setImageLevel(2);
                mStatusTv.setText(getString(R.string.string_busy));
            }
        } else {
            double status = Double.parseDouble(mHostInfoModel.getJobStatus());
            if (status >= 3 && status < 4) {
                mStatusIv.setImageLevel(2);
                mStatusTv.setText(getString(R.string.string_busy));
            } else if (status < 3) {
                mStatusIv.setImageLevel(3);
                mStatusTv.setText(getString(R.string.string_offline));
            } else if (status >= 4) {
                mStatusIv.setImageLevel(1);
                mStatusTv.setText(getString(R.string.string_online));
            }
        }


        mNickNameTv.setText(mHostInfoModel.getNickname());
        if (!TextUtils.isEmpty(mHostInfoModel.getSignature())) {
            mSignTv.setText(mHostInfoModel.getSignature());
        } else {
            mSignTv.setText(getString(R.string.string_input_state_hint));
        }

        // Identity 2 shows follow, gift and guard controls and other identities hide them; the
        // gift list layout is hidden in both branches.
        if (mHostInfoModel.getIdentity().equals("2")) {
            mUserAttentionIv.setVisibility(View.VISIBLE);
            mSendGiftIv.setVisibility(View.VISIBLE);
            mSupportLayout.setVisibility(View.VISIBLE);
            mGiftLayout.setVisibility(View.GONE);
        } else {
            mUserAttentionIv.setVisibility(View.GONE);
            mSendGiftIv.setVisibility(View.GONE);
            mSupportLayout.setVisibility(View.GONE);
            mGiftLayout.setVisibility(View.GONE);
        }

        // Guard avatars and gift icons are fetched again on each profile refresh.
        getProtectData();
        getGiftsData();

        // The code is compared with each Country.locale; when several match the last one wins, and
        // with no match the view is shown with its previous text.
        if (!TextUtils.isEmpty(mHostInfoModel.getCountryCode())) {
            mCountryTv.setVisibility(View.VISIBLE);
            for (int i = 0; i < mAllCountries.size(); i++) {
                if (mAllCountries.get(i).locale.equals(mHostInfoModel.getCountryCode()))
                    mCountryTv.setText("城市：" + mAllCountries.get(i).name);
            }
        } else
            mCountryTv.setVisibility(View.GONE);

        mKKIDTv.setText("ID：" + mHostInfoModel.getUserId());

        // The follow icon reflects friends: 0 not followed, anything else followed, the same test
        // onClick uses.
        if (mHostInfoModel.getFriends().equals("0")) {
            mUserAttentionIv.setImageResource(R.mipmap.iv_attention_status);
        } else {
            mUserAttentionIv.setImageResource(R.mipmap.iv_attention_state_n);
        }

    }

    /**
     * 获取我的钱包余额
     */
    public void getMoneyData() {
        // Requests the viewer's own wallet, their userId sent as toUserId with apiId 8005. On a
        // zero retCode, gold_number becomes mCountMoney and goes into the recharge dialog, created
        // here on first use, and into the gift dialog if one exists.
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8005");
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));

        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        JSONObject object = new JSONObject(response.getString("body"));
                        mCountMoney = object.getInt("gold_number");
                        if (mRechargeDialog == null) {
                            mRechargeDialog = new RechargeDialog(UserInfoActivity.this, mCountMoney);
                        } else {
                            // An existing recharge dialog is closed before its amount is updated.
                            mRechargeDialog.dissMissDialog();
                            mRechargeDialog.setMoney(mCountMoney);
                        }
                        if (mGiftDialog != null) {
                            mGiftDialog.setMoney(mCountMoney);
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

    /**
     * 主播自己的照片展示
     */
    private void autoBanner() {
        // Keeps every banner page alive by setting the offscreen limit to the page count, rebuilds
        // the adapter from the current bcUrls and returns to mCurrentPosition without animation.
        mBannerView.setOffscreenPageLimit(mHostInfoModel.getBcUrls().size());
        mAdapter = new BannerViewAdapter(this, mHostInfoModel.getBcUrls(), mHostInfoModel.getUserId());
        mBannerView.setAdapter(mAdapter);
        mBannerView.setCurrentItem(mCurrentPosition, false);
        // A tap the adapter reports through this listener is logged and opens the VIP offer with
        // the photo_vip_* event type.
        mAdapter.setListener(() -> {
            AddLogUtil.addUp(UserInfoActivity.this, "photo_vip_pv", "photo_vip_uv");
            showBecomeVipView("photo_vip_*");
        });

        // Dots are built only when there is more than one page; a single avatar leaves the
        // indicator untouched.
        if (mHostInfoModel.getBcUrls().size() > 1) {
            initIndicator();
        }

    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        // Old dots are removed first, since this runs again on every profile refresh.
        mIndicatorLayout.removeAllViews();
        for (int i = 0; i < mHostInfoModel.getBcUrls().size(); i++) {
            View indicator = new View(this);
            indicator.setBackgroundResource(R.drawable.user_info_indicator_selector);
            indicator.setEnabled(false);
            // Each dot is 8 dp square with a 5 dp left margin except the first; all start disabled
            // and then only the current page's dot is enabled. Example: three pages give three
            // dots, with gaps only before the second and third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dp2px(8), UIUtils.dp2px(8));
            if (i != 0) {
                params.leftMargin = UIUtils.dp2px(5);
            }
            indicator.setLayoutParams(params);
            mIndicatorLayout.addView(indicator);
        }
        mIndicatorLayout.getChildAt(mCurrentPosition).setEnabled(true);
    }

    /**
     * 成为vip 展示view
     *
     * @param eventType 事件类型
     */
    private void showBecomeVipView(String eventType) {
        // With no product list yet, getVipData loads it and opens the dialog itself; otherwise the
        // existing mSubscribeDialog is reused. It is non-null in that branch because the list is
        // only filled in getVipData with openVip 1, the same step that creates the dialog.
        if (mRechargeListModelNewList == null || mRechargeListModelNewList.size() == 0) {
            if (1 == mCallType) {
                getVipData("1", eventType);
            } else {
                getVipData("1", eventType);
            }
        } else {
            if (1 == mCallType) {
                mSubscribeDialog.setEventType(eventType);
            } else {
                mSubscribeDialog.setEventType(eventType);
            }
            // A free call is offered whenever mFreeVideoCount is above zero.
            mSubscribeDialog.isFreeVideoCall(mFreeVideoCount > 0, mToUserId);
            mSubscribeDialog.showSubscribeVip(this);
        }

    }

    /**
     * 成为VIP 请求数据
     */
    private void getVipData(String openVip, String eventType) {
        // Requests the VIP product list in CNY with productType 2; batch is B when the vipPromoter
        // preference is extra and A otherwise.
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        map.put("productType", "2");
        map.put("retPayssionPmId", "1");
        map.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");

        manager.sendStringByPostMethod(this, map, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // This endpoint reports retCode at the top level. The server's isVip is saved
                    // to preferences as 1 or 0, the value the message button later forwards to the
                    // chat.
                    String retCode = response.optString("retCode");
                    if ("0".equals(retCode)) {
                        JSONObject bodyObject = new JSONObject(response.optString("body"));
                        if ("true".equals(bodyObject.getString("isVip"))) {
                            UserSPManager.saveVlaueByKey("isVip", "1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                        }
                        // With openVip 1 the productsList string is parsed with Gson and the
                        // subscribe dialog is created or updated and shown. The free-call option
                        // is off for the grzl001 event type and otherwise follows mFreeVideoCount.
                        if ("1".equals(openVip)) {
                            Gson gson = new GsonBuilder().create();
                            Type type = new TypeToken<List<RechargeNewListModel>>() {
                            }.getType();
                            mRechargeListModelNewList = gson.fromJson(bodyObject.getString("productsList"), type);
                            if (mSubscribeDialog == null) {
                                mSubscribeDialog = new MemberRechargeDialog(mRechargeListModelNewList, UserInfoActivity.this, "1", eventType);
                                mSubscribeDialog.isFreeVideoCall(!"grzl001".equals(eventType) && mFreeVideoCount > 0, mToUserId);
                                mSubscribeDialog.showSubscribeVip(UserInfoActivity.this);
                            } else {
                                mSubscribeDialog.setEventType(eventType);
                                mSubscribeDialog.isFreeVideoCall(!"grzl001".equals(eventType) && mFreeVideoCount > 0, mToUserId);
                                mSubscribeDialog.showSubscribeVip(UserInfoActivity.this);
                            }
                        }
                    } else {
                        ToastUtils.show(UserInfoActivity.this, response.optString("retMsg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are shown to the user as the exception text.
                    ToastUtils.show(UserInfoActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(UserInfoActivity.this, msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 主播守护列表
     */
    private void getProtectData() {
        // Loads the guard list for the viewed user with apiId 8913. items is read from the top
        // level of the response, while retCode comes from the nested result.
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8913");
        map.put("anchorId", mToUserId);
        OKManager.getInstance().sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = new JSONObject(response.optString("result"));
                    if (result.optString("retCode").equals("0")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<GuardInfo>>() {

                        }.getType();
                        List<GuardInfo> guardInfo = gson.fromJson(response.getString("items"), type);
                        if (guardInfo != null && guardInfo.size() > 0) {
                            List<ImageView> userIvs = new ArrayList<>();
                            userIvs.add(mGuard1);
                            userIvs.add(mGuard2);
                            userIvs.add(mGuard3);
                            // Only the first three guards are shown, one per guard image; with
                            // fewer, the remaining images keep whatever they showed before.
                            for (int i = 0; i < guardInfo.size(); i++) {
                                if (i < 3) {
                                    ImageLoadUtil.loadCirImage(guardInfo.get(i).getUser().getAvatarUrl(), userIvs.get(i), 0);
                                }

                            }
                        }

                    } else {
                        // On a non-zero retCode retMsg is toasted; the onFinish here and the
                        // onFailure in the catch both run empty handlers.
                        ToastUtils.show(UserInfoActivity.this, result.getString("retMsg"));
                        onFinish();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    onFailure(e.toString());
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

    /**
     * 点击举报的处理
     *
     * @param content
     */
    private void toJb(String content) {
        // Closes the reason dialog and sends the chosen reason as content with apiId 8043; it
        // relies on the tv_report case having created mReportDialog.
        mReportDialog.dismiss();
        Map<String, String> map = new WeakHashMap<>();
        map.put("toUserId", mHostInfoModel.getUserId());
        map.put("apiId", "8043");
        map.put("content", content);

        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject result = response.optJSONObject("result");

                // Success shows the report-success string; otherwise retMsg from the nested
                // result.
                if (result.optString("retCode").equals("0")) {
                    ToastUtils.show(UserInfoActivity.this, getString(R.string.string_report_success));
                } else {
                    ToastUtils.show(UserInfoActivity.this, result.optString("retMsg"));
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

    /**
     * 主播接收的礼物列表
     */
    private void getGiftsData() {
        // Requests gift statistics from /user/api/v1/1036 with an empty parameter map. On a zero
        // top-level retCode the body becomes mHomeAnchorInfo and up to the first three gift icons
        // are shown.
        HashMap<String, String> map = new HashMap<>();
        OKManager.getInstance().sendStringByPostMethod(this, map, "/user/api/v1/1036", new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject response) {
                if ("0".equals(response.optString("retCode"))) {
                    mHomeAnchorInfo = JSON.parseObject(response.optString("body"), HomeAnchorInfo.class);
                    if (mHomeAnchorInfo.getGiftStaticList().size() != 0) {
                        // position counts every entry, null or not, so a null entry leaves its
                        // slot untouched. Example: g0, null, g2 shows g0 in the first image, skips
                        // the second and shows g2 in the third.
                        int position = 0;
                        for (GoodsToHostModel list : mHomeAnchorInfo.getGiftStaticList()) {
                            if (list != null) {
                                if (position == 0) {
                                    mGiftIv1.setVisibility(View.VISIBLE);
                                    ImageLoadUtil.loadCirImage(mHomeAnchorInfo.getGiftStaticList().get(0).getGoodsIconUrl(), mGiftIv1, 0);
                                } else if (position == 1) {
                                    mGiftIv2.setVisibility(View.VISIBLE);
                                    ImageLoadUtil.loadCirImage(mHomeAnchorInfo.getGiftStaticList().get(1).getGoodsIconUrl(), mGiftIv2, 0);
                                } else {
                                    mGiftIv3.setVisibility(View.VISIBLE);
                                    ImageLoadUtil.loadCirImage(mHomeAnchorInfo.getGiftStaticList().get(2).getGoodsIconUrl(), mGiftIv3, 0);
                                }
                            }
                            position++;
                        }
                    } else {
                        // An empty list hides all three gift images.
                        mGiftIv1.setVisibility(View.GONE);
                        mGiftIv2.setVisibility(View.GONE);
                        mGiftIv3.setVisibility(View.GONE);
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


    @NonNull
    private ArrayList<DynamicInfo> getDynamics(JSONObject jsonObject) throws JSONException {
        JSONObject body = new JSONObject(jsonObject.optString("body"));
        JSONArray anchorMomentList = new JSONArray(body.optString("anchorMomentList"));
        ArrayList<DynamicInfo> mMomentBeans = new ArrayList<>();
        for (int i = 0; i < anchorMomentList.length(); i++) {
            JSONObject object = new JSONObject(anchorMomentList.get(i).toString());
            DynamicInfo mMomentBean = new DynamicInfo();
            mMomentBean.setAge(object.optString("age"));
            mMomentBean.setAttentionStatus(object.optString("attentionStatus"));
            mMomentBean.setAvatarUrl(object.optString("avatarUrl"));
            mMomentBean.setContent(object.optString("content"));
            mMomentBean.setCreatedAt(object.optString("createdAt"));
            mMomentBean.setRole(object.optString("role"));
            mMomentBean.setSex(object.optString("sex"));
            mMomentBean.setMoment_gift_count(object.optString("moment_gift_count"));
            mMomentBean.setMoment_like_count(object.optString("moment_like_count"));
            mMomentBean.setMomentId(object.optString("momentId"));
            mMomentBean.setUserId(object.optString("userId"));
            mMomentBean.setMoment_comment_count(object.optString("moment_comment_count"));
            mMomentBean.setName(object.optString("name"));
            mMomentBean.setMoment_type(object.optString("moment_type"));
            mMomentBean.setMoment_is_like(object.optString("moment_is_like"));
            mMomentBean.setMoment_view_count(object.optString("moment_view_count"));
            mMomentBean.setMoment_media_url(object.optString("moment_media_url"));
            mMomentBean.setCountryCode(object.optString("countryCode"));
            // For type 2 the media string is a JSON array of photo objects with createdAt, photoId
            // and photoUrl; for type 1 it is an array of strings kept as video info. Other types
            // keep only the raw media string.
            if ("2".equals(mMomentBean.getMoment_type())) {

                //图片
                ArrayList<DynamicInfo.PhotoUrlsBean> photoUrlsBeans = new ArrayList<>();
                JSONArray photoUrls = new JSONArray(mMomentBean.getMoment_media_url());
                for (int j = 0; j < photoUrls.length(); j++) {
                    JSONObject photoUrlObject = new JSONObject(photoUrls.get(j).toString());
                    DynamicInfo.PhotoUrlsBean photoUrlsBean = new DynamicInfo.PhotoUrlsBean();
                    photoUrlsBean.setCreatedAt(photoUrlObject.optString("createdAt"));
                    photoUrlsBean.setPhotoId(photoUrlObject.optInt("photoId"));
                    photoUrlsBean.setPhotoUrl(photoUrlObject.optString("photoUrl"));
                    photoUrlsBeans.add(photoUrlsBean);
                }
                mMomentBean.setPhotoUrls(photoUrlsBeans);
            } else if ("1".equals(mMomentBean.getMoment_type())) {
                ArrayList<String> momentMediaUrl = new ArrayList<>();
                JSONArray array = new JSONArray(mMomentBean.getMoment_media_url());
                for (int j = 0; j < array.length(); j++) {
                    momentMediaUrl.add(array.getString(j));
                }
                mMomentBean.setVideoInfo(momentMediaUrl);

            }
            mMomentBeans.add(mMomentBean);
        }
        return mMomentBeans;
    }

    // moments pageIndex pageSize第一页 是从0开始
    protected void getMomentData() {
        // Requests the first page, index 0, of up to 50 moments for the viewed user.
        Map<String, String> map = new WeakHashMap<>();
        map.put("pageIndex", "0");
        map.put("pageSize", "50");
        map.put("someoneId", mToUserId);
        OKManager.getInstance().sendStringByPostMethod(getApplication(), map,
                "/user/api/v1/1041", new OKManager.Func4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            String respCode = jsonObject.optString("respCode");
                            // A respCode of 0 or an empty one counts as success; any other shows
                            // respMsg.
                            if ("0".equals(respCode) || StringUtil.isEmpty(respCode)) {
                                ArrayList<DynamicInfo> momentBeans = getDynamics(jsonObject);
                                // A non-empty result replaces the list and shows it. An empty
                                // result shows the placeholder only when nothing was loaded
                                // before, so earlier moments stay visible.
                                if (momentBeans.size() > 0) {
                                    mSvMomentNull.setVisibility(View.GONE);
                                    lvContent.setVisibility(View.VISIBLE);
                                    mDynamicData.clear();
                                    mDynamicData.addAll(momentBeans);
                                } else {
                                    if (mDynamicData.size() == 0) {
                                        mSvMomentNull.setVisibility(View.VISIBLE);
                                        lvContent.setVisibility(View.GONE);
                                    }
                                }
                                mDynamicAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(getApplication(), jsonObject.optString("respMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String s) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Likes a moment with apiId 8114 behind the shared loading dialog. On success the entry at
     * item is marked liked and its count rises by one, so 12 becomes 13; a count that is not a
     * number throws into the catch, which clears the dialog through onFinish.
     */
    private void toZan(String momentId, final int item) {
        mLoadingDialog.setMessage(getString(R.string.loading4));
        mLoadingDialog.show();
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8114");
        map.put("momentId", momentId);
        OKManager.getInstance().sendStringByPostMethod(getApplication(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        DynamicInfo momentBean = mDynamicData.get(item);
                        momentBean.setMoment_is_like("true");
                        momentBean.setMoment_like_count(Integer.valueOf(momentBean.getMoment_like_count()) + 1 + "");
                        mDynamicAdapter.notifyDataSetChanged();
                        dissLp();
                    } else {
                        // A non-zero retCode toasts retMsg and clears the dialog through
                        // onFailure.
                        ToastUtils.show(getApplication(), result.getString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String s) {
                dissLp();
            }

            @Override
            public void onFinish() {
                dissLp();
            }
        });
    }

    /**
     * Single place that closes the shared loading dialog, skipped once the activity is finishing.
     */
    private void dissLp() {
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Removes a like with apiId 1233. The dialog is cleared as soon as any response arrives; on
     * success the entry at item is marked not liked and its count drops by one, so 13 becomes 12.
     */
    private void cancelMoment(String momentId, final int item) {
        mLoadingDialog.setMessage(getString(R.string.loading4));
        mLoadingDialog.show();
        Map<String, String> map = new WeakHashMap<>();
        map.put("momentId", momentId);
        map.put("apiId", "1233");
        OKManager.getInstance().sendStringByPostMethod(getApplication(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                dissLp();
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        DynamicInfo momentBean = mDynamicData.get(item);
                        momentBean.setMoment_is_like("false");
                        momentBean.setMoment_like_count(Integer.valueOf(momentBean.getMoment_like_count()) - 1 + "");
                        mDynamicAdapter.notifyDataSetChanged();
                        ToastUtils.show(getApplication(), "Disliked");
                    } else {
                        ToastUtils.show(getApplication(), result.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The dialog was already cleared at the top of onResponse, so the empty
                    // onFinish leaves nothing to do.
                    onFinish();
                }
            }

            @Override
            public void onFailure(String s) {
                dissLp();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Deletes a moment with apiId 8117 after the confirmation in onDeleteClick. On success the
     * entry at item is removed and the list is handed back to the adapter through setDynamicData.
     */
    private void toDelDynamic(String momentId, final int item) {
        mLoadingDialog.setMessage(getString(R.string.loading12));
        mLoadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8117");
        map.put("momentId", momentId);
        OKManager.getInstance().sendStringByPostMethod(getApplication(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                dissLp();
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        mDynamicData.remove(item);
                        mDynamicAdapter.setDynamicData(mDynamicData);
                        ToastUtils.show(getApplication(), "Deleted");
                    } else {
                        ToastUtils.show(getApplication(), result.getString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String s) {
                dissLp();
            }

            @Override
            public void onFinish() {
                dissLp();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when DynamicInfoActivity returns REQUEST_INFO as its result code and includes
        // data. isDel removes the entry at mClickItem; otherwise the returned info replaces it.
        if (requestCode == REQUEST_INFO && resultCode == REQUEST_INFO && data != null) {
            Boolean isDel = data.getBooleanExtra("isDel", false);
            if (isDel) {
                mDynamicData.remove(mClickItem);
            } else {
                DynamicInfo mMomentBean = (DynamicInfo) data.getSerializableExtra("info");
                mDynamicData.set(mClickItem, mMomentBean);
            }
            mDynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A first grant result other than -1, the value Android uses for a denied permission,
        // counts as granted, and the first permission name is saved with an empty value; a denial
        // saves 0 instead.
        if (grantResults.length > 0 && grantResults[0] != -1) {
            if (permissions.length > 0)
                UserSPManager.saveVlaueByKey(permissions[0], "");
            switch (requestCode) {
                case 1:
                    // After the camera grant, audio is checked under request code 1001; if it is
                    // already granted the call proceeds at once, otherwise its result arrives
                    // under 1001.
                    if (mPermissionHelper.isGranted(this, "android.permission.RECORD_AUDIO", 1001)) {
                        requestVideoCall();
                    }
                    break;
                // Code 3 is the audio request, which requestVideoCall only makes after the camera
                // was already granted. Code 1001 is the audio request made from case 1.
                case 3:
                case 1001:
                    requestVideoCall();
                    break;
            }
        } else {
            if (permissions.length > 0)
                UserSPManager.saveVlaueByKey(permissions[0], "0");
        }
    }
}
