/*
 * Shows the signed-in user's own profile page. It loads the profile for the stored userId, fills
 * the header views, and hosts a ViewPager with a photo page and a dynamic-list page, switched by
 * two tab headers. onResume and onHiddenChanged call getData, whose POST reply feeds
 * setViewPageInfo; for any identity other than "1", setViewPageInfo also starts getProtectData.
 * The avatar flow runs from the ll_upload_avatar click through the chooser dialog, a permission
 * check and the camera or album, then through uploadPic and saveData. The callbacks share state
 * through userInfoModel, pages, addType and firstChangeAdapter.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.BaseFragmentTabPagerAdapter;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.GuardInfo;
import com.sh.ylchat.model.User;
import com.sh.ylchat.ui.anchorhome.activity.AnchorShouHuActivity;
import com.sh.ylchat.ui.anchorhome.activity.EditUserDataActivity;
import com.sh.ylchat.ui.minepage.activity.SettingActivity;
import com.sh.ylchat.ui.minepage.activity.VideoPhotoActivity;
import com.sh.ylchat.ui.userinfo.fragment.UserDynamicListFragment;
import com.sh.ylchat.ui.userinfo.fragment.UserPhotoFragment;
import com.sh.ylchat.utils.AboutUserUtils;
import com.sh.ylchat.utils.FlingBehavior;
import com.sh.ylchat.utils.FormatPicValidationUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.TimeUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.camera.CameraUtils;
import com.sh.ylchat.utils.camera.PermissionHelper;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.CustomCoordinatorLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * One onClick handles the fragment's own views and also the chooser dialog's buttons, because this
 * fragment is passed as the listener to OtherDialog.showChooseDialog.
 */
