/*
 * Shows the signed-in account's profile page: avatar, name, ID, balance, and rows whose visibility
 * depends on the account's identity. On each onResume, and each time the fragment becomes visible,
 * it requests the profile, stores the reply in userInfoModel, copies several fields into
 * UserSPManager and redraws through initSetView. The toggle row drives two different switches: for
 * identity "2" it calls openOrCloseVideo and tracks state in isOpen, which isOnline refreshes; for
 * other identities it calls setDisturb and tracks the server value in isDisturb. Views are
 * inflated in onCreateView and looked up in onViewCreated, and the click handlers and network
 * callbacks rely on that order.
 */
package com.sh.ylchat.ui.minepage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.model.User;
import com.sh.ylchat.ui.anchorhome.activity.AnchorBillActivity;
import com.sh.ylchat.ui.member.NewMemberActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.minepage.activity.ApproveActivity;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.ui.minepage.activity.SettingActivity;
import com.sh.ylchat.utils.AboutUserUtils;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The fragment is its own click listener for every row registered in setListener; onClick tells
 * the rows apart by view id.
 */
public class MinePageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * tv_if_open is the toggle row's label, set per identity in initSetView. tv_disturb shows
     * On/Off text and is written only by setDisturbUI.
     */
    private TextView tv_if_open, tv_disturb;

    private ImageView ivKfTs;
    private ImageView mImgPhoto;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvBalance;
    private TextView mTvRecharge;
    /**
     * Holds the last do-not-disturb value from the server, "1" or "0". It stays null until a
     * profile with identity "1" or a setDisturb reply arrives, and setDisturb treats an empty
     * value as "0".
     */
    private String isDisturb;
    private ImageView iv_disturb;
    /**
     * Left empty; onActivityCreated calls it after initData. Data loading happens in onResume
     * through getData instead.
     */
    @Override
    public void bindData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        rl_disturb.setOnClickListener(this);
        mRlMember.setOnClickListener(this);
        mRlApprove.setOnClickListener(this);
        view.findViewById(R.id.rechargeList).setOnClickListener(this);
        view.findViewById(R.id.ll_edit).setOnClickListener(this);
        view.findViewById(R.id.rl_contact_ms).setOnClickListener(this);
        view.findViewById(R.id.tv_recharge1).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_share_new).setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        mImgPhoto = view.findViewById(R.id.img_user_photo);
        rechargeList = view.findViewById(R.id.rechargeList);
        iv_disturb = view.findViewById(R.id.iv_disturb);
        rl_disturb = view.findViewById(R.id.rl_disturb);
        tv_if_open = view.findViewById(R.id.tv_if_open);
        tv_vip_time = view.findViewById(R.id.tv_vip_time);
        ivKfTs=view.findViewById(R.id.ivKfTs);
        mTvName = view.findViewById(R.id.tv_user_name);
        tv_disturb = view.findViewById(R.id.tv_disturb);
        mTvId = view.findViewById(R.id.tv_user_id);
        mTvBalance = view.findViewById(R.id.tv_balance);
        mTvRecharge = view.findViewById(R.id.tv_recharge);
        mRlApprove = view.findViewById(R.id.rl_approve);
        mRlMember = view.findViewById(R.id.rl_member);
        mTvReceiveHint = view.findViewById(R.id.tv_receive_hint);
        // The ivKfTs icon is hidden each time the view is created, and nothing in this class shows
        // it again.
        ivKfTs.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_edit:
                // userInfoModel is null until the first getData reply, so taps made before then do
                // nothing.
                if (userInfoModel == null) return;
                ActivityStartUtils.startHost(getActivity(), userInfoModel.getUserId());
                break;
            case R.id.rechargeList:
                if (userInfoModel == null)
                    return;
                // Identity "2" opens the bill screen. Any other identity opens recharge and passes
                // gold_number as the raw string from the profile, not the divided value shown on
                // screen.
                if (userInfoModel.getIdentity().equals("2")) {
                    startActivity(new Intent(getActivity(), AnchorBillActivity.class));
                } else {
                    startActivity(new Intent(getContext(), RechargeActivity.class)
                            .putExtra("gold_number", userInfoModel.getGold_number()));
                }
                break;
            case R.id.rl_disturb:
                if (userInfoModel == null)
                    return;
                if ("2".equals(userInfoModel.getIdentity())) {
                    // Sends the opposite of the current isOpen. Example: isOpen starts true, so a
                    // tap sends "2"; on success openOrCloseVideo sets isOpen to false and shows
                    // the off icon, so the next tap sends "1".
                    if (isOpen) {
                        openOrCloseVideo("2");
                    } else {
                        openOrCloseVideo("1");
                    }
                    return;
                }
                // The dialog is kept in lp so that setDisturb's callbacks can dismiss it once the
                // reply or failure arrives.
                lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading4), false);
                setDisturb();

                break;
            case R.id.rl_contact_ms:
                // Opens a private chat with the fixed customer-service id from Constant.
                startActivity(new Intent(getActivity(), PrivateChatActivity.class)
                        .putExtra("targetId", Constant.KE_FU_OLD_ID).putExtra("name", "Customer service"));
                break;
            case R.id.rl_approve:
                getApproveInfo();
                break;
            case R.id.rl_member:
                startActivity(new Intent(getActivity(), NewMemberActivity.class));
                break;
            case R.id.rl_share_new:
                // Builds a plain-text send intent and wraps it in the system chooser so the user
                // picks the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
