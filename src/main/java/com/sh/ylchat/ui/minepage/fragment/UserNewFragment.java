/*
 * Profile page fragment that loads the signed-in user's profile, caches parts of it in
 * UserSPManager, and fills the header, balance and menu rows from it. Each onResume posts a
 * delayed message to mHandler, which calls getData; a good reply is parsed into userInfoModel,
 * which initSetView renders and onClick reads. The do-not-disturb row depends on identity: for "2"
 * it toggles a video switch through openOrCloseVideo and isOpen, which isOnline seeds when the
 * page becomes visible; for other identities setDisturb flips isDisturb. Changing the avatar runs
 * picker, then onActivityResult, uploadImg and saveData, and each request reassigns the shared lp
 * dialog and dismisses it in its callbacks.
 */
package com.sh.ylchat.ui.minepage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.sh.library.util.FileUtil;
import com.sh.library.util.ImageUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.model.User;
import com.sh.ylchat.ui.anchorhome.activity.AnchorBillActivity;
import com.sh.ylchat.ui.anchorhome.activity.EditUserDataActivity;
import com.sh.ylchat.ui.member.NewMemberActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.minepage.activity.BlackActivity;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.ui.minepage.activity.SettingActivity;
import com.sh.ylchat.utils.AboutUserUtils;
import com.sh.ylchat.utils.FormatPicValidationUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.PicassoImageLoader;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.camera.PermissionHelper;
import com.sh.ylchat.utils.http.OKManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNewFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ImageView iv_disturb, mImgPhoto, icon_right;
    private TextView mTvId, mTvName, mTvBalance, mTvReceiveHint, tv_vip_time, tv_age, tv_qianming;
    private RelativeLayout rl_disturb, mRlMember, rechargeList;
    private LinearLayout ll_setting;
    private User userInfoModel;
    private LoadingProgressDialog lp;
    /**
     * Holds the server's onOffDoNotDisturb value, "1" or "0". getData sets it only for identity
     * "1", and setDisturb's reply replaces it.
     */
    private String isDisturb;
    public PermissionHelper mPermissionHelper;
    /**
     * Mirrors the anchor video switch and starts true, so a tap before isOnline has answered sends
     * "2" (close).
     */
    private boolean isOpen = true;
    /**
     * Message 1 is the only one handled. Dropping any queued copies before getData means several
     * onResume posts inside the 500 ms delay produce a single request.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            if (msg.what == 1) {
                mHandler.removeMessages(1);
                getData();
            }
            return true;
        }
    });

    @Override
    protected void initData() {

    }

    @Override
    public void bindData() {

    }

    /**
     * 观察用户所处的fragment
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only when the page becomes visible. The account type comes from preferences because
        // userInfoModel may not be loaded yet.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                //检测是否在线
                isOnline();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched again on every resume, so returning from the edit, recharge or
        // member screens refreshes the header.
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because setListener looks up several rows through it.
        view = inflater.inflate(R.layout.fragment_user, container, false);
        // Created with each view and used by onClick to check camera and storage permissions
        // before opening the picker.
        mPermissionHelper = new PermissionHelper(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run first, because setListener reads rl_disturb and mRlMember, which would
        // still be null otherwise.
        initView(view);
        setListener();
    }


    @Override
    protected void initView(View view) {
        mTvName = view.findViewById(R.id.tv_user_name);
        mTvId = view.findViewById(R.id.tv_user_id);
        iv_disturb = view.findViewById(R.id.iv_disturb);
        mImgPhoto = view.findViewById(R.id.img_user_photo);
        tv_vip_time = view.findViewById(R.id.tv_vip_time);
        mTvId = view.findViewById(R.id.tv_user_id);
        mTvBalance = view.findViewById(R.id.tv_balance);
        rl_disturb = view.findViewById(R.id.rl_disturb);
        mRlMember = view.findViewById(R.id.rl_member);
        mTvReceiveHint = view.findViewById(R.id.tv_receive_hint);
        rechargeList = view.findViewById(R.id.rechargeList);
        tv_age = view.findViewById(R.id.tv_age);
        tv_qianming = view.findViewById(R.id.tv_qianming);
        ll_setting = view.findViewById(R.id.ll_setting);
        icon_right = view.findViewById(R.id.icon_right);
    }

    @Override
    protected void setListener() {
        // Every row sends its clicks to the same onClick, which tells them apart by view id.
        rl_disturb.setOnClickListener(this);
        mRlMember.setOnClickListener(this);
        view.findViewById(R.id.rechargeList).setOnClickListener(this);
        view.findViewById(R.id.rl_contact_ms).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_black).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.icon_right).setOnClickListener(this);
    }

    /**
     * 检测主播是否在线
     */
    private void isOnline() {
        // A TreeMap makes the request parameters iterate in key order.
        Map<String, String> map = new TreeMap<>();
        // Calls without a path (apiId requests) return retCode inside a JSON string under "result"
        // and the payload under "body". Path calls such as getData have retCode at the top level.
        map.put("apiId", "8042");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject o1 = new JSONObject(jsonObject.getString("result"));
                    if (o1.getString("retCode").equals("0")) {
                        JSONObject o2 = new JSONObject(jsonObject.getString("body"));
                        // onlineStatus 1 sets isOpen and the "on" icon, and any other value sets
                        // the "off" state. A non-zero retCode leaves both unchanged.
                        if (o2.getInt("onlineStatus") == 1) {
                            isOpen = true;
                            iv_disturb.setImageResource(R.mipmap.icon_disturb_on);
                        } else {
                            isOpen = false;
                            iv_disturb.setImageResource(R.mipmap.icon_disturb_off);
                        }
                    }
                } catch (Exception o) {
                    // Parse errors are only printed, and the icon keeps its previous state.
                    o.printStackTrace();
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

    public void getData() {
        Map<String, String> map = new TreeMap<>();
        // Asks for the user's own record with wallet and VIP sections included and relation,
        // status and anchor-video sections left out.
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        map.put("rtWallet", "true");
        map.put("rtVip", "true");
        map.put("rtRelation", "false");
        map.put("rtStatus", "false");
        map.put("rtAnchorVideo", "false");

        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/api/v1/1068", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if ("0".equals(response.getString("retCode"))) {
                        userInfoModel = JSON.parseObject(response.getString("body"), User.class);
                        if (userInfoModel != null) {
                            // If the server's identity differs from the cached accountType, the
                            // dialog is shown and nothing is saved. The mismatch therefore
                            // persists, and the dialog returns on each resume until the user
                            // confirms logout.
                            if (!userInfoModel.getIdentity().equals(UserSPManager.getVlaueByKey("accountType"))) {
                                AlertMsgDialog.showIdentityChangeDialog(getActivity(), "", new AlertMsgDialog.CallBack() {
                                    @Override
                                    public void onConfirm() {
                                        AboutUserUtils.logOut(getContext()); //重新登录系统
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                return;
                            }
                            UserSPManager.saveVlaueByKey("accountType", userInfoModel.getIdentity());
                            // Stored as "1" only when isVip is exactly "true", and as "0"
                            // otherwise.
                            UserSPManager.saveVlaueByKey("isVip", userInfoModel.getIsVip().equals("true") ? "1" : "0");
                            UserSPManager.saveVlaueByKey("nick", userInfoModel.getNickname());
                            UserSPManager.saveVlaueByKey("avatarUrl", userInfoModel.getAvatarUrl());
                            UserSPManager.saveVlaueByKey("role", userInfoModel.getRole());
                            // Only identity "1" carries a do-not-disturb state. For other
                            // identities isDisturb keeps its previous value.
                            if ("1".equals(userInfoModel.getIdentity())) {
                                isDisturb = userInfoModel.getOnOffDoNotDisturb();
                                setDisturbUI();
                            }
                            // Runs inside the try block, so an exception while rendering, for
                            // example an unparsable balance, is caught here and the views after it
                            // stay stale.
                            initSetView();
                        }
                    } else {
                        ToastUtils.show(getActivity(), response.getString("retMsg"));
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

    /**
     * 设置免打扰的UI
     */
    @SuppressLint("SetTextI18n")
    private void setDisturbUI() {
        // Any value other than "1" or "0", including null, leaves the icon as it was.
        if ("1".equals(isDisturb)) {
            iv_disturb.setImageResource(R.mipmap.icon_disturb_on);
        } else if ("0".equals(isDisturb)) {
            iv_disturb.setImageResource(R.mipmap.icon_disturb_off);
        }
    }

    private void initSetView() {
        // The reply arrives asynchronously and may land after the hosting activity has gone.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        //有待审核的头像时显示待审核的头像
        if(TextUtils.isEmpty(userInfoModel.getPendingAvatarUrl())){
            // An empty pending avatar means the review has finished, so the HEAD_IN_AUDIT marker
            // set by saveData is cleared.
            UserSPManager.saveDataVlaueByKey("HEAD_IN_AUDIT","");
            ImageLoadUtil.loadImage(userInfoModel.getAvatarUrl(), mImgPhoto);
        }else{
            ImageLoadUtil.loadImage(userInfoModel.getPendingAvatarUrl(), mImgPhoto);
        }
        //性别
        if ("1".equals(userInfoModel.getSex())) {
            tv_age.setBackgroundResource(R.mipmap.icon_gender_man);
        } else if ("0".equals(userInfoModel.getSex())) {
            tv_age.setBackgroundResource(R.mipmap.icon_gender_woman);
        }
        //签名
        tv_qianming.setText("".equals(userInfoModel.getSignature()) ? "签名: 还未设置签名~" : userInfoModel.getSignature());
        tv_age.setText(userInfoModel.getAge());
        //vip
        if ("true".equals(userInfoModel.getIsVip())) {
            // 是 vip
            tv_vip_time.setVisibility(View.GONE);
            // VIP users get a red name with the highlighted grade icon. Non-VIP users get a white
            // name with the plain icon, or no icon for identity "2".
            mTvName.setTextColor(Color.parseColor("#FF0101"));
            mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.vip_grade_wg_h), null);
        } else {
            tv_vip_time.setVisibility(View.GONE);
            if ("2".equals(userInfoModel.getIdentity())) {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.vip_grade_wg_n), null);
            }
            mTvName.setTextColor(Color.parseColor("#FFFFFF"));
        }
        //有待审核的昵称时显示待审核的昵称
        if(TextUtils.isEmpty(userInfoModel.getPendingNike())){
            mTvName.setText(userInfoModel.getNickname());
        }else{
            mTvName.setText(userInfoModel.getPendingNike());
        }
        // Shown as "ID :" followed by the user id, for example "ID :10025".
        mTvId.setText(new StringBuffer("ID :").append(userInfoModel.getUserId()));
        // gold_number is divided by 100 before display. "1250" gives 12.5 and "100" gives "1.0",
        // following Double's string form. A non-numeric value throws NumberFormatException, which
        // getData's catch absorbs.
        mTvBalance.setText(new StringBuffer().append(Double.parseDouble(userInfoModel.getGold_number()) / 100));
        // Identity "2" sees the disturb row but not the member row, while other identities see
        // both.
        if (userInfoModel.getIdentity().equals("2")) {
            rl_disturb.setVisibility(View.VISIBLE);
            mRlMember.setVisibility(View.GONE);
        } else {
            rl_disturb.setVisibility(View.VISIBLE);
            mRlMember.setVisibility(View.VISIBLE);
            //会员提示
            if (userInfoModel.getIsNeedVipHint().equals("1")) {
                mTvReceiveHint.setVisibility(View.GONE);
            } else {
                mTvReceiveHint.setVisibility(View.GONE);
            }
        }
        // Only ever made visible here, so for identity "2" the row keeps its layout default.
        if (!"2".equals(userInfoModel.getIdentity())) {
            rechargeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置免打扰上下线
     */
    private void setDisturb() {
        Map<String, String> map = new TreeMap<>();
        // An unknown state counts as off, so the first tap asks to turn it on. The request carries
        // the opposite of the current value: "0" sends "1" and "1" sends "0".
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
            public void onResponse(JSONObject json) {
                try {
                    // This is a path call, so retCode sits at the top level. The loading dialog
                    // shown by onClick is closed before the reply is parsed.
                    int retCode = json.getInt("retCode");
                    if (lp != null && getActivity() != null && !getActivity().isFinishing())
                        lp.dismiss();
                    if (retCode == 0) {
                        JSONObject jsonObject = new JSONObject(json.getString("body"));
                        // Takes the server's returned value rather than flipping locally, so the
                        // icon and the cached preference always match the server's answer.
                        isDisturb = jsonObject.optString("onOffDoNotDisturb");
                        setDisturbUI();
                        UserSPManager.saveVlaueByKey("onOffDoNotDisturb", isDisturb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Uses the same guard as onResponse, so the dialog is not dismissed against a
                // finishing activity.
                if (lp != null && getActivity() != null && !getActivity().isFinishing())
                    lp.dismiss();
            }

            @Override
            public void onFinish() {
                if (lp != null && getActivity() != null && !getActivity().isFinishing())
                    lp.dismiss();
            }
        });

    }

    /**
     * 设置打开关闭
     */
    private void openOrCloseVideo(String status) {
        // Shown here, not in onClick, because this path starts the request itself. The later
        // callbacks close it.
        lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading4), false);
        Map<String, String> map = new TreeMap<>();
        // A status of "1" opens the video switch and "2" closes it, as chosen in onClick.
        map.put("apiId", "8040");
        map.put("status", status);
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (lp != null && getActivity() != null && !getActivity().isFinishing())
                        lp.dismiss();
                    JSONObject o1 = new JSONObject(jsonObject.getString("result"));
                    if (!o1.optString("retCode").equals("0")) {
                        ToastUtils.show(getContext(), o1.getString("retMsg"));
                    } else {
                        // On success the flag, icon and OpenCamera preference all update.
                        // OpenCamera uses the inverse encoding: "0" after opening and "1" after
                        // closing.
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
                } catch (Exception o) {
                    // Dismisses the dialog again on parse failure, so a malformed reply does not
                    // leave it on screen.
                    if (lp != null && getActivity() != null && !getActivity().isFinishing())
                        lp.dismiss();
                    o.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && getActivity() != null && !getActivity().isFinishing())
                    lp.dismiss();
            }

            @Override
            public void onFinish() {
                if (lp != null && getActivity() != null && !getActivity().isFinishing())
                    lp.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_right://编辑
                // Passes userInfoModel as it stands, which is null until the first successful
                // getData.
                startActivity(new Intent(getActivity(), EditUserDataActivity.class)
                        .putExtra("user", userInfoModel));
                break;
            case R.id.ll_setting://更换头像
                // The picker opens only when both permission checks, with request codes 1 and 2,
                // return true.
                if (mPermissionHelper.isGranted(getActivity(), "android.permission.CAMERA", 1)
                        && mPermissionHelper.isGranted(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", 2)) {
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
                    imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
                    // The 300 dp crop frame is converted to pixels for the current screen. At
                    // density 3.0 it becomes 900 px, while the saved output is fixed at 800 by 800
                    // px.
                    int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                    int mHight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());

                    imagePicker.setFocusWidth(mWidth);   //裁剪框的宽度，单位像素
                    imagePicker.setFocusHeight(mHight);  //裁剪框的高度，单位像素
                    imagePicker.setOutPutX(800);//保存文件的宽度。单位像素
                    imagePicker.setOutPutY(800);//保存文件的高度。单位像素
                    imagePicker.setCrop(true);
                    imagePicker.setFreeCrop(true, FreeCropImageView.CropMode.RATIO_3_4);
                    imagePicker.setMultiMode(false);
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    // Hands the previous selection back to the picker.
                    intent.putExtra("IMAGES", images);
                    // Request code 100 is the one onActivityResult checks for.
                    startActivityForResult(intent, 100);
                }
                break;

            case R.id.rechargeList:  // 获取余额明细
                // Ignored until the profile has loaded, because the target screen depends on
                // identity.
                if (userInfoModel == null) return;

                // Anchors (identity "2") open their bill screen. Other users open recharge with
                // the raw gold_number, not the value divided by 100.
                if (userInfoModel.getIdentity().equals("2")) { //  主播余额明细
                    startActivity(new Intent(getActivity(), AnchorBillActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), RechargeActivity.class)
                        .putExtra("gold_number", userInfoModel.getGold_number()));
                break;
            case R.id.rl_member:    //会员充值
                startActivity(new Intent(getActivity(), NewMemberActivity.class));
                break;
            case R.id.rl_setting:   //系统设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_contact_ms:   //联系客服
                // Opens a chat with the fixed customer-service id.
                startActivity(new Intent(getActivity(), PrivateChatActivity.class)
                        .putExtra("targetId", Constant.KE_FU_OLD_ID) //客服id
                        .putExtra("name", "Customer service"));  //聊天名称
                break;
            case R.id.rl_black:
                startActivity(new Intent(getActivity(), BlackActivity.class));
                break;
            case R.id.rl_disturb: //免打扰
                // Ignored until getData has filled userInfoModel, since the action depends on
                // identity.
                if (userInfoModel == null) return;

                if ("2".equals(userInfoModel.getIdentity())) {//主播切换视频开关
                    // An open switch sends "2" to close it, and a closed switch sends "1" to open
                    // it.
                    if (isOpen) {
                        openOrCloseVideo("2");
                    } else {
                        openOrCloseVideo("1");
                    }
                } else {
                    // setDisturb does not create its own dialog, so it is shown here before the
                    // request and dismissed in setDisturb's callbacks.
                    lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading4), false);
                    setDisturb();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the last picker result, which is passed back as the preselection the next time the
     * picker opens.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker result code 1004 is handled. A 1004 result with no data or another request
        // code shows "Upload fail", and other result codes are ignored.
        if (resultCode == 1004) {//选图返回
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images.size() > 0) {
                    // The first picked file's format is used only if it maps to a non-empty
                    // content type. Otherwise the user sees the format in the error toast.
                    String fileName = FileUtil.filePostfix(images.get(0).path);
                    String fileContentType = FormatPicValidationUtils.fromContentType(fileName);
                    if (!TextUtils.isEmpty(fileContentType)) {
                        // The image is scaled to the normal_dp_200 dimension and Base64-encoded,
                        // then sent with type "1", which marks an avatar upload.
                        Bitmap bitmap = ImageUtil.scaleImageFile(new File(images.get(0).path), getResources().getDimensionPixelSize(R.dimen.normal_dp_200));
                        String imgBase64 = ImageUtil.imgToBase64(null, bitmap);
                        uploadImg(fileName, imgBase64, "1");
                    } else {
                        ToastUtils.show(getActivity(), "Incorrect format" + "{" + fileName + "}");
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Upload fail", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 头像 上传到文件服务器接口
    private void uploadImg(String format_pic, String content_base64, final String type) {
        // apiId 1243 returns the wrapped "result"/"body" form. For type "1", a good reply's body
        // url is handed to saveData, which starts a second request.
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "1243");
        map.put("picBody_base64Str", content_base64);
        map.put("picFormat", format_pic);
        map.put("type", type);
        lp = LoadingProgressDialog.show(getActivity(), getString(R.string.loading6), true);
        OKManager.getInstance().sendStringByPostMethod(getActivity(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject json) {
                if (lp != null && getActivity() != null && !getActivity().isFinishing())
                    lp.dismiss();
                try {
                    // retCode is read from the "result" object, and retMsg from the same object is
                    // shown whether the upload succeeded or failed.
                    if (new JSONObject(json.getString("result")).getInt("retCode") == 0) {
                        ToastUtils.show(getActivity(), new JSONObject(json.getString("result")).optString("retMsg"));
                        if ("1".equals(type)) {
                            JSONObject jsonObject = new JSONObject(json.getString("body"));
                            String url = jsonObject.getString("url");
                            Log.d("mdd----", url);
                            // saveData opens a new loading dialog and stores it in lp, replacing
                            // the upload's dialog reference.
                            saveData(url);
                        }
                    } else {
                        ToastUtils.show(getActivity(), new JSONObject(json.getString("result")).optString("retMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (lp != null && getActivity() != null && !getActivity().isFinishing())
                    lp.dismiss();
                Toast.makeText(getActivity(), "上传的视频过大，请重新上传", Toast.LENGTH_LONG).show();
                Log.d("mdd", "response------:" + msg.toString());
            }

            @Override
            public void onFinish() {
                if (lp != null && getActivity() != null && !getActivity().isFinishing())
                    lp.dismiss();
            }
        });
    }

        /**
         * 保存数据
         */
        private void saveData (String avatarUrl){
            Map<String, String> map = new TreeMap<>();
            // An empty url returns before any dialog or request.
            if (TextUtils.isEmpty(avatarUrl)) {
                return;
            }
            map.put("avatarUrl", avatarUrl);
            lp = LoadingProgressDialog.show(getActivity(), getString(R.string.loading5), true);
            // This is a path call, so retCode and retMsg sit at the top level of the reply.
            OKManager.getInstance().sendStringByPostMethod(getActivity(), map, "/user/api/v1/1040", new OKManager.Func4() {
                @Override
                public void onResponse(JSONObject json) {
                    if (lp != null && getActivity() != null && !getActivity().isFinishing())
                        lp.dismiss();
                    try {
                        if (json.getInt("retCode") == 0) {
                            ToastUtils.show(getActivity(), getString(R.string.string_submit_success));
                            // The submitted url appears at once and is stored as HEAD_IN_AUDIT.
                            // initSetView clears that marker once the server reports no pending
                            // avatar.
                            ImageLoadUtil.loadImage(avatarUrl,mImgPhoto);
                            UserSPManager.saveDataVlaueByKey("HEAD_IN_AUDIT",avatarUrl);
                        } else {
                            ToastUtils.show(getActivity(), json.getString("retMsg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Uses the same guarded dismiss as onResponse, for a request that fails before
                    // any reply.
                    if (lp != null && getActivity() != null && !getActivity().isFinishing())
                        lp.dismiss();
                }

                @Override
                public void onFinish() {
                    if (lp != null && getActivity() != null && !getActivity().isFinishing())
                        lp.dismiss();
                }
            });
        }
    }
