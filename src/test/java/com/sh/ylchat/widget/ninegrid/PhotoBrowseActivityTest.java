/*
 * Robolectric tests of the photo browser, reached two ways. From a user's grid, a locked picture
 * shows its lock and leads to a VIP offer. From a moment, the tapped picture fills a pager taller
 * than half the window and its bitmap arrives. Each test starts from a tourist login in a new
 * AppDriver and reuses the navigation helpers of the video and moment tests.
 */
package com.sh.ylchat.widget.ninegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.smallvideopage.activity.DynamicInfoActivityTest;
import com.sh.ylchat.ui.userinfo.activity.WatchVideoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest {

    @Test
    public void lockedPhotoShowsTheLockAndItsVipOffer() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        // Grid item 1 must open the browser itself, so the activity returned by the helper is
        // checked by type.
        assertTrue(WatchVideoActivityTest.openGridItem(app, 1) instanceof PhotoBrowseActivity);
        assertEquals(View.VISIBLE, app.find("ll_lock").getVisibility());
        app.click("ll_pay_vip");
        assertTrue(app.texts().contains("Become vip"));
    }

    /** At phone size a moment's picture, tapped, opens across the page and shows the picture itself (16x16 on the server). */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aMomentsPictureOpensFullSize() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        DynamicInfoActivityTest.openMoment(app, 1);
        assertTrue(app.texts().toString(), app.texts().contains("Sunset at the beach"));
        AppDriver.assertOnScreen(app.find("img_photo"));
        app.click("img_photo");
        assertTrue(app.follow() instanceof PhotoBrowseActivity);
        View pager = app.find("viewpager");
        ImageView image = (ImageView) app.find("image_view");
        AppDriver.assertOnScreen(image);
        assertTrue(image.getWidth() == pager.getWidth() && image.getHeight() == pager.getHeight());
        // The pager must be taller than half the decor view, so a pager only the size of a
        // thumbnail fails here.
        assertTrue(pager.getHeight() > app.current.getWindow().getDecorView().getHeight() / 2);
        Drawable shown = null;
        // Polls at most 20 times and stops once the drawable is a bitmap 16 pixels wide; a
        // placeholder drawable keeps the loop going.
        for (int tries = 0; tries < 20 && !(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 16); tries++) {
            app.settle(); // pictures arrive on their own thread
            shown = image.getDrawable();
        }
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 16);
    }
}
