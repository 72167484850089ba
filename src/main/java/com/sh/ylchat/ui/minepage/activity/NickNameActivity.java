/*
 * Edits a nickname and hands it back to the calling screen without contacting the server. The
 * field is prefilled from the username extra. Done validates the text and, if it is accepted,
 * returns it as the nick extra with RESULT_OK. Back closes the page without setting a result, so
 * the caller receives the default cancelled result.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.Utils;

public class NickNameActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleRight, mTvTitle;
    private EditText etNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nick_name);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.login_bar_color);
        titleRight = (TextView) findViewById(R.id.title_right);
        titleRight.setText(getString(R.string.done));
        mTvTitle = (TextView) findViewById(R.id.title_text);
        mTvTitle.setText(getString(R.string.string_personal_data_title));
        etNick = (EditText) findViewById(R.id.et_nickName);
        etNick.setText(getIntent().getStringExtra("username"));
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.toBack).setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.title_right:
                loadData();
                break;
        }
    }

    private void loadData() {
        // Validation works on a trimmed, lowercased copy, and its length must be 1 to 8: for
        // example, "  Alice  " trims to 5 characters and passes.
        String nick = etNick.getText().toString().trim().toLowerCase();
        if (nick.length() <= 0 || nick.length() > 8) {
            ToastUtils.show(this, "请输入正确的昵称");
            return;
        }
        // A true result from Utils.verificationWord rejects the nickname and keeps the page open.
        if (Utils.verificationWord(nick)) {
            ToastUtils.show(this, "Re-input");
            return;
        }
        Intent intent = new Intent();
        // The returned value is trimmed but keeps its original case, unlike the copy that was
        // validated: "Alice" is returned where "alice" was checked.
        intent.putExtra("nick", etNick.getText().toString().trim());
        setResult(RESULT_OK, intent);

        closeActivity();
    }
}
