/*
 * Tests picking a photo for a photo moment, with helpers reused by the add-screen tests.
 * albumPhoto prepares beach.png in the album, and the chooser lists it by name. One pick updates
 * the done count, and the published moment's photo URL must answer 200 from the server. findList
 * locates the chooser's list wherever it sits in the view tree.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoActivityTest {

    /** A photo, beach.png, in the album, with the camera and storage permissions granted. */
    static void albumPhoto() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "beach.png"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aChosenPhotoIsUploadedAndPublishedAsAPhotoMoment() throws Exception {
        AppDriver app = new AppDriver();
        Activity main = app.loginTourist("iv_sex_male");
        albumPhoto();
        View tab = AddDynamicActivityTest.openAdd(app, "tv_moment_photo");
        Activity add = app.current;
        app.click("iv_img");
        // The image button opens ChoosePhotoActivity, which lists album files by name.
        assertTrue(app.follow() instanceof ChoosePhotoActivity);
        assertTrue(app.texts().contains("beach.png"));
        ListView lv = findList(app.find("gallery_root"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // The done button counts picks against a limit, so one chosen photo gives (1/9).
        assertEquals(app.current.getString(R.string.done) + "(1/9)", ((TextView) app.find("tv_right")).getText().toString());
        app.click("tv_right");
        assertTrue(app.current.isFinishing());
        // The chooser finishes on done, so current goes back to the add screen, and settle lets it
        // take in the picked photo.
        app.current = add;
        app.settle();
        ((TextView) app.find("et_input_state")).setText("At the beach");
        app.click("title_right");
        app.returnTo(main);
        JSONObject m = app.server.send(UserSPManager.getVlaueByKey("token"), "/user/api/v1/1041", new JSONObject())
                .getJSONObject("body").getJSONArray("anchorMomentList").getJSONObject(0);
        assertEquals("At the beach", m.getString("content"));
        // moment_media_url is a JSON array string, and the photoUrl of its first element is the
        // uploaded photo.
        String url = com.alibaba.fastjson.JSON.parseArray(m.getString("moment_media_url")).getJSONObject(0).getString("photoUrl");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A 200 response shows the uploaded photo is stored and served.
        assertEquals(200, c.getResponseCode());
        assertTrue(AppDriver.texts(AppDriver.page(tab, "vp_content", 1)).contains("At the beach"));
    }

    static ListView findList(View v) {
        // Depth-first search that returns the first ListView found, or null when the tree holds
        // none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }
}
