/*
 * Shows the signed-in user's friend list from the server in a pull-to-refresh list, with an
 * empty-state view when nothing comes back. gatData posts to the friend endpoint, refills the
 * shared mAttentionListInfoList in place and notifies FriendFansAdapter, which binds each FansInfo
 * row on demand. The first load shows a blocking progress dialog. Later loads come from pull-down
 * refresh or from FriendDialog reporting a successful action. Row taps open the friend's host
 * page, the status icon opens FriendDialog, and the header's right button opens AddFriendActivity
 * unless checkStatus is "1".
 */
package com.sh.ylchat.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.sh.ylchat.model.FansInfo;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.FriendDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendActivity extends BaseActivity {

    private ImageView mBackIv;
    private ListView lv_friend;
    private SmartRefreshLayout refreshLayout;
    private TextView sv_null;
    private FriendFansAdapter mFriendFansAdapter;
    /**
     * Shared by gatData, which clears and refills it after each successful load, and by the
     * adapter, which reads it by position; it is never reassigned, so the adapter always sees the
     * current contents.
     */
    private List<FansInfo> mAttentionListInfoList = new ArrayList<>();
    private FriendDialog mFriendDialog;
    /**
     * Assigned only by a load with isFirst true; refreshes show no progress dialog of their own.
     */
    private LoadingProgressDialog lp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before super.onCreate, so it is already in place when the base
        // class's creation logic runs.
        setContentView(R.layout.activity_friend);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        setSystemBarColor(true, R.color.transparent);
    }

    @Override
    protected void initView() {
        sv_null = findViewById(R.id.sv_null);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used and the list always arrives whole, so load-more stays off
        // and onLoadmore is empty.
        refreshLayout.setEnableLoadmore(false);
        lv_friend = findViewById(R.id.lv_friend);
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.string_friend));
        // When the stored checkStatus is "1" the header's right button is hidden, so the
        // AddFriendActivity click set in setListener cannot be reached.
        if ("1".equals(UserSPManager.getVlaueByKey("checkStatus"))) {
            findViewById(R.id.rl_right).setVisibility(View.GONE);
        }

        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setImageResource(R.mipmap.friend_back_icon);
        findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_right)).setImageResource(R.mipmap.btn_sousuo);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                gatData(false);
                // finishRefresh(10000) schedules the indicator to close after 10 seconds as a
                // fallback. A response calls finishRefresh() sooner, but onFailure does not, so
                // after a failure the indicator stays for the full delay.
                refreshlayout.finishRefresh(10000);

            }
        });
    }

    @Override
    protected void bindData() {
        mFriendFansAdapter = new FriendFansAdapter();
        lv_friend.setAdapter(mFriendFansAdapter);

        mFriendDialog = new FriendDialog(this);
        // When the dialog reports a successful request, the list is reloaded without the progress
        // dialog so each row's relationship state matches the server.
        mFriendDialog.setIsRequestSucceedListener((isSucceed, responseContent, buttonType) -> {
            if (isSucceed) {
                gatData(false);
            }
        });


        // The initial load passes true, the only path that shows the progress dialog.
        gatData(true);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.toBack).setOnClickListener(view -> finish());
        findViewById(R.id.rl_right).setOnClickListener(view -> {
            Intent mIntent = new Intent(FriendActivity.this, AddFriendActivity.class);
            startActivity(mIntent);
        });
    }


    /**
     * Holds a row's child views on the row's tag, so recycled rows skip the findViewById lookups.
     */
    private class ViewFriendHolder {
        public RelativeLayout rl_friend;
        public TextView tv_user_name;
        public TextView tv_user_sign;
        public ImageView btn_attention_status;
        public TextView tv_age;
        ImageView iv_country, iv_user_avatar;
    }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewFriendHolder holder = null;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder stored as the tag. Otherwise the recycled row's holder is reused and
            // every field below is overwritten.
            if (convertView == null) {
                holder = new ViewFriendHolder();
                view = View.inflate(FriendActivity.this, R.layout.item_friend_list, null);
                holder.rl_friend = view.findViewById(R.id.rl_friend);
                holder.tv_user_name = view.findViewById(R.id.tv_user_name);
                holder.tv_user_sign = view.findViewById(R.id.tv_user_sign);
                holder.iv_user_avatar = view.findViewById(R.id.iv_user_avatar);
                holder.tv_age = view.findViewById(R.id.tv_age);
                holder.iv_country = view.findViewById(R.id.iv_country);
                holder.btn_attention_status = view.findViewById(R.id.btn_attention_status);
                view.setTag(holder);
            } else {
                holder = (ViewFriendHolder) convertView.getTag();
                view = convertView;
            }

            holder.tv_user_name.setText(mAttentionListInfoList.get(position).getNick());
            holder.tv_user_sign.setText(mAttentionListInfoList.get(position).getSignature());
            ImageLoadUtil.loadCirImage(mAttentionListInfoList.get(position).getAvatarUrl(), holder.iv_user_avatar, 0);

            // Sex "1" sets the man icon and "0" the woman icon. Any other value clears the
            // background.
            if ("1".equals((mAttentionListInfoList.get(position).getSex()))) {
                holder.tv_age.setBackgroundResource(R.mipmap.icon_gender_man);
            } else if ("0".equals((mAttentionListInfoList.get(position).getSex()))) {
                holder.tv_age.setBackgroundResource(R.mipmap.icon_gender_woman);
            } else {
                holder.tv_age.setBackgroundResource(0);
            }
            holder.tv_age.setText(mAttentionListInfoList.get(position).getAge());


            // relationshipType is parsed as an int and used as the drawable level, which picks the
            // icon if the drawable is a level-list; a non-numeric or null value makes
            // Integer.parseInt throw NumberFormatException during binding.
            holder.btn_attention_status.setImageLevel(Integer.parseInt(mAttentionListInfoList.get(position).getRelationshipType()));
            // Listeners are set again on every bind, so a recycled row's listener always captures
            // the position it now shows. Relationship "3" opens the dialog in mode 3 and any other
            // value in mode 2, passing the friend's id, nick, avatar and row position.
            holder.btn_attention_status.setOnClickListener(v -> {
                if ("3".equals(mAttentionListInfoList.get(position).getRelationshipType())) {
                    mFriendDialog.showDialog(FriendActivity.this, 3, mAttentionListInfoList.get(position).getToUserId(), mAttentionListInfoList.get(position).getNick(), mAttentionListInfoList.get(position).getAvatarUrl(), position);
                } else {
                    mFriendDialog.showDialog(FriendActivity.this, 2, mAttentionListInfoList.get(position).getToUserId(), mAttentionListInfoList.get(position).getNick(), mAttentionListInfoList.get(position).getAvatarUrl(), position);
                }

            });

            holder.tv_user_sign.setText(mAttentionListInfoList.get(position).getSignature());
            // Tapping the row opens the friend's host page by toUserId.
            holder.rl_friend.setOnClickListener(v -> ActivityStartUtils.startHost(FriendActivity.this, mAttentionListInfoList.get(position).getToUserId()));
            return view;
        }
    }


    /**
     * Posts an empty parameter map to the friend endpoint; isFirst only decides whether the
     * blocking progress dialog appears.
     */
    private void gatData(boolean isFirst) {
        if (isFirst) {
            lp = LoadingProgressDialog.show(this);
        }
        HashMap<String, String> maps = new HashMap<>();
        OKManager.getInstance().sendStringByPostMethod(FriendActivity.this, maps, "/user/api/v1/1066", new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                // Ends the pull-down indicator as soon as any response arrives, whether it
                // succeeded or not.
                refreshLayout.finishRefresh();
                if (lp != null) {
                    lp.dismiss();
                }
                try {
                    // retCode "0" means success. Any other code shows retMsg as a toast and leaves
                    // the list unchanged.
                    if ("0".equals(result.optString("retCode"))) {
                        Gson gson = new GsonBuilder().create();
                        JSONObject troll = result.getJSONObject("body");
                        Type listType = new TypeToken<List<FansInfo>>() {
                        }.getType();
                        // myFandomIds is read as JSON text with getString and parsed by Gson into
                        // FansInfo objects. A null result, for example from JSON null, leaves the
                        // list empty after the clear.
                        List<FansInfo> listfans = gson.fromJson(troll.getString("myFandomIds"), listType);
                        mAttentionListInfoList.clear();
                        if (listfans != null) {
                            mAttentionListInfoList.addAll(listfans);
                        }
                        // An empty result, such as zero friends, hides the list and shows sv_null.
                        // Any entries show the list and hide sv_null.
                        if (mAttentionListInfoList.size() == 0) {
                            sv_null.setVisibility(View.VISIBLE);
                            lv_friend.setVisibility(View.GONE);
                        } else {
                            sv_null.setVisibility(View.GONE);
                            lv_friend.setVisibility(View.VISIBLE);
                        }


                        mFriendFansAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(FriendActivity.this, result.getString("retMsg"));
                    }

                } catch (JSONException e) {
                    // A missing body or myFandomIds throws here before the clear, so the previous
                    // rows stay on screen and the error is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultString) {

                // A failure only dismisses the progress dialog; the refresh indicator is left to
                // the delayed finish set in onRefresh.
                if (lp != null) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                // Dismissing here as well closes the dialog whichever callback ends the request.
                if (lp != null) {
                    lp.dismiss();
                }
            }
        });

    }


}
