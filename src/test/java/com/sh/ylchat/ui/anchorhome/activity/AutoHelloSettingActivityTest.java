/*
 * Checks the anchor's automatic greeting screen: a saved greeting comes back when the screen
 * reopens and shows its under-review status, and a blank greeting is refused. open signs the
 * seeded anchor in and follows her to the greeting screen.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoHelloSettingActivityTest {

    private static AppDriver open() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000001", "123456");
        app.click("anchor_index_auto_layout");
        app.follow();
        return app;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void savedGreetingPersistsUnderReview() {
        AppDriver app = open();
        ((TextView) app.find("auto_hello_content_edit")).setText("Hello, call me tonight!");
        app.click("auto_hello_save_tv");
        assertEquals("Greeting saved", ShadowToast.getTextOfLatestToast());
        app.click("auto_hello_back_iv");
        // A fresh launch must show the saved text, which proves it was kept after the screen
        // closed.
        app.launch(AutoHelloSettingActivity.class, new android.content.Intent());
        assertEquals("Hello, call me tonight!", ((TextView) app.find("auto_hello_content_edit")).getText().toString());
        TextView status = (TextView) app.find("auto_hello_status_tv");
        AppDriver.assertOnScreen(status);
        assertEquals("审核中", status.getText().toString());
    }

    @Test
    public void blankGreetingIsRefusedByTheServer() {
        AppDriver app = open();
        ((TextView) app.find("auto_hello_content_edit")).setText("   ");
        app.click("auto_hello_save_tv");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
