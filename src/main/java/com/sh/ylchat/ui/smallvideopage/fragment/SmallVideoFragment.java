/*
 * Hosts two pages in a ViewPager, a video page and the moments list, under a custom two-tab header
 * that follows the selected page. onViewCreated finds the views and wires the pager listeners
 * first. onActivityCreated then fills pages and titles and sets the adapter. Each page loads its
 * data when selected, and the first page loads after the pager's first layout pass. The header
 * also opens a menu for composing a text, photo or video moment; a successful compose result
 * refreshes the moments list. A "my moments" button acts according to the stored account type and
 * the unread count that sendMsg reads.
 */
package com.sh.ylchat.ui.smallvideopage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.sh.ylchat.R;
import com.sh.ylchat.adapter.BaseFragmentTabPagerAdapter;
import com.sh.ylchat.db.DynamicTable;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.ui.smallvideopage.activity.AddDynamicActivity;
import com.sh.ylchat.ui.smallvideopage.activity.DynamicMineListActivity;
import com.sh.ylchat.ui.smallvideopage.activity.DynamicOtherListActivity;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;

import java.util.ArrayList;

public class SmallVideoFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_moments, tv_video_show;
    private View v_moments, v_video_show;
    /**
     * Pages in pager order: index 0 is the video page and index 1 is the DynamicAllListFragment
     * that onActivityResult casts to.
     */
    private ArrayList<BasePage> pages = new ArrayList<>();
    private String[] titles;
    private TextView mTvSendMomentNull;
    private ImageView ivAddDynamic;
    private TextView tvMyDynamic;
    private TextView tvAddText;
    private ViewPager vpContent;
    private LinearLayout llAddType;
    private TextView tvAddAlbum;
    private TextView tvAddShooting;
    /**
     * Set by sendMsg from the unread count; it decides whether the "my moments" button opens the
     * message list or shows a toast.
     */
    private boolean haveMsg;
    /**
     * Taken from the host activity when the activity implements the interface; otherwise it stays
     * null.
     */
    private BecomeVipListener becomeVipListener;
    /**
     * Request code for the compose screen, checked in onActivityResult together with result code
     * 12.
     */
    private final int REQUEST_ADD = 8;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BecomeVipListener) {
            becomeVipListener = (BecomeVipListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up before listeners are attached, because setListener dereferences
        // them.
        initView(view);
        setListener();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before bindData, because the pager adapter is built from pages and
        // titles.
        initData();
        bindData();
    }


    @Override
    protected void initData() {
        // Page titles for the pager adapter, matched to pages by index.
        titles = getResources().getStringArray(R.array.string_arr_video_page);
        pages.add(new VideoShowFragment());
        pages.add(new DynamicAllListFragment());
    }


    @Override
    protected void initView(View view) {
        llAddType = view.findViewById(R.id.ll_send_moment);
        ivAddDynamic = view.findViewById(R.id.iv_add_dynamic);
        tvMyDynamic = view.findViewById(R.id.tv_my_dynamic);
        tvAddText = view.findViewById(R.id.tv_moment_text);
        tvAddAlbum = view.findViewById(R.id.tv_moment_photo);
        tvAddShooting = view.findViewById(R.id.tv_moment_video);
        vpContent = view.findViewById(R.id.vp_content);
        LinearLayout ll_moments = view.findViewById(R.id.ll_moments);
        tv_moments = view.findViewById(R.id.tv_moments);
        v_moments = view.findViewById(R.id.v_moments);
        LinearLayout ll_video_show = view.findViewById(R.id.ll_video_show);
        tv_video_show = view.findViewById(R.id.tv_video_show);
        v_video_show = view.findViewById(R.id.v_video_show);
        mTvSendMomentNull = view.findViewById(R.id.tv_send_moment_null);
        ll_moments.setOnClickListener(this);
        ll_video_show.setOnClickListener(this);

        // Runs once tvMyDynamic has been found, since sendMsg skips the label update while that
        // view is null.
        sendMsg();
    }


    @Override
    public void bindData() {
        // The child fragment manager makes the pages belong to this fragment.
        BaseFragmentTabPagerAdapter adapter = new BaseFragmentTabPagerAdapter(getChildFragmentManager(), pages, titles);
        vpContent.setAdapter(adapter);
    }

    /**
     * Closes the compose menu, then gives the selected tab dark text and a visible underline and
     * dims the other tab. Positions other than 0 and 1 only close the menu.
     */
    private void setTab(int position) {
        llAddType.setVisibility(View.GONE);
        switch (position) {
            case 0:
                tv_video_show.setTextColor(Color.parseColor("#333333"));
                tv_moments.setTextColor(Color.parseColor("#999999"));
                v_moments.setVisibility(View.INVISIBLE);
                v_video_show.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_video_show.setTextColor(Color.parseColor("#999999"));
                tv_moments.setTextColor(Color.parseColor("#333333"));
                v_moments.setVisibility(View.VISIBLE);
                v_video_show.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        ivAddDynamic.setOnClickListener(this);
        tvMyDynamic.setOnClickListener(this);
        tvAddAlbum.setOnClickListener(this);
        tvAddText.setOnClickListener(this);
        tvAddShooting.setOnClickListener(this);
        mTvSendMomentNull.setOnClickListener(this);

        vpContent.setOffscreenPageLimit(pages.size());
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change restyles the header and asks the newly selected page to load;
                // DynamicAllListFragment fetches only when its list is empty.
                setTab(i);
                pages.get(i).lazyLoad();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // onPageSelected does not fire for the initial page, so page 0 is loaded after the first
        // layout. The listener removes itself so that this happens once.
        vpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = 16)
            @Override
            public void onGlobalLayout() {
                pages.get(0).lazyLoad();
                vpContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_video_show://小视频
                // Tapping the tab that is already selected returns early. Otherwise the pager
                // switch fires onPageSelected, which restyles the header and loads the page.
                if (vpContent.getCurrentItem() == 0) {
                    return;
                }
                vpContent.setCurrentItem(0);
                break;
            case R.id.ll_moments://动态
                if (1 == vpContent.getCurrentItem()) {
                    return;
                }
                vpContent.setCurrentItem(1);
                break;
            case R.id.iv_add_dynamic:
                addMoment();
                break;
            // Each compose option hides the menu and opens the compose screen with a "type" extra:
            // 1 for photo, 0 for text, 2 for video.
            case R.id.tv_moment_photo:
                llAddType.setVisibility(View.GONE);
                Intent intentImage = new Intent(getContext(), AddDynamicActivity.class);
                intentImage.putExtra("type", 1);
                startActivityForResult(intentImage, REQUEST_ADD);
                break;
            case R.id.tv_moment_text:
                llAddType.setVisibility(View.GONE);
                Intent intentText = new Intent(getContext(), AddDynamicActivity.class);
                intentText.putExtra("type", 0);
                startActivityForResult(intentText, REQUEST_ADD);
                break;
            case R.id.tv_moment_video:
                llAddType.setVisibility(View.GONE);
                Intent intentVideo = new Intent(getContext(), AddDynamicActivity.class);
                intentVideo.putExtra("type", 2);
                startActivityForResult(intentVideo, REQUEST_ADD);
                break;
            case R.id.tv_my_dynamic:
                // Account type "2" opens the user's own moments list with the stored userId. Any
                // other type opens the message list when there are unread messages, and otherwise
                // shows a toast.
                String accountType = UserSPManager.getVlaueByKey("accountType");
                if (!"2".equals(accountType)) {
                    if (haveMsg) {
                        DynamicOtherListActivity.start(getContext(), "NewDynamicMsg");
                    } else {
                        ToastUtils.show(getContext(), getString(R.string.string_no_new_message));
                    }
                } else {
                    Intent intent = new Intent(getContext(), DynamicMineListActivity.class);
                    intent.putExtra("userId", UserSPManager.getVlaueByKey("userId"));
                    intent.putExtra("infoCanClick", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_send_moment_null:
                llAddType.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void addMoment() {
        // isShown is also false when an ancestor view is hidden; in that case the menu is set
        // visible.
        if (llAddType.isShown()) {
            llAddType.setVisibility(View.GONE);
        } else {
            llAddType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == 12 && data != null) {
            boolean add = data.getBooleanExtra("add", false);
            // Only a compose result with code 12 and a true "add" flag refreshes the moments page
            // from its first page and closes the menu.
            if (add) {
                ((DynamicAllListFragment) pages.get(1)).onRefresh(null);
                llAddType.setVisibility(View.GONE);
            }
        }
    }

    public void sendMsg() {
        // The unread count comes from the local DynamicTable. A positive count labels the button
        // "+N", e.g. 3 gives "+3", and zero clears the label.
        int count = DynamicTable.getUnreadMsg();
        if (tvMyDynamic != null) {
            tvMyDynamic.setText(count > 0 ? ("+" + count) : "");
            if (count > 0) {
                haveMsg = true;
            } else {
                haveMsg = false;
            }
        }
    }
}
