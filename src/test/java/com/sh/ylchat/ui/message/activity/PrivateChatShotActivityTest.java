package com.sh.ylchat.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The placeholder layouts are tall: a tall screen leaves the lists room to show their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PrivateChatShotActivityTest {

    /** Taking the picture needs a camera that hands back image data, which the host has not: the screen and its way back are tried. */
    @Test
    public void cameraButtonOpensTheShotScreenWhoseBackButtonSendsNothing() {
        AppDriver app = new AppDriver();
        PrivateChatActivityTest.anchorInChat(app);
        Activity chat = app.current;
        app.click("ll_camera");
        assertTrue(app.follow() instanceof PrivateChatShotActivity);
        ArrayList<View> found = new ArrayList<>();
        app.current.getWindow().getDecorView().findViewsWithText(found, app.current.getString(R.string.jcamera_capture), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        found.clear();
        app.current.getWindow().getDecorView().findViewsWithText(found, app.current.getString(R.string.jcamera_back), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertTrue(app.current.isFinishing());
        app.current = chat;
        app.settle();
        assertEquals(1, ((ListView) app.find("msg_listView")).getAdapter().getCount());
    }
}
