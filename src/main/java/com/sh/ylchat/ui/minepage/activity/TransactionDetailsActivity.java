/*
 * Shows one transaction record passed in the intent. initData reads the serialized
 * RechargeListModel from the "rechargeList" extra, initView finds the text and image views, and
 * bindData fills them from the model. When the record has no avatar or nickname, bindData uses the
 * signed-in user's stored values instead. The amount, type code and creation time are converted
 * for display, and both the back view and the ask view close the screen.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.RechargeListModel;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UserSPManager;

public class TransactionDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RechargeListModel rechargeListModel;
    private ImageView ivUserPhoto;//头像
    private TextView UserName;//昵称
    private TextView tcMoney;//金额
    private TextView orderId;
    private TextView orderState;
    private TextView orderCode;
    private TextView creatTime;
    private TextView tvAsk, tvType;//type 类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        setSystemBarColor(true, R.color.login_bar_color);
        // bindData reads this model directly, so the screen requires the extra to be present.
        rechargeListModel = (RechargeListModel) getIntent().getSerializableExtra("rechargeList");
    }

    @Override
    protected void initView() {
        ivUserPhoto = findViewById(R.id.userPhoto);
        UserName = findViewById(R.id.userName);
        orderId = findViewById(R.id.tvcode);
        tcMoney = findViewById(R.id.transactionMoney);
        tvType = findViewById(R.id.type);
        orderState = findViewById(R.id.orderstate);
        orderCode = findViewById(R.id.orderId);
        creatTime = findViewById(R.id.creatTime);
        tvAsk = findViewById(R.id.tc_ask);
        TextView textView = findViewById(R.id.title_text);
        textView.setText(getString(R.string.string_transaction_details));
    }

    @Override
    protected void bindData() {
        // An empty avatar or nickname on the record means the current user's own values from
        // preferences are shown in its place.
        if (StringUtil.isEmpty(rechargeListModel.getAvatarUrl())) {
            ImageLoadUtil.loadCirImage(UserSPManager.getVlaueByKey("avatarUrl"), ivUserPhoto, 0);
        } else {
            ImageLoadUtil.loadCirImage(rechargeListModel.getAvatarUrl(), ivUserPhoto, 0);
        }
        if (StringUtil.isEmpty(rechargeListModel.getNick())) {
            UserName.setText(UserSPManager.getVlaueByKey("nick"));
        } else {
            UserName.setText(rechargeListModel.getNick());

        }
        // The view found as tvcode receives the record's toUserId, while the one found as orderId
        // gets the bill id further down.
        orderId.setText(rechargeListModel.getToUserId());
        // The gold number is divided by 100 before display, so "1234" shows as 12.34 followed by
        // the unit string; a non-numeric value makes parseDouble throw.
        double money = Double.parseDouble(rechargeListModel.getGold__number()) / 100;
        tcMoney.setText(new StringBuffer().append(money).append(getString(R.string.string_unit)));
        // Each type code picks a label string. "19" shares the label of "18", "28" that of "12"
        // and "29" that of "13". Any code not listed leaves the layout's default text, and a null
        // code throws at the first equals call.
        if (rechargeListModel.getTrans_type().equals("1")) {
            tvType.setText(getString(R.string.string_rechang1));
        } else if (rechargeListModel.getTrans_type().equals("2")) {
            tvType.setText(getString(R.string.string_rechang2));
        } else if (rechargeListModel.getTrans_type().equals("3")) {
            tvType.setText(getString(R.string.string_rechang3));
        } else if (rechargeListModel.getTrans_type().equals("4")) {
            tvType.setText(getString(R.string.string_rechang4));
        } else if (rechargeListModel.getTrans_type().equals("5")) {
            tvType.setText(getString(R.string.string_rechang5));
        } else if (rechargeListModel.getTrans_type().equals("6")) {
            tvType.setText(getString(R.string.string_rechang6));
        } else if (rechargeListModel.getTrans_type().equals("7")) {
            tvType.setText(getString(R.string.string_rechang7));
        } else if (rechargeListModel.getTrans_type().equals("8")) {
            tvType.setText(getString(R.string.string_rechang8));
        } else if (rechargeListModel.getTrans_type().equals("9")) {
            tvType.setText(getString(R.string.string_rechang9));
        } else if (rechargeListModel.getTrans_type().equals("10")) {
            tvType.setText(getString(R.string.string_rechang10));
        } else if (rechargeListModel.getTrans_type().equals("11")) {
            tvType.setText(getString(R.string.string_rechang11));
        } else if (rechargeListModel.getTrans_type().equals("12")) {
            tvType.setText(getString(R.string.string_rechang12));
        } else if (rechargeListModel.getTrans_type().equals("13")) {
            tvType.setText(getString(R.string.string_rechang13));
        } else if (rechargeListModel.getTrans_type().equals("14")) {
            tvType.setText(getString(R.string.string_rechang14));
        } else if (rechargeListModel.getTrans_type().equals("15")) {
            tvType.setText(getString(R.string.string_rechang15));
        } else if (rechargeListModel.getTrans_type().equals("0")) {
            tvType.setText(getString(R.string.string_rechang0));
        } else if (rechargeListModel.getTrans_type().equals("16")) {
            tvType.setText(getString(R.string.string_rechang16));
        } else if (rechargeListModel.getTrans_type().equals("17")) {
            tvType.setText(getString(R.string.string_rechang17));
        } else if (rechargeListModel.getTrans_type().equals("18") || rechargeListModel.getTrans_type().equals("19")) {
            tvType.setText(getString(R.string.string_rechang18));
        } else if (rechargeListModel.getTrans_type().equals("22")) {
            tvType.setText(getString(R.string.string_rechang22));
        } else if (rechargeListModel.getTrans_type().equals("23")) {
            tvType.setText(getString(R.string.string_rechang23));
        } else if (rechargeListModel.getTrans_type().equals("25")) {
            tvType.setText(getString(R.string.string_rechang25));
        } else if (rechargeListModel.getTrans_type().equals("28")) {
            tvType.setText(getString(R.string.string_rechang12));
        } else if (rechargeListModel.getTrans_type().equals("29")) {
            tvType.setText(getString(R.string.string_rechang13));
        }
        // The status always shows the normal string, whatever the record contains.
        orderState.setText(getString(R.string.string_normal));
        orderCode.setText(rechargeListModel.getBill_id());
        // createdAt is read as a run of characters split by position: "abcdefghijklmn" becomes
        // "abcd-ef-gh  ij:kl:mn", and everything after the twelfth character is kept as the last
        // part. A value shorter than 12 characters throws StringIndexOutOfBoundsException.
        StringBuffer stringBuffer = new StringBuffer(rechargeListModel.getCreatedAt().substring(0, 4));
        stringBuffer.append("-").append(rechargeListModel.getCreatedAt().substring(4, 6));
        stringBuffer.append("-").append(rechargeListModel.getCreatedAt().substring(6, 8));
        stringBuffer.append("  ").append(rechargeListModel.getCreatedAt().substring(8, 10));
        stringBuffer.append(":").append(rechargeListModel.getCreatedAt().substring(10, 12));
        stringBuffer.append(":").append(rechargeListModel.getCreatedAt().substring(12));
        creatTime.setText(stringBuffer);
    }

    @Override
    protected void setListener() {
        tvAsk.setOnClickListener(this);
        findViewById(R.id.toBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both handled ids lead to the same inherited closeActivity call.
        switch (view.getId()) {
            case R.id.tc_ask:
                closeActivity();
                break;
            case R.id.toBack:
                closeActivity();
                break;
        }
    }
}
