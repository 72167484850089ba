/*
 * Ends the session and sends the user back to the splash screen. logOut first revokes the
 * third-party authorization matching the stored loginType through delete, then dismisses the
 * floating window, clears stored login data, logs out of the NetEase IM client, kills activities,
 * stops ReportService, and finally starts SplashActivity with isReLogin set.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.sh.library.util.AppUtil;
import com.sh.ylchat.activity.SplashActivity;
import com.sh.ylchat.service.ReportService;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AboutUserUtils {
    public static void logOut(Context context) {
        // A null context does nothing at all.
        if (context == null) {
            return;
        }
        //退出登录调用
        if(UserSPManager.getVlaueByKey("loginType").equals("2")){
            // loginType "2" maps to WeChat and "3" to QQ; any other value skips revocation.
            AboutUserUtils.delete(context, SHARE_MEDIA.WEIXIN);
        }else if(UserSPManager.getVlaueByKey("loginType").equals("3")) {
            AboutUserUtils.delete(context, SHARE_MEDIA.QQ);
        }
        FloatWindowManager.getInstance().dismissWindow();
        UserSPManager.ClearLogin();
        NIMClient.getService(AuthService.class).logout();             //退出云信
        AppUtil.KillUnusedActivity();
        //结束后台服务
        Intent stopIntent = new Intent(context, ReportService.class);
        context.stopService(stopIntent);

        // Started last so the splash screen opens only after stored login data has been cleared.
        context.startActivity(new Intent(context, SplashActivity.class).putExtra("isReLogin", true));
    }

    public static void delete(Context context,SHARE_MEDIA share_media){
        // The context is cast to Activity, so delete must be given an Activity; the callbacks only
        // log, errors and cancels are ignored, and logOut does not wait for the result.
        UMShareAPI.get(context).deleteOauth((Activity) context, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("mdd ","删除授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("mdd ","删除授权完成");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }
}
