package com.sh.ylchat.common;

/**
 * App-wide settings: server addresses, fixed account ids, channel, VIP levels and request codes.
 */
public class Constant {
    // Server (the one setting for its address)
    public static String API_URL = "http://127.0.0.1:18090";
    // Path of the uniform "apiId" interface, appended to API_URL
    public static String UNIFORM_INTERFACE = "/api/v1/uniform";
    // Header "appName"; SetParameterActivity may change it
    public static String API_APPNAME = "ylchat";
    // Signature salt: MD5(join(values) + token + KEY)
    public static String KEY = "ylchat_sign_key";
    public static boolean IS_DEVELOP_MODE = false;

    // Marketing channel and default source channel
    public static String CHANNEL = "Google";
    public static String SOURCE_NO = "Google";

    // Upload endpoint and bucket (AwsUtils: url = cndSite + "/" + key)
    public static String cndSite = API_URL + "/s3";
    public static String bucketName = "ylchat";

    // Pages opened in WebViewActivity
    public static String userAgreement = API_URL + "/page/agreement";
    public static String privacyPolicy = API_URL + "/page/privacy";
    public static String contactUsUrl = API_URL + "/page/contact";

    // Fixed account ids: system broadcast, customer service (new and old), push-message sender
    public static String SYSTEM_OLD_ID = "10000";
    public static String KE_FU_ID = "10001";
    public static String KE_FU_OLD_ID = "10002";
    public static String PUSH_MSG_USER_ID = "10003";

    // VIP levels stored in prefs "kklive_vip"
    public static String KKLIVE_VIP_V1 = "v1";
    public static String KKLIVE_VIP_V2 = "v2";
    public static String KKLIVE_VIP_V3 = "v3";

    // Request codes (apart from the literal ones in use: 1..8, 100, 133, 277, 1000, 1001, 2000)
    public static int GOOGLE_PAY_REQUEST = 10001;
    public static int OTHER_PAY_REQUEST = 10002;
    public static int PASSION_PAY_REQUEST = 10003;
    public static int REQUEST_H5_WX = 10004;
    public static int REQUEST_H5_AL = 10005;
}
