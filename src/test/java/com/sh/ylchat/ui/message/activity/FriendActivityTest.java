/*
 * Checks the friends list a logged-in user reaches from the Messages tab. ChatPeer accounts first
 * set up follow relations through the server. The rows must then show a distinct picture and
 * colour for each relation, following back a fan must turn her mutual, and searching by id must
 * let the user follow an anchor and unfollow her. The friends helpers read the same server list
 * the screen shows, so each assertion can compare the UI with the server's record.
 */
package com.sh.ylchat.ui.message.activity;

import static com.sh.ylchat.ui.message.ChatPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;
import com.sh.ylchat.ui.message.ChatPeer;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/** The placeholder layouts are tall: a tall screen leaves the lists room to show their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FriendActivityTest {

    /**
     * The request is sent with the logged-in user's stored token. The list comes from
     * body.myFandomIds.
     */
    private static com.alibaba.fastjson.JSONArray friends(AppDriver app) {
        JSONObject r = app.server.send(UserSPManager.getVlaueByKey("token"), "/user/api/v1/1066", new JSONObject());
        return r.getJSONObject("body").getJSONArray("myFandomIds");
    }

    private static int follows(AppDriver app) {
        return friends(app).size();
    }

    /** The relationshipType 1066 gives the logged-in user for this account. */
    private static String relation(AppDriver app, String id) {
        // A linear scan by toUserId. It returns null when the account is absent.
        for (Object o : friends(app)) if (id.equals(((JSONObject) o).getString("toUserId"))) return ((JSONObject) o).getString("relationshipType");
        return null;
    }

    /** The follow-status button of the friends list row with this name. */
    private static ImageView status(AppDriver app, String name) {
        // row finds the list row by the text it shows, so the name must be visible in lv_friend.
        return (ImageView) AppDriver.find(row(app, "lv_friend", name), "btn_attention_status");
    }

    /**
     * Each relationship shows its own picture; a fan's button offers to follow her back, and once
     * followed she shows as a mutual follow.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fanIsFollowedBackFromHerRowAndThenShowsAsMutual() {
        AppDriver app = new AppDriver();
        // Each peer signs in on its own token before the user logs in.
        ChatPeer tom = new ChatPeer(app, USER_PHONE), maya = new ChatPeer(app, "13800000002"), aiko = new ChatPeer(app, "13800000004");
        // These sends give three relations: tom follows the anchor only, tom and maya follow each
        // other, and aiko follows tom only.
        tom.send("/user/calling/1810702", "toUserIds", ANCHOR_ID);
        tom.send("/user/calling/1810702", "toUserIds", maya.id);
        maya.send("/user/calling/1810702", "toUserIds", USER_ID);
        aiko.send("/user/calling/1810702", "toUserIds", USER_ID);
        app.loginPhone(USER_PHONE, "123456");
        app.click("tab3");
        app.click("rl_add_friend");
        app.follow();
        // With three distinct relations, both the drawable levels and the fill colours must form
        // sets of size three.
        Set<Integer> levels = new HashSet<>(), colours = new HashSet<>();
        for (String name : new String[]{ANCHOR_NAME, maya.nick, aiko.nick}) {
            levels.add(status(app, name).getDrawable().getLevel());
            colours.add(((GradientDrawable) status(app, name).getDrawable().getCurrent()).getColor().getDefaultColor());
        }
        assertEquals(3, levels.size());
        assertEquals(3, colours.size());
        // maya's level is the mutual one. aiko must take it after being followed back.
        int mutual = status(app, maya.nick).getDrawable().getLevel();
        AppDriver.assertOnScreen(status(app, aiko.nick));
        status(app, aiko.nick).performClick();
        app.settle();
        // The confirm dialog names the result, string_attention_each_other, before anything is
        // sent.
        assertEquals(app.current.getString(R.string.string_attention_each_other), ((TextView) app.find("tv_dialog_friend")).getText().toString());
        app.click("btn_dialog_true");
        // After confirming, the server must give aiko the same relationshipType as maya.
        assertEquals(relation(app, maya.id), relation(app, aiko.id));
        assertEquals(mutual, status(app, aiko.nick).getDrawable().getLevel());
    }

    /**
     * On a phone the friend's row shows name, signature, flag and follow button, the flag clear of the signature
     * (measured with the real fonts: the stand-in ones make every line taller than the flag).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userAddsAnAnchorByIdSeesHerInFriendsAndUnfollowsHer() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        Activity main = app.current;
        app.click("tab3");
        app.click("rl_add_friend");
        app.follow();
        app.click("rl_right");
        app.follow();
        ((TextView) app.find("et_add_friend_id")).setText(ANCHOR_ID);
        app.click("tv_add_friend_search");
        assertTrue(app.texts().contains(ANCHOR_NAME));
        app.click("tv_add_friend_follow");
        // A fresh server starts with no follows, so one follow gives a count of 1.
        assertEquals(1, follows(app));
        // Setting current returns to MainActivity without finishing the search screens, so the
        // friends list is opened again from the main screen.
        app.current = main;
        app.click("rl_add_friend");
        app.follow();
        assertTrue(app.texts().toString(), app.texts().contains(ANCHOR_NAME));
        for (String id : new String[]{"tv_user_name", "tv_user_sign", "iv_country", "btn_attention_status"}) AppDriver.assertOnScreen(app.find(id));
        android.graphics.Rect flag = new android.graphics.Rect(), sign = new android.graphics.Rect();
        app.find("iv_country").getGlobalVisibleRect(flag);
        app.find("tv_user_sign").getGlobalVisibleRect(sign);
        // The flag's visible rectangle must not overlap the signature's.
        assertTrue(flag + " " + sign, !android.graphics.Rect.intersects(flag, sign));
        app.click("btn_attention_status");
        app.click("btn_dialog_true");
        // Confirming the unfollow empties the server list and removes the row from the screen.
        assertEquals(0, follows(app));
        assertTrue(!app.texts().contains(ANCHOR_NAME));
    }

    @Test
    public void followedAnchorShowsOnTheUsersFollowTab() {
        AppDriver app = new AppDriver();
        new ChatPeer(app, USER_PHONE).send("/user/calling/1810702", "toUserIds", ANCHOR_ID);
        app.loginPhone(USER_PHONE, "123456");
        app.click("tab2");
        // Page 2 of the vp_content pager is searched for the anchor's name.
        assertTrue(AppDriver.texts(AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 2)).contains(ANCHOR_NAME));
    }
}
