/*
 * Builds and shows the app's small popup dialogs: photo pickers, report menus, recharge and
 * payment prompts, a language picker, an advertisement carousel and short status banners. Each
 * method takes a Dialog owned by the caller. It inflates a layout, wires click handlers, replaces
 * the dialog's content with the new view, sets window gravity and often width, and then normally
 * shows it. getEditDialog returns its EditText and leaves showing to the caller, and
 * showProblemPayment shows only while its activity is alive. Most buttons go to one listener
 * supplied by the caller, while several close and cancel buttons dismiss the dialog directly. The
 * static language field is the only state shared between calls: showSetLanguage seeds it, its
 * radio buttons update it, and confirm hands it to the callback.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.listener.SetLanguageCallBack;
import com.sh.ylchat.model.AdvertisementModel;
import com.sh.ylchat.ui.member.NewMemberActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.ui.smallvideopage.activity.AddDynamicActivity;
import com.sh.ylchat.widget.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 其他弹框工具类
 */
public class OtherDialog {

    //选择的语言
    public static String language = "en";

    /**
     * 忙碌弹框
     */
    public static void showBusyDialog(Context context, View.OnClickListener listener,
                                      Dialog mRechargeDialog, String cancel, String messageStr) {
        // The view is inflated with no parent and attached by setContentView below. Each call
        // therefore builds a fresh view and replaces whatever the same Dialog showed before, so
        // one Dialog object can be reused across calls.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hostnew_busy, null);
        //x号
        ImageView img_busy_dialog_close = view.findViewById(R.id.img_busy_dialog_close);
        // 信息
        TextView txt_busy_dialog_message = view.findViewById(R.id.txt_busy_dialog_content);
        // The clickable container is found under the id txt_busy_dialog_message, while the message
        // text sits under txt_busy_dialog_content; these two ids must stay matched to this layout.
        LinearLayout btn_busy_dialog_login = view.findViewById(R.id.txt_busy_dialog_message);
        // The close icon and the container share the caller's listener, so the listener must
        // branch on the clicked view's id to tell closing from the main action. Neither click
        // dismisses the dialog here.
        img_busy_dialog_close.setOnClickListener(listener);
        btn_busy_dialog_login.setOnClickListener(listener);
        // messageStr is the only text set; other labels keep the layout's own strings.
        txt_busy_dialog_message.setText(messageStr);
        mRechargeDialog.setContentView(view);
        // An outside tap dismisses the dialog without any click reaching the listener, so callers
        // cannot rely on the listener to learn that the dialog closed.
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        // getAttributes returns the window's own params object. Widening it to MATCH_PARENT and
        // writing it back with setAttributes makes the dialog span the screen width instead of the
        // theme's default dialog width.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
        mRechargeDialog.show();
    }

    /**
     * 选择拍照或者相册对话框
     */
    public static void showChooseDialog(Context context, Dialog mRechargeDialog, String take_picture_from_
            , String photo_album, View.OnClickListener listener) {
        // This variant sets only the camera and album labels and leaves the llOther row at
        // whatever visibility the layout gives it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_photo_choose, null);
        TextView tv_camera = view.findViewById(R.id.tv_camera);
        TextView tv_photo_album = view.findViewById(R.id.tv_photo_album);
        Button btn_photo_cancle = view.findViewById(R.id.btn_photo_cancle);

        // All three entries, including cancel, go to the caller's listener, and none dismisses the
        // dialog here, so the listener has to close it.
        tv_camera.setOnClickListener(listener);
        tv_photo_album.setOnClickListener(listener);
        btn_photo_cancle.setOnClickListener(listener);

        /**
         * 设置语种
         */
        tv_camera.setText(take_picture_from_);
        tv_photo_album.setText(photo_album);

        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        // With bottom gravity, the y value is an offset measured up from the bottom edge, so y = 5
        // lifts the sheet 5 pixels off the bottom. Width is not changed, so the window keeps its
        // theme width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = 5;

        window.setAttributes(attributes);
        mRechargeDialog.show();
    }

