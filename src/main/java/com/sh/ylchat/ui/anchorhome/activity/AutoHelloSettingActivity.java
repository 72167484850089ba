/*
 * Lets the user view and edit a short greeting message stored on the server, with a 50-character
 * counter. initData loads the current message through getData, which fills the edit box and shows
 * the status label when the server status is "0". Typing updates the counter and toggles the save
 * button's selected state, and onClick only calls saveAutoHello while that state is set. Both
 * requests share the loading dialog in lp: getData creates it, and saveAutoHello shows the same
 * instance again.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AutoHelloSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last message and status read from the server; the status decides whether mStatusTv is
     * visible, and saving does not change either field.
     */
    private String mMsgStr;
    private String mMsgStatus;
    private ImageView mBackView;
    private TextView mSaveTv;
    private TextView mContentNumTv;
    private EditText mContentEdt;
    private TextView mStatusTv;
    /**
     * Loading dialog created once in getData and reused by saveAutoHello; while it is null, both
     * skip showing and dismissing it.
     */
    private LoadingProgressDialog lp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auto_hello_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.auto_hello_back_iv);

        mSaveTv = (TextView) findViewById(R.id.auto_hello_save_tv);
        mContentEdt = (EditText) findViewById(R.id.auto_hello_content_edit);
        mContentNumTv = (TextView) findViewById(R.id.auto_hello_content_number_tv);
        mStatusTv = (TextView) findViewById(R.id.auto_hello_status_tv);
    }

    @Override
    protected void setListener() {
        mBackView.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s.length() counts every character including spaces, so typing "hi" shows "2/50"
                // and selects the save button.
                mContentNumTv.setText(s.length() + "/50");
                // The selected state acts as the enabled flag read in onClick; a text of only
                // spaces still selects it, and saveAutoHello then sends the trimmed, empty string.
                mSaveTv.setSelected(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_hello_back_iv:
                finish();
                break;
            case R.id.auto_hello_save_tv:
                // Ignores taps while the field is empty, since the watcher clears the selected
                // state at length 0.
                if (!mSaveTv.isSelected()) return;
                saveAutoHello();
                break;
        }
    }

    private void getData() {
        // Keeps the dialog in lp so the later save request can show it again.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading3));
        TreeMap<String, String> params = new TreeMap<>();
        OKManager.getInstance().sendStringByPostMethod(this, params, "/user/api/v1/getSeyHelloMsg", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (lp != null) {
                    lp.dismiss();
                }
                try {
                    String retCode = jsonObject.optString("retCode");
                    // Any other retCode leaves the screen as laid out, with no message.
                    if ("0".equals(retCode)) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        mMsgStr = body.optString("sayHelloMsg");
                        mMsgStatus = body.optString("status");
                        // With no saved message, the status label is hidden and a hint is shown
                        // instead.
                        if (StringUtil.isEmpty(mMsgStr)) {
                            mStatusTv.setVisibility(View.INVISIBLE);
                            mContentEdt.setHint(getString(R.string.home_anchor_edit_auto_hello_hint_str));
                        } else {
                            // Setting the text fires the TextWatcher, so the counter and save
                            // button match the loaded message; the cursor then moves to its end.
                            mContentEdt.setText(mMsgStr);
                            mContentEdt.setSelection(mMsgStr.length());
                            // Status "0" shows the status label; any other value hides it,
                            // including a missing one, which optString reads as empty.
                            if ("0".equals(mMsgStatus)) {
                                mStatusTv.setVisibility(View.VISIBLE);
                            } else {
                                mStatusTv.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // getJSONObject throws when "body" is missing or not an object; the error is
                    // only printed.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String msg) {
                if (lp != null) {
                    lp.dismiss();
                }
                ToastUtils.show(AutoHelloSettingActivity.this, getString(R.string.network_is_not_available));
            }

            // Same handling as onFailure: the dialog is dismissed and the network-unavailable
            // toast is shown.
            @Override
            public void onFinish() {
                if (lp != null) {
                    lp.dismiss();
                }
                ToastUtils.show(AutoHelloSettingActivity.this, getString(R.string.network_is_not_available));
            }
        });
    }

    private void saveAutoHello() {
        if (lp != null) {
            lp.show();
        }
        Map<String, String> params = new TreeMap<>();
        // Sends the trimmed text, so leading and trailing spaces are never saved.
        params.put("sayHelloMsg", mContentEdt.getText().toString().trim());
        OKManager.getInstance().sendStringByPostMethod(this, params, "/user/api/v1/saveSeyHelloMsg", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (lp != null) {
                    lp.dismiss();
                }
                String retCode = jsonObject.optString("retCode");
                // A non-zero retCode shows the server's retMsg; the local fields are not updated
                // in either case.
                if ("0".equals(retCode)) {
                    ToastUtils.show(AutoHelloSettingActivity.this, getString(R.string.auto_hello_save_success_tip));
                } else {
                    ToastUtils.show(AutoHelloSettingActivity.this, jsonObject.optString("retMsg"));
                }
            }
            @Override
            public void onFailure(String msg) {
                if (lp != null) {
                    lp.dismiss();
                }
                ToastUtils.show(AutoHelloSettingActivity.this, getString(R.string.network_is_not_available));
            }

            @Override
            public void onFinish() {
                if (lp != null) {
                    lp.dismiss();
                }
                ToastUtils.show(AutoHelloSettingActivity.this, getString(R.string.network_is_not_available));
            }
        });
    }
}
