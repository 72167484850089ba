/*
 * Builds an events array for behavior counting: each non-empty code becomes one event, with the PV
 * code marked distinct false (every occurrence counted) and the UV code marked distinct true (each
 * person counted once).
 */
package com.sh.ylchat.utils;

import android.content.Context;

import com.netease.nim.uikit.common.util.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打点统计
 */
public class AddLogUtil {

    /**
     * 快速视频-主播端,上限个人数
     */
    public static final String AUTO_VIDEO_START_UV = "auto_video_start_uv"; // 快速视频-主播端,上限个人数
    public static final String AUTO_VIDEO_START_PV = "auto_video_start_pv"; // 快速视频-主播端,上限次数
    /**
     * 快速视频-主播端，接通个人数
     */
    public static final String AUTO_VIDEO_SUCCESSFUL_UV = "auto_video_successful_uv"; // 快速视频-主播端，接通个人数
    public static final String AUTO_VIDEO_SUCCESSFUL_PV = "auto_video_successful_pv"; // 快速视频-主播端，接通次数
    /**
     * 快速视频-主播端,接听个人数
     */
    public static final String AUTO_VIDEO_ACCESS_UV = "auto_video_access_uv"; // 快速视频-主播端,接听个人数
    public static final String AUTO_VIDEO_ACCESS_PV = "auto_video_access_pv"; // 快速视频-主播端,接听次数

    /**
     *  打点统计接口
     */
    public static void addUp(Context context, String actionPV, String actionUV) {
        // Either code may be empty or null to include only the other, and with both empty the
        // array stays empty; e.g. addUp(ctx, AUTO_VIDEO_ACCESS_PV, AUTO_VIDEO_ACCESS_UV) yields
        // two events, PV first. JSON errors are printed and swallowed.
        try {
            JSONObject bodyObject = new JSONObject();
            JSONArray events = new JSONArray();
            if (!StringUtil.isEmpty(actionPV)) {
                JSONObject event = new JSONObject();
                event.put("behaviorCode", actionPV);
                event.put("distinct", false);
                events.put(event);
            }
            if (!StringUtil.isEmpty(actionUV)) {
                JSONObject event = new JSONObject();
                event.put("behaviorCode", actionUV);
                event.put("distinct", true);
                events.put(event);
            }
            bodyObject.put("events", events);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
