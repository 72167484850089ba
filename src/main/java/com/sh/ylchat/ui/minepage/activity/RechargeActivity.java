/*
 * Shows the user's coin balance, a list of recharge packages and an optional limited-time special
 * offer, and opens a payment dialog when a package or the offer is tapped. bindData sends two POST
 * requests: one reads the balance, and the other loads the package lists, turns their cent prices
 * into yuan display strings and then fills the RecyclerView and the offer panel. The offer
 * countdown stores its start time under the "chargeSaveTime" key so it resumes across visits, and
 * a weak-referenced Handler ticks it down once a second. A reported recharge or a returning child
 * activity reloads data and sets RESULT_OK for the caller.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.pay.PaySelectDialog;
import com.sh.ylchat.ui.pay.PaySelectVipDialog;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, ChargeWayDialog.RechargeSuccessListener {
    private TextView mTvBalance;
    private TextView mTvChargeSaveCoin;
    private TextView mTvChargeSaveOldCoin;
    private TextView mTvChargeSaveDownTime;
    private TextView mTvChargeSaveMoney;
    private ProgressBar mPbTime;
    private LinearLayout mLlChargeSave;
    private LoadingProgressDialog lp;
    /**
     * Length of the offer window in seconds, kept as a string; it also becomes the progress bar
     * maximum, so it must hold an integer before initView parses it.
     */
    private String mRechargeDiscountTime;//限时多少s
    /**
     * Epoch milliseconds, as a string, at which the current offer window started; empty means no
     * window has started yet.
     */
    private String lastShowTime;

    private RechargeAdapter rechargeAdapter;
    /**
     * Replaced by a fresh Gson-parsed list on each successful getData; the adapter reads this
     * field directly, so a notify after reassignment shows the new list.
     */
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    /**
     * Only element 0 is ever displayed or bought; an empty list hides the offer panel.
     */
    private List<RechargeNewListModel> productSpecialOfferList = new ArrayList<>();
    private MyHandler myHandler;
    private String eventType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is already in place for any view lookups
        // done during the base class's onCreate.
        setContentView(R.layout.activity_recharge);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        myHandler = new MyHandler(this);
        lastShowTime = UserSPManager.getVlaueByKey("chargeSaveTime");
        // Created and dismissed at once so that showLp and dissLp can reuse one dialog instance
        // later.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading4));
        lp.dismiss();
        if (getIntent().hasExtra("eventType")) {
            eventType = getIntent().getStringExtra("eventType");
        } else {
            eventType = "wd001";
        }
        // A missing or empty stored window falls back to 600 seconds.
        if (StringUtil.isEmpty(mRechargeDiscountTime = UserSPManager.getVlaueByKey("recharge_discount_time"))) {//多少s
            mRechargeDiscountTime = "600";
        }
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.login_bar_color);
        mTvBalance = findViewById(R.id.tv_balance);
        mLlChargeSave = findViewById(R.id.ll_charge_save);
        mTvChargeSaveCoin = findViewById(R.id.tv_charge_save_coin);
        mTvChargeSaveOldCoin = findViewById(R.id.tv_charge_save_old_coin);
        mTvChargeSaveDownTime = findViewById(R.id.tv_down_time);
        mTvChargeSaveMoney = findViewById(R.id.tv_charge_save_money);
        mPbTime = findViewById(R.id.progressBar);
        // With the maximum equal to the window length, setting progress to the remaining seconds
        // shows the fraction of the window left.
        mPbTime.setMax(Integer.parseInt(mRechargeDiscountTime));
        RecyclerView listUsers = findViewById(R.id.rv_recharge_money);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listUsers.setLayoutManager(layoutManager);
        rechargeAdapter = new RechargeAdapter();
        listUsers.setAdapter(rechargeAdapter);
    }
    @Override
    protected void bindData() {
        getGoogleData();
        getData();
    }
    /**
     * Requests apiId 8005 for the stored userId; the TreeMap keeps the parameters sorted by key.
     * Failures and parse errors leave the balance text unchanged.
     */
    private void getGoogleData() {
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8005");
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(RechargeActivity.this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getString("result"));
                    int retCode = jsonObject.getInt("retCode");
                    // This response carries retCode inside a nested "result" object, unlike
                    // getData's response, which has it at the top level.
                    if (retCode == 0) {
                        JSONObject json = new JSONObject(response.getString("body"));
                        String balance = json.getString("gold_number");
                        int balanceInt = Integer.parseInt(balance);
                        // Integer division drops the last two digits, e.g. gold_number "12345678"
                        // becomes "123456".
                        String gold_number = String.valueOf(balanceInt / 100);
                        if (gold_number.length() > 3) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(gold_number);
                            // Inserts a comma every three digits counted from the right: "123456"
                            // gets one at index 3 giving "123,456"; "12345" gets one at index 2
                            // giving "12,345".
                            for (int k = stringBuilder.length() - 3; k > 0; k -= 3) {
                                stringBuilder.insert(k, ',');
                            }
                            gold_number = stringBuilder.toString();
                            mTvBalance.setText("账户: " + gold_number);
                        } else {
                            mTvBalance.setText("账户: " + gold_number);
                        }
                    }
                } catch (Exception e) {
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
    private void getData() {
        // Posts currency CNY to the trade endpoint; the loading dialog shown next is dismissed in
        // every callback.
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        map.put("retPayssionPmId", "1");
        showLp();
        manager.sendStringByPostMethod(RechargeActivity.this, map, "/trade/api/v1/2004", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                dissLp();
                try {
                    // The body is parsed before retCode is checked; a missing body makes optString
                    // return "" and the JSONObject constructor throw, so the catch leaves both
                    // lists unchanged.
                    JSONObject body = new JSONObject(response.optString("body"));
                    String retCode = response.getString("retCode");
                    if ("0".equals(retCode)) {
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<RechargeNewListModel>>() {
                        }.getType();
                        rechargeListModelNewList = gson.fromJson(body.getString("productsList"), type);
                        // The special offers are replaced only when the key is present. Otherwise
                        // the list is emptied and no special offer is shown.
                        if (body.has("productSpecialOfferList")) {
                            productSpecialOfferList = gson.fromJson(body.getString("productSpecialOfferList"), type);
                        } else {
                            productSpecialOfferList = new ArrayList<>();
                        }

                        // Both formatting passes rewrite model fields in place, so they must run
                        // once per freshly parsed list; running them again would format already
                        // formatted prices.
                        initRechargeList();
                        initSpecialProduction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                dissLp();
            }

            @Override
            public void onFinish() {
                dissLp();
            }
        });
    }

    /**
     * Prices arrive as cent strings. The raw value is kept in payPrice for payment, and the
     * display price gets a point before the last two digits.
     */
    private void initRechargeList() {
        for (int i = 0; i < rechargeListModelNewList.size(); i++) {
            String money = rechargeListModelNewList.get(i).getPrice();
            StringBuilder stringBuilder = new StringBuilder(money);
            // Example: "600" becomes "6.00" and then "￥6.00"; "99" is too short for a point and
            // becomes "￥99".
            if (stringBuilder.length() > 2) {
                stringBuilder.insert(stringBuilder.length() - 2, ".");
                money = stringBuilder.toString();
            }
            rechargeListModelNewList.get(i).setPayPrice(rechargeListModelNewList.get(i).getPrice());
            rechargeListModelNewList.get(i).setPrice("￥" + money);
            // The raw original price is saved for payment before it is replaced by a display
            // string below.
            rechargeListModelNewList.get(i).setPayGooglePrice(rechargeListModelNewList.get(i).getOriginalPrice());
            try {
                // Example: "1200" becomes "￥12.0" through double division; a non-numeric value
                // falls back to the raw text with the ￥ prefix.
                rechargeListModelNewList.get(i).setOriginalPrice("￥" + (Double.parseDouble(rechargeListModelNewList.get(i).getOriginalPrice()) / 100));
            } catch (Exception e) {
                rechargeListModelNewList.get(i).setOriginalPrice("￥" + rechargeListModelNewList.get(i).getOriginalPrice());
            }
            rechargeListModelNewList.get(i).setDanwei("￥");
            rechargeListModelNewList.get(i).setJiage(money);
        }
        rechargeAdapter.notifyDataSetChanged();
    }

    //倒计时
    private long time;
    /**
     * Formats the first special offer the same way initRechargeList formats packages, fills the
     * offer panel and starts or resumes the countdown.
     */
    private void initSpecialProduction() {
        if (productSpecialOfferList.isEmpty()) {
            mLlChargeSave.setVisibility(View.GONE);
        } else {
            mLlChargeSave.setVisibility(View.VISIBLE);
            String money = productSpecialOfferList.get(0).getPrice();
            StringBuilder stringBuilder = new StringBuilder(money);
            if (stringBuilder.length() > 2) {
                stringBuilder.insert(stringBuilder.length() - 2, ".");
                money = stringBuilder.toString();
            }
            productSpecialOfferList.get(0).setPayPrice(productSpecialOfferList.get(0).getPrice());
            productSpecialOfferList.get(0).setPrice("￥" + money);
            productSpecialOfferList.get(0).setPayGooglePrice(productSpecialOfferList.get(0).getOriginalPrice());
            try {
                productSpecialOfferList.get(0).setOriginalPrice("￥" + (Double.parseDouble(productSpecialOfferList.get(0).getOriginalPrice()) / 100));
            } catch (Exception e) {
                productSpecialOfferList.get(0).setOriginalPrice("￥" + productSpecialOfferList.get(0).getOriginalPrice());
            }
            productSpecialOfferList.get(0).setDanwei("￥");
            productSpecialOfferList.get(0).setJiage(money);
            mTvChargeSaveCoin.setText(productSpecialOfferList.get(0).getTotalProduct() + " 金币");
            mTvChargeSaveMoney.setText(productSpecialOfferList.get(0).getPrice());
            mTvChargeSaveOldCoin.setText(productSpecialOfferList.get(0).getGoldOriginalPrice() + " 金币");

            lastShowTime = UserSPManager.getVlaueByKey("chargeSaveTime");
            if (StringUtil.isEmpty(lastShowTime)) {
                time = Long.parseLong(mRechargeDiscountTime);
                UserSPManager.saveVlaueByKey("chargeSaveTime", System.currentTimeMillis() + "");
            } else {
                // Remaining time is the window minus the whole seconds elapsed since the stored
                // start. Example: a 600 s window started 200 s ago leaves 400; at 600 s or more
                // elapsed, a new window starts now.
                time = Long.parseLong(mRechargeDiscountTime) - ((System.currentTimeMillis() - Long.parseLong(lastShowTime)) / 1000);
                if (time <= 0) {
                    time = Long.parseLong(mRechargeDiscountTime);
                    UserSPManager.saveVlaueByKey("chargeSaveTime", System.currentTimeMillis() + "");
                }
            }
            mPbTime.setProgress((int) time);

            // Builds an hh:mm:ss string with zero padding below 10. Example: time 3725 gives
            // second "05", hour "01" and minute (3725 - 3600) / 60 = 2, shown as "01:02:05".
            String second = time % 60 >= 10 ? (time % 60) + "" : ("0" + (time % 60));

            String hour = time / 3600 >= 10 ? (time / 3600) + "" : ("0" + (time / 3600));

            String minute = (time - (Integer.parseInt(hour) * 3600)) / 60 >= 10 ? (((time - (Integer.parseInt(hour) * 3600)) / 60) + "") : ("0" + ((time - (Integer.parseInt(hour) * 3600)) / 60));
            mTvChargeSaveDownTime.setText(hour + ":" + minute + ":" + second);

            // Clears any pending tick so that a reload after a recharge does not start a second
            // chain that would count down twice as fast.
            myHandler.removeMessages(1);
            myHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void setListener() {
        // A click on the offer panel reads element 0 of the offer list; initSpecialProduction
        // makes the panel visible only when that list is non-empty.
        mLlChargeSave.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.img_bill).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.img_bill:
                Intent intent = new Intent(this, RechargeListingActivity.class);
                intentTo(intent);
                break;
            case R.id.ll_charge_save: {
                String viprecGold = "";
                // An empty bonus is treated as 0, and parseInt normalises the value, e.g. "007"
                // becomes "7"; a non-numeric value throws here.
                if ("".equals(productSpecialOfferList.get(0).getPresentedGoldForVip())) {
                    viprecGold = "0";
                } else {
                    viprecGold = productSpecialOfferList.get(0).getPresentedGoldForVip();
                }
                viprecGold = Integer.parseInt(viprecGold) + "";
                // VIP users ("1") get a dialog given only the product id; all other users get the
                // VIP dialog, which also receives the display price, coin total and bonus.
                if ("1".equals(UserSPManager.getVlaueByKey("isVip"))) {
                    PaySelectDialog paySelectDialog = new PaySelectDialog(this, productSpecialOfferList.get(0).getId());
                    paySelectDialog.showDialog();
                } else {
                    PaySelectVipDialog paySelectVipDialog = new PaySelectVipDialog(this, productSpecialOfferList.get(0).getId(), productSpecialOfferList.get(0).getPrice(), productSpecialOfferList.get(0).getTotalProduct(), viprecGold);
                    paySelectVipDialog.showDialog();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Binds one row per element of rechargeListModelNewList, reading the outer field at bind time
     * and again when a row is clicked.
     */
    private class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.UserHolder> {
        @NonNull
        @Override
        public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserHolder(View.inflate(parent.getContext(), R.layout.item_recharge, null));
        }

        @Override
        public void onBindViewHolder(@NonNull UserHolder holder, @SuppressLint("RecyclerView") int position) {
            final int i = position;
            holder.mTvChargeCoin.setText(rechargeListModelNewList.get(position).getTotalProduct());
            holder.mTvChargeMoney.setText(rechargeListModelNewList.get(position).getPrice());
            // Colour and background are reset on every bind because holders are recycled;
            // otherwise a row could keep the highlighted style of a recommended row bound before
            // it.
            holder.mTvChargeMoney.setTextColor(Color.parseColor("#0092FF"));
            holder.mTvChargeMoney.setBackgroundResource(R.drawable.recharge_money_unpress_shape);
            // Any bonus other than exactly "0", including an empty string, shows the VIP bonus
            // tag.
            if (!"0".equals(rechargeListModelNewList.get(position).getPresentedGoldForVip())) {
                holder.tv_tag.setVisibility(View.VISIBLE);
                holder.tv_tag.setText("vip额外赠送" + rechargeListModelNewList.get(position).getPresentedGoldForVip() + "金币");
            } else {
                holder.tv_tag.setVisibility(View.GONE);
            }

            // Tag "1" gets the recommended icon and the highlighted price style; tag "2" gets only
            // the best-value icon; any other value hides the icon.
            if ("1".equals(rechargeListModelNewList.get(position).getTags())) {//推荐
                holder.mImgTag.setVisibility(View.VISIBLE);
                holder.mImgTag.setImageResource(R.mipmap.icon_charge_pop_tag);
                holder.mTvChargeMoney.setTextColor(Color.parseColor("#FFFFFF"));
                holder.mTvChargeMoney.setBackgroundResource(R.drawable.recharge_money_press_shape);
            } else if ("2".equals(rechargeListModelNewList.get(position).getTags())) {//超值
                holder.mImgTag.setVisibility(View.VISIBLE);
                holder.mImgTag.setImageResource(R.mipmap.icon_charge_best_tag);

            } else {
                holder.mImgTag.setVisibility(View.GONE);
            }
            // Clicking a row applies the same bonus normalisation and VIP branching as the offer
            // panel, using the position captured when the row was bound.
            holder.mLlItem.setOnClickListener(v -> {
                String viprecGold = rechargeListModelNewList.get(position).getPresentedGoldForVip();
                if ("".equals(viprecGold)) {
                    viprecGold = "0";
                }
                viprecGold = Integer.parseInt(viprecGold) + "";
                if ("1".equals(UserSPManager.getVlaueByKey("isVip"))) {
                    Log.d("mdd", "1111111111111111111");
                    PaySelectDialog paySelectDialog = new PaySelectDialog(RechargeActivity.this, rechargeListModelNewList.get(i).getId());
                    paySelectDialog.showDialog();
                } else {
                    Log.d("mdd", "22222222222222");
                    PaySelectVipDialog paySelectVipDialog = new PaySelectVipDialog(RechargeActivity.this, rechargeListModelNewList.get(position).getId(),
                            rechargeListModelNewList.get(position).getPrice(), rechargeListModelNewList.get(position).getTotalProduct(), viprecGold);
                    paySelectVipDialog.showDialog();
                }
            });

        }

        @Override
        public int getItemCount() {
            return rechargeListModelNewList.size();
        }

        class UserHolder extends RecyclerView.ViewHolder {
            ImageView mImgTag;
            TextView mTvChargeCoin;
            TextView mTvChargeMoney;
            LinearLayout mLlItem;
            TextView tv_tag;

            UserHolder(@NonNull View itemView) {
                super(itemView);
                mTvChargeCoin = itemView.findViewById(R.id.tv_charge_coin);
                mImgTag = itemView.findViewById(R.id.icon_recharge_tag);
                mTvChargeMoney = itemView.findViewById(R.id.tv_charge_money);
                mLlItem = itemView.findViewById(R.id.ll_item);
                tv_tag = itemView.findViewById(R.id.tv_tag);
            }
        }
    }

    /**
     * Skipped when the activity is finishing, so the dialog is not touched while its window is
     * going away.
     */
    private void dissLp() {
        if (lp != null && !isFinishing()) {
            lp.dismiss();
        }
    }

    private void showLp() {
        if (lp != null && !isFinishing()) {
            lp.show();
        }
    }


    /**
     * Every returning child activity, whatever its codes, marks this screen RESULT_OK and
     * refreshes only the balance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(Activity.RESULT_OK);
        getGoogleData();
    }

    /**
     * Called through ChargeWayDialog.RechargeSuccessListener. When isLastListShow is true, the
     * first package is dropped locally before getData reloads both lists; the balance is reloaded
     * as well.
     */
    @Override
    public void rechargeSuccess(boolean isLastListShow) {
        if (isLastListShow) {
            rechargeListModelNewList.remove(0);
            if (rechargeAdapter != null) {
                rechargeAdapter.notifyDataSetChanged();
            }
        }
        setResult(Activity.RESULT_OK);
        getData();
        getGoogleData();
    }

    /**
     * Holds the activity only weakly, so queued tick messages do not keep it strongly reachable;
     * the cast in handleMessage expects a RechargeActivity.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference;

        MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ((RechargeActivity) weakReference.get()).disCatchHandlerMsg(msg);
        }
    }

    /**
     * Handles tick message 1: it decrements the countdown, redraws it and schedules the next tick,
     * so the chain keeps going until messages are removed.
     */
    void disCatchHandlerMsg(Message msg) {
        if (msg.what == 1) {
            // The post-decrement compares the old value: from 1, time becomes 0 and "00:00:00" is
            // shown; on the next tick the old 0 starts a new full window stamped with the current
            // time.
            if (time-- <= 0) {
                time = Long.parseLong(mRechargeDiscountTime);
                UserSPManager.saveVlaueByKey("chargeSaveTime", System.currentTimeMillis() + "");
            }
            mPbTime.setProgress((int) time);
            String second = time % 60 >= 10 ? (time % 60) + "" : ("0" + (time % 60));

            String hour = time / 3600 >= 10 ? (time / 3600) + "" : ("0" + (time / 3600));

            String minute = (time - (Integer.parseInt(hour) * 3600)) / 60 >= 10 ? (((time - (Integer.parseInt(hour) * 3600)) / 60) + "") : ("0" + ((time - (Integer.parseInt(hour) * 3600)) / 60));
            mTvChargeSaveDownTime.setText(hour + ":" + minute + ":" + second);
            myHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every queued message ends the self-rescheduling tick chain, so no tick reaches
        // views after destruction.
        myHandler.removeCallbacksAndMessages(null);
    }
}
