/*
 * Single-method callback through which an implementer receives a language string via
 * setLanguageSuccess.
 */
package com.sh.ylchat.listener;

public interface SetLanguageCallBack {

    public void setLanguageSuccess(String language);
}
