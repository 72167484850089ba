/*
 * Two-tab screen with a ViewPager. Page 0 is a recommended-user list and page 1 is a
 * UserHomeAllPage created with type "1". The header labels use the string resources loaded in
 * initView. Selecting a page triggers that page's lazyLoad and restyles the header through setTab,
 * and tapping a header label moves the pager. After the first layout pass the pager is moved to
 * page 1 when the stored accountType is "1", and to page 0 otherwise. The order of the base hooks
 * matters: initView fills userTitles, and bindData reads it.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.BaseFragmentTabPagerAdapter;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.ui.anchorhome.fragment.RecommendUserPage;
import com.sh.ylchat.ui.message.activity.AddFriendActivity;
import com.sh.ylchat.ui.userhome.fragment.UserHomeAllPage;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.ArrayList;

public class UserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The position in this list is the pager index. onPageSelected uses it to find the page to
     * lazy-load.
     */
    public ArrayList<BasePage> userPage = new ArrayList<>();//页面集合
    private TextView mTvAnchor;
    private TextView mTvUser;
    private ViewPager mViewPager;
    private ImageView mImgUserLine, mImgAnchorLine;
    /**
     * userTitles is null until initView fills it, and it must be filled before bindData hands it
     * to the adapter.
     */
    private String[] userTitles = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // manager is inherited from BaseActivity. This screen only assigns it.
        manager = OKManager.getInstance();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mViewPager = findViewById(R.id.viewPager);
        mTvUser = findViewById(R.id.tv_user);
        mTvAnchor = findViewById(R.id.tv_anchor);

        mImgUserLine = findViewById(R.id.img_user_line);
        mImgAnchorLine = findViewById(R.id.img_anchor_line);
        Resources resources = getResources();
        // The order matches the pages: index 0 is the user-list title for RecommendUserPage, and
        // index 1 is the anchor-list title for UserHomeAllPage.
        userTitles = new String[]
                {resources.getString(R.string.string_user_list),
                        resources.getString(R.string.string_anchor_list),
                };

    }

    @Override
    public void bindData() {
        userPage.add(new RecommendUserPage());
        Bundle bundle1 = new Bundle();
        // The type is passed as the string "1", built by concatenating the int with an empty
        // string.
        bundle1.putString("type", 1 + "");

        UserHomeAllPage userHomeAllPage = new UserHomeAllPage();
        userHomeAllPage.setArguments(bundle1);
        userPage.add(userHomeAllPage);

        // The adapter receives the page list and the titles together, so the two arrays must be
        // the same length and in the same order.
        BaseFragmentTabPagerAdapter baseFragmentTabPagerAdapter =
                new BaseFragmentTabPagerAdapter
                        (getSupportFragmentManager(), userPage, userTitles);
        mViewPager.setAdapter(baseFragmentTabPagerAdapter);
        // The header text views reuse the same titles as the adapter.
        mTvUser.setText(userTitles[0]);
        mTvAnchor.setText(userTitles[1]);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_user).setOnClickListener(this);
        findViewById(R.id.ll_anchor).setOnClickListener(this);
        findViewById(R.id.img_add_friend).setOnClickListener(this);

        //ViewPager添加监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page is found by position in userPage, so the list must stay in step with
                // the adapter's pages.
                userPage.get(position).lazyLoad();
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Initial page depends on the account type
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                /**@desc:
                 * 设置当前页
                 */
                String vlaueByKey = UserSPManager.getVlaueByKey("accountType");

                // Only the exact value "1" selects the anchor page, and every other value falls
                // back to page 0.
                if(vlaueByKey.equals("1")){
                    mViewPager.setCurrentItem(1);
                }else {
                    // ViewPager does not fire onPageSelected when asked for the page it already
                    // shows. If it starts on 0, neither lazyLoad nor setTab runs here, and the
                    // header keeps whatever styling the layout defines.
                    mViewPager.setCurrentItem(0);
                }
                // The listener removes itself, so the starting page is applied only on the first
                // layout and later layouts do not reset the user's choice.
                mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * 选中某一项
     */
    private void setTab(int position) {
        // Only positions 0 and 1 are handled. Any other position leaves the header as it is.
        switch (position) {
            case 0:
                // The selected label gets the dark color and a visible underline. The other label
                // is greyed, and its underline stays invisible so that it still takes up space.
                mTvUser.setTextColor(Color.parseColor("#333333"));
                mTvAnchor.setTextColor(Color.parseColor("#b0b0b0"));
                mImgUserLine.setVisibility(View.VISIBLE);
                mImgAnchorLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mTvUser.setTextColor(Color.parseColor("#b0b0b0"));
                mTvAnchor.setTextColor(Color.parseColor("#333333"));
                mImgUserLine.setVisibility(View.INVISIBLE);
                mImgAnchorLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_friend:
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_user:
                // Returning early when the page is already shown skips a setCurrentItem call that
                // would change nothing.
                if (mViewPager.getCurrentItem() == 0) {
                    return;
                }
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_anchor:
                // Same rule as ll_user, for page 1.
                if (1 == mViewPager.getCurrentItem()) {
                    return;
                }
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;

        }
    }
}
