/*
 * Sends the main screen's POST requests and NIM login, turning each answer into a view callback or
 * a stored setting. OKManager calls use a Func4 with empty onFailure and onFinish, so a failed
 * request reaches no view callback and parse errors are only printed. Success is read per
 * endpoint: override and checkVersion check a top-level string retCode, 8005 an int retCode inside
 * result, and 8066 a string retCode inside result. mainView is null-checked at every use, while
 * callVideo also acts on context itself by opening screens, dialogs and toasts.
 */
package com.sh.ylchat.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.listener.ServerApiId;
import com.sh.ylchat.model.ConverModel;
import com.sh.ylchat.model.OverModel;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.avchat.config.preference.UserPreferences;
import com.sh.ylchat.ui.avchat.widgets.DemoCache;
import com.sh.ylchat.ui.message.im.tools.WangIM;
import com.sh.ylchat.utils.BalanceNotifyDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.view.IMainView;

import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 主页 Presenter：用户属性、版本更新、钱包余额、未读消息、云信登录和发起视频。
 * 结果回调到 IMainView，view 可以为 null（完善资料页只用 loginVideo）。
 */
public class MainPresenterCompl implements IMainPresenter {

    /**
     * 版本检查接口
     */
    public static final String CHECK_VERSION = "/user/api/v1/checkVersion";

    /**
     * Every callback checks mainView for null before use, so the presenter works without a view.
     */
    private IMainView mainView;
    private Context context;

    public MainPresenterCompl(IMainView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
    }

