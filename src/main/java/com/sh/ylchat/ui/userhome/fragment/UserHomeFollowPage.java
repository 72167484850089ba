/*
 * Shows the user's followed anchors in a two-column grid and, when that list is short, a second
 * grid of server-recommended anchors. lazyLoad opens a loading dialog and calls loadData, which
 * posts one page request and, in its callback, rebuilds both lists, toggles the empty, grid and
 * recommendation views, and closes the dialog and the refresh animations. Pull-to-refresh resets
 * the page index and calls loadData again. Tapping a card opens the anchor's host page, and the
 * call icon asks the hosting activity, through BecomeVipListener, to start a video call. The
 * follow button on a recommended card posts a follow request and reloads on success. onAttach and
 * bindViews must run before any load, because loadData and the adapters rely on the views, the
 * adapters and userType they set up.
 */
package com.sh.ylchat.ui.userhome.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 关注页面
 *
 */
public class UserHomeFollowPage extends BasePage implements View.OnClickListener {
    private RecyclerView mFollowRecyclerView;
    private SmartRefreshLayout mSRLayout;
    /**
     * Shared loading dialog, reassigned by lazyLoad and attention; the response callbacks,
     * dismissLp and the checkStatus branch of loadData close it.
     */
    private LoadingProgressDialog lp;
    private MyAdapter adapter;
    /**
     * Set only when the hosting context implements BecomeVipListener; grid items use it to start
     * video calls.
     */
    private BecomeVipListener becomeVipListener;
    /**
     * Followed anchors: page 0 replaces the contents, later pages are appended.
     */
    private List<Anchors> anchorsList = new ArrayList<>();
    private ArrayList<Country> allCountries = new ArrayList<>();
    /**
     * Zero-based page number sent as pageIndex; onRefresh sets it back to 0.
     */
    private int pageIndex = 0;
    private LinearLayout mEmptyLayout, mRecommendLayout;
    private RecyclerView mRecommendRecycleView;

    /**
     * Recommended anchors; loadData replaces this list with a fresh one on every successful
     * response, and lazyLoad uses its emptiness to decide whether a load is needed.
     */
    private List<Anchors> randomRecommendedList = new ArrayList<>();
    private MyRecommendAdapter myRecommendAdapter;
    /**
     * accountType read from preferences; "1" switches the card icon to the video-call image,
     * enables tap-to-call and changes how offline status is shown.
     */
    private String userType;


