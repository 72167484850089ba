/*
 * Shows a two-column grid of anchor cards under a rotating image banner. bindViews builds the grid
 * and picks the first page's source: a list passed in the arguments, or a paged POST to the
 * anchor-list endpoint. The banner always comes from a separate request. Refresh resets pageIndex
 * to 0 and load-more advances it, and each response replaces or extends the shared data list
 * before handing it to the adapter. Each card shows an online state taken from jobStatus or
 * onlineStatus, and the stored accountType decides whether the card offers a video call.
 */
package com.sh.ylchat.ui.userhome.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.AdvertisementModel;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.Banner;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class UserHomeAllPage extends BasePage {
    public String countryCode;
    /**
     * Backing list that MyAdapter.convert reads by position. It is replaced outright on the first
     * page and appended to on later pages, and each reassignment is passed to setNewData so the
     * adapter and this field hold the same list.
     */
    private List<Anchors> data = new ArrayList<>();
    private MyAdapter adapter;
    private SmartRefreshLayout mSRLayout;
    /**
     * Zero-based page that loadData requests. Load-more increments it before requesting, and
     * refresh sets it back to 0.
     */
    private int pageIndex = 0;
    private Banner banner;
    private ArrayList<AdvertisementModel> advertisementsList = new ArrayList<>();
    private BecomeVipListener becomeVipListener;
    /**
     * Collects only the rows appended from pages after the first.
     */
    private List<Anchors> moreData = new ArrayList<>();
    /**
     * Set to false once a page returns fewer than pageSize (10) rows. From then on, responses only
     * resubmit the current data without parsing, and refresh does not set it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * The accountType read from preferences in bindViews. The value "1" switches cards to the
     * video-call icon and enables the call tap.
     */
    private String userType;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set only when the host implements BecomeVipListener; otherwise it stays null.
        if (context instanceof BecomeVipListener) {
            becomeVipListener = (BecomeVipListener) context;
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.speical_hot_layout, container, false);
    }

    @Override
    public void bindViews(View view) {
        userType = UserSPManager.getVlaueByKey("accountType");
        Bundle tags = getArguments();
        mSRLayout = view.findViewById(R.id.refreshLayout);
        banner = (Banner) view.findViewById(R.id.banner);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.speical_list);
        // Two columns, matching the card width computed in convert.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);

        adapter = new MyAdapter(recyclerView, R.layout.look_main_two_item, data);
        recyclerView.setAdapter(adapter);

        // The arguments choose the initial source. Only a non-empty bundle that has "anchors" but
        // no "type" shows that serialized list and skips the network. Null, empty, "type"-bearing
        // and all other bundles call loadData with pageIndex 0.
        if (tags != null) {
            if (tags.containsKey("type")) {
                loadData();
            } else {
                if (tags.isEmpty()) {
                    loadData();
                } else {
                    if (tags.containsKey("anchors")) {
                        data = (List<Anchors>) tags.getSerializable("anchors");
                        adapter.setNewData(data);
                    } else {
                        loadData();
                    }
                }
            }
        } else {
            loadData();
        }

        // The banner request runs in every case, whatever the list's source.
        getBanner();

        mSRLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request so loadData asks for the next page. With isLoadMore
                // false, the response is not parsed but the index still climbs.
                pageIndex++;
                loadData();
                // The 10000 ms delay is a fallback for when no response arrives. A response calls
                // finishLoadmore without a delay, which finishes it sooner.
                mSRLayout.finishLoadmore(10000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                // Clears the layout's no-more-data state so load-more works again after a refresh.
                mSRLayout.resetNoMoreData();
                loadData();
                mSRLayout.finishRefresh(10000);
            }
        });
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onPageDestroy() {

    }


    /**
     * Requests banner advertisements and, on retCode "0", parses body.advertisements and rebuilds
     * the banner. On a failure or a parse error, setBanner is not called.
     */
    private void getBanner() {
        Map<String, String> params = new TreeMap<>();
        params.put("apiId", "1227");
        params.put("type", "3");
        params.put("channel", Constant.CHANNEL);
        OKManager.getInstance().sendStringByPostMethod(getContext(), params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // retCode sits inside a JSON string under "result", and the list inside a JSON
                    // string under "body", so each is parsed separately.
                    JSONObject response = new JSONObject(result.getString("result"));
                    String retCode = response.getString("retCode");
                    if (retCode.equals("0")) {
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<AdvertisementModel>>() {
                        }.getType();
                        JSONObject body = new JSONObject(result.getString("body"));
                        String resultData = body.getString("advertisements");
                        advertisementsList = gson.fromJson(resultData, type);
                        setBanner(advertisementsList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts one page request with pageSize 10 and the stored A/B value, which defaults to "1".
     * Both the refresh and load-more indicators finish as soon as any response arrives, before
     * retCode is checked.
     */
    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "10");
        params.put("listType", "2");
        params.put("abTestType", UserSPManager.getVlaueByKey("index_data_ab_test", "1"));
        OKManager.getInstance().sendStringByPostMethod(getContext(), params, "/user//api/v1/anchorList", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                mSRLayout.finishRefresh();
                mSRLayout.finishLoadmore();
                try {
                    int result1 = result.getInt("retCode");
                    if (isLoadMore) {
                        if (result1 == 0) {
                            // On the first page the old rows are cleared and redrawn before
                            // parsing. A refresh that returns an empty list therefore leaves an
                            // empty grid.
                            if (pageIndex == 0) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            Gson gson = new GsonBuilder().create();
                            Type type = new TypeToken<List<Anchors>>() {
                            }.getType();
                            JSONObject body = new JSONObject(result.getString("body"));
                            String resultData = body.getString("anchorList");
                            List<Anchors> list = gson.fromJson(resultData, type);
                            if (list != null && list.size() > 0) {
                                if (pageIndex == 0) {
                                    // The parsed list replaces data instead of refilling it, so
                                    // later pages append to this new list.
                                    data = list;
                                } else {
                                    data.addAll(list);
                                    moreData.addAll(list);
                                }

                                // A short page, such as 7 rows against pageSize 10, is treated as
                                // the last page.
                                if (list.size() < 10) {
                                    isLoadMore = false;
                                    Log.d("wzz", "数据小于10");
                                }

                                adapter.setNewData(data);
                            } else {
                                Log.d("wzz", "数据为空");
                            }
                        }
                    } else {
                        // With isLoadMore false the body is ignored and the existing rows are
                        // simply resubmitted.
                        adapter.setNewData(data);
                    }


                } catch (Exception e) {
                    Log.d("wzz", "catch = " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {
                Log.d("wzz", "onFailure = " + reason.toString());
            }

            @Override
            public void onFinish() {
                Log.d("wzz", "onFinish = ");
            }
        });
    }

    /**
     * Builds the banner from each advertisement's picture URL, rotating every 3000 ms. A null or
     * empty list still starts the banner, with no images.
     */
    public void setBanner(ArrayList<AdvertisementModel> advertisements) {
        List<String> list = new ArrayList<>();
        if (advertisements != null && advertisements.size() > 0) {
            for (AdvertisementModel advertisement : advertisements) {
                list.add(advertisement.getPicUrl());
            }
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        banner.setDelayTime(3000);
        banner.updateBannerStyle(0);
        banner.start();
    }

    /**
     * Binds one anchor card. Rows come from the page's data field by position, which lines up with
     * the adapter only because each change to data goes through setNewData.
     */
    class MyAdapter extends BaseQuickAdapter<Anchors, BaseViewHolder> {
        MyAdapter(RecyclerView recyclerView, int layoutResId, List<Anchors> data) {
            super(recyclerView, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Anchors item, int position, boolean isScrolling) {
            final ImageView onlineStatusImg = (ImageView) holder.getView(R.id.img_online_status);
            final RelativeLayout onlineStatusImgLayout = (RelativeLayout) holder.getView(R.id.img_online_status_layout);
            TextView tvAge = (TextView) holder.getView(R.id.tv_age);
            ImageView img_index = (ImageView) holder.getView(R.id.online_status_iv);
            TextView stateText = (TextView) holder.getView(R.id.online_status_tv);
            holder.setText(R.id.tv_age, data.get(position).getAge());
            // Every card gets the female gender background, whatever the anchor.
            Drawable drawable = holder.getContext().getResources().getDrawable(R.mipmap.icon_gender_woman);
            tvAge.setBackground(drawable);
            final ImageView imgHot = (ImageView) holder.getView(R.id.iv_hot);
            final Anchors anchors = data.get(position);
            holder.setText(R.id.tv_qianming, data.get(position).getSignature());

            // 获取view
            View imageView = holder.getView(R.id.gImage);
            // Width of one of two columns after three 5dp gaps. For example, a 1080 px screen
            // where 5dp is 15 px gives (1080 - 45) / 2 = 517 px.
            int imageWidth = (AppRunData.getScreenWidth() - UIUtils.dip2px(5) * 3) / 2;
            // 设置宽高
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = imageWidth;
            // 高宽比 4:3
            params.height = imageWidth / 3 * 4;
            // 设置图片view宽高
            imageView.setLayoutParams(params);
            // The height is width / 3 * 4 with integer division first, so 517 becomes 172 * 4 =
            // 688 px. The rounded image is loaded at that same size.
            ImageLoadUtil.loadRoundImage(anchors.getUrl(),
                    (ImageView) holder.getView(R.id.gImage),
                    UIUtils.dp2px(10), imageWidth, params.height);

            holder.setText(R.id.name, anchors.getNick());
            // The hot badge shows only when recommend is exactly "1"; empty or any other value
            // hides it.
            if (!TextUtils.isEmpty(anchors.getRecommend())) {
                if ("1".equals(anchors.getRecommend())) {
                    imgHot.setVisibility(View.VISIBLE);
                } else {
                    imgHot.setVisibility(View.GONE);
                }
            } else {
                imgHot.setVisibility(View.GONE);
            }
            // Without jobStatus the card falls back to onlineStatus, where "1" shows online. Any
            // other value hides the status layout, and only non-"1" users get the busy label set.
            if (TextUtils.isEmpty(anchors.getJobStatus())) {
                if (anchors.getOnlineStatus().equals("1")) {
                    onlineStatusImgLayout.setVisibility(View.VISIBLE);
                    img_index.setImageLevel(1);
                    stateText.setText(getString(R.string.string_online));
                } else {
                    if ("1".equals(userType)) {
                        onlineStatusImgLayout.setVisibility(View.GONE);
                    } else {
                        img_index.setImageLevel(2);
                        stateText.setText(getString(R.string.string_busy));
                        onlineStatusImgLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // jobStatus is parsed as a number and bucketed: below 3 is offline, 3 up to but
                // not including 4 is busy, and 4 or more is online. For example, 3.5 shows busy.
                // Only the online bucket leaves the status layout visible.
                double statusValue = Double.parseDouble(anchors.getJobStatus());
                if (statusValue >= 3 && statusValue < 4) { // 在忙
                    img_index.setImageLevel(2);
                    stateText.setText(getString(R.string.string_busy));
                    onlineStatusImgLayout.setVisibility(View.GONE);
                } else if (statusValue < 3) { // 离线
                    if ("1".equals(userType)) {
                        img_index.setImageLevel(3);
                        stateText.setText(getString(R.string.string_offline));
                        onlineStatusImgLayout.setVisibility(View.GONE);
                    } else {
                        img_index.setImageLevel(3);
                        stateText.setText(getString(R.string.string_offline));
                        onlineStatusImgLayout.setVisibility(View.GONE);
                    }
                } else if (statusValue >= 4) { // 在线
                    img_index.setImageLevel(1);
                    stateText.setText(getString(R.string.string_online));
                    onlineStatusImgLayout.setVisibility(View.VISIBLE);
                }
            }

            // accountType "1" shows a video-call icon and every other value shows an online icon.
            // The tap handler below acts only for "1".
            if ("1".equals(userType)) {
                onlineStatusImg.setImageResource(R.mipmap.icon_index_call_video);
            } else {
                onlineStatusImg.setImageResource(R.mipmap.icon_online);
            }

            // Tapping anywhere on the card opens the anchor's host page by id.
            holder.getView(R.id.rl_item).setOnClickListener(v -> ActivityStartUtils.startHost(getActivity(), anchors.getId()));

            onlineStatusImg.setOnClickListener(v -> {
                if ("1".equals(userType)) {
                    // Relies on becomeVipListener being set in onAttach. The string is a
                    // call-source tag passed through unchanged.
                    becomeVipListener.callVideo(anchors.getId(), "qt005-1");
                }
            });
        }
    }


    /**
     * Banner image loader that passes each path, here a picture URL string, to Glide.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Redraws every card from the current data list, for callers outside this page.
     */
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for a fake-anchor flag and, on retCode "0" with a body, stores the flag.
     * When the flag is "true" it also stores this anchor's nick and avatar. It then starts a video
     * call to the anchor with a different source tag. Any other response does nothing.
     */
    private void getFakeAnchor(Anchors anchors) {
        Map<String, String> body = new HashMap<>();
        OKManager.getInstance().sendStringByPostMethod(getContext(), body, "/user/api/v1/1063", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if ("0".equals(result.optString("retCode"))) {
                    JSONObject resultBody = result.optJSONObject("body");
                    if (resultBody != null) {
                        String fake = resultBody.optString("fakeAnchor");
                        int freeCount = resultBody.optInt("freeCount");
                        // The flag is compared as a string, so a JSON boolean true also matches
                        // once optString converts it.
                        if ("true".equals(fake)) {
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
            public void onFailure(String reason) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
