/*
 * Shows the list of users the current user follows, fetched by a POST to the 1066 endpoint and
 * drawn by an inner BaseAdapter that reads a shared list field. onViewCreated first looks up the
 * views, then sets the add-button listener, then builds the adapter and the FriendDialog before
 * the first fetch, which is the only one that shows a loading dialog. Pull-to-refresh and a
 * successful FriendDialog action both fetch again without that dialog. Each successful response
 * replaces the whole list, switches between the empty view and the ListView, and notifies the
 * adapter. Tapping a row opens that user's page, and tapping its status button opens the
 * FriendDialog.
 */
package com.sh.ylchat.ui.userhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.model.FansInfo;
import com.sh.ylchat.ui.message.activity.AddFriendActivity;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.FriendDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusOnFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list shared by the adapter and gatData. It is cleared and refilled in place on each
     * successful response, so the adapter always reads the same list object.
     */
    private List<FansInfo> mAttentionListInfoList = new ArrayList<>();
    private FriendFansAdapter mFriendFansAdapter;
    private FriendDialog mFriendDialog;
    private LoadingProgressDialog lp;
    private TextView tv_title;
    private ImageView iv_add;
    private TextView sv_null;
    private ListView lv_friend;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.focus_fragment, container, false);
        return view;
    }

    /**
     * The order matters: initView must assign lv_friend, refreshLayout, sv_null and iv_add before
     * setListener uses iv_add and before initData sets the adapter and starts a request whose
     * callback touches those views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        setListener();
        initData();
    }

    @Override
    protected void initData() {
        mFriendFansAdapter = new FriendFansAdapter();
        lv_friend.setAdapter(mFriendFansAdapter);
        mFriendDialog = new FriendDialog(getActivity());
        // When the dialog reports success, the list is fetched again without the loading dialog so
        // the changed relationship shows; the position and event type it passes are not used here.
        mFriendDialog.setIsRequestSucceedListener((isSucceed, position, eventType) -> {
            if (isSucceed) {
                gatData(false);
            }
        });
        // Only this first load passes true, so only it shows the blocking loading dialog.
        gatData(true);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected void initView(View view) {
        sv_null = view.findViewById(R.id.sv_null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more is turned off and onLoadmore is empty; gatData sends no paging parameters and
        // replaces the whole list each time.
        refreshLayout.setEnableLoadmore(false);
        lv_friend = view.findViewById(R.id.lv_friend);
        tv_title = view.findViewById(R.id.tv_title);
        iv_add = view.findViewById(R.id.iv_add);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                gatData(false);
                // The 10000 ms delay caps how long the header can spin, while onResponse calls
                // finishRefresh() as soon as data arrives.
                refreshlayout.finishRefresh(10000);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }
        });
    }

    @Override
    protected void setListener() {
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddFriendActivity.class));
            }
        });
    }


    /**
     * isShow decides whether a LoadingProgressDialog is shown. lp keeps the last one created, so
     * the callbacks of a later silent call still dismiss that same dialog. The request carries an
     * empty parameter map.
     */
    private void gatData(boolean isShow) {
        if (isShow){
            lp = LoadingProgressDialog.show(getActivity());
        }
        HashMap<String, String> map = new HashMap<>();
        OKManager.getInstance().sendStringByPostMethod(getActivity(), map, "/user/api/v1/1066", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // The refresh header stops on any response, before retCode is checked.
                refreshLayout.finishRefresh();
                if (lp != null) {
                    lp.dismiss();
                }
                try {
                    // A retCode of "0" means success. Any other code shows retMsg as a toast and
                    // leaves the current list as it is. A missing body or myFandomIds throws
                    // JSONException, which is only logged.
                    if ("0".equals(result.optString("retCode"))) {
                        Gson gson = new GsonBuilder().create();
                        JSONObject jsonObject = result.getJSONObject("body");
                        Type type = new TypeToken<List<FansInfo>>() {
                        }.getType();
                        List<FansInfo> list = gson.fromJson(jsonObject.getString("myFandomIds"), type);
                        // Clearing and then adding keeps the adapter's list reference. If Gson
                        // returns null, for example for a JSON null, the list stays empty and the
                        // empty view is shown.
                        mAttentionListInfoList.clear();
                        if (list != null)
                            mAttentionListInfoList.addAll(list);
                        if (mAttentionListInfoList.size() == 0) {
                            sv_null.setVisibility(View.VISIBLE);
                            lv_friend.setVisibility(View.GONE);
                        } else {
                            sv_null.setVisibility(View.GONE);
                            lv_friend.setVisibility(View.VISIBLE);
                        }
                        mFriendFansAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(getActivity(), result.getString("retMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (lp != null) {
                    lp.dismiss();
                }
            }

            // Dismissing here as well as in onResponse and onFailure closes the dialog whichever
            // callback ends the request.
            @Override
            public void onFinish() {
                if (lp != null) {
                    lp.dismiss();
                }
            }
        });
    }


    /**
     * Holds no data of its own: getCount and getView read mAttentionListInfoList directly, so the
     * rows follow that list after each notifyDataSetChanged.
     */
    private class FriendFansAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAttentionListInfoList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewFriendHolder holder;
            View view;
            // A row is inflated only when no recycled view is passed in. The holder is stored as
            // the view's tag, so recycled rows skip findViewById.
            if (null == convertView) {
                holder = new ViewFriendHolder();
                view = View.inflate(getActivity(), R.layout.item_friend_list, null);
                holder.rl_friend = view.findViewById(R.id.rl_friend);
                holder.tv_user_name = view.findViewById(R.id.tv_user_name);
                holder.tv_user_sign = view.findViewById(R.id.tv_user_sign);
                holder.iv_user_avatar = view.findViewById(R.id.iv_user_avatar);
                holder.tv_age = view.findViewById(R.id.tv_age);
                holder.iv_country = view.findViewById(R.id.iv_country);
                holder.btn_attention_status = view.findViewById(R.id.btn_attention_status);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewFriendHolder) view.getTag();
            }
            holder.tv_user_name.setText(mAttentionListInfoList.get(position).getNick());
            holder.tv_user_sign.setText(mAttentionListInfoList.get(position).getSignature());
            ImageLoadUtil.loadCirImage(mAttentionListInfoList.get(position).getAvatarUrl(), holder.iv_user_avatar, 0);
            // Sex "1" uses the man background and "0" the woman background. Any other value clears
            // the background.
            if ("1".equals(mAttentionListInfoList.get(position).getSex())) {
                holder.tv_age.setBackgroundResource(R.mipmap.icon_gender_man);
            } else if ("0".equals(mAttentionListInfoList.get(position).getSex())) {
                holder.tv_age.setBackgroundResource(R.mipmap.icon_gender_woman);
            } else {
                holder.tv_age.setBackgroundResource(0);
            }
            holder.tv_age.setText(mAttentionListInfoList.get(position).getAge());
            // The relationship type string is parsed as an int and used as the status button's
            // drawable level; for example "3" selects level 3.
            holder.btn_attention_status.setImageLevel(Integer.parseInt(mAttentionListInfoList.get(position).getRelationshipType()));

            // Relationship type "3" opens the dialog in mode 3 and every other type in mode 2. The
            // row position is passed so the dialog can report it back to the listener set in
            // initData.
            holder.btn_attention_status.setOnClickListener(v -> {
                if ("3".equals(mAttentionListInfoList.get(position).getRelationshipType())) {
                    mFriendDialog.showDialog(getActivity(), 3,
                            mAttentionListInfoList.get(position).getToUserId(),
                            mAttentionListInfoList.get(position).getNick(),
                            mAttentionListInfoList.get(position).getAvatarUrl(),
                            position);
                } else {
                    mFriendDialog.showDialog(getActivity(), 2,
                            mAttentionListInfoList.get(position).getToUserId(),
                            mAttentionListInfoList.get(position).getNick(),
                            mAttentionListInfoList.get(position).getAvatarUrl(),
                            position);
                }
            });
            holder.tv_user_sign.setText(mAttentionListInfoList.get(position).getSignature());
            // Both click listeners are set on every bind and replace those of the recycled row, so
            // a tap acts on the user this row now shows.
            holder.rl_friend.setOnClickListener(view1 -> ActivityStartUtils.startHost(getActivity(), mAttentionListInfoList.get(position).getToUserId()));
            return view;
        }
    }

    private class ViewFriendHolder {
        RelativeLayout rl_friend;
        ImageView iv_user_avatar;
        TextView tv_user_name;
        TextView tv_user_sign;
        ImageView btn_attention_status;
        TextView tv_age;
        ImageView iv_country;
    }

}
