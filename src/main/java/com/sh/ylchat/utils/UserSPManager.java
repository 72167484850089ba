/*
 * Static key/value storage for user and app state, backed by two SharedPreferences files.
 * "UserInfo" (spLogin) holds login values, search history, fast replies and first-recharge lists.
 * "Data" (spData) holds general data, string lists, recharge, video-call and pay data. Each method
 * is tied to one file, so a value must be read through a method on the same file it was written
 * to. Lists and maps are saved as JSON strings through Gson or fastjson, and a missing or empty
 * string reads back as an empty collection. ClearLogin wipes only the login file but keeps today's
 * free-video count, while ClearSpData wipes both.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.library.util.DateUtil;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.model.PrivateChatFastReplyModel;
import com.sh.ylchat.model.PysModel;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.model.SearchUserModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSPManager {
    /**
     * Key names for both stores. A constant's name and its stored string differ in places
     * (DYNAMIC_COMMENT_PAYMENT_DIALOG is stored as "VIDEO_COMMENT_PAYMENT_DIALOG"), so search by
     * string value when inspecting saved data.
     */
    public static final String ADV_SHOW_TIME = "adv_show_time";
    public static final String ADV_SHOW_INTERVAL_TIME = "adv_show_interval_time";
    public static final String RECHARGE_DISCOUNT_TIME = "recharge_discount_time";
    public static final String IS_OPEN_REPORT_HEART = "is_open_report_heart";
    public static final String FREE_VIDEO_PRICE = "freeVideoPrice";
    public static final String INDEX_DATA_A_B_TEST = "index_data_ab_test";
    /**
     * Used as a prefix rather than a whole key. ClearLogin appends the user id and the day as
     * yyyyMMdd to it, which gives a separate counter per user per day.
     */
    public static final String lookedFreeVideoCount = "lookedFreeVideoCount";
    public static final String PROFILE_PAGE = "profile_page";
    public static final String REPORT_HEART_TIME = "report_heart_time";
    public static final String FREE_VIDEO_TIME = "FREE_VIDEO_TIME";
    public static final String lookFreeVideoCount = "lookFreeVideoCount";
    public static final String lookFreeVideoCountByDay = "lookFreeVideoCountByDay";
    public static final String lastShowMemberDiscountTime = "lastShowMemberDiscountTime";
    public static final String lastMemberDiscountLuckPosition = "lastMemberDiscountLuckPosition";
    public static final String memberDiscountSumShowTime = "memberDiscountSumShowTime";
    public static final String lastShowBecomeVipTime = "lastShowBecomeVipTime";
    public static final String isShowGoldAmount = "isShowGoldAmount";
    public static final String showBecomeVipIntervalTime = "showBecomeVipIntervalTime";
    public static final String MEMBER_DISCOUNT_DATA = "MEMBER_DISCOUNT_DATA";
    public static final String FIRST_RECHARGE_DATA = "FIRST_RECHARGE_DATA";
    public static final String RECHARGE_DATA = "RECHARGE_DATA";
    public static final String COUNTRY_LIST_DATA = "COUNTRY_LIST_DATA";
    public static final String SEARCH_ANCHER_DATA = "SEARCH_ANCHER_DATA";
    public static final String SEARCH_USER_DATA = "SEARCH_USER_DATA";
    public static final String VIDEO_CALL_DATA = "VIDEO_CALL_DATA";
    public static final String SWIP_COUNT = "swipCount";
    public static final String ADJUST_NETWORK = "adjust_network";
    public static final String lastReceiveFreeVideoTime = "lastReceiveFreeVideoTime";
    /**
     * No access modifier, so only classes in this package can use this key constant.
     */
    static final String PAY_DATA = "PAY_DATA";
    public static final String private_chat_list = "private_chat_list";
    public static final String private_chat_price = "private_chat_price";

    public static final String HEAD_IN_AUDIT = "HEAD_IN_AUDIT";
    public static final String AUTO_HELLO_STR = "auto_hello_str";

    /**
     * Both stores are opened once, when the class is initialised. AppRunData.getmContext() must
     * therefore already return a context by the first use of any member here. MODE_PRIVATE limits
     * the files to this app.
     */
    private static final SharedPreferences spLogin = AppRunData.getmContext().getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
    private static final SharedPreferences spData = AppRunData.getmContext().getSharedPreferences("Data", Activity.MODE_PRIVATE);

    public static final String openDialog = ""; //是否弹框


    public final static String uniqueId = "uniqueId";
    //操作令牌
    public final static String TOKEN = "token";
    public final static String registerTime = "registerTime";
    public final static String USERID = "userId";
    public final static String nick = "nick";
    public final static String avatarUrl = "avatarUrl";
    public final static String sex = "sex";
    public final static String role = "role";
    public final static String loginType = "loginType";
    public final static String loginStatus = "loginStatus";
    public final static String passWord = "passWord";
    public final static String checkStatus = "checkStatus";
    public final static String isShowVideoMoney = "isShowVideoMoney";
    public final static String accountType = "accountType";
    public final static String accountStatus = "accountStatus";
    public final static String isAtHomePage = "isAtHomePage";
    public final static String isAtLovePage = "isAtLovePage";
    public final static String isAtMatchPage = "isAtMatchPage";
    public final static String isAtRechargePage = "isAtRechargePage";
    public final static String onOffDoNotDisturb = "onOffDoNotDisturb";
    public final static String doNotDisturbTime = "doNotDisturbTime";


    public static final String systemLanguage = "systemLanguage";
    public static final String isOK = "isOK";
    public static final String isShowAtHome = "isShowAtHome";
    public static final String isFirstToHostInfo = "isFirstToHostInfo";
    //国家id
    public final static String countryId = "countryId";
    public static final String Lang = "Lang";
    //用户渠道
    public static final String userChannle = "userChannle";
    public static final String latestVersionUrl = "latest_version_url";
    public static final String latestVersionName = "latest_version_name";
    public final static String MOBILESTATUS = "MOBILESTATUS";
    public static final String areaCode = "areaCode";

    public static final String UNREAD_MSG_COUNT = "unreadMsgCount";
    public static final String is_first_open = "is_first_open";
    static final String is_first_pay = "is_first_pay";
    /**
     * 将支付的方式加入到xml
     */
    static final String PAY_INFO_JSON = "pay_info_json";
    public static final String SHOW_VIP_PRICE_TYPE = "showVipPriceType";
    public static final String VIP_PROMOTER = "vipPromoter";
    public static final String splashIsShowBecomeVip = "splashIsShowBecomeVip";
    public static final String admin = "admin";
    public static final String authAvatar = "authAvatar";

    public static final String recordId = "recordId";



    public static final String voicePrice = "voicePrice";
    public static final String smallVideoPrice = "smallVideoPrice";
    public static final String changeBatchRate = "changeBatchRate";
    //假帐户基本信息
    public static final String FAKE_ANCHOR = "fake_anchor";
    public static final String VIRTUAL_NICK = "virtual_nick";
    public static final String VIRTUAL_AVATAR = "virtual_avatar";
    public static final String VIRTUAL_VIDEO_OFF = "virtual_video_off";
    public static final String face_token = "face_token";
    public static final String IS_SHOW_FIRST_HINT = "isShowFirstHint";
    public static final String videoPrice = "videoPrice";
    public static final String videoDownTime = "videoDownTime";
    public static final String videoRejectionBusyTime = "videoRejectionBusyTime";

    public static final String chargeSaveTime = "chargeSaveTime";
    public static final String DYNAMIC_COMMENT_PAYMENT_DIALOG = "VIDEO_COMMENT_PAYMENT_DIALOG";
    static final String ONE_DAY_NO_RECHARGE_GOOGLE_CODE = "ONE_DAY_NO_RECHARGE_GOOGLE_CODE";
    public static final String saveDynamic0 = "saveDynamic0";
    public static final String saveDynamic1 = "saveDynamic1";
    public static final String saveDynamic2 = "saveDynamic2";
    public static final String isVip = "isVip";
    public static final String KKLIVE_VIP = "kklive_vip";
    public static final String isShowMatchHintFirst = "isShowMatchHintFirst";

    public static final String IS_OPEN_WAIT_VIDEO = "is_open_wait_video";
    public static final String PYS_RATEBY_GOOGLEPAY = "PYS_RATEBY_GOOGLEPAY";
    public static final String cityName="cityName";
    public static final String authName="authName";
    public static final String authCityName="authCityName";
    public static final String PRIVATE_CHAT_FAST_REPLY = "PRIVATE_CHAT_FAST_REPLY";



    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * later read in the same process sees the new value before the write finishes.
     */
    public static void saveVlaueByKey(String key, String value) {
        spLogin.edit().putString(key, value).apply();
    }
    /**
     * Writes to spData, so getVlaueByKey, which reads spLogin, will not find this key; use
     * getDataVlaueByKey.
     */
    public static void saveDataVlaueByKey(String key, String value) {
        spData.edit().putString(key, value).apply();
    }
    public static void saveIntDataVlaueByKey(String key, int value) {
        spData.edit().putInt(key, value).apply();
    }
    public static void saveLongDataValueByKey(String key, long value) {
        spData.edit().putLong(key, value).apply();
    }

    /**
     * A missing key gives "". SharedPreferences throws ClassCastException if the key was stored as
     * an int or long.
     */
    public static String getVlaueByKey(String key) {
        return spLogin.getString(key, "");
    }

    public static String getVlaueByKey(String key, String defvalue) {
        return spLogin.getString(key, defvalue);
    }

    /**
     * A missing key gives 0. Reading a key stored as a String, such as one blanked by
     * clearVlaueByKey, throws ClassCastException.
     */
    public static int getIntValueByKey(String key){
        return spLogin.getInt(key,0);
    }

    public static long getLongValueByKey(String key){
        return spLogin.getLong(key,0);
    }

    public static void saveIntVlaueByKey(String key, int value) {
        spLogin.edit().putInt(key, value).apply();

    }
    public static void saveLongVlaueByKey(String key, long value) {
        spLogin.edit().putLong(key, value).apply();
    }

    /**
     * A null list writes nothing, so any earlier value stays. An empty list is stored as "[]" and
     * reads back as an empty list.
     */
    public static void saveStringListVlaueByKey(String key, List<String> list) {
        if(list != null) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            spData.edit().putString(key, json).apply();
        }
    }

    /**
     * A missing or empty entry gives a new empty ArrayList; otherwise Gson rebuilds List<String>
     * from the TypeToken's generic type.
     */
    public static List<String> getStringListVlaueByKey(String key) {
        List<String> list = new ArrayList<>();
        String json = spData.getString(key, "");
        if(!TextUtils.isEmpty(json)) {
            list =  new Gson().fromJson(json, new TypeToken<List<String>>(){}.getType());
        }
        return list;
    }


    public static String getDataVlaueByKey(String key) {
        return spData.getString(key, "");
    }

    public static int getIntDataVlaueByKey(String key) {
        return spData.getInt(key, 0);
    }

    /**
     * Unlike the other number getters, which fix 0, this one takes the default from the caller.
     */
    public static long getLongDataValueByKey(String key, long default_value) {
        return spData.getLong(key, default_value);
    }



    /**
     * Always writes under RECHARGE_DATA in spData, so getRechargeInfo(RECHARGE_DATA) is what reads
     * it back.
     */
    static void saveRechargeInfo(List<Map> values) {
        spData.edit().putString(RECHARGE_DATA, JSON.toJSONString(values)).apply();
    }

    /**
     * The key is chosen by the caller, so passing anything but RECHARGE_DATA reads a different
     * entry. Each element comes back as a fastjson-parsed Map, and an empty or missing value gives
     * an empty list.
     */
    public static List<Map> getRechargeInfo(String key) {
        List<Map> maps = new ArrayList<>();
        String value = spData.getString(key, "");
        if (StringUtil.isEmpty(value)) {
            return maps;
        } else {
            maps = JSONObject.parseArray(value, Map.class);
            return maps;
        }
    }


    /**
     * Stores the map as fastjson text in spData under the caller's key; getVideoCallInfo with the
     * same key reads it back.
     */
    public static void saveVideoCallInfo(String key, Map values) {
        spData.edit().putString(key, JSON.toJSONString(values)).apply();
    }

    /**
     * Returns a new empty HashMap when nothing is stored, so callers get a Map object when the key
     * is missing or blank.
     */
    public static Map getVideoCallInfo(String key) {
        Map map = new HashMap();
        String value = spData.getString(key, "");
        if (StringUtil.isEmpty(value)) {
            return map;
        } else {
            map = JSONObject.parseObject(value, Map.class);
            return map;
        }
    }

    /**
     * A null list is stored as "", which getPayDataObject treats as empty, so passing null clears
     * the entry. Because it lives in spData, pay data survives ClearLogin but not ClearSpData.
     */
    public static void savePayDataObject(String key, List<PysModel> list) {
        Gson gson = new Gson();
        String json = "";
        if(list != null) {
            json = gson.toJson(list);
        }else {
            json = "";
        }
        spData.edit().putString(key, json).apply();
    }

    /**
     * The TypeToken keeps PysModel as the element type; Gson given a raw List type would produce
     * generic map objects instead of PysModel.
     */
    public static List<PysModel>  getPayDataObject(String key) {
        String json = spData.getString(key, "");
        List<PysModel> list = new ArrayList<>();
        if(!StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PysModel>>() {
            }.getType();
            list = gson.fromJson(json, type);
            return list;
        }else {
            return list;
        }
    }

    /**
     * Search history goes to spLogin, so ClearLogin removes it; getSearchHistory with the same key
     * reads it back, and null stores "".
     */
    public static void saveSearchObject(String key, List<SearchUserModel> list) {
        Gson gson = new Gson();
        String json = "";
        if(list != null) {
            json = gson.toJson(list);
        }else {
            json = "";
        }
        spLogin.edit().putString(key, json).apply();
    }

    /**
     * Reads the list saved by savePrivateChatFastReply from spLogin and gives an empty list when
     * nothing or "" is stored.
     */
    public static List<PrivateChatFastReplyModel>  getPrivateChatFastReply(String key) {
        String json = spLogin.getString(key, "");
        List<PrivateChatFastReplyModel> list = new ArrayList<>();
        if(!StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PrivateChatFastReplyModel>>() {
            }.getType();
            list = gson.fromJson(json, type);
            return list;
        }else {
            return list;
        }
    }

    /**
     * Kept in spLogin like search history, so these replies are wiped on ClearLogin; a null list
     * stores "".
     */
    public static void savePrivateChatFastReply(String key, List<PrivateChatFastReplyModel> list) {
        Gson gson = new Gson();
        String json = "";
        if(list != null) {
            json = gson.toJson(list);
        }else {
            json = "";
        }
        spLogin.edit().putString(key, json).apply();
    }



    public static List<SearchUserModel>  getSearchHistory(String key) {
        String json = spLogin.getString(key, "");
        List<SearchUserModel> list = new ArrayList<>();
        if(!StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SearchUserModel>>() {
            }.getType();
            list = gson.fromJson(json, type);
            return list;
        }else {
            return list;
        }
    }

    /**
     * Saved in spLogin under the caller's key; getFirstRecharge with the same key decodes it, and
     * a null list clears it.
     */
    public static void saveFirstRecharge(String key, List<RechargeNewListModel> list) {
        Gson gson = new Gson();
        String json = "";
        if(list != null) {
            json = gson.toJson(list);
        }else {
            json = "";
        }
        spLogin.edit().putString(key, json).apply();
    }

    public static List<RechargeNewListModel>  getFirstRecharge(String key) {
        String json = spLogin.getString(key, "");
        List<RechargeNewListModel> list = new ArrayList<>();
        if(!StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<RechargeNewListModel>>() {
            }.getType();
            list = gson.fromJson(json, type);
            return list;
        }else {
            return list;
        }
    }


    // 清空登录信息，但保留当天已看免费视频的次数
    public static void ClearLogin() {
        // The user id and the counter are read before clearing, because clear also removes USERID.
        // For uid "123" the key is "lookedFreeVideoCount123" followed by today's yyyyMMdd string.
        String uid = getVlaueByKey(USERID);
        int lookedFreeCount = getIntValueByKey(lookedFreeVideoCount+uid+DateUtil.formatDate(new Date(), "yyyyMMdd"));
        SharedPreferences.Editor edit = spLogin.edit();
        // Removes every key in spLogin, including the token, the user id and the search history.
        edit.clear();
        edit.apply();
        // Written with a new editor after the clear has been applied in memory, so only this
        // counter survives. A missing counter comes back as an explicit 0.
        saveIntVlaueByKey(lookedFreeVideoCount+uid+DateUtil.formatDate(new Date(), "yyyyMMdd"),lookedFreeCount);
    }

    //清空登录信息和所有本地数据
    public static void ClearSpData(){
        // Clears both files with no exceptions, so the daily free-video counter is lost as well.
        SharedPreferences.Editor edit = spLogin.edit();
        edit.clear();
        edit.apply();
        SharedPreferences.Editor dataEdit =  spData.edit();
        dataEdit.clear();
        dataEdit.apply();
    }

    /**
     * Stores "" instead of removing the key, so getVlaueByKey(key, default) then returns "" rather
     * than the default.
     */
    public static void clearVlaueByKey(String key) {
        spLogin.edit().putString(key, "").apply();
    }
}
