/*
 * Shows a three-column grid of recommended users that the server returns page by page, with
 * pull-to-refresh and load-more. bindViews sets up the grid, the adapter and the refresh
 * listeners, and loads the country list. getData posts the page request and appends the returned
 * users to recommendData, which the adapter renders. pageIndex is shared between the listeners and
 * the response handler: refresh resets it to 0 so the next response replaces the list, and each
 * non-empty page advances it.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.sh.ylchat.model.UserInfo;
import com.sh.ylchat.ui.userinfo.activity.HostInfoActivity;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivity;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class RecommendUserPage extends BasePage {

    private SmartRefreshLayout mSRLayout;
    private RecyclerView lv;
    private RecommendItemAdapter recommendAdapter;
    private List<UserInfo> recommendData = new ArrayList<>();
    /**
     * Next page to request; it is advanced only when a page brings back at least one user.
     */
    private int pageIndex = 0;

    /**
     * Loaded once in bindViews; the adapter scans it to turn a user's country code into a flag
     * image.
     */
    private ArrayList<Country> allCountries = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_user_recommend, container, false);
    }

    @Override
    public void bindViews(View root) {
        mSRLayout = root.findViewById(R.id.refreshLayout);
        lv = root.findViewById(R.id.rv_anchor);
        // The countries must be loaded before the first page is drawn, because convert reads this
        // list for every cell.
        allCountries.addAll(Country.getAll(getContext(), null));
        lv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        setListener();
    }

    @Override
    protected void initData() {
        // getData relies on mSRLayout, lv and recommendAdapter, which are all set in bindViews.
        getData();
    }

    protected void setListener() {
        // The spacing decoration uses three columns to match the GridLayoutManager.
        lv.addItemDecoration(new SpaceItemDecoration(3, 15, true));
        // The adapter is built over recommendData and takes lv in its constructor, so lv must
        // already be found.
        recommendAdapter = new RecommendItemAdapter();
        lv.setAdapter(recommendAdapter);

        mSRLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
                // The 10000 ms delay is only a fallback that closes the indicator later; a
                // successful response closes it at once in onResponse.
                mSRLayout.finishLoadmore(10000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh re-enables load-more after an earlier short page disabled it, and
                // restarts paging from page 0.
                mSRLayout.resetNoMoreData();
                pageIndex = 0;
                ((SmartRefreshLayout.LayoutParams) lv.getLayoutParams()).bottomMargin = 0;//设置0才可以重新加载更多
                getData();
                mSRLayout.finishRefresh(10000);
            }
        });
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = null;
            // The profile screen is HostInfoActivity when the saved profile_page setting is
            // "new_page" or the tapped user is the signed-in user; otherwise it is
            // UserInfoActivity.
            if ("new_page".equals(UserSPManager.getVlaueByKey("profile_page")) || recommendData.get(position).getUserId().equals(UserSPManager.getVlaueByKey("userId"))) {
                intent = new Intent(getContext(), HostInfoActivity.class);
            } else {
                intent = new Intent(getContext(), UserInfoActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Both screens get the tapped user's id as the hostId extra.
            intent.putExtra("hostId", recommendData.get(position).getUserId());
            startActivity(intent);
        });
    }

    private void getData() {
        Map<String, String> map = new TreeMap<>();
        // All three values are strings because the request map is typed Map<String, String>.
        map.put("pageSize", "15");
        map.put("pageIndex", pageIndex + "");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/api/v1/1048", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // Both indicators are closed here whatever the result, because a response of
                // either kind ends the pending request.
                mSRLayout.finishRefresh();
                mSRLayout.finishLoadmore();
                try {
                    if (result.getString("retCode").equals("0")) {
                        // Page 0 comes from the first load or a refresh, so the old list is
                        // cleared and this page replaces it instead of being added after it.
                        if (pageIndex == 0) {
                            recommendData.clear();
                        }
                        Gson gson = new GsonBuilder().create();
                        Type listType = new TypeToken<List<UserInfo>>() {
                        }.getType();
                        // body arrives as a JSON string, so it is parsed a second time before
                        // userList is read and turned into UserInfo objects by Gson.
                        JSONObject obj = new JSONObject(result.getString("body"));
                        List<UserInfo> list = gson.fromJson(obj.getString("userList"), listType);
                        if (list != null && list.size() > 0) {
                            // Example: a page of 15 users moves pageIndex from 0 to 1 and keeps
                            // load-more open; an empty page leaves pageIndex unchanged.
                            pageIndex++;
                            recommendData.addAll(list);
                            // A page smaller than 9 ends paging even though 15 were asked for: a
                            // page of 12 keeps load-more open, a page of 8 shows no-more-data.
                            if (list.size() < 9) {
                                ((SmartRefreshLayout.LayoutParams) lv.getLayoutParams()).bottomMargin = UIUtils.dip2px(60);
                                mSRLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            ((SmartRefreshLayout.LayoutParams) lv.getLayoutParams()).bottomMargin = UIUtils.dip2px(60);
                            // An empty or null userList also ends paging, with the same 60dp
                            // bottom margin under the last row.
                            mSRLayout.finishLoadmoreWithNoMoreData();
                        }
                        // The grid redraws only when retCode is "0"; other codes leave the list as
                        // it was.
                        recommendAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse error leaves recommendData as it was before the failing step.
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

    @Override
    protected void onPageDestroy() {

    }

    public class RecommendItemAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

        /**
         * The adapter renders the page's recommendData list into cells using the
         * item_home_recommended_anchor layout.
         */
        RecommendItemAdapter() {
            super(lv, R.layout.item_home_recommended_anchor, recommendData);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfo item, int position, boolean isScrolling) {
            ImageView imgAnchor = helper.getView(R.id.img_anchor);
            View itemRootLayout = helper.getView(R.id.rl_item);
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) itemRootLayout.getLayoutParams();
            // Cell height equals one column width: for example a 1080 px screen at density 3 gives
            // (1080 - 15 * 4) / 3 = 340 px, and the avatar is loaded at that same square size.
            itemParams.height = (AppRunData.getScreenWidth() - UIUtils.dip2px(5) * 4) / 3;
            ImageLoadUtil.loadRoundImage(item.getAvatarUrl(), imgAnchor, 20,
                    (AppRunData.getScreenWidth() - UIUtils.dip2px(5) * 4) / 3,
                    (AppRunData.getScreenWidth() - UIUtils.dip2px(5) * 4) / 3);
            helper.setText(R.id.tv_name, item.getNick());
            helper.setVisible(R.id.img_user_tag, View.GONE);
            // The flag view starts hidden and is shown only if some country's locale equals the
            // user's code, so an unknown code leaves no flag.
            if (!TextUtils.isEmpty(item.getCountryCode())) {
                helper.setVisible(R.id.tv_city_name, View.GONE);
                for (int i = 0; i < allCountries.size(); i++) {
                    if (allCountries.get(i).locale.equals(item.getCountryCode())) {
                        helper.setImageResource(R.id.tv_city_name, allCountries.get(i).flag);
                        helper.setVisible(R.id.tv_city_name, View.VISIBLE);
                    }
                }
            } else {
                helper.setVisible(R.id.tv_city_name, View.GONE);
            }
            helper.setImageResource(R.id.img_user_tag, 0);
            // An onlineStatus of "1" shows the online icon; any other value shows the offline
            // icon.
            helper.setImageResource(R.id.img_online_status, item.getOnlineStatus().equals("1") ? R.mipmap.icon_status_online : R.mipmap.icon_status_offline);
        }

    }

}
