package com.sh.ylchat.ui.avchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sh.ylchat.ui.member.NewMemberActivityTest.fill;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.avchat.AVChatServer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.activity.MainActivityTest;
import com.sh.ylchat.ui.anchorhome.OtherUser;
import com.opensource.svgaplayer.SVGAImageView;
import com.sh.ylchat.ui.avchat.AVChatProfile;
import com.sh.ylchat.ui.member.NewMemberActivityTest;
import com.sh.ylchat.ui.message.ChatPeer;
import com.sh.ylchat.ui.smallvideopage.fragment.SmallVideoFragmentTest;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AVChatActivityTest {

    /** The first anchor of the hot list (online, 60 coins a minute). */
    public static final String LINA = "100001";

    /** On the home tab, taps the call icon of the hot list's first anchor; returns the screen the app opened, or null. */
    public static Activity callFromHomeList(AppDriver app) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        View home = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0);
        ViewGroup list = (ViewGroup) AppDriver.find(AppDriver.page(home, "content", 1), "speical_list");
        AppDriver.find(list.getChildAt(0), "img_online_status").performClick();
        app.settle();
        return app.follow();
    }

    /** The called party's answer to the ringing call, through NIM's server. */
    public static void answer(AppDriver app, String callee, AVChatEventType event) {
        assertTrue(AVChatServer.answer(callee, chatId(), event));
        app.settle();
    }

    public static long chatId() {
        return Long.parseLong(AVChatProfile.getInstance().getCurrentChatId());
    }

    /** Lets at least the given seconds of call time pass (each step a little more than 10 s). */
    public static void talk(AppDriver app, int seconds) {
        for (int s = 0; s < seconds; s += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            app.settle();
        }
    }

    /** The server's wallet of a user (8005): gold_number, freeCount, isVip. */
    public static JSONObject wallet(AppDriver app, String userId) {
        return app.server.send(UserSPManager.getVlaueByKey("token"), "8005", new JSONObject().fluentPut("toUserId", userId)).getJSONObject("body");
    }

    /** Seeded user Tom (200001) buys 980 coins and a VIP week (orders the test marks paid), then signs in on the app. */
    public static Activity loginPayingUser(AppDriver app) {
        String token = app.server.send(null, "/user/api/v1/1023", new JSONObject().fluentPut("loginType", "11")
                .fluentPut("phoneNumber", "13900000001").fluentPut("passWord", "123456")).getJSONObject("body").getString("token");
        for (String product : new String[]{"c3", "v1"}) {
            String order = app.server.send(token, "/trade/api/v1/2003", new JSONObject().fluentPut("productId", product).fluentPut("payChannel", "2"))
                    .getJSONObject("body").getString("orderNo");
            assertTrue(app.server.markOrderPaid(order));
        }
        return app.loginPhone("13900000001", "123456");
    }

    public static List<String> names(List<Activity> screens) {
        List<String> out = new ArrayList<>();
        for (Activity a : screens) out.add(a.getClass().getSimpleName());
        return out;
    }

    @Test
    public void newUsersFreeCallConnectsRunsItsFreeMinuteAndEndsOnTheRatingScreen() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        String me = UserSPManager.getVlaueByKey("userId");
        Activity call = callFromHomeList(app);
        assertTrue(call instanceof AVChatActivity);
        assertTrue(app.texts().toString(), app.texts().contains("Lina"));
        answer(app, LINA, AVChatEventType.CALLEE_ACK_AGREE);
        talk(app, 20);
        assertTrue(app.texts().toString(), app.texts().contains("金币0"));
        talk(app, 50);
        assertTrue(call.isFinishing());
        assertEquals("余额不足，请充值!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, wallet(app, me).getIntValue("freeCount"));
        assertTrue(names(app.followAll()).contains("VideoEvaluateActivity"));
    }

    @Test
    public void paidCallIsChargedPerStartedMinuteWhenTheAnchorHangsUp() {
        AppDriver app = new AppDriver();
        loginPayingUser(app);
        long anchorBefore = wallet(app, LINA).getLongValue("gold_number");
        Activity call = callFromHomeList(app);
        answer(app, LINA, AVChatEventType.CALLEE_ACK_AGREE);
        // an anchor coming online runs across the call screen's barrage strip, wholly inside it for much of its run
        int[] frames = MainActivityTest.watchBarrage(app);
        MainActivityTest.anchorOnline("Lina");
        talk(app, 130);
        assertTrue(frames[0] + " " + frames[1], frames[1] > frames[0] / 2);
        // The screen's own clock says how long the call ran; each started minute costs 60 coins.
        String clock = app.texts().stream().filter(t -> t.matches("\\d\\d:\\d\\d")).findFirst().orElse("00:00");
        int started = (Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3)) + 59) / 60;
        assertTrue(app.texts().toString(), started >= 3 && app.texts().contains("金币" + started * 60));
        assertTrue(AVChatServer.hangUp(LINA, chatId()));
        app.settle();
        assertTrue(call.isFinishing());
        assertEquals(98000 - started * 6000, wallet(app, "200001").getLongValue("gold_number"));
        assertEquals(anchorBefore + started * 6000 * 60 / 100, wallet(app, LINA).getLongValue("gold_number"));
    }

    @Test
    public void refusedOrUnansweredCallClosesAndKeepsTheFreeCall() {
        AppDriver app = new AppDriver();
        Activity main = app.loginTourist("iv_sex_male");
        String me = UserSPManager.getVlaueByKey("userId");
        Activity call = callFromHomeList(app);
        answer(app, LINA, AVChatEventType.CALLEE_ACK_REJECT);
        assertTrue(call.isFinishing());
        assertEquals("对方拒绝了通话", ShadowToast.getTextOfLatestToast());
        app.current = main;
        call = callFromHomeList(app);
        talk(app, 50);
        assertTrue(call.isFinishing());
        assertEquals("对方无应答", ShadowToast.getTextOfLatestToast());
        assertEquals(1, wallet(app, me).getIntValue("freeCount"));
    }

    /** At phone size an incoming call's answer and refuse are on screen, apart in colour, each with its word. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void incomingCallsShowAnswerAndRefuseApartAndEachWorks() {
        AppDriver app = new AppDriver();
        Activity main = app.loginPhone("13800000001", "123456");
        OtherUser tom = new OtherUser(app.server);
        tom.buys("c3");
        tom.buys("v1");
        tom.send("8066", "toUserId", LINA, "call_type", "A");
        AVChatServer.placeCall(OtherUser.ID, LINA, AVChatType.VIDEO, "{\"callType\":\"video\",\"isCallingRule2\":\"true\"}");
        app.settle();
        Activity call = incoming(app);
        assertAnswerAndRefuse(app.find("fake_video_wait_receive_svga"), app.find("fake_video_refuse_tv"));
        app.click("fake_video_refuse_tv");
        assertTrue(call.isFinishing());
        app.destroy(call); // Android destroys the finished screen, which ends its call state

        app.current = main;
        tom.send("8066", "toUserId", LINA, "call_type", "A");
        AVChatData voice = AVChatServer.placeCall(OtherUser.ID, LINA, AVChatType.AUDIO, "{\"callType\":\"audio\",\"isCallingRule2\":\"true\"}");
        app.settle();
        call = incoming(app);
        View answer = AppDriver.find(app.find("layout_audio_control"), "fake_video_wait_receive_svga");
        assertAnswerAndRefuse(answer, ((ViewGroup) app.find("ll_audio_refuse")).getChildAt(0));
        app.click("ll_audio_receive");
        talk(app, 10);
        assertTrue(app.find("audio_time").isShown());
        assertEquals("挂断", caption(app.find("ll_audioing_hangup")));
        assertTrue(AVChatServer.hangUp(OtherUser.ID, voice.getChatId()));
        app.settle();
        assertTrue(call.isFinishing());
    }

    /** At phone size a running call's hang-up is red and says so, its tools carry their words, and the red button ends the call. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void runningCallIsHungUpByTheRedButton() {
        AppDriver app = new AppDriver();
        loginPayingUser(app);
        Activity call = callFromHomeList(app);
        answer(app, LINA, AVChatEventType.CALLEE_ACK_AGREE);
        talk(app, 10);
        View hangUp = app.find("avchat_video_logout1");
        AppDriver.assertOnScreen(hangUp);
        assertRed(hangUp);
        assertEquals("挂断", caption(hangUp));
        for (String tool : new String[]{"img_send_msg", "iv_getGoods", "img_translation", "img_video_setting"}) {
            assertTrue(tool, caption(app.find(tool)).length() > 0);
        }
        app.click("avchat_video_logout1");
        SmallVideoFragmentTest.confirm(app);
        assertTrue(call.isFinishing());
    }

    /** In a running call, what the caller types shows in the call's message list and what he gives in the gift show. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCallersTextAndGiftShowOnTheCallScreen() throws InterruptedException {
        AppDriver app = new AppDriver();
        app.loginPhone(ChatPeer.ANCHOR_PHONE, "123456");
        ChatPeer tom = new ChatPeer(app, ChatPeer.USER_PHONE);
        ChatPeer.buy(app, tom.token, tom.id, "c3");
        tom.send("8066", "toUserId", LINA, "call_type", "A");
        AVChatServer.placeCall(tom.id, LINA, AVChatType.VIDEO, "{\"callType\":\"video\",\"isCallingRule2\":\"true\"}");
        app.settle();
        incoming(app);
        app.click("fake_video_wait_receive_svga");
        talk(app, 10);
        tom.says(LINA, "Hello Lina");
        app.click("img_send_msg");
        ((android.widget.EditText) app.find("et_input_msg")).setText("Hi Tom");
        app.click("send_btn");
        // each side's own line beside the other's, and the words read on the call's black ground
        for (String line : new String[]{"Tom: Hello Lina", "我: Hi Tom"}) {
            android.widget.TextView words = (android.widget.TextView) AppDriver.find(ChatPeer.row(app, "lv_msg", line), "tv_msg");
            AppDriver.assertOnScreen(words);
            assertTrue(line, NewMemberActivityTest.contrast(words.getCurrentTextColor(), Color.BLACK) >= 4.5);
        }
        tom.send("8139", "anchorId", LINA, "goodsId", "g1");
        SVGAImageView show = (SVGAImageView) app.find("svga_gift_img");
        // the effect plays for two seconds of the app's time: watched in short steps, so it is caught while it plays
        for (int i = 0; i < 100 && !show.isAnimating(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(show.isShown() && show.isAnimating());
    }

    private static Activity incoming(AppDriver app) {
        Activity call = null;
        for (Activity a : app.followAll()) if (a instanceof AVChatActivity) call = app.current = a;
        assertTrue(call != null);
        return call;
    }

    /** Both buttons wholly on screen, coloured apart (one green, one red), each above its word. */
    private static void assertAnswerAndRefuse(View answer, View refuse) {
        AppDriver.assertOnScreen(answer);
        AppDriver.assertOnScreen(refuse);
        int a = fill(((android.widget.ImageView) answer).getDrawable());
        assertTrue(Integer.toHexString(a), Color.green(a) > 2 * Color.red(a));
        assertRed(refuse);
        assertEquals("接听", caption(answer));
        assertEquals("拒绝", caption(refuse));
    }

    private static void assertRed(View button) {
        int r = fill(((android.widget.ImageView) button).getDrawable());
        assertTrue(Integer.toHexString(r), Color.red(r) > 2 * Color.green(r));
    }

    /** The text shown on screen just below the button, in its column. */
    public static String caption(View button) {
        View v = button;
        while (!(v.getParent() instanceof android.widget.LinearLayout)) v = (View) v.getParent();
        ViewGroup column = (ViewGroup) v.getParent();
        View text = column.getChildAt(column.indexOfChild(v) + 1);
        AppDriver.assertOnScreen(text);
        return ((android.widget.TextView) text).getText().toString();
    }

    /** A call left in the background stays in a notification that names the other party. */
    @Test
    public void callInTheBackgroundIsNotifiedWithTheAnchorsName() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        assertTrue(callFromHomeList(app) instanceof AVChatActivity);
        app.background();
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals("Lina is calling you", shadowOf(shadowOf(nm).getNotification(111)).getContentText().toString());
    }
}
