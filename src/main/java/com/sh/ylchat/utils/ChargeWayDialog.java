/*
 * Shows a full-window dialog, anchored to the bottom, for choosing how to pay for one recharge
 * product. It then runs the chosen payment through server order calls, in-app billing via
 * GooglePayUtil, or a web payment activity, and reports success to the host activity when that
 * activity implements RechargeSuccessListener. The constructor keeps the first channel with id "4"
 * aside as googlePayModel, reached through its own button and toPay; the remaining channels fill
 * the RecyclerView, and the selected row is held in clickPosition. showPaymentDialog builds the
 * view once and rebinds the pay button on every call, and showClickItem and the adapter render
 * prices and badges from the same product, type and clickPosition. An in-app purchase goes from
 * toPay through comePay to toCheckPay, with a payload/sign record kept in UserSPManager until the
 * server answers; web channels use startActivityForResult, so the host must forward
 * onActivityResult here.
 */
package com.sh.ylchat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.PysModel;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.recharge.activity.CodaPayWebViewActivity;
import com.sh.ylchat.ui.recharge.activity.OceanpaymentPayResultActivity;
import com.sh.ylchat.ui.recharge.activity.PaypalWebViewActivity;
import com.sh.ylchat.ui.recharge.activity.PysWebViewActivity;
import com.sh.ylchat.utils.http.OKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-screen state (dialog view, adapter, loading dialog, selected row, last order number),
 * so repeated showPaymentDialog calls on one instance reuse the same view instead of inflating it
 * again.
 */
public class ChargeWayDialog {
    /**
     * Obtained from GooglePayUtil.getInstance with the host activity; toPay starts purchases with
     * it, and onActivityResult hands billing results back to it.
     */
    public GooglePayUtil googlePayUtil;
    private LoadingProgressDialog lp;
    private Activity context;
    private Dialog dialog;
    private List<String> skus;
    /**
     * A copy of the constructor list without googlePayModel; it backs the adapter, and
     * clickPosition, dlocalPay and the pay button all index into it.
     */
    private List<PysModel> pysModelList = new ArrayList<>();
    private PysModel googlePayModel;
    /**
     * Compared with "1", "2" and "3" to decide which amounts the header and the row badges show;
     * "2" switches showClickItem to coin arithmetic.
     */
    private String type;
    private String userId;
    private String danwei;
    private String googlePayPrice;
    private RechargeListAdapter adapter;
    private RechargeNewListModel rechargeNewListModel;
    /**
     * Passed to comePay. A value of "2" makes the purchase-success callback return before anything
     * is stored, and "1" makes onActivityResult stop right after googlePayUtil.onResult.
     */
    private String googleType;
    /**
     * Index of the highlighted row in pysModelList; the adapter, showClickItem, the pay button and
     * dlocalPay read it, and a row click writes it.
     */
    private int clickPosition;
    /**
     * Stays null until the first showPaymentDialog; that null check decides whether the dialog is
     * built or only refreshed.
     */
    private View view;
    private TextView mTvPay;
    private TextView mGooglePriceTv;
    private TextView mTvOriginCoin;
    private Dialog rechargeProblemDialog;
    private RechargeSuccessListener rechargeSuccessListener;
    /**
     * Order number taken from the /2005 response and passed to comePay as the purchase payload.
     */
    private String payload;
    /**
     * Set by payPassion when the product equals the given one-day code; checkPayssion compares
     * against it to choose the listener flag.
     */
    private String oneDayNoRechargePayssiontradeNo;
    private String eventType;
    private Dialog mSubscriptionHintDialog;
    private String vipPromoter;

    /**
     * The host activity becomes the listener only if it implements RechargeSuccessListener;
     * otherwise success is reported only by toast.
     */
    public ChargeWayDialog(List<PysModel> list, List<String> skus, Activity activity, String type, String googleType) {
        this.context = activity;
        this.skus = skus;
        this.type = type;
        this.googleType = googleType;
        this.userId = UserSPManager.getVlaueByKey("userId");
        this.vipPromoter = UserSPManager.getVlaueByKey("vipPromoter");
        googlePayUtil = GooglePayUtil.getInstance(activity);
        rechargeProblemDialog = new Dialog(activity, R.style.dialog);
        if (context instanceof RechargeSuccessListener) {
            rechargeSuccessListener = (RechargeSuccessListener) context;
        }
        pysModelList.addAll(list);
        for (PysModel pysModel : pysModelList) {
            // Only the first channel "4" is taken because of the break; any later duplicates stay
            // in the list as ordinary rows.
            if ("4".equals(pysModel.getChannelId())) {
                googlePayModel = pysModel;
                break;
            }
        }
        // googlePayModel is held apart and removed here, so that entry is not drawn as a row and
        // is paid for through the change_way_type view instead.
        pysModelList.remove(googlePayModel);
        // Picks the default row: with three remaining channels row 1 starts selected, and with one
        // channel row 0.
        if (pysModelList.size() > 1) {
            clickPosition = 1;
        } else {
            clickPosition = 0;
        }
        // The loading dialog is created shown and then dismissed at once, so showLp and dissLp
        // always have an instance to toggle later.
        lp = LoadingProgressDialog.show(context, context.getString(R.string.loading3));
        lp.dismiss();
    }

