/*
 * Checks the home page's follow page, content page 2. With nothing followed it shows an empty
 * notice and recommended anchors. Following one, from the recommendations or from a profile, moves
 * it into speical_list. The follow survives a relaunch through SplashActivity, six follows hide
 * the recommendations, and ranks sent to app.server light the right stars. followPage finds the
 * page and brings it forward with ll_moments; pull drags its top down with touch events so it
 * reloads.
 */
package com.sh.ylchat.ui.userhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.activity.SplashActivity;
import com.sh.ylchat.ui.anchorhome.OtherUser;
import com.sh.ylchat.ui.member.NewMemberActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UserHomeFollowPageTest {

    private static View followPage(AppDriver app) {
        // The page is found before the click, through vp_content page 0 then content page 2, and
        // the same view is returned once ll_moments shows it.
        View page = AppDriver.page(AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0), "content", 2);
        app.click("ll_moments");
        return page;
    }

    /** The user's finger goes down near the page's top and pulls it down. */
    private static void pull(AppDriver app, View page) {
        int[] at = new int[2];
        page.getLocationInWindow(at);
        View root = page.getRootView();
        // The finger lands at the page's horizontal middle, 10 px below its top edge, in window
        // coordinates, since the events go to the root view.
        float x = at[0] + page.getWidth() / 2f, y = at[1] + 10;
        // Down, then move and up 200 px lower at the same x: a straight downward drag of 200 px.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            // Each event uses 0 for down time and event time and is dispatched from the root, so
            // the views under the point get it as a real touch.
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], x, y + e[1], 0));
        }
        app.settle();
    }

    /** With nothing followed, an anchor followed on her profile shows on the tab after a pull at its top. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anAnchorFollowedOnHerProfileShowsAfterAPullAtTheTop() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        View page = followPage(app);
        // The main activity is kept so it can be brought back to the front once the profile is
        // closed.
        Activity main = app.current;
        View row = ((ViewGroup) AppDriver.find(page, "recommend_recycler_view")).getChildAt(0);
        String nick = ((TextView) AppDriver.find(row, "name")).getText().toString();
        AppDriver.assertOnScreen(row);
        AppDriver.find(row, "rl_item").performClick();
        app.settle();
        app.follow();
        // user_attention_iv on the profile follows the anchor; the test expects the name on the
        // follow page only after the pull.
        app.click("user_attention_iv");
        // Finishing the profile and calling toFront makes the main activity current again, so the
        // pull reaches its window.
        app.current.finish();
        app.toFront(main);
        pull(app, page);
        assertTrue(AppDriver.texts(AppDriver.find(page, "speical_list")).contains(nick));
    }

    /** With two followed, a followed card's picture, name and age show whole on the first screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void withTwoFollowedAFollowedCardShowsWhole() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        View page = followPage(app);
        for (int i = 0; i < 2; i++) {
            // Each follow removes that row from the recommendations, so child 0 is a different
            // anchor on the second pass.
            AppDriver.find(((ViewGroup) AppDriver.find(page, "recommend_recycler_view")).getChildAt(0), "recommend_attention_layout").performClick();
            app.settle();
        }
        View card = ((ViewGroup) AppDriver.find(page, "speical_list")).getChildAt(0);
        for (String id : new String[]{"gImage", "name", "tv_age"}) AppDriver.assertSeen(AppDriver.find(card, id)); // as the tab opens
    }

    @Test
    public void followingARecommendedAnchorMovesItToTheFollowedListAndItStaysThere() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        View page = followPage(app);
        ViewGroup recommended = (ViewGroup) AppDriver.find(page, "recommend_recycler_view");
        assertEquals(6, recommended.getChildCount());
        String nick = ((TextView) AppDriver.find(recommended.getChildAt(0), "name")).getText().toString();
        AppDriver.find(recommended.getChildAt(0), "recommend_attention_layout").performClick();
        app.settle();
        // The followed anchor leaves the recommendations, six becoming five, and appears in
        // speical_list instead.
        assertEquals(5, recommended.getChildCount());
        assertTrue(AppDriver.texts(AppDriver.find(page, "speical_list")).contains(nick));
        assertFalse(AppDriver.texts(recommended).contains(nick));

        // Launching SplashActivity again and taking the first activity it leads to acts as a
        // restart with fresh views. The followed name must still show on the new follow page.
        app.launch(SplashActivity.class, new Intent());
        app.current = app.followAll().get(0);
        assertTrue(AppDriver.texts(AppDriver.find(followPage(app), "speical_list")).contains(nick));
    }

    @Test
    public void recommendationsGoAwayOnceSixAnchorsAreFollowed() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        View page = followPage(app);
        ViewGroup recommended = (ViewGroup) AppDriver.find(page, "recommend_recycler_view");
        for (int i = 0; i < 6; i++) {
            AppDriver.find(recommended.getChildAt(0), "recommend_attention_layout").performClick();
            app.settle();
        }
        // Six follows remove all six recommendations, so recommend_layout is GONE and speical_list
        // holds all six anchors.
        assertEquals(View.GONE, AppDriver.find(page, "recommend_layout").getVisibility());
        assertEquals(6, ((ViewGroup) AppDriver.find(page, "speical_list")).getChildCount());
    }

    /** On a phone with nothing followed, the page says so and a whole recommended row (picture, name, age, and a control that reads Follow) shows unscrolled; after one follow both lists show, one after the other. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecommendedRowShowsNameAgeAndFollowUnderItsPicture() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        View page = followPage(app);
        TextView notice = (TextView) ((ViewGroup) AppDriver.find(page, "follow_empty_layout")).getChildAt(0);
        // The notice is the first child of follow_empty_layout and must read string_follow_empty.
        assertEquals(page.getContext().getString(com.sh.ylchat.R.string.string_follow_empty), notice.getText().toString());
        ViewGroup list = (ViewGroup) AppDriver.find(page, "recommend_recycler_view");
        View row = list.getChildAt(0), control = AppDriver.find(row, "recommend_attention_layout");
        // Each of the notice, the whole row, its picture, name, age and the control must be on
        // screen without any scrolling.
        for (View v : new View[]{notice, row, AppDriver.find(row, "gImage"), AppDriver.find(row, "name"), AppDriver.find(row, "tv_age"), control}) AppDriver.assertOnScreen(v);
        // The control's only text must be Follow.
        assertEquals(java.util.Collections.singletonList("Follow"), AppDriver.texts(control));
        String nick = ((TextView) AppDriver.find(row, "name")).getText().toString();
        control.performClick();
        app.settle();
        ViewGroup followed = (ViewGroup) AppDriver.find(page, "speical_list");
        assertTrue(AppDriver.texts(followed).contains(nick));
        for (ViewGroup l : new ViewGroup[]{followed, list}) AppDriver.assertOnScreen(l.getChildAt(0)); // a whole followed card, then a recommended row by scrolling the page
    }

    /** Anchors rated 3: a recommended row lights its first three stars and leaves two unlit, in clearly different colours. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecommendedAnchorRatedThreeShowsThreeLitStarsAndTwoUnlit() {
        AppDriver app = new AppDriver();
        // OtherUser sends requests to app.server as another client. Its 8068 requests give rank 3
        // to anchorId 100001 through 100006, "10000" plus i, before the tourist logs in.
        OtherUser tom = new OtherUser(app.server);
        for (int i = 1; i <= 6; i++) tom.send("8068", "anchorId", "10000" + i, "rank", "3");
        app.loginTourist("iv_sex_male");
        View row = ((ViewGroup) AppDriver.find(followPage(app), "recommend_recycler_view")).getChildAt(0);
        // Index 0 is unused, so colour[i] lines up with star i, 1 to 5.
        int[] colour = new int[6];
        for (int i = 1; i <= 5; i++) {
            ImageView star = (ImageView) AppDriver.find(row, "evaluate_star_" + i);
            AppDriver.assertOnScreen(star);
            // For a rank of 3, stars 1 to 3 must be selected and stars 4 and 5 not.
            assertEquals("star " + i, i <= 3, star.isSelected());
            // getCurrent gives the drawable for the star's current state, and fill turns it into
            // an int colour for comparison.
            colour[i] = NewMemberActivityTest.fill(star.getDrawable().getCurrent());
        }
        assertTrue(colour[1] == colour[2] && colour[2] == colour[3] && colour[4] == colour[5]);
        // Since the lit stars share one colour and the unlit ones another, stars 3 and 4 stand for
        // the two groups, and their contrast must reach 2.
        double lit = NewMemberActivityTest.contrast(colour[3], colour[4]);
        assertTrue("lit against unlit: " + lit, lit >= 2);
    }
}
