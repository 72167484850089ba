/*
 * Account requests: each call sends request parameters and reports the outcome to the given
 * OnLoginListener.
 */
package com.sh.ylchat.viewmodel;

import android.content.Context;

import java.util.Map;

public interface ILoginModel {
    void login(Context context, Map<String, String> paramsMap, OnLoginListener listener);

    void touristLogin(Context context, Map<String, String> paramsMap, OnLoginListener listener);

    void updateUserInfo(Context context, Map<String, String> paramsMap, OnLoginListener listener);

    void updateUserSex(Context context, String sex, OnLoginListener listener);
}
