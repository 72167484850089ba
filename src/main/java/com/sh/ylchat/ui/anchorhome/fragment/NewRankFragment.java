/*
 * Shows a ranking screen with two header tabs that choose the ranking kind and two date tabs
 * backed by a two-page ViewPager of RankFragmentDetails. initView builds the pages with dateType
 * "1" and "2" and attaches the adapter. Swipes and date-tab clicks both go through setPages, which
 * restyles the date tabs and moves the pager. The kind tabs push an identify type into both pages
 * and restyle through setTitle. The adapter keeps rankFragmentDetails and rankFragmentDetails1
 * pointed at the instances the pager really holds, so clicks reach the pages on screen.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sh.ylchat.R;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.frgment.BasePage;

import java.util.ArrayList;
import java.util.List;

public class NewRankFragment extends BaseFragment {

    @BindView(R.id.tv_super_star)
    TextView tvSuperStar;
    @BindView(R.id.v_super_star)
    ImageView vSuperStar;
    @BindView(R.id.ll_super_star)
    LinearLayout llSuperStar;
    @BindView(R.id.tv_supporter)
    TextView tvSupporter;
    @BindView(R.id.v_supporter)
    ImageView vSupporter;
    @BindView(R.id.ll_supporter)
    LinearLayout llSupporter;
    @BindView(R.id.tv_rank_week)
    TextView tvRankWeek;
    @BindView(R.id.tv_rank_day)
    TextView tvRankDay;
    @BindView(R.id.vp_rank)
    ViewPager vpRank;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Shared with the adapter by reference; index 0 has dateType "1" and index 1 has dateType "2".
     */
    private ArrayList<BasePage> pages = new ArrayList<>();
    /**
     * Mirrors the selected date page: "1" for page 0, "2" for page 1.
     */
    private String pageType;
    /**
     * Pages 0 and 1; instantiateItem replaces them when the pager supplies a different instance.
     */
    private RankFragmentDetails rankFragmentDetails,rankFragmentDetails1;

    @Override
    protected void initData() {

    }

    @Override
    public void bindData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_rank_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    protected void initView(View view) {
        // Clearing first means a repeated initView rebuilds exactly two pages instead of appending
        // more.
        pages.clear();
        rankFragmentDetails = new RankFragmentDetails();
        Bundle bundle = new Bundle();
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



        VpAdapter pagerAdapter = new VpAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(pages);
        vpRank.setAdapter(pagerAdapter);
        // Swipes also run setPages, so the date tabs track the pager however the page changes.
        vpRank.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPages(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; unbinder is always set in onCreateView, and a second unbind
        // would throw.
        unbinder.unbind();
    }

    @OnClick({R.id.ll_super_star, R.id.ll_supporter, R.id.tv_rank_week, R.id.tv_rank_day})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_super_star:
                // Both pages get the same identify type, so switching between the two date pages
                // keeps the chosen ranking kind.
                rankFragmentDetails.setIdentifyType("1");
                rankFragmentDetails1.setIdentifyType("1");
                setTitle(1);
                break;
            case R.id.ll_supporter:
                rankFragmentDetails.setIdentifyType("2");
                rankFragmentDetails1.setIdentifyType("2");
                setTitle(2);
                break;
            case R.id.tv_rank_day:
                pageType = "1";
                // setPages moves the pager, which can fire onPageSelected and rerun setPages with
                // the same index; the second run applies identical styling.
                setPages(0);
                break;
            case R.id.tv_rank_week:
                pageType = "2";
                setPages(1);
                break;
        }

    }

    /**
     * Type 1 highlights the super-star tab (#333333 text, indicator visible) and dims the
     * supporter tab (#999999, indicator invisible); type 2 does the reverse, and other values
     * change nothing.
     */
    private void setTitle(int type) {
        switch (type) {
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
     * Index 0 selects the day tab and page 0, index 1 the week tab and page 1, each swapping the
     * rank_date_shape_h and rank_date_shape_n backgrounds; other indexes are ignored.
     */
    private void setPages(int select) {
        switch (select) {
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

    /**
     * Pager adapter over the shared page list; it supplies no page titles.
     */
    private class VpAdapter extends FragmentPagerAdapter {
        private List<BasePage> fragments;

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<BasePage> pages) {
            this.fragments = pages;
        }

        @Override
        public Fragment getItem(int position) {
            // With no list set, getItem returns null and getCount reports 0, so the pager shows no
            // pages.
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keep the header tabs pointed at the fragments the pager actually shows.
            Object item = super.instantiateItem(container, position);
            // Only the two fixed positions are tracked, and the cast relies on every page being a
            // RankFragmentDetails.
            if (position == 0) {
                rankFragmentDetails = (RankFragmentDetails) item;
            } else if (position == 1) {
                rankFragmentDetails1 = (RankFragmentDetails) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
