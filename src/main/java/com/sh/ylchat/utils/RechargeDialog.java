/*
 * Shows a bottom-sheet recharge dialog: it fetches recharge products from the server, shows them
 * in a three-column grid, and shows an optional special-offer tile with a repeating countdown. The
 * constructor builds the views and starts the request. The response callback rewrites each
 * product's cent prices into yuan display strings before handing the list to the adapter.
 * showDialog starts a once-per-second countdown driven by a Handler; its start timestamp is kept
 * in UserSPManager, so the countdown continues across dialog instances. Tapping a product or the
 * offer opens one of two payment dialogs, depending on the stored isVip flag.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.RvRechargeAdapter;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.pay.PaySelectDialog;
import com.sh.ylchat.ui.pay.PaySelectVipDialog;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.MyElideTextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the close button and the offer tile, and as the adapter's
 * item listener for grid taps.
 */
public class RechargeDialog implements View.OnClickListener, RvRechargeAdapter.OnItemClickListener {

    /**
     * Balance in hundredths, divided by 100.0 for display: 12345 shows as 123.45.
     */
    private int countMoney;
    private TextView tv_open_vip;
    private TextView mTvBalance1;
    private RelativeLayout mRlChargeSave;
    private TextView mTvChargeSaveCoin;
    private MyElideTextView mTvChargeSaveOldCoin;
    private TextView mTvChargeSaveDownTime;
    private TextView mTvChargeSaveMoney;
    private ProgressBar mPbTime;
    private Dialog dialog;
    /**
     * Both lists are replaced wholesale by the Gson results in getData, so the adapter's list
     * reference is reset in initRechargeList.
     */
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    private List<RechargeNewListModel> productSpecialOfferList = new ArrayList<>();

    private Activity activity;
    private RvRechargeAdapter rechargeMoneyAdapter;
    private MyHandler myHandler;
    /**
     * Remaining countdown seconds; the only state shared between showChargeSaveTime and
     * disCatchHandlerMsg.
     */
    private long time;
    private String eventType;
    private MemberRechargeDialog.CloseListener mCloseListener;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Countdown length in seconds as a string, defaulting to "600". It also sets the progress bar
     * maximum, so the bar drains as time falls.
     */
    private String mRechargeDiscountTime;

