/*
 * Tests publishing from the moments tab's add screens: a text moment, a video picked from the
 * album and uploaded, empty text refused with unsent text kept as a draft, and the captions of
 * picked cells. openAdd opens one add screen from the plus menu and returns the tab. albumVideo
 * writes a short clip and registers the decoder metadata for every copy name AddDynamic could
 * produce over the next two minutes. words collects the visible captions that the layout checks
 * compare.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;
import com.sh.ylchat.ui.smallvideopage.fragment.SmallVideoFragmentTest;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.camera.CameraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AddDynamicActivityTest {

    /** From the moments tab's "+" menu, opens the add screen of one kind (tv_moment_text/photo/video). */
    static View openAdd(AppDriver app, String kind) {
        View tab = SmallVideoFragmentTest.openTab(app);
        SmallVideoFragmentTest.click(app, tab, "iv_add_dynamic");
        SmallVideoFragmentTest.click(app, tab, kind);
        // follow moves current to the add screen, and the tab view is returned for the list checks
        // made after publishing.
        app.follow();
        return tab;
    }

    /** A clip in the album, with the frame and size the device's decoder gives the copy AddDynamic makes of it. */
    static File albumVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // Twelve bytes are written, and the upload check later compares the stored file against
        // this length.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The device's decoder: the frame and size of the copy AddDynamic makes (named by the second it is made).
        for (long t = System.currentTimeMillis(), end = t + 120_000; t < end; t += 1000) {
            String copy = CameraUtils.VIDEOPATH + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(t)) + ".mp4";
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            // The frame is registered at 1,000,000 microseconds, which is one second into the 2000
            // ms clip.
            ShadowMediaMetadataRetriever.addFrame(copy, 1_000_000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        }
        return video;
    }

    /** The words a picked-items cell shows: its captions that are shown with a size above zero. */
    static List<String> words(View v) {
        List<String> out = new ArrayList<>();
        // A text counts only if it is shown with a positive width and height, so hidden or
        // collapsed captions are left out.
        if (v instanceof TextView && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) out.add(((TextView) v).getText().toString());
        // Children are walked depth-first in child order, so the words come out in layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(words(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void aTextMomentIsPublishedAndShowsInTheList() {
        AppDriver app = new AppDriver();
        Activity main = app.loginTourist("iv_sex_male");
        View tab = openAdd(app, "tv_moment_text");
        ((TextView) app.find("et_input_state")).setText("Hello moments");
        app.click("title_right");
        // Publishing finishes the add screen, and the text then appears on page 1 of the tab's
        // pager.
        assertTrue(app.current.isFinishing());
        app.returnTo(main);
        assertTrue(AppDriver.texts(AppDriver.page(tab, "vp_content", 1)).contains("Hello moments"));
    }

    @Test
    public void aVideoFromTheAlbumIsUploadedAndPublished() throws Exception {
        AppDriver app = new AppDriver();
        Activity main = app.loginTourist("iv_sex_male");
        File video = albumVideo();
        View tab = openAdd(app, "tv_moment_video");
        Activity add = app.current;
        app.click("iv_pic");
        app.click("tv_photo_album");
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result is fed in directly, with the clip's file URI as its data.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        app.settle();
        ((TextView) app.find("et_input_state")).setText("My clip");
        app.click("title_right");
        app.returnTo(main);
        // The server's moment list is queried with the user's token, and entry 0 is taken as the
        // moment just published.
        JSONObject m = app.server.send(UserSPManager.getVlaueByKey("token"), "/user/api/v1/1041", new JSONObject())
                .getJSONObject("body").getJSONArray("anchorMomentList").getJSONObject(0);
        // A moment_type of 1 marks a video moment.
        assertEquals("1", m.getString("moment_type"));
        HttpURLConnection c = (HttpURLConnection) new URL(JSON.parseArray(m.getString("moment_media_url")).getString(0)).openConnection();
        // The stored file holds the 12 bytes that albumVideo wrote.
        assertEquals(12, c.getInputStream().readAllBytes().length);
        assertTrue(AppDriver.texts(AppDriver.page(tab, "vp_content", 1)).contains("My clip"));
    }

    @Test
    public void emptyTextIsRefusedAndLeftTextIsKeptAsADraft() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        openAdd(app, "tv_moment_text");
        app.click("title_right");
        // Publishing with no text only shows the keyword toast.
        assertEquals(app.current.getString(R.string.string_include_keyword), ShadowToast.getTextOfLatestToast());
        ((TextView) app.find("et_input_state")).setText("Draft text");
        app.click("title_left");
        // Leaving with text asks for confirmation. Relaunching the screen with the same intent
        // then shows the kept draft.
        SmallVideoFragmentTest.confirm(app);
        app.launch(AddDynamicActivity.class, app.current.getIntent());
        assertEquals("Draft text", ((TextView) app.find("et_input_state")).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedItemShowsTheWordsOfItsOwnButtonsOnly() throws Exception {
        AppDriver app = new AppDriver();
        Activity main = app.loginTourist("iv_sex_male");
        ChoosePhotoActivityTest.albumPhoto();
        openAdd(app, "tv_moment_photo");
        Activity add = app.current;
        app.click("iv_img");
        app.follow();
        ListView lv = ChoosePhotoActivityTest.findList(app.find("gallery_root"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        app.click("tv_right");
        // The chooser has finished, so current is set back to the add screen before settling.
        app.current = add;
        app.settle();
        // the photo with its delete button, then the add cell
        ViewGroup cells = (ViewGroup) app.find("rv_photo");
        // The photo cell shows two captions, and the add cell shows one.
        assertEquals(Arrays.asList("照片", "删除照片"), words(cells.getChildAt(0)));
        assertEquals(Arrays.asList("照片"), words(cells.getChildAt(1)));
        // a picked video: its cover with its delete and play buttons
        File video = albumVideo();
        // The photo add screen is closed and main is brought to the front, so the menu can open
        // the video add screen.
        add.finish();
        app.toFront(main);
        openAdd(app, "tv_moment_video");
        add = app.current;
        app.click("iv_pic");
        app.click("tv_photo_album");
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        app.settle();
        View cell = ((ViewGroup) app.find("rv_photo")).getChildAt(0);
        assertEquals(Arrays.asList("删除视频", "播放视频", "视频"), words(cell));
        // each word whole on one line, measured with the real fonts
        for (String word : new String[]{"删除视频", "播放视频"}) {
            ArrayList<View> found = new ArrayList<>();
            cell.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
            TextView caption = (TextView) found.get(0);
            float needs = android.text.Layout.getDesiredWidth(word, caption.getPaint());
            // Each caption's text width, measured with its own paint, must fit inside its width
            // minus left and right padding, so the word is neither wrapped nor cut.
            assertTrue(word + " needs " + needs + " px, has " + caption.getWidth(), needs <= caption.getWidth() - caption.getTotalPaddingLeft() - caption.getTotalPaddingRight());
        }
    }
}
