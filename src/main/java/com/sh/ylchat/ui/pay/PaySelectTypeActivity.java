/*
 * Screen where the user picks one of two payment channels with a pair of check boxes and confirms
 * to create an order for the product named in the launching intent. The check-box clicks keep at
 * most one box checked and record the chosen channel code in payType. The confirm button refuses
 * to go on without a code, then posts the order request and, on success, replaces this screen with
 * WebViewActivity showing the returned payment page.
 */
package com.sh.ylchat.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PaySelectTypeActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.chex_vx)
    CheckBox chexVx;
    @BindView(R.id.chek_ali)
    CheckBox chekAli;
    @BindView(R.id.btn_ok)
    TextView btnOk;


    /**
     * Posted as payChannel: "2" after chex_vx is checked, "5" after chek_ali, "" after unchecking,
     * null before any choice.
     */
    String payType;

    String productId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.pay_select_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // Stays null if the intent has no productId extra.
        productId = intent.getStringExtra("productId");


    }

    @Override
    protected void initView() {
        // Must precede setText, as toolbarTitle is only assigned during binding.
        ButterKnife.bind(this);
        toolbarTitle.setText("支付方式");


    }


    @Override
    protected void bindData() {


    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.iv_back, R.id.chex_vx, R.id.chek_ali, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.chex_vx:
                // setChecked on the other box fires no click, so payType follows only the box just
                // tapped. Example: tapping chex_vx gives "2"; then tapping chek_ali unchecks
                // chex_vx and gives "5"; tapping chek_ali again gives "".
                if (chekAli.isChecked()) {
                    chekAli.setChecked(false);
                }
                if (chexVx.isChecked()) {
                    payType = "2";
                } else {
                    payType = "";
                }

                break;
            case R.id.chek_ali:
                if (chexVx.isChecked()) {
                    chexVx.setChecked(false);
                }
                if (chekAli.isChecked()) {
                    payType = "5";
                } else {
                    payType = "";
                }

                break;
            case R.id.btn_ok:

                // Covers both the null before any choice and the "" left by unchecking a box.
                if (payType == null || "".equals(payType)) {
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_LONG).show();
                    return;
                }

                Map<String, String> map = new WeakHashMap<>();
                map.put("payChannel", payType);
                map.put("currency", "CNY");
                map.put("productId", productId);

                OKManager.getInstance().sendStringByPostMethod(this, map, "/trade/api/v1/2003", new OKManager.Func4() {
                    @Override
                    public void onFailure(String url) {
                    }
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject resultJson = null;
                            // Same request and response shape as the dialogs: body and its result
                            // both arrive as JSON strings. Other codes and parse errors leave this
                            // screen open.
                            if ("0".equals(response.getString("retCode"))) {
                                JSONObject jsonObject = new JSONObject(response.optString("body"));
                                resultJson = new JSONObject(jsonObject.getString("result"));
                                String URL = resultJson.getString("pay_info");
                                String tradNo = resultJson.getString("out_trade_no");
                                Intent intent = new Intent(PaySelectTypeActivity.this, WebViewActivity.class);
                                intent.putExtra("url", URL);
                                intent.putExtra("tradNo", tradNo);
                                intent.putExtra("payType", payType);
                                intent.putExtra("title", "支付");
                                // Finishing first means going back from the payment page does not
                                // return here; the page is started without a request code.
                                finish();
                                startActivity(intent);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });


                Toast.makeText(PaySelectTypeActivity.this, payType, Toast.LENGTH_LONG).show();

                break;
        }
    }
}
