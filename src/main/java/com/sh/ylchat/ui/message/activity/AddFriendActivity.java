/*
 * Looks up a user by the ID typed into the search box, shows either a result card or an empty
 * notice, and lets the user follow the found account or open its profile. The search button
 * handler checks the input and hides the keyboard before search posts the lookup. The lookup
 * callback stores the parsed profile in the user field and calls showResult, which chooses between
 * the card and the empty notice. Tapping follow posts the follow request only while user is set
 * and not yet followed. A successful follow marks the stored profile as followed and re-renders
 * through showResult, and one loading dialog is shown before each request and hidden from every
 * callback.
 */
package com.sh.ylchat.ui.message.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.User;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 添加好友：按用户 ID 查找（1068），显示结果，可关注（1810702）或打开主页。
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtUserId;
    private View mLlResult;
    private TextView mTvEmpty;
    private ImageView mImgAvatar;
    private TextView mTvName, mTvUserId, mTvFollow;
    /**
     * Last lookup result. While it is null, there is nothing to show, and taps on the card or the
     * follow button do nothing.
     */
    private User user;
    private LoadingProgressDialog mLoadingDialog;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls in initView read from this layout, so it is set before
        // super.onCreate.
        setContentView(R.layout.activity_add_friend);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The dialog is created here and dismissed at once, so search and follow can just call
        // show on the same instance.
        mLoadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading5), true);
        mLoadingDialog.dismiss();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mEtUserId = findViewById(R.id.et_add_friend_id);
        mLlResult = findViewById(R.id.ll_add_friend_result);
        mTvEmpty = findViewById(R.id.tv_add_friend_empty);
        mImgAvatar = findViewById(R.id.iv_add_friend_avatar);
        mTvName = findViewById(R.id.tv_add_friend_name);
        mTvUserId = findViewById(R.id.tv_add_friend_user_id);
        mTvFollow = findViewById(R.id.tv_add_friend_follow);
        // Neither the card nor the empty notice shows until the first lookup returns.
        mLlResult.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_add_friend_back).setOnClickListener(this);
        findViewById(R.id.tv_add_friend_search).setOnClickListener(this);
        mLlResult.setOnClickListener(this);
        mTvFollow.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_friend_back:
                finish();
                break;
            case R.id.tv_add_friend_search:
                // Surrounding spaces are trimmed, so input of only spaces counts as empty and
                // shows the hint instead of searching.
                String userId = mEtUserId.getText().toString().trim();
                if (StringUtil.isEmpty(userId)) {
                    ToastUtils.show(this, getString(R.string.add_friend_input_hint));
                    return;
                }
                inputMethodManager.hideSoftInputFromWindow(mEtUserId.getWindowToken(), 0);
                search(userId);
                break;
            case R.id.ll_add_friend_result:
                if (user != null) {
                    ActivityStartUtils.startHost(this, user.getUserId());
                }
                break;
            case R.id.tv_add_friend_follow:
                // Following is skipped when friends is "1", so taps after a successful follow send
                // no second request.
                if (user != null && !"1".equals(user.getFriends())) {
                    follow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 按 ID 查找用户
     */
    private void search(String userId) {
        // TreeMap keeps the parameter keys in sorted order. Of the return flags, only rtRelation
        // is "true" here, while getTargetUser in PrivateChatActivity sends the same request with
        // every flag "false".
        Map<String, String> params = new TreeMap<>();
        params.put("toUserId", userId);
        params.put("rtWallet", "false");
        params.put("rtVip", "false");
        params.put("rtRelation", "true");
        params.put("rtStatus", "false");
        params.put("rtAnchorVideo", "false");
        mLoadingDialog.show();
        manager.sendStringByPostMethod(this, params, "/user/api/v1/1068", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                dismissLoading();
                // Clearing first means a non-zero retCode or a parse exception leaves user null,
                // and showResult then shows the empty notice instead of the previous result.
                user = null;
                try {
                    if ("0".equals(jsonObject.optString("retCode"))) {
                        user = JSON.parseObject(jsonObject.getString("body"), User.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showResult();
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure leaves the previous result on screen untouched.
                dismissLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void showResult() {
        // A profile parsed without a user ID is treated as not found and discarded.
        if (user == null || StringUtil.isEmpty(user.getUserId())) {
            user = null;
            mLlResult.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        mTvEmpty.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);
        ImageLoadUtil.loadCirImage(user.getAvatarUrl(), mImgAvatar, R.mipmap.pic_round, 0);
        mTvName.setText(user.getNickname());
        // Produces text such as "ID: 12345".
        mTvUserId.setText(new StringBuffer("ID: ").append(user.getUserId()));
        // 自己不显示关注按钮
        if (user.getUserId().equals(UserSPManager.getVlaueByKey("userId"))) {
            mTvFollow.setVisibility(View.GONE);
        } else {
            mTvFollow.setVisibility(View.VISIBLE);
            mTvFollow.setText("1".equals(user.getFriends()) ? getString(R.string.host_info_followed) : getString(R.string.host_info_follow));
        }
    }

    /**
     * 关注
     */
    private void follow() {
        Map<String, String> map = new TreeMap<>();
        map.put("toUserIds", user.getUserId());
        mLoadingDialog.show();
        manager.sendStringByPostMethod(this, map, "/user/calling/1810702", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                dismissLoading();
                try {
                    // The follow reply nests its status in a JSON string under "result", which is
                    // parsed again before retCode is read as an int.
                    JSONObject result = new JSONObject(response.getString("result"));
                    if (result.getInt("retCode") == 0) {
                        // Marking the local copy as followed and re-rendering switches the button
                        // label without another lookup.
                        user.setFriends("1");
                        showResult();
                    } else {
                        ToastUtils.show(AddFriendActivity.this, result.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void dismissLoading() {
        // Skipped while the activity is finishing; onDestroy performs the final dismiss.
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
