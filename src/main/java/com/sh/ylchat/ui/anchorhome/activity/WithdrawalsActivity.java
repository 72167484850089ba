/*
 * Collects a withdrawal request (phone, account, name and coin amount), checks it against the
 * limit passed in the launching Intent, and posts it through the inherited manager. initView reads
 * the "type" and "minMoney" extras, and bindData locks the amount field when type is "2". The
 * commit button runs getData, which validates the fields in order and then sends the request. One
 * LoadingProgressDialog, created in initData, marks a request in flight: it blocks a second
 * submission, and each callback dismisses it unless the activity is finishing.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 主播提现界面
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    private EditText userName, userNo, userMoney, userPhoneNo;

    private LoadingProgressDialog lp;
    private String type, countMoney; //countMoney可提现金额
    /**
     * Holds the raw minMoney extra; integer division by 100 gives whole coins, e.g. 12345 becomes
     * 123.
     */
    private int minMoney; //可提现金币上限，单位为1/100金币

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdrawals);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // Shown and dismissed at once so lp is non-null before getData calls isShowing and show.
        lp = LoadingProgressDialog.show(this, this.getString(R.string.loading3), true);
        lp.dismiss();
    }

    @Override
    protected void initView() {
        Intent intent = this.getIntent();
        type = intent.getStringExtra("type");
        // parseInt throws NumberFormatException if the extra is missing or not an integer, so
        // callers must pass minMoney as a numeric string.
        minMoney = Integer.parseInt(intent.getStringExtra("minMoney"));
        countMoney = String.valueOf(minMoney / 100);
        Log.d("wzz", "minMoney---" + minMoney);
        setSystemBarColor(true, R.color.transparent);
        findViewById(R.id.toBack).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(this.getString(R.string.string_cashou_title));
        userName = (EditText) findViewById(R.id.username);
        userNo = (EditText) findViewById(R.id.zfbNo);
        userPhoneNo = (EditText) findViewById(R.id.UserPhone);
        userMoney = (EditText) findViewById(R.id.zfbmoneyCount);
        userMoney.setHint("可提现金币为" + (minMoney / 100));
    }

    @Override
    protected void bindData() {
        // Type "2" withdraws the whole limit: the field is filled with the whole-coin amount and
        // cannot be edited.
        if ("2".equals(type)) {
            userMoney.setText((minMoney / 100) + "");
            userMoney.setEnabled(false);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tvcommit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.tvcommit:
                getData();
                break;
            default:
                break;
        }

    }

    private void getData() {
        // Fields are checked in this order; the first empty one shows a toast and stops the
        // submission.
        if (StringUtil.isEmpty(userPhoneNo.getText().toString().trim())) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (StringUtil.isEmpty(userNo.getText().toString().trim())) {
            ToastUtils.show(this, "请输入支付宝账号");
            return;
        }
        if (StringUtil.isEmpty(userName.getText().toString().trim())) {
            ToastUtils.show(this, "请输入姓名");
            return;
        }
        if (StringUtil.isEmpty(userMoney.getText().toString().trim())) {
            ToastUtils.show(this, "请输入提现金额");
            return;
        }
        // The entered amount may have decimals but the limit is whole coins; with minMoney 12345
        // the limit is 123, so 123 passes and 123.5 is rejected. parseDouble throws
        // NumberFormatException on text it cannot parse.
        if (Double.parseDouble(userMoney.getText().toString().trim()) > (minMoney / 100)) {
            ToastUtils.show(this, "您最多只能提现" + countMoney + "金币");
            return;
        }

        // While a request is in flight the dialog is showing, so a second tap returns here instead
        // of sending again.
        if (lp.isShowing()) {
            return;
        }
        lp.show();
        final Map<String, String> map = new TreeMap<>();
        map.put("accountId", userNo.getText().toString().trim());
        map.put("phoneNumber", userPhoneNo.getText().toString().trim());
        map.put("name", userName.getText().toString().trim());
        map.put("idNumber", "");
        // Type "1" uses apiId 8045; any other type, including null, uses 8085.
        if ("1".equals(type)) {
            map.put("apiId", "8045");
        } else {
            map.put("apiId", "8085");
        }
        map.put("accountType", "1");
        // The amount is scaled back to 1/100 units before formatting, e.g. 12.5 becomes 1250.0 and
        // is then passed to Utils.format1.
        map.put("goldNumber", Utils.format1(Double.parseDouble(userMoney.getText().toString().trim()) * 100));
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    // The response carries a JSON document as the string value of "result";
                    // retCode 0 means success, and any other code shows retMsg and keeps the
                    // screen open.
                    JSONObject result = new JSONObject(json.getString("result"));
                    if (result.getInt("retCode") == 0) {
                        ToastUtils.show(WithdrawalsActivity.this, WithdrawalsActivity.this.getString(R.string.string_casho_success));
                        lp.dismiss();
                        WithdrawalsActivity.this.closeActivity();
                    } else {
                        ToastUtils.show(WithdrawalsActivity.this, result.optString("retMsg"));
                    }
                    // Runs after both branches, so a rejected request also clears the dialog and
                    // lets the user submit again.
                    if (lp != null && !WithdrawalsActivity.this.isFinishing()) {
                        lp.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (lp != null && !WithdrawalsActivity.this.isFinishing()) {
                        lp.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && !WithdrawalsActivity.this.isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !WithdrawalsActivity.this.isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }
}
