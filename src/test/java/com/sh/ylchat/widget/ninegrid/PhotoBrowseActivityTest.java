package com.sh.ylchat.widget.ninegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.userinfo.activity.WatchVideoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest {

    @Test
    public void lockedPhotoShowsTheLockAndItsVipOffer() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        assertTrue(WatchVideoActivityTest.openGridItem(app, 1) instanceof PhotoBrowseActivity);
        assertEquals(View.VISIBLE, app.find("ll_lock").getVisibility());
        app.click("ll_pay_vip");
        assertTrue(app.texts().contains("Become vip"));
    }
}
