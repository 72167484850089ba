/*
 * Process-wide holder of call state: whether a call is in progress and the current chat id, both
 * read and written through one shared instance. launchActivity opens the call screen for incoming
 * call data after a 200 ms delay, and keeps retrying while the main task is still starting.
 */
package com.sh.ylchat.ui.avchat;

import android.text.TextUtils;

import com.netease.nim.uikit.common.framework.infra.Handlers;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.avchat.widgets.DemoCache;
import com.sh.ylchat.utils.UserSPManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AVChatProfile {
    private final String TAG = AVChatProfile.class.getSimpleName();
    private boolean isAVChatting = false;

    private String currentChatId = "";

    public static AVChatProfile getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The instance is created when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        public static final AVChatProfile instance = new AVChatProfile();
    }

    public boolean isAVChatting() {
        return isAVChatting;
    }

    public void setCurrentChatId(String id) {
        currentChatId = id;
    }

    public String getCurrentChatId() {
        return currentChatId;
    }

    public void setAVChatting(boolean avChatting) {
        this.isAVChatting = avChatting;
    }

    public void launchActivity(final AVChatData data, final int source) {
        Handlers.sharedHandler(AppRunData.getmContext()).postDelayed(() -> {
            // The call type comes from the extra's callType field when the extra is JSON, which
            // also marks the call as a system one.
            String attachment = data.getExtra();
            boolean isfromSys = false;
            if(!TextUtils.isEmpty(attachment)){
                try {
                    JSONObject jObject  = new JSONObject(attachment);
                    attachment = jObject.getString("callType");
                    isfromSys = true;
                } catch (JSONException e) {
                }
            }
            // Each retry reposts through launchActivity, so the check repeats every 200 ms until
            // the main task has finished starting.
            if (!DemoCache.isMainTaskLaunching()) {
                // 2为语音通话，1为视频通话
                AVChatActivity.launch(DemoCache.getContext(), data, source, UserSPManager.getVlaueByKey("is_open_wait_video", "1"), "audio".equals(attachment)? 2:1,isfromSys);
            } else {
                // 主界面仍在启动，稍后重试
                launchActivity(data, source);
            }
        }, 200);
    }
}
