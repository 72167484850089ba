/*
 * Shows a two-column grid of anchors loaded page by page from the anchorList endpoint, and
 * pull-to-refresh starts again at page 0. bindViews reads the account type, loads the country
 * table used for flags, sets up the grid and adapter, and then sends the first request. A
 * successful response either replaces the shared data list (page 0) or appends to it, and then
 * hands it to the adapter; retCode -999 on page 0 swaps the grid for an empty-state image. Each
 * cell sizes its image from the screen width, shows a flag, a hot badge and an online state taken
 * from jobStatus or onlineStatus, and sends taps to the host page or to the hosting activity's
 * video call.
 */
package com.sh.ylchat.ui.userhome.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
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

public class NewAnchorListFragment extends BasePage implements  View.OnClickListener {
    RecyclerView mRecommendListView;
    private SmartRefreshLayout mSRLayout;
    private ImageView no_new_anchor;
    private ArrayList<Country> allCountries = new ArrayList<>();
    private MyAdapter adapter;
    private List<Anchors> data = new ArrayList<>();
    private int pageIndex = 0;
    private String userType;
    /**
     * Set only when the attached Context implements BecomeVipListener. Each cell's call button and
     * getFakeAnchor call it.
     */
    private BecomeVipListener becomeVipListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BecomeVipListener)
            becomeVipListener = (BecomeVipListener) context;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.speical_all_layout, container, false);
    }

    @Override
    public void bindViews(View rootView) {
        // Read once each time the views are bound. A value of "1" picks the call icon and changes
        // some of the offline-state handling in convert.
        userType = UserSPManager.getVlaueByKey("accountType");
        // The country list is loaded once here, so convert can match each anchor's country code
        // against locale without loading it again.
        allCountries.addAll(Country.getAll(getContext(), null));
        mSRLayout = rootView.findViewById(R.id.refreshLayout);
        no_new_anchor = rootView.findViewById(R.id.no_new_anchor);
        mRecommendListView = rootView.findViewById(R.id.speical_list);
        mRecommendListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new MyAdapter(mRecommendListView, R.layout.look_main_two_item, data);
        mRecommendListView.setAdapter(adapter);
        loadData();
        mSRLayout.setEnableLoadmore(false);
        mSRLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page before sending the request. The 10000 ms delay caps how
                // long the footer can spin, while onResponse finishes it earlier.
                pageIndex++;
                loadData();
                mSRLayout.finishLoadmore(10000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Goes back to page 0 and clears the no-more-data flag, so a list that had reached
                // its end can page again after a refresh.
                pageIndex = 0;
                mSRLayout.resetNoMoreData();
                loadData();
                mSRLayout.finishRefresh(10000);
            }
        });
    }

    /**
     * Sends the current pageIndex with a page size of 50. TreeMap keeps the parameters sorted by
     * key.
     */
    private void loadData() {
        Map<String, String> map = new TreeMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "50");
        // listType is "2" when the stored checkStatus is "1", and "1" otherwise.
        map.put("listType", "1".equals(UserSPManager.getVlaueByKey("checkStatus")) ? "2" : "1");
        map.put("abTestType", UserSPManager.getVlaueByKey("index_data_ab_test", "1"));
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user//api/v1/anchorList", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // Both spinners stop on any response, before retCode is checked.
                mSRLayout.finishRefresh();
                mSRLayout.finishLoadmore();
                try {
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        no_new_anchor.setVisibility(View.GONE);
                        mRecommendListView.setVisibility(View.VISIBLE);
                        // On page 0 the list is cleared and the adapter is told at once, so old
                        // cells disappear even if the new page turns out empty.
                        if (pageIndex == 0) {
                            data.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<Anchors>>() {
                        }.getType();
                        // body arrives as a JSON string and is parsed a second time. Any failure
                        // is caught below and only logged, which leaves the grid as it was.
                        JSONObject jsonObject = new JSONObject(result.getString("body"));
                        List<Anchors> list = gson.fromJson(jsonObject.getString("anchorList"), type);
                        if (null != list && list.size() > 0) {
                            if (pageIndex == 0) {
                                // Page 0 takes the parsed list as the new data, and later pages
                                // are appended. For example, three full pages (0, 1 and 2) give
                                // 150 items.
                                data = list;
                            } else {
                                data.addAll(list);
                            }
                            // A page shorter than 50 items marks the end, so load-more reports no
                            // more data. An empty or null page does the same without touching the
                            // adapter.
                            if (list.size() < 50) {
                                mSRLayout.finishLoadmoreWithNoMoreData();
                            }
                            adapter.setNewData(data);
                        }else {
                            mSRLayout.finishLoadmoreWithNoMoreData();
                        }
                    } else if(retCode == -999){
                            if (pageIndex==0) {
                                no_new_anchor.setVisibility(View.VISIBLE);
                                mRecommendListView.setVisibility(View.GONE);
                            }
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
    public void onClick(View v) {
        v.getId();

    }

    @Override
    protected void initData() {

    }

    /**
     * Binds one cell. convert reads the anchor from the fragment's data list by position rather
     * than using the item argument.
     */
    class MyAdapter extends BaseQuickAdapter<Anchors,BaseViewHolder>{

        MyAdapter(RecyclerView recyclerView, int layoutId, List<Anchors> data) {
            super(recyclerView, layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Anchors item, int position, boolean isScrolling) {
            ImageView tv_city_name = helper.getView(R.id.tv_city_name);
            ImageView img_online_status = helper.getView(R.id.img_online_status);
            RelativeLayout img_online_status_layout = helper.getView(R.id.img_online_status_layout);
            TextView tv_age = helper.getView(R.id.tv_age);
            ImageView online_status_iv = helper.getView(R.id.online_status_iv);
            TextView online_status_tv = helper.getView(R.id.online_status_tv);
            ImageView iv_hot = helper.getView(R.id.iv_hot);
            Anchors anchor = data.get(position);
            helper.setText(R.id.tv_qianming, anchor.getSignature());
            helper.setText(R.id.tv_age, data.get(position).getAge());
            tv_age.setBackground(helper.getContext().getResources().getDrawable(R.mipmap.icon_gender_woman));
            // The width allows for two columns and three 5 dp gaps. For example, on a 1080 px
            // screen where dip2px(5) returns 15, wid = (1080 - 45) / 2 = 517 px.
            int wid = (AppRunData.getScreenWidth() - UIUtils.dip2px(5) * 3) / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.gImage).getLayoutParams();
            layoutParams.width = wid;
            // The height is 4/3 of the width, with the integer division done first: 517 / 3 = 172,
            // and 172 * 4 = 688 px, which is slightly less than the exact 689.
            int height= wid / 3 * 4;
            layoutParams.height = height;
            helper.getView(R.id.gImage).setLayoutParams(layoutParams);
            ImageLoadUtil.loadRoundImage(anchor.getUrl(), (ImageView) helper.getView(R.id.gImage), UIUtils.dp2px(10),wid,height);
            helper.setText(R.id.name, anchor.getNick());
            //国旗
            if (!TextUtils.isEmpty(anchor.getCountryCode())) {
                tv_city_name.setVisibility(View.VISIBLE);
                // The loop does not break, so the last country whose locale matches wins. With no
                // match the flag is left empty.
                tv_city_name.setImageDrawable(null);
                for (int i = 0; i < allCountries.size(); ++i) {
                    if (allCountries.get(i).locale.equals(anchor.getCountryCode())) {
                        tv_city_name.setImageResource(allCountries.get(i).flag);
                    }
                }
            } else {
                tv_city_name.setVisibility(View.GONE);
            }

            //热门
            if (!TextUtils.isEmpty(anchor.getRecommend())) {
                if ("1".equals(anchor.getRecommend())) {
                    iv_hot.setVisibility(View.VISIBLE);
                } else {
                    iv_hot.setVisibility(View.GONE);
                }
            } else {
                iv_hot.setVisibility(View.GONE);
            }
            // With no jobStatus, an onlineStatus of "1" shows the online badge. Any other value
            // hides the badge, and for account types other than "1" the hidden badge is first set
            // to the busy state.
            if (TextUtils.isEmpty(anchor.getJobStatus())) {
                if (anchor.getOnlineStatus().equals("1")) {
                    img_online_status_layout.setVisibility(View.VISIBLE);
                    online_status_iv.setImageLevel(1);
                    online_status_tv.setText(getString(R.string.string_online));
                } else {
                    if ("1".equals(userType)) {
                        img_online_status_layout.setVisibility(View.GONE);
                    } else {
                        online_status_iv.setImageLevel(2);
                        online_status_tv.setText(getString(R.string.string_busy));
                        img_online_status_layout.setVisibility(View.GONE);
                    }
                }
            } else {
                // jobStatus is parsed as a number and sorted into ranges: below 3 is offline, from
                // 3 up to 4 is busy, and 4 or above is online. For example, "3.5" gives busy with
                // the badge hidden. Only the online range leaves the badge visible.
                double t = Double.parseDouble(anchor.getJobStatus());
                //忙碌
                if (t >= 3 && t < 4) {
                    online_status_iv.setImageLevel(2);
                    online_status_tv.setText(getString(R.string.string_busy));
                    img_online_status_layout.setVisibility(View.GONE);
                    //离线
                } else if (( t <3)) {
                    if ("1".equals(userType)) {
                        online_status_iv.setImageLevel(3);
                        online_status_tv.setText(getString(R.string.string_offline));
                        img_online_status_layout.setVisibility(View.GONE);
                    } else {
                        online_status_iv.setImageLevel(3);
                        online_status_tv.setText(getString(R.string.string_offline));
                        img_online_status_layout.setVisibility(View.GONE);
                    }
                //在线
                } else if (t >= 4) {
                    online_status_iv.setImageLevel(1);
                    online_status_tv.setText(getString(R.string.string_online));
                    img_online_status_layout.setVisibility(View.VISIBLE);
                }
            }
            // Account type "1" gets the video-call icon on the call button and other types get the
            // online icon; the click handler is the same for both.
            if ("1".equals(userType)) {
                img_online_status.setImageResource(R.mipmap.icon_index_call_video);
            } else {
                img_online_status.setImageResource(R.mipmap.icon_online);
            }
            // Listeners are set on each bind, so a recycled cell opens the anchor it now shows.
            // The lambdas capture that cell's anchor.
            helper.getView(R.id.rl_item).setOnClickListener(view -> {
                ActivityStartUtils.startHost(getActivity(), anchor.getId());
            });
            // Starts a video call through the activity's BecomeVipListener, passing the anchor id
            // and the fixed tag "qt005-1".
            img_online_status.setOnClickListener(v -> {
                becomeVipListener.callVideo(anchor.getId(),"qt005-1");
            });
        }
    }



    @Override
    protected void onPageDestroy() {

    }

    /**
     * Posts an empty map to the 1063 endpoint. On retCode "0" with a body, it stores "true" plus
     * the given anchor's nick and avatar when fakeAnchor is "true", and otherwise stores "false".
     * It then starts a video call with the tag "qt005-3". Other responses and failures do nothing.
     */
    private void getFakeAnchor(Anchors anchor) {
        OKManager.getInstance().sendStringByPostMethod(getContext(), new HashMap<>(), "/user/api/v1/1063", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if ("0".equals(result.optString("retCode"))) {
                    JSONObject jsonObject = result.optJSONObject("body");
                    if (jsonObject != null) {
                        String fakeAnchor = jsonObject.optString("fakeAnchor");
                        jsonObject.optInt("freeCount");
                        if ("true".equals(fakeAnchor)) {
                            UserSPManager.saveVlaueByKey("fake_anchor", "true");
                            UserSPManager.saveVlaueByKey("virtual_nick", anchor.getNick());
                            UserSPManager.saveVlaueByKey("virtual_avatar", anchor.getUrl());
                        } else {
                            UserSPManager.saveVlaueByKey("fake_anchor", "false");
                        }
                        becomeVipListener.callVideo(anchor.getId(),"qt005-3");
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
}
