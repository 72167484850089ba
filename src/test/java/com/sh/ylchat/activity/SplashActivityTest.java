package com.sh.ylchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void newTouristEndsOnMainAndSecondStartGoesStraightThere() {
        AppDriver app = new AppDriver();
        assertTrue(app.loginTourist("iv_sex_male") instanceof MainActivity);
        app.launch(SplashActivity.class, new android.content.Intent());
        assertEquals(MainActivity.class, app.followAll().get(0).getClass());
    }

    @Test
    public void seededAnchorLogsInWithPhoneAndPassword() {
        AppDriver app = new AppDriver();
        assertTrue(app.loginPhone("13800000001", "123456") instanceof MainActivity);
    }
}
