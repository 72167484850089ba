/*
 * Shows a user's transaction records in two tabs, expense (type -1) and income (type 1), loaded
 * page by page from a POST request with apiId 8009. getData sends the current tab's type and page
 * index. When a page arrives, it is added to that tab's own list, and rechargeList, which the
 * adapter reads, is pointed at the list of the tab on screen. onClick switches tabs: it fetches a
 * tab that has not loaded yet, or shows the list already held for it. Pull-to-refresh reloads the
 * visible tab from page 1, and load-more asks for its next page. Tapping a row opens
 * TransactionDetailsActivity with that row's record.
 */
package com.sh.ylchat.ui.minepage.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.AnchorTransactionModel;
import com.sh.ylchat.model.RechargeListModel;
import com.sh.ylchat.ui.minepage.activity.TransactionDetailsActivity;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Receives both its own clicks: row taps on the ListView through OnItemClickListener, and the two
 * tab headers through OnClickListener.
 */
public class AnchorTransactionsFragment extends BasePage implements AdapterView.OnItemClickListener, View.OnClickListener {



    /**
     * getData creates a new dialog on every call and stores it here. The callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private LoadingProgressDialog lp;
    private ListView message;
    /**
     * Reads rechargeList on every call, so changing what that field points to changes what the
     * list shows.
     */
    private MyAdapter adapter;

    /**
     * Empty-state panel shown in place of the ListView when the visible tab has no records.
     */
    private RelativeLayout rlNull;
    private ImageView nullIv;
    private TextView nullTv;

    private TextView mTvIncome;
    private TextView mTvOutCome;
    private View mViewOutCome;
    private View mViewIncome;
    private SmartRefreshLayout mSmRefresh;

