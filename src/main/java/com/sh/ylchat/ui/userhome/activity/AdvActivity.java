/*
 * Shows a promotion panel that slides in, loads a horizontal list of advertisement cards from the
 * server and opens a destination chosen by each card's type when it is tapped. initView builds the
 * list around the shared advList and starts the entry animation. getBanner later replaces advList
 * with the server result and hands it to the adapter. The click handler reads the same field.
 * Leaving, by an outside tap or Back, plays the exit animation, and its end listener closes the
 * activity.
 */
package com.sh.ylchat.ui.userhome.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.AdvertisementModel;
import com.sh.ylchat.ui.member.NewMemberActivity;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Hosts the panel and keeps the data list, adapter and both animations as fields, so that the
 * setup, network and listener methods all work on the same objects.
 */
public class AdvActivity extends BaseActivity {

    private RecyclerView mAdvRecyclerView;
    private AdvListAdpater mAdapter;
    /**
     * Starts empty so the adapter has a list before the request returns. getBanner then swaps in a
     * new list instead of filling this one.
     */
    private List<AdvertisementModel> advList = new ArrayList<>();
    private TextView mCountTv;
    private Animation mInAnimation, mOutAnimation;
    private View mOutSideView;
    private LinearLayout mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //白色状态栏
        Window window = getWindow();
        // Clearing the translucent flag and drawing the system bar backgrounds are both needed
        // before the status bar color set next takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(R.layout.activity_adv_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        getBanner();
    }

    @Override
    protected void initView() {
        mAdvRecyclerView = findViewById(R.id.adv_recycler_view);
        mCountTv = findViewById(R.id.adv_count_tv);
        mAdapter = new AdvListAdpater(mAdvRecyclerView, advList);
        // Cards scroll sideways in one row.
        mAdvRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAdvRecyclerView.setAdapter(mAdapter);
        mOutSideView = findViewById(R.id.adv_outsize_view);

        mRootView = findViewById(R.id.root_view);
        mInAnimation = AnimationUtils.loadAnimation(this, R.anim.adv_activity_in_anim);
        mOutAnimation = AnimationUtils.loadAnimation(this, R.anim.adv_activity_out_anim);
        // The outside view stays hidden until this animation ends, so an outside tap cannot start
        // the exit while the panel is still entering.
        mRootView.startAnimation(mInAnimation);
    }

    @Override
    protected void setListener() {
        mInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only from here on can a tap outside the panel dismiss it.
                mOutSideView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing waits for the exit animation to end. Passing zero transitions stops the
                // system from playing a second window animation on top of it.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The card's type string picks the destination. For example, type "5" opens recharge with
        // eventType "sy004-1", type "2" opens membership with "sy004-2", type "6" hands the path
        // URL to ActivityStartUtils, and type "9" does nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (advList.get(position).getType()) {
                case "5"://优惠充值
                    Intent discountRecharge = new Intent(this, RechargeActivity.class);
                    discountRecharge.putExtra("eventType", "sy004-1");
                    startActivity(discountRecharge);
                    break;
                case "2"://会员专享
                    Intent vip = new Intent(this, NewMemberActivity.class);
                    vip.putExtra("eventType", "sy004-2");
                    startActivity(vip);
                    break;
                case "6"://直接跳转到URL地址
                    ActivityStartUtils.startHost(this, advList.get(position).getPathUrl());
                    break;
                case "9"://不处理
                    break;
                default:
                    // Any other type goes by its URL. A URL containing "externalBrowser" is handed
                    // to the system with ACTION_VIEW, and any other URL opens in the in-app
                    // WebViewActivity, with the card's content as the page title.
                    if (advList.get(position).getPathUrl().contains("externalBrowser")) {
                        //外部浏览器打开
                        Uri uri = Uri.parse(advList.get(position).getPathUrl());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        //内部浏览器打开
                        startActivity(new Intent(this, WebViewActivity.class)
                                .putExtra("url", advList.get(position).getPathUrl())
                                .putExtra("title", advList.get(position).getContent()));
                    }
                    break;
            }
        });
        mOutSideView.setOnClickListener(v -> {
            // The outside view is hidden first so further taps cannot restart the exit animation
            // while it runs.
            mOutSideView.setVisibility(View.GONE);
            mRootView.startAnimation(mOutAnimation);
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the same exit animation as an outside tap, and the key event is consumed
            // here so the animation closes the activity when it ends.
            mOutSideView.setVisibility(View.GONE);
            mRootView.startAnimation(mOutAnimation);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取轮播图
     */
    public void getBanner() {
        // A TreeMap sends the parameters sorted by key: apiId, channel, type.
        Map<String, String> values = new TreeMap<>();
        values.put("apiId", "1227");
        values.put("type", "3");
        values.put("channel", Constant.CHANNEL);
        OKManager.getInstance().sendStringByPostMethod(this, values, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // The response holds "result" and "body" as JSON strings, so each is parsed a
                    // second time. Only a retCode of "0" updates the list. Any other code leaves
                    // the current cards and count as they were.
                    JSONObject ro = new JSONObject(result.getString("result"));
                    if (ro.getString("retCode").equals("0")) {
                        Gson gson = new GsonBuilder().create();
                        // A TypeToken carries the generic List element type, so Gson builds
                        // AdvertisementModel objects and not plain maps.
                        Type advType = new TypeToken<List<AdvertisementModel>>() {
                        }.getType();
                        advList = gson.fromJson(new JSONObject(result.getString("body")).getString("advertisements"), advType);
                        mCountTv.setText(String.format(getString(R.string.adv_selections_number_str), advList.size()));
                        // advList now points at the new list, and the adapter gets the same list,
                        // so click positions index the same cards that are shown.
                        mAdapter.setNewData(advList);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse error or a missing field ends up here, and the list and count stay
                    // unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Binds each advertisement to a card holding a rounded image and a title, with the card size
     * worked out from the screen width.
     */
    class AdvListAdpater extends BaseQuickAdapter<AdvertisementModel, BaseViewHolder> {

        AdvListAdpater(RecyclerView recyclerView, List<AdvertisementModel> data) {
            super(recyclerView, R.layout.adv_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, AdvertisementModel itemData, int position, boolean isScrolling) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.adv_item_iv).getLayoutParams();
            // Three 10dp gaps are taken off the screen width, and two fifths of what is left is
            // used, in integer steps. For example, with a 1080px screen where 10dp is 30px: (1080
            // − 90) / 5 × 2 = 396px wide, and 396 × 4 / 3 = 528px tall, giving a 3:4 portrait
            // card.
            params.width = (AppRunData.getScreenWidth() - UIUtils.dp2px(10) * 3) / 5 * 2;
            params.leftMargin = UIUtils.dp2px(10);
            params.height = params.width * 4 / 3;
            holder.getView(R.id.adv_item_iv).setLayoutParams(params);
            // The computed width and height are passed to the loader along with a corner value of
            // 20, so the image is fetched at the card's size.
            ImageLoadUtil.loadRoundImage(itemData.getPicUrl(), (ImageView) holder.getView(R.id.adv_item_iv), 20, params.width, params.height);
            holder.setText(R.id.adv_title_tv, itemData.getContent());
        }
    }

}
