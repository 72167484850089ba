/*
 * Edits the user's nickname, signature and birthday, with a side path for buying VIP membership.
 * The User passed in the "user" intent extra fills the fields and is the baseline for change
 * detection: tapping iv_more either closes the screen or calls saveData, which posts only the
 * changed fields. A server retCode of -77, like the join-VIP button, leads to getVipData, which
 * fetches the product list into rechargeListModelNewList and builds subscribeDialog. The
 * rechargeSuccess callback reruns getVipData with type "2" to refresh the stored VIP flag.
 * birthday stays empty until the date picker changes, and a non-empty value counts as an edit.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.model.User;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.TimeUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class EditUserDataActivity extends BaseActivity implements View.OnClickListener, ChargeWayDialog.RechargeSuccessListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_more)
    TextView ivMore;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_user_sex)
    TextView tvUserSex;
    @BindView(R.id.tv_user_age)
    TextView tvUserAge;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.datePicker)
    DatePicker datePicker;
    @BindView(R.id.datePickerP)
    RelativeLayout datePickerP;
    @BindView(R.id.tv_join_vip)
    TextView tv_join_vip;
    @BindView(R.id.rl_vip)
    RelativeLayout rl_vip;//会员布局

    /**
     * User from the intent extra; initView and the change checks read it without null checks, so
     * the extra must be present.
     */
    private User hostInfoModel;
    /**
     * Product list from the last type-1 VIP fetch; while it is empty, the VIP handlers fetch it
     * before any dialog is shown.
     */
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    /**
     * Built on the first type-1 fetch that finds no dialog yet; null until then.
     */
    private MemberRechargeDialog subscribeDialog;
    /**
     * Birthday as yyyyMMdd, set only by the date picker listener; empty means the date was not
     * changed.
     */
    private String birthday = "";
    private LoadingProgressDialog lp;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_user_data);
        // ButterKnife.bind looks up the @BindView fields in the inflated layout, so it must follow
        // setContentView.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        hostInfoModel = (User) getIntent().getSerializableExtra("user");
    }

    @Override
    protected void bindData() {
    }

    @Override
    protected void initView() {
        // The picker cannot go past today; it starts at 1 January 1990 because months are 0-based.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.init(1990, 0, 1, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Age is computed from an unpadded date string with the month shifted to 1-based;
                // for example 1995, monthOfYear 2, day 7 gives "1995-3-7".
                tvUserAge.setText(TimeUtils.getAge(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd"));
                monthOfYear += 1;
                // Zero-pads month and day to two digits, so the same pick stores "19950307".
                birthday = year + (String.valueOf(monthOfYear).length() == 1 ? "0" + monthOfYear : String.valueOf(monthOfYear))
                        + (String.valueOf(dayOfMonth).length() == 1 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
            }
        });
        // The VIP row and join button show only for accountType "1" users whose isVip is not
        // "true".
        if ("1".equals(UserSPManager.getVlaueByKey("accountType")) && !"true".equals(hostInfoModel.getIsVip())) {
            tv_join_vip.setVisibility(View.VISIBLE);
            rl_vip.setVisibility(View.VISIBLE);
        } else {
            tv_join_vip.setVisibility(View.GONE);
            rl_vip.setVisibility(View.GONE);//会员布局
        }
        tvUserAge.setText(hostInfoModel.getAge());
        // A pending nickname, when set, is shown instead of the current one. Both change checks
        // compare against getNickname, so with nickname "A" and pending "B", "nick"="B" is sent
        // even when nothing was edited.
        if (TextUtils.isEmpty(hostInfoModel.getPendingNike())) {
            etName.setText(hostInfoModel.getNickname());
        } else {
            etName.setText(hostInfoModel.getPendingNike());
        }
        // Any sex value other than "1" is shown as woman.
        if ("1".equals(hostInfoModel.getSex())) {
            tvUserSex.setText(getString(R.string.string_man));
        } else {
            tvUserSex.setText(getString(R.string.string_woman));
        }

        // The signature follows the same pending-first rule as the nickname.
        if (TextUtils.isEmpty(hostInfoModel.getPendingSignature())) {
            etSign.setText(hostInfoModel.getSignature());
        } else {
            etSign.setText(hostInfoModel.getPendingSignature());
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_age).setOnClickListener(this);
        findViewById(R.id.ll_all).setOnClickListener(this);
        datePickerP.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tv_join_vip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_age:
                // Opens the date picker overlay and hides the soft keyboard from the window.
                datePickerP.setVisibility(View.VISIBLE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.datePicker:
                datePickerP.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_all:
                // A tap on the surrounding layout closes the overlay; the picked date stays in
                // birthday.
                datePickerP.setVisibility(View.GONE);
                break;
            case R.id.iv_more:
                // If no birthday was picked and age, nickname and signature all match the loaded
                // user, the screen just closes. This comparison uses the untrimmed text, while
                // saveData compares trimmed text.
                if (StringUtil.isEmpty(birthday)
                        && hostInfoModel.getAge().equals(tvUserAge.getText().toString())
                        && hostInfoModel.getNickname().equals(etName.getText().toString())
                        && hostInfoModel.getSignature().equals(etSign.getText().toString())) {
                    finish();
                } else {
                    saveData();
                }
                break;
            case R.id.tv_recharge:
            case R.id.tv_join_vip:
                // With no product list yet, getVipData("1") fetches it and builds the dialog. Only
                // a later tap, once the list is loaded, sets event type "grzl002" and shows the
                // dialog.
                if (rechargeListModelNewList == null || rechargeListModelNewList.size() == 0) {
                    getVipData("1");
                } else {
                    subscribeDialog.setEventType("grzl002");
                    subscribeDialog.showSubscribeVip(EditUserDataActivity.this);
                }
                break;
        }
    }

    /**
     * 修改资料
     */
    private void saveData() {
        // Holds only the fields that differ from the loaded user.
        Map<String, String> params = new WeakHashMap<>();
        // The keyword check runs on the untrimmed text of both fields and blocks the save with a
        // toast.
        if (Utils.verificationWord(etName.getText().toString()) || Utils.verificationWord(etSign.getText().toString())) {
            ToastUtils.show(this, getString(R.string.string_include_keyword));
        } else {
            // A nickname of only spaces is rejected before any request.
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                ToastUtils.show(this, getString(R.string.string_nick_empty_tip));
                return;
            }
            if (!hostInfoModel.getNickname().equals(etName.getText().toString().trim())) {
                params.put("nick", etName.getText().toString().trim());
            }
            if (!hostInfoModel.getSignature().equals(etSign.getText().toString().trim())) {
                params.put("signature", etSign.getText().toString().trim());
            }
            if (!StringUtil.isEmpty(birthday)) {
                params.put("birthday", birthday);
            }
            // With nothing to send, this returns silently and the screen stays open. This happens,
            // for example, when only trailing spaces were added to the signature, which the
            // iv_more check counted as a change.
            if (params.isEmpty()) {
                return;
            }
            // Reassigned on every save; the callbacks dismiss it unless the activity is finishing.
            lp = LoadingProgressDialog.show(this, getString(R.string.loading5), true);
            manager.sendStringByPostMethod(this, params, "/user/api/v1/1040", new OKManager.Func4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                    try {
                        // getInt throws if retCode is missing or not numeric; the catch only
                        // prints the error.
                        int retCode = jsonObject.getInt("retCode");
                        // Success closes the screen; -77 opens the VIP purchase path the same way
                        // the join button does.
                        if (retCode == 0) {
                            ToastUtils.show(EditUserDataActivity.this, getString(R.string.string_submit_success));
                            finish();
                        } else if (retCode == -77) {
                            if (rechargeListModelNewList == null || rechargeListModelNewList.size() == 0) {
                                getVipData("1");
                            } else {
                                subscribeDialog.setEventType("grzl002");
                                subscribeDialog.showSubscribeVip(EditUserDataActivity.this);
                            }
                        }else {
                            // Any other code shows the server's retMsg.
                            ToastUtils.show(EditUserDataActivity.this, jsonObject.getString("retMsg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                    ToastUtils.show(EditUserDataActivity.this, msg);
                }

                @Override
                public void onFinish() {

                }
            });
        }

    }


    /**
     * @param type 1 查询  2支付回调查询
     */
    private void getVipData(String type) {
        Map<String, String> hashMap = new WeakHashMap<>();
        hashMap.put("currency", "CNY");
        hashMap.put("productType", "2");
        hashMap.put("retPayssionPmId", "1");
        // batch is "B" only when the stored vipPromoter is "extra", otherwise "A".
        hashMap.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");
        manager.sendStringByPostMethod(this, hashMap, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String retCode = jsonObject.optString("retCode");
                    if ("0".equals(retCode)) {
                        // The body arrives as a string and is parsed into its own JSONObject.
                        JSONObject body = new JSONObject(jsonObject.optString("body"));
                        if ("true".equals(body.getString("isVip"))) {//已是vip
                            // If the user is already VIP, only the stored flag is set to "1";
                            // there is no list or dialog work.
                            UserSPManager.saveVlaueByKey("isVip", "1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip", "0");
                            // A type "2" call stops after storing "0", so a recharge callback
                            // never reloads the list or opens the dialog.
                            if ("1".equals(type)) {
                                Gson gson = new GsonBuilder().create();
                                Type listType = new TypeToken<List<RechargeNewListModel>>() {
                                }.getType();
                                // Replaces the list with the parsed productsList.
                                rechargeListModelNewList = gson.fromJson(body.getString("productsList"), listType);
                                // The first fetch only builds the dialog, with event type
                                // "grzl004"; later fetches set "qt002-2" and show the existing
                                // dialog.
                                if (subscribeDialog == null) {
                                    subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList, EditUserDataActivity.this, "2", "grzl004");
                                } else {
                                    subscribeDialog.setEventType("qt002-2");
                                    subscribeDialog.showSubscribeVip(EditUserDataActivity.this);
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(EditUserDataActivity.this, jsonObject.optString("retMsg"));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Parsing errors are shown to the user as the exception text.
                    ToastUtils.show(EditUserDataActivity.this, exception.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(EditUserDataActivity.this, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void rechargeSuccess(boolean success) {
        // Refreshes the stored VIP flag whatever the success argument is.
        getVipData("2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to subscribeDialog after the base handling.
        subscribeDialog.onActivityResult(requestCode, resultCode, data);
    }
}
