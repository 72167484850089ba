/*
 * Shows the reward for a finished task, read from the MsgItem passed in the launching intent, and
 * closes when either the close icon or the acknowledgement button is tapped. The layout is set and
 * its views are bound before super.onCreate runs.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.MsgItem;

public class TaskCompleteActivity extends BaseActivity {

    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    private MsgItem msgItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_complete);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // This is the only place msgItem is set, and bindData reads it, so the intent must carry a
        // serialized MsgItem under the "msgItem" key.
        msgItem = (MsgItem) getIntent().getSerializableExtra("msgItem");
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
    }

    @Override
    protected void bindData() {
        // The gold number is parsed as an integer and divided by 100 with integer division, so
        // "250" shows "+2" and the remainder is dropped. A non-numeric string throws
        // NumberFormatException.
        mTvAmount.setText("+"+Integer.parseInt(msgItem.getGoldNumber())/100);
    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.img_close, R.id.tv_i_know})
    public void onClick(View v){
        // Both ids fall through to the same finish() call.
        switch (v.getId()){
            case R.id.img_close:
            case R.id.tv_i_know:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the transition animation for this screen as it
        // leaves.
        overridePendingTransition(0,0);
    }
}