    /**
     * Income records gathered from every income page loaded since the last page-1 response.
     */
    private List<RechargeListModel> rechargeIncome = new ArrayList<>();
    /**
     * Expense records gathered from every expense page loaded since the last page-1 response.
     */
    private List<RechargeListModel> rechargeOncome = new ArrayList<>();
    /**
     * Holds the same list as rechargeIncome or rechargeOncome, not a copy. Until a non-empty page
     * arrives for the visible tab, it stays this empty list.
     */
    private List<RechargeListModel> rechargeList = new ArrayList<>();
    // pageindex为页码 收入
    private int inPageIndex = 1;
    //支出
    private int outPageIndex = 1;
    // 收支类型-1支出， 1收入
    private int type = -1;
    /**
     * Stores the given list reference on the new instance as it is.
     */
    public static AnchorTransactionsFragment getInstance(List<AnchorTransactionModel> anchorTransactionModelList) {
        AnchorTransactionsFragment anchorTransactionsFragment = new AnchorTransactionsFragment();
        anchorTransactionsFragment.anchorTransactionModelList = anchorTransactionModelList;
        return anchorTransactionsFragment;
    }
    List<AnchorTransactionModel> anchorTransactionModelList = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
       // Passes attachToRoot false because the fragment's host adds the returned view itself.
       return inflater.inflate(R.layout.fragment_anchor_transactions, container, false);
    }

    @Override
    public void bindViews(View view) {

        // Looks up the views once so the response callbacks and onClick can update them later.
        mSmRefresh = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mTvIncome = (TextView) view.findViewById(R.id.tv_income);
        message = (ListView) view.findViewById(R.id.lv);
        mTvOutCome = (TextView) view.findViewById(R.id.tv_out_come);
        rlNull = (RelativeLayout) view.findViewById(R.id.nulldata);
        mViewOutCome = (View) view.findViewById(R.id.v_out_come);
        mViewIncome = (View) view.findViewById(R.id.v_income);
        nullIv = (ImageView) view.findViewById(R.id.nullIv);
        nullTv = (TextView) view.findViewById(R.id.nulltv);
        adapter = new MyAdapter();
        message.setAdapter(adapter);
        message.setOnItemClickListener(this);
        view.findViewById(R.id.ll_out_come).setOnClickListener(this);
        view.findViewById(R.id.ll_income).setOnClickListener(this);

        // One listener handles both gestures, and both end in getData for the tab selected by the
        // type field.
        mSmRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // 加载更多
                getData();
                // Ends the load-more animation after at most 10 seconds. The response and failure
                // callbacks end it sooner with finishLoadmore().
                mSmRefresh.finishLoadmore(10 * 1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 下拉刷新
                if (-1 == type) {
                    outPageIndex = 1;
                } else {
                    inPageIndex = 1;
                }
                // Turns load-more back on, since an earlier short page may have switched it off.
                mSmRefresh.resetNoMoreData();
                getData();
                mSmRefresh.finishLoadmore(10 * 1000);
            }
        });
    }

    @Override
    protected void initData() {

        // The type field starts at -1, so the first load fills the expense tab.
        getData();
    }






    /**
     * position indexes rechargeList, the same list the adapter draws from, so the record passed on
     * is the tapped row. putExtra needs the model to be Serializable or Parcelable.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(getActivity(), TransactionDetailsActivity.class);
        intent.putExtra("rechargeList", rechargeList.get(position));
        getActivity().startActivity(intent);
    }


    private void getData() {
        // A TreeMap keeps the keys in sorted order, so the map reaches sendStringByPostMethod in a
        // fixed order whatever order the put calls use.
        Map<String, String> sign = new TreeMap<String, String>();
        sign.put("apiId", "8009");
        sign.put("in_out_type", String.valueOf(type));
        if (-1 == type) {
            sign.put("pageIndex", String.valueOf(outPageIndex));
        } else {
            sign.put("pageIndex", String.valueOf(inPageIndex));
        }
        // 加载数据 提示
        final int reqType = type;
        lp = LoadingProgressDialog.show(getActivity(), getString(R.string.loading3), true);
        ((BaseActivity) getActivity()).manager.sendStringByPostMethod(getActivity(), sign, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {

                // Skips the dismiss when the activity is finishing.
                if (lp != null && !getActivity().isFinishing()) {
                    lp.dismiss();
                }
                mSmRefresh.finishRefresh();
                mSmRefresh.finishLoadmore();
                Gson gson = new GsonBuilder().create();
                // This local type hides the int field of the same name. That is why the tab checks
                // below write AnchorTransactionsFragment.this.type.
                Type type = new TypeToken<List<RechargeListModel>>() {}.getType();
                try {
                    // The result member holds JSON as a string, so it is parsed a second time to
                    // reach retCode.
                    JSONObject postObj = new JSONObject(response.getString("result"));
                    int retCode = postObj.getInt("retCode");
                    if (retCode == 0) {
                        // 成功
                        if (-1 == reqType) {
                            // A page index of 1 at response time means a first load or a refresh,
                            // so the old records are dropped before the new ones are added.
                            // Example: a refresh on the expense tab sets outPageIndex to 1. The
                            // response clears rechargeOncome, sets the index to 2 and adds page 1,
                            // so the next load-more asks for page 2.
                            if (outPageIndex == 1) {
                                rechargeOncome.clear();
                            }
                            outPageIndex ++;
                        } else {
                            if (inPageIndex == 1) {
                                rechargeIncome.clear();
                            }
                            inPageIndex ++;
                        }

                        // The records are read from items on the outer response object, not from
                        // result.
                        List<RechargeListModel> rechargeList1 = gson.fromJson(response.getString("items"), type);
                        if (null != rechargeList1 && rechargeList1.size() > 0) {
                            if (-1 == reqType) {
                                AnchorTransactionsFragment.this.rechargeOncome.addAll(rechargeList1);
                                // The displayed list is repointed only if the user is still on the
                                // tab that made the request. Otherwise the new rows wait in their
                                // own list until onClick shows that tab.
                                if (reqType == AnchorTransactionsFragment.this.type) {
                                    rechargeList = rechargeOncome;
                                }
                            } else {
                                AnchorTransactionsFragment.this.rechargeIncome.addAll(rechargeList1);
                                if (reqType == AnchorTransactionsFragment.this.type) {
                                    rechargeList = rechargeIncome;
                                }
                            }

                            // 如果小于100条，则刷新没有更多
                            if (rechargeList1.size() < 100) {
                                mSmRefresh.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            mSmRefresh.finishLoadmoreWithNoMoreData();
                        }

                        // 判断是否展示空数据页面
                        if ( (-1 == AnchorTransactionsFragment.this.type && rechargeOncome.size() == 0)|| (1 == AnchorTransactionsFragment.this.type && rechargeIncome.size() == 0)) {
                            message.setVisibility(View.GONE);
                            rlNull.setVisibility(View.VISIBLE);
                            nullIv.setImageResource(-1 == AnchorTransactionsFragment.this.type ? R.mipmap.pic_zwzc : R.mipmap.pic_zwsr);
                            if (-1 == AnchorTransactionsFragment.this.type) {
                                nullTv.setText(getString(R.string.string_check_out_null));
                            } else {
                                nullTv.setText(getString(R.string.string_check_in_out));
                            }

                        } else {
                            rlNull.setVisibility(View.GONE);
                            message.setVisibility(View.VISIBLE);
                        }
                        // Called on every successful response, so the list redraws even when only
                        // the hidden tab's data changed.
                        adapter.notifyDataSetChanged();
                    }

                    else {
                        // On a nonzero retCode, retMsg is read from the same result string and
                        // shown as a toast, and the lists are left as they were.
                        JSONObject result = new JSONObject(response.getString("result"));
                        String retMsg = result.getString("retMsg");
                        ToastUtils.show(getActivity(), retMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !getActivity().isFinishing()) {
                    lp.dismiss();
                }
                mSmRefresh.finishRefresh();
                mSmRefresh.finishLoadmore();
                ToastUtils.show(getActivity(), msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Sets the type field first, so getData and the checks below use the newly chosen tab. It also
     * highlights the chosen header and its underline.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_out_come:
                type = -1;
                mTvOutCome.setTextColor(AnchorTransactionsFragment.this.getResources().getColor(R.color.common_red));
                mTvIncome.setTextColor(AnchorTransactionsFragment.this.getResources().getColor(R.color.gray_script));
                mViewOutCome.setVisibility(View.VISIBLE);
                mViewIncome.setVisibility(View.INVISIBLE);
                // An expense page index still at 1 means that tab has had no successful load since
                // start or since its last refresh, so it is fetched instead of shown from memory.
                if (outPageIndex == 1) {
                    // The other tab may have turned load-more off.
                    mSmRefresh.resetNoMoreData();
                    getData();
                } else {
                    // Shows the expense records already loaded, with no request.
                    rechargeList = rechargeOncome;
                    // 判断是否展示空数据页面
                    if ( rechargeList.size() == 0) {
                        message.setVisibility(View.GONE);
                        rlNull.setVisibility(View.VISIBLE);
                        nullIv.setImageResource(R.mipmap.pic_zwzc);
                        nullTv.setText(getString(R.string.string_check_out_null));
                    } else {
                        rlNull.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        // Rebuilds the load-more state from the number of records held. With 100
                        // or more it turns load-more back on; with fewer it turns it off, which
                        // matches getData's rule for a single page.
                        if(rechargeList.size() >= 100) {
                            mSmRefresh.resetNoMoreData();
                        } else {
                            mSmRefresh.finishLoadmoreWithNoMoreData();
                        }


                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_income:
                type = 1;
                mTvIncome.setTextColor(AnchorTransactionsFragment.this.getResources().getColor(R.color.common_red));
                mTvOutCome.setTextColor(AnchorTransactionsFragment.this.getResources().getColor(R.color.gray_script));
                mViewIncome.setVisibility(View.VISIBLE);
                mViewOutCome.setVisibility(View.INVISIBLE);
                // Same as the expense branch, using inPageIndex and rechargeIncome.
                if (inPageIndex == 1) {
                    // The other tab may have turned load-more off.
                    mSmRefresh.resetNoMoreData();
                    getData();
                } else {
                    rechargeList = rechargeIncome;
                    // 判断是否展示空数据页面
                    if ( rechargeList.size() == 0) {
                        message.setVisibility(View.GONE);
                        rlNull.setVisibility(View.VISIBLE);
                            nullIv.setImageResource(R.mipmap.pic_zwsr);
                            nullTv.setText(getString(R.string.string_check_in_out));
                    } else {
                        rlNull.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        // Same rule on the number of records held as in the expense branch.
                        if(rechargeList.size() >= 100) {
                            mSmRefresh.resetNoMoreData();
                        } else {
                            mSmRefresh.finishLoadmoreWithNoMoreData();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Each row is drawn straight from rechargeList by position, so the adapter has no list of its
     * own to keep in step.
     */
    private class MyAdapter extends BaseAdapter {
        public int getCount() {
            return rechargeList.size();
        }

        public Object getItem(int pos) {
            return null;
        }

        public long getItemId(int pos) {
            return 0;
        }

        /**
         * Reuses recycled rows through the Holder in the tag, so findViewById runs only when a row
         * is first inflated.
         */
        public View getView(int pos, View v, ViewGroup p) {
            Holder holder = null;
            if (null == v) {
                holder = new Holder();
                v = View.inflate(getActivity(), R.layout.message_layout, null);
                holder.userName = (TextView) v.findViewById(R.id.tv_message_item);
                holder.userPhoto = (ImageView) v.findViewById(R.id.iv_message_item);
                holder.talkContent = (TextView) v.findViewById(R.id.tv_messageContent_item);
                holder.talkTime = (TextView) v.findViewById(R.id.tv_message_time);
                holder.tvPoint = (TextView) v.findViewById(R.id.iv_point);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }

            // The trans_type code picks the row's label and icon, and any code not listed gets a
            // blank label and no icon. Some codes share a label: 19 uses 18's label, 28 uses 12's
            // and 29 uses 13's. getTrans_type must not be null, or equals throws.
            if (rechargeList.get(pos).getTrans_type().equals("1")) { // 充值
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang1));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(pos).getTrans_type().equals("2")) {  // 赠送礼物
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang2));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_lw);
            } else if (rechargeList.get(pos).getTrans_type().equals("3")) {  // 赠送礼物退回
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang3));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_lw);
            } else if (rechargeList.get(pos).getTrans_type().equals("4")) {  // 系统赠送
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang4));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(pos).getTrans_type().equals("5")) { // 解锁
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang5));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_video);
            } else if (rechargeList.get(pos).getTrans_type().equals("6")) { // 付费双向联系
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang6));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_chat);
            } else if (rechargeList.get(pos).getTrans_type().equals("7")) { // 私密反向金币
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang7));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_fxjb);
            } else if (rechargeList.get(pos).getTrans_type().equals("8")) { // 赠送视频
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang8));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_video);
            } else if (rechargeList.get(pos).getTrans_type().equals("9")) { // 系统回收
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang9));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_lw);
            } else if (rechargeList.get(pos).getTrans_type().equals("10")) { // 用户自充
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang10));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(pos).getTrans_type().equals("11")) {  // 主播语音通话
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang11));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_voice);
            } else if (rechargeList.get(pos).getTrans_type().equals("12")) {  // 主播视频通话
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang12));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_video);
            } else if (rechargeList.get(pos).getTrans_type().equals("13")) {  // 主播查看私密照片
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang13));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_photo);
            } else if (rechargeList.get(pos).getTrans_type().equals("14")) {  // 用户充值会员
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang14));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(pos).getTrans_type().equals("15")) {  //  用户看男用户发起语音通话
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang15));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_voice_call);
            } else if (rechargeList.get(pos).getTrans_type().equals("0")) {
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang0));
                holder.userPhoto.setImageResource(R.mipmap.vip_grade_wg_h);
            } else if (rechargeList.get(pos).getTrans_type().equals("16")) {  //  用户看男用户发起视频聊天
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang16));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(pos).getTrans_type().equals("17")) {  //  隐藏付费视频金币
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang17));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_video);
            } else if (rechargeList.get(pos).getTrans_type().equals("18")) {  //  主播查看付费查看收藏
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang18));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_hd);
            } else if (rechargeList.get(pos).getTrans_type().equals("19")) {  //  主播查看付费通话记录
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang18));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_hd);
            } else if (rechargeList.get(pos).getTrans_type().equals("22")) {  //  奖励话费
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang22));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_phone);
            } else if (rechargeList.get(pos).getTrans_type().equals("23")) {  //  主播视频转换
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang23));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_video);
            } else if (rechargeList.get(pos).getTrans_type().equals("25")) {  // 支付宝自充
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang25));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(pos).getTrans_type().equals("28")) { // 视频通话包时
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang12));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_video);
            } else if (rechargeList.get(pos).getTrans_type().equals("29")) { // 查看照片
                holder.userName.setText(AnchorTransactionsFragment.this.getString(R.string.string_rechang13));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_photo);
            } else {
                holder.userName.setText("");
                holder.userPhoto.setImageDrawable(null);
            }

            // The row layout has a point marker, and it is hidden for every row here.
            holder.tvPoint.setVisibility(View.GONE);

            // createdAt is sliced by position into groups of 4, 2 and 2 digits joined with dashes,
            // then two spaces, then 2, 2 and the rest joined with colons. A 14-digit value shows
            // as date then time, and a value shorter than 12 characters throws
            // StringIndexOutOfBoundsException.
            StringBuffer timeString = new StringBuffer();
            timeString.append(rechargeList.get(pos).getCreatedAt().substring(0, 4));
            timeString.append("-");
            timeString.append(rechargeList.get(pos).getCreatedAt().substring(4, 6));
            timeString.append("-");
            timeString.append(rechargeList.get(pos).getCreatedAt().substring(6, 8));
            timeString.append("  ");
            timeString.append(rechargeList.get(pos).getCreatedAt().substring(8, 10));
            timeString.append(":");
            timeString.append(rechargeList.get(pos).getCreatedAt().substring(10, 12));
            timeString.append(":");
            timeString.append(rechargeList.get(pos).getCreatedAt().substring(12));
            holder.talkContent.setText(timeString);

            StringBuffer buffer = new StringBuffer();
            // The stored amount is divided by 100 before display and printed with Double's own
            // formatting, so "1250" shows as 12.5 and "100" as 1.0. A null or non-numeric value
            // throws.
            Double amount = Double.parseDouble(rechargeList.get(pos).getGold__number());
            buffer.append(amount / 100);
            buffer.append(AnchorTransactionsFragment.this.getString(R.string.string_unit));

            holder.talkTime.setText(buffer);

            return v;
        }


    }


    /**
     * Holds one row's child views so a recycled row need not look them up again.
     */
    private class Holder {
        TextView userName;
        ImageView userPhoto;
        TextView talkContent;
        TextView talkTime;
        TextView tvPoint;
    }

    @Override
    protected void onPageDestroy() {

    }
}
