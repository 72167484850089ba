/*
 * Opens a profile page for userId, choosing HostInfoActivity when the stored profile_page flag is
 * "new_page" or the id is the signed-in user's own, else UserInfoActivity; either receives the id
 * as hostId.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.content.Intent;

import com.sh.ylchat.ui.userinfo.activity.HostInfoActivity;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivity;

public class ActivityStartUtils {
    /**
     * userId must be non-null since equals is called on it.
     */
    public static void startHost(Activity context, String userId) {
        if ("new_page".equals(UserSPManager.getVlaueByKey("profile_page"))
                || userId.equals(UserSPManager.getVlaueByKey("userId"))) {
            context.startActivity(new Intent(context, HostInfoActivity.class).putExtra("hostId", userId));
        } else
            context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("hostId", userId));
    }
}