    /**
     * 等待视频结束弹框
     */
    public static void showWaitingVideoDialog(Context context, Dialog mRechargeDialog,
                                              View.OnClickListener listener) {
        // Offers two choices, both handed to the caller's listener. Unlike the photo pickers, this
        // bottom sheet also spans the full screen width.
        View view = LayoutInflater.from(context).inflate(R.layout.waiting_video_finish_dialog, null);
        TextView continue_tv = view.findViewById(R.id.waiting_dialog_continue_tv);
        TextView user_list_tv = view.findViewById(R.id.waiting_dialog_user_list_tv);

        continue_tv.setOnClickListener(listener);
        user_list_tv.setOnClickListener(listener);

        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        // Gravity is set before the width and offset here. All three values live in the same
        // attributes object and reach the window together through setAttributes below.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = 5;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(attributes);
        mRechargeDialog.show();
    }

    /**
     * 选择拍照或者相册对话框
     */
    public static void showChooseDialog(Context context, View.OnClickListener listener,
                                        Dialog mRechargeDialog, String take_picture_from_, String photo_album, String string_Delete) {
        // Same picker as above, with the extra llOther row made visible here whatever its layout
        // default. Its label comes from string_Delete.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_photo_choose, null);
        TextView tv_camera = view.findViewById(R.id.tv_camera);
        TextView tv_photo_album = view.findViewById(R.id.tv_photo_album);

        TextView tvOther = view.findViewById(R.id.tvOther);
        // tvOther shares the listener with the camera, album and cancel entries, so four view ids
        // reach the same callback.
        tvOther.setOnClickListener(listener);
        tvOther.setText(string_Delete);
        Button btn_photo_cancle = view.findViewById(R.id.btn_photo_cancle);
        view.findViewById(R.id.llOther).setVisibility(View.VISIBLE);

        tv_camera.setOnClickListener(listener);
        tv_photo_album.setOnClickListener(listener);
        btn_photo_cancle.setOnClickListener(listener);

        /**
         * 设置语种
         */
        tv_camera.setText(take_picture_from_);
        tv_photo_album.setText(photo_album);

        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = 5;

        window.setAttributes(attributes);
        mRechargeDialog.show();
    }

    /**
     * 选择拍照或者相册对话框
     */
    public static void showChooseDialog(Context context, View.OnClickListener listener,
                                        Dialog mRechargeDialog, String string_Delete) {
        // Only the extra row's text is set. The camera and album entries keep the layout's own
        // text but still forward clicks to the listener.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_photo_choose, null);
        TextView tv_camera = view.findViewById(R.id.tv_camera);
        TextView tv_photo_album = view.findViewById(R.id.tv_photo_album);

        TextView tvOther = view.findViewById(R.id.tvOther);
        tvOther.setOnClickListener(listener);
        Button btn_photo_cancle = view.findViewById(R.id.btn_photo_cancle);
        view.findViewById(R.id.llOther).setVisibility(View.VISIBLE);

        tv_camera.setOnClickListener(listener);
        tv_photo_album.setOnClickListener(listener);
        btn_photo_cancle.setOnClickListener(listener);

        /**
         * 设置语种
         */
        tvOther.setText(string_Delete);

        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = 5;

        window.setAttributes(attributes);
        mRechargeDialog.show();
    }

    /**
     * 选择拍照或者相册对话框
     */
    public static void showChooseDialog1(Context context, View.OnClickListener listener, Dialog mRechargeDialog, String take_picture_from_, String photo_album) {
        // Builds the same bottom sheet as the first showChooseDialog overload, taking the listener
        // as the second argument instead of the last.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_photo_choose, null);
        TextView tv_camera = view.findViewById(R.id.tv_camera);
        TextView tv_photo_album = view.findViewById(R.id.tv_photo_album);

        Button btn_photo_cancle = view.findViewById(R.id.btn_photo_cancle);

        tv_camera.setOnClickListener(listener);
        tv_photo_album.setOnClickListener(listener);
        btn_photo_cancle.setOnClickListener(listener);

        /**
         * 设置语种
         */
        tv_camera.setText(take_picture_from_);
        tv_photo_album.setText(photo_album);

        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = 5;

        window.setAttributes(attributes);
        mRechargeDialog.show();
    }


    /**
     * 举报对话框
     */
    public static void showReporteDialog(Context context, Dialog mRechargeDialog, View.OnClickListener listener) {
        // Three report reasons and a cancel entry all go to the listener, with labels from the
        // layout. With bottom gravity, y = 20 lifts the sheet 20 pixels off the bottom edge.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_user_reporte, null);
        View tv_harass = view.findViewById(R.id.tv_harass);
        View tv_databad = view.findViewById(R.id.tv_databad);
        View tv_others = view.findViewById(R.id.tv_others);
        View btn_reporte_cancle = view.findViewById(R.id.btn_reporte_cancle);

        tv_harass.setOnClickListener(listener);
        tv_databad.setOnClickListener(listener);
        tv_others.setOnClickListener(listener);
        btn_reporte_cancle.setOnClickListener(listener);

        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = 20;

        window.setAttributes(attributes);
        mRechargeDialog.show();
    }

