/*
 * Lets the user rate a finished video call from one to five stars and sends that rating with the
 * host and order ids taken from the intent. starList holds the five star views in order, and
 * mClickPosition holds the chosen index; setStarIvSelect redraws the stars and texts from it.
 * Submit posts the rating and closes the screen at once, without waiting for the reply.
 */
package com.sh.ylchat.ui.avchat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.http.OKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class VideoEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mAvatarIv;
    private ImageView mStar1, mStar2, mStar3, mStar4, mStar5;
    private TextView mDescribeTv;
    private TextView mScoreTv;
    private TextView mSubmitTv;
    private List<ImageView> starList = new ArrayList<>();
    private String[] mEvaluateScoreStr;
    private String[] mEvaluateDescribeStr;
    /**
     * Zero-based star index; the default 4 means five stars are preselected and a rank of 5 is
     * sent if the user changes nothing.
     */
    private int mClickPosition = 4;
    private String mAvatarPath;
    private String mHostId;
    private String mOlderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mHostId = getIntent().getStringExtra("hostId");
        mOlderId = getIntent().getStringExtra("orderId");
        mAvatarPath = getIntent().getStringExtra("headUrl");
        // Both arrays are indexed by mClickPosition, so each needs at least five entries.
        mEvaluateScoreStr = getResources().getStringArray(R.array.evaluate_score);
        mEvaluateDescribeStr = getResources().getStringArray(R.array.evaluate_describe);
    }

    @Override
    protected void initView() {
        mAvatarIv = findViewById(R.id.evaluate_avatar_iv);
        mStar1 = findViewById(R.id.evaluate_star_1);
        mStar2 = findViewById(R.id.evaluate_star_2);
        mStar3 = findViewById(R.id.evaluate_star_3);
        mStar4 = findViewById(R.id.evaluate_star_4);
        mStar5 = findViewById(R.id.evaluate_star_5);

        mScoreTv = findViewById(R.id.evaluate_score_tv);
        mDescribeTv = findViewById(R.id.evaluate_describe_tv);
        mSubmitTv = findViewById(R.id.evaluate_submit_tv);

        // Insertion order must match the star index: starList.get(i) is star i + 1, which
        // setStarIvSelect relies on.
        starList.add(mStar1);
        starList.add(mStar2);
        starList.add(mStar3);
        starList.add(mStar4);
        starList.add(mStar5);
    }

    @Override
    protected void bindData() {
        ImageLoadUtil.loadCirImage(mAvatarPath, mAvatarIv, 0);
        setStarIvSelect();
    }

    @Override
    protected void setListener() {
        mStar1.setOnClickListener(this);
        mStar2.setOnClickListener(this);
        mStar3.setOnClickListener(this);
        mStar4.setOnClickListener(this);
        mStar5.setOnClickListener(this);
        mSubmitTv.setOnClickListener(v -> {
            submitEvaluate();
            // finish runs as soon as the request is queued; the reply callbacks are empty, so the
            // outcome does not affect this screen.
            finish();
        });
    }

    private void submitEvaluate() {
        Map<String, String> params = new TreeMap<>();
        params.put("anchorId", mHostId);
        params.put("userOrderId", mOlderId);
        // rank is one-based: index 2 is sent as "3".
        params.put("rank", String.valueOf(mClickPosition + 1));
        params.put("apiId", "8068");
        OKManager.getInstance().sendStringByPostMethod(this, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject obj) {

            }


            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void setStarIvSelect() {
        // Stars up to and including mClickPosition are selected: with index 2, stars one to three
        // are on and four and five are off.
        for (int i = 0; i < starList.size(); i++) {
            if (i <= mClickPosition) {
                starList.get(i).setSelected(true);
            } else {
                starList.get(i).setSelected(false);
            }
            mScoreTv.setText(mEvaluateScoreStr[mClickPosition]);
            // Indexes 0 to 2 (one to three stars) use grey score text, 3 and 4 yellow.
            if (mClickPosition < 3) {
                mScoreTv.setTextColor(Color.parseColor("#999999"));
            } else {
                mScoreTv.setTextColor(Color.parseColor("#FFE200"));
            }
            mDescribeTv.setText(mEvaluateDescribeStr[mClickPosition]);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on any other view leaves the index unchanged, but the stars are still redrawn.
        switch (v.getId()) {
            case R.id.evaluate_star_1:
                mClickPosition = 0;
                break;
            case R.id.evaluate_star_2:
                mClickPosition = 1;
                break;
            case R.id.evaluate_star_3:
                mClickPosition = 2;
                break;
            case R.id.evaluate_star_4:
                mClickPosition = 3;
                break;
            case R.id.evaluate_star_5:
                mClickPosition = 4;
                break;
        }
        setStarIvSelect();
    }
}
