/*
 * The anchor's home screen loads home statistics, the evaluation score, banner ads and the online
 * status from the server, and shows them in bound views. It rotates a row of three user avatars
 * with animations driven by a Handler. It keeps a list of incoming call requests that arrive by
 * local broadcast, and it places a call when one is tapped. A tap on the status icon switches
 * between online and offline. Setup runs in a fixed order: onCreateView binds the views, then
 * onViewCreated calls initView, initData, bindData and setListener. initData must run before
 * bindData and setListener, because it creates the adapter they use. Network callbacks write the
 * shared fields homeAnchorInfo and isOpen.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.NormalAnchorAdapter;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.model.AdvertisementModel;
import com.sh.ylchat.model.AnchorUserInfo;
import com.sh.ylchat.model.GoodsToHostModel;
import com.sh.ylchat.model.HomeAnchorInfo;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.model.User;
import com.sh.ylchat.ui.anchorhome.activity.AnchorBillActivity;
import com.sh.ylchat.ui.anchorhome.activity.AnchorShouHuActivity;
import com.sh.ylchat.ui.anchorhome.activity.AutoHelloSettingActivity;
import com.sh.ylchat.ui.anchorhome.activity.ShareActivity;
import com.sh.ylchat.ui.anchorhome.activity.UserActivity;
import com.sh.ylchat.ui.anchorhome.activity.WaitingVideoActivity;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.message.activity.FriendAskActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.minepage.activity.UserTaskActivity;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.FloatWindowManager;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.Banner;
import com.sh.ylchat.widget.recyclerviewanimator.SlideInLeftAnimator;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call is posted through OKManager. Requests sent with an "apiId" entry and no path
 * read retCode from a nested "result" JSON string and read data from a separate "body" string.
 * Requests sent to an explicit path read retCode and body from the top level of the response.
 */