    /**
     * 确定是否注销账号
     */
    public static void showCancelConfirmDialog(Context context, Dialog mRechargeDialog, View.OnClickListener listener) {
        // Cancel is handled here by dismissing the dialog, so only the confirm tap reaches the
        // caller. That listener is then responsible for closing the dialog if needed.
        View view = View.inflate(context, R.layout.dialog_account_cancel_layout, null);
        View cancelTv = view.findViewById(R.id.delete_account_cancel_tv);
        View confirmTv = view.findViewById(R.id.delete_account_confirm_tv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRechargeDialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(listener);

        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is written into the window's live attributes object. The setGravity call on
        // the next line passes that same object back to the window, so the width takes effect with
        // it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        mRechargeDialog.show();
    }

    /**
     * 举报对话框
     */
    public static void showReporteDialog(Context context, Dialog mRechargeDialog, View.OnClickListener listener, String[] reportea) {
        // reportea supplies the three reason labels in the order harass, data, others. It must
        // hold at least three entries; otherwise indexing throws ArrayIndexOutOfBoundsException
        // before anything is shown.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_user_reporte, null);
        TextView tv_harass = view.findViewById(R.id.tv_harass);
        tv_harass.setText(reportea[0]);
        tv_harass.setOnClickListener(listener);
        TextView tv_databad = view.findViewById(R.id.tv_databad);
        tv_databad.setText(reportea[1]);
        tv_databad.setOnClickListener(listener);
        TextView tv_others = view.findViewById(R.id.tv_others);
        tv_others.setText(reportea[2]);
        tv_others.setOnClickListener(listener);
        View btn_reporte_cancle = view.findViewById(R.id.btn_reporte_cancle);
        btn_reporte_cancle.setOnClickListener(listener);

        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = 20;

        window.setAttributes(attributes);
        mRechargeDialog.show();
    }

    /**
     * 编辑dialog
     */
    public static EditText getEditDialog(Context context, Dialog mRechargeDialog) {
        // This builder sets up content, gravity and full width but never calls show(). The caller
        // gets the EditText to read or focus and must show the dialog itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edit_dialog, null);
        EditText et_talk = view.findViewById(R.id.et_talk);
        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        return et_talk;
    }

    /**
     * 成功弹窗 sure
     */
    public static void showSuccessDialog(Context context, Dialog mSuccessDialog, String str, String str2, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.layout_set_password_success, null);
        // The sure button goes to the caller's listener and nothing here dismisses the dialog, so
        // the listener must close it.
        view.findViewById(R.id.tv_success_sure).setOnClickListener(listener);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView mTvHint = view.findViewById(R.id.tv_hint);
        mSuccessDialog.setContentView(view);
        mSuccessDialog.setCanceledOnTouchOutside(true);
        Window window = mSuccessDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is written into the live attributes and carried to the window by the setGravity
        // call below.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        tv_content.setText(str);
        // When StringUtil.isEmpty reports str2 empty, the hint is removed from layout with GONE
        // rather than INVISIBLE, so it takes no space. Otherwise the hint is shown with str2 as
        // its text.
        if (StringUtil.isEmpty(str2)) {
            mTvHint.setVisibility(View.GONE);
        } else {
            mTvHint.setVisibility(View.VISIBLE);
            mTvHint.setText(str2);
        }
        mSuccessDialog.show();
    }

    /**
     * 成功弹窗 sure cancel
     */
    public static void showPayDialog(Context context, Dialog mSuccessDialog, String str, View.OnClickListener listener) {
        // Sure and cancel both go to the caller's listener. Only the message text is set, from
        // str.
        View view = View.inflate(context, R.layout.layout_set_pay_dialog, null);
        view.findViewById(R.id.tv_success_sure).setOnClickListener(listener);
        view.findViewById(R.id.tv_success_cancel).setOnClickListener(listener);
        TextView tv_content = view.findViewById(R.id.tv_content);
        mSuccessDialog.setContentView(view);
        mSuccessDialog.setCanceledOnTouchOutside(true);
        Window window = mSuccessDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        tv_content.setText(str);
        mSuccessDialog.show();
    }

