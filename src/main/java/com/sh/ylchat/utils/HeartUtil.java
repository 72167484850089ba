/*
 * Sends a heartbeat for the logged-in user to the server, including a network-quality code
 * summarised from the readings gathered since the previous report. addNetStatus counts each
 * reading by its value. The two-argument reportHeart turns those counts into a single code through
 * getNetWorkStatus, which clears the counts afterwards, so each report covers a fresh window. When
 * no userId is stored, the reporting service is stopped and no request is sent.
 */
package com.sh.ylchat.utils;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.service.ReportService;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HeartUtil {

    /**
     * Keys are readings written as strings ("0", "1", "2" and so on); each value is how many times
     * that reading has been seen since the last clear.
     */
    private static Map<String,Integer> mNetStatusMap = new ArrayMap<>();

    /**
     * 上报心跳
     */
    public static void reportHeart(final Context context, String type) {
        // The status is computed before the userId check in the other overload, so the counts are
        // cleared even when no heartbeat goes out.
        reportHeart(context, type, getNetWorkStatus());
    }

    /**
     * 上报心跳
     */
    public static void reportHeart(final Context context, String type, String status) {
        // With no stored userId there is nothing to report, so ReportService is stopped and the
        // method returns before any request is built.
        if (StringUtil.isEmpty(UserSPManager.getVlaueByKey("userId"))){
            context.stopService(new Intent(context,ReportService.class));
            return;
        }

        // A TreeMap sends the form parameters ordered by key name.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", UserSPManager.getVlaueByKey("userId"));
        map.put("callId", "0");
        map.put("heartType", type);
        map.put("networkStatus", status);
        // All three callbacks are empty, so neither the server's reply nor a failure changes any
        // state here.
        OKManager.getInstance().sendStringByPostMethod(context, map, "/user/api/v1/reportHeart", new OKManager.Func4() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(JSONObject obj) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Adds one to the count for nqi, starting at 1 for a value not seen before; for example, calls
     * with 2, 2, 1 leave {"2":2, "1":1}.
     */
    public static void addNetStatus(int nqi) {
        if (mNetStatusMap.containsKey(String.valueOf(nqi))) {
            int count = mNetStatusMap.get(String.valueOf(nqi));
            count++;
            mNetStatusMap.remove(String.valueOf(nqi));
            mNetStatusMap.put(String.valueOf(nqi), count);
        } else {
            mNetStatusMap.put(String.valueOf(nqi), 1);
        }
    }

    /**
     * Picks whichever of "0", "1" or "2" was seen most often, and the >= comparisons give ties to
     * the higher code. For example, {"0":3, "1":3, "2":1} yields "1". Other values are counted but
     * can never be chosen, and an empty map yields "0".
     */
    private static String getNetWorkStatus() {
        String status = "0";
        if (mNetStatusMap.size() > 0) {
            Log.e("video_network", "map === " + JSON.toJSON(mNetStatusMap).toString());

            int temp = 0;
            for (int i = 0; i < mNetStatusMap.size(); i++) {
                if (mNetStatusMap.containsKey("0")) {
                    status = "0";
                    temp = mNetStatusMap.get("0");
                }
                if (mNetStatusMap.containsKey("1") && mNetStatusMap.get("1") >= temp) {
                    temp = mNetStatusMap.get("1");
                    status = "1";
                }
                if (mNetStatusMap.containsKey("2") && mNetStatusMap.get("2") >= temp) {
                    temp = mNetStatusMap.get("2");
                    status = "2";
                }
            }
        }


        // Clearing runs on every call, even when the map was empty, so the next report counts only
        // readings made after this one.
        mNetStatusMap.clear();

        return status;
    }

}