public class NewAnchorInfoFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ll_task)
    public LinearLayout ll_task;

    @BindView(R.id.tv_balance)
    public TextView mTvBalance;
    @BindView(R.id.tv_gift)
    public TextView mTvGift;
    @BindView(R.id.ll_income)
    public LinearLayout mLlIncome;
    @BindView(R.id.iv_customer_service)
    public ImageView mImgCustomer;
    @BindView(R.id.tv_sh)
    public TextView mTvSh;
    @BindView(R.id.ll_sh)
    public LinearLayout mLlSh;
    @BindView(R.id.ll_gift)
    public LinearLayout mLlGift;
    @BindView(R.id.img_online_status)
    public ImageView mImgOnlineStatus;
    @BindView(R.id.tv_online_status)
    TextView tv_online_status;
    @BindView(R.id.tv_video_price)
    public TextView mTvPrice;
    @BindView(R.id.anchor_index_auto_hello_tv)
    public TextView mAutoHelloTv;
    @BindView(R.id.anchor_index_auto_layout)
    public LinearLayout mEditAutoHelloLayout;
    @BindView(R.id.ll_video)
    public LinearLayout mLlVideo;
    @BindView(R.id.ll_qunfa)
    public LinearLayout mLlQunFa;
    @BindView(R.id.evaluate_star_1)
    public ImageView starIv1;
    @BindView(R.id.evaluate_star_2)
    public ImageView starIv2;
    @BindView(R.id.evaluate_star_3)
    public ImageView starIv3;
    @BindView(R.id.evaluate_star_4)
    public ImageView starIv4;
    @BindView(R.id.evaluate_star_5)
    public ImageView starIv5;
    @BindView(R.id.evaluate_score_tv)
    public TextView mEvaluateScoreTv;
    @BindView(R.id.lv_content)
    public RecyclerView mLvContent;

    /**
     * Created in initData. It holds callers added by Receiver and removes them by position when a
     * call connects.
     */
    private NormalAnchorAdapter mNormalAnchorAdapter;

    @BindView(R.id.img_avatar1)
    ImageView imgAvatar1;
    @BindView(R.id.img_avatar2)
    ImageView imgAvatar2;
    @BindView(R.id.img_avatar3)
    ImageView imgAvatar3;
    @BindView(R.id.share)
    RelativeLayout share;
    /**
     * Built in setAvatarInfo, one set for each avatar slot. They must exist before the Handler
     * gets message 1 or 2, which start them.
     */
    private AnimatorSet set1;
    private AnimatorSet set2;
    private AnimatorSet set3;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Holds imgAvatar1..3 in on-screen order once setViewInfo first runs. It is cleared in
     * onDestroyView so that a recreated view adds its new ImageViews.
     */
    private List<ImageView> imageAnchorViews = new ArrayList<>();//主播头像
    private List<AdvertisementModel> advertisementsList = new ArrayList<>();
    private ArrayList<String> bannerJumpUrl = new ArrayList<>();//banner跳转url
    private ArrayList<String> bannerJumpTitle = new ArrayList<>();//banner跳转标题
    private ArrayList<String> bannerJumpType = new ArrayList<>();//banner跳转类型
    private ArrayList<String> bannerUrl = new ArrayList<>();//banner图片url

    /**
     * One Dialog instance is shared by the OtherDialog helpers and dismissed by the click handlers
     * that open the hello-setting screen.
     */
    private Dialog dialog;

    /**
     * 1-based offset of the first visible avatar in the user portrait list. setImageViewUserInfo
     * advances it by one on each rotation.
     */
    private int runCount = 1;
    private int runHostCount = 1;

    private Unbinder unbinder;

    private CountDownTimer mUserRefreshTimer;

    private HomeAnchorInfo homeAnchorInfo;
    /**
     * When true, the next setViewInfo fills imageAnchorViews and starts the avatar carousel. It is
     * reset to true in onDestroyView.
     */
    private boolean isFirstLoad = true;
    private boolean isFirst = true;//防止重复请求
    /**
     * Makes sure message 4 opens the hello-setting tip dialog at most once per fragment instance.
     */
    private boolean mTipDialogIsShow = false;//设置文案提示提示框

    /**
     * Message 1 is the first carousel step: it reveals the third avatar and starts the animations.
     * Message 2 repeats every 3000 ms and swaps in the next avatars before replaying the
     * animations. Message 3 refreshes the online status. Message 4 shows the hello tip dialog.
     * Each carousel case removes pending copies of its own message before it schedules the next,
     * so only one loop stays queued.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message message) {
            switch (message.what) {
                case 1:
                    mHandler.removeMessages(1);
                    // imageAnchorViews must already hold three views here. setViewInfo fills the
                    // list before setAvatarInfo posts message 1.
                    imageAnchorViews.get(2).setVisibility(View.VISIBLE);
                    set1.start();
                    set2.start();
                    set3.start();
                    mHandler.sendEmptyMessageDelayed(2, 3000);
                    break;
                case 2:
                    mHandler.removeMessages(2);
                    // Loads the next window of portraits first. The sets then replay from their
                    // explicit start values, so each cycle animates again from the same starting
                    // layout.
                    setImageViewUserInfo(imageAnchorViews);
                    set1.start();
                    set2.start();
                    set3.start();
                    // A 3000 ms period leaves each 1500 ms animation time to finish before the
                    // next swap.
                    mHandler.sendEmptyMessageDelayed(2, 3000);
                    break;
                case 3:
                    isOnline();
                    break;
                case 4:
                    if (!mTipDialogIsShow) {
                        OtherDialog.showAutoHelloSettingDialog(getActivity(), dialog, NewAnchorInfoFragment.this);
                        mTipDialogIsShow = true;
                    }
                    break;
                default:
                    break;

            }
            return true;
        }
    });

    private List<ImageView> starList = new ArrayList<>();

    private Receiver receiver;

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_anchor_info, container, false);
        // Only this Unbinder is kept, and it is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        initView(view);
        initData();
        bindData();
        setListener();
    }

    @Override
    protected void initData() {
        // The adapter must exist before bindData attaches it and before setListener registers its
        // callback.
        mNormalAnchorAdapter = new NormalAnchorAdapter(getContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sh.kkchat.one_click");
        receiver = new Receiver();
        // The receiver is not exported, so only broadcasts from inside this app reach it. It is
        // unregistered in onDestroyView with the same context.
        ContextCompat.registerReceiver(getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Cleared first so that a recreated view does not keep stale star views from the previous
        // binding. Index 0..4 maps to stars 1..5.
        starList.clear();
        starList.add(starIv1);
        starList.add(starIv2);
        starList.add(starIv3);
        starList.add(starIv4);
        starList.add(starIv5);
    }

    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(NewAnchorInfoFragment.this, rootView);
    }

    @Override
    public void bindData() {
        // Must be created before any OtherDialog call or dismiss in onClick uses it.
        dialog = new Dialog(getActivity(), R.style.dialog);
        mLvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mLvContent.setAdapter(mNormalAnchorAdapter);
        mLvContent.setItemAnimator(new SlideInLeftAnimator());
        mLvContent.getItemAnimator().setAddDuration(400);
        mLvContent.getItemAnimator().setRemoveDuration(400);
        // The banner is requested once per view creation. The other data is refreshed on resume
        // and when the fragment becomes visible.
        getBanner();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isFirst stays true until the first onResume, which has already loaded everything.
        // Visibility changes before that point do not start a second set of requests.
        if (isVisibleToUser && !isFirst) {
            getDate();
            getData();
            isOnline();
        }
        if (isVisibleToUser == false) {
            // "2" marks the home page as not in front, and onResume writes "1". Other code reads
            // this key.
            UserSPManager.saveVlaueByKey("isAtHomePage", "2");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UserSPManager.saveVlaueByKey("isAtHomePage", "2");
    }

    @Override
    public void onResume() {
        super.onResume();
        UserSPManager.saveVlaueByKey("isAtHomePage", "1");
        getDate();
        getData();
        // The first resume checks the online status at once. Later resumes post message 3, which
        // checks it after 2000 ms.
        if (isFirst) {
            isOnline();
        } else {
            mHandler.sendEmptyMessageDelayed(3, 2 * 1000);
        }
        isFirst = false;
    }

    @Override
    protected void setListener() {
        mImgOnlineStatus.setOnClickListener(this);
        ll_task.setOnClickListener(this);
        mLlVideo.setOnClickListener(this);
        mLlQunFa.setOnClickListener(this);
        mLlIncome.setOnClickListener(this);
        mLlSh.setOnClickListener(this);
        mLlGift.setOnClickListener(this);
        share.setOnClickListener(this);
        mImgCustomer.setOnClickListener(this);
        mEditAutoHelloLayout.setOnClickListener(this);
        // A tap on a caller's call button starts the call request. The adapter's remove callback
        // re-evaluates whether the list should stay visible.
        mNormalAnchorAdapter.setCallListener(new NormalAnchorAdapter.AnchorCallBack() {
            @Override
            public void onCallClick(int position, AnchorUserInfo userInfo) {
                createConnected(position, userInfo);
            }

            @Override
            public void onRemoveListener() {
                viewShow();
            }
        });
    }

    /**
     * The request asks the server to connect with userInfo's user. On retCode "0" it removes the
     * entry at position and saves recordId. It then opens AVChatActivity on the first entry of
     * AppRunData's activity list; that entry is used as the starting context.
     */
    private void createConnected(int position, AnchorUserInfo userInfo) {
        final Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8066");
        map.put("toUserId", userInfo.getUserId());
        // call_type is "C" only when accountType is "2" and role is exactly "C". Every other
        // combination sends "B".
        if (UserSPManager.getVlaueByKey("accountType").equals("2") && "C".equals(UserSPManager.getVlaueByKey("role"))) {
            map.put("call_type", "C");
        } else {
            map.put("call_type", "B");
        }
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {

            public void onResponse(JSONObject jb) {

                try {
                    FloatWindowManager.getInstance().dismissWindow();
                    JSONObject obj = new JSONObject(jb.optString("result"));
                    if (obj.getString("retCode").equals("0")) {
                        mNormalAnchorAdapter.remove(position);
                        JSONObject obj1 = new JSONObject(jb.getString("body"));
                        // When the body has no isCallingRule2 field, this empty default passes
                        // false to AVChatActivity.
                        String isCallingRule2 = "";
                        if (obj1.has("isCallingRule2")) {
                            isCallingRule2 = obj1.getString("isCallingRule2");
                        }
                        UserSPManager.saveVlaueByKey("recordId", obj1.getString("recordId"));
                        // The value is read back from the same map that was sent, so the activity
                        // mode matches the call_type requested.
                        if (map.get("call_type") != null && "C".equals(map.get("call_type"))) {
                            AVChatActivity.start(AppRunData.getActivityList().get(0).get(), userInfo.getUserId(), 2, 1, 2, 2, "true".equals(isCallingRule2));
                        } else {
                            AVChatActivity.start(AppRunData.getActivityList().get(0).get(), userInfo.getUserId(), 2, 1, 1, 2, "true".equals(isCallingRule2));
                        }
                        // Runs after the removal so that the list hides if that was its last
                        // caller.
                        viewShow();
                    } else {
                        // On a non-zero retCode the entry stays in the list and only the server
                        // message is shown.
                        ToastUtils.show(getContext(), obj.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(String errMsg) {
            }

            public void onFinish() {
            }
        });
    }

    /**
     * Requests the current user's own profile, with every optional section set to "false". Only
     * the evaluation stars and the score text are used from it.
     */
    public void getData() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        map.put("rtWallet", "false");
        map.put("rtVip", "false");
        map.put("rtRelation", "false");
        map.put("rtStatus", "false");
        map.put("rtAnchorVideo", "false");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/api/v1/1068", new OKManager.Func4() {

            public void onResponse(JSONObject jb) {
                try {
                    String retCode = jb.getString("retCode");

                    if ("0".equals(retCode)) {
                        User user = JSON.parseObject(jb.getString("body"), User.class);

                        // Each of the first getEvaluate() stars is selected and the rest are
                        // cleared. For example, an evaluation of 3 selects stars 1 to 3 and clears
                        // stars 4 and 5.
                        for (int i = 0; i < starList.size(); i++) {
                            if (i < user.getEvaluate()) {
                                starList.get(i).setSelected(true);
                            } else {
                                starList.get(i).setSelected(false);
                            }
                        }
                        mEvaluateScoreTv.setText(user.getEvaluateScore());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            public void onFailure(String errMsg) {
            }

            public void onFinish() {

            }
        });
    }

    /**
     * Fetches the anchor's home statistics into homeAnchorInfo and renders them through
     * setViewInfo.
     */
    private void getDate() {
        HashMap<String, String> map = new HashMap<>();
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/api/v1/1036", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jb) {
                // The response can arrive after the view is destroyed. Returning here keeps
                // setViewInfo from touching unbound views.
                if (getView() == null) {
                    return;
                }
                String retCode = jb.optString("retCode");
                if ("0".equals(retCode)) {
                    // A body that parses to null still reaches setViewInfo, which then shows zero
                    // values.
                    homeAnchorInfo = JSON.parseObject(jb.optString("body"), HomeAnchorInfo.class);
                    setViewInfo();
                }
            }

            public void onFailure(String errMsg) {
            }

            public void onFinish() {
            }
        });
    }

    /**
     * Requests the banner ads for this channel, with type "2". It builds the banner only when at
     * least one ad is returned. Otherwise the banner is left as it was.
     */
    private void getBanner() {
        Map<String, String> body = new TreeMap<String, String>();
        body.put("apiId", "1227");
        body.put("type", "2");
        body.put("channel", Constant.CHANNEL);
        OKManager.getInstance().sendStringByPostMethod(getContext(), body, new OKManager.Func4() {

            public void onResponse(JSONObject jb) {
                try {
                    String head = jb.getString("result");
                    JSONObject jsonObject = new JSONObject(head);
                    String retCode = jsonObject.getString("retCode");

                    if (retCode.equals("0")) {
                        Gson gson = new GsonBuilder().create();
                        Type finalType = new TypeToken<List<AdvertisementModel>>() {
                        }.getType();
                        // Replaces advertisementsList with a new list. addBannerView copies it
                        // into the per-position lists.
                        advertisementsList = gson.fromJson(new JSONObject(jb.getString("body")).getString("advertisements"), finalType);
                        if (advertisementsList.size() > 0) {
                            addBannerView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(String errMsg) {
            }

            public void onFinish() {

            }
        });
    }

    /**
     * banner控制器
     */
    private void addBannerView() {

        // The listener reads the per-position lists at click time, so it sees whatever the latest
        // refill put there. Type "6" opens a host page with the path URL, and type "9" does
        // nothing. Any other type, including null-free unknown values, opens the URL. A URL
        // containing "externalBrowser" goes to the system ACTION_VIEW handler; any other URL opens
        // in WebViewActivity with the ad content as its title.
        banner.setOnBannerListener(position -> {
            switch (bannerJumpType.get(position)) {
                default:
                    if (bannerJumpUrl.get(position).contains("externalBrowser")) {
                        Uri uri = Uri.parse(bannerJumpUrl.get(position) + "");
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(uri);
                        startActivity(it);
                    } else {
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", bannerJumpUrl.get(position)).putExtra("title", bannerJumpTitle.get(position)));
                    }
                    break;
                case "6"://主播页
                    ActivityStartUtils.startHost(getActivity(), bannerJumpUrl.get(position));
                    break;
                case "9":
                    break;
            }
        });
        // These four lists are indexed by banner position and must stay the same length and order.
        // They are cleared and refilled on each load.
        bannerUrl.clear();
        bannerJumpUrl.clear();
        bannerJumpTitle.clear();
        bannerJumpType.clear();
        for (int i = 0; i < advertisementsList.size(); i++) {
            bannerUrl.add(advertisementsList.get(i).getPicUrl());
            bannerJumpUrl.add(advertisementsList.get(i).getPathUrl());
            bannerJumpTitle.add(advertisementsList.get(i).getContent());
            bannerJumpType.add(advertisementsList.get(i).getType());
        }
        // Each entry in bannerUrl reaches GlideImageLoader as the path argument.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerUrl);
        //设置轮播时间
        banner.setDelayTime(5 * 1000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * 加载图片类
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide loads the banner image URL into the page's ImageView, bound to the given
            // context.
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * 设置用户自定义主播招呼语
     */
    public void setAutoHello() {
        // The stored greeting comes from setViewInfo, which saves the server's sayHelloMsg first.
        // When none is stored, a hint is shown and message 4 opens the setting tip after 1000 ms.
        String helloStr = UserSPManager.getVlaueByKey("auto_hello_str");
        if (StringUtil.isEmpty(helloStr)) {
            mAutoHelloTv.setHint(getString(R.string.home_anchor_edit_auto_hello_hint_str));
            mHandler.sendEmptyMessageDelayed(4, 1000);
        } else {
            mAutoHelloTv.setText(helloStr);
        }
    }

    private void setViewInfo() {
        // A null body shows zero values and skips the carousel. The early return means every line
        // after this block runs only with a non-null homeAnchorInfo.
        if (homeAnchorInfo == null) {
            mTvPrice.setVisibility(View.GONE);
            mTvBalance.setText("0.0");
            mTvSh.setText(0 + "");
            mTvGift.setText("0个");
            setAutoHello();
            return;
        } else {
            if ("C".equals(UserSPManager.getVlaueByKey("role"))) {
                // Role "C" shows the voice price and any other role shows the video price. Both
                // are parsed as integers and divided by 100 in integer division, so "1550" shows
                // as 15. Each price field must hold an integer string, or parseInt throws.
                mTvPrice.setText("收入:" + (Integer.parseInt(homeAnchorInfo.getVoicePrice()) / 100));
            } else {
                mTvPrice.setText("收入:" + (Integer.parseInt(homeAnchorInfo.getPrice()) / 100));
            }
            // Both raw prices are stored unscaled for other screens, whichever price is displayed.
            UserSPManager.saveIntVlaueByKey("videoPrice", Integer.parseInt(homeAnchorInfo.getPrice()));
            UserSPManager.saveIntVlaueByKey("voicePrice", Integer.parseInt(homeAnchorInfo.getVoicePrice()));
            // The gold number is scaled down by 100 in integer division; "250" shows as 2.
            mTvBalance.setText(String.valueOf(Integer.parseInt(homeAnchorInfo.getGoldNumber()) / 100));
            mTvSh.setText(homeAnchorInfo.getGuardCount());
            int giftCount = 0;
            // The gift count is the sum of goodsCnt over every gift entry. For example, entries
            // "3" and "4" give 7.
            for (GoodsToHostModel model : homeAnchorInfo.getGiftStaticList()) {
                giftCount += Integer.parseInt(model.getGoodsCnt());
            }
            mTvGift.setText(giftCount + "");
        }

        if (isFirstLoad) {
            isFirstLoad = false;
            imageAnchorViews.add(imgAvatar1);
            imageAnchorViews.add(imgAvatar2);
            imageAnchorViews.add(imgAvatar3);
            // The carousel starts only once per view. Later refreshes update homeAnchorInfo, which
            // the running carousel reads on its next rotation.
            setAvatarInfo(imageAnchorViews, 2);
        }

        // An empty server greeting leaves the locally stored greeting untouched.
        if (!StringUtil.isEmpty(homeAnchorInfo.getSayHelloMsg())) {
            UserSPManager.saveVlaueByKey("auto_hello_str", homeAnchorInfo.getSayHelloMsg());
        }
        setAutoHello();
    }

    /**
     * Needs exactly three views, in slot order. The first slot moves left and shrinks to nothing.
     * The second moves left and grows to 1.24 times its size. The third grows from nothing to full
     * size, so the row appears to shift by one.
     */
    private void setAvatarInfo(List<ImageView> anchorViews, int type) {
        final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(anchorViews.get(0), "translationX", 0, -getActivity().getResources().getDimension(R.dimen.normal_dp_10));
        final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(anchorViews.get(0), "scaleX", 1, 0f);
        final ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(anchorViews.get(0), "scaleY", 1, 0f);

        final ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(anchorViews.get(1), "translationX", 0, -getActivity().getResources().getDimension(R.dimen.normal_dp_19));
        final ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(anchorViews.get(1), "scaleX", 1, 1.24f);
        final ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(anchorViews.get(1), "scaleY", 1, 1.24f);

        final ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(anchorViews.get(2), "translationX", 0, -getActivity().getResources().getDimension(R.dimen.normal_dp_2));
        final ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(anchorViews.get(2), "scaleX", 0, 1f);
        final ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(anchorViews.get(2), "scaleY", 0, 1f);

        set1 = new AnimatorSet();
        set1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        set1.setDuration(1500);
        set2 = new AnimatorSet();
        set2.playTogether(objectAnimator4, objectAnimator5, objectAnimator6);
        set2.setDuration(1500);
        set3 = new AnimatorSet();
        set3.playTogether(objectAnimator7, objectAnimator8, objectAnimator9);
        set3.setDuration(1500);
        // The first portraits load at once. Message 1 follows after 3000 ms and starts the first
        // animation.
        setImageViewUserInfo(anchorViews);
        mHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private void setImageViewHostInfo(List<ImageView> anchorViews) {
        if (homeAnchorInfo.getAnchorHeadPortraitList().size() <= 2) {
            return;
        }
        for (int i = 0; i < anchorViews.size(); i++) {
            int index = runHostCount + i;
            if (index > homeAnchorInfo.getAnchorHeadPortraitList().size() + 2) {
                runHostCount = 1;
            }
            if (index > homeAnchorInfo.getAnchorHeadPortraitList().size()) {
                index -= homeAnchorInfo.getAnchorHeadPortraitList().size();
            }


            ImageLoadUtil.loadCirImage(homeAnchorInfo.getAnchorHeadPortraitList().get(index - 1), anchorViews.get(i), 0);
        }
        runHostCount++;

    }

    /**
     * Shows a window of three consecutive user portraits that starts at runCount and wraps around
     * the list. Lists of two or fewer portraits are left unrotated. With five portraits, runCount
     * 4 gives indices 4, 5 and 6; 6 wraps to 1, so items 3, 4 and 0 are shown. At runCount 6,
     * index 8 exceeds 5 + 2, so runCount is reset to 1 and 8 wraps to 3. That window shows items
     * 0, 1 and 2, and the increment below makes the next call start at 2.
     */
    private void setImageViewUserInfo(List<ImageView> anchorViews) {
        if (homeAnchorInfo.getUserHeadPortraitList().size() <= 2) {
            return;
        }
        for (int i = 0; i < anchorViews.size(); i++) {
            int index = runCount + i;
            if (index > homeAnchorInfo.getUserHeadPortraitList().size() + 2) {
                runCount = 1;
            }
            if (index > homeAnchorInfo.getUserHeadPortraitList().size()) {
                index -= homeAnchorInfo.getUserHeadPortraitList().size();
            }

            ImageLoadUtil.loadCirImage(homeAnchorInfo.getUserHeadPortraitList().get(index - 1), anchorViews.get(i), 0);
        }

        runCount++;
    }

    /**
     * Mirrors the server's online state. It is set by isOnline and by each successful
     * openOrCloseVideo. onClick reads it to choose the request to send.
     */
    private boolean isOpen;

    /**
     * status "1" requests online and any other value requests offline. onClick sends "2". The
     * local state, text, icon and stored "OpenCamera" flag change only after retCode "0". A failed
     * call leaves them unchanged and shows the server message.
     */
    private void openOrCloseVideo(String openCameras) {
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8040");
        map.put("status", openCameras);
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject jb) {
                try {
                    JSONObject jsonObject = new JSONObject(jb.getString("result"));
                    String retCode = jsonObject.optString("retCode");

                    if (!retCode.equals("0")) {
                        ToastUtils.show(getContext(), jsonObject.getString("retMsg"));
                    } else {
                        if (openCameras.equals("1")) {
                            OtherDialog.showStripShapeDialog(getActivity(), dialog, "3");
                            tv_online_status.setText(R.string.string_online);
                            isOpen = true;
                            // "OpenCamera" is stored as "0" after switching on and as "1" after
                            // switching off. That is the opposite of the status codes sent.
                            UserSPManager.saveVlaueByKey("OpenCamera", "0");
                            mImgOnlineStatus.setSelected(true);
                        } else {
                            OtherDialog.showStripShapeDialog(getActivity(), dialog, "2");
                            tv_online_status.setText(R.string.string_offline);
                            isOpen = false;
                            UserSPManager.saveVlaueByKey("OpenCamera", "1");
                            mImgOnlineStatus.setSelected(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 视频在线状态
     */
    private void isOnline() {
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8042");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject jb) {
                try {
                    JSONObject jsonObject = new JSONObject(jb.getString("result"));
                    if (jsonObject.getString("retCode").equals("0")) {
                        JSONObject jsonObject1 = new JSONObject(jb.getString("body"));
                        if (jsonObject1.getInt("onlineStatus") == 1) {
                            isOpen = true;
                            mImgOnlineStatus.setSelected(true);
                            tv_online_status.setText(R.string.string_online);
                        } else {
                            isOpen = false;
                            mImgOnlineStatus.setSelected(false);
                            tv_online_status.setText(R.string.string_offline);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Called after each add or remove. When the list has items it is faded in from alpha 0 over
     * 1000 ms, even if it was already visible. When the list is empty it is hidden.
     */
    private void viewShow() {
        if (mNormalAnchorAdapter.getItemCount() > 0) {
            mLvContent.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLvContent, "alpha", 0, 1f);
            objectAnimator.setDuration(1000);
            objectAnimator.start();
        } else {
            mLvContent.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_task: //任务中心
                startActivity(new Intent(getActivity(), UserTaskActivity.class));
                break;
            case R.id.ll_video://我的视频
                startActivity(new Intent(getContext(), UserActivity.class));
                break;
            case R.id.ll_qunfa://群发
                // The role check here ignores case, unlike the exact "C" checks elsewhere. Role c
                // gets a dialog; any other role is flagged and sent to the waiting screen.
                if ("c".equalsIgnoreCase(UserSPManager.getVlaueByKey("role"))) {
                    OtherDialog.showStripShapeDialog(getActivity(), dialog, "4");
                } else {
                    UserSPManager.saveVlaueByKey("is_open_wait_video", "1");
                    startActivity(new Intent(getContext(), WaitingVideoActivity.class));
                }
                break;
            case R.id.ll_income://收入
                startActivity(new Intent(getContext(), AnchorBillActivity.class));
                break;
            case R.id.ll_sh://守护
                Intent intent = new Intent(getContext(), AnchorShouHuActivity.class);
                intent.putExtra("userId", UserSPManager.getVlaueByKey("userId"));
                startActivity(intent);
                break;
            case R.id.ll_gift://礼物
                Intent intent2 = new Intent(getContext(), FriendAskActivity.class);
                // Without loaded home data the gift screen is not opened at all.
                if (homeAnchorInfo == null) {
                    break;
                }
                // The gift list is cast to Serializable to go in the Intent, so the runtime list
                // must be serializable.
                intent2.putExtra("list", (Serializable) homeAnchorInfo.getGiftStaticList());
                startActivity(intent2);
                break;
            case R.id.img_online_status://开关视频
                // The request asks for the opposite of the current state. The UI flips only after
                // the server accepts it.
                if (isOpen) {
                    openOrCloseVideo("2");
                } else {
                    openOrCloseVideo("1");
                }
                break;
            // This id is not registered in setListener. The fragment is passed as the third
            // argument to OtherDialog.showAutoHelloSettingDialog in handler case 4, so the id
            // comes from that dialog.
            case R.id.anchor_index_dialog_set_tv:
                dialog.dismiss();
                startActivity(new Intent(getActivity(), AutoHelloSettingActivity.class));
                break;
            case R.id.iv_customer_service://客服
                startActivity(new Intent(getActivity(), PrivateChatActivity.class).putExtra("targetId", Constant.KE_FU_OLD_ID).putExtra("name", "Customer service"));
                break;
            case R.id.anchor_index_auto_layout://自定义招呼语
                dialog.dismiss();
                startActivity(new Intent(getActivity(), AutoHelloSettingActivity.class));
                break;
            case R.id.share:
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Adds a caller from a broadcast MsgItem. A "video:dialog" tag adds the caller with type "1"
     * and "video:sysCalling" adds the caller with type "2". Any other tag is ignored.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("com.sh.kkchat.one_click")) {
                // The msgItem extra and its tag are read without null checks, so senders must
                // always include a MsgItem that has a tag.
                MsgItem msgItem = (MsgItem) intent.getSerializableExtra("msgItem");
                if (msgItem.getMsgTag().equals("video:dialog")) {
                    boolean isHave = false;
                    // A caller whose user id is already listed is not added again, so repeated
                    // broadcasts from the same user keep one entry.
                    for (AnchorUserInfo info : mNormalAnchorAdapter.getmDatas()) {
                        if (msgItem.getTargetUserId().equals(info.getUserId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        mNormalAnchorAdapter.add("1", new AnchorUserInfo(msgItem.getTargetName(), msgItem.getTargetAvatar(), msgItem.getTargetUserId(), msgItem.getContent(), msgItem.getTargetSex(), msgItem.getTargetAge()));
                        viewShow();
                    }
                } else if (msgItem.getMsgTag().equals("video:sysCalling")) {
                    boolean isHave = false;
                    for (AnchorUserInfo info : mNormalAnchorAdapter.getmDatas()) {
                        if (msgItem.getTargetUserId().equals(info.getUserId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        mNormalAnchorAdapter.add("2", new AnchorUserInfo(msgItem.getTargetName(), msgItem.getTargetAvatar(), msgItem.getTargetUserId(), msgItem.getContent(), msgItem.getTargetSex(), msgItem.getTargetAge()));
                        viewShow();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Removing every pending message stops the carousel loop and the delayed status and tip
        // messages. They would otherwise run against unbound views after this point.
        mHandler.removeCallbacksAndMessages(null);
        // Together with clearing imageAnchorViews, this lets the next view rebuild the avatar list
        // and restart the carousel from scratch.
        isFirstLoad = true;
        imageAnchorViews.clear();
        if (receiver != null) {
            // Uses the same context the receiver was registered with in initData. Nulling it keeps
            // a second onDestroyView from unregistering twice.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        // The timer is cancelled only when one has been assigned.
        if (mUserRefreshTimer != null) {
            mUserRefreshTimer.cancel();
            mUserRefreshTimer = null;
        }
    }


}
