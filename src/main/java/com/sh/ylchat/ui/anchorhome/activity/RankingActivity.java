/*
 * Hosts a two-page ranking view: a ViewPager holds a daily and a weekly RankFragmentDetails, and
 * two rows of tab views pick the period and the ranking kind. Period clicks and swipes both go
 * through setPages, which restyles the day and week tabs and moves the pager, so either path
 * leaves the tabs matching the visible page. Clicks on a ranking kind send the same identify type
 * to both fragments and restyle the kind tabs through setTab. ButterKnife injects the views in
 * initData, so they are only usable after that call.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.ui.anchorhome.fragment.RankFragmentDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜界面
 */
public class RankingActivity extends BaseActivity {

    /**
     * Filled by the generated binding, which assigns these fields directly and clears them again
     * on unbind, so they can't be private.
     */
    @BindView(R.id.tv_super_star)
    TextView tvSuperStar;
    @BindView(R.id.v_super_star)
    ImageView vSuperStar;
    @BindView(R.id.tv_supporter)
    TextView tvSupporter;
    @BindView(R.id.v_supporter)
    ImageView vSupporter;
    @BindView(R.id.tv_rank_week)
    TextView tvRankWeek;
    @BindView(R.id.tv_rank_day)
    TextView tvRankDay;
    @BindView(R.id.vp_rank)
    ViewPager vpRank;

    /**
     * Day page, built with dateType "1"; instantiateItem may replace it with the instance the
     * pager actually attaches.
     */
    private RankFragmentDetails rankFragmentDetails;
    /**
     * Week page, built with dateType "2" and replaced the same way.
     */
    private RankFragmentDetails rankFragmentDetails1;
    /**
     * Holds the selected period as "1" for day or "2" for week; setPages keeps it in step with the
     * pager.
     */
    private String pageType;
    private ArrayList<BasePage> pages = new ArrayList<>();
    private VpAdapter vpAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranking2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Binding here fills the @BindView fields and hooks up the clicks; bindData and
        // onViewClicked use them, so this has to run first.
        ButterKnife.bind(this);
        setSystemBarColor(true, R.color.transparent);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void bindData() {
        //今日榜与本周榜两个页面
        rankFragmentDetails = new RankFragmentDetails();
        Bundle bundle = new Bundle();
        // The order pages are added fixes the indexes used elsewhere: index 0 is the day list and
        // index 1 the week list, matching setPages.
        pageType = "1";
        bundle.putString("dateType", pageType);
        rankFragmentDetails.setArguments(bundle);
        pages.add(rankFragmentDetails);

        rankFragmentDetails1 = new RankFragmentDetails();
        Bundle bundle1 = new Bundle();
        pageType = "2";
        bundle1.putString("dateType", pageType);
        rankFragmentDetails1.setArguments(bundle1);
        pages.add(rankFragmentDetails1);

        //本周/今日的页面填充
        vpAdapter = new VpAdapter(getSupportFragmentManager());
        vpAdapter.setFragments(pages);
        vpRank.setAdapter(vpAdapter);
        // Swipes route through setPages so the tab styling follows the page; the setCurrentItem
        // call inside it targets the page that is already selected.
        vpRank.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                setPages(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void setListener() {
    }

    @OnClick({R.id.toBack, R.id.tv_rank_day, R.id.tv_rank_week, R.id.ll_super_star, R.id.ll_supporter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rank_week:
                pageType = "2";
                setPages(1);
                break;
            case R.id.tv_rank_day:
                pageType = "1";
                setPages(0);
                break;
            case R.id.ll_super_star:
                // Both fragments get the same type, so switching period keeps the chosen ranking
                // kind.
                rankFragmentDetails.setIdentifyType("1");
                rankFragmentDetails1.setIdentifyType("1");
                setTab(1);
                break;
            case R.id.ll_supporter:
                rankFragmentDetails.setIdentifyType("2");
                rankFragmentDetails1.setIdentifyType("2");
                setTab(2);
                break;
            case R.id.toBack:
                finish();
                break;
            default:
        }
    }

    /**
     * 设置字体效果
     */
    private void setTab(int click) {
        // 1 highlights the super-star tab and 2 the supporter tab, darkening its text and showing
        // its indicator while dimming the other; other values change nothing.
        switch (click) {
            case 1:
                tvSuperStar.setTextColor(Color.parseColor("#333333"));
                vSuperStar.setVisibility(View.VISIBLE);
                tvSupporter.setTextColor(Color.parseColor("#999999"));
                vSupporter.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvSuperStar.setTextColor(Color.parseColor("#999999"));
                vSuperStar.setVisibility(View.INVISIBLE);
                tvSupporter.setTextColor(Color.parseColor("#333333"));
                vSupporter.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 highlights the day tab and 1 the week tab, moves the pager there and records
     * pageType; any other position is ignored.
     */
    private void setPages(int position) {
        switch (position) {
            case 0:
                tvRankDay.setBackgroundResource(R.drawable.rank_date_shape_h);
                tvRankDay.setTextColor(Color.parseColor("#333333"));
                tvRankWeek.setBackgroundResource(R.drawable.rank_date_shape_n);
                tvRankWeek.setTextColor(Color.parseColor("#999999"));
                vpRank.setCurrentItem(0);
                pageType = "1";
                break;
            case 1:
                tvRankDay.setBackgroundResource(R.drawable.rank_date_shape_n);
                tvRankDay.setTextColor(Color.parseColor("#999999"));
                tvRankWeek.setBackgroundResource(R.drawable.rank_date_shape_h);
                tvRankWeek.setTextColor(Color.parseColor("#333333"));
                vpRank.setCurrentItem(1);
                pageType = "2";
                break;
            default:
                break;
        }
    }

    private class VpAdapter extends FragmentPagerAdapter {

        private List<BasePage> fragments;

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<BasePage> fragments) {
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // The pager may hand back a restored fragment, so keep the fields on the shown instances.
            if (position == 0) {
                rankFragmentDetails = (RankFragmentDetails) item;
            } else if (position == 1) {
                rankFragmentDetails1 = (RankFragmentDetails) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Reports no pages until setFragments has been called.
            return fragments == null ? 0 : fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles; the day and week text views serve as the labels.
            return null;
        }
    }
}
