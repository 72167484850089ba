/*
 * Hosts a two-page ViewPager (message list and call record) whose tab headers restyle on each page
 * change, plus a random-video panel showing an online anchor count and three rotating avatars. For
 * accountType "1", bindData calls gatData, whose response fills onlineAnchorCount and
 * anchorHeadPortraitList and, when both are present, starts randomVideoView. That builds three
 * AnimatorSets and starts a Handler loop (message 3 once, then message 4 every 3000 ms) that
 * advances runCount and reloads avatars each cycle. Tapping the panel or tv_trial calls
 * getRandomAnchor, which passes the first returned anchor id to the host's BecomeVipListener, and
 * onDestroyView empties the Handler queue to stop the loop.
 */
package com.sh.ylchat.ui.message.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.BaseFragmentTabPagerAdapter;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.HostRandomImage;
import com.sh.ylchat.ui.message.activity.FriendActivity;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every click, dispatching on view id: tab headers, the random-video panel,
 * the two recharge dialog buttons and the add-friend row.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private TextView tv_lineRed_message, tv_lineRed_record;
    private TextView tvMessage, tvCallRecord;
    private ViewPager viewPager;

    private ImageView img_avatar1, img_avatar2, img_avatar3;
    public RelativeLayout rl_random_video;
    private TextView tv_anchor_num;
    /**
     * Avatar slots in fixed order: index 0 shrinks away, 1 grows, 2 grows in from zero;
     * setAvatarInfo and the Handler index 0 to 2 directly, so it must hold exactly these three
     * views.
     */
    private List<ImageView> imageAnchorViews = new ArrayList<>();
    private List<String> anchorHeadPortraitList = new ArrayList(); //头像list，默认没有值，请求接口获取主播头像信息
    /**
     * One-based position in anchorHeadPortraitList of the avatar loaded into slot 0;
     * setImageViewUserInfo advances it by one per rotation and wraps it.
     */
    private int runCount = 1;
    /**
     * Created in setAvatarInfo and only started from the Handler, so they exist before the first
     * message 3 arrives.
     */
    private AnimatorSet set1, set2, set3;
    /**
     * Kept as the raw string from the response; null or empty keeps the random-video panel hidden.
     */
    private String onlineAnchorCount;
    /**
     * Page selected when bindData attaches the adapter; with its initial 0 the message page opens
     * first.
     */
    private int position = 0;
    /**
     * Index 0 is always NewNimMessageFragment and index 1 VideoRecordFragment; setTab and
     * setUserVisibleHint cast by index, so this order must match bindData.
     */
    private List<BasePage> basePageList = new ArrayList<>();
    /**
     * When showing, onClick dismisses it before acting on tv_recharge or tv_trial.
     */
    public Dialog rechargeMsgDialog;
    private List<HostRandomImage> hostRandomImages = new ArrayList<>();
    /**
     * Set in onAttach only when the host context implements the interface; onClick and
     * getRandomAnchor use it to open the VIP view and start a video call.
     */
    private BecomeVipListener becomeVipListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BecomeVipListener) {
            becomeVipListener = (BecomeVipListener) context;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached root lets a recreated view keep the same hierarchy and the view
        // fields already bound to it.
        if (mRootView != null) {
            return mRootView;
        }
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container; this is what the InflateParams suppression covers.
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message, null);
        return mRootView;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run first: setListener attaches listeners to tvMessage, tvCallRecord and
        // viewPager, which are found there.
        initView(view);
        setListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so bindData finds viewPager and the avatar views already
        // bound.
        initData();
        bindData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(View view) {
        img_avatar1 = (ImageView) view.findViewById(R.id.img_avatar1);
        img_avatar2 = (ImageView) view.findViewById(R.id.img_avatar2);
        img_avatar3 = (ImageView) view.findViewById(R.id.img_avatar3);
        rl_random_video = (RelativeLayout) view.findViewById(R.id.rl_random_video);
        tv_anchor_num = (TextView) view.findViewById(R.id.tv_anchor_num);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvCallRecord = (TextView) view.findViewById(R.id.tvCallRecord);
        tv_lineRed_record = (TextView) view.findViewById(R.id.tv_lineRed_record);
        tv_lineRed_message = (TextView) view.findViewById(R.id.tv_lineRed_message);
        viewPager = (ViewPager) view.findViewById(R.id.vp_content);
        view.findViewById(R.id.rl_add_friend).setOnClickListener(this);
        rl_random_video.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void bindData() {
        // Clearing first keeps the list at exactly two pages if bindData runs again; each call
        // creates fresh page instances.
        basePageList.clear();
        basePageList.add(new NewNimMessageFragment());
        basePageList.add(new VideoRecordFragment());
        BaseFragmentTabPagerAdapter mAdapter = new BaseFragmentTabPagerAdapter(getChildFragmentManager(),basePageList,null);
        viewPager.setAdapter(mAdapter);
        // Setting the item here does not restyle the headers; only onPageSelected calls setTab.
        viewPager.setCurrentItem(position);
        //请求接口获取在线主播信息
        if ("1".equals(UserSPManager.getVlaueByKey("accountType")))//黄金VIP账号
            gatData();
    }

    @Override
    protected void setListener() {
        tvMessage.setOnClickListener(this);
        tvCallRecord.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection matters; scroll offsets and state changes are ignored.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Active header gets 24sp dark text and its red underline, the other 16sp grey with its
     * underline hidden, and the child pages are told which one is visible. Example: position 1
     * enlarges tvCallRecord, shows tv_lineRed_record, and calls setViewVisible(false) on the
     * message page. Other positions are ignored.
     */
    private void setTab(int position) {
        switch (position) {
            case 0:
                tvCallRecord.setTextSize(16);
                tvMessage.setTextSize(24);
                tvMessage.setTextColor(Color.parseColor("#333333"));
                tvCallRecord.setTextColor(Color.parseColor("#999999"));
                tv_lineRed_record.setVisibility(View.INVISIBLE);
                tv_lineRed_message.setVisibility(View.VISIBLE);
                ((VideoRecordFragment)basePageList.get(1)).setViewVisible(false);
                ((NewNimMessageFragment)basePageList.get(0)).setViewVisible(true);
                break;
            case 1:
                tvCallRecord.setTextSize(24);
                tvMessage.setTextSize(16);
                tvCallRecord.setTextColor(Color.parseColor("#333333"));
                tvMessage.setTextColor(Color.parseColor("#999999"));
                tv_lineRed_record.setVisibility(View.VISIBLE);
                tv_lineRed_message.setVisibility(View.INVISIBLE);
                ((NewNimMessageFragment)basePageList.get(0)).setViewVisible(false);
                ((VideoRecordFragment)basePageList.get(1)).setViewVisible(true);
                break;
        }
    }



    /**
     * 获取在线主播信息
     */
    private void gatData() {
        Map<String, String> params = new HashMap();
        // Requests the first page of up to ten entries.
        params.put("pageIndex", "0");
        params.put("pageSize", "10");
        // Response is read in two layers: respCode at the top level, then the "result" field holds
        // a JSON string that is parsed again for retCode and data.
        OKManager.getInstance().sendStringByPostMethod(getContext(), params, "/user/calling/1810705", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                String respCode = null;
                try {
                    respCode = json.optString("respCode");
                    if ("0".equals(respCode)) {
                        Gson gson = new GsonBuilder().create();
                        JSONObject jsonObject = new JSONObject(json.getString("result"));
                        String retCode = jsonObject.getString("retCode");
                        if ("0".equals(retCode)) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            //currentAccountType 1黄金 2白银
                            //白银VIP账号不显示在线主播
                            if (!"2".equals(UserSPManager.getVlaueByKey("accountType"))){
                                if (object.has("onlineAnchorCount"))
                                    onlineAnchorCount = object.getString("onlineAnchorCount");
                                if (object.has("anchorHeadPortraitList")) {
                                    // The whole list is replaced by the parsed result rather than
                                    // merged, so stale avatars from an earlier response are
                                    // dropped.
                                    anchorHeadPortraitList = new ArrayList<>();
                                    Type type = new TypeToken<List<String>>() {
                                    }.getType();
                                    anchorHeadPortraitList = gson.fromJson(object.getString("anchorHeadPortraitList"), type);
                                }
                                // Panel appears only with a non-empty count and at least one
                                // avatar URL; for example count "12" with an empty list hides it.
                                if (!TextUtils.isEmpty(onlineAnchorCount) && anchorHeadPortraitList.size() > 0) {
                                    rl_random_video.setVisibility(View.VISIBLE);
                                    //设置主播头像数据
                                    randomVideoView();
                                } else {
                                    rl_random_video.setVisibility(View.GONE);
                                }
                            }else {//白银VIP
                                rl_random_video.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.show(getActivity(), jsonObject.getString("retMsg"));
                        }
                    } else {
                        String respMsg = json.optString("respMsg");
                        ToastUtils.show(getActivity(), respMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failure and completion do nothing, so the panel keeps its previous
            // visibility.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Re-applies the same show or hide rule as gatData from the cached values each time
            // the fragment becomes visible.
            if (!TextUtils.isEmpty(onlineAnchorCount) && anchorHeadPortraitList.size() > 0) {
                rl_random_video.setVisibility(View.VISIBLE);
            } else {
                rl_random_video.setVisibility(View.GONE);
            }
        }
        // The size check covers hints that arrive before bindData has filled the page list.
        if (basePageList.size() > 0)
            ((NewNimMessageFragment)basePageList.get(0)).setViewVisible(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message:
                // Tapping the header of the page already shown returns early without touching the
                // pager.
                if (viewPager.getCurrentItem() == 0) return;
                viewPager.setCurrentItem(0);
                break;
            case R.id.tvCallRecord:
                if (1 == viewPager.getCurrentItem()) return;
                viewPager.setCurrentItem(1);
                break;
            case R.id.rl_random_video:
                getRandomAnchor();
                break;
            case R.id.tv_recharge:
                // Recharge closes the dialog if it is open, then asks the host to show the VIP
                // view with this source tag.
                if (rechargeMsgDialog != null && rechargeMsgDialog.isShowing())
                    rechargeMsgDialog.dismiss();
                becomeVipListener.showBecomeVipView("sl001-2");
                break;

            case R.id.tv_trial:
                // Trial also closes the dialog first but goes straight to requesting a random
                // anchor.
                if (rechargeMsgDialog != null && rechargeMsgDialog.isShowing())
                    rechargeMsgDialog.dismiss();
                getRandomAnchor();
                break;
            case R.id.rl_add_friend:
                startActivity(new Intent(getContext(), FriendActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //销毁动画
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("SetTextI18n")
    private void randomVideoView() {
        // Rebuilt from scratch so a second gatData response cannot grow the list past three slots.
        imageAnchorViews.clear();
        imageAnchorViews.add(img_avatar1);
        imageAnchorViews.add(img_avatar2);
        imageAnchorViews.add(img_avatar3);
        tv_anchor_num.setText(onlineAnchorCount + " 位主播在线");
        setAvatarInfo(imageAnchorViews);
    }

    private void setAvatarInfo(List<ImageView> views) {
        // 平移动画
        ObjectAnimator trans1, trans2, trans3;
        // For the "ar" language the slide distances are positive so avatars move right; every
        // other language slides them left by the same dimensions.
        if ("ar".equals(Utils.getCurrentLanguage(getContext()))) {
            trans1 = ObjectAnimator.ofFloat(views.get(0), "translationX", 0f, getActivity().getResources().getDimension(R.dimen.normal_dp_10));
            trans2 = ObjectAnimator.ofFloat(views.get(1), "translationX", 0f, getActivity().getResources().getDimension(R.dimen.normal_dp_15));
            trans3 = ObjectAnimator.ofFloat(views.get(2), "translationX", 0f, getActivity().getResources().getDimension(R.dimen.normal_dp_4));
        } else {
            trans1 = ObjectAnimator.ofFloat(views.get(0), "translationX", 0f, -getActivity().getResources().getDimension(R.dimen.normal_dp_10));
            trans2 = ObjectAnimator.ofFloat(views.get(1), "translationX", 0f, -getActivity().getResources().getDimension(R.dimen.normal_dp_15));
            trans3 = ObjectAnimator.ofFloat(views.get(2), "translationX", 0f, -getActivity().getResources().getDimension(R.dimen.normal_dp_4));
        }

        //大变小
        // 缩放动画
        ObjectAnimator scalex1 = ObjectAnimator.ofFloat(views.get(0), "scaleX", 1f, 0f);
        ObjectAnimator scaley1 = ObjectAnimator.ofFloat(views.get(0), "scaleY", 1f, 0f);

        ObjectAnimator scalex2 = ObjectAnimator.ofFloat(views.get(1), "scaleX", 1f, 1.27f);
        ObjectAnimator scaley2 = ObjectAnimator.ofFloat(views.get(1), "scaleY", 1f, 1.27f);

        ObjectAnimator scalex3 = ObjectAnimator.ofFloat(views.get(2), "scaleX", 0f, 1f);
        ObjectAnimator scaley3 = ObjectAnimator.ofFloat(views.get(2), "scaleY", 0f, 1f);

        // 组合动画
        set1 = new AnimatorSet();
        set1.playTogether(trans1, scalex1, scaley1);
        set1.setDuration(1500);

        set2 = new AnimatorSet();
        set2.playTogether(trans2, scalex2, scaley2);
        set2.setDuration(1500);

        set3 = new AnimatorSet();
        set3.playTogether(trans3, scalex3, scaley3);
        set3.setDuration(1500);
        setImageViewUserInfo(views); //设置头像
        // First tick comes 3000 ms after the avatars load and sends message 3, which starts the
        // repeating chain.
        mHandler.sendEmptyMessageDelayed(3, 3000);
    }

    /**
     * 设置头像，每次轮换一位
     */
    private void setImageViewUserInfo(List<ImageView> userInfos) {
        // Needs at least three URLs; with two or fewer, no avatar is loaded and runCount stays
        // put, although the Handler still animates the slots.
        if (anchorHeadPortraitList.size() <= 2) return;
        for (int i = 0; i < userInfos.size(); i++) {
            // Slot i shows item runCount+i, wrapped by subtracting the list size. With 5 URLs and
            // runCount 6, counts 6, 7 and 8 become items 1, 2 and 3. Since 8 exceeds 5+2, runCount
            // is reset to 1 and the increment below makes it 2, so slot 0 keeps stepping forward
            // by one.
            int count = runCount + i;
            if (count > anchorHeadPortraitList.size() + 2) {
                runCount = 1;
            }
            if (count > anchorHeadPortraitList.size()) {
                count = count - anchorHeadPortraitList.size();
            }
            ImageLoadUtil.loadCirImage(anchorHeadPortraitList.get(count - 1), userInfos.get(i), 0);
        }
        runCount = runCount + 1;
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the fragment; every branch returns true, marking each message handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Message 3 runs once: the avatars were already loaded by setAvatarInfo, so it
                    // only reveals slot 2 and animates, then hands over to message 4.
                    mHandler.removeMessages(3);
                    imageAnchorViews.get(2).setVisibility(View.VISIBLE);
                    set1.start();
                    set2.start();
                    set3.start();
                    mHandler.sendEmptyMessageDelayed(4, 3000);
                    break;
                case 4:
                    // Clearing a queued 4 before posting the next one keeps a single pending tick,
                    // even if setAvatarInfo started another chain.
                    mHandler.removeMessages(4);
                    // Each later cycle loads the next avatars first, so restarting the sets
                    // replays them from their start values over the new images.
                    setImageViewUserInfo(imageAnchorViews);
                    set1.start();
                    set2.start();
                    set3.start();
                    mHandler.sendEmptyMessageDelayed(4, 3000);
                    break;
            }
            return true;
        }
    });

    /**
     * 随机获取主播并发起视频通话
     */

    private void getRandomAnchor() {
        // Takes no path argument, unlike gatData; which call is made is given by the apiId entry.
        Map<String, String> params = new TreeMap<>();
        params.put("apiId", "18034");         //消息号
        OKManager.getInstance().sendStringByPostMethod(getContext(), params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // Status comes from the "result" string, but the anchor list is read from the
                    // top-level "items" field.
                    JSONObject jsonObject = new JSONObject(json.getString("result"));
                    String resultCode = jsonObject.getString("retCode");
                    if (resultCode.equals("0")) {
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<HostRandomImage>>() {
                        }.getType();
                        hostRandomImages = gson.fromJson(json.getString("items"), type);
                        // Only the first anchor in the list is used; an empty list shows retMsg
                        // instead of calling.
                        if (hostRandomImages.size() > 0) {
                            becomeVipListener.callVideo(hostRandomImages.get(0).getAnchorId(), "sl001-1");
                        } else {
                            ToastUtils.show(getContext(), jsonObject.getString("retMsg"));
                        }
                    } else {
                        ToastUtils.show(getContext(), jsonObject.getString("retMsg"));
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
     * 查询免费次数，成功后随机获取主播
     */
    private void getGoogleData() {
        // On retCode 0 it reads freeCount from the top-level "body" string, then calls
        // getRandomAnchor; the freeCount value does not gate that call, and a non-zero code or a
        // parse error ends the chain silently.
        Map<String, String> params = new TreeMap<>();
        params.put("apiId", "8005");         //消息号
        params.put("toUserId", UserSPManager.getVlaueByKey("userId")); //用户id
        OKManager.getInstance().sendStringByPostMethod(getActivity(), params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    JSONObject resJson = new JSONObject(json.getString("result"));
                    int retCode = resJson.getInt("retCode");
                    if (retCode == 0) {
                        JSONObject jsonObject = new JSONObject(json.getString("body"));
                        int freeCount = jsonObject.getInt("freeCount");
                        getRandomAnchor();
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

}
