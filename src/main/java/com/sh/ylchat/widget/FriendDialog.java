/*
 * Confirmation dialog for following, unfollowing or mutually following another user, with the
 * action chosen by an integer type. showDialog stores the target user id, the type and a list
 * position, rebuilds the dialog so that initView sets the icon and text for that type, and shows
 * it. The confirm button sends a POST through OKManager while a loading dialog is shown, then
 * reports the outcome to the isRequestSucceedCallBack with the position and a status string. The
 * cancel button only dismisses the dialog.
 */
package com.sh.ylchat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加，取消，相互关注
 */

public class FriendDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private String userId;
    /**
     * type selects both the text and the request: 2 unfollows, while 1, 3 and 4 follow. position
     * is passed back unchanged to the callback so the caller can update that row.
     */
    private int type, position;
    private isRequestSucceedCallBack isRequestSucceed;

    /**
     * Builds a dialog while type is still 0, so no text case matches; showDialog builds a fresh
     * dialog before anything is shown.
     */
    public FriendDialog(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    public void showDialog(Activity activity, int type, String id, String nickName,
                           String headImage, int position) {
        this.activity = activity;
        this.userId = id;
        this.type = type;
        this.position = position;
        // Rebuilt on each call because initView reads type only when the dialog is built; the
        // previous Dialog object is replaced, not reused.
        initDialog();
        dialog.show();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_friend, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);// 点击Dialog外部时关闭
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        initView(layout);
    }

    private void initView(View layout) {
        ImageView iv_friend = layout.findViewById(R.id.iv_dialog_friend);
        TextView tv_friend = layout.findViewById(R.id.tv_dialog_friend);
        TextView tv_friend_details = layout.findViewById(R.id.tv_dialog_friend_details);
        layout.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        layout.findViewById(R.id.btn_dialog_true).setOnClickListener(this);

        // Only types 2 and 3 change the icon and text; types 1 and 4 keep whatever the layout
        // defines.
        switch (type) {
            case 2:
                iv_friend.setBackgroundResource(R.mipmap.icon_quxiaoguanzhu);
                tv_friend.setText(activity.getString(R.string.string_attention_cancel));
                tv_friend_details.setText(activity.getString(R.string.string_attention_cancel_details));
                break;
            case 3:
                iv_friend.setBackgroundResource(R.mipmap.icon_xianghuguanzhu);
                tv_friend.setText(activity.getString(R.string.string_attention_each_other));
                tv_friend_details.setText(activity.getString(R.string.string_attention_be_friend));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_dialog_true:
                // Types 1, 3 and 4 all send the follow request; any other type makes the confirm
                // button do nothing.
                switch (type) {
                    case 1:
                    case 3:
                    case 4:
                        attention();
                        break;
                    case 2:
                        cancelAttention();
                        break;
                }
                break;
        }
    }

    /**
     * Loading dialog for the request in flight; each new request replaces it and dismissLp closes
     * it.
     */
    private LoadingProgressDialog lp;

    /**
     * 取消关注
     */
    private void cancelAttention() {
        lp = LoadingProgressDialog.show(activity, activity.getString(R.string.loading4));
        final Map<String, String> map = new HashMap<>();
        // Unfollow sends one id under toUserId, and the reply carries its code directly in
        // respCode and its message in respMsg.
        map.put("toUserId", userId);
        OKManager.getInstance().sendStringByPostMethod(activity, map,
                "/user/calling/1810703",
                new OKManager.Func4() {
                    @Override
                    public void onResponse(JSONObject object) {
                        dismissLp();
                        String retCode = object.optString("respCode");
                        if ("0".equals(retCode)) {
                            // Status "1" is reported after a successful unfollow, and "3" after
                            // any failure.
                            isRequestSucceed.isSucceed(true, position, "1");
                            ToastUtils.show(activity, activity.getString(R.string.string_succeed));
                            dialog.dismiss();
                        } else {
                            isRequestSucceed.isSucceed(false, position, "3");
                            String retMsg = object.optString("respMsg");
                            ToastUtils.show(activity, retMsg);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLp();
                        isRequestSucceed.isSucceed(false, position, "3");
                    }

                    @Override
                    public void onFinish() {
                        dismissLp();
                        isRequestSucceed.isSucceed(false, position, "3");
                    }
                });
    }

    /**
     * 关注
     */
    private void attention() {
        lp = LoadingProgressDialog.show(activity, activity.getString(R.string.loading4));
        Map<String, String> map = new HashMap<>();
        // Follow uses the plural key toUserIds, and its reply nests a JSON string under result
        // that holds retCode.
        map.put("toUserIds", userId);
        OKManager.getInstance().sendStringByPostMethod(activity, map,
                "/user/calling/1810702",
                new OKManager.Func4() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dismissLp();
                            // Example: {"result":"{\"retCode\":\"0\"}"} parses to retCode "0",
                            // counts as success and is reported with status "0". If result is
                            // missing or is not valid JSON, getString or the JSONObject
                            // constructor throws, and the catch only prints the trace; the loading
                            // dialog was already dismissed at the top of the try.
                            String resp = response.getString("result");
                            JSONObject jObj = new JSONObject(resp);
                            String retCode = jObj.getString("retCode");
                            if ("0".equals(retCode)) {
                                isRequestSucceed.isSucceed(true, position, "0");
                                ToastUtils.show(activity,
                                        activity.getString(R.string.string_succeed));
                                dialog.dismiss();
                            } else {
                                isRequestSucceed.isSucceed(false, position, "3");
                                // The message is read from the outer response, not from the nested
                                // result object.
                                String retMsg = response.optString("retMsg");
                                ToastUtils.show(activity, retMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLp();
                        isRequestSucceed.isSucceed(false, position, "3");
                    }

                    @Override
                    public void onFinish() {
                        dismissLp();
                        isRequestSucceed.isSucceed(false, position, "3");
                    }
                });
    }

    private void dismissLp() {
        // Skipped when there is no loading dialog or the activity is finishing, so a late network
        // reply does not touch a closing window.
        if (lp != null) {
            if (activity != null && !activity.isFinishing()) {
                lp.dismiss();
            }
        }
    }

    /**
     * result is the request outcome and position is the value given to showDialog. attr is a
     * status string: "0" after a follow, "1" after an unfollow, "3" on failure.
     */
    public interface isRequestSucceedCallBack {
        void isSucceed(boolean result, int position, String attr);
    }

    public void setIsRequestSucceedListener(isRequestSucceedCallBack isRequestSucceed) {
        this.isRequestSucceed = isRequestSucceed;
    }
}
