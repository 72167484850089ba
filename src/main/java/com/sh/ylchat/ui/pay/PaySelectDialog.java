/*
 * Offers a bottom-anchored dialog with two recharge buttons and, once one is tapped, asks the
 * server to create an order for the fixed product and opens the returned payment page. showDialog
 * builds the view and stores the dialog in a shared field. pay sends the order request and, on
 * success, launches WebViewActivity for a result and dismisses that dialog. The second button only
 * proceeds when some installed app can handle the alipays scheme, checked through the static
 * helper.
 */
package com.sh.ylchat.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PaySelectDialog {
    Dialog dialog;
    private Activity mActivity;
    private MemberRechargeDialog subscribeDialog;
    private String productId;

    public PaySelectDialog(Activity mActivity, String productId) {
        this.mActivity = mActivity;
        this.productId = productId;
    }

    /**
     * Each call creates a new Dialog and replaces the field, so pay dismisses only the latest one.
     */
    public void showDialog() {
        dialog = new Dialog(mActivity, R.style.dialog);
        View view = View.inflate(mActivity, R.layout.layout_recharge_way_choose, null);
        view.findViewById(R.id.img_wechat_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               pay("2");
            }
        });
        view.findViewById(R.id.img_alipay_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the alipays scheme does not resolve, no order is requested; only a toast
                // appears and the dialog stays open.
                if (checkAliPayInstalled(mActivity)) {
                    pay("5");
                } else {
                    ToastUtils.show(mActivity, "检测到您暂未安装支付宝app");
                }

            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, content height and bottom gravity make the dialog a sheet along the bottom
        // edge of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * payType is posted as payChannel: "2" from img_wechat_recharge, "5" from img_alipay_recharge.
     */
    public void pay(String payType){
        Map<String, String> map = new WeakHashMap<>();
        map.put("payChannel", payType);
        map.put("currency", "CNY");
        map.put("productId", productId);

        OKManager.getInstance().sendStringByPostMethod(mActivity, map, "/trade/api/v1/2003", new OKManager.Func4() {
            @Override
            public void onFailure(String url) {
            }
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject resultJson = null;
                    // Only retCode "0" goes on; any other code leaves the dialog open with no
                    // message.
                    if ("0".equals(response.getString("retCode"))) {
                        // body holds JSON as a string and its result is another JSON string, so
                        // each is parsed again; a missing key or bad JSON throws into the failure
                        // toast.
                        JSONObject jsonObject = new JSONObject(response.optString("body"));
                        resultJson = new JSONObject(jsonObject.getString("result"));
                        String URL = resultJson.getString("pay_info");
                        String tradNo = resultJson.getString("out_trade_no");
                        Intent intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("url", URL);
                        intent.putExtra("tradNo", tradNo);
                        intent.putExtra("payType", payType);
                        intent.putExtra("title", "支付");
                        // OTHER_PAY_REQUEST lets the hosting activity receive the result that
                        // WebViewActivity sets after checking the order.
                        mActivity.startActivityForResult(intent, Constant.OTHER_PAY_REQUEST);
                        // pay is public and can run before showDialog, while dialog is still null.
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mActivity, "支付失败，请稍后重试");
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 检验用户机器是否安装支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles the alipays URI, which
        // becomes false below.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

}
