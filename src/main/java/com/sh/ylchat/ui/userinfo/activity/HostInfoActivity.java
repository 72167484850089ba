/*
 * Shows a profile for hostId, which defaults to the signed-in user's own id. The header starts
 * with two pages (photos and moments), then getData fetches the profile; showUserInfo fills the
 * header and, for anyone whose identity is not "2", rebuilds the pager with only the moments page.
 * The owner gets an edit button, anyone else gets follow and chat; follow and unfollow requests
 * update user.friends in place. The profile is fetched again on every restart, and finish hands
 * the follow state back to the caller as attentionStatus.
 */
package com.sh.ylchat.ui.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.BaseFragmentTabPagerAdapter;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.User;
import com.sh.ylchat.ui.anchorhome.activity.EditUserDataActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.userinfo.fragment.UserDynamicListFragment;
import com.sh.ylchat.ui.userinfo.fragment.UserPhotoFragment;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.TimeUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 个人主页（hostId）：资料头部，主播有照片/视频页，所有人有动态页。
 * 自己的主页可编辑资料，别人的主页可关注、私聊。关闭时把关注状态 attentionStatus（"0" 已关注）回传。
 */
public class HostInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "hostId" extra; when that is empty it falls back to the stored own userId, so
     * the screen always has an id to query.
     */
    private String hostId;
    //打开来源：从私聊打开（chatToVideo）时私聊按钮直接返回聊天
    private String from;
    private boolean isMine;
    /**
     * Stays null until the first successful response; edit, follow and chat return early while it
     * is null, and finish then sets no result.
     */
    private User user;

    private ImageView mImgAvatar;
    private TextView mTvTitle, mTvName, mTvUserId, mTvAge, mTvSign, mTvPrice, mTvFollow, mTvTabPhoto, mTvTabMoments;
    private ViewPager mVpContent;
    /**
     * Holds two pages at first and is replaced by a one-page list for non-anchors; the moments tab
     * jumps to pages.size() - 1, which works for either size.
     */
    private List<BasePage> pages = new ArrayList<>();
    /**
     * Null means the photo page has been removed (or never built); showUserInfo and setTab test it
     * to know which layout is active.
     */
    private UserPhotoFragment userPhotoFragment;
    private LoadingProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_host_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        hostId = getIntent().getStringExtra("hostId");
        if (StringUtil.isEmpty(hostId)) {
            hostId = UserSPManager.getVlaueByKey("userId");
        }
        from = getIntent().getStringExtra("from");
        // Comparing against the stored own id decides whether the page is in owner mode (edit) or
        // visitor mode (follow and chat).
        isMine = hostId.equals(UserSPManager.getVlaueByKey("userId"));
        // The dialog is created and dismissed at once so sendFollow can show it again later
        // without building it; dismissLoading and onDestroy still null-check it.
        mLoadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading5), true);
        mLoadingDialog.dismiss();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mTvTitle = findViewById(R.id.tv_host_title);
        mImgAvatar = findViewById(R.id.iv_host_avatar);
        mTvName = findViewById(R.id.tv_host_name);
        mTvUserId = findViewById(R.id.tv_host_id);
        mTvAge = findViewById(R.id.tv_host_age);
        mTvSign = findViewById(R.id.tv_host_sign);
        mTvPrice = findViewById(R.id.tv_host_price);
        mTvFollow = findViewById(R.id.tv_host_follow);
        mTvTabPhoto = findViewById(R.id.tv_host_tab_photo);
        mTvTabMoments = findViewById(R.id.tv_host_tab_moments);
        mVpContent = findViewById(R.id.vp_host_content);
        // Owner mode shows edit and hides the follow/chat row; visitor mode is the reverse.
        findViewById(R.id.tv_host_edit).setVisibility(isMine ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_host_action).setVisibility(isMine ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_host_back).setOnClickListener(this);
        findViewById(R.id.tv_host_edit).setOnClickListener(this);
        findViewById(R.id.tv_host_chat).setOnClickListener(this);
        mTvFollow.setOnClickListener(this);
        mTvTabPhoto.setOnClickListener(this);
        mTvTabMoments.setOnClickListener(this);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours in step when the user swipes rather than taps a tab.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void bindData() {
        // 照片/视频 + 动态，资料返回后用户身份去掉照片页
        userPhotoFragment = new UserPhotoFragment();
        // Both pages are built up front because the identity is not known until the response
        // arrives; showUserInfo may drop the photo page afterwards.
        pages.add(userPhotoFragment);
        pages.add(new UserDynamicListFragment());
        // An offscreen limit of 2 keeps both fragments alive, so switching tabs does not rebuild
        // them.
        mVpContent.setOffscreenPageLimit(2);
        mVpContent.setAdapter(new BaseFragmentTabPagerAdapter(getSupportFragmentManager(), pages, getResources().getStringArray(R.array.string_arr_user_info)));
        setTab(0);
        // Requested after the adapter is set so showUserInfo can replace the adapter if the user
        // is not an anchor.
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从编辑资料返回时刷新
        getData();
    }

    /**
     * 资料（1068）
     */
    private void getData() {
        // TreeMap sends the parameters in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("toUserId", hostId);
        params.put("rtWallet", "false");
        params.put("rtVip", "true");
        params.put("rtRelation", "true");
        params.put("rtStatus", "true");
        params.put("rtAnchorVideo", "true");
        manager.sendStringByPostMethod(this, params, "/user/api/v1/1068", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only retCode "0" counts as success; a null parsed body leaves the previous
                    // user and header untouched, and parse errors are just printed.
                    if ("0".equals(jsonObject.optString("retCode"))) {
                        User info = JSON.parseObject(jsonObject.getString("body"), User.class);
                        if (info != null) {
                            user = info;
                            showUserInfo();
                        }
                    } else {
                        ToastUtils.show(HostInfoActivity.this, jsonObject.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showUserInfo() {
        // Owner mode prefers the pending avatar when one is set; visitors always see avatarUrl.
        // For example, with a pending URL present, the owner sees it while a visitor sees the
        // current avatar.
        String avatar = StringUtil.isEmpty(user.getPendingAvatarUrl()) || !isMine ? user.getAvatarUrl() : user.getPendingAvatarUrl();
        ImageLoadUtil.loadCirImage(avatar, mImgAvatar, R.mipmap.pic_round, 0);
        mTvTitle.setText(user.getNickname());
        mTvName.setText(user.getNickname());
        mTvUserId.setText(new StringBuffer("ID: ").append(user.getUserId()));
        // The age is computed from a yyyyMMdd birthday when one is present; otherwise the stored
        // age field is shown as text.
        if (StringUtil.isEmpty(user.getBirthday())) {
            mTvAge.setText(StringUtil.valueOf(user.getAge(), ""));
        } else {
            mTvAge.setText(TimeUtils.getAge(user.getBirthday(), "yyyyMMdd"));
        }
        // Only sex "1" gets the male icon; any other value, including null, gets the female one.
        mTvAge.setBackgroundResource("1".equals(user.getSex()) ? R.mipmap.hc_jbzl_icon_man : R.mipmap.hc_jbzl_icon_women);
        mTvSign.setText(StringUtil.isEmpty(user.getSignature()) ? getString(R.string.host_info_no_sign) : user.getSignature());
        boolean isAnchor = "2".equals(user.getIdentity());
        // 主播显示视频价格（分）
        if (isAnchor && StringUtil.isNumeric(user.getPrice())) {
            mTvPrice.setVisibility(View.VISIBLE);
            // The price is read in cents, truncated to int and then integer-divided by 100, so
            // "1550" or "1550.7" both show 15.
            mTvPrice.setText(getString(R.string.host_info_price, (int) Double.parseDouble(user.getPrice()) / 100));
        } else {
            mTvPrice.setVisibility(View.GONE);
        }
        showFollow();
        // 用户没有照片/视频页，只保留动态页
        if (!isAnchor && userPhotoFragment != null) {
            userPhotoFragment = null;
            mTvTabPhoto.setVisibility(View.GONE);
            pages = new ArrayList<>();
            pages.add(new UserDynamicListFragment());
            mVpContent.setAdapter(new BaseFragmentTabPagerAdapter(getSupportFragmentManager(), pages, getResources().getStringArray(R.array.string_arr_user_info)));
            // With the photo fragment gone, setTab(0) highlights the moments tab, which is now
            // page 0.
            setTab(0);
        }
        if (userPhotoFragment != null) {
            // setInfo needs the fragment's view; if the view is not built yet, the call is retried
            // once on the pager's message queue, and if it is still missing then, the info waits
            // for the next getData.
            if (userPhotoFragment.getView() != null) {
                userPhotoFragment.setInfo(user);
            } else {
                // 页面视图建好后再设置
                mVpContent.post(() -> {
                    if (userPhotoFragment != null && userPhotoFragment.getView() != null) {
                        userPhotoFragment.setInfo(user);
                    }
                });
            }
        }
    }

    private void showFollow() {
        // friends "1" means the viewer already follows this user; any other value shows the follow
        // label.
        if ("1".equals(user.getFriends())) {
            mTvFollow.setText(getString(R.string.host_info_followed));
        } else {
            mTvFollow.setText(getString(R.string.host_info_follow));
        }
    }

    private void setTab(int position) {
        // The photo tab is highlighted only when the photo page exists and is current; after it is
        // removed, position 0 belongs to moments.
        boolean photoSelected = userPhotoFragment != null && position == 0;
        mTvTabPhoto.setTextColor(photoSelected ? 0xFF333333 : 0xFF999999);
        mTvTabMoments.setTextColor(photoSelected ? 0xFF999999 : 0xFF333333);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_host_back:
                finish();
                break;
            case R.id.tv_host_edit:
                // The user object goes to the edit screen as an extra; returning from it triggers
                // onRestart, which fetches the updated profile.
                if (user == null) return;
                Intent editIntent = new Intent(this, EditUserDataActivity.class);
                editIntent.putExtra("user", user);
                startActivity(editIntent);
                break;
            case R.id.tv_host_follow:
                if (user == null) return;
                if ("1".equals(user.getFriends())) {
                    cancelAttention();
                } else {
                    aboutAttention();
                }
                break;
            case R.id.tv_host_chat:
                if (user == null) return;
                // When this screen was opened from a chat, chatting just closes it and returns
                // there instead of stacking a second chat.
                if ("chatToVideo".equals(from)) {
                    finish();
                    return;
                }
                Intent intent = new Intent(this, PrivateChatActivity.class);
                intent.putExtra("targetId", hostId);
                intent.putExtra("name", user.getNickname());
                // isVip is the viewer's own stored flag, not the host's.
                intent.putExtra("isVip", UserSPManager.getVlaueByKey("isVip"));
                intent.putExtra("accountType", user.getIdentity());
                intent.putExtra("chatType", "2");
                startActivity(intent);
                break;
            case R.id.tv_host_tab_photo:
                mVpContent.setCurrentItem(0);
                break;
            case R.id.tv_host_tab_moments:
                // Using the last index reaches moments whether the pager holds one page or two.
                mVpContent.setCurrentItem(pages.size() - 1);
                break;
            default:
                break;
        }
    }

    /**
     * 关注
     */
    private void aboutAttention() {
        Map<String, String> map = new TreeMap<>();
        // Follow sends the id under "toUserIds" while unfollow uses "toUserId"; each endpoint gets
        // its own key.
        map.put("toUserIds", hostId);
        sendFollow(map, "/user/calling/1810702", "1");
    }

    /**
     * 取消关注
     */
    private void cancelAttention() {
        Map<String, String> map = new TreeMap<>();
        map.put("toUserId", hostId);
        sendFollow(map, "/user/calling/1810703", "0");
    }

    /**
     * friends is the value stored on success: "1" after follow, "0" after unfollow. Success is
     * read from a nested "result" JSON string with an int retCode of 0, a different shape from
     * getData's response.
     */
    private void sendFollow(Map<String, String> map, String path, final String friends) {
        mLoadingDialog.show();
        manager.sendStringByPostMethod(this, map, path, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                dismissLoading();
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    if (result.getInt("retCode") == 0) {
                        // Updating the local user is what finish later reports back, so the caller
                        // sees the new follow state without another request.
                        user.setFriends(friends);
                        showFollow();
                    } else {
                        ToastUtils.show(HostInfoActivity.this, result.getString("retMsg"));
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
                // The dialog is dismissed on every outcome; dismissing twice is harmless because
                // dismissLoading checks the activity first.
                dismissLoading();
            }
        });
    }

    private void dismissLoading() {
        // Skips the dismiss once the activity is finishing; onDestroy dismisses the dialog in that
        // case.
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 把关注状态回传给打开本页的页面（"0" 已关注）
     */
    @Override
    public void finish() {
        // attentionStatus is "0" when followed and "1" otherwise; with no loaded user, no result
        // is set and the caller gets the default.
        if (user != null) {
            Intent data = new Intent();
            data.putExtra("attentionStatus", "1".equals(user.getFriends()) ? "0" : "1");
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window when the activity is
        // destroyed while a request is running.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