public class HostInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in initView; the camera and storage checks in onClick use request codes 1 and 2,
     * which onRequestPermissionsResult matches to resume the same action.
     */
    private PermissionHelper mPermissionHelper;
    private ImageView mImgBg, ivAvatar, mImgBack, mImgIconRight, mImgRight, mImgUploadBg, mImgOnline, mImgVip,
            iv_guard1, iv_guard2, iv_guard3,iv_add;
    private TextView mTvUserName, mTvAge, mTvUserId, mTvPrice, mTvSign, mTvNick,
            tv_show, tv_moments,tv_voice_price;
    private RelativeLayout mRlBack, mRlRight, rl_moments, rl_show,rl_title;
    private LinearLayout ll_protect_list, ll_add, ll_price;
    private ViewPager vpContent;
    private BaseFragmentTabPagerAdapter adapter;
    /**
     * Starts as the photo page followed by the dynamic list; updateFragments replaces it with a
     * list holding only the dynamic list, and setViewPageInfo checks the type of element 0 to tell
     * which layout is active.
     */
    private ArrayList<BasePage> pages = new ArrayList<>();
    /**
     * Null until the first successful getData reply; the settings and edit clicks return early
     * while it is null.
     */
    private User userInfoModel;
    private CustomCoordinatorLayout mClContent;
    private AppBarLayout AblAppBar;
    private Toolbar tbToolbar;
    /**
     * Zero until the first offset change, because the title and toolbar heights are only known
     * after layout.
     */
    private int minHeight;
    private FlingBehavior flingBehavior;
    /**
     * Chooses the ll_add action: 0 opens VideoPhotoActivity and 1 opens the add-dynamic dialog.
     * setTab sets it, and so does getData when it hides the show tab.
     */
    private int addType;
    private View v_moments, v_show;
    /**
     * getData runs on every resume, so this flag makes the single-page adapter swap happen only
     * once.
     */
    private boolean firstChangeAdapter = true;
    private String isVip;
    private String[] boTitles;
    /**
     * Created on the first avatar click and reused for later ones; the dialog buttons handled in
     * onClick dismiss it.
     */
    private Dialog photoDialog;
    private String type;
    private UserPhotoFragment userPhotoFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_infor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters: initView looks up every view and the fling behavior, bindData needs
        // vpContent, and setListener needs both the views and flingBehavior.
        initView(view);
        bindData();
        setListener();
    }

    @Override
    protected void initData() {
        // These titles are handed to the pager adapter in bindData and again in updateFragments.
        boTitles = getResources().getStringArray(R.array.string_arr_user_info);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not call onResume, so the profile is refreshed here
        // each time the fragment becomes visible again.
        if (!hidden) {
            getData();
        }
    }

    @Override
    protected void initView(View view) {
        mPermissionHelper = new PermissionHelper(getContext());
        mClContent = view.findViewById(R.id.cl_content);
        ll_add = view.findViewById(R.id.ll_add);
        iv_add = view.findViewById(R.id.iv_add);
        mImgBg = view.findViewById(R.id.img_user_bg);
        AblAppBar = view.findViewById(R.id.AblAppBar);
        ivAvatar = view.findViewById(R.id.img_avatar);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mTvSign = view.findViewById(R.id.tv_sign);
        vpContent = view.findViewById(R.id.vp_content);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        mRlBack = view.findViewById(R.id.rl_back);
        mImgBack = view.findViewById(R.id.iv_back);
        mRlRight = view.findViewById(R.id.rl_right);
        mImgIconRight = view.findViewById(R.id.icon_right);
        mImgRight = view.findViewById(R.id.iv_right);
        mTvNick = view.findViewById(R.id.tv_name);
        mImgUploadBg = view.findViewById(R.id.img_upload_bg);
        mImgOnline = view.findViewById(R.id.img_online);
        mImgVip = view.findViewById(R.id.img_is_vip);
        ll_protect_list = view.findViewById(R.id.ll_protect_list);
        iv_guard1 = view.findViewById(R.id.iv_guard1);
        iv_guard2 = view.findViewById(R.id.iv_guard2);
        iv_guard3 = view.findViewById(R.id.iv_guard3);
        mTvAge = view.findViewById(R.id.tv_user_age);
        mTvUserId = view.findViewById(R.id.tv_user_id);
        tv_voice_price=view.findViewById(R.id.tv_voice_price);
        mTvPrice = view.findViewById(R.id.tv_price);
        ll_price = view.findViewById(R.id.ll_price);
        rl_show = view.findViewById(R.id.rl_show);
        v_show = view.findViewById(R.id.v_show);
        rl_moments = view.findViewById(R.id.rl_moments);
        tv_show = view.findViewById(R.id.tv_show);
        tv_moments = view.findViewById(R.id.tv_moments);
        v_moments = view.findViewById(R.id.v_moments);
        rl_title = view.findViewById(R.id.rl_title);

        rl_moments.setOnClickListener(this);
        rl_show.setOnClickListener(this);
        view.findViewById(R.id.ll_upload_avatar).setOnClickListener(this);
        // The app bar's layout behavior is cast to FlingBehavior, so the layout must declare one;
        // if the behavior is null, the touch listener in setListener skips the call.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) AblAppBar.getLayoutParams();
        flingBehavior = (FlingBehavior) layoutParams.getBehavior();



    }

    @Override
    public void bindData() {
        userPhotoFragment=new UserPhotoFragment();
        pages.add(userPhotoFragment);
        pages.add(new UserDynamicListFragment());
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate them.
        vpContent.setOffscreenPageLimit(2);
        adapter = new BaseFragmentTabPagerAdapter(getChildFragmentManager(), pages, boTitles);
        vpContent.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        // Returning false leaves the touch to the ViewPager, so swiping between pages still works.
        vpContent.setOnTouchListener((v, event) -> false);
        mRlBack.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mRlRight.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
        mImgUploadBg.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        // When the coordinator intercepts a new touch, any fling of the app bar still in progress
        // is stopped so the content stops under the finger.
        mClContent.setOnInterceptTouchListener(() -> {
            if (flingBehavior != null) {
                flingBehavior.stopFling();
            }
        });
        AblAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The largest height seen so far. It starts at 0 and, because the first offset
            // reported is normally the expanded one, it settles on the fully expanded height.
            private int maxHeight;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (minHeight == 0) {
                    minHeight = rl_title.getHeight() + tbToolbar.getHeight();
                }
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed. With a range of 600 and a minHeight of 150, currentHeight is 750 when
                // expanded, 450 at offset -300 and 150 when collapsed.
                int currentHeight = verticalOffset + appBarLayout.getTotalScrollRange() + minHeight;
                if (maxHeight < currentHeight) {
                    maxHeight = currentHeight;
                }
                // The alpha goes from 0 when expanded to 1 when collapsed. Using the numbers
                // above, a height of 450 gives 1 - 300/600 = 0.5.
                float alpha = 1 - (1.0f * (currentHeight - minHeight)) / (maxHeight - minHeight);
                // The title nick and the bar containers fade in as the bar collapses, while the
                // back and edit icons fade out by the complementary amount.
                mTvNick.setAlpha(alpha);
                mRlBack.setAlpha(alpha);
                mRlRight.setAlpha(alpha);
                mImgBack.setAlpha(1 - alpha);
                mImgRight.setAlpha(1 - alpha);
            }
        });
        vpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // Selects page 0 once after the first layout. The listener then removes itself so
                // later layouts do not reset the chosen tab.
                vpContent.setCurrentItem(0);
                vpContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab headers and addType in step when the user swipes between pages.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile on every resume, so edits made in EditUserDataActivity appear on
        // return.
        getData();
    }

    public void getData() {
        // A TreeMap keeps the request parameters in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        params.put("rtWallet", "false");
        params.put("rtVip", "false");
        params.put("rtRelation", "false");
        params.put("rtStatus", "false");
        params.put("rtAnchorVideo","true");
        // Without a stored token the request is never sent; a toast is shown and the views keep
        // their previous content.
        if (TextUtils.isEmpty(UserSPManager.getVlaueByKey("token"))) {
            ToastUtils.show(getActivity(), "Token is invalid, please re-enter");
            return;
        }

        OKManager.getInstance().sendStringByPostMethod(getActivity(), params, "/user/api/v1/1068", new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                try {
                    // Here retCode is compared as the string "0" at the top level of the reply.
                    if ("0".equals(result.getString("retCode"))) {
                        userInfoModel = JSON.parseObject(result.getString("body"), User.class);
                        if (userInfoModel != null) {
                            // If the server identity differs from the stored accountType, a dialog
                            // offers to log out, and the return skips filling any views.
                            if (!userInfoModel.getIdentity().equals(UserSPManager.getVlaueByKey("accountType"))) {
                                AlertMsgDialog.showIdentityChangeDialog(getActivity(), "", new AlertMsgDialog.CallBack() {
                                    @Override
                                    public void onConfirm() {
                                        AboutUserUtils.logOut(getContext());
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                });
                                return;
                            }
                            // For any identity other than "2", the show tab is hidden the first
                            // time through. The moments header is styled as selected, addType
                            // becomes 1 and the pager is reduced to the dynamic list alone.
                            if (!"2".equals(userInfoModel.getIdentity())) {
                                if (firstChangeAdapter) {
                                    firstChangeAdapter = false;
                                    addType = 1;
                                    rl_show.setVisibility(View.GONE);
                                    tv_moments.setTextSize(24);
                                    tv_moments.setTextColor(Color.parseColor("#333333"));
                                    updateFragments();
                                }
                            }
                            setViewPageInfo();
                        }
                    } else {
                        // A non-zero code shows retMsg. Exceptions from parsing or view updates
                        // are printed and swallowed, so a partly filled header can remain.
                        ToastUtils.show(getActivity(), result.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void updateFragments() {
        // A new list is built rather than clearing the old one, so the userPhotoFragment field
        // still points at the removed photo page. The dynamic list is now the only page, at index
        // 0.
        pages = new ArrayList<>();
        pages.add(new UserDynamicListFragment());
        adapter = new BaseFragmentTabPagerAdapter(getChildFragmentManager(), pages, boTitles);
        vpContent.setAdapter(adapter);
    }

    private void setViewPageInfo() {
        mTvUserId.setText(userInfoModel.getUserId());
        if (StringUtil.isEmpty(userInfoModel.getBirthday())) {
            mTvAge.setVisibility(View.GONE);
        } else {
            // The birthday is read in yyyyMMdd form. An empty birthday hides the age view, but the
            // gender background is still set on it below.
            mTvAge.setText(TimeUtils.getAge(userInfoModel.getBirthday(), "yyyyMMdd"));
        }
        // Only sex "1" gets the man icon; any other value gets the women icon.
        if (userInfoModel.getSex().equals("1")) {
            mTvAge.setBackgroundResource(R.mipmap.hc_jbzl_icon_man);
        } else {
            mTvAge.setBackgroundResource(R.mipmap.hc_jbzl_icon_women);
        }
        if (!TextUtils.isEmpty(userInfoModel.getPrice())) {
            // The price is stored in hundredths and is cut down by integer division, so "1950"
            // shows as 19. A non-numeric value throws NumberFormatException, which the catch in
            // getData swallows, leaving the rest of the header unfilled.
            mTvPrice.setText(Integer.parseInt(userInfoModel.getPrice())/100 + "");
        }

        // An empty voice price hides its view. An empty price, by contrast, just leaves mTvPrice
        // with its earlier text.
        if (!TextUtils.isEmpty(userInfoModel.getVoice_price())) {
            tv_voice_price.setText(Integer.parseInt(userInfoModel.getVoice_price())/100 + "");
        }else{
            tv_voice_price.setVisibility(View.GONE);
        }

        ImageLoadUtil.loadImage(userInfoModel.getBackGroundUrl(), mImgBg, R.mipmap.pic_default_bg);
        // A pending avatar, when present, is shown instead of the current avatarUrl.
        if (StringUtil.isEmpty(userInfoModel.getPendingAvatarUrl())) {
            ImageLoadUtil.loadImage(userInfoModel.getAvatarUrl(), ivAvatar);
        } else {
            ImageLoadUtil.loadImage(userInfoModel.getPendingAvatarUrl(), ivAvatar);
        }
        mTvNick.setText(userInfoModel.getNickname());
        mTvUserName.setText(userInfoModel.getNickname());
        // The profile is always the signed-in user's own, so the online dot stays hidden and the
        // add button is always shown.
        mImgOnline.setVisibility(View.GONE);
        ll_add.setVisibility(View.VISIBLE);
        if (StringUtil.isEmpty(userInfoModel.getSignature())) {
            // When there is no signature, a default prompt is shown instead.
            mTvSign.setText("说点什么吧...");
        } else {
            mTvSign.setText(userInfoModel.getSignature());
        }
        mImgRight.setImageResource(R.mipmap.btn_edit_user_info);
        mImgIconRight.setImageResource(R.mipmap.icon_edit_user_info);
        // Identity "1" gets a VIP badge, with a red name for VIPs and a black name otherwise, and
        // has the guard list and price row hidden. Every other identity shows both, fetches guards
        // and hides the badge.
        if (userInfoModel.getIdentity().equals("1")) {
            mImgVip.setVisibility(View.VISIBLE);
            if (userInfoModel.getIsVip().equals("true")) {
                mImgVip.setImageResource(R.mipmap.vip_grade_wg_h);
                mTvUserName.setTextColor(Color.parseColor("#FF4B4B"));
            } else {
                mImgVip.setImageResource(R.mipmap.vip_grade_wg_n);
                mTvUserName.setTextColor(Color.parseColor("#000000"));
            }
            ll_protect_list.setVisibility(View.GONE);
            ll_price.setVisibility(View.GONE);
        } else {
            ll_protect_list.setVisibility(View.VISIBLE);
            getProtectData();
            ll_price.setVisibility(View.VISIBLE);
            mImgVip.setVisibility(View.GONE);
        }
        // Only the original two-page layout has the photo page at index 0; after updateFragments
        // this check fails and no info is passed on.
        if (pages.get(0) instanceof UserPhotoFragment) {
            UserPhotoFragment fragment = (UserPhotoFragment) pages.get(0);
            fragment.setInfo(userInfoModel);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.iv_back:
                if (userInfoModel == null) return;
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_right: //编辑资料
            case R.id.iv_right:
                if (userInfoModel == null) return;
                Intent intent = new Intent(getActivity(), EditUserDataActivity.class);
                intent.putExtra("user", userInfoModel);
                startActivity(intent);
                break;
            case R.id.tv_photo_album:
                // Request code 2 matches case 2 in onRequestPermissionsResult, where the album is
                // opened once access is granted; the dialog is dismissed either way.
                if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
                    CameraUtils.startPhotoZoom(getActivity());
                }
                photoDialog.dismiss();
                break;
            case R.id.tv_camera:
                // Request code 1 matches case 1 in onRequestPermissionsResult, which opens the
                // front camera once access is granted.
                if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.CAMERA, 1)) {
                    CameraUtils.openFrontCamera(getActivity());
                }
                photoDialog.dismiss();
                break;
            case R.id.btn_photo_cancle:
                photoDialog.dismiss();
                break;
            case R.id.ll_upload_avatar: //显示图片选择栏
                // The dialog object is created once and then reused by later clicks.
                if (photoDialog == null) {
                    photoDialog = new Dialog(getActivity(), R.style.dialog);
                }
                OtherDialog.showChooseDialog(getActivity(), photoDialog, getString(R.string.string_photo_camare), getString(R.string.string_select_from_album), this);
                break;
            case R.id.rl_moments:
                setTab(1);
                break;
            case R.id.rl_show:
                setTab(0);
                break;
            case R.id.ll_add:
                // addType reflects the selected tab: 0 leads to the video and photo screen, and 1
                // to the add-dynamic dialog.
                if (addType == 0) {
                    startActivity(new Intent(getActivity(), VideoPhotoActivity.class));
                } else if (1 == addType) {
                    Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                    OtherDialog.showAddDynamicDialog(getActivity(), dialog);
                }
                break;
            default:
                break;
        }
    }

    private void setTab(int tabNum) {
        // addType is stored first so that the ll_add button always acts on the tab now shown.
        addType = tabNum;
        switch (tabNum) {
            case 0:
                iv_add.setImageResource(R.mipmap.icon_host_add_video);
                tv_show.setTextColor(Color.parseColor("#333333"));
                tv_show.setTextSize(24);
                v_show.setVisibility(View.VISIBLE);
                tv_moments.setTextColor(Color.parseColor("#999999"));
                tv_moments.setTextSize(16);
                v_moments.setVisibility(View.INVISIBLE);
                break;
            case 1:
                iv_add.setImageResource(R.mipmap.icon_host_add_moment);
                tv_show.setTextColor(Color.parseColor("#999999"));
                tv_show.setTextSize(16);
                v_show.setVisibility(View.INVISIBLE);
                tv_moments.setTextColor(Color.parseColor("#333333"));
                tv_moments.setTextSize(24);
                v_moments.setVisibility(View.VISIBLE);
                break;
        }
        // Changing the page fires onPageSelected, which calls setTab again with the same number.
        // That second setCurrentItem targets the page already shown, so no further callback
        // follows and the loop ends.
        vpContent.setCurrentItem(tabNum);
    }

    /**
     * The caller passes the image as a base64 string along with its content type. An empty string,
     * or a type that FormatPicValidationUtils maps to empty text, ends with a toast and sends
     * nothing.
     */
    public void uploadPic(String s, String fromContentType) {
        if (TextUtils.isEmpty(FormatPicValidationUtils.fromContentType(fromContentType)) || StringUtil.isEmpty(s)) {
            ToastUtils.show(getActivity(), "Incorrect format{" + fromContentType + "}");
            return;
        }
        // The loading dialog is dismissed in both onResponse and onFailure, but only while the
        // activity is not finishing.
        LoadingProgressDialog lp = LoadingProgressDialog.show(getActivity(), getString(R.string.loading8));
        Map<String, String> params = new TreeMap<String, String>();
        // This call names its API by the apiId parameter rather than by a path argument.
        params.put("apiId", "1243");
        params.put("picBody_base64Str", s);
        params.put("picFormat", fromContentType);
        OKManager.getInstance().sendStringByPostMethod(getActivity(), params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !getActivity().isFinishing()) {
                    lp.dismiss();
                }
                try {
                    // In this reply the status sits inside a nested JSON string under "result",
                    // while the body is a separate string; getData reads retCode at the top level
                    // instead.
                    JSONObject obj = new JSONObject(result.getString("result"));
                    if (0 == obj.getInt("retCode")) {
                        JSONObject object = new JSONObject(result.getString("body"));
                        String imgkey = object.getString("url");
                        // The stored image URL from the upload reply is then sent as the new
                        // avatar.
                        saveData(imgkey);
                    } else {
                        ToastUtils.show(getContext(), new JSONObject(result.getString("result")).getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void saveData(String url) {
        Map<String, String> params = new TreeMap<String, String>();
        // An empty URL sends nothing and shows no dialog.
        if (!TextUtils.isEmpty(url)) {
            params.put("avatarUrl", url);
            LoadingProgressDialog lp = LoadingProgressDialog.show(getActivity(), getString(R.string.loading5), true);
            OKManager.getInstance().sendStringByPostMethod(getActivity(), params, "/user/api/v1/1040", new OKManager.Func4() {
                @Override
                public void onResponse(JSONObject result) {
                    if (lp != null && !getActivity().isFinishing()) {
                        lp.dismiss();
                    }
                    try {
                        // On success the new avatar is shown straight away from the same URL,
                        // without fetching the profile again.
                        if (result.getInt("retCode") == 0) {
                            ToastUtils.show(getContext(), getString(R.string.string_submit_success));
                            ImageLoadUtil.loadImage(url, ivAvatar);
                        } else {
                            ToastUtils.show(getContext(), result.getString("retMsg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                        lp.dismiss();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }

    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since each request in onClick asks for a single
        // permission.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            //用户允许权限
            if (permissions.length > 0)
                UserSPManager.saveVlaueByKey(permissions[0], "");
            // Request codes 1 and 2 are the ones passed to isGranted in onClick; the action the
            // user chose resumes here.
            switch (requestCode) {
                case 1:
                    CameraUtils.openFrontCamera(getActivity());
                    break;
                case 2:
                    CameraUtils.startPhotoZoom(getActivity());
                    break;
                default:
                    break;
            }
        } else {
            //用户拒绝权限
            if (permissions.length > 0)
                UserSPManager.saveVlaueByKey(permissions[0], "0");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment from the default EventBus when its view is torn down.
        EventBus.getDefault().unregister(this);
    }


    private void getProtectData() {
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8913");
        params.put("anchorId", UserSPManager.getVlaueByKey("userId"));
        OKManager.getInstance().sendStringByPostMethod(getActivity(), params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // As in uploadPic, the status is nested in a "result" string, and the guard
                    // list comes from a separate top-level "items" string.
                    JSONObject res = new JSONObject(result.optString("result"));
                    if (res.optString("retCode").equals("0")) {
                        //解析
                        Gson gson = new Gson();
                        // The TypeToken carries the generic List<GuardInfo> type that Gson needs,
                        // since the element type is lost to erasure.
                        Type type = new TypeToken<List<GuardInfo>>() {
                        }.getType();
                        List<GuardInfo> guardInfoList = gson.fromJson(result.getString("items"), type);
                        if (guardInfoList != null && guardInfoList.size() > 0) {

                            // The click-through to the guard screen is only wired once the list
                            // has at least one guard.
                            ll_protect_list.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), AnchorShouHuActivity.class).putExtra("userId", UserSPManager.getVlaueByKey("userId")));

                                }
                            });

                            List<ImageView> mImgList = new ArrayList<>();
                            mImgList.add(iv_guard1);
                            mImgList.add(iv_guard2);
                            mImgList.add(iv_guard3);
                            // Only the first three guards fill avatars in order. Any extra guards
                            // are ignored, and with fewer than three the remaining views keep
                            // their previous images.
                            for (int i = 0; i < guardInfoList.size(); i++) {
                                if (i < 3) {
                                    ImageLoadUtil.loadCirImage(guardInfoList.get(i).getUser().getAvatarUrl(), mImgList.get(i), 0);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows retMsg, and the empty onFinish runs afterward;
                        // parse errors pass their text to the empty onFailure.
                        ToastUtils.show(getActivity(), res.getString("retMsg"));
                        onFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e.toString());
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

}
