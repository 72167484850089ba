package com.sh.ylchat.ui.anchorhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostInfoFragmentTest {

    @Test
    public void anchorsOwnTabShowsHerProfileMediaAndMoments() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000001", "123456");
        app.click("tab4");
        UserInfoActivityTest.await(app, "Good morning everyone!");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Lina", "100001", "Love music and long talks")));
        app.click("rl_show");
        android.view.ViewGroup grid = app.current.findViewById(com.sh.ylchat.R.id.rv);
        assertEquals(4, grid.getChildCount());
        assertEquals(android.view.View.GONE, app.find("ll_upload_not_meet").getVisibility());
    }

    @Test
    public void anchorsOwnTabShowsHerAgeFromHerBirthday() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000003", "123456"); // Sofia, 22
        app.click("tab4");
        UserInfoActivityTest.await(app, "Dancer, coffee lover");
        java.util.List<String> shown = app.texts();
        assertEquals(shown.toString(), "22", shown.get(shown.indexOf("100003") - 1)); // the badge before her id
    }
}
