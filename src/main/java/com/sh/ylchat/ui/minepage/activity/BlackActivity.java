/*
 * Shows the blacklist returned by request 8027 and lets each entry be removed. bindData posts the
 * request, replaces blackInfos with the parsed items and switches between the list and the
 * empty-state layout. BlackListAdapter reads that same field on every call, so replacing the list
 * reference and notifying is enough to refresh it. Each row's delete button posts request 8014 for
 * that row's user; on success the entry is dropped locally, and the list is either refreshed or
 * swapped for the empty state. Tapping an avatar opens that user's page.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.BlackInfo;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.SlideListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 黑名单列表页面
 */
public class BlackActivity extends BaseActivity {

    private RelativeLayout mRlBack;
    /**
     * Replaced wholesale by each successful load; it starts empty so the adapter reports zero rows
     * before the first response arrives.
     */
    private List<BlackInfo> blackInfos = new ArrayList<>();
    private BlackListAdapter blackListAdapter;
    private SlideListView mRvBlack;
    private LinearLayout mLlBlackNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The adapter is created here because initView hands it to the list; if initView ran
        // before this, the list would receive null.
        blackListAdapter = new BlackListAdapter();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.login_bar_color);
        mRlBack = (RelativeLayout) findViewById(R.id.toBack);
        mRvBlack = (SlideListView) findViewById(R.id.sv_black);
        mLlBlackNull = (LinearLayout) findViewById(R.id.ll_no_balck);

        findViewById(R.id.Rl_title).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.string_black_title));

        mRvBlack.setAdapter(blackListAdapter);
    }

    @Override
    protected void bindData() {
        //获取用户黑名单列表
        Map<String, String> lMap = new WeakHashMap<>();
        lMap.put("apiId", "8027");

        manager.sendStringByPostMethod(this, lMap, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                JSONObject lResult = result.optJSONObject("result");
                String code = lResult.optString("retCode");
                // retCode is read with optString, so a numeric 0 also becomes "0" and passes; any
                // other code, including a missing one, shows the empty state.
                if (code.equals("0")) {

                    // Parsing may yield null, for example when items is absent and optString
                    // returns an empty string, which is why both the check below and getCount
                    // guard against null.
                    blackInfos = JSON.parseArray(result.optString("items"), BlackInfo.class);

                    if (blackInfos != null && blackInfos.size() > 0) {
                        mLlBlackNull.setVisibility(View.GONE);
                        mRvBlack.setVisibility(View.VISIBLE);
                        // Only this branch notifies the adapter; the empty branches just hide the
                        // list, so its stale rows are never shown.
                        blackListAdapter.notifyDataSetChanged();
                    } else {
                        mLlBlackNull.setVisibility(View.VISIBLE);
                        mRvBlack.setVisibility(View.GONE);
                    }
                } else {
                    mLlBlackNull.setVisibility(View.VISIBLE);
                    mRvBlack.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private class BlackListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guarded against null because a load can set blackInfos to null.
            return blackInfos != null ? blackInfos.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return blackInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids shift whenever an entry is removed.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            final ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so only new rows inflate the
            // layout and look up their children.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(BlackActivity.this).inflate(R.layout.item_blacklist, null);
                holder.mTvBlackPic = (ImageView) view.findViewById(R.id.black_user_avaral);
                holder.mTvBlackName = (TextView) view.findViewById(R.id.tv_black_name);
                holder.mTvDelete = (TextView) view.findViewById(R.id.tv_delete_blacklist);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Listeners are reattached on every bind because a recycled row may now show another
            // position. They capture i, and notifyDataSetChanged rebinds the rows after each
            // removal, so the positions stay in step with blackInfos.
            holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移除黑名单
                    Map<String, String> dMap = new WeakHashMap<>();
                    dMap.put("apiId", "8014");
                    final BlackInfo blackInfo = blackInfos.get(i);
                    dMap.put("toUserId", blackInfo.getBlackUserId());
                    manager.sendStringByPostMethod(BlackActivity.this, dMap, new OKManager.Func4() {
                        @Override
                        public void onResponse(JSONObject result) {
                            JSONObject lResult = result.optJSONObject("result");
                            String code = lResult.optString("retCode");
                            if (code.equals("0")) {
                                ToastUtils.show(BlackActivity.this, "Remove success");
                                // The row is dropped locally only after the server confirms it,
                                // using the entry captured when the row was tapped.
                                blackInfos.remove(blackInfo);

                                // When the last entry is removed, the list is hidden rather than
                                // refreshed, which leaves the empty-state layout in view.
                                if (blackInfos.size() == 0) {
                                    mRvBlack.setVisibility(View.GONE);
                                    mLlBlackNull.setVisibility(View.VISIBLE);
                                } else {
                                    // The list's turnToNormal is called before notifying, and the
                                    // rebind then gives the remaining rows their new positions.
                                    mRvBlack.turnToNormal();
                                    BlackListAdapter.this.notifyDataSetChanged();
                                }
                            } else {
                                //服务端返回错误
                                ToastUtils.show(BlackActivity.this, lResult.optString("retMsg"));
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(String errorMsg) {

                        }
                    });
                }
            });
            holder.mTvBlackPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries whose id equals Constant.KE_FU_ID do nothing on an avatar tap; all
                    // other entries open the user page for that id.
                    if(Constant.KE_FU_ID.equals(blackInfos.get(i).getBlackUserId()))return;
                    ActivityStartUtils.startHost(BlackActivity.this, blackInfos.get(i).getBlackUserId());
                }
            });
            holder.mTvBlackName.setText(blackInfos.get(i).getNick());

            //加载黑名单用户头像
            ImageLoadUtil.loadCirImage(blackInfos.get(i).getPhotoUrl(), holder.mTvBlackPic, 0);
            return view;
        }

        class ViewHolder {
            ImageView mTvBlackPic;
            TextView mTvBlackName, mTvDelete;
        }
    }
}
