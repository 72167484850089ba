/*
 * Callbacks for request outcomes: parsed user, server rejection message, or error.
 */
package com.sh.ylchat.viewmodel;

import com.sh.ylchat.model.UserModel;

public interface OnLoginListener {
    void loginSuccess(UserModel user);

    void loginError();

    void loginFailed(String msg);
}