    /**
     * 用户属性初始化：保存其他页面读取的配置，再回调 overrideDataResult
     */
    @Override
    public void overrideData() {
        Map<String, String> params = new TreeMap<>();
        OKManager.getInstance().sendStringByPostMethod(context, params, ServerApiId.OVERRIDE, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // optString yields an empty string when retCode is missing, so such a response
                    // counts as failure without throwing.
                    if ("0".equals(jsonObject.optString("retCode"))) {
                        // getString throws when body is absent, which the catch below absorbs; a
                        // null parse result ends here without saving anything.
                        OverModel overModel = JSON.parseObject(jsonObject.getString("body"), OverModel.class);
                        if (overModel == null) {
                            return;
                        }
                        // Settings are stored before the view callback, so code run from
                        // overrideDataResult already sees the new values.
                        saveOverData(overModel);
                        if (mainView != null) {
                            mainView.overrideDataResult(overModel);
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

    /**
     * Most keys are written only when the server sent a non-empty value, so absent fields keep
     * what was stored earlier; the heartbeat keys below are always overwritten.
     */
    private void saveOverData(OverModel overModel) {
        saveIfNotEmpty(UserSPManager.smallVideoPrice, overModel.getSmallVideoPrice());
        saveIfNotEmpty(UserSPManager.lookFreeVideoCount, overModel.getLookFreeVideoCount());
        saveIfNotEmpty(UserSPManager.lookFreeVideoCountByDay, overModel.getLookFreeVideoCountByDay());
        saveIfNotEmpty(UserSPManager.changeBatchRate, overModel.getChangeBatchRate());
        saveIfNotEmpty(UserSPManager.PYS_RATEBY_GOOGLEPAY, overModel.getPayssionRateByGooglePay());
        saveIfNotEmpty(UserSPManager.role, overModel.getRole());
        saveIfNotEmpty(UserSPManager.countryId, overModel.getCountryCode());
        saveIfNotEmpty(UserSPManager.areaCode, overModel.getAreaCode());
        // 心跳：开关 "1"/"true" 记为 "1"，间隔为秒
        String heartEnable = overModel.getHeartEnable();
        // For example "1" or "true" store "1", while "false", "yes" or a missing value store "0",
        // so an absent flag turns the heartbeat off.
        UserSPManager.saveVlaueByKey(UserSPManager.IS_OPEN_REPORT_HEART, "1".equals(heartEnable) || "true".equals(heartEnable) ? "1" : "0");
        UserSPManager.saveIntVlaueByKey(UserSPManager.REPORT_HEART_TIME, overModel.getHeartInterval());
        // 余额不足挂断倒计时（秒），保存为毫秒
        if (isInt(overModel.getCountdownInsufficientVideoBalance())) {
            UserSPManager.saveIntVlaueByKey(UserSPManager.videoDownTime, Integer.parseInt(overModel.getCountdownInsufficientVideoBalance()) * 1000);
        }
        // 金币优惠持续时间（分钟），保存为秒
        if (isInt(overModel.getGoldCoinOfferDuration())) {
            // For example "15" minutes is stored as the text "900".
            UserSPManager.saveVlaueByKey(UserSPManager.RECHARGE_DISCOUNT_TIME, String.valueOf(Integer.parseInt(overModel.getGoldCoinOfferDuration()) * 60));
        }
        // A null or empty list leaves the previously saved replies in place; the same holds for
        // the payment list below.
        if (overModel.getFastReply() != null && overModel.getFastReply().size() > 0) {
            UserSPManager.savePrivateChatFastReply(UserSPManager.PRIVATE_CHAT_FAST_REPLY, overModel.getFastReply());
        }
        if (overModel.getPayssionpmidList() != null && overModel.getPayssionpmidList().size() > 0) {
            UserSPManager.savePayDataObject("PAY_DATA", overModel.getPayssionpmidList());
        }
    }

    /**
     * Accepts one to nine ASCII digits and nothing else: "0" and "007" pass, while "", "-1" and
     * "1234567890" fail. Nine digits keep Integer.parseInt below int's maximum, so callers can
     * parse without catching.
     */
    private static boolean isInt(String value) {
        return !StringUtil.isEmpty(value) && value.matches("\\d{1,9}");
    }

    private void saveIfNotEmpty(String key, String value) {
        if (!StringUtil.isEmpty(value)) {
            UserSPManager.saveVlaueByKey(key, value);
        }
    }

    /**
     * 版本更新：body.type "0" 无更新 / "1" 可选 / "2" 强制
     */
    @Override
    public void getUpdateVersionStatus() {
        Map<String, String> params = new TreeMap<>();
        params.put("version", AppRunData.VERSION_NAME);
        params.put("deviceType", "1");
        OKManager.getInstance().sendStringByPostMethod(context, params, CHECK_VERSION, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // With no view attached the answer is ignored entirely.
                    if ("0".equals(jsonObject.optString("retCode")) && mainView != null) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        // A missing type falls back to "0", meaning no update, and missing texts
                        // arrive as empty strings.
                        mainView.showUpdateVersionView(body.optString("type", "0"), body.optString("content"),
                                body.optString("versionName"), body.optString("downloadUrl"));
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
     * 钱包余额（8005 的 gold_number，单位分）
     */
    @Override
    public void getUserWalletBalance() {
        // The keys are string literals, which stay strongly reachable, so the WeakHashMap does not
        // drop entries before the request is sent; apiId travels as a parameter, with no path
        // argument.
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8005");
        params.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        OKManager.getInstance().sendStringByPostMethod(context, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // A missing result or retCode throws and is caught below, so the view gets no
                    // callback.
                    JSONObject result = jsonObject.getJSONObject("result");
                    if (result.getInt("retCode") == 0 && mainView != null) {
                        // optInt gives 0 when gold_number is absent, so the view then receives 0
                        // rather than nothing.
                        mainView.getUserWalletResult(jsonObject.getJSONObject("body").optInt("gold_number"));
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
     * 未读消息数：最近会话的未读数之和
     */
    @Override
    public void getUnderMessageCount() {
        WangIM.getConversationList(context, converModels -> {
            // A null conversation list still reports 0, so the view is updated on every callback.
            int count = 0;
            if (converModels != null) {
                for (ConverModel converModel : converModels) {
                    count += converModel.getUnreadMessageCount();
                }
            }
            if (mainView != null) {
                mainView.showUnderMessageCount(count);
            }
        });
    }

    /**
     * 登陆音视频服务器（云信），使用保存的 userId 和 face_token
     */
    @Override
    public void loginVideo(final String type) {
        final String account = UserSPManager.getVlaueByKey("userId");
        String token = UserSPManager.getVlaueByKey("face_token");
        LoginInfo loginInfo = new LoginInfo(account, token);
        NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Here "0" marks a successful login and "1" a failed one, in both failure paths
                // below.
                UserSPManager.saveVlaueByKey("isLoginSuccess", "0");   //用来检查是否登陆成功过
                // The account is cached and notifications configured before the view hears of
                // success.
                DemoCache.setAccount(account);
                initNotificationConfig();
                if (mainView != null) {
                    mainView.loginVideoResult(true, type);
                }
            }

            @Override
            public void onFailed(int code) {
                UserSPManager.saveVlaueByKey("isLoginSuccess", "1");
                if (mainView != null) {
                    mainView.loginVideoResult(false, type);
                }
            }

            @Override
            public void onException(Throwable exception) {
                UserSPManager.saveVlaueByKey("isLoginSuccess", "1");
                if (mainView != null) {
                    mainView.loginVideoResult(false, type);
                }
            }
        });
    }

    /**
     * 初始化消息提醒配置
     */
    private void initNotificationConfig() {
        // Applies the saved on/off switch, then the saved status bar settings; when none are
        // saved, DemoCache's settings are used and stored, so later logins read them from
        // UserPreferences.
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 发起视频通话：8066 预检，成功保存 recordId 后打开通话页。
     * 余额不足打开充值，非会员且没有免费次数打开会员（宿主实现 BecomeVipListener）。
     */
    @Override
    public void callVideo(final String anchorId) {
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8066");
        params.put("toUserId", anchorId);
        params.put("call_type", "B");
        OKManager.getInstance().sendStringByPostMethod(context, params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // result is read as text and parsed again, which works whether it arrives as a
                    // nested object or as a JSON string; a missing result gives an empty string,
                    // whose parsing throws and ends in the catch.
                    JSONObject result = new JSONObject(jsonObject.optString("result"));
                    switch (result.getString("retCode")) {
                        case "0":
                            JSONObject body = new JSONObject(jsonObject.getString("body"));
                            String freeCount = body.optString("freeCount");
                            // The VIP gate fires only for isVip exactly "false" with a freeCount
                            // that passes isInt and is 0, for example "0" or "00"; an empty or
                            // missing freeCount lets the call go ahead.
                            if ("false".equals(body.optString("isVip")) && isInt(freeCount) && Integer.parseInt(freeCount) <= 0) {
                                if (context instanceof BecomeVipListener) {
                                    ((BecomeVipListener) context).showBecomeVipView("qt005-2");
                                }
                                // The call is not placed even when context does not implement
                                // BecomeVipListener and nothing is shown.
                                return;
                            }
                            // recordId is stored before the call screen opens; a missing value
                            // stores an empty string.
                            UserSPManager.saveVlaueByKey("recordId", body.optString("recordId"));
                            // isCallingRule2 is true only for the exact text "true".
                            AVChatActivity.start(context, anchorId, 2, 1, 1, 2, "true".equals(body.optString("isCallingRule2")));
                            if (mainView != null) {
                                mainView.callVideoResult(anchorId);
                            }
                            break;
                        case "-969"://通话余额不足
                            // Accounts with accountType "2" get the balance dialog with the server
                            // message; others go to recharge only if context implements
                            // BecomeVipListener.
                            if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                                BalanceNotifyDialog.showBalanceDialog(context, anchorId, result.optString("retMsg"));
                            } else if (context instanceof BecomeVipListener) {
                                ((BecomeVipListener) context).showRechargeView(anchorId);
                            }
                            break;
                        case "-933":
                            ToastUtils.show(context, context.getString(R.string.string_had_been_block));
                            break;
                        default:
                            // Any other code shows the server's retMsg, which is empty if absent.
                            ToastUtils.show(context, result.optString("retMsg"));
                            break;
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
}
