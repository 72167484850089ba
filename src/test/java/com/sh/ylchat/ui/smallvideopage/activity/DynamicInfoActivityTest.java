/*
 * Tests the moment detail screen opened from the moments list. It covers an anchor's comment and
 * like, the video cover's size and play tap, the paid comment flow for a new tourist, and the
 * report flow. openMoment opens the tab, switches to the moments page and clicks the n-th row.
 * comment opens the comment dialog, types the text and submits it with Enter.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;
import com.sh.ylchat.ui.avchat.activity.AVChatActivityTest;
import com.sh.ylchat.ui.smallvideopage.fragment.SmallVideoFragmentTest;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DynamicInfoActivityTest {

    /** From the moments tab, opens the newest moment (Sofia's video). */
    static void openFirstMoment(AppDriver app) {
        openMoment(app, 0);
    }

    /** From the moments tab, opens the n-th moment, newest first (0 Sofia's video, 1 the beach photo). */
    public static void openMoment(AppDriver app, int n) {
        View tab = SmallVideoFragmentTest.openTab(app);
        SmallVideoFragmentTest.click(app, tab, "ll_moments");
        ListView lv = (ListView) AppDriver.find(AppDriver.page(tab, "vp_content", 1), "lv");
        // The row's view, its position and an id equal to n are passed as the click, so n must be
        // among the rows already laid out.
        lv.performItemClick(lv.getChildAt(n), n, n);
        app.follow();
    }

    static void comment(AppDriver app, String text) {
        app.click("tv_comment_state");
        // The input box belongs to the latest dialog's window, not to the activity, so it is
        // looked up there.
        EditText et = (EditText) AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "et_talk");
        et.setText(text);
        // The text is submitted by an Enter key-up rather than by a button, and settle then waits
        // for the reply.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.settle();
    }

    @Test
    public void anAnchorsCommentAndLikeShowOnTheMoment() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000002", "123456");
        openFirstMoment(app);
        assertTrue(app.texts().contains("New dance practice"));
        comment(app, "Lovely dance");
        app.click("tv_like_state");
        assertTrue(app.texts().contains("Lovely dance"));
        // Both counters read 1 after one comment and one like.
        assertEquals("1", ((TextView) app.find("tv_comment_state")).getText().toString());
        assertEquals("1", ((TextView) app.find("tv_like_state")).getText().toString());
        // A fresh screen built from the same intent still shows the comment.
        app.launch(DynamicInfoActivity.class, app.current.getIntent());
        assertTrue(app.texts().contains("Lovely dance"));
    }

    /** At phone size a video moment's cover fills its frame, and a tap on it plays the video. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aVideoMomentShowsItsCoverAcrossTheScreenAndPlaysOnTap() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000002", "123456");
        openFirstMoment(app);
        View frame = app.find("rl_video"), cover = app.find("iv_video");
        assertTrue(cover.isShown() && cover.getWidth() == frame.getWidth() && cover.getHeight() == frame.getHeight());
        // The check uses integer math. For a 1080 px window, for example, the cover must be wider
        // than 972 px.
        assertTrue(cover.getWidth() > app.current.getWindow().getDecorView().getWidth() * 9 / 10);
        AppDriver.assertOnScreen(app.find("tv_state_content"));
        frame.performClick();
        app.settle();
        assertTrue(app.follow() instanceof WatchVideoActivity);
    }

    @Test
    public void aNewUsersCommentIsPaidAndAsksToRecharge() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        openFirstMoment(app);
        comment(app, "Hello");
        // A new user's comment is charged. After confirming, a recharge toast shows and the
        // payment dialog flag is stored as 1.
        SmallVideoFragmentTest.confirm(app);
        assertEquals(app.current.getString(R.string.string_to_recharge), ShadowToast.getTextOfLatestToast());
        assertEquals("1", UserSPManager.getVlaueByKey("VIDEO_COMMENT_PAYMENT_DIALOG"));
    }

    /** Report carries its word (hidden Delete shows none); the first tap on it shows the reasons, and a chosen reason reports the moment. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFirstTapOnReportShowsTheReasonsAndOneIsReported() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        openFirstMoment(app);
        AppDriver.assertOnScreen(app.find("iv_jb"));
        assertEquals("举报", AVChatActivityTest.caption(app.find("iv_jb")));
        // The parent of the hidden Delete has zero width, so its caption takes no room.
        assertEquals("the hidden Delete takes its word along", 0, ((View) app.find("iv_right").getParent()).getWidth());
        app.click("iv_jb");
        // The first tap on report lists the reasons, and choosing tv_harass reports the moment
        // with a success toast.
        assertTrue(app.texts().contains(app.current.getString(R.string.string_porn)));
        AppDriver.assertOnScreen(app.find("tv_harass"));
        app.click("tv_harass");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
