/*
 * Shows the current user's invitees. The reward figures arrive as intent extras in hundredths and
 * are shown divided by 100, while the invitee list is fetched once from the server and drawn by
 * the inner adapter. The shareUsers field is both the adapter's backing list and the list the item
 * click reads from. A successful response replaces it with the parsed list before handing that
 * same list to the adapter, so click positions keep matching rows. The empty-state image and the
 * list are toggled opposite each other, and the invite count label shows the size of the last
 * parsed list.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.UserInfoModel;
import com.sh.ylchat.ui.userinfo.activity.HostInfoActivity;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.http.OKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 邀请用户列表界面
 */
public class InviteUserActivity extends BaseActivity {

    /**
     * Starts empty so the adapter can be built in initView before any data arrives; the server
     * response replaces it wholesale, possibly with null.
     */
    private List<UserInfoModel> shareUsers = new ArrayList<>();
    private RecyclerView mRvInviteUser;
    private InviteAdapter inviteAdapter;
    private TextView mTvNowAward;
    private TextView mTvInviteNum;
    private TextView mTvConsumeSum;
    private String nowAward;
    private String awardSum;
    private ImageView mImgInviteNull;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views already exist if the base class's
        // onCreate looks them up.
        setContentView(R.layout.activity_invite_user);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Both extras must be present and hold numeric text; each is scaled down by 100, so "1250"
        // becomes "12.5" and "100" becomes "1.0".
        nowAward = String.valueOf(Double.parseDouble(getIntent().getStringExtra("nowAward")) / 100);
        awardSum = String.valueOf(Double.parseDouble(getIntent().getStringExtra("awardSum")) / 100);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mTvNowAward = findViewById(R.id.tv_now_award);
        mTvInviteNum = findViewById(R.id.tv_invite_num);
        mTvConsumeSum = findViewById(R.id.tv_consume_sum);
        mRvInviteUser = findViewById(R.id.rv_invite_list);
        mImgInviteNull = findViewById(R.id.img_invite_null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvInviteUser.setLayoutManager(layoutManager);

        // The adapter starts on the initial empty list; later data goes in through setNewData.
        inviteAdapter = new InviteAdapter(mRvInviteUser, R.layout.item_invite_list, shareUsers);
        mRvInviteUser.setAdapter(inviteAdapter);
    }

    @Override
    protected void bindData() {
        mTvNowAward.setText(nowAward);
        mTvConsumeSum.setText(awardSum);
        getVisitUsers();
    }

    @Override
    protected void setListener() {
        //RecyclerView Item点击监听
        inviteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose user id equals Constant.KE_FU_OLD_ID don't open a profile; every
                // other row opens HostInfoActivity with that user's id as hostId.
                if (Constant.KE_FU_OLD_ID.equals(shareUsers.get(position).getUserId())) {
                    return;
                }
                Intent intent = new Intent(InviteUserActivity.this, HostInfoActivity.class);
                intent.putExtra("hostId", shareUsers.get(position).getUserId());
                intentTo(intent);
            }
        });

        //点击返回上一页
        findViewById(R.id.toBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 请求分享用户列表
     */
    private void getVisitUsers() {
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8083");
        // Asks for page 1 with up to 200 entries; no further pages are requested, so at most 200
        // invitees can appear.
        params.put("pageIndex", "1");
        params.put("pageSize", "200");
        manager.sendStringByPostMethod(InviteUserActivity.this, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // A retCode of "0" counts as success; any other code shows the empty-state image
                // instead of the list.
                if (result.optJSONObject("result").optString("retCode").equals("0")) {
                    // Reassigning the field keeps the click listener, which reads shareUsers, in
                    // step with the rows the adapter now shows.
                    shareUsers = JSON.parseArray(result.optString("items"), UserInfoModel.class);

                    if (shareUsers != null && shareUsers.size() > 0) {
                        mImgInviteNull.setVisibility(View.GONE);
                        mRvInviteUser.setVisibility(View.VISIBLE);
                        inviteAdapter.setNewData(shareUsers);
                        inviteAdapter.notifyDataSetChanged();
                    } else {
                        mImgInviteNull.setVisibility(View.VISIBLE);
                        mRvInviteUser.setVisibility(View.GONE);
                    }
                } else {
                    mImgInviteNull.setVisibility(View.VISIBLE);
                    mRvInviteUser.setVisibility(View.GONE);
                }
                // Counted after both branches, so a non-zero retCode keeps the count of the list
                // already held (0 on first load), and a null parse also shows 0.
                mTvInviteNum.setText(String.valueOf(shareUsers == null ? 0 : shareUsers.size()));
            }

            @Override
            public void onFailure(String msg) {
                mImgInviteNull.setVisibility(View.VISIBLE);
                mRvInviteUser.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                mImgInviteNull.setVisibility(View.VISIBLE);
                mRvInviteUser.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 分享用户列表的适配器
     */
    private class InviteAdapter extends BaseQuickAdapter<UserInfoModel, BaseViewHolder> {

        InviteAdapter(RecyclerView recyclerView, int layoutResId, @Nullable List<UserInfoModel> data) {
            super(recyclerView, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfoModel item, int pos, boolean isScrolling) {
            // The rank is the 1-based row position, so the first row shows 1.
            helper.setText(R.id.tv_invite_name, item.getNick())
                    .setText(R.id.tv_rank_num, String.valueOf(pos + 1))
                    .setText(R.id.tv_reward, item.getTotalCoin());
            TextView tv_age = helper.getView(R.id.tv_age);
            tv_age.setText(item.getAge());
            // Only a sex value of "1" gets the male background; any other value, null included,
            // gets the female one.
            if ("1".equals(item.getSex())) {
                tv_age.setBackgroundResource(R.mipmap.icon_gender_man);
            } else {
                tv_age.setBackgroundResource(R.mipmap.icon_gender_woman);
            }

            ImageLoadUtil.loadCirImage(item.getAvatarUrl(), (ImageView) helper.getView(R.id.img_user_avatar), 0);
        }
    }

}