//这个是设置分享的主题
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
//这个是分享的内容
                shareIntent.putExtra(Intent.EXTRA_TEXT, "分享内容");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "share"));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Posts apiId 8050 with no path argument. The reply carries a "result" JSON string holding
     * retCode and retMsg, plus a separate "body" string that is parsed only when retCode is 0.
     */
    private void getApproveInfo() {
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8050");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject jsont = new JSONObject(jsonObject.getString("result"));
                    if (jsont.getInt("retCode") == 0) {
                        JSONObject jso = new JSONObject(jsonObject.getString("body"));
                        String roleVideo = jso.optString("role_vedio");
                        // role_vedio "-1" or "2" opens the approval screen, and "0" shows the
                        // under-review toast. Any other value, including the empty string
                        // optString returns for a missing key, shows retMsg from result.
                        if (roleVideo.equals("-1") || roleVideo.equals("2")) {
                            startActivity(new Intent(getContext(), ApproveActivity.class));
                        } else if (roleVideo.equals("0")) {
                            ToastUtils.show(getContext(), getString(R.string.string_profile_under_review));
                        } else {
                            ToastUtils.show(getContext(), jsont.optString("retMsg"));
                        }
                    } else {
                        ToastUtils.show(getContext(), jsont.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getContext(), "Request failed");
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // Falls back to a fixed message when the error text is null or empty.
                ToastUtils.show(getContext(), TextUtils.isEmpty(errorMsg) ? "Request failed" : errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * One dialog reference is shared by setDisturb and openOrCloseVideo. Each new show replaces
     * it, so the callbacks dismiss whichever dialog is current.
     */
    private LoadingProgressDialog lp;
    private TextView tv_vip_time;
    private RelativeLayout rl_disturb, rechargeList;
    private RelativeLayout mRlMember;
    private TextView mTvReceiveHint;
    private RelativeLayout mRlApprove;
    /**
     * Root view inflated in onCreateView; setListener uses it to find the rows it does not cache.
     */
    private View view;
    /**
     * Latest profile parsed in getData. onClick and initSetView read it, and it is replaced on
     * every successful reply.
     */
    private User userInfoModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager attaches the view.
        view = inflater.inflate(R.layout.fragment_mine_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must come before setListener, because the listeners are set on fields that
        // initView assigns.
        initView(view);
        setListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        bindData();
    }

    /**
     * Starts true before any server reply, so the first tap for identity "2" sends "2" unless
     * isOnline has already updated it.
     */
    private boolean isOpen = true;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile on every resume so balance, VIP state and identity stay current.
        getData();
        // Uses accountType cached by an earlier getData. On first launch, before any profile has
        // been stored, the online check is skipped unless the value was saved elsewhere.
        if("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
            // Waits 2000 ms on a separate thread and then asks for the online state. An interrupt
            // is only logged, and isOnline still runs.
            new Thread(() -> {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isOnline();
            }).start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if ("2".equals(UserSPManager.getVlaueByKey("accountType")))
                isOnline();
            getData();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setDisturbUI() {
        if ("1".equals(isDisturb)) {
            tv_disturb.setText("On");
            iv_disturb.setImageResource(R.mipmap.icon_disturb_on);
        } else if ("0".equals(isDisturb)) {
            tv_disturb.setText("Off");
            iv_disturb.setImageResource(R.mipmap.icon_disturb_off);
        }
    }



    /**
     * Expects userInfoModel to be non-null, which getData checks before calling. Skips all drawing
     * while the activity is missing or finishing.
     */
    private void initSetView() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // A pending avatar is shown in preference to the current one. When none is pending,
            // the HEAD_IN_AUDIT preference is cleared.
            if (TextUtils.isEmpty(userInfoModel.getPendingAvatarUrl())) {
                UserSPManager.saveDataVlaueByKey("HEAD_IN_AUDIT", "");
                ImageLoadUtil.loadCirImage(userInfoModel.getAvatarUrl(), mImgPhoto, -1);
            } else {
                ImageLoadUtil.loadCirImage(userInfoModel.getPendingAvatarUrl(), mImgPhoto, -1);
            }
            // isVip is compared as the string "true". The VIP time text is hidden in both
            // branches.
            if ("true".equals(userInfoModel.getIsVip())) {
                tv_vip_time.setVisibility(View.GONE);
                mTvName.setTextColor(Color.parseColor("#FF0101"));
                mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.vip_grade_wg_h), null);
            } else {
                tv_vip_time.setVisibility(View.GONE);
                // Identity "2" non-VIP accounts get no badge beside the name; other non-VIP
                // accounts get the non-VIP badge.
                if ("2".equals(userInfoModel.getIdentity())){
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }else {
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.vip_grade_wg_n), null);
                }
                mTvName.setTextColor(Color.parseColor("#333333"));
            }
            // As with the avatar, a pending nickname takes precedence over the current one.
            if (TextUtils.isEmpty(userInfoModel.getPendingNike())) {
                mTvName.setText(userInfoModel.getNickname());
            } else {
                mTvName.setText(userInfoModel.getPendingNike());
            }
            mTvId.setText(new StringBuffer("ID :").append(userInfoModel.getUserId()));
            // The balance is gold_number divided by 100 as a double. For example "1250" shows
            // "12.5" and "100" shows "1.0". A non-numeric value throws here, and getData's catch
            // only logs it, leaving the rest of the page unset.
            mTvBalance.setText(new StringBuffer().append(Double.parseDouble(userInfoModel.getGold_number())/100));
            //主播
            if (userInfoModel.getIdentity().equals("2")) {
                // Identity "2" shows the toggle row with the reject-call label and hides the
                // approve, member and recharge views.
                rl_disturb.setVisibility(View.VISIBLE);
                tv_if_open.setText(getString(R.string.string_reject_call));
                mRlApprove.setVisibility(View.GONE);
                mRlMember.setVisibility(View.GONE);
                if ("A".equals(userInfoModel.getRole())) {
                    mRlApprove.setVisibility(View.GONE);
                }
                mTvRecharge.setVisibility(View.GONE);
                mTvRecharge.setText(getResources().getString(R.string.string_cashou_title));
            } else {
                // Sex "1" hides the approve row; any other value shows it.
                if (userInfoModel.getSex().equals("1")) {
                    mRlApprove.setVisibility(View.GONE);
                } else {
                    mRlApprove.setVisibility(View.VISIBLE);
                }
                tv_if_open.setText(getString(R.string.string_not_disturb));
                rl_disturb.setVisibility(View.VISIBLE);
                mTvRecharge.setVisibility(View.VISIBLE);
                mTvRecharge.setText(getResources().getString(R.string.string_recharge));
                mRlMember.setVisibility(View.VISIBLE);
                if (userInfoModel.getIsNeedVipHint().equals("1")) {
                    mTvReceiveHint.setVisibility(View.GONE);
                } else {
                    mTvReceiveHint.setVisibility(View.GONE);
                }
            }
            // The recharge row is only ever made visible here. For identity "2" it keeps whatever
            // visibility it already had.
            if (!"2".equals(userInfoModel.getIdentity())){
                rechargeList.setVisibility(View.VISIBLE);
            }
        }
    }




    /**
     * Posts to the 1068 path with toUserId taken from the stored userId. It asks for the wallet
     * and VIP sections and turns off the relation, status and anchor-video sections.
     */
    public void getData() {
        Map<String, String> map = new TreeMap<>();
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        map.put("rtWallet", "true");
        map.put("rtVip", "true");
        map.put("rtRelation", "false");
        map.put("rtStatus", "false");
        map.put("rtAnchorVideo", "false");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/api/v1/1068", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // This path-based call reads retCode at the top level, unlike the apiId calls,
                    // which read it from a nested "result" string.
                    if ("0".equals(jsonObject.getString("retCode"))) {
                        userInfoModel = JSON.parseObject(jsonObject.getString("body"), User.class);
                        if (userInfoModel != null) {
                            // If the server's identity differs from the cached accountType, a
                            // dialog is shown and confirming logs out. The return skips caching
                            // and drawing, but userInfoModel has already been replaced.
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
                            UserSPManager.saveVlaueByKey("accountType", userInfoModel.getIdentity()); //角色 主播/普通用户
                            // The string "true" is stored as "1" and anything else as "0".
                            UserSPManager.saveVlaueByKey("isVip", userInfoModel.getIsVip().equals("true") ? "1" : "0");
                            UserSPManager.saveVlaueByKey("nick", userInfoModel.getNickname());
                            UserSPManager.saveVlaueByKey("avatarUrl", userInfoModel.getAvatarUrl());
                            UserSPManager.saveVlaueByKey("role",userInfoModel.getRole());
                            // Only identity "1" takes isDisturb from the profile. Other identities
                            // keep whatever value isDisturb already had.
                            if ("1".equals(userInfoModel.getIdentity())) {
                                isDisturb = userInfoModel.getOnOffDoNotDisturb();
                                setDisturbUI();
                            }
                            initSetView();
                        }
                    } else {
                        ToastUtils.show(getActivity(), jsonObject.getString("retMsg"));
                    }
                } catch (Exception e) {
                    // Any parse or drawing error is only logged, with no message to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    //    免扰
    private void setDisturb() {
        // Requests the opposite of the current value: "0" sends status "1" and "1" sends "0". Any
        // other stored value sends no status at all.
        Map<String, String> map = new TreeMap<>();
        if (TextUtils.isEmpty(isDisturb)) {
            isDisturb = "0";
        }
        if ("0".equals(isDisturb)) {
            map.put("status", "1");
        } else if ("1".equals(isDisturb)) {
            map.put("status", "0");
        }
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/api/v1/1025", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("retCode");
                    // The dialog is dismissed before the reply is handled. The same guarded
                    // dismiss in onFailure and onFinish closes it on every outcome.
                    if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                        lp.dismiss();
                    }
                    if (code == 0) {
                        JSONObject json = new JSONObject(jsonObject.getString("body"));
                        // The UI and stored preference follow the value the server returns, not
                        // the value that was requested.
                        isDisturb = json.optString("onOffDoNotDisturb");
                        setDisturbUI();
                        UserSPManager.saveVlaueByKey("onOffDoNotDisturb", isDisturb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }


    /**
     * status is "1" or "2", chosen in onClick from isOpen. It shows its own loading dialog in lp
     * before posting apiId 8040.
     */
    private void openOrCloseVideo(String status) {
        lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading4), false);
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8040");
        map.put("status", status);
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                        lp.dismiss();
                    }
                    // retCode is compared as a string, so a reply without it (optString gives "")
                    // takes the error-toast branch.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                    if (!jsonObject1.optString("retCode").equals("0")) {
                        ToastUtils.show(getContext(), jsonObject1.getString("retMsg"));
                    } else {
                        // Success with "1" sets isOpen true and stores OpenCamera "0"; success
                        // with "2" sets it false and stores "1".
                        if (status.equals("1")) {
                            isOpen = true;
                            UserSPManager.saveVlaueByKey("OpenCamera", "0");
                            iv_disturb.setImageResource(R.mipmap.icon_disturb_on);
                        } else {
                            isOpen = false;
                            iv_disturb.setImageResource(R.mipmap.icon_disturb_off);
                            UserSPManager.saveVlaueByKey("OpenCamera", "1");
                        }
                    }
                } catch (Exception e) {
                    // Also dismisses the dialog when parsing fails, so it does not stay on screen.
                    if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                        lp.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Posts apiId 8042 and sets isOpen and the toggle icon from the returned onlineStatus.
     */
    private void isOnline() {
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8042");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject jsont = new JSONObject(jsonObject.getString("result"));
                    if (jsont.getString("retCode").equals("0")) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("body"));
                        // Status 1 means on and any other number means off. A missing key throws
                        // and is only logged, leaving isOpen unchanged.
                        int status = jsonObject1.getInt("onlineStatus");
                        if (status == 1) {
                            isOpen = true;
                            iv_disturb.setImageResource(R.mipmap.icon_disturb_on);
                        } else {
                            isOpen = false;
                            iv_disturb.setImageResource(R.mipmap.icon_disturb_off);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
