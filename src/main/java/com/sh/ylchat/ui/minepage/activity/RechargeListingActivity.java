/*
 * Shows paged spending (type -1) and income (type 1) records in two tabs, with pull-to-refresh and
 * load-more. getData posts the current tab and its page counter. Its callback files the results
 * into that tab's own list and counter. rechargeList, which MyAdapter reads, is pointed at the
 * list of whichever tab is showing. A tab click in onClick either reuses that tab's cached list or
 * fetches its first page when its counter is still 1. The adapter turns each record's trans_type,
 * createdAt and gold amount into a row, and tapping a row opens its details.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.sh.ylchat.model.RechargeListModel;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 消息、收支记录
 */

public class RechargeListingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //    收益
    private TextView mTvIncome;
    //    支出
    private TextView mTvOutCome;
    //  支出下面图标显示
    private View mViewOutCome;
    //    收益下面图标显示
    private View mViewIncome;
    //    查询为空的时候显示
    private RelativeLayout rlNull;
    /**
     * nullIv and nullTv fill the empty view with a tab-specific image and message; both getData's
     * callback and onClick set them.
     */
    private ImageView nullIv;
    private TextView nullTv;
    //    刷新
    private SmartRefreshLayout mSmRefresh;

    /**
     * The ListView that shows rechargeList through adapter; it is hidden while the empty view
     * rlNull is visible, and the two are always toggled together.
     */
    private ListView message;

    private MyAdapter adapter;
    /**
     * Loading dialog shown by getData and dismissed by its success and failure callbacks.
     */
    private LoadingProgressDialog lp;

    //   收益列表
    private List<RechargeListModel> rechargeIncome = new ArrayList<>();
    //    支出列表
    private List<RechargeListModel> rechargeOncome = new ArrayList<>();
    /**
     * The list the adapter reads. It is an alias, not a copy: getData and onClick point it at
     * rechargeIncome or rechargeOncome, so records appended to the current tab's list appear after
     * notifyDataSetChanged. It starts as an empty list, so getCount returns 0 before the first
     * response.
     */
    private List<RechargeListModel> rechargeList = new ArrayList<>();
    //    收益刷新的页数
    private int inPageIndex = 1;
    //    支出刷新的页数
    private int outPageIndex = 1;

    //    -1为支出
