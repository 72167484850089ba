/*
 * Shows the user home screen: a three-page ViewPager with its own tab strip, an advertisement
 * banner and a "random video" entry whose three anchor avatars rotate in an animated loop. The
 * lifecycle drives it in order: onCreateView binds the views, onViewCreated wires the listeners,
 * and onActivityCreated runs initData then bindData. initData queues handler message 2, which
 * builds the pages, and then starts the banner request. bindData asks for the online-anchor data,
 * whose response starts a loop of handler messages 4 and 5 that swaps avatar images and replays
 * the animations every three seconds. Network results are stored in fields that the handler cases
 * and showBanner read later.
 */
package com.sh.ylchat.ui.userhome.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.BaseFragmentTabPagerAdapter;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.AdvertisementModel;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.model.HostRandomImage;
import com.sh.ylchat.ui.anchorhome.activity.RankingActivity;
import com.sh.ylchat.ui.userhome.activity.AdvActivity;
import com.sh.ylchat.ui.userhome.activity.MatchActivity;
import com.sh.ylchat.utils.AddLogUtil;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFirstFragment extends BaseFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the Unbinder so onDestroyView can release the bound views; the @BindView fields
        // are usable only after this bind.
        View viewhc = inflater.inflate(R.layout.activity_hostess, container, false);
        unbinder = ButterKnife.bind(this, viewhc);
        return viewhc;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so any step that runs after this must check them
        // first, as gatData does with rl_random_video.
        unbinder.unbind();
        // Drops the self-reposting message 5 loop and any pending message 2 or 4, so nothing
        // animates or rebinds views after they are gone.
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Set only when the host activity implements BecomeVipListener; getRandomAnchor uses it to
     * start a call.
     */
    private BecomeVipListener becomeVipListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The instanceof check lets other hosts attach without a ClassCastException; those hosts
        // get a null listener.
        if (context instanceof BecomeVipListener){
            becomeVipListener = (BecomeVipListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs here because setListener needs the ButterKnife fields that onCreateView has just
        // bound.
        setListener();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before bindData: it queues the page build and the banner request
        // first, then bindData fetches the avatar data.
        initData();
        bindData();
    }

    @Override
    protected void initView(View mRootView) {

    }

    /**
     * 基础页面
     */
    private List<BasePage> basePageList = new ArrayList<>();

    /**
     * Index of the selected page, starting at 1 (the userHomeAllPage slot). onPageSelected updates
     * it, and handler message 2 uses it to restore the page after a rebuild.
     */
    public int position = 1;
    private Unbinder unbinder;


    /**
     * Holds the three avatar views in order (left, middle, right); setAvatarInfo and
     * setImageViewUserInfo index into it by position 0 to 2.
     */
    private List<ImageView> imageAnchorViews = new ArrayList<>();
    /**
     * Portrait URLs from gatData; setImageViewUserInfo cycles through them with runCount as a
     * 1-based offset.
     */
    private List<String> anchorHeadPortraitList;
    private String onlineAnchorCount;
    /**
     * One animator set per avatar slot, built in setAvatarInfo and restarted by handler messages 4
     * and 5.
     */
    private AnimatorSet set1, set2, set3;

    /**
     * 头像轮换计数
     */
    private int runCount = 1;
    /**
     * Filled by getRandomAnchor; only the first entry is used.
     */
    private List<HostRandomImage> hostRandomImages = new ArrayList<>();
    /**
     * Created lazily by handler message 3 and reused afterwards, so the dismiss listener is
     * attached only once.
     */
    private Dialog bannerDialog;
    /**
     * Replaced as a whole by the banner response. Message 2 and showBanner read whatever it holds
     * when they run.
     */
    private ArrayList<AdvertisementModel> advertisementsList = new ArrayList<>();

    @Override
    protected void initData() {
        // Message 2 is only queued here, so the pages are built on a later loop turn; the bundle
        // holds whatever banners and anchors exist at that moment.
        mHandler.sendEmptyMessage(2);
        getBanner();
    }

    @Override
    public void bindData() {
        // Only accountType "1" requests the random-video data; for other values the entry keeps
        // its layout default.
        if ("1".equals(UserSPManager.getVlaueByKey("accountType"))) {
            gatData();
        }
    }

    /**
     * 获取Banner
     */
    private void getBanner() {
        // Requests banners with apiId 1227 and type 3. A TreeMap keeps the keys sorted. The
        // response is read as result.retCode and, on "0", body.advertisements. Parse errors are
        // only printed.
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "1227");
        map.put("type", "3");
        map.put("channel", Constant.CHANNEL);
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject o = new JSONObject(jsonObject.getString("result"));
                    if (o.getString("retCode").equals("0")) {
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<AdvertisementModel>>() {
                        }.getType();
                        // The Gson result replaces the list reference instead of appending, so an
                        // earlier list is dropped.
                        advertisementsList = gson.fromJson(new JSONObject(jsonObject.getString("body")).getString("advertisements"), type);
                        if (advertisementsList != null && advertisementsList.size() > 0) {
                        }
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
     * 基础数据请求
     */
    private List<Anchors> anchors = new ArrayList<>();

    /**
     * Fetches the first page of 10 anchors (pageIndex 0, listType 2). It sends the stored A/B test
     * type, or "1" when none is saved. Unlike getBanner, this response carries retCode at the top
     * level.
     */
    public void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("pageIndex", "0");
        params.put("pageSize", "10");
        params.put("listType", "2");
        params.put("abTestType", UserSPManager.getVlaueByKey("index_data_ab_test", "1"));
        OKManager.getInstance().sendStringByPostMethod(getContext(), params, "/user//api/v1/anchorList", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    int code = object.getInt("retCode");
                    if (code == 0) {
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<Anchors>>() {
                        }.getType();
                        // On success the list is replaced; message 2 puts it in the bundle under
                        // "anchors" when the list is non-empty.
                        anchors = gson.fromJson(new JSONObject(object.getString("body")).getString("anchorList"), type);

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
     * The middle page (index 1). Message 2 recreates it on every handling, along with its banner
     * and anchor arguments.
     */
    public UserHomeAllPage userHomeAllPage;

    @Override
    protected void setListener() {
        rl_random_video.setOnClickListener(this);
        // Keeps the tab strip, page loading and stored position in step with swipes as well as tab
        // taps.
        content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                setTab(position);
                // lazyLoad lets a page defer its loading until it is first shown, even though all
                // three pages are kept alive off screen.
                basePageList.get(position).lazyLoad();
                UserFirstFragment.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Highlights the selected tab in white, greys the other two and shows only the selected tab's
     * underline. Index 0 is video show, 1 is hot and 2 is moments, the same order as the pages
     * built in message 2. Other values change nothing.
     */
    private void setTab(final int position) {
        switch (position) {
            case 0:
                tvVideoShow.setTextColor(Color.parseColor("#FFFFFF"));
                tvHot.setTextColor(Color.parseColor("#999999"));
                tvMoment.setTextColor(Color.parseColor("#999999"));

                vVideoShow.setVisibility(View.VISIBLE);
                vHot.setVisibility(View.INVISIBLE);
                vMoment.setVisibility(View.INVISIBLE);

                break;
            case 1:
                tvVideoShow.setTextColor(Color.parseColor("#999999"));
                tvMoment.setTextColor(Color.parseColor("#999999"));
                tvHot.setTextColor(Color.parseColor("#FFFFFF"));

                vHot.setVisibility(View.VISIBLE);
                vMoment.setVisibility(View.INVISIBLE);
                vVideoShow.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvHot.setTextColor(Color.parseColor("#999999"));
                tvMoment.setTextColor(Color.parseColor("#FFFFFF"));
                tvVideoShow.setTextColor(Color.parseColor("#999999"));

                vHot.setVisibility(View.INVISIBLE);
                vMoment.setVisibility(View.VISIBLE);
                vVideoShow.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Handles the random-video entry set in setListener: it logs a page view and a unique view,
     * then opens the match screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_random_video:
                AddLogUtil.addUp(getContext(), "quickvideo_click_pv", "quickvideo_click_uv");
                startActivity(new Intent(getActivity(), MatchActivity.class));
                break;
        }
    }

    /**
     * Tab taps switch pages through setCurrentItem, which then fires onPageSelected to update the
     * tab and position. Tapping the current tab returns early, so the page is not reselected.
     */
    @OnClick({R.id.ll_video_show, R.id.ll_hot, R.id.ll_moments, R.id.img_ranking, R.id.adv_income_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_video_show:
                if (content.getCurrentItem() == 0) {
                    return;
                }
                content.setCurrentItem(0);
                break;
            case R.id.ll_hot:
                if (1 == content.getCurrentItem()) {
                    return;
                }
                content.setCurrentItem(1);
                break;
            case R.id.ll_moments:
                if (2 == content.getCurrentItem()) {
                    return;
                }
                content.setCurrentItem(2);
                break;
            case R.id.img_ranking:
                startActivity(new Intent(getContext(), RankingActivity.class));
                break;
            case R.id.adv_income_layout:
                // This is the last case, so the missing break has no effect.
                startActivity(new Intent(getContext(), AdvActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every message runs on the thread that created the fragment. Message 2 builds the pages, 3
     * shows the banner dialog, 4 starts the avatar animation once, and 5 repeats the
     * swap-and-animate step every 3000 ms until onDestroyView removes it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Removing queued duplicates means a burst of message 2 rebuilds the pages
                    // only once.
                    mHandler.removeMessages(2);
                    // 基础页面
                    userHomeAllPage = new UserHomeAllPage();
                    Bundle bundle = new Bundle();
                    if (advertisementsList != null && advertisementsList.size() > 0) {
                        bundle.putSerializable("banners", advertisementsList);
                    }
                    if (anchors != null && anchors.size() > 0) {
                        bundle.putSerializable("anchors", (Serializable) anchors);
                    }
                    userHomeAllPage.setArguments(bundle);
                    // Clearing first keeps exactly three pages in the fixed tab order, even when
                    // the message is handled again.
                    basePageList.clear();
                    basePageList.add(new NewAnchorListFragment());
                    basePageList.add(userHomeAllPage);
                    basePageList.add(new UserHomeFollowPage());
                    BaseFragmentTabPagerAdapter fragmentAdapter = new BaseFragmentTabPagerAdapter(getChildFragmentManager(), basePageList, null);
                    content.setAdapter(fragmentAdapter);
                    // A limit of 3 covers all the other pages, so none is destroyed when switching
                    // tabs.
                    content.setOffscreenPageLimit(3);
                    content.setCurrentItem(position);
                    break;
                case 3:
                    if (bannerDialog == null) {
                        bannerDialog = new Dialog(getContext(), R.style.dialog);
                        // When the banner dialog closes, the inline banner is set up in its place.
                        bannerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                showBanner();
                            }
                        });
                    }
                    OtherDialog.showBannerDialog(getContext(), advertisementsList, bannerDialog);
                    break;
                case 4:
                    mHandler.removeMessages(4);
                    // The third avatar starts at scale 0 in its animation, so it is made visible
                    // only when the first run begins.
                    imageAnchorViews.get(2).setVisibility(View.VISIBLE);
                    set1.start();
                    set2.start();
                    set3.start();
                    // Hands over to message 5, which keeps the cycle going every 3000 ms; each
                    // animation lasts 1500 ms of that period.
                    mHandler.sendEmptyMessageDelayed(5, 3000);
                    break;
                case 5:
                    mHandler.removeMessages(5);
                    // Moves every avatar one portrait forward before the animation replays from
                    // its start values. This gives the look of a continuous rotation.
                    setImageViewUserInfo(imageAnchorViews);
                    set1.start();
                    set2.start();
                    set3.start();
                    mHandler.sendEmptyMessageDelayed(5, 3000);
                    break;
            }
            return true;
        }
    });


    /**
     * Collects each advertisement's picUrl in list order and builds banner views from the
     * item_banner layout. It shows each image through ImageLoadUtil.loadRoundImage with 5 and the
     * pixel sizes of 22 dp and 29 dp. Pages turn every 3000 ms.
     */
    private void showBanner() {

        mFirstBanner.setVisibility(View.GONE);
        mAdvInComeLayout.setVisibility(View.VISIBLE);
        List<String> bannerImageList = new ArrayList<>();
        if (advertisementsList != null && advertisementsList.size() > 0) {
            for (AdvertisementModel advertisementModel : advertisementsList) {
                bannerImageList.add(advertisementModel.getPicUrl());
            }
        }
        mFirstBanner.setImageLoader(new ImageLoader() {
            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = (ImageView) View.inflate(context, R.layout.item_banner, null);

                return imageView;
            }

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageLoadUtil.loadRoundImage(String.valueOf(path), imageView, 5, UIUtils.dip2px(22), UIUtils.dip2px(29));
            }
        });
        mFirstBanner.setImages(bannerImageList);
        mFirstBanner.setDelayTime(3000);
        mFirstBanner.updateBannerStyle(0);
        mFirstBanner.start();
    }

    /**
     * 视频通话
     */
    private void gatData() {
        // Requests the first 10 call records. The outer respCode and the inner result.retCode must
        // both be "0"; otherwise the matching message is shown as a toast.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "0");
        map.put("pageSize", "10");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/calling/1810705", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The response can arrive after onDestroyView has cleared the bound views; this
                // check stops it from touching them.
                if (rl_random_video == null) {
                    return;
                }
                JSONObject object = null;
                try {
                    if ("0".equals(jsonObject.optString("respCode"))) {
                        Gson gson = new GsonBuilder().create();
                        object = new JSONObject(jsonObject.getString("result"));
                        if ("0".equals(object.getString("retCode"))) {
                            JSONObject obj = object.getJSONObject("data");
                            if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                                rl_random_video.setVisibility(View.GONE);
                            } else {
                                if (obj.has("onlineAnchorCount")) {
                                    onlineAnchorCount = obj.getString("onlineAnchorCount");
                                }
                                if (obj.has("anchorHeadPortraitList")) {
                                    anchorHeadPortraitList = new ArrayList<>();
                                    Type type1 = new TypeToken<List<String>>() {
                                    }.getType();
                                    anchorHeadPortraitList = gson.fromJson(obj.getString("anchorHeadPortraitList"), type1);
                                }
                                // The entry is shown only with both a non-empty count and at least
                                // one portrait; otherwise it stays hidden.
                                if (!TextUtils.isEmpty(onlineAnchorCount) && anchorHeadPortraitList != null && anchorHeadPortraitList.size() > 0) {
                                    rl_random_video.setVisibility(View.VISIBLE);
                                    randomVideoView();
                                } else {
                                    rl_random_video.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtils.show(getActivity(), object.getString("retMsg"));
                        }
                    } else {
                        ToastUtils.show(getActivity(), jsonObject.optString("respMsg"));
                    }
                } catch (JSONException e) {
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
     * Collects the three avatar views in display order, shows the online count and starts the
     * animation setup.
     */
    @SuppressLint("SetTextI18n")
    private void randomVideoView() {
        imageAnchorViews.clear();
        imageAnchorViews.add(img_avatar1);
        imageAnchorViews.add(img_avatar2);
        imageAnchorViews.add(img_avatar3);
        tv_anchor_num.setText(onlineAnchorCount + " 位主播在线");
        setAvatarInfo(imageAnchorViews);
    }

    /**
     * Builds one 1500 ms set per avatar. The first slides and shrinks from 1 to 0, the middle
     * slides and grows from 1 to 1.27, and the third grows from 0 to 1. For Arabic the slides use
     * positive translationX instead of negative, mirroring the direction. Message 4 first starts
     * them after 3000 ms.
     */
    private void setAvatarInfo(List<ImageView> imageAnchorViews) {
        //阿语
        ObjectAnimator ofFloat1;
        ObjectAnimator ofFloat;
        ObjectAnimator ofFloat2;
        if ("ar".equals(Utils.getCurrentLanguage(getContext()))) {
            ofFloat1 = ObjectAnimator.ofFloat(imageAnchorViews.get(0), "translationX", 0f, getActivity().getResources().getDimension(R.dimen.normal_dp_10));
            ofFloat = ObjectAnimator.ofFloat(imageAnchorViews.get(1), "translationX", 0f, getActivity().getResources().getDimension(R.dimen.normal_dp_15));
            ofFloat2 = ObjectAnimator.ofFloat(imageAnchorViews.get(2), "translationX", 0f, getActivity().getResources().getDimension(R.dimen.normal_dp_4));
        } else {
            ofFloat1 = ObjectAnimator.ofFloat(imageAnchorViews.get(0), "translationX", 0f, -getActivity().getResources().getDimension(R.dimen.normal_dp_10));
            ofFloat = ObjectAnimator.ofFloat(imageAnchorViews.get(1), "translationX", 0f, -getActivity().getResources().getDimension(R.dimen.normal_dp_15));
            ofFloat2 = ObjectAnimator.ofFloat(imageAnchorViews.get(2), "translationX", 0f, -getActivity().getResources().getDimension(R.dimen.normal_dp_4));
        }

        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(imageAnchorViews.get(0), "scaleX", 1f, 0f);
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(imageAnchorViews.get(0), "scaleY", 1f, 0f);
        ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(imageAnchorViews.get(1), "scaleX", 1f, 1.27f);
        ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(imageAnchorViews.get(1), "scaleY", 1f, 1.27f);
        ObjectAnimator ofFloat7 = ObjectAnimator.ofFloat(imageAnchorViews.get(2), "scaleX", 0f, 1f);
        ObjectAnimator ofFloat8 = ObjectAnimator.ofFloat(imageAnchorViews.get(2), "scaleY", 0f, 1f);

        set1 = new AnimatorSet();
        set1.playTogether(ofFloat1, ofFloat3, ofFloat4);
        set1.setDuration(1500);
        set2 = new AnimatorSet();
        set2.playTogether(ofFloat, ofFloat5, ofFloat6);
        set2.setDuration(1500);
        set3 = new AnimatorSet();
        set3.playTogether(ofFloat2, ofFloat7, ofFloat8);
        set3.setDuration(1500);
        // Loads the first portraits before any animation runs, so the slots are not empty during
        // the 3000 ms wait.
        setImageViewUserInfo(imageAnchorViews);

        mHandler.sendEmptyMessageDelayed(4, 3000);
    }


    /**
     * Gives view i the portrait at 1-based index runCount + i, wrapping once by the list size.
     * With 5 portraits, runCount 4 gives 4, 5, 6→1, so indices 3, 4 and 0. At runCount 6, the
     * third view's 8 exceeds 5 + 2, so runCount resets to 1 and the increment below makes the next
     * round start at 2.
     */
    private void setImageViewUserInfo(List<ImageView> imageAnchorViews) {
        // With two or fewer portraits the single subtraction cannot keep the index in range, so
        // images are left unchanged and runCount does not advance.
        if (anchorHeadPortraitList.size() <= 2) return;
        for (int i = 0; i < imageAnchorViews.size(); i++) {
            int a = runCount + i;
            if (a > anchorHeadPortraitList.size() + 2) {
                runCount = 1;
            }
            if (a > anchorHeadPortraitList.size()) {
                a = a - anchorHeadPortraitList.size();
            }
            ImageLoadUtil.loadCirImage(anchorHeadPortraitList.get(a - 1), imageAnchorViews.get(i), 0);
        }
        runCount++;
    }

    /**
     * Asks for a random anchor (apiId 18034) and passes the first returned anchorId, with the tag
     * "sl001-1", to the host's callVideo. The items array is read from the top-level response, not
     * from result. An empty list shows the server message.
     */
    private void getRandomAnchor() {
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "18034");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.getString("result"));
                    if (object.getString("retCode").equals("0")) {
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<HostRandomImage>>() {
                        }.getType();
                        hostRandomImages = gson.fromJson(jsonObject.getString("items"), type);
                        if (hostRandomImages.size() > 0) {
                            becomeVipListener.callVideo(hostRandomImages.get(0).getAnchorId(), "sl001-1");
                        } else {
                            ToastUtils.show(getContext(), object.getString("retMsg"));
                        }
                    } else {
                        ToastUtils.show(getContext(), object.getString("retMsg"));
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
     * The inline banner that showBanner sets up after the banner dialog is dismissed.
     */
    @BindView(R.id.first_left_top_banner)
    public Banner mFirstBanner;
    /**
     * The pager holding the three pages that message 2 builds.
     */
    @BindView(R.id.content)
    public ViewPager content;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.v_hot)
    View vHot;
    @BindView(R.id.tv_moments)
    TextView tvMoment;
    @BindView(R.id.v_moments)
    View vMoment;
    @BindView(R.id.tv_video_show)
    TextView tvVideoShow;
    @BindView(R.id.v_video_show)
    View vVideoShow;
    @BindView(R.id.img_ranking)
    ImageView mImgRanking;

    /**
     * Made visible by showBanner; tapping it opens AdvActivity.
     */
    @BindView(R.id.adv_income_layout)
    public RelativeLayout mAdvInComeLayout;
    /**
     * Shown or hidden by the gatData response; tapping it opens the match screen through onClick.
     */
    @BindView(R.id.rl_random_video)
    public RelativeLayout rl_random_video;
    /**
     * Left avatar slot, index 0 in imageAnchorViews; its animation shrinks it away.
     */
    @BindView(R.id.img_avatar1)
    public ImageView img_avatar1;
    @BindView(R.id.img_avatar2)
    public ImageView img_avatar2;
    /**
     * Right avatar slot, index 2; hidden until message 4 makes it visible and it scales in.
     */
    @BindView(R.id.img_avatar3)
    public ImageView img_avatar3;
    /**
     * Shows the online anchor count from gatData.
     */
    @BindView(R.id.tv_anchor_num)
    public TextView tv_anchor_num;

}
