/*
 * Shows a paged list of call log entries fetched from the server, with pull-to-refresh, load-more
 * and an empty-state view. bindViews wires the refresh callbacks and row clicks, and initData
 * attaches the adapter. callLogData posts a request for the current pageIndex, then merges the
 * parsed page into callLogModels and notifies the adapter. pageIndex and callLogModels are shared
 * by the refresh callbacks, the response handler, the click listener and the adapter. The handler
 * calls notifyDataSetChanged on myAdapter, so initData must have run before any response arrives,
 * and setViewVisible starts the first load only while the list is empty.
 */
package com.sh.ylchat.ui.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.CallLogModel;
import com.sh.ylchat.ui.userinfo.activity.HostInfoActivity;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivity;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class VideoRecordFragment extends BasePage {
    private CallMessageAdapter myAdapter;
    /**
     * Backing list for the adapter and the click listener; it is replaced only when a page-1
     * response carries items and is appended to otherwise.
     */
    private List<CallLogModel> callLogModels = new ArrayList<>();

    private SmartRefreshLayout refreshLayoutVideo;
    private ListView callMessage;
    /**
     * 1-based page number for the next request. Refresh resets it to 1, and it is incremented only
     * after a non-empty page has been added, so an empty or failed response leaves it unchanged
     * and the next load-more asks for the same page again.
     */
    private int pageIndex = 1;

    // 无数据
    private LinearLayout sv_null;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_record, container, false);
    }

    @Override
    public void bindViews(View view) {
        sv_null = view.findViewById(R.id.sv_null);
        refreshLayoutVideo = view.findViewById(R.id.refreshLayout_video);
        callMessage = view.findViewById(R.id.call_Message);

        refreshLayoutVideo.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                callLogData();
                // The delayed finish is a ten-second fallback; on a response the handler calls
                // finishLoadmore() itself, and onFailure does nothing, so on failure only this
                // delay ends the spinner.
                refreshLayout.finishLoadmore(10 * 1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting pageIndex and the no-more-data flag before the request makes the
                // response handler treat the result as page 1, clearing the list instead of
                // appending, and lets load-more work again after an earlier last page.
                pageIndex = 1;
                refreshLayout.resetNoMoreData();
                callLogData();
                refreshLayout.finishRefresh(10 * 1000);
            }
        });

        // The position i indexes callLogModels directly. Entries whose anchor id equals
        // Constant.KE_FU_ID are not clickable. Others open HostInfoActivity when the stored
        // "profile_page" value is "new_page" or the anchor id is the current user's own id, and
        // UserInfoActivity otherwise, passing the anchor id as "hostId".
        callMessage.setOnItemClickListener((view1, view2, i, l) -> {
            if (Constant.KE_FU_ID.equals(callLogModels.get(i).getAnchorId())) {
                return;
            }
            Intent intent;
            if ("new_page".equals(UserSPManager.getVlaueByKey("profile_page")) || callLogModels.get(i).getAnchorId().equals(UserSPManager.getVlaueByKey("userId"))) {
                intent = new Intent(getContext(), HostInfoActivity.class);
            } else {
                intent = new Intent(getContext(), UserInfoActivity.class);
            }
            intent.putExtra("hostId", callLogModels.get(i).getAnchorId());
            intent.putExtra("from", "chatToVideo");
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        myAdapter = new CallMessageAdapter();
        callMessage.setAdapter(myAdapter);
    }

    private void callLogData() {
        // A TreeMap keeps the parameters sorted by key when they are handed to OKManager.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("apiId", 18135 + "");
        map.put("pageIndex", pageIndex + "");

        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                // Both spinners are stopped before any parsing, so they end even if the JSON below
                // fails to parse.
                refreshLayoutVideo.finishRefresh();
                refreshLayoutVideo.finishLoadmore();
                Gson gson = new GsonBuilder().create();
                Type type = new TypeToken<List<CallLogModel>>() {
                }.getType();
                try {
                    // The "result" field holds a JSON string that is parsed a second time; retCode
                    // 0 is success and anything else shows retMsg as a toast. Any exception is
                    // only printed, leaving the list and page index as they were.
                    if (new JSONObject(json.getString("result")).getInt("retCode") == 0) {
                        List<CallLogModel> callLogModelList = gson.fromJson(json.getString("items"), type);
                        if (callLogModelList != null && callLogModelList.size() > 0) {
                            // Clearing happens only when the new page has items, so a refresh that
                            // returns nothing keeps the old rows on screen.
                            if (pageIndex == 1) {
                                callLogModels.clear();
                            }
                            pageIndex++;
                            callLogModels.addAll(callLogModelList);
                            // A page shorter than 20 is taken as the last one: a page of 12 marks
                            // no more data at once, while a full page of 20 allows another
                            // load-more, which may come back empty and reach the else branch.
                            if (callLogModelList.size() < 20) {
                                refreshLayoutVideo.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            refreshLayoutVideo.finishLoadmoreWithNoMoreData();
                        }
                        // The empty view and the list are toggled on the total list size, not the
                        // size of the page just received.
                        if (callLogModels.size() > 0) {
                            sv_null.setVisibility(View.GONE);
                            refreshLayoutVideo.setVisibility(View.VISIBLE);
                        } else {
                            sv_null.setVisibility(View.VISIBLE);
                            refreshLayoutVideo.setVisibility(View.GONE);
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        String retMsg = new JSONObject(json.getString("result")).getString("retMsg");
                        ToastUtils.show(getContext(), retMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Only fetches when the list is empty, so showing the page again after data has loaded does
     * not refetch.
     */
    public void setViewVisible(boolean setVisible) {
        if (setVisible) {
            if (callLogModels.size() == 0) {
                callLogData();
            }
        }
    }

    @Override
    protected void onPageDestroy() {
    }


    /**
     * Caches the row's child views, looked up once when a row is inflated and stored as that row's
     * tag.
     */
    private static class ViewHolder {
        TextView userName;
        ImageView userPhoto;
        ImageView callState;
        TextView userState;
        TextView callTime;
        ImageView mImgVip;
        ImageView iv_online_state;
    }

    private class CallMessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return callLogModels.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; the click listener reads callLogModels
            // itself rather than going through them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder built; otherwise the holder comes back from the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.call_log_layout, null);
                holder.userName = view.findViewById(R.id.userName);
                holder.userPhoto = view.findViewById(R.id.userPhoto);
                holder.callState = view.findViewById(R.id.callState);
                holder.userState = view.findViewById(R.id.userstate);
                holder.callTime = view.findViewById(R.id.callTime);
                holder.mImgVip = view.findViewById(R.id.img_vip);
                holder.iv_online_state = view.findViewById(R.id.iv_online_state);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            if (!StringUtil.isEmpty(callLogModels.get(position).getUrl())) {
                ImageLoadUtil.loadCirImage(callLogModels.get(position).getUrl(), holder.userPhoto, 0);
            }

            // A total above 1 is appended in parentheses; a nick of "Amy" with a total of 3 shows
            // as "Amy (3)".
            if (callLogModels.get(position).getTotalNumber() > 1) {
                holder.userName.setText(new StringBuffer().append(callLogModels.get(position).getNick()).append(" (") .append(callLogModels.get(position).getTotalNumber()).append(")"));
            } else {
                holder.userName.setText(callLogModels.get(position).getNick());
            }

            // 头像
            if (!StringUtil.isEmpty(callLogModels.get(position).getUrl())) {
                ImageLoadUtil.loadCirImage(callLogModels.get(position).getUrl(), holder.userPhoto, 0);
            }
            // in_out_type "1" is treated as incoming: status "1" shows the incoming icon, any
            // other status the call_fail icon with a red name. Every other type shows the outgoing
            // icon.
            if (callLogModels.get(position).getIn_out_type().equals("1")) {
                if (callLogModels.get(position).getStatus().equals("1")) {
                    holder.callState.setImageResource(R.mipmap.icon_tel_in);
                    holder.userName.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.callState.setImageResource(R.mipmap.call_fail);
                    holder.userName.setTextColor(Color.parseColor("#FF0000"));
                }
            } else {
                holder.callState.setImageResource(R.mipmap.icon_tel_out);
                holder.userName.setTextColor(Color.parseColor("#000000"));
            }
            //根据在线状态判断
            if (TextUtils.isEmpty(callLogModels.get(position).getJobStatus())) {
                if ("1".equals(callLogModels.get(position).getOnlineStatus()))
                    holder.iv_online_state.setImageResource(R.mipmap.icon_online);
                else {
                    holder.iv_online_state.setImageResource(R.mipmap.icon_offline);
                }
            } else {
                double status = Double.parseDouble(callLogModels.get(position).getJobStatus());
                if (status >= 3 && status < 4) {
                    holder.iv_online_state.setImageResource(R.mipmap.icon_busy);
                } else if (status < 3) {
                    holder.iv_online_state.setImageResource(R.mipmap.icon_offline);
                } else if (status >= 4) {
                    holder.iv_online_state.setImageResource(R.mipmap.icon_online);
                }
            }
            // The text badge depends on onlineStatus alone, independent of the jobStatus icon
            // above.
            if ("1".equals(callLogModels.get(position).getOnlineStatus())) {
                holder.userState.setText(getString(R.string.string_status_free));
                holder.userState.setBackgroundResource(R.drawable.common_bigcircle_backgroud_red);
            } else {
                holder.userState.setText("Offline");
                holder.userState.setBackgroundResource(R.drawable.common_bigcircle_backgroud_gray);
            }
            // The VIP icon and the red name need both isVip and accountType to equal "1".
            if ("1".equals(callLogModels.get(position).getIsVip()) && "1".equals(callLogModels.get(position).getAccountType())) {
                holder.mImgVip.setVisibility(View.VISIBLE);
                holder.userName.setTextColor(Color.parseColor("#FF4B4B"));
            } else {
                holder.mImgVip.setVisibility(View.GONE);
                holder.userName.setTextColor(Color.parseColor("#000000"));
            }
            // 呼叫时间
            if (!StringUtil.isEmpty(callLogModels.get(position).getEndTime())) {
                // endTime is read as a compact run of digits: the first four characters, then
                // three pairs up to index 8, two spaces, then two more pairs and the rest from
                // index 12, joined with dashes and colons. A value shorter than 12 characters
                // makes substring throw.
                StringBuffer time = new StringBuffer(callLogModels.get(position).getEndTime().substring(0, 4))
                        .append("-") .append(callLogModels.get(position).getEndTime().substring(4, 6))
                        .append("-") .append(callLogModels.get(position).getEndTime().substring(6, 8))
                        .append("  ") .append(callLogModels.get(position).getEndTime().substring(8, 10))
                        .append(":") .append(callLogModels.get(position).getEndTime().substring(10, 12))
                        .append(":") .append(callLogModels.get(position).getEndTime().substring(12));
                holder.callTime.setText(time);
            } else {
                // Cleared explicitly so a recycled row does not keep the previous entry's time.
                holder.callTime.setText("");
            }
            return view;
        }

    }
}