//    type 选择的type的值
    private int type = -1;

    @Override
    protected void onCreate(Bundle arge0) {
        setContentView(R.layout.activity_recharge_listing);
        super.onCreate(arge0);

    }

    @Override
    protected void initData() {
        setSystemBarColor(true, R.color.login_bar_color);
        // The adapter is built here because initView hands it to the ListView and every successful
        // response notifies it.
        adapter = new MyAdapter();
    }

    @Override
    protected void initView() {
        mSmRefresh = findViewById(R.id.refreshLayout);
        mTvIncome = findViewById(R.id.tv_income);
        message = findViewById(R.id.lv);
        mTvOutCome = (TextView) findViewById(R.id.tv_out_come);
        rlNull = (RelativeLayout) findViewById(R.id.nulldata);
        mViewOutCome = findViewById(R.id.v_out_come);
        mViewIncome = findViewById(R.id.v_income);
        nullIv = (ImageView) findViewById(R.id.nullIv);
        nullTv = (TextView) findViewById(R.id.nulltv);
        message.setAdapter(adapter);

        TextView tvTitle = findViewById(R.id.title_text);
        tvTitle.setText(getString(R.string.string_recharge_right));
    }

    @Override
    protected void setListener() {
        message.setOnItemClickListener(this);
        findViewById(R.id.ll_out_come).setOnClickListener(this);
        findViewById(R.id.ll_income).setOnClickListener(this);
        findViewById(R.id.toBack).setOnClickListener(this);
        // Both gestures go through getData, which reads the current tab's page counter: load-more
        // asks for the next page, while refresh first resets the counter to 1 so the response
        // replaces the list instead of extending it.
        mSmRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getData();
                // Ends the load-more animation after 10000 ms at the latest; getData's callbacks
                // end it sooner when a response or failure arrives.
                mSmRefresh.finishLoadmore(10000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only the visible tab is reset; the other tab keeps its cached list and counter.
                if (-1 == type) {
                    outPageIndex = 1;
                } else {
                    inPageIndex = 1;
                }
                // Clears a no-more-data state left by an earlier short page, so load-more works
                // again after a refresh.
                mSmRefresh.resetNoMoreData();
                getData();
                mSmRefresh.finishLoadmore(10000);
            }
        });

    }


    @Override
    protected void bindData() {
        // Loads the first page of the tab selected by type, which starts at -1 (spending).
        getData();
    }


    private void getData() {
        // TreeMap keeps the request parameters sorted by key; in_out_type carries type (-1 or 1)
        // and pageIndex the current tab's 1-based counter.
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8009");
        map.put("in_out_type", String.valueOf(type));
        if (-1 == type) {
            map.put("pageIndex", String.valueOf(outPageIndex));
        } else {
            map.put("pageIndex", String.valueOf(inPageIndex));
        }
        // Captured so the response is filed under the tab that asked for it, even if the user
        // switches tabs before it arrives.
        final int reqType = type;
        lp = LoadingProgressDialog.show(this, getString(R.string.loading3), true);
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (lp != null) {
                    if (!isFinishing()) {
                        lp.dismiss();//关闭加载框
                    }

                }
                // Both indicators are closed whichever gesture started the request.
                mSmRefresh.finishRefresh();
                mSmRefresh.finishLoadmore();
                Gson gson = new GsonBuilder().create();
                Type list = new TypeToken<List<RechargeListModel>>() {
                }.getType();
                try {
                    // The status sits in a JSON string under result, while the records sit under
                    // items at the top level; retCode 0 means success, and any other code shows
                    // retMsg as a toast without touching the list.
                    JSONObject jo = new JSONObject(jsonObject.getString("result"));
                    if (jo.getInt("retCode") == 0) {
                        if (-1 == reqType) {
                            // Page 1 replaces the tab's list, later pages append. The counter
                            // advances on every successful response, even an empty one, so a
                            // counter above 1 means the tab has a cached result; onClick relies on
                            // this to skip a request.
                            if (outPageIndex == 1) {
                                rechargeOncome.clear();
                            }
                            outPageIndex++;
                        } else {
                            if (inPageIndex == 1) {
                                rechargeIncome.clear();
                            }
                            inPageIndex++;
                        }
                        List<RechargeListModel> rt = null;
                        rt = gson.fromJson(jsonObject.getString("items"), list);

                        if (null != rt && rt.size() > 0) {
                            if (-1 == reqType) {
                                rechargeOncome.addAll(rt);

                                // The shown list changes only if the user is still on the
                                // requesting tab; otherwise the records wait in that tab's list
                                // until onClick switches to it.
                                if (reqType == type) {
                                    rechargeList = rechargeOncome;
                                }
                            } else {
                                rechargeIncome.addAll(rt);
                                if (reqType == type) {
                                    rechargeList = rechargeIncome;
                                }

                            }
                            // A page shorter than 100 is taken as the last: 100 records keep
                            // load-more on, 37 turn it off. An empty or null page turns it off as
                            // well.
                            if (rt.size() < 100) {
                                mSmRefresh.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            mSmRefresh.finishLoadmoreWithNoMoreData();
                        }
                        // The empty view follows the tab showing now, not reqType, so it matches
                        // what the user sees.
                        if ((-1 == type && rechargeOncome.size() == 0) || (1 == type && rechargeIncome.size() == 0)) {
                            message.setVisibility(View.GONE);
                            rlNull.setVisibility(View.VISIBLE);
                            nullIv.setImageResource(-1 == type ? R.mipmap.pic_zwzc : R.mipmap.pic_zwsr);
                            if (-1 == type) {
                                nullTv.setText(getString(R.string.string_check_out_null));

                            } else {
                                nullTv.setText(getString(R.string.string_check_in_out));

                            }
                        } else {
                            rlNull.setVisibility(View.GONE);
                            message.setVisibility(View.VISIBLE);
                        }
                        // Redraws from rechargeList, which points at the current tab's list
                        // whether or not this response belonged to it.
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(RechargeListingActivity.this, new JSONObject(jsonObject.getString("result")).getString("retMsg"));

                    }
                } catch (Exception e) {
                    // A JSON or Gson error lands here and is only printed, so the list and views
                    // stay as they were; the dialog and indicators were already closed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Page counters are left unchanged, so the next refresh or load-more asks for the
                // same page again.
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                mSmRefresh.finishRefresh();
                mSmRefresh.finishLoadmore();
                ToastUtils.show(RechargeListingActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads rechargeList on every call, so reassigning that field and then calling
     * notifyDataSetChanged switches what the list shows.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rechargeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a row only when the ListView has none to recycle; the Holder stored as the
            // tag saves repeated findViewById calls on reused rows.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(RechargeListingActivity.this, R.layout.message_layout, null);
                holder.userName = (TextView) convertView.findViewById(R.id.tv_message_item);
                holder.userPhoto = (ImageView) convertView.findViewById(R.id.iv_message_item);
                holder.talkContent = (TextView) convertView.findViewById(R.id.tv_messageContent_item);
                holder.talkTime = (TextView) convertView.findViewById(R.id.tv_message_time);
                holder.tvPoint = (TextView) convertView.findViewById(R.id.iv_point);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Maps trans_type to a title and icon. Codes 28 and 29 reuse the text and icon of 12
            // and 13, and 18 and 19 share one label. A code not listed here clears the title and
            // icon, so a recycled row does not keep what it showed before.
            if (rechargeList.get(position).getTrans_type().equals("1")) {
                holder.userName.setText(getString(R.string.string_rechang1));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);

            } else if (rechargeList.get(position).getTrans_type().equals("2")) {
                holder.userName.setText(getString(R.string.string_rechang2));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_lw);

            } else if (rechargeList.get(position).getTrans_type().equals("3")) {
                holder.userName.setText(getString(R.string.string_rechang3));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_lw);

            } else if (rechargeList.get(position).getTrans_type().equals("4")) {
                holder.userName.setText(getString(R.string.string_rechang4));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);

            } else if (rechargeList.get(position).getTrans_type().equals("5")) {
                holder.userName.setText(getString(R.string.string_rechang5));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_video);
            } else if (rechargeList.get(position).getTrans_type().equals("6")) {
                holder.userName.setText(getString(R.string.string_rechang6));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_chat);
            } else if (rechargeList.get(position).getTrans_type().equals("7")) {
                holder.userName.setText(getString(R.string.string_rechang7));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_fxjb);
            } else if (rechargeList.get(position).getTrans_type().equals("8")) {
                holder.userName.setText(getString(R.string.string_rechang8));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_video);
            } else if (rechargeList.get(position).getTrans_type().equals("9")) {
                holder.userName.setText(getString(R.string.string_rechang9));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_lw);
            } else if (rechargeList.get(position).getTrans_type().equals("10")) {
                holder.userName.setText(getString(R.string.string_rechang10));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(position).getTrans_type().equals("11")) {
                holder.userName.setText(getString(R.string.string_rechang11));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_voice);
            } else if (rechargeList.get(position).getTrans_type().equals("12")) {
                holder.userName.setText(getString(R.string.string_rechang12));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_video);
            } else if (rechargeList.get(position).getTrans_type().equals("13")) {
                holder.userName.setText(getString(R.string.string_rechang13));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_photo);
            } else if (rechargeList.get(position).getTrans_type().equals("14")) {
                holder.userName.setText(getString(R.string.string_rechang14));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(position).getTrans_type().equals("15")) {
                holder.userName.setText(getString(R.string.string_rechang15));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_voice_call);
            } else if (rechargeList.get(position).getTrans_type().equals("0")) {
                holder.userName.setText(getString(R.string.string_rechang0));
                holder.userPhoto.setImageResource(R.mipmap.vip_grade_wg_h);
            } else if (rechargeList.get(position).getTrans_type().equals("16")) {
                holder.userName.setText(getString(R.string.string_rechang16));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(position).getTrans_type().equals("17")) {
                holder.userName.setText(getString(R.string.string_rechang17));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_video);
            } else if (rechargeList.get(position).getTrans_type().equals("18") || rechargeList.get(position).getTrans_type().equals("19")) {
                holder.userName.setText(getString(R.string.string_rechang18));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_hd);
            } else if (rechargeList.get(position).getTrans_type().equals("22")) {
                holder.userName.setText(getString(R.string.string_rechang22));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_phone);
            } else if (rechargeList.get(position).getTrans_type().equals("23")) {
                holder.userName.setText(getString(R.string.string_rechang23));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_video);
            } else if (rechargeList.get(position).getTrans_type().equals("25")) {
                holder.userName.setText(getString(R.string.string_rechang25));
                holder.userPhoto.setImageResource(R.mipmap.icon_zd_cz);
            } else if (rechargeList.get(position).getTrans_type().equals("28")) {
                holder.userName.setText(getString(R.string.string_rechang12));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_video);
            } else if (rechargeList.get(position).getTrans_type().equals("29")) {
                holder.userName.setText(getString(R.string.string_rechang13));
                holder.userPhoto.setImageResource(R.mipmap.icon_zb_photo);
            } else {
                holder.userName.setText("");
                holder.userPhoto.setImageDrawable(null);
            }
            // The dot view is hidden on every row.
            holder.tvPoint.setVisibility(View.GONE);
            StringBuffer sb = new StringBuffer();
            // createdAt is cut by position into year, month, day, hour, minute and the rest:
            // 12345678901234 becomes 1234-56-78  90:12:34. A value shorter than 12 characters
            // throws StringIndexOutOfBoundsException.
            StringBuffer time = sb.append(rechargeList.get(position).getCreatedAt().substring(0, 4)).append("-").append(rechargeList.get(position).getCreatedAt().substring(4, 6))
                    .append("-").append(rechargeList.get(position).getCreatedAt().substring(6, 8)).append("  ").append(rechargeList.get(position).getCreatedAt().substring(8, 10))
                    .append(":").append(rechargeList.get(position).getCreatedAt().substring(10, 12)).append(":").append(rechargeList.get(position).getCreatedAt().substring(12));
            holder.talkContent.setText(time);

            StringBuffer gold = new StringBuffer();
            // gold__number is divided by 100 before display, so 1250 shows as 12.5 followed by the
            // unit string; a non-numeric value throws NumberFormatException.
            double setGold = Double.parseDouble(rechargeList.get(position).getGold__number()) / 100;
            gold.append(setGold).append(getString(R.string.string_unit));
            holder.talkTime.setText(gold);

            return convertView;
        }
    }

    /**
     * Holds one row's views; getView fills the name, icon, time and amount, and keeps tvPoint
     * hidden.
     */
    private class Holder {
        ImageView userPhoto;
        TextView userName;
        TextView talkContent;
        TextView tvPoint;
        TextView talkTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_income:
                type = 1;
                mTvIncome.setTextColor(getResources().getColor(R.color.common_red));
                mTvOutCome.setTextColor(getResources().getColor(R.color.gray_script));
                mViewIncome.setVisibility(View.VISIBLE);
                mViewOutCome.setVisibility(View.INVISIBLE);
                // A counter of 1 means no page of this tab has loaded yet, so its first page is
                // fetched; otherwise the cached list is shown without a request.
                if (inPageIndex == 1) {
                    // The other tab may have turned load-more off.
                    mSmRefresh.resetNoMoreData();
                    getData();
                } else {
                    rechargeList = rechargeIncome;
                    if (rechargeList.size() == 0) {
                        message.setVisibility(View.GONE);
                        rlNull.setVisibility(View.VISIBLE);
                        nullIv.setImageResource(R.mipmap.pic_zwsr);
                        nullTv.setText(getString(R.string.string_check_in_out));


                    } else {
                        rlNull.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        // With no request made, the load-more state is inferred from the cached
                        // size: at least 100 records means more pages may exist, while fewer than
                        // 100 means the first page was already short.
                        if (rechargeList.size() >= 100) {
                            mSmRefresh.resetNoMoreData();
                        } else {
                            mSmRefresh.finishLoadmoreWithNoMoreData();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_out_come:
                type = -1;

                mTvOutCome.setTextColor(getResources().getColor(R.color.common_red));
                mTvIncome.setTextColor(getResources().getColor(R.color.gray_script));
                mViewOutCome.setVisibility(View.VISIBLE);
                mViewIncome.setVisibility(View.INVISIBLE);
                // Same flow as the income tab, using the spending list, counter, image and
                // message.
                if (outPageIndex == 1) {
                    // The other tab may have turned load-more off.
                    mSmRefresh.resetNoMoreData();
                    getData();
                } else {
                    rechargeList = rechargeOncome;
                    if (rechargeList.size() == 0) {
                        message.setVisibility(View.GONE);
                        rlNull.setVisibility(View.VISIBLE);
                        nullIv.setImageResource(R.mipmap.pic_zwzc);
                        nullTv.setText(getString(R.string.string_check_out_null));
                    } else {
                        rlNull.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        if (rechargeList.size() >= 100) {
                            mSmRefresh.resetNoMoreData();
                        } else {
                            mSmRefresh.finishLoadmoreWithNoMoreData();
                        }

                    }
                    adapter.notifyDataSetChanged();

                }
                break;
            case R.id.toBack:
                closeActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked record travels in the extra named rechargeList; putExtra accepts it only
        // because RechargeListModel is Serializable or Parcelable.
        Intent intent = new Intent(this, TransactionDetailsActivity.class);
        intent.putExtra("rechargeList", rechargeList.get(position));
        intentTo(intent);
    }
}
