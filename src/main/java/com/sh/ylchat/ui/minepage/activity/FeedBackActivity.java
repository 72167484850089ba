/*
 * Collects free-text feedback and posts it as request 8044. Tapping submit calls upData, which
 * rejects blank input, sends the trimmed text, and closes the page once the server answers with
 * retCode 0; any other code shows the server's retMsg instead. The back button just finishes the
 * page.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlTitle,mRlBack;
    private TextView mTvTitle,mTvSubmit;
    private EditText mEtInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.login_bar_color);
        mRlTitle = (RelativeLayout)findViewById(R.id.Rl_title);
        mRlBack = (RelativeLayout)findViewById(R.id.toBack);
        mTvTitle = (TextView)findViewById(R.id.title_text);
        mEtInput = (EditText) findViewById(R.id.et_feedback_input);
        mTvSubmit = (TextView) findViewById(R.id.tv_feedback_submit);

        mRlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        mTvTitle.setText(getString(R.string.string_mine_feedback));
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toBack:
                finish();
                break;
            case R.id.tv_feedback_submit:
                upData();
                break;
        }
    }

    private void upData() {
        // Whitespace-only input counts as empty: for example, "   " trims to "" and is rejected
        // with a toast before any request is sent.
        if(mEtInput.getText().toString().trim().equals("")){
            ToastUtils.show(this,"Please fill in the feedback");
            return;
        }

        // The parameters are the api id plus the same trimmed text that was checked above.
        Map<String, String> cMap = new TreeMap<>();
        cMap.put("apiId", "8044");
        cMap.put("content",mEtInput.getText().toString().trim());

        // The finish and failure callbacks do nothing, so after a network failure the page stays
        // open with the text still in place.
        manager.sendStringByPostMethod(this, cMap, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // The result field is read as a string and parsed again, and getInt and getString
                // throw on missing or mistyped keys. The catch turns any such case into a printed
                // stack trace, with no toast and the page left open.
                try {
                    //获取result对象
                    JSONObject lResult = new JSONObject(result.getString("result"));
                    //获取接口返回响应码
                    int retCode = lResult.getInt("retCode");
                    if (retCode == 0) {
                        //接口返回ok
                        ToastUtils.show(FeedBackActivity.this, "We have received your comments");
                        closeActivity();
                    } else {
                        //服务端返回错误
                        ToastUtils.show(FeedBackActivity.this, lResult.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });

    }
}
