/*
 * Sends signed JSON POST requests with OkHttp and hands each outcome back through a three-method
 * callback on the Handler's thread. One lazily created instance holds a single client and a fixed
 * set of app and device headers that the constructor builds once. Each send adds per-call headers
 * (token, signature, a time-based random value, channel and device ids) and enqueues the call. A
 * readable 2xx body goes to onSuccessJsonObjectMethod, which parses it and checks for a sign key.
 * Network errors and non-2xx replies go to onFailures, and unreadable bodies go to onFinish.
 */
package com.sh.ylchat.utils.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.sh.library.util.AppUtil;
import com.sh.library.util.MD5Util;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.activity.SplashActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.service.ReportService;
import com.sh.ylchat.utils.DeviceUuidFactory;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class OKManager {
    private final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json;charset=utf-8");
    private static OKManager instance;

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that creates the
     * instance, and every Func4 callback runs there rather than on OkHttp's worker threads.
     */
    private Handler handler = new Handler();
    private OkHttpClient client;
    private Headers headers;


    /**
     * The first caller creates the instance, so the first caller's thread also decides which
     * thread the Handler posts to.
     */
    public static OKManager getInstance() {
        if (instance == null) {
            synchronized (OKManager.class) {    //这里只能使用synchronized (OKManager.class)，使用synchronized (instance)不行
                if (instance == null)
                    instance = new OKManager();
            }
        }
        return instance;
    }

    /**
     * The fixed headers are read from AppRunData once, here, so later changes to those values
     * never reach requests sent through this instance.
     */
    public OKManager() {
        // Connects and writes may take 10 s each and reads 30 s; with retries off, a failed
        // connection is reported once through onFailure.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appName", Constant.API_APPNAME);
        headerMap.put("deviceInfo", AppRunData.PHOTO_MODE);
        headerMap.put("phoneMode", AppRunData.DEVICE_MODE);
        headerMap.put("sysVersion", AppRunData.OS_VERSION);
        headerMap.put("version", AppRunData.VERSION_NAME);
        headerMap.put("clientAppType", "1");
        headerMap.put("businessAreaCode", "CN");
        headerMap.put("marketingCode", Constant.CHANNEL);
        headers = Headers.of(headerMap);
    }

    /**
     * onResponse gets a parsed body that has a sign key; onFailure gets raw response text or the
     * call's description; onFinish is called when a body cannot be read or parsed.
     */
    public interface Func4 {
        void onResponse(JSONObject result);

        void onFailure(String msg);

        void onFinish();
    }

    /**
     * Shared by all calls: each send overwrites it with the stored user channel, or with
     * Constant.SOURCE_NO when none is stored, just before it builds the headers.
     */
    String channel;

    /**
     * Posts to the uniform interface URL. The caller's map is changed here, and if any value is
     * null the signature header is an empty string.
     */
    public void sendStringByPostMethod(final Context context, final Map<String, String> zhuCeMap, final Func4 callBack) {
        // For apiId 8066 the current NIM status name is put in the body, so the signature covers
        // it as well.
        if (zhuCeMap.containsKey("apiId")) {
            if ("8066".equals(zhuCeMap.get("apiId"))) {
                zhuCeMap.put("imStatus", NIMClient.getStatus().name());
            }
        }
        String userId = UserSPManager.getVlaueByKey("userId");
        String token = UserSPManager.getVlaueByKey("token");
        UserSPManager.getVlaueByKey("countryId");
        UserSPManager.getVlaueByKey("areaCode");
        UserSPManager.getVlaueByKey("Lang");

        // userId is added only so that getSignature covers it, then removed before serialization,
        // so it travels as a header and not in the body.
        zhuCeMap.put("userId", userId);
        String signature = getSignature(zhuCeMap);
        zhuCeMap.remove("userId");
        if ((UserSPManager.getVlaueByKey("userChannle") == null || UserSPManager.getVlaueByKey("userChannle").equals(""))) {
            channel = Constant.SOURCE_NO;
        } else {
            channel = UserSPManager.getVlaueByKey("userChannle");

        }
        String params = JSON.toJSON(zhuCeMap).toString();
        String url = Constant.API_URL + Constant.UNIFORM_INTERFACE;
        // headers(...) first installs the constructor's fixed set and each addHeader then appends
        // to it; User-Agent is removed and added again so the app's value is the one left. The
        // random value is a 14-digit local timestamp plus two digits from 00 to 98 (nextInt
        // returning 7 appends "07"), 16 characters in all. deviceId falls back to the OAID when
        // the stored IMEI is empty.
        final Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, params))
                .headers(headers)
                .addHeader("Access-Token", token)
                .addHeader("userId", userId)
                .addHeader("signature", signature)
                .addHeader("random", new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + (String.format("%02d", new Random().nextInt(99))))
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "kkchat_android/" + AppRunData.VERSION_NAME)
                .addHeader("lang", "zh_CN")
                .addHeader("areaCode", "CN")
                .addHeader("countryCode", "CN")
                .addHeader("channel", channel)
                .addHeader("deviceId", StringUtil.isEmpty(AppRunData.getPhotoImei()) ? DeviceUuidFactory.getOaid() : AppRunData.getPhotoImei())
                .addHeader("androidId", AppRunData.getAndroidId())
                .addHeader("IMEI", AppRunData.getAndroidId())
                .addHeader("OAID", AppRunData.getOAID())
                .addHeader("MAC", AppRunData.getMAC())
                .build();
        Log.e("OKManager", "params === " + params);
        Log.e("OKManager", "url === " + url);
        // Both callbacks run on OkHttp threads and reach the caller only through the helpers,
        // which post to the Handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                //如果连接失败，走到这个方法，并执行下面的onFailures方法
                try {
                    // The callback receives the call's description, not the exception message.
                    onFailures(call.toString(), callBack);
                } catch (Exception ex) {
                    Log.e("http", ex.toString());
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                //如果连接成功，走到这个方法，从response中解析
                try {
                    if (response.isSuccessful()) {
                        try {
                            String responseStr = response.body().string();
                            // The body can be read only once, so it is kept in responseStr and
                            // used for both delivery and logging.
                            onSuccessJsonObjectMethod(context, responseStr, callBack, request.headers().get("random"));
                            Log.e("OKManager", zhuCeMap.get("apiId") + "的请求结果 result == " + responseStr);
                            //关闭response.body
                            response.body().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An unreadable body ends the request through onFinish, with neither
                            // success nor failure reported.
                            onFinish(callBack);
                            response.body().close();
                        }
                    } else {
                        try {
                            // For a non-2xx reply the raw body text is passed to onFailure.
                            onFailures(response.body().string(), callBack);
                            response.body().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onFinish(callBack);
                            response.body().close();
                        }
                    }
                } catch (Exception e) {
                    // Anything thrown while handling the reply is only logged, and no callback is
                    // posted in that case.
                    Log.e("OKManager", e.toString());
                }
            }
        });
    }


    /**
     * Posts to API_URL plus the given path. Unlike the other overload, userId is neither signed
     * nor sent as a header.
     */
    public void sendStringByPostMethod(final Context context, final Map<String, String> zhuCeMap, String zhanghui, final Func4 callBack) {
        // Only for these two trade paths: a stored V1 level sends 3, V2 sends 2, and any other
        // value sends 0, including the V3 default used when nothing is stored.
        if ("/trade/api/v1/2009".equals(zhanghui) || "/trade/api/v1/2004".equals(zhanghui)) {
            if (Constant.KKLIVE_VIP_V1.equals(UserSPManager.getVlaueByKey("kklive_vip", Constant.KKLIVE_VIP_V3))) {
                zhuCeMap.put("ignoreVipTimesType", String.valueOf((3)));
            } else if (Constant.KKLIVE_VIP_V2.equals(UserSPManager.getVlaueByKey("kklive_vip", Constant.KKLIVE_VIP_V3))) {
                zhuCeMap.put("ignoreVipTimesType", String.valueOf((2)));
            } else {
                zhuCeMap.put("ignoreVipTimesType", String.valueOf((0)));
            }
        }
        String token = UserSPManager.getVlaueByKey("token");
        // The body is serialized from the same map that is signed next, so body and signature
        // cover the same keys.
        String params = JSON.toJSON(zhuCeMap).toString();
        UserSPManager.getVlaueByKey("countryId");
        UserSPManager.getVlaueByKey("areaCode");
        UserSPManager.getVlaueByKey("Lang");
        String signature = getSignature(zhuCeMap);
        if ((UserSPManager.getVlaueByKey("userChannle") == null || UserSPManager.getVlaueByKey("userChannle").equals(""))) {
            channel = Constant.SOURCE_NO;
        } else {
            channel = UserSPManager.getVlaueByKey("userChannle");

        }
        String url = Constant.API_URL + zhanghui;
        final Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, params))
                .headers(headers)
                .addHeader("Access-Token", token)
                .addHeader("signature", signature)
                .addHeader("random", new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + (String.format("%02d", new Random().nextInt(99))))
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "kkchat_android/" + AppRunData.VERSION_NAME)
                .addHeader("lang", "zh_CN")
                .addHeader("areaCode", "CN")
                .addHeader("countryCode", "CN")
                .addHeader("channel", channel)
                .addHeader("deviceId", StringUtil.isEmpty(AppRunData.getPhotoImei()) ? DeviceUuidFactory.getOaid() : AppRunData.getPhotoImei())
                .addHeader("androidId", AppRunData.getAndroidId())
                .addHeader("IMEI", AppRunData.getAndroidId())
                .addHeader("OAID", AppRunData.getOAID())
                .addHeader("MAC", AppRunData.getMAC())
                .build();

        Log.e("OKManager", "params === " + params);
        Log.e("OKManager", "url ==== " + url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                //如果连接失败，走到这个方法，并执行下面的onFailures方法
                try {
                    onFailures(call.toString(), callBack);
                } catch (Exception ex) {
                    Log.e("OKManager", ex.toString());
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                //如果连接成功，走到这个方法，从response中解析
                try {
                    if (response.isSuccessful()) {
                        try {
                            String responseStr = response.body().string();
                            onSuccessJsonObjectMethod(context, responseStr, callBack, request.headers().get("random"));
                            Log.e("OKManager", zhanghui + "的请求结果  result === " + responseStr);
                            // Closing the whole Response also releases its body.
                            response.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onFinish(callBack);
                        }
                    } else {
                        try {
                            // A 410 reply ends the session by clearing login data, stopping
                            // ReportService and opening SplashActivity; onFailures is still called
                            // with the body afterwards.
                            if (response.code() == 410) {
                                ToastUtils.show(context, "身份已过期，请重新登录");
                                AppUtil.KillUnusedActivity();
                                UserSPManager.ClearLogin();
                                context.stopService(new Intent(context, ReportService.class));
                                context.startActivity(new Intent(context, SplashActivity.class));

                            }
                            onFailures(response.body().string(), callBack);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onFinish(callBack);
                        }
                    }
                } catch (Exception e) {
                    Log.e("OKManager", e.toString());
                }
            }
        });
    }


    /**
     * Signs values only, never keys: the values are sorted as strings, joined, then followed by
     * the stored token and Constant.KEY, and the result is MD5-hashed. For example, {a:"2",
     * b:"10"} gives values ["2","10"], which sort to ["10","2"] because "1" orders before "2".
     */
    private String getSignature(Map<String, String> zhuCeMap) {
        if (zhuCeMap == null)
            return "";

        // A scratch map that map2Array fills; only its values are used.
        Map<String, String> map = new WeakHashMap<>();
        String[] params = map2Array(zhuCeMap, map);
        if (params == null)
            return "";
        Arrays.sort(params);
        String token = UserSPManager.getVlaueByKey("token");
        String signature = MD5Util.stringToMD5(StringUtil.join(params) + token + Constant.KEY);
        return signature;
    }

    /**
     * 把帖子参数变成数组
     *
     * @param oldMap 老的帖子参数
     * @param map    新的做了key的帖子参数
     */
    private String[] map2Array(Map<String, String> oldMap, Map<String, String> map) {
        // Sized to the source map, so toArray fills this array in place because the copy holds the
        // same number of entries.
        String[] params = new String[oldMap.size()];
        for (Object key : oldMap.keySet()) {
            // One null value aborts the whole copy, and getSignature then returns an empty string.
            if (oldMap.get(key) == null) {
                Log.e("Morgan", "请求参数存在空值" + oldMap.toString());
                return null;//有参数为空时返回null
            }
            map.put(key.toString(), oldMap.get(key));
        }
        return (String[]) map.values().toArray(params);
    }

    //    string--》josn--》sing-->callback
    //成功
    private void onSuccessJsonObjectMethod(final Context context, final String result, final Func4 callBack, String random) {
        // Parsing runs on the Handler thread, and nothing is posted to the caller when callBack is
        // null.
        handler.post(() -> {
            if (callBack != null) {
                try {
                    JSONObject task = new JSONObject(result);
                    // A body without a sign key is reported as a failure, with the raw text, even
                    // though the HTTP status was 2xx.
                    if (task.has("sign")) {
                        callBack.onResponse(task);
                    } else {
                        onFailures(result, callBack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Text that is not a valid JSON object ends the request through onFinish.
                    callBack.onFinish();
                }
            }
        });
    }

    //失败
    private void onFailures(final String result, final Func4 callBack) {
        // The failure text is posted to the Handler thread, the same thread the success path uses.
        handler.post(() -> callBack.onFailure(result));
    }

    private void onFinish(final Func4 callBack) {
        // Posts the end signal with no data, for bodies that could not be read or parsed.
        handler.post(() -> callBack.onFinish());
    }
}
