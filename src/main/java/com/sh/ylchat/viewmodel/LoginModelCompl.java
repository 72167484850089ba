/*
 * Sends account requests through the OKManager singleton's POST method and turns each JSON reply
 * into OnLoginListener callbacks. Every method follows one pattern: it builds or extends a
 * parameter map and posts it to a fixed API path. A retCode of 0 goes to loginSuccess, and any
 * other code goes to loginFailed with retMsg. Exceptions, onFailure and onFinish all go to
 * loginError.
 */
package com.sh.ylchat.viewmodel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.model.UserModel;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class LoginModelCompl implements ILoginModel {

    @Override
    public void login(Context context, Map<String, String> paramsMap, final OnLoginListener listener) {
        OKManager.getInstance().sendStringByPostMethod(context, paramsMap, "/user/api/v1/1023", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // getInt throws if retCode is missing or not numeric, so that case reaches the
                    // catch and reports loginError rather than loginFailed.
                    int retCode = jsonObject.getInt("retCode");
                    if (retCode == 0) {
                        // fastjson maps the body string onto UserModel, and a malformed body
                        // throws into the catch.
                        UserModel user = JSON.parseObject(jsonObject.getString("body"), UserModel.class);
                        listener.loginSuccess(user);
                    } else {
                        // getString throws when retMsg is absent, so a rejection without a message
                        // is reported as loginError.
                        listener.loginFailed(jsonObject.getString("retMsg"));
                    }
                } catch (Exception e) {
                    listener.loginError();
                }
            }

            @Override
            public void onFailure(String msg) {
                // The transport message is dropped, and only loginError reaches the listener.
                listener.loginError();
            }

            @Override
            public void onFinish() {
                // Whenever OKManager invokes onFinish, the listener receives loginError here as
                // well.
                listener.loginError();
            }
        });
    }

    //游客登录
    @Override
    public void touristLogin(Context context, Map<String, String> paramsMap, final OnLoginListener listener) {
        // Writes into the caller's map, so paramsMap must be mutable. network comes from the
        // stored adjust_network value, and campaign is always sent as an empty string.
        paramsMap.put("network" , UserSPManager.getDataVlaueByKey("adjust_network") );
        paramsMap.put("campaign" , "");
        String uniqueId = UserSPManager.getVlaueByKey("uniqueId");
        // authCode is added only when a stored uniqueId is non-empty; otherwise the request is
        // posted without it.
        if (!StringUtil.isEmpty(uniqueId)) {
            paramsMap.put("authCode", uniqueId);
        }
        OKManager.getInstance().sendStringByPostMethod(context, paramsMap, "/user/api/v1/1024", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // retCode is compared as text through optString. A numeric 0 becomes "0" and
                    // matches, while a missing retCode yields "" and takes the failure branch.
                    if (jsonObject.optString("retCode").equals("0")) {
                        UserModel user = JSON.parseObject(jsonObject.optString("body"), UserModel.class);
                        listener.loginSuccess(user);
                    } else {
                        listener.loginFailed(jsonObject.getString("retMsg"));
                    }
                } catch (Exception e) {
                    listener.loginError();
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.loginError();
            }

            @Override
            public void onFinish() {
                listener.loginError();
            }
        });
    }

    @Override
    public void updateUserInfo(Context context, Map<String, String> paramsMap, final OnLoginListener listener) {
        // Prepares the same parameters and posts to the same path as touristLogin, so the server
        // receives an identical request.
        paramsMap.put("network" , UserSPManager.getDataVlaueByKey("adjust_network") );
        paramsMap.put("campaign" , "");
        String uniqueId = UserSPManager.getVlaueByKey("uniqueId");
        if (!StringUtil.isEmpty(uniqueId)) {
            paramsMap.put("authCode", uniqueId);
        }
        OKManager.getInstance().sendStringByPostMethod(context, paramsMap, "/user/api/v1/1024", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.optString("retCode").equals("0")) {
                        UserModel user = JSON.parseObject(jsonObject.optString("body"), UserModel.class);

                        listener.loginSuccess(user);
                    } else {
                        listener.loginFailed(jsonObject.getString("retMsg"));
                    }
                } catch (Exception e) {
                    listener.loginError();
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.loginError();
            }

            @Override
            public void onFinish() {
                listener.loginError();
            }
        });
    }

    @Override
    public void updateUserSex(Context context, String sex, final OnLoginListener listener) {
        // A new TreeMap is built here instead of taking a caller map, and sex is its only entry.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("sex", sex);
        OKManager.getInstance().sendStringByPostMethod(context, paramsMap, "/user/api/v1/1040", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int retCode = jsonObject.getInt("retCode");
                    if (retCode == 0) {
                        // On success no user is parsed, so loginSuccess gets null and the listener
                        // must handle a null user.
                        listener.loginSuccess(null);
                    } else {
                        listener.loginFailed(jsonObject.getString("retMsg"));
                    }
                } catch (Exception e) {
                    // The stack trace is printed before loginError is reported.
                    e.printStackTrace();
                    listener.loginError();
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.loginError();
            }

            @Override
            public void onFinish() {
                listener.loginError();
            }
        });
    }
}
