/*
 * Main tabbed screen shown after login, which hosts a five-page pager and turns instant-messaging
 * events and server results into popups, broadcasts and activity launches. The page list depends
 * on the stored account type: "2" gets the anchor pages and every other value gets the user pages.
 * One Handler, keyed by numbered messages, runs the startup sequence (3 after 200 ms, 21 at once,
 * 20 after 500 or 1000 ms and then 22, and 23 after 3 s). The same Handler drives one-second
 * countdowns by re-posting messages 16 and 26, and retries call-end reporting through message 25.
 * The presenter answers through the IMainView callbacks, while flags kept in UserSPManager decide
 * which popups may appear. Observers for online status, incoming messages and custom notifications
 * are registered in setListener and removed in onDestroy.
 */
package com.sh.ylchat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.support.permission.BaseMPermission;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sh.library.util.AppUtil;
import com.sh.library.util.FileUtil;
import com.sh.library.util.ImageUtil;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.BaseFragmenNewPagerAdapter;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.dialog.UpLoadDialog;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.HostInfoModel;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.model.OverModel;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.model.VideoInfo;
import com.sh.ylchat.presenter.IMainPresenter;
import com.sh.ylchat.presenter.MainPresenterCompl;
import com.sh.ylchat.service.ReportService;
import com.sh.ylchat.ui.anchorhome.activity.TaskCompleteActivity;
import com.sh.ylchat.ui.anchorhome.fragment.HostInfoFragment;
import com.sh.ylchat.ui.anchorhome.fragment.NewAnchorInfoFragment;
import com.sh.ylchat.ui.anchorhome.fragment.NewRankFragment;
import com.sh.ylchat.ui.avchat.AVChatProfile;
import com.sh.ylchat.ui.avchat.activity.DialBackActivity;
import com.sh.ylchat.ui.avchat.activity.FakeIncomeActivity;
import com.sh.ylchat.ui.avchat.activity.VideoEvaluateActivity;
import com.sh.ylchat.ui.avchat.activity.VirtualVideoActivity;
import com.sh.ylchat.ui.member.FirstBecomeVipActivity;
import com.sh.ylchat.ui.member.MemberDiscountActivity;
import com.sh.ylchat.ui.member.NewMemberActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.message.fragment.MessageFragment;
import com.sh.ylchat.ui.message.fragment.NewNimMessageFragment;
import com.sh.ylchat.ui.message.im.tools.NIMMsgTools;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.ui.minepage.fragment.UserNewFragment;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.ui.smallvideopage.fragment.SmallVideoFragment;
import com.sh.ylchat.ui.userhome.activity.AnchorCountryActivity;
import com.sh.ylchat.ui.userhome.activity.ReceiveFreeVideoActivity;
import com.sh.ylchat.ui.userhome.fragment.FocusOnFragment;
import com.sh.ylchat.ui.userhome.fragment.HomeAnchorFragment;
import com.sh.ylchat.ui.userhome.fragment.UserFirstFragment;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.CallEventQueue;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.FloatWindowManager;
import com.sh.ylchat.utils.LifeCycleHandler;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.QueueMsg;
import com.sh.ylchat.utils.RechargeDialog;
import com.sh.ylchat.utils.ShowBarrage;
import com.sh.ylchat.utils.SystemPicAndCamera.SystemPictureAndCamera;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.Tools;
import com.sh.ylchat.utils.UpdateManager;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.camera.CameraUtils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.view.IMainView;
import com.sh.ylchat.widget.NoScrollViewPager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, IMainView, NewNimMessageFragment.DeleteMessageListener,
        ChargeWayDialog.RechargeSuccessListener, BecomeVipListener, AppWakeUpListener {

    /**
     * Values of the "advType" intent extra read in initData: 0 opens the gold recharge page, 1
     * opens the VIP member page, and any other value opens a web page built from the "webUrl" and
     * "title" extras.
     */
    private static final int ADV_TYPE_RECHARGE_GOLD = 0;
    private static final int ADV_TYPE_RECHARGE_VIP = 1;

    /**
     * Prize position passed to MemberDiscountActivity. It is set from the "position" extra of the
     * video_member_discount_close broadcast and defaults to 0 until that broadcast arrives.
     */
    private int memberDiscountPosition;

    /**
     * True once message 24 has shown the free-video countdown for a VIP user. The tab clicks on
     * tabs 1, 3 and 4 read it to decide whether to show the countdown badge again.
     */
    private boolean isShowReceiveFreeVideoTime = false;
    /**
     * Stops the reconnect banner from appearing on the first online-status event.
     * userStatusObserver clears it after any event, so only the very first event is ignored.
     */
    private boolean isFirstDisConnect = true;
    /**
     * True while FirstBecomeVipActivity is open from message 23. Message 27 checks it so the
     * free-video popup does not stack on top of that page, and onActivityResult for request 1001
     * clears it.
     */
    private boolean isJumpBecomeVipPage = false;
    private boolean isOpenShowBecomeVipPage = false;
    private boolean isReceiveFreeVideo = false;
    /**
     * Taken from the "isRegister" intent extra, so the free-video popup of message 27 only appears
     * on the launch that follows a registration.
     */
    private boolean isRegister = false;
    private boolean isOpenVipLottery = false;
    /**
     * Index of the highlighted tab, 0 to 4. It starts at 0, so the first setTab(-1) paints tab 0
     * without moving the pager.
     */
    private int curIndex = 0;
    /**
     * 会员抽奖间隔10分钟
     */
    private int memberDiscountSumShowTime = 600;
    /**
     * Length of the member-discount countdown in seconds. It is the span message 17 measures from
     * lastShowMemberDiscountTime, and the value message 16 restores once the countdown reaches
     * zero.
     */
    private int memberDiscountIntervalTime = 600;
    /**
     * Seconds a VIP user must wait between free-video claims. The default 86400 is replaced by
     * overrideDataResult from the server value.
     */
    private int receiveFreeVideoIntervalTime = 86400;
    /**
     * 提示首次成为会员时间间隔
     */
    private int showBecomeVipIntervalTime = 1800;
    /**
     * Main-thread scheduler for every timed UI step in this screen. Each case starts by removing
     * pending copies of its own message, so re-posting the same number replaces an earlier
     * schedule instead of stacking it. Messages 16 and 26 keep themselves alive by re-posting
     * after 1000 ms.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {

            // Exceptions from any case are only printed, and the callback still reports the
            // message as handled.
            try {

                switch (msg.what) {

                    // First startup step, posted from bindData after 200 ms. It opens a private
                    // chat when launched from a notification, asks for the basic permissions,
                    // starts the update check, and shows a loading dialog that message 22 later
                    // dismisses.
                    case 3:
                        mHandler.removeMessages(3);
                        Intent intent = getIntent();
                        Log.d("mdd", "点击3333");
                        //从通知跳转的
                        if (intent.hasExtra("targetId") && intent.hasExtra("name")) {
                            // The activity was started from a message notification carrying both
                            // "targetId" and "name", so the chat with that contact opens straight
                            // away.
                            Intent mIntent = new Intent(MainActivity.this, PrivateChatActivity.class);
                            mIntent.putExtra("targetId", intent.getStringExtra("targetId"));
                            mIntent.putExtra("name", intent.getStringExtra("name"));
                            startActivity(mIntent);
                        }
                        // 提前请求权限，如果没有可选择的权限直接不做处理
                        String[] deniedPermissions = BaseMPermission.getDeniedPermissions1(MainActivity.this, BASIC_PERMISSIONS);
                        // Request code 200 matches no case in onRequestPermissionsResult, so a
                        // grant here triggers no follow-up, while a denial still stores "0" under
                        // the first permission name.
                        if (deniedPermissions != null && deniedPermissions.length > 0) {
                            ActivityCompat.requestPermissions(MainActivity.this, deniedPermissions, 200);
                        }
                        // The answer arrives in showUpdateVersionView.
                        iMainPresenter.getUpdateVersionStatus();
                        // Stays up until message 22 runs, which message 20 posts 1000 ms after the
                        // pages are attached.
                        loadingDialog = LoadingProgressDialog.show(MainActivity.this, getString(R.string.loading3));

                        break;
                    // Opens the call-back screen for the MsgItem stored in FloatWindowManager by
                    // the custom-notification observer. It is posted when a call notification
                    // arrives while the app is not in the foreground.
                    case 4: //点击弹窗跳转页面
                        mHandler.removeMessages(4);

                        // Nothing opens while the foreground activity is a call, payment, matching
                        // or VIP page, or while one of the stored recharge, match, review or
                        // love-page flags equals "1".
                        if (!Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.AVChatActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.VirtualVideoActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.FakeIncomeActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.member.NewMemberActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.DialBackActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.CodaPayWebViewActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.PaypalWebViewActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.PysWebViewActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.DialBackActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.member.FirstBecomeVipActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.ReceiveFreeVideoActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.member.MemberDiscountActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.minepage.activity.RechargeActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.kkchat.ui.minepage.AgreementActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.OceanpaymentPayResultActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchVideoActivity")
                                && !"1".equals(UserSPManager.getVlaueByKey("isAtRechargePage")) && !"1".equals(UserSPManager.getVlaueByKey("isAtMatchPage"))
                                && !"1".equals(UserSPManager.getVlaueByKey("checkStatus")) && !"1".equals(UserSPManager.getVlaueByKey("isAtLovePage"))) {
                            // The MsgItem is read from the shared FloatWindowManager at this
                            // moment, so a newer call notification that arrived in between
                            // replaces the older one.
                            Intent mIntent = new Intent(MainActivity.this, DialBackActivity.class);
                            mIntent.putExtra("msgItem", FloatWindowManager.getInstance().msgItem);
                            startActivity(mIntent);
                        }

                        break;
                    // Forced logout. It closes the floating window, logs out of the messaging SDK,
                    // clears the activity stack and the stored login, stops ReportService, and
                    // returns to SplashActivity.
                    case 7: //弹出被顶号提示
                        mHandler.removeMessages(7);
                        //弹出Toast 并返回到 登录界面
                        FloatWindowManager.getInstance().dismissWindow();
                        ToastUtils.show(MainActivity.this, getString(R.string.t_login_other));
                        NIMClient.getService(AuthService.class).logout();
                        AppUtil.KillUnusedActivity();
                        UserSPManager.ClearLogin();
                        stopService(new Intent(MainActivity.this, ReportService.class));
                        startActivity(new Intent(MainActivity.this, SplashActivity.class));
                        break;
                    case 11:
                        //服务器异常
                        mHandler.removeMessages(11);
                        ToastUtils.show(MainActivity.this, getString(R.string.t_server_error));
                        break;
                    // Fake incoming-call screen for the MsgItem carried in msg.obj. It is sent by
                    // the "video:fakeVideo" notification and, 5 s delayed, by the
                    // show_free_video_end_dialog broadcast. It uses the same exclusion list as
                    // message 4 and is also suppressed when do-not-disturb is on.
                    case 13: //弹出假来电页面
                        mHandler.removeMessages(13);
                        if (!Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.AVChatActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.VirtualVideoActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.FakeIncomeActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.member.NewMemberActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.DialBackActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.CodaPayWebViewActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.PaypalWebViewActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.PysWebViewActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.DialBackActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.member.FirstBecomeVipActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.ReceiveFreeVideoActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.member.MemberDiscountActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.minepage.activity.RechargeActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.kkchat.ui.minepage.AgreementActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.OceanpaymentPayResultActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchVideoActivity")
                                && !"1".equals(UserSPManager.getVlaueByKey("onOffDoNotDisturb")) && !"1".equals(UserSPManager.getVlaueByKey("isAtRechargePage")) && !"1".equals(UserSPManager.getVlaueByKey("isAtMatchPage"))
                                && !"1".equals(UserSPManager.getVlaueByKey("checkStatus")) && !"1".equals(UserSPManager.getVlaueByKey("isAtLovePage"))) {
                            // msg.obj must be a MsgItem. Both senders in this class set it that
                            // way.
                            MsgItem msgItem = (MsgItem) msg.obj;
                            Intent mIntent = new Intent(MainActivity.this, FakeIncomeActivity.class);
                            mIntent.putExtra("msgItem", msgItem);
                            startActivity(mIntent);
                        }
                        break;
                    // Makes the barrage strip visible and queues one display task on
                    // CallEventQueue. The queue then posts message 15, so barrage items appear one
                    // at a time.
                    case 14: //显示弹幕区域
                        mHandler.removeMessages(14);
                        scrollView.setVisibility(View.VISIBLE);
                        // The task is registered under the name "showBarrage". onDestroy empties
                        // the whole queue.
                        CallEventQueue.getInstance().addTask(() -> mHandler.sendEmptyMessage(15), "showBarrage", false);
                        break;
                    // Shows the head of QueueMsg.msgItems in the barrage area. Items are added by
                    // the "video:anchorOnline" notification while this screen is on top.
                    case 15: // show barrage
                        mHandler.removeMessages(15);
                        // An empty queue shows nothing, so a message 15 that arrives late is
                        // harmless.
                        if (QueueMsg.msgItems.size() > 0) {
                            new ShowBarrage(MainActivity.this, mRlBarrage, QueueMsg.msgItems.get(0), scrollView);
                        }
                        break;
                    // One tick of the member-discount countdown, run every second while it is
                    // visible.
                    case 16: { //elapse down timer
                        mHandler.removeMessages(16);
                        // Post-decrement: the old value is compared and then reduced. From
                        // downTime = 1 the tick shows "00:00"; the next tick sees 0, hides the
                        // badge and resets downTime to memberDiscountIntervalTime for the next
                        // round.
                        if (downTime-- <= 0) {
                            isShowMemberDiscountDownTime = false;
                            downTime = memberDiscountIntervalTime;
                            mTvDownTime.setVisibility(View.GONE);
                            return true;
                        }
                        // Seconds, minutes and hours are zero-padded to two digits. For example,
                        // 3725 s gives "05" seconds, (3725 - 3600) / 60 = 2, so "02" minutes, and
                        // "01" hours, shown as "01:02:05". With 599 s the hour is "00", so only
                        // "09:59" is shown.
                        String endSeconds = downTime % 60 >= 10 ? (downTime % 60) + "" : "0" + downTime % 60;
                        String endMinutes = ((downTime - downTime / 3600 * 3600) / 60 >= 10 ? "" + (downTime - downTime / 3600 * 3600) / 60 : "0" + (downTime - downTime / 3600 * 3600) / 60);
                        String endHour = (downTime / 60 / 60 >= 10 ? "" + downTime / 60 / 60 : "0" + downTime / 60 / 60);

                        if ("00".equals(endHour)) {
                            mTvDownTime.setText(endMinutes + ":" + endSeconds);
                        } else {
                            mTvDownTime.setText(endHour + ":" + endMinutes + ":" + endSeconds);
                        }

                        // When exactly 60 s remain, the lottery page opens once with the saved
                        // prize position, unless a call, VIP, recharge, payment or matching page
                        // is in front.
                        if (60 == downTime && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.AVChatActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.VirtualVideoActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.member.NewMemberActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.member.FirstBecomeVipActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.minepage.activity.RechargeActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.FakeIncomeActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.CodaPayWebViewActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.PaypalWebViewActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.PysWebViewActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.OceanpaymentPayResultActivity")
                                && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchVideoActivity") && !"1".equals(UserSPManager.getVlaueByKey("isAtRechargePage"))) {
                            Intent mIntent = new Intent(MainActivity.this, MemberDiscountActivity.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mIntent.putExtra("isLotty", true);
                            mIntent.putExtra("position", memberDiscountPosition);
                            startActivity(mIntent);
                            overridePendingTransition(0, 0);
                        }

                        // Schedules the next tick. The early return above is the only way the loop
                        // stops, apart from removeMessages(16) in message 24.
                        mHandler.sendEmptyMessageDelayed(16, 1000);
                        break;
                    }
                    // Starts or hides the member-discount countdown, based on how long ago the
                    // lottery was last shown. It is posted by overrideDataResult and by the
                    // video_member_discount_close broadcast.
                    case 17:
                        String lastShowMemberDiscountTime = UserSPManager.getVlaueByKey("lastShowMemberDiscountTime");
                        // The countdown only runs when the lottery is enabled and fewer than
                        // memberDiscountIntervalTime seconds have passed since the stored
                        // millisecond timestamp.
                        if (isOpenVipLottery && !StringUtil.isEmpty(lastShowMemberDiscountTime) && System.currentTimeMillis() - Long.parseLong(lastShowMemberDiscountTime) < memberDiscountIntervalTime * 1000) {
                            isShowMemberDiscountDownTime = true;
                            // The remaining time is the interval minus the elapsed whole seconds.
                            // With an interval of 600 and 125000 ms elapsed, this gives 600 - 125
                            // = 475, shown as "07:55".
                            downTime = memberDiscountIntervalTime - (System.currentTimeMillis() - Long.parseLong(lastShowMemberDiscountTime)) / 1000;
                            String endSeconds = downTime % 60 >= 10 ? (downTime % 60) + "" : "0" + downTime % 60;
                            String endMinutes = ((downTime - downTime / 3600 * 3600) / 60 >= 10 ? "" + (downTime - downTime / 3600 * 3600) / 60 : "0" + (downTime - downTime / 3600 * 3600) / 60);
                            String endHour = (downTime / 60 / 60 >= 10 ? "" + downTime / 60 / 60 : "0" + downTime / 60 / 60);

                            if ("00".equals(endHour)) {
                                mTvDownTime.setText(endMinutes + ":" + endSeconds);
                            } else {
                                mTvDownTime.setText(endHour + ":" + endMinutes + ":" + endSeconds);
                            }

                            mHandler.sendEmptyMessageDelayed(16, 1000);
                            // The badge is only made visible on the home tab (0) or the mine tab
                            // (4). On other tabs the countdown still runs hidden, and onClick
                            // reveals it when tab 0 or 4 is selected.
                            if (curIndex == 0 || curIndex == 4) {
                                mTvDownTime.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Outside the window the flag is cleared, so tab switches will not
                            // show the badge either.
                            isShowMemberDiscountDownTime = false;
                            mTvDownTime.setVisibility(View.GONE);
                        }
                        break;
                    // Builds the five pager pages in a fixed index order that other code casts
                    // against: index 1 is always SmallVideoFragment and index 3 is always
                    // MessageFragment. Index 4 is HostInfoFragment for anchors and UserNewFragment
                    // for users.
                    case 20:
                        mHandler.removeMessages(20);
                        // Anchors also fetch their picture and video counts here, which may open
                        // the dialog asking for more media.
                        if ("2".equals(userType)) {//主播
                            fragments.add(new NewAnchorInfoFragment());//第一个tab主播信息
                            fragments.add(new SmallVideoFragment());//第二个tab小视频
                            getAncherVideoShow();
                        } else {//用户
                            fragments.add(firstHostessPage);//第一个tab主播列表
                            fragments.add(new SmallVideoFragment());//第二个tab小视频
                        }

                        if ("2".equals(userType)) {//主播
                            fragments.add(new NewRankFragment());
                        } else {
                            fragments.add(new FocusOnFragment());
                        }

                        // The message page sits at index 3 for both account types. getVipData
                        // casts fragments.get(3) to MessageFragment.
                        fragments.add(new MessageFragment());//第四个tab消息

                        if ("2".equals(userType)) {//主播
                            fragments.add(new HostInfoFragment());//第五个tab个人信息
                        } else {
                            fragments.add(new UserNewFragment());//第五个tab个人信息
                        }
                        //创建viewpager适配器
                        BaseFragmenNewPagerAdapter adapter = new BaseFragmenNewPagerAdapter(getSupportFragmentManager(), fragments, null);
                        // Keeps all five pages alive, so switching tabs never recreates a fragment
                        // and the index casts keep working.
                        vp_content.setOffscreenPageLimit(5);
                        vp_content.setAdapter(adapter);
                        // Loading dialog from message 3 is closed one second after the pages are
                        // attached.
                        mHandler.sendEmptyMessageDelayed(22, 1000);
                        break;
                    // Checks for a call-end report left unsent. A non-empty stored map means the
                    // server has not yet confirmed the call end.
                    case 21: //判断是否需要结束视频聊天
                        mHandler.removeMessages(21);
                        // Field is reused by message 25 retries. videoCallEnd reads the map loaded
                        // here, not a fresh copy.
                        videoCallMap = UserSPManager.getVideoCallInfo("VIDEO_CALL_DATA");
                        if (!videoCallMap.isEmpty()) {
                            videoCallEnd();
                        }
                        break;
                    // The isFinishing check avoids dismissing a dialog whose window is already
                    // gone.
                    case 22://结束加载框，
                        mHandler.removeMessages(22);
                        if (loadingDialog != null && !isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    // Opens the first-time VIP offer, posted 3 s after bindData. It applies only
                    // to non-VIP users of type "1" with the feature enabled and no stored review
                    // flag.
                    case 23: //弹出首次成为会员

                        mHandler.removeMessages(23);

                        // The account type and the feature switch come from initData.
                        if (!"1".equals(UserSPManager.getVlaueByKey("isVip")) && "1".equals(userType) && isOpenShowBecomeVipPage
                                && !"1".equals(UserSPManager.getVlaueByKey("checkStatus"))) {
                            String lastShowBecomeVipTime = UserSPManager.getVlaueByKey("lastShowBecomeVipTime");
                            // It is throttled by the stored timestamp. With
                            // showBecomeVipIntervalTime = 1800, a second offer needs at least
                            // 1800000 ms since lastShowBecomeVipTime.
                            if (StringUtil.isEmpty(lastShowBecomeVipTime) || System.currentTimeMillis() - Long.parseLong(lastShowBecomeVipTime) >= 1000 * showBecomeVipIntervalTime) {
                                isJumpBecomeVipPage = true;
                                // Request code 1001 brings control back to onActivityResult, which
                                // clears isJumpBecomeVipPage and schedules message 27.
                                startActivityForResult(new Intent(MainActivity.this, FirstBecomeVipActivity.class), 1001);
                                MainActivity.this.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
                            }
                        }

                        break;
                    // Decides which countdown badge applies after startup and on each resume. For
                    // VIP users and anchors it stops the member-discount countdown. Only VIP users
                    // of type "1" on tab 0 or 4 then get the free-video countdown, and only if its
                    // badge is not already shown. Non-VIP users lose the free-video badge and its
                    // ticker.
                    case 24://显示领取免费视频通话setTime

                        // VIP users and anchors never see the member-discount countdown.
                        if ("1".equals(UserSPManager.getVlaueByKey("isVip")) || "2".equals(userType)) {
                            isShowMemberDiscountDownTime = false;
                            mTvDownTime.setVisibility(View.GONE);
                            mHandler.removeMessages(16);
                            //会员用户且在首页或我的页
                            if ("1".equals(UserSPManager.getVlaueByKey("isVip")) && "1".equals(userType) && !mRlReceiveFreeVideoTime.isShown() && (curIndex == 0 || curIndex == 4)) {
                                // Set before the timestamp is checked, so the free-video badge is
                                // shown on later tab switches whether the user is counting down or
                                // may claim now.
                                isShowReceiveFreeVideoTime = true;

                                // The last claim time is stored per user id, so two accounts on
                                // one device do not share the wait.
                                String time = UserSPManager.getDataVlaueByKey("lastReceiveFreeVideoTime" + userId);

                                // While the claim interval has not passed, the countdown text
                                // replaces the claim label.
                                if (!StringUtil.isEmpty(time) && System.currentTimeMillis() - Long.parseLong(time) < receiveFreeVideoIntervalTime * 1000) {
                                    mTvReceiveFreeVideoTime.setVisibility(View.VISIBLE);
                                    mTvReceiveFreeVideo.setVisibility(View.INVISIBLE);
                                    // Remaining seconds are the interval minus the elapsed
                                    // seconds. With 86400 and 3600000 ms elapsed, 82800 remain,
                                    // shown as "23:00:00".
                                    receiveFreeVideoDownTime = receiveFreeVideoIntervalTime - (System.currentTimeMillis() - Long.parseLong(time)) / 1000;

                                    String seconds = receiveFreeVideoDownTime % 60 >= 10 ? (receiveFreeVideoDownTime % 60) + "" : "0" + receiveFreeVideoDownTime % 60;
                                    String minutes = ((receiveFreeVideoDownTime - receiveFreeVideoDownTime / 3600 * 3600) / 60 >= 10 ? "" + (receiveFreeVideoDownTime - receiveFreeVideoDownTime / 3600 * 3600) / 60 : "0" + (receiveFreeVideoDownTime - receiveFreeVideoDownTime / 3600 * 3600) / 60);
                                    String hour = (receiveFreeVideoDownTime / 60 / 60 >= 10 ? "" + receiveFreeVideoDownTime / 60 / 60 : "0" + receiveFreeVideoDownTime / 60 / 60);

                                    if ("00".equals(hour)) {
                                        mTvReceiveFreeVideoTime.setText(minutes + ":" + seconds);
                                    } else {
                                        mTvReceiveFreeVideoTime.setText(hour + ":" + minutes + ":" + seconds);
                                    }

                                    // Hands off to message 26, which counts down each second.
                                    mHandler.sendEmptyMessageDelayed(26, 1000);
                                } else {
                                    // Zero means the user may claim. showReceiveFreeVideoDialog
                                    // and the tv_sure click both treat zero or less as claimable.
                                    receiveFreeVideoDownTime = 0;
                                    mTvReceiveFreeVideoTime.setVisibility(View.GONE);
                                    mTvReceiveFreeVideo.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Removing message 26 stops any free-video ticker that was started for
                            // an earlier VIP state.
                            isShowReceiveFreeVideoTime = false;
                            mRlReceiveFreeVideoTime.setVisibility(View.GONE);
                            mHandler.removeMessages(26);
                        }


                        break;
                    // Retry of the call-end report. Removing queued copies first keeps at most one
                    // retry pending, even though both onResponse and onFinish in videoCallEnd may
                    // schedule one.
                    case 25:
                        mHandler.removeMessages(25);
                        videoCallEnd();
                        break;
                    // One tick of the free-video countdown. It follows the same post-decrement
                    // pattern as message 16, and when it reaches zero the claim label comes back.
                    case 26://显示领取免费视频通话的setTime
                        mHandler.removeMessages(26);

                        // From 1 the tick shows "00:00"; the next tick sees 0, stops and restores
                        // the claim label without rescheduling.
                        if (receiveFreeVideoDownTime-- <= 0) {
                            mTvReceiveFreeVideoTime.setVisibility(View.GONE);
                            mTvReceiveFreeVideo.setVisibility(View.VISIBLE);
                            return true;
                        }
                        String seconds = receiveFreeVideoDownTime % 60 >= 10 ? (receiveFreeVideoDownTime % 60) + "" : "0" + receiveFreeVideoDownTime % 60;
                        String minutes = ((receiveFreeVideoDownTime - receiveFreeVideoDownTime / 3600 * 3600) / 60 >= 10 ? "" + (receiveFreeVideoDownTime - receiveFreeVideoDownTime / 3600 * 3600) / 60 : "0" + (receiveFreeVideoDownTime - receiveFreeVideoDownTime / 3600 * 3600) / 60);
                        String hour = (receiveFreeVideoDownTime / 60 / 60 >= 10 ? "" + receiveFreeVideoDownTime / 60 / 60 : "0" + receiveFreeVideoDownTime / 60 / 60);

                        if ("00".equals(hour)) {
                            mTvReceiveFreeVideoTime.setText(minutes + ":" + seconds);
                        } else {
                            mTvReceiveFreeVideoTime.setText(hour + ":" + minutes + ":" + seconds);
                        }

                        // Only reached while time remains, so the ticker stops itself at zero.
                        mHandler.sendEmptyMessageDelayed(26, 1000);
                        break;
                    // One-time free-video popup for newly registered non-VIP users of type "1". It
                    // is posted 3 s after overrideDataResult and again after the VIP offer page
                    // returns.
                    case 27://跳转领取免费视频通话弹窗

                        // isReceiveFreeVideo is cleared before the launch, so later posts of
                        // message 27 (for example from request 1001) do nothing.
                        if (!isJumpBecomeVipPage && isReceiveFreeVideo && isRegister && "1".equals(userType) && !"1".equals(UserSPManager.getVlaueByKey("isVip"))) {
                            isReceiveFreeVideo = false;
                            startActivity(new Intent(MainActivity.this, ReceiveFreeVideoActivity.class));
                            overridePendingTransition(0, 0);
                        }

                        break;
                    // Opens the member-discount page without lottery extras. It is posted 500 ms
                    // after the video_end_show_member_discount_dialog broadcast passes its
                    // interval check.
                    case 28:
                        Intent mIntent = new Intent(MainActivity.this, MemberDiscountActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(mIntent);
                        overridePendingTransition(0, 0);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true tells Handler that the message was consumed, including cases that
            // matched nothing.
            return true;
        }
    });
    /**
     * Read in onResume: when true, message 4 is posted after one second and the flag is reset.
     */
    private boolean mIsGetFloatPermission = false;
    /**
     * Horizontal strip that hosts the barrage. Message 14 makes it visible, and ShowBarrage
     * receives it together with the barrage layout.
     */
    private HorizontalScrollView scrollView;
    /**
     * Permissions requested up front by message 3. Only the denied ones are passed to the system
     * dialog.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Request code used for the update download's permissions. onRequestPermissionsResult starts
     * the download when they are granted.
     */
    private static final int PERMISSION_REQUEST = 1;
    /**
     * 收消息的处理
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Only the first message of each delivered batch is looked at; the rest are ignored.
            try {
                if (messages != null && !messages.isEmpty()) {
                    MsgItem msgItem = NIMMsgTools.getMsgItem(messages.get(0));
                    // Messages flagged as not to be shown are removed from the local chat history
                    // and produce no notification or count change.
                    if (!msgItem.isSendNeedShow()) {
                        Log.d("mdd", "来这里了1");
                        NIMClient.getService(MsgService.class).deleteChattingHistory(msgItem.getImMessage());
                        return;
                    } else {
                        // Gift messages are forwarded as a broadcast unless the target id equals
                        // this user's id. They never reach the unread-count path below.
                        if (msgItem.getMsgTag().equals("video:gift")) {
                            if (!msgItem.getTargetUserId().equals(userId)) {
                                Intent intent = new Intent("com.sh.kkchat.receive_gift");
                                intent.putExtra("msgItem", msgItem);
                                sendBroadcast(intent);
                            }
                            Log.d("mdd", "来这里了2");
                            return;
                        }
                    }
                    Log.d("mdd", "来这里了3");
                    Log.d("mdd", "id = " + msgItem.getTargetUserId() + "-namd = " + msgItem.getTargetName());
                    // Posts a notification through the app's helper and broadcasts the MsgItem,
                    // marked personal, so open message lists can update.
                    Utils.notifyAtBackGround(MainActivity.this, msgItem);
                    Intent intent = new Intent("com.sh.kkchat.private_unreadmessagecount");
                    intent.putExtra("msgItem", msgItem);
                    intent.putExtra("personal", true);
                    sendBroadcast(intent);
                    // An item type of -1 skips the server unread-count refresh; any other type
                    // refreshes the tab badge through showUnderMessageCount.
                    if (msgItem.getItemType() != -1) {
                        //刷新消息条数
                        iMainPresenter.getUnderMessageCount();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 自定义通知
     */
    Observer<CustomNotification> observer = notification -> {
        // Converts each custom notification into a MsgItem and dispatches on its tag. Unknown tags
        // are ignored.
        MsgItem customMsgItem = NIMMsgTools.getCustomNotificationMsgItem(notification);
        Log.i("ln", "收到消息" + customMsgItem.getMsgTag());
        Log.i("ln", "收到消息" + customMsgItem.toString());
        switch (customMsgItem.getMsgTag()) {
            // The sender id doubles as the notification id, so the sender id must parse as an int
            // for the cancel to find the pending call notification.
            case "video:hangUp": //挂断   就删除在线呼叫的提示
                NotificationManagerCompat.from(MainActivity.this).cancel(Integer.parseInt(customMsgItem.getSenderUserId()));
                break;
            // An incoming call. It is ignored while a call, recording, video, recharge, award or
            // matching screen is in front, and also when the stored role is "C" and this account
            // is not of type "1".
            case "video:sysCalling": //主播呼叫，两种处理   ：正在聊天中  或者  跳转
            case "video:dialog":
                //判断不需要跳转的页面
                if (!Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.AVChatActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.VirtualVideoActivity")
                        && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.anchorhome.activity.WaitingVideoActivity") && !Utils.getRunningActivityName().equals("com.sh.kkchat.activity.PlayVideoActivity")
                        && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.smallvideopage.activity.MediaRecorderActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.DialBackActivity")
                        && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.recharge.activity.PaypalWebViewActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.minepage.activity.RechargeActivity") && !Utils.getRunningActivityName().equals("com.sh.kkchat.activity.WatchAwardVideoActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchVideoActivity")
                        && !("C".equalsIgnoreCase(UserSPManager.getVlaueByKey("role")) && !"1".equals(MainActivity.this.userType))) {
                    // An anchor on the home page gets a one-click broadcast instead of a call
                    // screen. Calling equals on the stored value means "isAtHomePage" must be
                    // present in storage.
                    if ("2".equals(MainActivity.this.userType) && UserSPManager.getVlaueByKey("isAtHomePage").equals("1")) {//主播在首页 才显示
                        Intent broadcast = new Intent("com.sh.kkchat.one_click");
                        broadcast.putExtra("msgItem", customMsgItem);
                        sendBroadcast(broadcast);
                    } else {
                        // The item is stored where message 4 reads it. In the foreground only a
                        // flag is set, and in the background message 4 opens the call-back screen
                        // right away.
                        FloatWindowManager.getInstance().msgItem = customMsgItem;
                        /**
                         * 如果当前活动在前台
                         */
                        if (LifeCycleHandler.isAppForeground()) {
                            FloatWindowManager.getInstance().isReceiveInBack = true;
                        } else {
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }
                break;
            // Payment confirmation from the server, relayed so open VIP pages can refresh.
            case "pay_result_notice": //充值消息

                Intent localIntent = new Intent("com.sh.kkchat.recharge_vip_success");
                sendBroadcast(localIntent);
                break;

            // Shows the completed-task screen. With SINGLE_TOP, a screen already on top receives
            // the new item instead of a second copy.
            case "anchor_mission_success": { //主播任务完成
                Intent mIntent = new Intent(MainActivity.this, TaskCompleteActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mIntent.putExtra("msgItem", customMsgItem);
                startActivity(mIntent);
                overridePendingTransition(0, 0);
                break;
            }

            case "user_change_to_anchor":
                // The account was changed to an anchor. Confirming asks the presenter to log in
                // again with an empty type, which loginVideoResult treats as automatic rather than
                // manual.
                AlertMsgDialog.showIdentityChangeDialog(this, customMsgItem.getContent(), new AlertMsgDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick() {
                        iMainPresenter.loginVideo("");
                    }

                    @Override
                    public void onRecharge() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });


                break;

            // Anchor-online push, only for users of type "1": it is queued for the barrage here,
            // or broadcast to an open private-chat or call screen, and dropped anywhere else.
            case "video:anchorOnline": //智能推送
                if ("1".equals(MainActivity.this.userType)) {
                    // The barrage only runs when this activity is itself the running activity;
                    // message 14 then shows the strip and queues the display task.
                    if (Utils.getRunningActivityName().equals("com.sh.ylchat.activity.MainActivity")) {
                        QueueMsg.msgItems.add(customMsgItem);
                        mHandler.sendEmptyMessage(14);
                    } else if (Utils.getRunningActivityName().equals("com.sh.ylchat.ui.message.activity.PrivateChatActivity") || Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.AVChatActivity")) {
                        Intent mIntent = new Intent("com.sh.kkchat.receive_gift_all");
                        mIntent.putExtra("msgItem", customMsgItem);
                        sendBroadcast(mIntent);
                    }
                }
                break;
            // Sent as message 13, so the fake incoming call passes the same screen and
            // do-not-disturb checks.
            case "video:fakeVideo": //主播未推流
                Message message = new Message();
                message.what = 13;
                message.obj = customMsgItem;
                mHandler.sendMessage(message);
                break;
            case "SY:RechargeMsg":
                sendBroadcast(new Intent("com.sh.kkchat.recharge_success"));
                break;
            // Comment and like events refresh the small-video page at index 1. They rely on
            // message 20 having filled the page list.
            case "video:dynamicComments": //评论、点赞
            case "video:dynamicLike":
                ((SmallVideoFragment) MainActivity.this.fragments.get(1)).sendMsg();
                break;
            // Confirms that a paid video was unlocked, and relays the MsgItem to whichever screen
            // is listening.
            case "video:successfulDeduction":
                Intent buyVideoIntent = new Intent("com.sh.kkchat.receive_video_success");
                buyVideoIntent.putExtra("msgItem", customMsgItem);
                sendBroadcast(buyVideoIntent);
                break;
        }

    };


    // 待请求的权限
    private final String[] WRITE = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Registered in initData and unregistered in onDestroy, so its broadcasts are only handled
     * while this screen exists.
     */
    private MyReceiver myReceiver;
    /**
     * 网络状态
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        // Maps messaging-SDK connection states to the offline banner and spinner at the top of the
        // screen. States that cannot auto-login run the same logout teardown as message 7.
        @Override
        public void onEvent(StatusCode code) {
            // 被踢出、账号被禁用、密码错误等情况，自动登录失败，需要返回到登录界面
            if (code.wontAutoLogin()) {
                ToastUtils.show(MainActivity.this, getString(R.string.t_login_token_incorrect));
                FloatWindowManager.getInstance().dismissWindow();
                NIMClient.getService(AuthService.class).logout();
                AppUtil.KillUnusedActivity();
                UserSPManager.ClearLogin();
                stopService(new Intent(MainActivity.this, ReportService.class));
                MainActivity.this.startActivity(new Intent(MainActivity.this, SplashActivity.class));
            } else {
                // Logged in: hide the banner and stop the spinner left by a connecting state or a
                // manual retry.
                if (code.getValue() == StatusCode.LOGINED.getValue()) {
                    mLlOffLine.setVisibility(View.GONE);
                    if (animation != null) {
                        animation.cancel();
                    }
                    mImgOffLine.clearAnimation();
                } else if (code.getValue() == StatusCode.CONNECTING.getValue()
                        || code.getValue() == StatusCode.LOGINING.getValue()
                        || code.getValue() == StatusCode.SYNCING.getValue()) {
                    // 网络连接中。。。
                    mLlOffLine.setVisibility(View.VISIBLE);
                    // The rotation animation is loaded once and shared with the refresh click in
                    // onClick and with loginVideoResult.
                    if (animation == null) {
                        animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotation);
                    }
                    mImgOffLine.startAnimation(animation);
                } else if (code.shouldReLogin() || StatusCode.INVALID.getValue() == code.getValue()) { // 需要重新登录的情况
                    if (!isFirstDisConnect) {
                        mLlOffLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other state hides the banner.
                    mLlOffLine.setVisibility(View.GONE);
                }
            }
            // Cleared after every event, including the wontAutoLogin branch, so only the first
            // event ever has the banner suppressed.
            isFirstDisConnect = false;
        }
    };
    /**
     * Tab captions from the string_main_name array. initView assumes at least five entries.
     */
    private String[] title_right;
    //未选择图片
    private int[] icon_right_n = {R.mipmap.btn_home_n, R.mipmap.btn_video_show_n, R.mipmap.btn_ranking_n, R.mipmap.btn_message_n, R.mipmap.btn_mine_n};
    //选择后图片
    private int[] icon_right_h = {R.mipmap.btn_home_h, R.mipmap.btn_video_show_h, R.mipmap.btn_ranking_h, R.mipmap.btn_message_h, R.mipmap.btn_mine_h};

    //用户的图标
    private int[] icon_user_right_n_a1 = {R.mipmap.icon_user_home_n, R.mipmap.icon_user_moment_n, R.mipmap.icon_user_match_n, R.mipmap.icon_user_message_n, R.mipmap.icon_user_mine_n};
    /**
     * Highlighted user icons, indexed by tab like icon_user_right_n_a1. setTab uses these two
     * arrays for every account type other than "2".
     */
    private int[] icon_user_right_h_a1 = {R.mipmap.icon_user_home_h, R.mipmap.icon_user_moment_h, R.mipmap.icon_user_match_h, R.mipmap.icon_user_message_h, R.mipmap.icon_user_mine_h};
    /**
     * Five tab icons and five captions, filled in initView by tab index 0 to 4; setTab walks them
     * in parallel.
     */
    private ImageView[] iconViews;
    private TextView[] titleViews;
    /**
     * Pager pages in tab order, filled once by message 20. Callers cast fixed indexes, so this
     * order must match the tabs.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private UpdateManager updateManager;
    /**
     * Last update type from showUpdateVersionView. onResume re-runs the update check on every
     * later resume while it is "2", and the update permission grant passes it to UpdateManager.
     */
    private String status = "";
    /**
     * Free-call validity in whole minutes as text, set by overrideDataResult and shown in the
     * claim dialog.
     */
    private String receiveFreeVideoVailTime = "";
    /**
     * Lets onResume skip its refresh work on the first resume, which follows creation.
     */
    private boolean isFirst = true;
    private boolean isShowMemberDiscountDownTime = false;
    /**
     * Created on the first update prompt and reused afterwards; onDestroy dismisses it.
     */
    UpLoadDialog upLoadDialog;
    private RechargeDialog rechargeDialog;
    private MemberRechargeDialog subscribeDialog;
    private SystemPictureAndCamera systemPictureAndCamera;
    /**
     * "1" while a VIP purchase flow is active and "2" for a coin recharge. Payment results use it
     * to choose between refreshing VIP data and refreshing the wallet.
     */
    private String payType;
    /**
     * Source tag of the current purchase prompt. getVipData reads this field when choosing
     * follow-up actions after a purchase.
     */
    private String eventType;
    /**
     * Anchor picked in callVideo, reused once permission results arrive and for the free-call VIP
     * dialog.
     */
    private String callUserId;
    private TextView tvSize;
    private IMainPresenter iMainPresenter;
    private String userId;
    private String userType;
    private UserFirstFragment firstHostessPage;
    private int videoStandard;
    private int picStandard;
    private Dialog videoShowDialog;
    private int anchorVideoCount;
    private int anchorPicCount;
    private NoScrollViewPager vp_content;
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    private TextView mTvUpdateHint;
    private LoadingProgressDialog loadingDialog;
    private TextView mTvDownTime;
    /**
     * Seconds left on the member-discount countdown, decremented by message 16.
     */
    private long downTime;
    private long receiveFreeVideoDownTime;
    /**
     * Time of the last back press, used for the two-second confirm-exit window.
     */
    private long mExitTime;
    private Animation animation;
    private ImageView mImgOffLine;
    private LinearLayout mLlOffLine;
    private RelativeLayout mRlBarrage;
    private RelativeLayout mRlReceiveFreeVideoTime;
    private TextView mTvReceiveFreeVideoTime;
    private TextView mTvReceiveFreeVideo;
    private Dialog mReceiveFreeVideoDialog;
    /**
     * Stored video call awaiting a server end confirmation, loaded by message 21 and read by
     * videoCallEnd.
     */
    private Map videoCallMap;
    private TextView mTvSureReceiveFreeVideo;


    /**
     * The content view is set before the superclass call, so the layout is already in place when
     * the base class runs the setup hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }

    /**
     * Each resume drops the stored current-chat id and refreshes the unread count. Starting with
     * the second resume it also re-checks a forced update, re-evaluates the free-video badge and
     * refreshes the small-video page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserSPManager.clearVlaueByKey("chatingId");
        iMainPresenter.getUnderMessageCount();
        // The messaging SDK is told that no single conversation is open, using the "all" account
        // with no session type.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);

        // Skipped on the first resume because bindData and overrideDataResult already schedule the
        // same work.
        if (!isFirst) {
            if (status.equals("2")) {//立即更新
                iMainPresenter.getUpdateVersionStatus();
            }

            mHandler.sendEmptyMessageDelayed(24, 1000);
            // The size check guards the index-1 cast until message 20 has added the pages.
            if (fragments != null && fragments.size() != 0) {
                ((SmallVideoFragment) fragments.get(1)).sendMsg();
            }
        }
        isFirst = false;

        // Posting message 4 one second later gives the resumed window time to settle before the
        // call-back screen opens.
        if (mIsGetFloatPermission) { // request permission
            mIsGetFloatPermission = false;
            mHandler.postDelayed(() -> mHandler.sendEmptyMessage(4), 1000);
        }

    }

    /**
     * Reads the logged-in identity and feature switches from storage, registers the local
     * receiver, and handles launch extras for an incoming video call or an advertisement target.
     */
    @Override
    protected void initData() {
        // Page-location flags are reset to "0", so stale values from a previous session cannot
        // suppress call popups in messages 4 and 13.
        UserSPManager.saveVlaueByKey("isAtMatchPage", "0");
        UserSPManager.saveVlaueByKey("isAtLovePage", "0");
        UserSPManager.clearVlaueByKey("isAtRechargePage");
        userId = UserSPManager.getVlaueByKey("userId");
        userType = UserSPManager.getVlaueByKey("accountType");
        isOpenShowBecomeVipPage = "true".equals(UserSPManager.getVlaueByKey("splashIsShowBecomeVip"));
        // Overwrites the 1800 s default with the stored value used by message 23.
        showBecomeVipIntervalTime = UserSPManager.getIntValueByKey("showBecomeVipIntervalTime");
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        systemPictureAndCamera = new SystemPictureAndCamera(MainActivity.this);
        title_right = getResources().getStringArray(R.array.string_main_name);

        AppUtil.KillActivity(this);
        // Gives Tools access to this handler; onDestroy clears Tools.mMainHandler again.
        Tools.setHandler(mHandler);

        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sh.kkchat.anchor_comment");
        filter.addAction("com.sh.kkchat.show_free_video_end_dialog");
        filter.addAction("com.sh.kkchat.video_end_show_member_discount_dialog");
        filter.addAction("com.sh.kkchat.video_member_discount_close");
        // Marked not exported, so only broadcasts sent from inside the app reach MyReceiver.
        ContextCompat.registerReceiver(this, myReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Launch from an incoming video call: the call screen opens only when no call is active
        // and no call screen is already in front.
        if (getIntent().hasExtra("type") && "video".equals(getIntent().getStringExtra("type"))) {
            // 判断当前是否已在视频通话中
            if (!AVChatProfile.getInstance().isAVChatting() && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.AVChatActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.VirtualVideoActivity")) {
                AVChatData avChatData = (AVChatData) getIntent().getSerializableExtra("data");
                // The chatting flag is set before launching, so a second launch intent does not
                // open a second call.
                AVChatProfile.getInstance().setAVChatting(true);
                AVChatProfile.getInstance().launchActivity(avChatData, 0);
            }
        }

        // Advertisement launch, routed by the ADV_TYPE constants.
        if (getIntent().hasExtra("advType")) {
            int advType = getIntent().getIntExtra("advType", 0);
            Intent advIntent;
            if (advType == ADV_TYPE_RECHARGE_GOLD) {
                advIntent = new Intent(this, RechargeActivity.class);
            } else if (advType == ADV_TYPE_RECHARGE_VIP) {
                advIntent = new Intent(this, NewMemberActivity.class);
            } else {
                advIntent = new Intent(this, WebViewActivity.class);
                advIntent.putExtra("url", getIntent().getStringExtra("webUrl"));
                advIntent.putExtra("title", getIntent().getStringExtra("title"));
            }
            startActivity(advIntent);
        }

    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.login_bar_color);
        tvSize = findViewById(R.id.tv_content_size);
        mTvUpdateHint = findViewById(R.id.tv_update_dian);
        mRlBarrage = findViewById(R.id.bar_view);
        mImgOffLine = findViewById(R.id.img_online_refresh);
        mLlOffLine = findViewById(R.id.ll_offline_status);
        mTvDownTime = findViewById(R.id.tv_down_time);
        mRlReceiveFreeVideoTime = findViewById(R.id.rl_receive_free_video_down);
        mTvReceiveFreeVideo = findViewById(R.id.tv_receive_free_video);
        mTvReceiveFreeVideoTime = findViewById(R.id.tv_receive_free_video_time);

        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        scrollView = findViewById(R.id.scrollview_barrage);

        // Slots map to tabs 0 to 4, in the same order as the icon arrays and the pager pages.
        iconViews = new ImageView[5];
        iconViews[0] = (ImageView) findViewById(R.id.iv_firstPage);
        iconViews[1] = (ImageView) findViewById(R.id.iv_chatfriend);
        iconViews[2] = (ImageView) findViewById(R.id.iv_middle);
        iconViews[3] = (ImageView) findViewById(R.id.iv_massage);
        iconViews[4] = (ImageView) findViewById(R.id.iv_my);

        titleViews = new TextView[5];
        titleViews[0] = ((TextView) findViewById(R.id.tv_firstPage));
        titleViews[1] = ((TextView) findViewById(R.id.tv_chatfriend));
        titleViews[2] = ((TextView) findViewById(R.id.tv_middle));
        titleViews[3] = ((TextView) findViewById(R.id.tv_massage));
        titleViews[4] = ((TextView) findViewById(R.id.tv_my));

        // A missing caption view is skipped instead of failing.
        for (int i = 0; i < titleViews.length; i++) {
            if (titleViews[i] != null) {
                titleViews[i].setText(title_right[i]);
            }
        }

    }

    /**
     * Wires the tab, badge and refresh clicks, and registers the three messaging-SDK observers
     * that onDestroy unregisters.
     */
    @Override
    protected void setListener() {
        mRlReceiveFreeVideoTime.setOnClickListener(this);
        mTvDownTime.setOnClickListener(this);
        findViewById(R.id.tab0).setOnClickListener(this);
        findViewById(R.id.tab1).setOnClickListener(this);
        findViewById(R.id.tab2).setOnClickListener(this);
        findViewById(R.id.tab3).setOnClickListener(this);
        findViewById(R.id.tab4).setOnClickListener(this);
        findViewById(R.id.img_online_refresh).setOnClickListener(this);
        findViewById(R.id.mainArea).setOnClickListener(this);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        // 监听自定义通知
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);

    }

    @Override
    protected void bindData() {

        // The dialog that asks anchors for more media is created only for type "2".
        if ("2".equals(userType)) {
            videoShowDialog = new Dialog(this, R.style.dialog);
        }

        // The presenter must exist before any Handler message runs, because messages 3 and 20 and
        // the click handlers call into it.
        iMainPresenter = new MainPresenterCompl(this, this);
        iMainPresenter.overrideData();

        // With curIndex starting at 0, -1 paints tab 0 highlighted without moving the pager.
        setTab(-1);

        mHandler.sendEmptyMessageDelayed(3, 200);

        // 检查是否有未结束的视频通话
        mHandler.sendEmptyMessage(21);
        // The first-time VIP offer waits 3 s, after the pages and the loading dialog have had time
        // to settle.
        mHandler.sendEmptyMessageDelayed(23, 3000);

        if ("2".equals(userType)) {
            mHandler.sendEmptyMessageDelayed(20, 500);
        } else {
            // The user home page is created early and starts loading data, so its content is ready
            // when message 20 adds it at index 0 after 1000 ms.
            firstHostessPage = new UserFirstFragment();
            firstHostessPage.loadData();
            mHandler.sendEmptyMessageDelayed(20, 1000);
        }
        // Answered in getUserWalletResult, which creates the recharge dialog that showRechargeView
        // needs.
        iMainPresenter.getUserWalletBalance();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, such as the one in message 3,
        // see the new extras.
        setIntent(intent);
        // Forwards the intent to OpenInstall; the result arrives in onWakeUpFinish.
        OpenInstall.getWakeUp(intent, this);
        if (intent.hasExtra("type") && "video".equals(intent.getStringExtra("type"))) {
            // Same call-launch rule as initData, but matching screens also block a new call
            // screen.
            if (!AVChatProfile.getInstance().isAVChatting() && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.AVChatActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchVideoActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.VirtualVideoActivity")) {
                AVChatData avChatData = (AVChatData) intent.getSerializableExtra("data");
                AVChatProfile.getInstance().setAVChatting(true);
                AVChatProfile.getInstance().launchActivity(avChatData, 0);
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handles the tab bar, the two countdown badges, the offline refresh icon and buttons
        // inside dialogs built by this screen.
        switch (v.getId()) {
            // Manual reconnect: the spinner runs until loginVideoResult receives type "1".
            case R.id.img_online_refresh:
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotation);
                }
                mImgOffLine.startAnimation(animation);
                iMainPresenter.loginVideo("1");
                break;
            // Tapping the free-video badge opens the claim dialog.
            case R.id.rl_receive_free_video_down:
                showReceiveFreeVideoDialog();
                break;
            // Tapping the countdown opens the lottery page with the saved prize position.
            case R.id.tv_down_time:
                Intent intent = new Intent(MainActivity.this, MemberDiscountActivity.class);
                intent.putExtra("isLotty", true);
                intent.putExtra("position", memberDiscountPosition);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            // Confirm button of the media-completion dialog, which is only created for anchors.
            case R.id.tv_edit_sure:
                videoShowDialog.dismiss();
                ActivityStartUtils.startHost(MainActivity.this, userId);
                break;
            case R.id.tv_sure:
                // A claim is only sent once the countdown has reached zero; while it runs, the
                // button is only restyled.
                if (receiveFreeVideoDownTime <= 0) { //大于0秒不能领取免费视频通话
                    receiveFreeVideo();
                }
                break;
            // Each tab shows only the badges that apply to it. The member-discount badge returns
            // on tabs 0 and 4, and the free-video badge on tabs 1, 3 and 4.
            case R.id.tab0:
                setTab(0);
                if (isShowMemberDiscountDownTime) {
                    mTvDownTime.setVisibility(View.VISIBLE);
                }
                mRlReceiveFreeVideoTime.setVisibility(View.GONE);

                break;
            case R.id.tab1:
                setTab(1);
                if (isShowReceiveFreeVideoTime) {
                    mRlReceiveFreeVideoTime.setVisibility(View.VISIBLE);
                }
                mTvDownTime.setVisibility(View.GONE);


                break;
            case R.id.tab2:
                setTab(2);

                // The first-visit hint is tried once; any exception from the fragment call is
                // caught before the flag is saved, so it is tried again next time.
                if (!"1".equals(UserSPManager.getVlaueByKey("isShowFirstHint"))) {
                    try {
                        ((HomeAnchorFragment) fragments.get(1)).showFirstHintDialog();
                        UserSPManager.saveVlaueByKey("isShowFirstHint", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mRlReceiveFreeVideoTime.setVisibility(View.GONE);
                mTvDownTime.setVisibility(View.GONE);


                break;
            case R.id.tab3:
                setTab(3);
                if (isShowReceiveFreeVideoTime) {
                    mRlReceiveFreeVideoTime.setVisibility(View.VISIBLE);
                }
                mTvDownTime.setVisibility(View.GONE);

                break;
            case R.id.tab4:
                setTab(4);
                if (isShowMemberDiscountDownTime) {
                    mTvDownTime.setVisibility(View.VISIBLE);
                }
                if (isShowReceiveFreeVideoTime) {
                    mRlReceiveFreeVideoTime.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 设置点击对应的图片、文字颜色改变
     *
     * @param position
     */
    public void setTab(int position) {
        // Re-selecting the current tab does nothing. For -1 the highlight moves to tab 0 without
        // changing the pager page.
        if (position == curIndex) {
            return;
        }
        curIndex = position == -1 ? 0 : position;
        if (position != -1) {
            vp_content.setCurrentItem(position, false);
        }
        for (int i = 0; i < iconViews.length; i++) {
            if (iconViews[i] != null) {
                // Anchors get colored captions plus their own icon set; other accounts only switch
                // between the two user icon sets.
                if ("2".equals(userType)) {//主播
                    if (i == curIndex) {
                        titleViews[i].setTextColor(getResources().getColor(R.color.packTheme));
                        iconViews[i].setImageResource(icon_right_h[i]);
                    } else {
                        titleViews[i].setTextColor(getResources().getColor(R.color.black));
                        iconViews[i].setImageResource(icon_right_n[i]);
                    }
                } else {
                    if (i == curIndex) {
                        iconViews[i].setImageResource(icon_user_right_h_a1[i]);
                    } else {
                        iconViews[i].setImageResource(icon_user_right_n_a1[i]);
                    }
                }
            }
        }
    }

    /**
     * Builds the free-video claim dialog once and reuses it, so its text keeps the validity
     * minutes known at first display. Each display restyles the confirm button by whether a claim
     * is currently allowed.
     */
    private void showReceiveFreeVideoDialog() {
        if (mReceiveFreeVideoDialog == null) {
            View view = View.inflate(MainActivity.this, R.layout.layout_receive_free_video_dialog, null);
            TextView tvVailTime = view.findViewById(R.id.tv_receive_free_video_vail_time);
            TextView tvHint = view.findViewById(R.id.tv_receive_free_video_hint);

            tvVailTime.setText("有效期限：" + receiveFreeVideoVailTime + " 分钟");
            tvHint.setText("如果你不使用 " + receiveFreeVideoVailTime + " 分钟你将失去免费通话的机会。您可以稍后再领取。");

            mTvSureReceiveFreeVideo = (TextView) view.findViewById(R.id.tv_sure);
            mTvSureReceiveFreeVideo.setOnClickListener(this);

            mReceiveFreeVideoDialog = new Dialog(this, R.style.dialog);
            mReceiveFreeVideoDialog.setContentView(view);
            mReceiveFreeVideoDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = mReceiveFreeVideoDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;   //设置宽度
        }

        // Zero or less means claimable and uses the "n" background; a running countdown uses the
        // "h" background.
        if (receiveFreeVideoDownTime <= 0) {
            mTvSureReceiveFreeVideo.setBackgroundResource(R.drawable.bg_receive_free_video_sure_n);
        } else {
            mTvSureReceiveFreeVideo.setBackgroundResource(R.drawable.bg_receive_free_video_sure_h);
        }
        mReceiveFreeVideoDialog.show();
    }

    /**
     * Claims a free call from the server. On success it stores the claim time for this user and
     * starts the full countdown through message 26.
     */
    private void receiveFreeVideo() {
        WeakHashMap<String, String> mParams = new WeakHashMap<>();
        mParams.put("type", "2");
        loadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading4));
        // The loading dialog opened above is dismissed in both onResponse and onFailure.
        manager.sendStringByPostMethod(this, mParams, "/user/api/v1/1054", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                }

                // retCode "0" means success; any other code shows the server's retMsg.
                if ("0".equals(result.optString("retCode"))) {

                    // Message 24 reads this per-user timestamp on later resumes to rebuild the
                    // countdown.
                    UserSPManager.saveDataVlaueByKey("lastReceiveFreeVideoTime" + userId, String.valueOf(System.currentTimeMillis()));

                    mTvReceiveFreeVideoTime.setVisibility(View.VISIBLE);
                    mTvReceiveFreeVideo.setVisibility(View.INVISIBLE);
                    // The countdown restarts at the full interval. With 86400 the display starts
                    // at "24:00:00".
                    receiveFreeVideoDownTime = receiveFreeVideoIntervalTime;
                    String seconds = receiveFreeVideoDownTime % 60 >= 10 ? (receiveFreeVideoDownTime % 60) + "" : "0" + receiveFreeVideoDownTime % 60;
                    String minutes = ((receiveFreeVideoDownTime - receiveFreeVideoDownTime / 3600 * 3600) / 60 >= 10 ? "" + (receiveFreeVideoDownTime - receiveFreeVideoDownTime / 3600 * 3600) / 60 : "0" + (receiveFreeVideoDownTime - receiveFreeVideoDownTime / 3600 * 3600) / 60);
                    String hour = (receiveFreeVideoDownTime / 60 / 60 >= 10 ? "" + receiveFreeVideoDownTime / 60 / 60 : "0" + receiveFreeVideoDownTime / 60 / 60);

                    if ("00".equals(hour)) {
                        mTvReceiveFreeVideoTime.setText(minutes + ":" + seconds);
                    } else {
                        mTvReceiveFreeVideoTime.setText(hour + ":" + minutes + ":" + seconds);
                    }

                    mHandler.sendEmptyMessageDelayed(26, 1000);
                    mReceiveFreeVideoDialog.dismiss();
                } else {
                    ToastUtils.show(MainActivity.this, result.optString("retMsg"));

                }
            }

            @Override
            public void onFailure(String msg) {
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show(MainActivity.this, msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * A successful payment refreshes VIP data when a VIP purchase was started ("1"), and refreshes
     * the wallet otherwise.
     */
    @Override
    public void rechargeSuccess(boolean isSuccess) {

        if ("1".equals(payType)) {
            getVipData("2");
        } else {
            iMainPresenter.getUserWalletBalance();
        }

    }

    /**
     * Opens the VIP subscription dialog. The product list is fetched only the first time; later
     * calls reuse the dialog that the fetch created.
     */
    @Override
    public void showBecomeVipView(String eventType) {
        payType = "1";
        this.eventType = eventType;
        // Any single-character tag is replaced by "sy005" for the dialog, while the field keeps
        // the original value that getVipData checks for "5" and "6".
        if (eventType.length() == 1) {
            eventType = "sy005";
        }
        // The list is only filled where the subscription dialog is also created, so a non-empty
        // list means the dialog exists.
        if (rechargeListModelNewList == null || rechargeListModelNewList.size() == 0) {//避免重复请求接口
            getVipData("1");
        } else {
            subscribeDialog.setEventType(eventType);
            subscribeDialog.isFreeVideoCall("qt005-3".equals(eventType), callUserId);
            subscribeDialog.showSubscribeVip(this);
        }
    }

    @Override
    public void showGiftView() {
    }

    /**
     * Does nothing until getUserWalletResult has created the recharge dialog.
     */
    @Override
    public void showRechargeView(String userId) {
        payType = "2";
        if (rechargeDialog != null) {
            rechargeDialog.setEventType(eventType);
            rechargeDialog.showDialog();
        }
    }

    /**
     * Starts a video call with the given anchor. A stored fake_anchor switch opens the virtual
     * call screen instead, and the free-call tag routes to the VIP dialog.
     */
    @Override
    public void callVideo(String anchorId, String eventType) {
        this.eventType = eventType;
        this.callUserId = anchorId;

        // The virtual call uses the stored nickname and avatar and skips the permission checks.
        if ("true".equals(UserSPManager.getVlaueByKey("fake_anchor", "false"))) {
            VirtualVideoActivity
                    .jump2Me(this, anchorId,
                            UserSPManager.getVlaueByKey("virtual_nick"),
                            UserSPManager.getVlaueByKey("virtual_avatar"));
            return;
        }

        // "qt005-3" marks a free-call offer, which goes through the VIP dialog together with the
        // anchor id.
        if ("qt005-3".equals(eventType)) {
            showBecomeVipView(eventType);
            return;
        }

        //如果有权限，直接拍摄，没有权限先申请权限
        if (mPermissionHelper.isGranted(this, Manifest.permission.CAMERA, 5)) {
            // Camera is checked with request code 5 and microphone with code 3. If either is
            // missing, onRequestPermissionsResult resumes the call for the same callUserId.
            if (mPermissionHelper.isGranted(this, Manifest.permission.RECORD_AUDIO, 3)) {
                iMainPresenter.callVideo(anchorId);
            }

        }

    }

    /**
     * Fetches VIP status and products. Type "1" builds and shows the subscription dialog for
     * non-VIP users. Type "2" follows a payment and only refreshes the stored VIP flag or runs the
     * follow-up action.
     */
    private void getVipData(String type) {
        Map<String, String> mapParams = new WeakHashMap<>();
        mapParams.put("currency", "CNY");
        mapParams.put("productType", "2");
        mapParams.put("retPayssionPmId", "1");
        // Stored "vipPromoter" equal to "extra" selects batch "B"; anything else, including an
        // empty value, selects "A".
        mapParams.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");

        OKManager.getInstance().sendStringByPostMethod(MainActivity.this, mapParams, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject msg) {
                try {
                    String retCode = msg.optString("retCode");
                    if ("0".equals(retCode)) {
                        JSONObject body = new JSONObject(msg.optString("body"));

                        // Already VIP: the stored flag becomes "1" and the action that triggered
                        // the prompt continues, such as posting a moment ("5"), opening the
                        // country list ("6") or closing the message page's recharge dialog.
                        if ("true".equals(body.getString("isVip"))) {//判断是否是会员、会员则不弹窗、可进行普通充值
                            UserSPManager.saveVlaueByKey("isVip", "1");
                            if ("5".equals(eventType)) {//发布动态
                                ((SmallVideoFragment) fragments.get(1)).addMoment();
                            } else if ("6".equals(eventType)) {//跳转地区性
                                startActivity(new Intent(MainActivity.this, AnchorCountryActivity.class).putExtra("countryCode", firstHostessPage.userHomeAllPage.countryCode));
                            } else if ("sl001-2".equals(eventType)) {
                                if (((MessageFragment) fragments.get(3)).rechargeMsgDialog != null && ((MessageFragment) fragments.get(3)).rechargeMsgDialog.isShowing()) {
                                    ((MessageFragment) fragments.get(3)).rechargeMsgDialog.dismiss();
                                }
                            }
                        } else {
                            // Only type "1" parses the product list and shows the dialog; with
                            // type "2" a non-VIP answer only stores the flag.
                            if ("1".equals(type)) {
                                Gson gson = new GsonBuilder().create();
                                Type loanInforVo = new TypeToken<List<RechargeNewListModel>>() {
                                }.getType();
                                rechargeListModelNewList = gson.fromJson(body.getString("productsList"), loanInforVo);
                                if (subscribeDialog == null) {
                                    subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList, MainActivity.this, "1", eventType);
                                    // The dismiss listener is attached only when the dialog is
                                    // first created. It reads the eventType field at dismiss time
                                    // and switches the user home page to its page 1 for "sy002" or
                                    // "sy003".
                                    subscribeDialog.getDialog().setOnDismissListener(dialog -> {
                                        if ("sy002".equals(eventType) || "sy003".equals(eventType)) {
                                            firstHostessPage.content.setCurrentItem(1);
                                        }
                                    });
                                    subscribeDialog.isFreeVideoCall("qt005-3".equals(eventType), callUserId);
                                    subscribeDialog.showSubscribeVip(MainActivity.this);
                                } else {
                                    subscribeDialog.setEventType(eventType);
                                    subscribeDialog.isFreeVideoCall("qt005-3".equals(eventType), callUserId);
                                    subscribeDialog.showSubscribeVip(MainActivity.this);
                                }
                            }
                            // Any non-VIP answer stores "0", whichever type was requested.
                            UserSPManager.saveVlaueByKey("isVip", "0");
                        }
                    } else {
                        ToastUtils.show(MainActivity.this, msg.optString("retMsg"));
                    }
                } catch (Exception e) {
                    // Parse errors, such as a missing body key, are shown to the user as toast
                    // text.
                    e.printStackTrace();
                    ToastUtils.show(MainActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(MainActivity.this, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 通知服务端视频通话结束，失败时3秒后重试
     */
    private void videoCallEnd() {

        // The four values come from the map stored when the call ended. A missing key becomes the
        // string "null" through String.valueOf.
        WeakHashMap<String, String> mParams = new WeakHashMap<>();
        mParams.put("duration", String.valueOf(videoCallMap.get("duration")));
        mParams.put("caller", String.valueOf(videoCallMap.get("caller")));
        mParams.put("channelId", String.valueOf(videoCallMap.get("channelId")));
        mParams.put("toUserId", String.valueOf(videoCallMap.get("toUserId")));

        manager.sendStringByPostMethod(this, mParams, "/api/v2/video/call/end", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // Anchors clear the stored call after any response; users clear it only once the
                // server reports status "Completed".
                if ("2".equals(userType)) {
                    UserSPManager.saveVideoCallInfo("VIDEO_CALL_DATA", new HashMap<String, Object>());
                } else if ("0".equals(result.optString("code"))) {
                    // code "0" with a "Completed" status ends the retries. Any other code, a
                    // missing status or a failure schedules message 25 in 3 s.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result.optString("result"));
                    if (jsonObject.containsKey("status")) {
                        if (!"Completed".equals(jsonObject.getString("status"))) {
                            mHandler.sendEmptyMessageDelayed(25, 3000);
                        } else {
                            UserSPManager.saveVideoCallInfo("VIDEO_CALL_DATA", new HashMap<String, Object>());
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(25, 3000);
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(25, 3000);
                }
            }
            @Override
            public void onFailure(String msg) {
                // Network failure retries after the same 3 s delay.
                mHandler.sendEmptyMessageDelayed(25, 3000);
            }
            @Override
            public void onFinish() {
                // onFinish also posts 25 while the call is still stored. Message 25 drops any
                // duplicate before sending again.
                if (!UserSPManager.getVideoCallInfo("VIDEO_CALL_DATA").isEmpty()) {
                    mHandler.sendEmptyMessageDelayed(25, 3000);
                }
            }
        });
    }

    /**
     * 用户属性初始化结果
     */
    @Override
    public void overrideDataResult(OverModel overModel) {

        // Copies the server's feature switches and timings, using defaults when a value is absent.
        // It then starts ReportService if enabled and schedules the countdown checks (17, 24) and
        // the free-video popup (27).
        isReceiveFreeVideo = "true".equals(overModel.getIsReceiveFreeTimes());
        isOpenVipLottery = "true".equals(overModel.getIsOpenVipLottery());
        // The expiry arrives in seconds and is shown in whole minutes: "1800" becomes "30", and an
        // absent value becomes "0".
        receiveFreeVideoVailTime = String.valueOf(Integer.parseInt(StringUtil.valueOf(overModel.getFreeTimesExpiredAt(), "0")) / 60);
        // An absent value falls back to 86400 s, one day.
        receiveFreeVideoIntervalTime = Integer.parseInt(StringUtil.valueOf(overModel.getTimeIntervalForFreeTimes(), String.valueOf(60 * 60 * 24)));

        // Gap required between lottery popups after calls, defaulting to 600 s. It is also stored
        // for other screens.
        memberDiscountSumShowTime = Integer.parseInt(StringUtil.valueOf(overModel.getVipLotteryInterval(), String.valueOf(60 * 10)));
        UserSPManager.saveIntVlaueByKey("memberDiscountSumShowTime", memberDiscountSumShowTime);
        // Stored with a default of 30; it is only saved here.
        UserSPManager.saveIntVlaueByKey("videoRejectionBusyTime", Integer.parseInt(StringUtil.valueOf(overModel.getVideoRejectionBusyTime(), "30")));

        // The ReportService heartbeat starts only when the stored switch equals "1"; logout paths
        // stop it.
        if ("1".equals(UserSPManager.getVlaueByKey("is_open_report_heart"))) {
            startService(new Intent(this, ReportService.class));
        }

        mHandler.sendEmptyMessageDelayed(17, 1000);
        mHandler.sendEmptyMessageDelayed(24, 1000);
        mHandler.sendEmptyMessageDelayed(27, 3000);
    }

    /**
     * 未读消息回调
     */

    @Override
    @SuppressLint("SetTextI18n")
    public void showUnderMessageCount(int count) {
        // In review mode the badge is left unchanged and the count is not stored.
        if ("1".equals(UserSPManager.getVlaueByKey("checkStatus"))) {//审核状态 消息应该是空的
            return;
        }
        // Zero or a negative count hides the badge. 150 shows "99+", and 7 shows "7".
        if (count <= 0) {
            tvSize.setVisibility(View.GONE);
        } else {
            tvSize.setVisibility(View.VISIBLE);
            if (count > 99) {
                tvSize.setText("99+");
            } else {
                tvSize.setText(String.valueOf(count));
            }
        }
        // The raw count is stored even when the badge shows "99+".
        UserSPManager.saveIntVlaueByKey("unreadMsgCount", count);

    }

    /**
     * Handles the update check answer. Type "0" means no update and clears the stored latest
     * version. Any other type stores the version and URL, shows a red dot when the version differs
     * from the running one, and may open the update dialog.
     */
    @Override
    public void showUpdateVersionView(String type, String upDataContent, String updateVersion, String downLoadUrl) {
        status = type;
        if (StringUtil.isEmpty(upDataContent)) {
            upDataContent = getString(R.string.t_update_content);
        }

        if (!"0".equals(type)) {
            UserSPManager.saveVlaueByKey("latest_version_name", updateVersion);
            UserSPManager.saveVlaueByKey("latest_version_url", downLoadUrl);
            // The red dot compares against the running version name only.
            if (!updateVersion.equals(AppRunData.VERSION_NAME)) {
                mTvUpdateHint.setVisibility(View.VISIBLE);
            } else {
                mTvUpdateHint.setVisibility(View.GONE);
            }

            // && binds before ||. Type "2" always shows the dialog; any other type shows it only
            // when updateVersion differs from the stored newVersionName, which type "1" stores
            // after this check, and from the running version.
            if (!UserSPManager.getVlaueByKey("newVersionName").equals(updateVersion)
                    && !updateVersion.equals(AppRunData.VERSION_NAME) || "2".equals(type)) {
                // The dialog is created once; later prompts call isShow on it instead of building
                // it again.
                if (upLoadDialog == null) {
                    upLoadDialog = new UpLoadDialog(this);
                    upLoadDialog.showDialog(type, downLoadUrl, this, getString(R.string.t_update_title), upDataContent, getString(R.string.t_update_go), new UpLoadDialog.CallBack() {
                        @Override
                        public void onConfirm() {
                            {
                                if (ContextCompat.checkSelfPermission(MainActivity.this, "Manifest.permission.RECORD_AUDIO") !=
                                        0) {
                                    // Denied permissions from WRITE are requested with
                                    // PERMISSION_REQUEST, and the grant starts the download from
                                    // the stored URL and status. If nothing is denied, the
                                    // download starts here.
                                    String[] deniedPermissions = BaseMPermission.getDeniedPermissions1(MainActivity.this, WRITE);
                                    if (deniedPermissions != null && deniedPermissions.length > 0) {
                                        ToastUtils.show(MainActivity.this, "暂未打开权限，请允许使用权限(或前往手机设置打开权限)");
                                        //弹出系统权限对话框
                                        ActivityCompat.requestPermissions(MainActivity.this, deniedPermissions, PERMISSION_REQUEST);
                                    } else {
                                        updateManager = new UpdateManager(MainActivity.this, downLoadUrl, type);
                                        updateManager.updateApp();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    upLoadDialog.isShow();
                }
            }
            // Type "1" remembers the offered version, so the same optional update is not prompted
            // again.
            if ("1".equals(type)) {
                UserSPManager.saveVlaueByKey("newVersionName", updateVersion);
            }
        } else {
            // Type "0" also clears the stored latest version name.
            mTvUpdateHint.setVisibility(View.GONE);
            UserSPManager.saveVlaueByKey("latest_version_name", "");
        }
    }


    /**
     * 音视频登录回调
     *
     * @param isSuccess true | false
     */
    @Override
    public void loginVideoResult(boolean isSuccess, String type) {
        // Type "1" comes from the manual refresh in onClick, which always loads the animation
        // first, so it is set when cancelled here.
        if (isSuccess) {//登陆成功
            mLlOffLine.setVisibility(View.GONE);
            if ("1".equals(type)) {
                animation.cancel();
                mImgOffLine.clearAnimation();
            }
        } else {
            // An automatic login that fails gives no feedback; only a manual retry stops the
            // spinner and shows a toast.
            if (type.equals("1")) { //手动点击

                mImgOffLine.clearAnimation();
                ToastUtils.show(MainActivity.this, getString(R.string.wangyi_connect_fail_abnormal));
            }

        }
    }

    /**
     * 用户钱包余额回调
     *
     * @param balance
     */
    @Override
    public void getUserWalletResult(int balance) {
        // The first balance result creates the recharge dialog; later results close it and update
        // its balance.
        if (rechargeDialog != null) {
            rechargeDialog.dissMissDialog();
            rechargeDialog.setMoney(balance);
        } else {
            rechargeDialog = new RechargeDialog(this, balance);
        }

    }

    @Override
    public void callVideoResult(String targetUserId) {
    }

    /**
     * Removes what this screen set up: the update dialog, the receiver, both handlers' pending
     * work, the floating window, the barrage queue, the banner ticker and the three observers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (upLoadDialog != null) {
            upLoadDialog.dimiss();
        }
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        // Clears the reference given to Tools in initData.
        Tools.mMainHandler.removeCallbacksAndMessages(null);
        Tools.mMainHandler = null;
        mHandler.removeCallbacksAndMessages(null);
        FloatWindowManager.getInstance().dismissWindow();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        // Barrage items and queued display tasks are dropped, so nothing is shown after the screen
        // is gone.
        QueueMsg.msgItems.clear();
        CallEventQueue.getInstance().removeAllTask();
        if (updateManager != null) {
            updateManager.mHandler.removeCallbacksAndMessages(null);
        }
        if (subscribeDialog != null && subscribeDialog.unlimitedBanner != null) {
            subscribeDialog.unlimitedBanner.stopHandler();
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
    }

    /**
     * Dispatches returning screens by request code: APK install permission, the anchor media
     * check, payment results, gallery and camera photos, and the first-time VIP page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (updateManager != null) {
            if (requestCode == updateManager.REQUEST_CODE_INSTALL_PERMISSION) {
                updateManager.installApk();
            }
        }

        // Returning from the media page (2121) re-checks the anchor's picture and video counts.
        if (requestCode == 2121) {
            getAncherVideoShow();
        } else if (Constant.PASSION_PAY_REQUEST == requestCode || Constant.OTHER_PAY_REQUEST == requestCode || Constant.GOOGLE_PAY_REQUEST == requestCode) {
            // VIP payments refresh VIP data and pass the result to the subscription dialog; other
            // payments refresh the wallet.
            if ("1".equals(payType)) {
                getVipData("2");
                subscribeDialog.onActivityResult(requestCode, resultCode, data);
            } else {
                iMainPresenter.getUserWalletBalance();
            }
        } else if (requestCode == 3) {
            //获取图片
            int size = getResources().getDimensionPixelSize(R.dimen.normal_dp_200);
            // Request 3 is the gallery pick. The image is scaled to the normal_dp_200 size,
            // base64-encoded and uploaded by the anchor profile page at index 4.
            String path = systemPictureAndCamera.getFilePath(data);
            if (StringUtil.isEmpty(path)) {
                return;
            }
            Bitmap bitmap = ImageUtil.scaleImageFile(new File(path), size);
            ((HostInfoFragment) fragments.get(4)).uploadPic(ImageUtil.imgToBase64(null, bitmap), FileUtil.filePostfix(path));
        } else if (requestCode == 1) {
            int size = getResources().getDimensionPixelSize(R.dimen.normal_dp_200);
            // Request 1 is the camera. The photo path is the one CameraUtils holds, and the file
            // is deleted after upload.
            String path = CameraUtils.SEEYOUIMAGEURL;

            if (StringUtil.isEmpty(path)) {
                return;
            }
            Bitmap bitmap = ImageUtil.scaleImageFile(new File(CameraUtils.SEEYOUIMAGEURL), size);
            ((HostInfoFragment) fragments.get(4)).uploadPic(ImageUtil.imgToBase64(null, bitmap), FileUtil.filePostfix(path));
            FileUtil.deleteFile(path);
        } else if (requestCode == 1001) {
            // The VIP offer page has closed, so the free-video popup may run in 3 s and the user
            // home list is redrawn.
            isJumpBecomeVipPage = false;
            mHandler.sendEmptyMessageDelayed(27, 3000);
            if (firstHostessPage != null && firstHostessPage.userHomeAllPage != null) {
                firstHostessPage.userHomeAllPage.notifyAdapter();
            }
        }
    }

    //设置退出方式
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms. A press at t shows a toast, a press at t + 1500
        // moves the task to the background, and a press at t + 2500 shows the toast again.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, getString(R.string.t_exit), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // The task is sent to the background rather than finished, so this screen and its
                // observers stay alive.
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches an anchor's required and current picture and video counts, and shows the completion
     * dialog while either count is below its standard.
     */
    private void getAncherVideoShow() {
        WeakHashMap<String, String> mParams = new WeakHashMap<>();
        manager.sendStringByPostMethod(this, mParams, "/user/api/v1/1046", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // A missing "body" throws and is swallowed by the catch below; missing count
                    // keys keep the previous field values.
                    JSONObject body = new JSONObject(result.getString("body"));

                    if ("2".equals(userType)) {
                        if (body.has("picStandard")) {
                            picStandard = body.getInt("picStandard");
                        }

                        if (body.has("videoStandard")) {
                            videoStandard = body.getInt("videoStandard");
                        }

                        if (body.has("anchorVideoCount")) {
                            anchorVideoCount = body.getInt("anchorVideoCount");
                        }


                        if (body.has("anchorPicCount")) {
                            anchorPicCount = (body.getInt("anchorPicCount"));
                        }

                        // For example, picStandard 6 with 4 pictures opens the dialog. Once both
                        // counts meet their standards, an open dialog is closed.
                        if (picStandard > anchorPicCount || videoStandard > anchorVideoCount) {
                            OtherDialog.showAnchorComplementVideoPicDialog(anchorPicCount, anchorVideoCount, videoStandard, picStandard, MainActivity.this, videoShowDialog, MainActivity.this);
                        } else {
                            if (videoShowDialog != null && videoShowDialog.isShowing()) {
                                videoShowDialog.dismiss();
                            }
                        }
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

    @Override
    public void deleteMessageSuccess() {
        //刷新消息条数
        iMainPresenter.getUnderMessageCount();
    }

    @Override
    public void deleteMessage(boolean isShow) {

    }

    /**
     * 权限申请返回结果
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // Only the first grant result is checked, so a request for several permissions counts as
        // granted when the first one is.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            switch (requestCode) {
                // Camera granted for a call (code 5): the call starts only if the microphone is
                // also granted; otherwise the helper asks with code 3.
                case 5:
                    //判断是否授权
                    if (mPermissionHelper.isGranted(this, Manifest.permission.RECORD_AUDIO, 3)) {
                        iMainPresenter.callVideo(callUserId);
                    }
                    break;
                // Microphone granted (code 3): the call to callUserId starts.
                case 3:
                    iMainPresenter.callVideo(callUserId);
                    break;
                case PERMISSION_REQUEST:
                    // The tab fragments ask for the camera with code 1 as well; only the update's
                    // permissions start the download.
                    if (!Manifest.permission.CAMERA.equals(permissions[0])) {
                        updateManager = new UpdateManager(MainActivity.this, UserSPManager.getVlaueByKey("latest_version_url"), status);
                        updateManager.updateApp();
                    }
                    break;
            }

        } else {
            // A refusal stores "0" under the first permission name, whichever request it was.
            if (permissions.length > 0)
                //所有权限拒绝时 保存0
                UserSPManager.saveVlaueByKey(permissions[0], "0");
        }
    }


    /**
     * Wake-up result from OpenInstall, requested in onNewIntent; nothing is done with it here.
     */
    @Override
    public void onWakeUpFinish(AppData appData, com.fm.openinstall.model.Error error) {

    }


    /**
     * Receives the four app-internal actions registered in initData and turns them into an
     * evaluation screen, a delayed fake call, a lottery popup or a countdown restart.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                String action = intent.getAction();

                if ("com.sh.kkchat.anchor_comment".equals(action)) {
                    // The evaluation screen is skipped for two stored user ids and in review mode.
                    if ("1200222".equals(UserSPManager.getVlaueByKey("userId")) || "910008".equals(UserSPManager.getVlaueByKey("userId")) || "1".equals(UserSPManager.getVlaueByKey("checkStatus"))) {
                        return;
                    }
                    // Opens the post-call evaluation with the host id, order id and avatar from
                    // the broadcast.
                    Intent mIntent = new Intent(MainActivity.this, VideoEvaluateActivity.class);
                    mIntent.putExtra("hostId", intent.getStringExtra("hostId"));
                    mIntent.putExtra("orderId", intent.getStringExtra("orderId"));
                    mIntent.putExtra("headUrl", intent.getStringExtra("headUrl"));
                    startActivity(mIntent);
                } else if ("com.sh.kkchat.show_free_video_end_dialog".equals(action)) {
                    // For non-VIP users whose free call is used up, a fake incoming call from the
                    // same host is scheduled 5 s later through message 13.
                    if (!"1".equals(UserSPManager.getVlaueByKey("isVip")) && intent.getBooleanExtra("freeVideoIsNull", false)) {
                        HostInfoModel hostInfoModel = (HostInfoModel) intent.getSerializableExtra("user");
                        MsgItem msgItem = new MsgItem();
                        msgItem.setType(2);
                        msgItem.setUserId(hostInfoModel.getUserId());
                        msgItem.setTargetName(hostInfoModel.getNick());
                        msgItem.setTargetAvatar(hostInfoModel.getAvatarUrl());
                        // The first intro video URL is used when the host has one; otherwise the
                        // URL is empty.
                        msgItem.setUrl(hostInfoModel.getBcUrls() != null && !hostInfoModel.getBcUrls().isEmpty() ? ((VideoInfo) hostInfoModel.getBcUrls().get(0)).getUrl() : "");
                        Message message = new Message();
                        message.what = 13;
                        message.obj = msgItem;
                        mHandler.sendMessageDelayed(message, 5000);
                    }
                } else if ("com.sh.kkchat.video_end_show_member_discount_dialog".equals(action)) {//视频通话结束后是否显示会员抽奖
                    // After a call, the lottery popup appears only when enabled and
                    // memberDiscountSumShowTime has passed. With 600 that means 600000 ms since
                    // lastShowMemberDiscountTime.
                    if (isOpenVipLottery) {
                        String lastShowMemberDiscountTime = UserSPManager.getVlaueByKey("lastShowMemberDiscountTime");
                        //是否达到间隔时间再显示会员抽奖
                        if (StringUtil.isEmpty(lastShowMemberDiscountTime) || System.currentTimeMillis() - Long.parseLong(lastShowMemberDiscountTime) >= memberDiscountSumShowTime * 1000) {
                            mHandler.sendEmptyMessageDelayed(28, 500);
                        }
                    }
                } else if ("com.sh.kkchat.video_member_discount_close".equals(action)) {//会员抽奖 不领取
                    // The lottery was closed without claiming. If the countdown is already
                    // visible, it keeps running unchanged.
                    if (mTvDownTime.isShown()) {
                        return;
                    }
                    // The prize position is saved for the countdown tap, then message 17 starts
                    // the countdown from the stored last-show time.
                    memberDiscountPosition = intent.getIntExtra("position", 0);
                    mHandler.sendEmptyMessage(17);
                }
            }
        }
    }
}