    /**
     * 聊天充值提示弹窗
     */
    public static void showRechargeDialog(Context context, Dialog mSuccessDialog, View.OnClickListener listener) {
        // Both recharge buttons go to the listener; the prompt text comes entirely from the
        // layout.
        View view = View.inflate(context, R.layout.layout_chat_recharge_hint_dialog, null);
        view.findViewById(R.id.tv_recharge_sure).setOnClickListener(listener);
        view.findViewById(R.id.tv_recharge_cancel).setOnClickListener(listener);
        mSuccessDialog.setContentView(view);
        mSuccessDialog.setCanceledOnTouchOutside(true);
        Window window = mSuccessDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        mSuccessDialog.show();
    }

    /**
     * 设置语言
     */
    public static void showSetLanguage(Context context, Dialog mSuccessDialog, SetLanguageCallBack setLanguageCallBack, String languageCode, String... language) {
        // Confirm passes the shared language value to the callback and then dismisses. The
        // buttons' labels come from the varargs array in a fixed order that decides which code
        // each button stores.
        View view = View.inflate(context, R.layout.layout_set_language, null);
        view.findViewById(R.id.tv_success_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the shared static language, not languageCode. It is set
                // to the preselected language when the dialog is built and changes when the user
                // picks a radio button.
                setLanguageCallBack.setLanguageSuccess(OtherDialog.language);
                mSuccessDialog.dismiss();
            }
        });
        // Cancel dismisses without calling the callback. Any radio taps made before it have
        // already changed OtherDialog.language, so the shared value can differ afterwards from the
        // language last confirmed.
        view.findViewById(R.id.tv_success_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSuccessDialog.dismiss();
            }
        });
        RadioGroup rg_language = (RadioGroup) view.findViewById(R.id.rg_language);
        RadioButton rbt_select4 = (RadioButton) view.findViewById(R.id.rbt_select3);
        // The labels map to radio ids and codes as follows: language[0] to rbt_select3 and en, [1]
        // to rbt_select6 and fr, [2] to rbt_select4 and ar, [3] to rbt_select5 and hi. The array
        // needs at least four entries or indexing throws before the dialog shows.
        rbt_select4.setText(language[0]);

        RadioButton rbt_select5 = (RadioButton) view.findViewById(R.id.rbt_select6);
        rbt_select5.setText(language[1]);

        RadioButton rbt_select2 = (RadioButton) view.findViewById(R.id.rbt_select4);
        rbt_select2.setText(language[2]);

        RadioButton rbt_select3 = (RadioButton) view.findViewById(R.id.rbt_select5);
        rbt_select3.setText(language[3]);

        // Preselects the button for languageCode. Any code other than ar, hi or fr checks the
        // language[0] button. Example: "hi" checks the button with id rbt_select5, labelled
        // language[3]. A null languageCode throws NullPointerException on equals.
        if (languageCode.equals("ar")) {
            rbt_select2.setChecked(true);
        } else if (languageCode.equals("hi")) {
            rbt_select3.setChecked(true);
        } else if (languageCode.equals("fr")) {
            rbt_select5.setChecked(true);
        } else {
            rbt_select4.setChecked(true);
        }
        // The change listener is attached only after setChecked, so the preselection does not fire
        // it. This line seeds the shared value to match instead and folds unknown codes to en.
        // Example: "de" checks the first button and stores "en".
        OtherDialog.language = (languageCode.equals("ar") || languageCode.equals("hi") || languageCode.equals("fr")) ? languageCode : "en";
        rg_language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked radio id writes its fixed code into the shared field; an id not
                // listed leaves the field unchanged.
                switch (checkedId) {
                    case R.id.rbt_select3:
                        OtherDialog.language = "en";
                        break;
                    case R.id.rbt_select6:
                        OtherDialog.language = "fr";
                        break;
                    case R.id.rbt_select4:
                        OtherDialog.language = "ar";
                        break;
                    case R.id.rbt_select5:
                        OtherDialog.language = "hi";
                        break;
                }
            }
        });
        mSuccessDialog.setContentView(view);
        mSuccessDialog.setCanceledOnTouchOutside(true);
        Window window = mSuccessDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width goes into the live attributes, and the following setGravity call carries it to the
        // window before show().
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        mSuccessDialog.show();
    }

    /**
     * 主页礼物弹窗
     */
    public static void showHomeGiftDialog(Context context, Dialog mSuccessDialog, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.dialog_home_gift, null);
        Button mBtnTrue = view.findViewById(R.id.btn_dialog_true);

        // Only the confirm button is wired, and it goes to the caller's listener, which must
        // dismiss the dialog itself.
        mBtnTrue.setOnClickListener(listener);
        mSuccessDialog.setContentView(view);
        mSuccessDialog.setCanceledOnTouchOutside(true);
        Window window = mSuccessDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);

        mSuccessDialog.show();
    }

    /**
     * 私聊消息提示弹窗
     */
    public static void showPrivateChatMsgDialog(String str, String str2, Context context, Dialog mSuccessDialog, View.OnClickListener listener) {
        // str2 becomes the title and str the body, the reverse of their parameter order. Sure and
        // cancel both reach the caller's listener.
        View view = View.inflate(context, R.layout.layout_private_chat_msg_dialog, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(str2);
        tv_content.setText(str);
        view.findViewById(R.id.tv_edit_sure).setOnClickListener(listener);
        view.findViewById(R.id.tv_edit_cancel).setOnClickListener(listener);
        mSuccessDialog.setContentView(view);
        mSuccessDialog.setCanceledOnTouchOutside(true);
        Window window = mSuccessDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);

        mSuccessDialog.show();
    }

    /**
     * 个人信息页面
     * 充值弹窗
     */
    public static void showRechargeMsgDialog(Context context, Dialog mRechargeDialog, View.OnClickListener listener) {
        // Only the recharge button is wired. The trial row keeps its layout visibility, unlike the
        // overload below that takes a type.
        View view = View.inflate(context, R.layout.layout_user_info_recharge_dialog, null);
        view.findViewById(R.id.tv_recharge).setOnClickListener(listener);
        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        mRechargeDialog.show();
    }

    /**
     * 充值弹窗，type 为 "1" 时显示试聊按钮
     */
    public static void showRechargeMsgDialog(Context context, Dialog mRechargeDialog, View.OnClickListener listener,
                                             String type) {
        View view = View.inflate(context, R.layout.layout_user_info_recharge_dialog, null);
        view.findViewById(R.id.tv_recharge).setOnClickListener(listener);
        TextView tv_trial = view.findViewById(R.id.tv_trial);
        LinearLayout ll_button_tip = view.findViewById(R.id.ll_button_tip);
        // The trial button shares the listener with recharge, so the caller tells them apart by
        // view id.
        tv_trial.setOnClickListener(listener);
        // Only "0" and "1" change visibility. "0" hides both the tip row and the trial button, and
        // "1" shows both. Any other value leaves them as the layout defines them, and a null type
        // makes the string switch throw NullPointerException.
        switch (type) {
            case "0":
                ll_button_tip.setVisibility(View.GONE);
                tv_trial.setVisibility(View.GONE);
                break;
            case "1":
                ll_button_tip.setVisibility(View.VISIBLE);
                tv_trial.setVisibility(View.VISIBLE);
                break;
        }

        view.findViewById(R.id.tv_recharge).setOnClickListener(listener);
        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        mRechargeDialog.show();
    }

    /**
     * 充值问题帮助弹窗
     */
    public static void showProblemPayment(Context context, Dialog mRechargeDialog, Activity activity) {
        // Both actions are handled here rather than by a caller listener: cancel just dismisses,
        // and contact opens a private chat and then dismisses.
        View view = View.inflate(context, R.layout.layout_recharge_help_dialog, null);
        view.findViewById(R.id.tv_problem_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRechargeDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PrivateChatActivity with the customer-service id from
                // Constant.KE_FU_OLD_ID and a fixed English display name. The activity starts
                // before the dialog is dismissed.
                context.startActivity(new Intent(context, PrivateChatActivity.class)
                        .putExtra("targetId", Constant.KE_FU_OLD_ID)
                        .putExtra("name", "Customer service"));
                mRechargeDialog.dismiss();
            }
        });
        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        // The dialog is shown only while the activity is neither finishing nor destroyed, since
        // Android rejects adding a window for such an activity. In that case the call sets
        // everything up but shows nothing.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            mRechargeDialog.show();
        }
    }

    /**
     * 主播端
     * “完善录播”页面，视频/图集数目不足时的提示
     */
    public static void showAnchorComplementVideoPicDialog(int photoOwnCount, int videoOwnCount,
                                                          int videoMus, int photoMus, Context context, Dialog mRechargeDialog, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.layout_anchor_complement_video_pic_dialog, null);
        TextView tv_edit_sure = view.findViewById(R.id.tv_edit_sure);
        TextView tv_video_size = view.findViewById(R.id.tv_video_size);
        TextView tv_photo_size = view.findViewById(R.id.tv_photo_size);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        // Builds "(owned/required)" as HTML so both numbers are drawn in #008DFF. Example:
        // photoOwnCount 2 and photoMus 5 render as (2/5) with 2 and 5 colored; the video line
        // works the same way with its own counts.
        tv_photo_size.setText(Html.fromHtml("(<font color='#008DFF'>" + photoOwnCount + "</font>/<font color='#008DFF'>" + photoMus + "</font>)"));
        tv_video_size.setText(Html.fromHtml("(<font color='#008DFF'>" + videoOwnCount + "</font>/<font color='#008DFF'>" + videoMus + "</font>)"));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRechargeDialog.dismiss();
            }
        });

        tv_edit_sure.setOnClickListener(listener);
        mRechargeDialog.setContentView(view);
        // Back presses and outside taps are both disabled. The dialog leaves only through the
        // close icon, which dismisses it here, or through whatever the sure button's listener
        // does.
        mRechargeDialog.setCancelable(false);
        mRechargeDialog.setCanceledOnTouchOutside(false);
        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        mRechargeDialog.show();
    }

    /**
     * 私聊充值vip弹窗
     */
    public static void showPrivateChatRechargeVipDialog(Context context, Dialog mRechargeDialog, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.layout_private_chat_recharge_vip_dialog, null);
        TextView tv_join_vip = view.findViewById(R.id.tv_join_vip);
        TextView tv_close = view.findViewById(R.id.tv_close);
        // Join and close both go to the listener, so even the close text does not dismiss the
        // dialog unless the caller does so.
        tv_join_vip.setOnClickListener(listener);
        tv_close.setOnClickListener(listener);
        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        mRechargeDialog.show();
    }

    /**
     * 勿打扰提示弹框
     */
    public static void showDoNotDisturbDialog(Context context, Dialog mRechargeDialog, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.layout_do_not_disturb_dialog, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_no = view.findViewById(R.id.tv_no);
        tv_ok.setOnClickListener(listener);
        tv_no.setOnClickListener(listener);
        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // TOP gravity with no y offset places the prompt at the top edge, unlike the centered
        // prompts elsewhere. Both choices are left to the listener.
        window.setGravity(Gravity.TOP);
        mRechargeDialog.show();
    }

    /**
     * 弹出广告弹框
     */
    public static void showBannerDialog(Context context,List<AdvertisementModel> list,Dialog dialog){
        View view = View.inflate(context, R.layout.dialog_banner_layout, null);
        Banner banner = view.findViewById(R.id.dialog_banner);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)banner.getLayoutParams();
        // Card width is screen width minus 35 dp on each side. For example, if dp2px(35) returns
        // 105 on a 1080 pixel screen, the width is 1080 - 210 = 870.
        layoutParams.width= AppRunData.getScreenWidth()- UIUtils.dp2px(35)*2;
        // Integer division runs before the multiply, so the height is a 3:4 ratio rounded down.
        // With width 1010, 1010 / 3 = 336 and 336 × 4 = 1344, not the exact 1346.
        layoutParams.height=layoutParams.width/3*4;
        banner.setLayoutParams(layoutParams);
        ImageView closeIv = view.findViewById(R.id.dialog_close);
        closeIv.setOnClickListener(v -> dialog.dismiss());
        List<String> listImage = new ArrayList<>();
        // listImage keeps the order of list, so a banner position maps back to the same index in
        // list inside the click handler below.
        for (AdvertisementModel advertisementModel : list){
            listImage.add(advertisementModel.getPicUrl());
        }
        banner.setImages(listImage);
        banner.setDelayTime(3000);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public ImageView createImageView(Context context) {
                // Each page view comes from item_banner, whose root must be an ImageView or the
                // cast throws ClassCastException.
                View v = View.inflate(context,R.layout.item_banner,null);
                return (ImageView) v;
            }

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Images are loaded with corner value 20 and the card's computed width and height,
                // read from the captured layoutParams when each page loads.
                ImageLoadUtil.loadRoundImage(String.valueOf(path),imageView,20,layoutParams.width,layoutParams.height);
            }
        });
        banner.setOnBannerListener(position -> {
            // type picks the action: "5" opens RechargeActivity, "6" hands pathUrl to
            // ActivityStartUtils.startHost, "2" opens NewMemberActivity, "9" does nothing, and any
            // other value opens pathUrl. A null type throws from the switch.
            String type=list.get(position).getType();
            switch (type) {
                case "5":
                    context.startActivity(new Intent(context, RechargeActivity.class).putExtra("eventType", "sy004-1"));
                    break;
                case "6":
                    // The cast requires the dialog's context to be an Activity; any other Context
                    // throws ClassCastException on this tap.
                    ActivityStartUtils.startHost((Activity) context, list.get(position).getPathUrl());

                    break;
                case "2":
                    context.startActivity(new Intent(context, NewMemberActivity.class).putExtra("eventType", "sy004-2"));
                    break;
                case "9":
                    break;

                default:
                    // A pathUrl containing externalBrowser anywhere is sent to the system as
                    // ACTION_VIEW, and return ends the lambda. If no app can handle the URI,
                    // startActivity throws ActivityNotFoundException. Other URLs load in
                    // WebViewActivity, with content as the title.
                    if (list.get(position).getPathUrl().contains("externalBrowser")) {
                        Uri uri = Uri.parse(list.get(position).getPathUrl());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        context.startActivity(intent);
                        return;
                    }
                    context.startActivity(new Intent(context, WebViewActivity.class)
                            .putExtra("url", list.get(position).getPathUrl())
                            .putExtra("title", list.get(position).getContent()));
                    break;
            }
        });
        banner.start();
        dialog.setContentView(view);
        // The ad cannot be closed by back presses or outside taps; the close icon is the only way
        // out. Taps on a page open a screen but leave the dialog up.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // The advDialog style supplies the window animations. With both dimensions set to
        // MATCH_PARENT the window fills the screen, and the banner size computed above decides the
        // visible card.
        window.setWindowAnimations(R.style.advDialog);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 自动打招呼设置弹框
     */
    public static void showAutoHelloSettingDialog(Context context, Dialog dialog, View.OnClickListener clickListener) {
        View view = View.inflate(context, R.layout.dialog_auto_hello_layout, null);
        TextView textView = view.findViewById(R.id.anchor_index_dialog_set_tv);
        // The settings text goes to the caller's listener, while the close icon dismisses
        // directly. The listener must close the dialog itself if it should go away.
        textView.setOnClickListener(clickListener);
        ImageView imageView = view.findViewById(R.id.anchor_index_auto_close_iv);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 等待视频时系统下线的提示
     */
    public static void showWaitVideoSystemCloseDialog(Context context, Dialog dialog) {
        View view = View.inflate(context, R.layout.dialog_wait_video_system_stop_layout, null);
        TextView closeTv = view.findViewById(R.id.dialog_close_tv);
        // The single close text dismisses directly, so callers need no listener.
        closeTv.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 等待视频的提示弹框
     * dismissTime 为 1 时不自动关闭，否则3秒后关闭
     */
    public static void showWaitVideoMsgDialog(Context context, Dialog dialog, int icon, String titleStr,
                                              String contentStr, String titleColor, final int dismissTime) {
        View view = View.inflate(context, R.layout.wait_video_msg_dialog_layout, null);
        ImageView iconIv = view.findViewById(R.id.wait_video_msg_icon);
        // icon is a drawable resource id, applied as the image before any text is set.
        iconIv.setImageResource(icon);
        TextView titleTv = view.findViewById(R.id.wait_video_msg_title);
        titleTv.setText(titleStr);
        // titleColor must be a string Color.parseColor accepts, such as #RRGGBB; an unparseable
        // value throws IllegalArgumentException. An empty value falls back to red #FF0000.
        if (!StringUtil.isEmpty(titleColor)) {
            titleTv.setTextColor(Color.parseColor(titleColor));
        } else {
            titleTv.setTextColor(Color.parseColor("#FF0000"));
        }
        TextView contentTv = view.findViewById(R.id.wait_video_msg_content);
        // Empty content hides the body with GONE, so the banner shrinks to icon and title.
        if (!StringUtil.isEmpty(contentStr)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(contentStr);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.TOP);
        // Any dismissTime other than 1 schedules a dismiss 3000 ms later through the new view. The
        // number is not used as a duration, so 0 and 5 both give three seconds.
        if (dismissTime != 1) {
            view.postDelayed(() -> dialog.dismiss(), 3000);
        }
        // When the dialog is already visible it is dismissed and shown again, so the new content
        // appears through a fresh show.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * 添加动态
     */
    public static void showAddDynamicDialog(Context context, Dialog mRechargeDialog) {
        View view = View.inflate(context, R.layout.layout_add_dynamic, null);
        TextView tv_moment_text = view.findViewById(R.id.tv_moment_text);
        TextView tv_moment_photo = view.findViewById(R.id.tv_moment_photo);
        TextView tv_moment_video = view.findViewById(R.id.tv_moment_video);
        tv_moment_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry starts AddDynamicActivity with a type extra of 0, 1 or 2 for the
                // text, photo and video entries. The activity starts first, and the dialog is
                // dismissed afterward only if it is still showing.
                context.startActivity(new Intent(context, AddDynamicActivity.class).putExtra("type", 0));
                if (mRechargeDialog.isShowing()) {
                    mRechargeDialog.dismiss();
                }
            }
        });
        tv_moment_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, AddDynamicActivity.class).putExtra("type", 1));
                if (mRechargeDialog.isShowing()) {
                    mRechargeDialog.dismiss();
                }
            }
        });
        tv_moment_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, AddDynamicActivity.class).putExtra("type", 2));
                if (mRechargeDialog.isShowing()) {
                    mRechargeDialog.dismiss();
                }
            }
        });

        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Bottom gravity with full width makes this a bottom sheet. It has no cancel button, so it
        // closes through an outside tap, a back press or one of the three entries.
        window.setGravity(Gravity.BOTTOM);
        mRechargeDialog.show();
    }

    /**
     * 状态提示条形弹框，1秒后自动关闭
     * 0 取消关注
     * 1 关注
     * 2 关闭视频聊天
     * 3 开启视频聊天
     * 4 功能不可用
     */
    public static void showStripShapeDialog(Context context, Dialog mRechargeDialog, String status) {
        View view = View.inflate(context, R.layout.layout_strip_shape_dialog, null);
        LinearLayout ll_online_status = view.findViewById(R.id.ll_online_status);
        LinearLayout ll_function_unavailable = view.findViewById(R.id.ll_function_unavailable);
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        TextView tv_text = view.findViewById(R.id.tv_text);
        // Statuses "0" to "3" show the icon-and-text row with a matching icon and string, and "4"
        // swaps in the unavailable row instead. Any other string leaves both rows at their layout
        // defaults, and null throws NullPointerException.
        switch (status) {
            case "0": // 取消关注
                ll_online_status.setVisibility(View.VISIBLE);
                ll_function_unavailable.setVisibility(View.GONE);
                iv_icon.setImageResource(R.mipmap.icon_unfollow_dialog);
                tv_text.setText(R.string.string_attention_cancel);
                break;
            case "1": // 已关注
                ll_online_status.setVisibility(View.VISIBLE);
                ll_function_unavailable.setVisibility(View.GONE);
                iv_icon.setImageResource(R.mipmap.icon_follow_dialog);
                tv_text.setText(R.string.string_follow);
                break;
            case "2": // 关闭视频聊天
                ll_online_status.setVisibility(View.VISIBLE);
                ll_function_unavailable.setVisibility(View.GONE);
                iv_icon.setImageResource(R.mipmap.icon_home_offline);
                tv_text.setText(R.string.string_close_video_chat);
                break;
            case "3": // 开启视频聊天
                ll_online_status.setVisibility(View.VISIBLE);
                ll_function_unavailable.setVisibility(View.GONE);
                iv_icon.setImageResource(R.mipmap.icon_home_online);
                tv_text.setText(R.string.string_start_video_chat);
                break;
            case "4": // 功能不可用
                ll_online_status.setVisibility(View.GONE);
                ll_function_unavailable.setVisibility(View.VISIBLE);
                break;
        }
        mRechargeDialog.setContentView(view);
        mRechargeDialog.setCanceledOnTouchOutside(true);
        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.TOP);
        mRechargeDialog.show();
        // Each call creates its own Timer, whose task runs once on that Timer's thread rather than
        // the main thread. Calling again within the second leaves the earlier Timer pending as
        // well.
        Timer timer = new Timer();
        // 1秒后关闭弹框并结束定时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mRechargeDialog.dismiss();
                timer.cancel();
            }
        }, 1000);
    }


}
