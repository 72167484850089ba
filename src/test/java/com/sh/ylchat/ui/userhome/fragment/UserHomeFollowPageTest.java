package com.sh.ylchat.ui.userhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHomeFollowPageTest {

    private static View followPage(AppDriver app) {
        View page = AppDriver.page(AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0), "content", 2);
        app.click("ll_moments");
        return page;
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
        assertEquals(5, recommended.getChildCount());
        assertTrue(AppDriver.texts(AppDriver.find(page, "speical_list")).contains(nick));
        assertFalse(AppDriver.texts(recommended).contains(nick));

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
        assertEquals(View.GONE, AppDriver.find(page, "recommend_layout").getVisibility());
        assertEquals(6, ((ViewGroup) AppDriver.find(page, "speical_list")).getChildCount());
    }
}