    @Override
    public View initView(LayoutInflater mInflater, ViewGroup inflate) {
        return mInflater.inflate(R.layout.fragment_follow_layout, inflate, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is taken from the context only if it implements the interface; otherwise
        // the field stays null.
        if (context instanceof BecomeVipListener) {
            becomeVipListener = (BecomeVipListener) context;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void bindViews(View view) {
        // Read once when views are bound, so a later change to accountType only shows after the
        // views are bound again.
        userType = UserSPManager.getVlaueByKey("accountType");
        mSRLayout = view.findViewById(R.id.refreshLayout);
        mFollowRecyclerView = view.findViewById(R.id.speical_list);
        mRecommendLayout = view.findViewById(R.id.recommend_layout);
        mRecommendRecycleView = view.findViewById(R.id.recommend_recycler_view);

        mFollowRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecommendRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter starts on the anchorsList instance; loadData later hands it the current list
        // through setNewData.
        adapter = new MyAdapter(mFollowRecyclerView, R.layout.look_main_two_item, anchorsList);
        mFollowRecyclerView.setAdapter(adapter);
        allCountries.addAll(Country.getAll(getContext(), null));
        mEmptyLayout = view.findViewById(R.id.follow_empty_layout);
        myRecommendAdapter = new MyRecommendAdapter(mRecommendRecycleView, R.layout.fragment_follow_recommend_item_layout, randomRecommendedList);
        mRecommendRecycleView.setAdapter(myRecommendAdapter);
        mSRLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mSRLayout.finishLoadmore(10000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 0 and clearing the no-more-data flag lets load-more work
                // again after an earlier short page ended it.
                pageIndex = 0;
                mSRLayout.resetNoMoreData();
                loadData();
                // Ends the refresh animation after at most 10000 ms; onResponse calls
                // finishRefresh() as soon as the reply arrives.
                mSRLayout.finishRefresh(10000);
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // A load runs only while no recommendations are held; for example, if the last response
        // had no recommended anchors, the list stays empty and the next lazyLoad loads again.
        if (randomRecommendedList.isEmpty()) {
            lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading3));
            loadData();
        }
    }

    private void loadData() {
        // When checkStatus is "1", no request is sent: the empty layout is shown, both grids are
        // hidden, and refresh and load-more are disabled so the user cannot start another load.
        if ("1".equals(UserSPManager.getVlaueByKey("checkStatus"))) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mFollowRecyclerView.setVisibility(View.GONE);
            mRecommendLayout.setVisibility(View.GONE);
            mSRLayout.setEnableLoadmore(false);
            mSRLayout.setEnableRefresh(false);
            // The dialog is closed only while the activity exists and is not finishing.
            if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                lp.dismiss();
            }
            return;
        }
        // A TreeMap keeps the parameters in key order: abTestType, listType, pageIndex, pageSize.
        Map<String, String> params = new TreeMap<>();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "50");
        params.put("listType", "3");
        //添加首页双列布局展示 A/B测试值
        String abTest = UserSPManager.getVlaueByKey("index_data_ab_test", "1");
        params.put("abTestType", abTest);
        OKManager.getInstance().sendStringByPostMethod(getActivity(), params, "/user//api/v1/anchorList", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog and both refresh animations are closed before parsing, so they end
                // even if parsing throws.
                if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                    lp.dismiss();
                }
                mSRLayout.finishRefresh();
                mSRLayout.finishLoadmore();
                try {
                    // With a non-zero retCode nothing below runs, so the lists and view visibility
                    // stay as they were.
                    if (response.getInt("retCode") == 0) {
                        if (pageIndex == 0) {
                            anchorsList.clear();
                        }
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<Anchors>>() {
                        }.getType();
                        // The body arrives as a JSON string inside the response and is parsed a
                        // second time before anchorList is read from it.
                        JSONObject body = new JSONObject(response.getString("body"));
                        List<Anchors> anchorList = gson.fromJson(body.getString("anchorList"), type);

                        // Each response starts with a fresh, empty recommendation list and hands
                        // it to the recommendation adapter, so old recommendations disappear and
                        // the addAll below fills the list the adapter already holds.
                        randomRecommendedList = new ArrayList<>();
                        randomRecommendedList.clear();
                        myRecommendAdapter.setNewData(randomRecommendedList);

                        // Recommendations are used only when fewer than 6 followed anchors arrive;
                        // for example, 4 followed anchors and 8 recommended ones show the
                        // recommendation layout with 8 cards, while 6 or more followed anchors
                        // skip this block and hide the layout below.
                        if (anchorList != null && anchorList.size() < 6) {
                            if (body.has("randomRecommendedList")) {
                                List<Anchors> list = gson.fromJson(body.getString("randomRecommendedList"), type);
                                if (list != null && list.size() > 0) {
                                    mRecommendLayout.setVisibility(View.VISIBLE);
                                    randomRecommendedList.addAll(list);
                                    myRecommendAdapter.setNewData(randomRecommendedList);
                                }
                            }
                        }

                        if (anchorList != null && anchorList.size() > 0) {
                            if (anchorList.size() >= 6) {
                                mRecommendLayout.setVisibility(View.GONE);
                            }
                            // On page 0 the parsed list replaces anchorsList outright; later pages
                            // are appended to it.
                            if (pageIndex == 0) {
                                anchorsList = anchorList;
                            } else {
                                anchorsList.addAll(anchorList);
                            }
                            // A page with fewer than 10 entries is treated as the last one; for
                            // example, 7 anchors end load-more, while 50 leave it enabled.
                            if (anchorList.size() < 10) {
                                mSRLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // An empty or null anchorList also ends load-more.
                            mSRLayout.finishLoadmoreWithNoMoreData();
                        }
                        // The empty layout or the grid is chosen from the merged list, not from
                        // the page just received.
                        if (anchorsList != null && anchorsList.size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                            mFollowRecyclerView.setVisibility(View.VISIBLE);
                            adapter.setNewData(anchorsList);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mFollowRecyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a parse error the adapter is redrawn with whatever data it already
                    // holds.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                // On a network failure the dialog is closed and the current data redrawn; neither
                // list is changed.
                dismissLp();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                dismissLp();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts a follow request with the anchor id as toUserIds. On success it clears the
     * recommendations and calls loadData with the current pageIndex, so the followed anchor shows
     * up and the recommendation set is fetched again.
     */
    private void attention(Anchors anchors) {

        lp = LoadingProgressDialog.show(getActivity(), getString(R.string.loading4));
        Map<String, String> params;
        params = new HashMap<>();
        params.put("toUserIds", anchors.getId());
        OKManager.getInstance().sendStringByPostMethod(getActivity(), params, "/user/calling/1810702", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dismissLp();
                    // Unlike the anchor list reply, retCode is read from a nested "result" JSON
                    // string and compared as the string "0".
                    JSONObject result = new JSONObject(response.getString("result"));
                    if ("0".equals(result.getString("retCode"))) {
                        ToastUtils.show(getActivity(), getString(R.string.string_succeed));
                        randomRecommendedList.clear();
                        loadData();
                    } else {
                        dismissLp();
                        // The error text comes from the top-level respMsg field.
                        ToastUtils.show(getActivity(), response.optString("respMsg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getActivity(), "失败");
                    // Even when the reply cannot be parsed, the list is reloaded so the screen
                    // reflects the server state.
                    loadData();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLp();
                ToastUtils.show(getActivity(), "失败");
            }

            @Override
            public void onFinish() {
                dismissLp();
                ToastUtils.show(getActivity(), "失败");
            }
        });

    }

    /**
     * Unlike the check in loadData, this only tests that an activity is attached, not whether it
     * is finishing.
     */
    private void dismissLp() {
        if (lp != null && getActivity() != null) {
            lp.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPageDestroy() {

    }

    private void getFakeAnchor(Anchors anchors) {

        OKManager.getInstance().sendStringByPostMethod(getContext(), new HashMap<>(), "/user/api/v1/1063", new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject response) {
                if ("0".equals(response.optString("retCode"))) {

                    JSONObject body = response.optJSONObject("body");
                    if (body != null) {
                        String fakeAnchor = body.optString("fakeAnchor");
                        body.optInt("freeCount");
                        if ("true".equals(fakeAnchor)) {
                            UserSPManager.saveVlaueByKey("fake_anchor", "true");
                            UserSPManager.saveVlaueByKey("virtual_nick", anchors.getNick());
                            UserSPManager.saveVlaueByKey("virtual_avatar", anchors.getUrl());
                        } else {
                            UserSPManager.saveVlaueByKey("fake_anchor", "false");
                        }
                        becomeVipListener.callVideo(anchors.getId(), "qt005-3");
                    }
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

    /**
     * Binds a followed anchor's card: photo size, name, age, signature, hot badge, online status
     * and the click actions.
     */
    class MyAdapter extends BaseQuickAdapter<Anchors, BaseViewHolder> {
        MyAdapter(RecyclerView recyclerView, int layoutId, List<Anchors> data) {
            super(recyclerView, layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Anchors item, int position, boolean isScrolling) {

            ImageView ivCountry = helper.getView(R.id.tv_city_name);
            ImageView tvFollowTitle = helper.getView(R.id.img_online_status);
            RelativeLayout imgOnlineStatusLayout = helper.getView(R.id.img_online_status_layout);
            TextView tvAge = helper.getView(R.id.tv_age);
            ImageView onlineStatusIv = helper.getView(R.id.online_status_iv);
            TextView onlineStatusTv = helper.getView(R.id.online_status_tv);
            ImageView hotIv = helper.getView(R.id.iv_hot);

            // Card data is read from anchorsList at the given position, not from the item
            // argument.
            Anchors anchors = anchorsList.get(position);

            helper.setText(R.id.tv_qianming, anchors.getSignature());
            helper.setText(R.id.tv_age, anchors.getAge());
            helper.setText(R.id.tv_qianming, anchors.getSignature());
            tvAge.setBackground(helper.getContext().getResources().getDrawable(R.mipmap.icon_gender_woman));

            // Two columns share the screen width minus three 5 dp gaps; for example, a 1080 px
            // screen where 5 dp is 15 px gives (1080 - 45) / 2 = 517 px wide and 517 / 3 * 4 = 688
            // px high, because integer division runs before the multiply.
            int itemWidth = (AppRunData.getScreenWidth() - UIUtils.dip2px(5) * 3) / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.gImage).getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth / 3 * 4;
            helper.getView(R.id.gImage).setLayoutParams(layoutParams);
            ImageLoadUtil.loadRoundImage(anchors.getUrl(), (ImageView) helper.getView(R.id.gImage), UIUtils.dp2px(10), itemWidth, itemWidth / 3 * 4);
            helper.setText(R.id.name, anchors.getNick());
            // The hot badge shows only when recommend is exactly "1"; empty or any other value
            // hides it.
            if (!TextUtils.isEmpty(anchors.getRecommend())) {
                if ("1".equals(anchors.getRecommend())) {
                    hotIv.setVisibility(View.VISIBLE);
                } else {
                    hotIv.setVisibility(View.GONE);
                }
            } else {
                hotIv.setVisibility(View.GONE);
            }

            // Without a jobStatus value, only onlineStatus "1" counts as online; any other value
            // hides the status layout for both account types, and accounts that are not "1" still
            // set the busy icon level and text.
            if (TextUtils.isEmpty(anchors.getJobStatus())) {
                if (anchors.getOnlineStatus().equals("1")) {
                    imgOnlineStatusLayout.setVisibility(View.VISIBLE);
                    onlineStatusIv.setImageLevel(1);
                    onlineStatusTv.setText(getString(R.string.string_online));
                } else {
                    if ("1".equals(userType)) {
                        imgOnlineStatusLayout.setVisibility(View.GONE);
                    } else {
                        onlineStatusIv.setImageLevel(2);
                        onlineStatusTv.setText(getString(R.string.string_busy));
                        imgOnlineStatusLayout.setVisibility(View.GONE);
                    }
                }

            } else {
                //前0到3，为离开线。大于3到4为忙线。大于4为在线。
                double jobStatus = Double.parseDouble(anchors.getJobStatus());

                // jobStatus is parsed as a double and split into ranges: [3, 4) is busy and
                // hidden, below 3 is offline and hidden, and 4 or more is online and shown. For
                // example, "3.5" is busy, "4" is online and "2" is offline.
                if (jobStatus >= 3 && jobStatus < 4) {
                    //忙线
                    onlineStatusIv.setImageLevel(2);
                    onlineStatusTv.setText(getString(R.string.string_busy));
                    imgOnlineStatusLayout.setVisibility(View.GONE);
                } else if (jobStatus < 3) {
                    //离开
                    if ("1".equals(userType)) {
                        onlineStatusIv.setImageLevel(3);
                        onlineStatusTv.setText(getString(R.string.string_offline));
                        imgOnlineStatusLayout.setVisibility(View.GONE);
                    } else {
                        onlineStatusIv.setImageLevel(3);
                        onlineStatusTv.setText(getString(R.string.string_offline));
                        imgOnlineStatusLayout.setVisibility(View.GONE);
                    }
                } else if (jobStatus >= 4) {
                    //在线
                    onlineStatusIv.setImageLevel(1);
                    onlineStatusTv.setText(getString(R.string.string_online));
                    imgOnlineStatusLayout.setVisibility(View.VISIBLE);
                }
            }

            // The same icon view shows either the video-call image (accountType "1") or the online
            // image.
            if ("1".equals(userType)) {
                tvFollowTitle.setImageResource(R.mipmap.icon_index_call_video);
            } else {
                tvFollowTitle.setImageResource(R.mipmap.icon_online);
            }


            //点击整个item。
            helper.getView(R.id.rl_item).setOnClickListener(v -> {
                // A tap anywhere on the card opens the anchor's host page by id.
                ActivityStartUtils.startHost(getActivity(), anchors.getId());
            });

            //点击图标，发起视频通话。
            tvFollowTitle.setOnClickListener(v -> {
                // Only accountType "1" starts a call; for others the icon tap does nothing.
                if ("1".equals(userType)) {
                    becomeVipListener.callVideo(anchors.getId(), "qt005-1");
                }
            });
        }
    }

    //暂无关注的主播，推荐
    class MyRecommendAdapter extends BaseQuickAdapter<Anchors, BaseViewHolder> {
        MyRecommendAdapter(RecyclerView recyclerView, int layoutId, List<Anchors> data) {
            super(recyclerView, layoutId, data);
        }

        /**
         * Binds a recommended anchor's card: the same photo sizing and status ranges as the
         * followed grid, plus a five-star rating and a follow button. Status here changes only the
         * icon level and text, never the layout visibility.
         */
        @Override
        protected void convert(BaseViewHolder helper, Anchors item, int position, boolean isScrolling) {

            // The five star views, in order, make up the rating display.
            List<View> view = new ArrayList<>();
            view.add(helper.getView(R.id.evaluate_star_1));
            view.add(helper.getView(R.id.evaluate_star_2));
            view.add(helper.getView(R.id.evaluate_star_3));
            view.add(helper.getView(R.id.evaluate_star_4));
            view.add(helper.getView(R.id.evaluate_star_5));
            ImageView ivCountry = helper.getView(R.id.tv_city_name);
            RelativeLayout followRecommend = helper.getView(R.id.recommend_attention_layout);
            TextView tvAge = helper.getView(R.id.tv_age);
            ImageView onlineStatusIv = helper.getView(R.id.online_status_iv);
            TextView onlineStatusTv = helper.getView(R.id.online_status_tv);

            Anchors anchors = randomRecommendedList.get(position);

            // A star is selected when its index is below the item's evaluate value; for example,
            // evaluate 3 selects stars 1–3 and clears 4–5, 0 selects none, and 5 or more selects
            // all.
            for (int i = 0; i < view.size(); i++) {
                if (i < item.getEvaluate()) {
                    ((ImageView) view.get(i)).setSelected(true);
                } else {
                    ((ImageView) view.get(i)).setSelected(false);
                }
            }

            tvAge.setBackground(helper.getContext().getResources().getDrawable(R.mipmap.icon_gender_woman));
            helper.setText(R.id.tv_age, anchors.getAge());
            helper.setText(R.id.tv_qianming, anchors.getSignature());

            // Same sizing as the followed grid: half the screen width minus three 5 dp gaps, with
            // a 3:4 width-to-height image.
            int itemWidth = (AppRunData.getScreenWidth() - UIUtils.dip2px(5) * 3) / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.gImage).getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth / 3 * 4;
            helper.getView(R.id.gImage).setLayoutParams(layoutParams);
            ImageLoadUtil.loadRoundImage(anchors.getUrl(), (ImageView) helper.getView(R.id.gImage), UIUtils.dp2px(10), itemWidth, itemWidth / 3 * 4);
            helper.setText(R.id.name, anchors.getNick());
            if (TextUtils.isEmpty(anchors.getJobStatus())) {
                if (anchors.getOnlineStatus().equals("1")) {
                    onlineStatusIv.setImageLevel(1);
                    onlineStatusTv.setText(getString(R.string.string_online));
                } else {
                    if ("1".equals(userType)) {
                    } else {
                        onlineStatusIv.setImageLevel(2);
                        onlineStatusTv.setText(getString(R.string.string_busy));
                    }
                }

            } else {
                //前0到3，为离开线。大于3到4为忙线。大于4为在线。
                double jobStatus = Double.parseDouble(anchors.getJobStatus());

                // Same thresholds as the followed grid: [3, 4) busy, below 3 offline, 4 or more
                // online.
                if (jobStatus >= 3 && jobStatus < 4) {
                    //忙线
                    onlineStatusIv.setImageLevel(2);
                    onlineStatusTv.setText(getString(R.string.string_busy));
                } else if (jobStatus < 3) {
                    //离开
                    if ("1".equals(userType)) {
                        onlineStatusIv.setImageLevel(3);
                        onlineStatusTv.setText(getString(R.string.string_offline));
                    } else {
                        onlineStatusIv.setImageLevel(3);
                        onlineStatusTv.setText(getString(R.string.string_offline));
                    }
                } else if (jobStatus >= 4) {
                    //在线
                    onlineStatusIv.setImageLevel(1);
                    onlineStatusTv.setText(getString(R.string.string_online));
                }
            }


            //点击整个item
            helper.getView(R.id.rl_item).setOnClickListener(v -> {
                ActivityStartUtils.startHost(getActivity(), anchors.getId());
            });

            // The follow button sends the follow request; on success attention reloads both lists,
            // so this card can disappear from the recommendations.
            followRecommend.setOnClickListener(v -> {
                attention(anchors);
            });
        }
    }
}
