/*
 * Opens clips from the second main tab's video feed as a tourist and checks ShowVideoActivity.
 * Liking updates both tvZan and app.server's 1033 reply. Each clip fills the rv_video pager, and a
 * swipe brings up the next. Later clips show ll_video_lock with pay and VIP dialogs, and a preset
 * daily counter locks even the first clip. A new user's comment ends in a recharge toast.
 * openVideo is the shared entry path and logs in itself, so each test starts from a fresh
 * AppDriver.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;
import com.sh.ylchat.ui.smallvideopage.fragment.SmallVideoFragmentTest;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoActivityTest {

    /** A new user taps video i of the feed (two a row). */
    static void openVideo(AppDriver app, int i) {
        app.loginTourist("iv_sex_male");
        ListView lv = (ListView) AppDriver.find(AppDriver.page(SmallVideoFragmentTest.openTab(app), "vp_content", 0), "lv");
        lv.setSelection(i / 2); // scrolls the row into view
        app.settle();
        // Feed row r holds videos 2r and 2r+1, even ones under rl_item1 and odd ones under
        // rl_item2. Child indexes count from the first visible row, so the row position minus
        // getFirstVisiblePosition finds the row's view. For i = 4 with row 2 shown first, that is
        // child 0, rl_item1.
        SmallVideoFragmentTest.click(app, lv.getChildAt(i / 2 - lv.getFirstVisiblePosition()), i % 2 == 0 ? "rl_item1" : "rl_item2");
        app.follow();
    }

    @Test
    public void likingAFreeVideoIsCountedOnTheServer() {
        AppDriver app = new AppDriver();
        openVideo(app, 0);
        // Video 0 is expected to play free, so its lock overlay must not show.
        assertFalse(app.find("ll_video_lock").isShown());
        app.click("img_love");
        assertEquals("1", ((TextView) app.find("tvZan")).getText().toString());
        // Reading the 1033 reply with the user's own token checks what app.server stored, not only
        // the screen; its first item is expected to carry the like and a total of one.
        JSONObject first = app.server.send(UserSPManager.getVlaueByKey("token"), "/user/api/v1/1033", new JSONObject())
                .getJSONObject("body").getJSONArray("items").getJSONObject(0);
        assertEquals("1", first.getString("likeStatus"));
        assertEquals("1", first.getString("totalLikes"));
    }

    @Test
    public void eachClipFillsThePagerAndASwipeShowsTheNextClip() {
        AppDriver app = new AppDriver();
        openVideo(app, 0);
        androidx.recyclerview.widget.RecyclerView pager = (androidx.recyclerview.widget.RecyclerView) app.find("rv_video");
        View page = pager.getChildAt(0);
        // A page exactly as tall as the pager means one clip per screen, so scrolling by one pager
        // height should move by exactly one clip.
        assertEquals(pager.getHeight(), page.getHeight());
        assertTrue(AppDriver.find(page, "video_view").isShown() && AppDriver.find(page, "video_view").getHeight() > 0);
        pager.smoothScrollBy(0, pager.getHeight());
        app.settle();
        // The expected name comes from item 1 of the same reply, the clip after the one that was
        // opened.
        String next = app.server.send(UserSPManager.getVlaueByKey("token"), "/user/api/v1/1033", new JSONObject())
                .getJSONObject("body").getJSONArray("items").getJSONObject(1).getString("nick");
        assertEquals(next, ((TextView) app.find("tv_name")).getText().toString());
        // A top of 0 for position 1 shows the scroll came to rest aligned on that clip rather than
        // between two.
        View shown = ((androidx.recyclerview.widget.LinearLayoutManager) pager.getLayoutManager()).findViewByPosition(1);
        assertTrue(shown.getTop() == 0 && AppDriver.find(shown, "video_view").isShown());
    }

    @Test
    public void videoPastTheFreeCountMeetsThePayAndVipOffers() {
        AppDriver app = new AppDriver();
        // Video 4, row 2 on the left, is expected to be past the free ones, so the lock overlay
        // shows as soon as it opens.
        openVideo(app, 4);
        assertTrue(app.find("ll_video_lock").isShown());
        app.click("ll_show_video_pay");
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && app.texts().contains("980"));
        ShadowDialog.getLatestDialog().dismiss();
        app.click("ll_show_video_vip");
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && app.texts().contains("1 个月"));
        // Opening the pay and VIP offers without buying leaves the clip locked.
        assertTrue(app.find("ll_video_lock").isShown());
    }

    @Test
    public void theDailyFreeAllowanceRunsOut() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        // The counter key joins lookedFreeVideoCount, the user id and today's date as yyyyMMdd, so
        // the saved 21 applies to this user today only; with it even video 0 opens locked.
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault()).format(new java.util.Date());
        UserSPManager.saveIntVlaueByKey("lookedFreeVideoCount" + UserSPManager.getVlaueByKey("userId") + today, 21);
        ListView lv = (ListView) AppDriver.find(AppDriver.page(SmallVideoFragmentTest.openTab(app), "vp_content", 0), "lv");
        SmallVideoFragmentTest.click(app, lv.getChildAt(0), "rl_item1");
        app.follow();
        assertTrue(app.find("ll_video_lock").isShown());
    }

    @Test
    public void aNewUsersCommentMustBePaidAndAsksToRecharge() {
        AppDriver app = new AppDriver();
        openVideo(app, 0);
        app.click("tv_comment");
        ((TextView) app.find("et_input_comment")).setText("Nice!");
        app.click("tv_send_comment");
        // Sending the comment raises an alert first; accepting it is expected to end, for this new
        // user, in the string_to_recharge toast.
        SmallVideoFragmentTest.confirm(app);
        assertEquals(app.current.getString(R.string.string_to_recharge), ShadowToast.getTextOfLatestToast());
        // UserSPManager is also expected to hold "1" under VIDEO_COMMENT_PAYMENT_DIALOG once the
        // alert has been accepted.
        assertEquals("1", UserSPManager.getVlaueByKey("VIDEO_COMMENT_PAYMENT_DIALOG"));
    }
}
