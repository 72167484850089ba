/*
 * Displays a received-gift tally passed in by the caller: the GoodsToHostModel list under the
 * "list" extra is shown in a four-column grid. Each cell has the gift icon, its name and an "x"
 * count. initData reads the list, initView sets the grid's margins, and bindData attaches
 * GiftAdapter over that same list.
 */
package com.sh.ylchat.ui.message.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.GoodsToHostModel;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendAskActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private RecyclerView mRvAskList;

    private List<GoodsToHostModel> goodsToHostModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_friend_ask);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // The caller must put a serializable list under "list". If it is absent the list is null
        // and the toString call below throws.
        goodsToHostModels = (List<GoodsToHostModel>) getIntent().getSerializableExtra("list");

        Log.d("mdd", goodsToHostModels.toString());

    }
    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.login_bar_color);

        findViewById(R.id.Rl_title).setBackgroundColor(Color.parseColor("#ffffff"));
        mRvAskList = findViewById(R.id.rv_friend_ask_list);

        titleText = (TextView) findViewById(R.id.title_text);
        // The margins are edited on the existing LinearLayout.LayoutParams, which requires the
        // grid's parent to be a LinearLayout. The values are 20dp left, 8dp right and 25dp top.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRvAskList.getLayoutParams();
        layoutParams.leftMargin = UIUtils.dip2px(20);
        layoutParams.rightMargin = UIUtils.dip2px(8);
        layoutParams.topMargin = UIUtils.dip2px(25);
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.string_mine_get_gift));
    }

    @Override
    protected void bindData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FriendAskActivity.this, 4);
        mRvAskList.setLayoutManager(gridLayoutManager);

        GiftAdapter giftAdapter = new GiftAdapter(mRvAskList, R.layout.item_get_gift, goodsToHostModels);

        mRvAskList.setAdapter(giftAdapter);

        // This replaces the title set in initView, so whichever of the two methods runs later
        // decides the text shown.
        titleText.setText(getString(R.string.string_bill_gift_number));


    }
    @Override
    protected void setListener() {
        findViewById(R.id.toBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toBack) {
            finish();
        }
    }

    private class GiftAdapter extends BaseQuickAdapter<GoodsToHostModel, BaseViewHolder> {
        public GiftAdapter(RecyclerView recyclerView, int layoutResId, List<GoodsToHostModel> data) {
            super(recyclerView, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsToHostModel item, int position, boolean isScrolling) {

            // The count gets an "x" prefix, so a count of 3 reads "x3".
            helper.setText(R.id.tv_gift_name,item.getGoodsName()).setText(R.id.tv_gift_num,new StringBuffer("x").append(item.getGoodsCnt()));
            ImageLoadUtil.loadImage(item.getGoodsIconUrl(),helper.getView(R.id.img_gift));

            // Each bind resets the icon's height to 75dp through its LinearLayout params, so every
            // cell's icon has the same height whatever the image size.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.img_gift).getLayoutParams();
            layoutParams.height = UIUtils.dip2px(75);

        }
    }
}
