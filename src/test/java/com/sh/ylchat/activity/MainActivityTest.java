package com.sh.ylchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.avchat.activity.AVChatActivityTest;
import com.sh.ylchat.ui.message.ChatPeer;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void callLeftUnreportedByACrashIsReportedAtTheNextStart() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        String me = UserSPManager.getVlaueByKey("userId");
        Activity call = AVChatActivityTest.callFromHomeList(app);
        AVChatActivityTest.answer(app, "100001", AVChatEventType.CALLEE_ACK_AGREE);
        AVChatActivityTest.talk(app, 10);
        app.destroy(call);
        assertFalse(UserSPManager.getVideoCallInfo("VIDEO_CALL_DATA").isEmpty());
        assertEquals(1, AVChatActivityTest.wallet(app, me).getIntValue("freeCount"));
        app.launch(SplashActivity.class, new Intent());
        assertTrue(app.followAll().get(0) instanceof MainActivity);
        assertTrue(UserSPManager.getVideoCallInfo("VIDEO_CALL_DATA").isEmpty());
        assertEquals(0, AVChatActivityTest.wallet(app, me).getIntValue("freeCount"));
    }

    /** On a phone the count shows on the Messages tab it counts for. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void messagesFromTwoAnchorsAddUpOnTheMessagesTabBadge() {
        AppDriver app = new AppDriver();
        app.loginPhone("13900000001", "123456");
        ChatPeer lina = new ChatPeer(app, "13800000001");
        lina.says("200001", "hi");
        lina.says("200001", "are you there?");
        new ChatPeer(app, "13800000002").says("200001", "hello");
        assertEquals("3", ((TextView) app.find("tv_content_size")).getText().toString());
        AppDriver.assertOnScreen(app.find("tv_content_size"));
        android.graphics.Rect badge = new android.graphics.Rect(), tab = new android.graphics.Rect();
        app.find("tv_content_size").getGlobalVisibleRect(badge);
        app.find("tab3").getGlobalVisibleRect(tab);
        assertTrue(badge + " " + tab, android.graphics.Rect.intersects(badge, tab));
        app.click("tab3");
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) app.find("vp_content")).getCurrentItem());
    }

    /** Each tab holds its own icon and label, and the five tabs sit side by side within a phone's width. */
    @Test
    public void theFiveTabsHoldTheirIconAndLabelInOneRowOnAPhone() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        String[][] tabs = {{"tab0", "iv_firstPage", "tv_firstPage"}, {"tab1", "iv_chatfriend", "tv_chatfriend"},
                {"tab2", "iv_middle", "tv_middle"}, {"tab3", "iv_massage", "tv_massage"}, {"tab4", "iv_my", "tv_my"}};
        int width = app.current.getWindow().getDecorView().getWidth();
        int[] first = new int[2];
        app.find("tab0").getLocationOnScreen(first);
        for (String[] t : tabs) {
            android.view.View tab = app.find(t[0]);
            assertTrue(t[0], tab.isShown() && app.find(t[1]).getParent() == tab && app.find(t[2]).getParent() == tab);
            assertTrue(t[0], ((TextView) app.find(t[2])).getText().length() > 0);
            int[] at = new int[2];
            tab.getLocationOnScreen(at);
            assertTrue(t[0], at[1] == first[1] && at[0] >= 0 && at[0] + tab.getWidth() <= width);
        }
    }

    /** A forced update is put up in UpLoadDialog at every start; an optional one once per version, with the update dot. */
    @Test
    public void aNewerPublishedVersionIsOfferedInTheUpdateDialog() {
        AppDriver app = new AppDriver();
        app.server.publishVersion("99.0", false);
        assertTrue(app.loginTourist("iv_sex_male") instanceof MainActivity);
        assertTrue(app.find("tv_update_dian").isShown());
        assertTrue(updateDialogShown(app));
        assertTrue(app.texts().contains("A new version is ready. Confirm to download and install it."));
        app.destroy(app.current);
        app.launch(SplashActivity.class, new Intent());
        assertTrue(app.followAll().get(0) instanceof MainActivity);
        assertFalse(updateDialogShown(app));
        app = new AppDriver();
        app.server.publishVersion("99.0", true);
        app.loginTourist("iv_sex_male");
        assertTrue(updateDialogShown(app));
        assertEquals("99.0", UserSPManager.getVlaueByKey("latest_version_name"));
    }

    /**
     * Confirm on an optional and on a forced update downloads the published build through UpdateManager and hands it to the installer.
     * On a phone its download dialog holds a horizontal bar that showed the download's progress.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anOfferedUpdateDownloadsThePublishedBuildAndAsksToInstallIt() throws Exception {
        for (boolean forced : new boolean[]{false, true}) {
            AppDriver app = new AppDriver();
            app.server.publishVersion("99.0", forced);
            android.app.Application ctx = org.robolectric.RuntimeEnvironment.getApplication();
            // The device's part: permissions granted, storage mounted with room, installs from this app allowed.
            org.robolectric.Shadows.shadowOf(ctx).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            org.robolectric.shadows.ShadowStatFs.registerStats(ctx.getExternalFilesDir(null), 100000, 100000, 100000);
            org.robolectric.Shadows.shadowOf(ctx.getPackageManager()).setCanRequestPackageInstalls(true);
            Activity main = app.loginTourist("iv_sex_male");
            app.click("confirm");
            Intent install = null;
            for (int i = 0; i < 50 && install == null; i++) {
                Thread.sleep(20);
                app.settle();
                install = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            try (java.io.InputStream in = ctx.getContentResolver().openInputStream(install.getData())) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").startsWith("ylchat 99.0 package"));
            }
            assertTrue("kept in the app's own folder", new java.io.File(ctx.getExternalFilesDir(null), "updatedemo/ddsocial_temp.apk").exists());
            assertTrue(main.isFinishing());
            android.app.Dialog download = null;
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.findViewById(com.sh.ylchat.R.id.progress) != null) download = d;
            }
            android.widget.ProgressBar bar = download.findViewById(com.sh.ylchat.R.id.progress);
            assertFalse(bar.isIndeterminate());
            assertEquals(100, bar.getMax());
            assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() >= 99);
            download.show(); // closed once the download was over: shown again to see its bar
            app.settle();
            AppDriver.assertOnScreen(bar);
            assertTrue(bar.getWidth() > bar.getHeight() * 4);
            download.dismiss();
        }
    }

    private static boolean updateDialogShown(AppDriver app) {
        android.app.Dialog d = app.showingDialog();
        return d != null && d.findViewById(com.sh.ylchat.R.id.confirm) != null;
    }

    /** The backend's notice to Tom (200001) that the anchor Lina (100001), under the given name, came online. */
    public static void anchorOnline(String nick) {
        com.netease.nimlib.sdk.msg.model.CustomNotification n = new com.netease.nimlib.sdk.msg.model.CustomNotification();
        n.setSessionId("200001");
        n.setSessionType(com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P);
        n.setContent(new com.alibaba.fastjson.JSONObject(true).fluentPut("msgTypeCode", "video:anchorOnline").fluentPut("msgData",
                new com.alibaba.fastjson.JSONObject(true).fluentPut("userId", "100001").fluentPut("nick", nick).fluentPut("avatarUrl", "")).toJSONString());
        com.netease.nimlib.sdk.NimServer.sendNotification("100001", n);
    }

    /**
     * Counts the frames drawn with a name running in the screen's barrage strip, and those with the name wholly inside
     * a strip that spans the screen.
     */
    public static int[] watchBarrage(AppDriver app) {
        android.view.ViewGroup bar = (android.view.ViewGroup) app.find("bar_view");
        int[] frames = new int[2];
        bar.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (bar.getChildCount() > 0 && bar.isShown()) {
                android.view.View name = bar.getChildAt(0);
                android.graphics.Rect seen = new android.graphics.Rect();
                frames[0]++;
                if (name.getWidth() > 0 && name.getX() >= 0 && name.getX() + name.getWidth() <= bar.getWidth()
                        && bar.getGlobalVisibleRect(seen) && seen.width() == bar.getWidth() && bar.getWidth() == bar.getRootView().getWidth()) frames[1]++;
            }
            return true;
        });
        return frames;
    }

    /** The backend's "video:anchorOnline" notice runs across a user's home as a barrage with the anchor's name. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anAnchorComingOnlineRunsAcrossTheBarrage() {
        AppDriver app = new AppDriver();
        AVChatActivityTest.loginPayingUser(app); // a VIP: no VIP offer over the home
        java.util.List<String> runs = new java.util.ArrayList<>(); // the barrage is gone by the end of the wait: its texts as they come
        ((android.view.ViewGroup) app.find("bar_view")).setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(android.view.View parent, android.view.View child) {
                runs.add(((TextView) child).getText().toString());
            }

            public void onChildViewRemoved(android.view.View parent, android.view.View child) {
            }
        });
        int[] frames = watchBarrage(app);
        anchorOnline("Lina");
        app.settle();
        assertEquals(java.util.Arrays.asList("Lina"), runs);
        assertTrue(frames[0] + " " + frames[1], frames[1] > frames[0] / 2);
    }

    /** An anchor short of photos is told, word by word, how many she has of how many asked: own count first. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anAnchorShortOfPhotosSeesHerOwnCountFirstBesideItsWord() {
        AppDriver app = new AppDriver();
        ChatPeer lina = new ChatPeer(app, ChatPeer.ANCHOR_PHONE);
        java.util.List<String> photos = new java.util.ArrayList<>();
        for (Object o : lina.send("8075").getJSONArray("items")) {
            com.alibaba.fastjson.JSONObject m = (com.alibaba.fastjson.JSONObject) o;
            if ("1".equals(m.getString("type"))) photos.add(m.getString("id"));
        }
        lina.send("8076", "ids", photos.get(0) + "," + photos.get(1));
        app.loginPhone(ChatPeer.ANCHOR_PHONE, "123456");
        android.app.Dialog d = app.showingDialog();
        String[][] lines = {{"tv_photo_size", "照片", "(1/3)"}, {"tv_video_size", "视频", "(1/1)"}};
        for (String[] l : lines) {
            TextView count = (TextView) AppDriver.find(d.getWindow().getDecorView(), l[0]);
            assertEquals(l[2], count.getText().toString());
            assertTrue(l[1], AppDriver.texts((android.view.View) count.getParent()).contains(l[1]));
            AppDriver.assertOnScreen(count);
        }
    }
}