    /**
     * Posts the fixed currency and payment parameters, then fills both lists and their views in
     * the callback. Every callback path dismisses the loading dialog unless the activity is
     * finishing.
     */
    private void getData() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        map.put("retPayssionPmId", "1");
        OKManager.getInstance().sendStringByPostMethod(activity, map, "/trade/api/v1/2004", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // Guarding on isFinishing avoids dismissing a dialog whose window belongs to an
                // activity that is going away.
                if (lp != null && !activity.isFinishing()) {
                    lp.dismiss();
                }
                try {
                    // The body is parsed only after retCode is checked, so an error code shows the
                    // server's message even when the body is not JSON.
                    if ("0".equals(result.getString("retCode"))) {
                        JSONObject jsonObject = new JSONObject(result.optString("body"));
                        //充值项
                        Gson gson = new GsonBuilder().create();
                        Type type = new TypeToken<List<RechargeNewListModel>>() {
                        }.getType();
                        // productsList is required: if it is absent, getString throws and the
                        // catch only logs it, leaving the grid empty.
                        rechargeListModelNewList = gson.fromJson(jsonObject.getString("productsList"), type);
                        // The special-offer list is optional; when the key is missing it stays
                        // empty and the offer tile is hidden.
                        if (jsonObject.has("productSpecialOfferList")) {
                            productSpecialOfferList = gson.fromJson(jsonObject.getString("productSpecialOfferList"), type);
                        }
                        // initRechargeList runs first, because initSpecialProduction then inserts
                        // a placeholder at the head of the already formatted list.
                        initRechargeList();
                        initSpecialProduction();
                    } else {
                        ToastUtils.show(activity, result.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (lp != null && !activity.isFinishing()) {
                        lp.dismiss();
                    }
                }
            }


            @Override
            public void onFailure(String msg) {
                if (lp != null && !activity.isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !activity.isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Rewrites each product in place. The raw cent price is kept in payPrice, the original price
     * is kept in payGooglePrice, and the display fields get a yuan form.
     */
    private void initRechargeList() {
        for (int i = 0; i < rechargeListModelNewList.size(); i++) {
            String price;
            price = rechargeListModelNewList.get(i).getPrice();
            StringBuilder stringBuilder = new StringBuilder(price);
            // Price is in cents; insert the decimal point before the last two digits
            String displayPrice;
            // Prices of two digits or fewer get no decimal point, so "99" displays as "￥99", not
            // "￥0.99".
            if (stringBuilder.length() > 2) {
                displayPrice = stringBuilder.insert(stringBuilder.length() - 2, ".").toString();
            } else {
                displayPrice = price;
            }

            rechargeListModelNewList.get(i).setPayPrice(price);
            rechargeListModelNewList.get(i).setPrice("￥" + displayPrice);
            // The raw original price is saved before the next step overwrites originalPrice with
            // its display form.
            rechargeListModelNewList.get(i).setPayGooglePrice(rechargeListModelNewList.get(i).getOriginalPrice());
            try {
                // Parses as a double, so "3000" becomes "￥30.0" and "2999" becomes "￥29.99". A
                // non-numeric value falls to the catch and keeps its raw text behind the symbol.
                double v = Double.parseDouble(rechargeListModelNewList.get(i).getOriginalPrice()) / 100;
                rechargeListModelNewList.get(i).setOriginalPrice("￥" + v);
            } catch (Exception e) {
                rechargeListModelNewList.get(i).setOriginalPrice("￥" + rechargeListModelNewList.get(i).getOriginalPrice());
            }
            rechargeListModelNewList.get(i).setDanwei("￥");
            rechargeListModelNewList.get(i).setJiage(displayPrice);

        }
        // Must run after the loop so the adapter receives the formatted entries.
        rechargeMoneyAdapter.setRechargeNewListModels(rechargeListModelNewList);
    }


    /**
     * Formats only the first special offer, with the same cent-to-yuan rules as initRechargeList,
     * and fills the offer tile from it.
     */
    private void initSpecialProduction() {
        if (productSpecialOfferList.isEmpty()) {
            mRlChargeSave.setVisibility(View.GONE);
        } else {
            // A blank model at index 0 shifts every grid position by one, so onItemClick's
            // position indexes a list that starts with this placeholder.
            rechargeListModelNewList.add(0, new RechargeNewListModel());
            mRlChargeSave.setVisibility(View.VISIBLE);
            String price;
            price = this.productSpecialOfferList.get(0).getPrice();
            StringBuilder stringBuilder = new StringBuilder(price);
            String displayPrice;
            if (stringBuilder.length() > 2) {
                displayPrice = stringBuilder.insert(stringBuilder.length() - 2, ".").toString();
            } else {
                displayPrice = price;
            }

            this.productSpecialOfferList.get(0).setPayPrice(price);
            this.productSpecialOfferList.get(0).setPrice("￥" + displayPrice);
            this.productSpecialOfferList.get(0).setPayGooglePrice(this.productSpecialOfferList.get(0).getOriginalPrice());
            try {
                double v = Double.parseDouble(this.productSpecialOfferList.get(0).getOriginalPrice()) / 100;
                this.productSpecialOfferList.get(0).setOriginalPrice("￥" + v);
            } catch (Exception e) {
                this.productSpecialOfferList.get(0).setOriginalPrice("￥" + this.productSpecialOfferList.get(0).getOriginalPrice());
            }
            this.productSpecialOfferList.get(0).setDanwei("￥");
            this.productSpecialOfferList.get(0).setJiage(displayPrice);
            mTvChargeSaveCoin.setText(this.productSpecialOfferList.get(0).getTotalProduct());
            mTvChargeSaveMoney.setText(this.productSpecialOfferList.get(0).getPrice());
            // The original gold amount is shown with a "+ " prefix in orange, the colour set in
            // initRechargeView.
            mTvChargeSaveOldCoin.setText(new StringBuilder().append("+ ").append(this.productSpecialOfferList.get(0).getGoldOriginalPrice()));
        }
    }

    private LoadingProgressDialog lp;

    /**
     * The order matters: the discount time must be read before initRechargeView, because it sets
     * the progress maximum. The views and adapter must exist before getData, whose callback writes
     * to them.
     */
    public RechargeDialog(Activity activity, Integer money) {
        this.activity = activity;
        this.countMoney = money;
        // lp is always null in a new instance, so a loading dialog is created here and dismissed
        // right after.
        if (lp == null) {
            lp = LoadingProgressDialog.show(this.activity, this.activity.getResources().getString(R.string.loading4));
        }
        lp.dismiss();
        myHandler = new MyHandler(this);
        // An empty or missing stored value falls back to 600 seconds. A non-numeric stored value
        // makes Integer.parseInt in initRechargeView throw.
        mRechargeDiscountTime = UserSPManager.getVlaueByKey("recharge_discount_time");
        if (StringUtil.isEmpty(mRechargeDiscountTime)) {
            mRechargeDiscountTime = "600";
        }
        initRechargeView(this.activity);
        getData();

    }

    private void initRechargeView(Activity activity) {
        final View view = View.inflate(activity, R.layout.layout_recharge_dialog, null);
        mTvBalance1 = (TextView) view.findViewById(R.id.tv_balance);
        tv_open_vip = (TextView) view.findViewById(R.id.tv_open_vip);
        //特惠专区
        mRlChargeSave = (RelativeLayout) view.findViewById(R.id.rl_charge_save);
        mTvChargeSaveCoin = (TextView) view.findViewById(R.id.tv_coin);
        mTvChargeSaveOldCoin = (MyElideTextView) view.findViewById(R.id.tv_charge_save_old_coin);
        mTvChargeSaveDownTime = (TextView) view.findViewById(R.id.tv_down_time);
        mTvChargeSaveMoney = (TextView) view.findViewById(R.id.tv_money);
        mPbTime = (ProgressBar) view.findViewById(R.id.progressBar);
        mTvChargeSaveOldCoin.setTextColor(Color.parseColor("#FF7F00"));
        // Max equals the full countdown, so setProgress(time) shows the share of the period that
        // is left.
        mPbTime.setMax(Integer.parseInt(mRechargeDiscountTime));
        int dp = 12;
        int dp1 = 10;
        // Sizes the offer tile like one grid column: screen width minus two 12dp and two 10dp
        // margins, divided by 3. With a 1080px screen and dip2px giving 36 and 30, this is (1080 −
        // 72 − 60) / 3 = 316px.
        int itemWidth = (AppRunData.getScreenWidth() - UIUtils.dip2px(dp) * 2 - UIUtils.dip2px(dp1) * 2) / 3;
        ViewGroup.LayoutParams layoutParams1 = mRlChargeSave.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams1).width = itemWidth;

        RecyclerView rvCharge = (RecyclerView) view.findViewById(R.id.rv_charge);
        View mImgClose = view.findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rvCharge.setLayoutManager(gridLayoutManager);
        rechargeMoneyAdapter = new RvRechargeAdapter(rechargeListModelNewList, activity, this);
        rvCharge.setAdapter(rechargeMoneyAdapter);
        mRlChargeSave.setOnClickListener(this);
        // The local lp below is the window's layout parameters, not the loading-dialog field. Full
        // width, content height and bottom gravity make a bottom sheet.
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.BOTTOM;
        // Runs for every dismissal path, including outside touches. It stops the countdown ticks,
        // clears the on-page flag and notifies the optional close listener.
        dialog.setOnDismissListener(dialog -> {
            UserSPManager.clearVlaueByKey("isAtRechargePage");
            myHandler.removeCallbacksAndMessages(null);
            if (mCloseListener != null) {
                mCloseListener.close();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The close button repeats the dismiss listener's cleanup before dismissing; both steps
        // can run more than once without harm.
        if (v.getId() == R.id.img_close) {
            UserSPManager.clearVlaueByKey("isAtRechargePage");
            myHandler.removeCallbacksAndMessages(null);
            dialog.dismiss();
        } else if (v.getId() == R.id.rl_charge_save) {//特惠专区充值  开通vip
            // An empty VIP bonus counts as "0"; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException. The parse and re-stringify turns "050" into "50".
            String payPrice = Integer.parseInt(("".equals(productSpecialOfferList.get(0).getPresentedGoldForVip()) ? "0" : productSpecialOfferList.get(0).getPresentedGoldForVip())) + "";
            // VIP users get the plain payment dialog with only the product id. Other users get the
            // VIP dialog with the price, product total and the gold bonus they would gain.
            if ("1".equals(UserSPManager.getVlaueByKey("isVip"))) {
                new PaySelectDialog(activity, productSpecialOfferList.get(0).getId()).showDialog();
            } else {
                new PaySelectVipDialog(activity, productSpecialOfferList.get(0).getId(), productSpecialOfferList.get(0).getPrice(), productSpecialOfferList.get(0).getTotalProduct(), payPrice).showDialog();
            }
        }
    }

    /**
     * Must be called after construction; it starts the countdown and sets the on-page flag that
     * the close paths clear.
     */
    public void showDialog() {
        showChargeSaveTime();
        String openVipMsg = "开通VIP充值将获得更多充值优惠";
        tv_open_vip.setText(openVipMsg);
        // The same balance text is built in setMoney.
        mTvBalance1.setText(new StringBuffer(activity.getString(R.string.string_balance1)).append(": ").append(countMoney / 100.0).append("金币"));
        dialog.show();
        UserSPManager.saveVlaueByKey("isAtRechargePage", "1");
    }

    /**
     * Resumes the countdown from the stored start timestamp. Remaining time is the period minus
     * the elapsed whole seconds: with 600 seconds and a start 130 seconds ago, time is 470. A
     * first run, or an expired period, stores a new start and restarts from the full length.
     */
    private void showChargeSaveTime() {
        String chargeSaveTime = UserSPManager.getVlaueByKey("chargeSaveTime");
        if (StringUtil.isEmpty(chargeSaveTime)) {
            time = Long.parseLong(mRechargeDiscountTime);
            //初始化时间
            UserSPManager.saveVlaueByKey("chargeSaveTime", String.valueOf(System.currentTimeMillis()));
        } else {
            // Elapsed milliseconds are divided by 1000 with integer division, so partial seconds
            // are dropped.
            time = Long.parseLong(mRechargeDiscountTime) - (System.currentTimeMillis() - Long.parseLong(chargeSaveTime)) / 1000;
            if (time <= 0) {
                //初始化时间
                time = Long.parseLong(mRechargeDiscountTime);
                UserSPManager.saveVlaueByKey("chargeSaveTime", String.valueOf(System.currentTimeMillis()));
            }
        }
        // The cast is needed because setProgress takes an int; time never exceeds the discount
        // length.
        mPbTime.setProgress((int) time);
        String s;
        // Each part is zero-padded to two digits. For time 3725 this gives h "01", m (3725 − 3600)
        // / 60 = "02" and s "05", shown as 01:02:05. For 600 it shows 00:10:00.
        if (time % 60 >= 10) {
            s = time % 60 + "";
        } else {
            s = "0" + time % 60;
        }
        String h;
        if (time / 3600 >= 10) {
            h = time / 3600 + "";
        } else {
            h = "0" + time / 3600;
        }
        String m;
        // Minutes come from re-parsing h, so they are counted within the current hour.
        if ((time - Integer.parseInt(h) * 3600) / 60 >= 10) {
            m = (time - Integer.parseInt(h) * 3600) / 60 + "";
        } else {
            m = "0" + (time - Integer.parseInt(h) * 3600) / 60;
        }
        mTvChargeSaveDownTime.setText(new StringBuilder().append(h).append(":").append(m).append(":").append(s));
        // Schedules the first tick; each tick reposts itself until removeCallbacksAndMessages
        // clears the queue.
        myHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Public close path for callers; the dismiss listener then runs the same cleanup again and
     * notifies the close listener.
     */
    public void dissMissDialog() {
        UserSPManager.clearVlaueByKey("isAtRechargePage");
        myHandler.removeCallbacksAndMessages(null);
        dialog.dismiss();
    }


    /**
     * Holds the dialog only through a WeakReference, so a queued tick does not keep it reachable;
     * once it is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RechargeDialog> weakReference;

        MyHandler(RechargeDialog rechargeActivity) {
            weakReference = new WeakReference<>(rechargeActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RechargeDialog rechargeDialog = weakReference.get();
            if (rechargeDialog != null) {
                rechargeDialog.disCatchHandlerMsg(msg);
            }
        }
    }

    /**
     * Updates the stored balance and the visible text together, so it can be called while the
     * dialog is showing.
     */
    public void setMoney(int money) {
        this.countMoney = money;
        mTvBalance1.setText(new StringBuffer(activity.getString(R.string.string_balance1)).append(": ").append(countMoney / 100.0).append("金币"));
    }

    /**
     * Uses the same VIP or non-VIP choice as the offer tile, but for the tapped grid entry. The
     * position indexes rechargeListModelNewList directly, including any placeholder inserted at
     * index 0.
     */
    @Override
    public void onItemClick(int position) {
        // An empty or missing presentedGoldForVip counts as 0, as for the special offer.
        String payPrice = Integer.parseInt((StringUtil.isEmpty(rechargeListModelNewList.get(position).getPresentedGoldForVip()) ? "0" : rechargeListModelNewList.get(position).getPresentedGoldForVip())) + "";
        if ("1".equals(UserSPManager.getVlaueByKey("isVip"))) {
            new PaySelectDialog(activity, rechargeListModelNewList.get(position).getId()).showDialog();
        } else {
            new PaySelectVipDialog(activity, rechargeListModelNewList.get(position).getId(), rechargeListModelNewList.get(position).getPrice(), rechargeListModelNewList.get(position).getTotalProduct(), payPrice).showDialog();
        }
    }

    /**
     * Handles only what == 1; it decrements time once per tick and redraws the bar and the clock
     * as showChargeSaveTime does.
     */
    private void disCatchHandlerMsg(Message msg) {
        if (msg.what == 1) {
            // Compare the value before decrementing so 00:00:00 is shown once before resetting
            if (time-- <= 0) {
                time = Long.parseLong(mRechargeDiscountTime);
                // A reset stores a new start timestamp, so a later showChargeSaveTime resumes from
                // this period rather than the old one.
                UserSPManager.saveVlaueByKey("chargeSaveTime", String.valueOf(System.currentTimeMillis()));
            }
            mPbTime.setProgress((int) time);
            String s;
            if (time % 60 >= 10) {
                s = time % 60 + "";
            } else {
                s = "0" + time % 60;
            }
            String h;
            if (time / 3600 >= 10) {
                h = time / 3600 + "";
            } else {
                h = "0" + time / 3600;
            }
            String m;
            if ((time - Integer.parseInt(h) * 3600) / 60 >= 10) {
                m = (time - Integer.parseInt(h) * 3600) / 60 + "";
            } else {
                m = "0" + (time - Integer.parseInt(h) * 3600) / 60;
            }
            mTvChargeSaveDownTime.setText(new StringBuilder().append(h).append(":").append(m).append(":").append(s));
            // Reposting here keeps the one-second cadence; without it the clock would freeze after
            // one tick.
            myHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }


    /**
     * The listener is called from the dismiss listener.
     */
    public void setCloseListener(MemberRechargeDialog.CloseListener closeListener) {
        mCloseListener = closeListener;
    }
}