    private void dismissPaymentDialog() {
        dialog.dismiss();
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @SuppressLint("SetTextI18n")
    public void showPaymentDialog(RechargeNewListModel rechargeNewListModel, String danwei, String googlePayPrice) {
        this.rechargeNewListModel = rechargeNewListModel;
        this.danwei = danwei;
        this.googlePayPrice = googlePayPrice;
        // First call only: inflate, wire the views and create the dialog; later calls keep the
        // same view, adapter and dialog.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_recharge_choose_dialog, null);
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices get only
            // the full-screen layout flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            mTvOriginCoin = view.findViewById(R.id.tv_origin_coin);
            mGooglePriceTv = view.findViewById(R.id.google_price_tv);
            // Strike-through styling for the comparison price that showClickItem writes into this
            // view.
            mGooglePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ImageView mImgCoin = view.findViewById(R.id.img_coin);
            mTvPay = view.findViewById(R.id.tv_pay);
            RecyclerView recyclerView = view.findViewById(R.id.rv_charge_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            adapter = new RechargeListAdapter(recyclerView, pysModelList);
            recyclerView.setAdapter(adapter);
            // notifyDataSetChanged redraws every row, so the old row loses its highlight and the
            // new one gains it; showClickItem then recomputes the amounts for the new channel.
            adapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
                clickPosition = position;
                adapter.notifyDataSetChanged();
                showClickItem();
            });
            view.findViewById(R.id.iv_back).setOnClickListener(view1 -> dialog.dismiss());
            // This listener is registered only once, so it reads the fields set by the latest
            // showPaymentDialog rather than parameters of the first call.
            view.findViewById(R.id.change_way_type).setOnClickListener(v -> {
                toPay(this.rechargeNewListModel.getId(), this.rechargeNewListModel.getGoogleCode(), this.danwei, this.googlePayPrice);
                dismissPaymentDialog();
            });
            // This header text is set only when the view is first built; for any type other than
            // "2", showClickItem overwrites it right after.
            if ("1".equals(type) || "3".equals(type)) {
                mImgCoin.setVisibility(View.GONE);
                mTvOriginCoin.setTextColor(Color.parseColor("#565656"));
                mTvOriginCoin.setText("Get " + rechargeNewListModel.getName() + ":" + rechargeNewListModel.getVipShowPrice());
            } else {
                mImgCoin.setVisibility(View.VISIBLE);
                mTvOriginCoin.setTextColor(Color.parseColor("#333333"));
            }
            // Full-width, full-height window anchored at the bottom that closes on an outside
            // touch.
            dialog = new Dialog(context, R.style.ImageTranslucentTheme);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.Borad_AnimTop);
        } else {
            // Reused view: rows are redrawn so their badges match the product passed in this call.
            adapter.notifyDataSetChanged();
        }
        // Re-set on every call so the lambda captures this call's product, danwei and price; a
        // listener set only at first build would keep paying for the first product.
        mTvPay.setOnClickListener((view) -> {
            // Dispatches on the selected row's channel id; rows "7" and "8" open their web
            // activities under OTHER_PAY_REQUEST, and row "8" also passes its pmId as payType.
            if ("4".equals(pysModelList.get(clickPosition).getChannelId().toLowerCase())) {//googlePay
                toPay(rechargeNewListModel.getId(), rechargeNewListModel.getGoogleCode(), danwei, googlePayPrice);
            } else if ("7".equals(pysModelList.get(clickPosition).getChannelId().toLowerCase())) {//paypal pay
                context.startActivityForResult(new Intent(context, PaypalWebViewActivity.class)
                                .putExtra("productId", rechargeNewListModel.getId())
                                .putExtra("type", "1")
                                .putExtra("channelId", pysModelList.get(clickPosition).getId())
                                .putExtra("eventType", eventType),
                        Constant.OTHER_PAY_REQUEST);
            } else if ("8".equals(pysModelList.get(clickPosition).getChannelId().toLowerCase())) {//codapay
                context.startActivityForResult(new Intent(context, CodaPayWebViewActivity.class)
                                .putExtra("productId", rechargeNewListModel.getId())
                                .putExtra("type", "1")
                                .putExtra("channelId", pysModelList.get(clickPosition).getId())
                                .putExtra("payType", pysModelList.get(clickPosition).getPmId())
                                .putExtra("eventType", eventType),
                        Constant.OTHER_PAY_REQUEST);
            } else {
                // Any other channel goes through the /2022 order request in dlocalPay, which reads
                // clickPosition again for the pmId.
                dlocalPay(pysModelList.get(clickPosition).getId(), rechargeNewListModel.getId(), pysModelList.get(clickPosition).getChannelId());
            }
            // The dialog closes as soon as a payment path has started; results come back through
            // the request callbacks or onActivityResult.
            dismissPaymentDialog();
        });
        showClickItem();
        dialog.show();
    }

    /**
     * Fills the header amount, the struck-through comparison and the pay button for the selected
     * row; type "2" computes coin amounts, and other types show the product's name and price
     * strings as given.
     */
    private void showClickItem() {
        String googleGoldRecharge, googelRchargePrice;
        if ("2".equals(type)) {
            String rechargeAmount, rechargePresentedAmount;
            // A selected channel "4" uses the Google presented gold and payGooglePrice; every
            // other channel uses the other presented gold and payPrice.
            if ("4".equals(pysModelList.get(clickPosition).getChannelId().toLowerCase())) {
                rechargePresentedAmount = rechargeNewListModel.getGooglePresentedGold();
                googelRchargePrice = rechargeNewListModel.getPayGooglePrice();
            } else {
                rechargePresentedAmount = rechargeNewListModel.getOtherPresentedGold();
                googelRchargePrice = rechargeNewListModel.getPayPrice();
            }
            // 充值到账金币数
            rechargeAmount = String.valueOf(Double.parseDouble(googelRchargePrice)
                    / 100 * Double.parseDouble(pysModelList.get(clickPosition).getGoldCoinMatching())).split("\\.")[0];
            // Both amounts are price / 100 times a goldCoinMatching rate, cut at the decimal point
            // by splitting String.valueOf; e.g. price "499" and rate "100" give 499.0, text
            // "499.0", kept "499". The comparison uses googlePayModel's rate.
            googleGoldRecharge = String.valueOf(Double.parseDouble(googelRchargePrice)
                    / 100 * Double.parseDouble(googlePayModel.getGoldCoinMatching())).split("\\.")[0];
            Integer coinTotal;
            // An empty or "0" presented amount adds nothing; otherwise it is added, e.g. 499 coins
            // plus "50" presented gives 549.
            if (StringUtil.isEmpty(rechargePresentedAmount) || "0".equals(rechargePresentedAmount)) {
                coinTotal = Integer.parseInt(rechargeAmount);
            } else {
                coinTotal = Integer.parseInt(rechargeAmount) + Integer.parseInt(rechargePresentedAmount);
            }
            if (String.valueOf(coinTotal).length() > 3) {
                StringBuilder totalBuilder = new StringBuilder();
                totalBuilder.append(coinTotal);
                for (int i = totalBuilder.length() - 3; i > 0; i = i - 3) {
                    totalBuilder.insert(i, ',');
                }
            }
            // Inserts commas every three digits from the right: "1234567" has length 7, so a comma
            // goes in at index 4 and then at index 1, giving "1,234,567"; strings of three digits
            // or fewer are shown unchanged.
            if (rechargeAmount.length() > 3) {
                StringBuilder rechargeBuilder = new StringBuilder();
                rechargeBuilder.append(rechargeAmount);
                for (int i = rechargeBuilder.length() - 3; i > 0; i = i - 3) {
                    rechargeBuilder.insert(i, ',');
                }
                mTvOriginCoin.setText(rechargeBuilder.toString());
            } else {
                mTvOriginCoin.setText(rechargeAmount);
            }
            // The comparison coin amount is formatted as an int into the google_play_price_str
            // resource.
            mGooglePriceTv.setText(String.format(context.getString(R.string.google_play_price_str), Integer.parseInt(googleGoldRecharge)));
        } else {
            // Non-"2" types show the product's price strings without any calculation.
            mTvOriginCoin.setText("Get " + rechargeNewListModel.getName() + ":" + rechargeNewListModel.getPrice());
            mGooglePriceTv.setText("Google Pay " + rechargeNewListModel.getOriginalPrice());
        }
        // The pay button always shows the product price, whichever row is selected.
        mTvPay.setText("Pay " + rechargeNewListModel.getPrice());
    }

    /**
     * Creates an order on /2005, then starts an in-app purchase with that order number as payload
     * and, on success, stores a pending record and verifies it with toCheckPay; googel is only
     * passed on for logging and toasts.
     */
    public void toPay(String rechargeId, String payCode, String danwei, String googel) {
        Map<String, String> params = new WeakHashMap<>();
        // payChannelId and version are sent only when the constructor found a channel "4";
        // productId, currency and eventType are always sent.
        if (googlePayModel != null) {
            params.put("payChannelId", googlePayModel.getId());
            params.put("version", "v2");
        }
        params.put("productId", rechargeId);
        params.put("currency", "USD");
        params.put("eventType", eventType);
        showLp();
        OKManager.getInstance().sendStringByPostMethod(context, params, "/trade/api/v1/2005", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                dissLp();
                try {
                    // A retCode of "0" means the order exists; any other code shows the server's
                    // retMsg, and no purchase is started.
                    if (result.getString("retCode").equals("0")) {
                        JSONObject body = new JSONObject(result.getString("body"));
                        payload = body.getString("orderNo");
                        // The PayInfoJsonUtil call sites here pass 1 or -1 for success or failure,
                        // and a step of 1, 2 or 3 for order creation, purchase and verification.
                        PayInfoJsonUtil.getInstance().addJson(type, payload, rechargeId, googel, 1, 1, "");
                        //正常充值
                        googlePayUtil.comePay(context, googleType, payCode, payload, new GooglePayUtil.PayLinstener() {
                            @Override
                            public void onPaySuccess(String pay, String sign, String origin, String status) {
                                // googleType "2" stops here, so no pending record is stored and no
                                // verification is made from this callback.
                                if ("2".equals(googleType)) {
                                    return;
                                }
                                // The payload, sign and userId are added to the stored
                                // RECHARGE_DATA list before verification; toCheckPay removes the
                                // entry once the server answers with a code other than "-999".
                                List<Map> rechargeMap = UserSPManager.getRechargeInfo("RECHARGE_DATA");
                                Map<String, String> map = new HashMap<>();
                                map.put("payload", pay);
                                map.put("sign", sign);
                                map.put("userId", userId);
                                rechargeMap.add(map);
                                UserSPManager.saveRechargeInfo(rechargeMap);
                                PayInfoJsonUtil.getInstance().addJson(type, pay, rechargeId, googel, 1, 2, sign);
                                toCheckPay(pay, sign, danwei, googel);
                            }

                            @Override
                            public void onPayFail(IabResult result) {
                                // A failed purchase is logged at step 2 with no payload; no toast
                                // or dialog is shown.
                                PayInfoJsonUtil.getInstance().addJson(type, "", rechargeId, googel, -1, 2, "");
                            }
                        });
                    } else {
                        ToastUtils.show(context, result.optString("retMsg"));
                    }
                } catch (Exception e) {
                    // A response missing body or orderNo lands here; the loading dialog is closed
                    // and nothing is started.
                    dissLp();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error_msg) {
                dissLp();
                // A failed network request is logged as step 1 failing; the user sees only the
                // loading dialog closing.
                PayInfoJsonUtil.getInstance().addJson(type, "", rechargeId, googel, -1, 1, "");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The hint dialog is built lazily on the first call and then reused; its button only dismisses
     * it.
     */
    public void showSubscriptionHintDialog() {
        if (mSubscriptionHintDialog == null) {
            View view = View.inflate(context, R.layout.layout_subscription_hint_dialog, null);
            view.findViewById(R.id.tv_i_know).setOnClickListener(view1 -> mSubscriptionHintDialog.dismiss());
            mSubscriptionHintDialog = new Dialog(context, R.style.dialog);
            mSubscriptionHintDialog.setContentView(view);
            mSubscriptionHintDialog.setCanceledOnTouchOutside(true);
            mSubscriptionHintDialog.getWindow().setGravity(Gravity.CENTER);
        }
        mSubscriptionHintDialog.show();
    }

    /**
     * Passes an empty userId, so toCheckPay leaves userId out of the request.
     */
    public void toCheckPay(String pay, String sign, String danwei, String googelPrice) {
        toCheckPay(pay, sign, danwei, googelPrice, "");
    }

    /**
     * Sends a purchase payload and signature to /2006 for server verification, clears the matching
     * pending record, and reports the result through the listener, toasts and the problem-payment
     * dialog.
     */
    public void toCheckPay(String pay, String sign, String danwei, String googelPrice, String userId) {
        showLp();
        String orderNo = "";
        try {
            // The order number for the log is the payload's developerPayload; if pay is not valid
            // JSON it stays "" and verification still goes ahead.
            JSONObject jsonObject = new JSONObject(pay);
            orderNo = jsonObject.optString("developerPayload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalOrderNo = orderNo;
        Map<String, String> params = new WeakHashMap<>();
        params.put("payload", pay);
        params.put("sign", sign);
        // userId is sent only when the caller supplies one, so records stored for a given user can
        // be verified on that user's behalf.
        if (!StringUtil.isEmpty(userId)) {
            params.put("userId", userId);
        }
        OKManager.getInstance().sendStringByPostMethod(context, params, "/trade/api/v1/2006", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                dissLp();
                try {
                    String retCode = result.getString("retCode");
                    //retCode不为-999时删除缓存
                    if (!retCode.equals("-999")) {
                        List<Map> rechargeMap = UserSPManager.getRechargeInfo("RECHARGE_DATA");
                        for (int i = 0; i < rechargeMap.size(); i++) {
                            if (rechargeMap.get(i).containsKey("payload") && pay.equals(rechargeMap.get(i).get("payload"))) {
                                // After a removal, i-- keeps the index on the element that has
                                // shifted into place, so two adjacent records with the same
                                // payload are both removed.
                                rechargeMap.remove(i);
                                i--;
                            }
                        }
                        UserSPManager.saveRechargeInfo(rechargeMap);
                    }
                    // Only "0" counts as verified; any other code, "-999" included, takes the
                    // failure branch below.
                    if (retCode.equals("0")) {
                        //商品id以70结尾时记录首次充值
                        String json = JSON.parseObject(pay).getString("productId");
                        // Takes the last two characters of the purchase's productId, e.g.
                        // "gold_1070" gives "70".
                        String substring = json.substring(json.length() - 2);
                        if ("70".equals(substring)) {
                            UserSPManager.saveDataVlaueByKey("is_first_pay", "1");
                        }
                        // Verified in-app purchases always report false, meaning not the one-day
                        // case.
                        if (rechargeSuccessListener != null) {
                            rechargeSuccessListener.rechargeSuccess(false);
                        }
                        // Price and unit are only logged here; they do not change what is shown.
                        if (!TextUtils.isEmpty(danwei) && !TextUtils.isEmpty(googelPrice)) {
                            Log.i("recharge", googelPrice + danwei);
                        }
                        ToastUtils.show(context, context.getResources().getString(R.string.string_recharge_successful));
                        // Step 3 is logged with an empty product id, since only the order number
                        // and sign are at hand.
                        PayInfoJsonUtil.getInstance().addJson(type, finalOrderNo, "", googelPrice, 1, 3, sign);
                        //其它错误
                    } else {
                        // Reuses the problem dialog created in the constructor and also shows the
                        // server's retMsg.
                        OtherDialog.showProblemPayment(context, rechargeProblemDialog, context);
                        ToastUtils.show(context, result.optString("retMsg"));
                        PayInfoJsonUtil.getInstance().addJson(type, finalOrderNo, "", googelPrice, -1, 3, sign);
                    }
                } catch (Exception e) {
                    // A malformed response or payload is treated like a failed verification, with
                    // the same dialog and failure log entry.
                    OtherDialog.showProblemPayment(context, rechargeProblemDialog, context);
                    PayInfoJsonUtil.getInstance().addJson(type, finalOrderNo, "", googelPrice, -1, 3, sign);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error_msg) {
                OtherDialog.showProblemPayment(context, rechargeProblemDialog, context);
                dissLp();
            }

            @Override
            public void onFinish() {
                OtherDialog.showProblemPayment(context, rechargeProblemDialog, context);
                dissLp();
            }
        });
    }

    /**
     * Creates an order on /2022 for the selected channel and opens the web page the server
     * returns; pmId is read from clickPosition, so the selection must not change between the click
     * and this call.
     */
    private void dlocalPay(String payChannelId, String productId, String channelId) {
        showLp();
        Map<String, String> params = new WeakHashMap<>();
        params.put("payChannel", channelId);
        params.put("payChannelId", payChannelId);
        params.put("version", "v2");
        params.put("currency", "USD");
        params.put("productId", productId);
        params.put("pmId", pysModelList.get(clickPosition).getPmId());
        params.put("eventType", eventType);
        OKManager.getInstance().sendStringByPostMethod(context, params, "/trade/api/v1/2022", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                dissLp();
                try {
                    // Non-"0" codes show retMsg; a body without redirectUrl throws into the catch,
                    // and nothing opens.
                    if ("0".equals(result.optString("retCode"))) {
                        JSONObject jsonObject = new JSONObject(result.optString("body"));
                        // Channel "12" passes the body's data field to
                        // OceanpaymentPayResultActivity; every other channel loads redirectUrl in
                        // PysWebViewActivity.
                        if ("12".equals(channelId)) {
                            String codepayUrl = jsonObject.optString("data");
                            context.startActivityForResult(new Intent(context, OceanpaymentPayResultActivity.class)
                                    .putExtra("result", codepayUrl), Constant.OTHER_PAY_REQUEST);

                        } else {
                            String redirectUrl = jsonObject.getString("redirectUrl");
                            context.startActivityForResult(new Intent(context, PysWebViewActivity.class)
                                    .putExtra("pay_info", redirectUrl), Constant.OTHER_PAY_REQUEST);
                        }
                    } else {
                        ToastUtils.show(context, result.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error_msg) {
                // Network failure shows the generic failure string.
                dissLp();
                ToastUtils.show(context, context.getString(R.string.string_failed));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Creates an order on /2003 with payChannel "6" and the given model's id and pmId, then opens
     * PysWebViewActivity with the returned pay_info and trade number under PASSION_PAY_REQUEST.
     */
    private void payPassion(PysModel pysModel, String productId, String oneDayNoRechargePayssionCode) {
        showLp();
        Map<String, String> params = new WeakHashMap<>();
        params.put("payChannel", "6");
        params.put("currency", "USD");
        params.put("payChannelId", pysModel.getId());
        params.put("version", "v2");
        params.put("pmId", pysModel.getPmId());
        params.put("productId", productId);
        params.put("eventType", eventType);
        OKManager.getInstance().sendStringByPostMethod(context, params, "/trade/api/v1/2003", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                dissLp();
                try {
                    if ("0".equals(result.getString("retCode"))) {
                        JSONObject body = new JSONObject(result.optString("body"));
                        // The result field is itself a JSON string, so it is parsed a second time
                        // before pay_info and out_trade_no are read.
                        JSONObject body1 = new JSONObject(body.getString("result"));
                        String payInfo = body1.getString("pay_info");
                        String tradeNo = body1.getString("out_trade_no");
                        // Remembers the trade number only when the product equals the given
                        // one-day code, so checkPayssion can report that order with the true flag.
                        if (!TextUtils.isEmpty(productId)) {
                            if (productId.equals(oneDayNoRechargePayssionCode)) {
                                oneDayNoRechargePayssiontradeNo = tradeNo;
                            }
                        }
                        context.startActivityForResult(new Intent(context, PysWebViewActivity.class)
                                .putExtra("pay_info", payInfo)
                                .putExtra("out_trade_no", tradeNo), Constant.PASSION_PAY_REQUEST);
                    } else {
                        ToastUtils.show(context, result.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error_msg) {
                dissLp();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Asks /2002 whether an order has been paid; an empty trade number returns before any request
     * is made.
     */
    private void checkPayssion(final String out_trade_no) {
        if (StringUtil.isEmpty(out_trade_no)) {
            return;
        }
        Map<String, String> params = new WeakHashMap<>();
        params.put("orderNo", out_trade_no);
        OKManager.getInstance().sendStringByPostMethod(context, params, "/trade/api/v1/2002", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    if ("0".equals(result.getString("retCode"))) {
                        // The order remembered by payPassion reports true and clears the stored
                        // ONE_DAY_NO_RECHARGE_GOOGLE_CODE list; any other paid order reports
                        // false.
                        if (out_trade_no.equals(oneDayNoRechargePayssiontradeNo)) {
                            if (rechargeSuccessListener != null) {
                                rechargeSuccessListener.rechargeSuccess(true);
                            }
                            UserSPManager.saveFirstRecharge("ONE_DAY_NO_RECHARGE_GOOGLE_CODE", new ArrayList<>());
                        } else {
                            if (rechargeSuccessListener != null) {
                                rechargeSuccessListener.rechargeSuccess(false);
                            }
                        }
                        ToastUtils.show(context, context.getString(R.string.string_succeed));
                    } else {
                        OtherDialog.showProblemPayment(context, rechargeProblemDialog, context);
                        ToastUtils.show(context, context.getString(R.string.string_failed));
                    }
                } catch (JSONException e) {
                    // A fresh problem dialog is created before each of these error displays
                    // instead of reusing the constructor's one.
                    rechargeProblemDialog = new Dialog(context, R.style.dialog);
                    OtherDialog.showProblemPayment(context, rechargeProblemDialog, context);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error_msg) {
                rechargeProblemDialog = new Dialog(context, R.style.dialog);
                OtherDialog.showProblemPayment(context, rechargeProblemDialog, context);
            }

            @Override
            public void onFinish() {
                rechargeProblemDialog = new Dialog(context, R.style.dialog);
                OtherDialog.showProblemPayment(context, rechargeProblemDialog, context);
            }
        });
    }

    /**
     * Skipped while the host is finishing, since touching a dialog window of a finishing activity
     * can fail.
     */
    private void dissLp() {
        if (lp != null && !context.isFinishing()) {
            lp.dismiss();
        }
    }

    private void showLp() {
        if (lp != null && !context.isFinishing()) {
            lp.show();
        }
    }

    /**
     * Builds the channel list from the response's payssionpmidList and caches it as PAY_DATA;
     * without that key it returns the cached list, which may be null.
     */
    public static List<PysModel> getChargeWayList(JSONObject result) {
        List<PysModel> pysModelList = null;
        if (result.has("payssionpmidList")) {
            pysModelList = com.alibaba.fastjson.JSONObject.parseArray(result.optString("payssionpmidList"), PysModel.class);
            // Reordering happens only for two or more entries: channel "10" is dropped and channel
            // "4" is moved to the front.
            if (pysModelList != null && pysModelList.size() > 1) {
                PysModel googlePysModel = null;
                PysModel otherModel = null;
                for (PysModel pysModel : pysModelList) {
                    if ("4".equals(pysModel.getChannelId())) {
                        googlePysModel = pysModel;
                    }
                    if ("10".equals(pysModel.getChannelId())) {
                        otherModel = pysModel;
                    }
                }
                if (otherModel != null) {
                    pysModelList.remove(otherModel);
                }
                // For ids [7, 4, 10, 8] the result is [4, 7, 8]; if several entries share an id,
                // only the last one found is removed or moved.
                if (googlePysModel != null) {
                    pysModelList.remove(googlePysModel);
                    pysModelList.add(0, googlePysModel);
                }
            }
            // Only a non-empty list is saved, so an empty response leaves the earlier cache in
            // place.
            if (pysModelList != null && !pysModelList.isEmpty()) {
                UserSPManager.savePayDataObject("PAY_DATA", pysModelList);
            }
        } else {
            pysModelList = UserSPManager.getPayDataObject("PAY_DATA");
        }
        return pysModelList;
    }

    /**
     * The host activity must forward its results here; any result other than RESULT_OK,
     * cancellation included, is ignored before the request code is looked at.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == Constant.GOOGLE_PAY_REQUEST) {
            // Dismisses lp directly, without the finishing check that dissLp applies.
            lp.dismiss();
            googlePayUtil.onResult(requestCode, resultCode,
                    data);
            // googleType "1" leaves the result entirely to GooglePayUtil; any other value also
            // stores and verifies the purchase below.
            if ("1".equals(googleType)) {
                return;
            }
            // Purchase data and signature come from the INAPP_PURCHASE_DATA and
            // INAPP_DATA_SIGNATURE extras and follow the same store-then-verify path as toPay's
            // success callback.
            String pay = data.getStringExtra("INAPP_PURCHASE_DATA");
            String sign = data.getStringExtra("INAPP_DATA_SIGNATURE");
            List<Map> rechargeMap = UserSPManager.getRechargeInfo("RECHARGE_DATA");
            Map<String, String> map = new HashMap<>();
            map.put("payload", pay);
            map.put("sign", sign);
            map.put("userId", userId);
            rechargeMap.add(map);
            UserSPManager.saveRechargeInfo(rechargeMap);
            toCheckPay(pay, sign, danwei, googlePayPrice);
        } else if (Constant.REQUEST_H5_WX == requestCode || Constant.REQUEST_H5_AL == requestCode) {
            dissLp();
            // Only the exact string "success" reports success; any other value is shown as the
            // toast text.
            String result = data.getExtras().getString("result");
            if ("success".equals(result)) {
                if (rechargeSuccessListener != null) {
                    rechargeSuccessListener.rechargeSuccess(false);
                }
                ToastUtils.show(context, "Recharge succeed");
            } else {
                ToastUtils.show(context, result);
            }
        } else if (requestCode == Constant.PASSION_PAY_REQUEST) {
            // For PASSION_PAY_REQUEST and OTHER_PAY_REQUEST, a RESULT_OK alone reports success
            // with false; the returned data is not read.
            if (rechargeSuccessListener != null) {
                rechargeSuccessListener.rechargeSuccess(false);
            }
        } else if (requestCode == Constant.OTHER_PAY_REQUEST) {
            if (rechargeSuccessListener != null) {
                rechargeSuccessListener.rechargeSuccess(false);
            }
        }
    }

    /**
     * isOneDayFirst is true only when checkPayssion confirms the order remembered by payPassion;
     * every other success path passes false.
     */
    public interface RechargeSuccessListener {
        void rechargeSuccess(boolean isOneDayFirst);
    }

    /**
     * An inner class, so every row reads the outer type, vipPromoter, clickPosition and the
     * current rechargeNewListModel; a product change is shown only after notifyDataSetChanged.
     */
    class RechargeListAdapter extends BaseQuickAdapter<PysModel, BaseViewHolder> {
        RechargeListAdapter(RecyclerView recyclerView, List<PysModel> dataList) {
            super(recyclerView, R.layout.item_pay_type_list_dialog, dataList);
        }

        /**
         * Draws one payment row: logo, selection mark and colour, bottom margin, and a tv_coin
         * badge whose content depends on type, vipPromoter and the row's channel.
         */
        @Override
        protected void convert(BaseViewHolder holder, PysModel pysModel, int position, boolean isItemViewSelected) {
            //充值vip时显示促销图
            if ("1".equals(type) && !StringUtil.isEmpty(pysModel.getVipLogoUrl())) {
                // With type "1", a non-empty VIP logo replaces the normal logo.
                ImageLoadUtil.loadImage(pysModel.getVipLogoUrl(), holder.getView(R.id.iv_pay_type), -1);
            } else {
                ImageLoadUtil.loadImage(pysModel.getLogoUrl(), holder.getView(R.id.iv_pay_type), -1);
            }
            if (clickPosition == position) {
                holder.setImageResource(R.id.img_select_status, R.mipmap.icon_pay_way_select_h);
                holder.setTextColor(R.id.tv_coin, Color.parseColor("#FF3E00"));
            } else {
                holder.setImageResource(R.id.img_select_status, R.mipmap.icon_pay_way_select_n);
                holder.setTextColor(R.id.tv_coin, Color.parseColor("#666666"));
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.ll_pay_item).getLayoutParams();
            // A channel "4" row gets a 10dp bottom gap, and every other row gets 1dp.
            if (pysModel.getChannelId().equals("4")) {
                layoutParams.bottomMargin = UIUtils.dip2px(10);
            } else {
                layoutParams.bottomMargin = UIUtils.dip2px(1);
            }
            String presentedAmount;
            // Type "2" badges show presented coins, taken from the Google or the other field
            // according to the row's channel, and are hidden when the amount is empty or "0".
            if ("2".equals(type)) {
                if ("4".equals(pysModel.getChannelId().toLowerCase())) {
                    presentedAmount = rechargeNewListModel.getGooglePresentedGold();
                } else {
                    presentedAmount = rechargeNewListModel.getOtherPresentedGold();
                }
                if (!StringUtil.isEmpty(presentedAmount) && !"0".equals(presentedAmount)) {
                    holder.setVisible(R.id.tv_coin, true);
                    holder.setText(R.id.tv_coin, "+" + presentedAmount + " Coins");
                } else {
                    holder.setVisible(R.id.tv_coin, false);
                }
            } else if ("extra".equals(vipPromoter) || !"1".equals(type)) {
                // Channels "8" and "4", and an empty or "0" presented VIP value, hide the badge.
                if (StringUtil.isEmpty(rechargeNewListModel.getPresentedVip()) || "0".equals(rechargeNewListModel.getPresentedVip()) || "8".equals(pysModel.getChannelId()) || "4".equals(pysModel.getChannelId().toLowerCase())) {
                    holder.setVisible(R.id.tv_coin, false);
                } else {
                    holder.setVisible(R.id.tv_coin, true);
                    holder.setText(R.id.tv_coin, "+" + rechargeNewListModel.getPresentedVip() + " Days");
                }
            } else {
                //充值vip时显示促销汇率
                if (!"4".equals(pysModel.getChannelId().toLowerCase()) && !"8".equals(pysModel.getChannelId()) && (Integer.parseInt(rechargeNewListModel.getPayOriginalPrice()) - Integer.parseInt(rechargeNewListModel.getPayPrice())) > 0) {
                    // Type "1" without "extra" shows a discount badge only for channels other than
                    // "4" and "8", and only when the integer original price is above the pay
                    // price.
                    holder.setVisible(R.id.tv_coin, true);
                    // Percentage saved against the original price, formatted by Utils.format1:
                    // original "1000" and pay "800" give (1000 - 800) / 1000 * 100 = 20.
                    double rate = (Double.parseDouble(rechargeNewListModel.getPayOriginalPrice()) - Double.parseDouble(rechargeNewListModel.getPayPrice())) / Double.parseDouble(rechargeNewListModel.getPayOriginalPrice()) * 100;
                    holder.setText(R.id.tv_coin, "" + Utils.format1(rate) + "% OFF");
                } else {
                    holder.setVisible(R.id.tv_coin, false);
                }
            }
        }
    }
}
