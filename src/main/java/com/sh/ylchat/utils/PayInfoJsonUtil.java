/*
 * Keeps a per-user history of payment records as one JSON string in UserSPManager, under the
 * stored userId plus "_pay_info_json". addJson reads that string, appends one record to its
 * "payInfo" array and saves the whole object back; getPayInfoJson returns the stored string, or an
 * object with an empty "payInfo" array when nothing is stored.
 */
package com.sh.ylchat.utils;

import android.util.Log;

import com.netease.nim.uikit.common.util.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayInfoJsonUtil {

    private static PayInfoJsonUtil mPayUtil;

    private PayInfoJsonUtil() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static PayInfoJsonUtil getInstance() {
        if (mPayUtil == null) {
            synchronized (PayInfoJsonUtil.class) {
                if (mPayUtil == null) {
                    mPayUtil = new PayInfoJsonUtil();
                }
            }
        }
        return mPayUtil;
    }

    void addJson(String payType, String orderNo, String productId, String amountOfMoney,int status, int step,String paymentVoucher) {
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = null;
            String userId = UserSPManager.getVlaueByKey("userId");
            String payInfoJson = UserSPManager.getVlaueByKey(userId+"_pay_info_json", "");
            // With nothing stored yet, a fresh object and array start the history.
            if (!StringUtil.isEmpty(payInfoJson )) {
                jsonObject = new JSONObject(payInfoJson);
                jsonArray = jsonObject.getJSONArray("payInfo");
            }else{
                jsonObject = new JSONObject();
                jsonArray = new JSONArray();
            }
            JSONObject payInfoObj = new JSONObject();
            payInfoObj.put("amountOfMoney", !StringUtil.isEmpty(amountOfMoney)?amountOfMoney:"");
            payInfoObj.put("orderNo", orderNo);
            payInfoObj.put("payTime", TimeUtils.getDateTimeString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss：SSS"));
            // The stored code is flipped: payType "2" is recorded as "1", and every other value,
            // null included, as "2".
            if("2".equals(payType)){
                payInfoObj.put("payType", "1");
            }else{
                payInfoObj.put("payType", "2");
            }
            payInfoObj.put("paymentVoucher",paymentVoucher);
            payInfoObj.put("productId", productId);
            payInfoObj.put("status",String.valueOf(status));
            payInfoObj.put("step", String.valueOf(step));
            payInfoObj.put("userId", UserSPManager.getVlaueByKey("userId"));
            jsonArray.put(payInfoObj);
            jsonObject.put("payInfo",jsonArray);
            Log.e("payInfo", "json == "+jsonObject.toString());

            UserSPManager.saveVlaueByKey(userId+"_pay_info_json",jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPayInfoJson() {
        String payInfoJson = UserSPManager.getVlaueByKey(UserSPManager.getVlaueByKey("userId")+"_pay_info_json");
        if (StringUtil.isEmpty(payInfoJson)) {
            payInfoJson = "{\"payInfo\":[]}";
        }
        return payInfoJson;
    }
}
