package com.sh.ylchat.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.sh.ylchat.ui.avchat.AVChatProfile;
import com.sh.ylchat.utils.LifeCycleHandler;
import com.sh.ylchat.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Run-time data of the app: application context, device and version texts, screen size, the
 * open activities and the device identifiers sent as request headers.
 */
public class AppRunData {
    public static List<WeakReference<Activity>> ACTIVITY_LIST = new ArrayList<>();
    public static String PHOTO_MODE = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    public static String DEVICE_MODE = Build.MODEL == null ? "" : Build.MODEL;
    public static String OS_VERSION = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    public static String VERSION_NAME = "";
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    private static Context mContext;
    private static boolean supportOaid;
    private static int oaidErrorCode;
    private static String oaid = "";
    private static boolean incomingCallObserved;

    /**
     * Called first in every BaseActivity.onCreate: fills the context, version and screen size, starts counting started
     * activities and, once, observes NIM's incoming calls for the whole app.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mContext instanceof Application) {
            LifeCycleHandler.register((Application) mContext);
        }
        if (!incomingCallObserved) {
            incomingCallObserved = true;
            AVChatManager.getInstance().observeIncomingCall(AppRunData::onIncomingCall, true);
        }
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            if (info.versionName != null) {
                VERSION_NAME = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    /** With the app in front the call screen opens, as MainActivity does for a tapped call; else the call is notified. */
    private static void onIncomingCall(AVChatData data) {
        if (!LifeCycleHandler.isAppForeground()) {
            Utils.notifyAtBackGroundForVideo(mContext, data, NIMClient.getService(UserService.class).getUserInfo(data.getAccount()));
        } else if (!AVChatProfile.getInstance().isAVChatting() && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.AVChatActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.userhome.activity.MatchVideoActivity") && !Utils.getRunningActivityName().equals("com.sh.ylchat.ui.avchat.activity.VirtualVideoActivity")) {
            AVChatProfile.getInstance().setAVChatting(true);
            AVChatProfile.getInstance().launchActivity(data, 0);
        }
    }

    public static Context getmContext() {
        return mContext;
    }

    public static List<WeakReference<Activity>> getActivityList() {
        return ACTIVITY_LIST;
    }

    public static int getScreenWidth() {
        if (SCREEN_WIDTH == 0 && mContext != null) {
            SCREEN_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight() {
        if (SCREEN_HEIGHT == 0 && mContext != null) {
            SCREEN_HEIGHT = mContext.getResources().getDisplayMetrics().heightPixels;
        }
        return SCREEN_HEIGHT;
    }

    public static String getAndroidId() {
        if (mContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The IMEI is not readable by apps on current Android versions: callers then use the OAID. */
    public static String getPhotoImei() {
        return "";
    }

    /** No advertising-id service is present. */
    public static String getGoogleAdid() {
        return "";
    }

    /** Apps get no hardware address on current Android versions. */
    public static String getMAC() {
        return "";
    }

    public static String getOAID() {
        return getOaid();
    }

    public static String getOaid() {
        return oaid;
    }

    public static boolean isSupportOaid() {
        return supportOaid;
    }

    public static void setIsSupportOaid(boolean isSupport) {
        supportOaid = isSupport;
    }

    public static void setIsSupportOaid(boolean isSupport, int errorCode) {
        supportOaid = isSupport;
        oaidErrorCode = errorCode;
    }
}
