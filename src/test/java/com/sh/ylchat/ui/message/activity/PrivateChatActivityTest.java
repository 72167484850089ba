/*
 * Drives the one-to-one chat screen end to end through AppDriver and ChatPeer. One side is signed
 * in on the app, and the other side is a ChatPeer holding its own server token that sends
 * messages, buys products or delivers images. Two setup helpers put either the user or the anchor
 * into an open chat with the other. The tests then type, tap, hold the record button or pick
 * photos, and read back the chat list, the activity stack and the coin balance. That balance comes
 * from the server's 8005 reply rather than from the screen.
 */
package com.sh.ylchat.ui.message.activity;

import static com.sh.ylchat.ui.message.ChatPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.message.ChatPeer;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The placeholder layouts are tall: a tall screen leaves the lists room to show their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PrivateChatActivityTest {

    /** The user signs in; the anchor greets him; he opens her chat from the Messages tab. */
    private static ChatPeer userInChat(AppDriver app) {
        // The login comes first because ChatPeer, the greeting and openChat all act on the session
        // it creates. The greeting is sent before openChat so that a conversation with the anchor
        // exists when it is opened by her name.
        app.loginPhone(USER_PHONE, "123456");
        ChatPeer anchor = new ChatPeer(app, ANCHOR_PHONE);
        anchor.says(USER_ID, "hello there");
        openChat(app, ANCHOR_NAME);
        return anchor;
    }

    /** The anchor signs in; a user with coins writes to her; she opens his chat. */
    static ChatPeer anchorInChat(AppDriver app) {
        // allowDevice runs before the login, as it also does before userInChat in the video-call
        // test, so whatever it sets is in place when the anchor signs in.
        allowDevice();
        app.loginPhone(ANCHOR_PHONE, "123456");
        ChatPeer user = new ChatPeer(app, USER_PHONE);
        // The user buys c1 with his own token before writing. The charging test shows that a user
        // without coins gets a recharge prompt instead of a sent message, so without this purchase
        // the message would not reach the anchor.
        buy(app, user.token, USER_ID, "c1");
        user.says(ANCHOR_ID, "hi anchor");
        openChat(app, USER_NAME);
        return user;
    }

    /**
     * Collects every text laid out inside msg_listView, so it only sees rows the list has actually
     * drawn; the tall screen qualifier on the class gives room for them.
     */
    private static List<String> chat(AppDriver app) {
        return AppDriver.texts(app.find("msg_listView"));
    }

    /**
     * Sets the input text directly and clicks send_btn, with no keyboard events. Whatever follows,
     * such as sending, charging or a recharge prompt, is left to the screen.
     */
    private static void type(AppDriver app, String text) {
        ((TextView) app.find("msg_et")).setText(text);
        app.click("send_btn");
    }

    /**
     * Sends request 8005 under the given token and returns body.gold_number. fastjson's
     * getLongValue yields 0 when the field is absent, so a missing balance reads as zero coins.
     */
    private static long coins(AppDriver app, String token) {
        return app.server.send(token, "8005", new JSONObject()).getJSONObject("body").getLongValue("gold_number");
    }

    /**
     * Creates the public Pictures folder if needed and writes a 40 by 40 JPEG named me.jpg at
     * quality 90. Each call overwrites the same file, which the album picker and the paid-photo
     * upload both read.
     */
    private static File photo() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, "me.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void chatOpensWithThePeersNameAndHistory() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        ChatPeer anchor = new ChatPeer(app, ANCHOR_PHONE);
        anchor.says(USER_ID, "first");
        anchor.says(USER_ID, "second");
        openChat(app, ANCHOR_NAME);
        assertEquals(ANCHOR_NAME, ((TextView) app.find("tv_chat_title")).getText().toString());
        List<String> history = new java.util.ArrayList<>();
        // History is read from the adapter's mDatas rather than from the views, so both messages
        // are checked in order even if not every row is laid out. The next assertion then checks
        // that the newest message is actually drawn.
        for (Object item : ((com.sh.ylchat.ui.message.im.adapter.AdapterBaseVS<?>) ((ListView) app.find("msg_listView")).getAdapter()).mDatas) {
            history.add(((com.sh.ylchat.model.MsgItem) item).getContent());
        }
        assertEquals(java.util.Arrays.asList("first", "second"), history);
        assertTrue(chat(app).contains("second"));
    }

    @Test
    public void anchorsReplyShowsInTheChatAndInTheConversationList() {
        AppDriver app = new AppDriver();
        app.loginPhone(ANCHOR_PHONE, "123456");
        // The main activity is kept so that the conversation list on it can be inspected after the
        // chat screen has opened on top of it.
        Activity main = app.current;
        ChatPeer user = new ChatPeer(app, USER_PHONE);
        buy(app, user.token, USER_ID, "c1");
        user.says(ANCHOR_ID, "hi anchor");
        openChat(app, USER_NAME);
        type(app, "hi user");
        assertTrue(chat(app).toString(), chat(app).contains("hi user"));
        // Pointing app.current back at the main screen, without finishing the chat, lets row()
        // search the conversation list there.
        app.current = main;
        List<String> row = AppDriver.texts(row(app, "lv_Message", USER_NAME));
        // The row must hold the anchor's reply and exactly three texts, which pins down the row's
        // whole content and not just the message.
        assertTrue(row.toString(), row.contains("hi user") && row.size() == 3);
    }

    @Test
    public void eachMessageIsChargedByTheServerUnlessTheSenderIsVip() {
        AppDriver app = new AppDriver();
        userInChat(app);
        // The chat activity is kept because the recharge prompt leads away to RechargeActivity,
        // and the test must come back to this chat afterwards.
        Activity chat = app.current;
        String token = UserSPManager.getVlaueByKey("token");
        type(app, "hi Lina");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // With no coins yet, sending must raise the recharge prompt instead of posting the
        // message.
        assertTrue(app.texts().contains(app.current.getString(com.sh.ylchat.R.string.string_please_recharge)));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(app.follow() instanceof RechargeActivity);
        app.current = chat;
        // Back in the chat, the refused message must not appear in the list.
        assertTrue(!chat(app).contains("hi Lina"));
        buy(app, token, USER_ID, "c1");
        long before = coins(app, token);
        type(app, "hi Lina");
        assertTrue(chat(app).contains("hi Lina"));
        // Worked numbers: if the server reports before = B after the c1 purchase, one sent text
        // leaves B - 100.
        assertEquals(before - 100, coins(app, token));
        buy(app, token, USER_ID, "v1");
        type(app, "I am VIP now");
        assertTrue(chat(app).contains("I am VIP now"));
        // After buying v1 the user sends again and the balance stays at before - 100, so this
        // message is not charged.
        assertEquals(before - 100, coins(app, token));
    }

    @Test
    public void anchorSendsAVoiceMessageByHoldingTheButton() {
        AppDriver app = new AppDriver();
        anchorInChat(app);
        View button = app.find("recordButton");
        // The hold is simulated as a raw ACTION_DOWN followed by performLongClick. Five settle
        // rounds let the recording run before ACTION_UP releases the button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.performLongClick();
        for (int i = 0; i < 5; i++) app.settle();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle();
        // A sent voice shows its length as a positive whole number followed by the double-prime
        // mark, for example 3″. A length of zero or one with a leading zero would not match.
        assertTrue(chat(app).toString(), chat(app).stream().anyMatch(t -> t.matches("[1-9]\\d*″")));
    }

    /** The anchor holds the button for a full minute: the voice goes out by itself and lifting the finger then keeps its file. */
    @Test
    public void anchorsMinuteLongVoiceGoesOutByItselfAndKeepsItsFileWhenTheFingerLifts() throws IOException {
        AppDriver app = new AppDriver();
        anchorInChat(app);
        View button = app.find("recordButton");
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.performLongClick();
        app.settle();
        // The recorder's current file path names the clip being recorded. createNewFile must
        // return true, meaning nothing was at that path yet, and the file it creates is watched
        // after the finger lifts.
        File clip = new File(com.sh.ylchat.utils.AudioManager1.getInstance(null).getCurrentFilePath());
        assertTrue(clip.createNewFile());
        // Setting the input fragment's mTime to 59500 puts the recording half a second short of a
        // minute. The settle rounds that follow cross the 60-second mark, and the clip goes out on
        // its own, shown as 60″.
        ReflectionHelpers.setField(ReflectionHelpers.getField(app.current, "inputFragment"), "mTime", 59500);
        for (int i = 0; i < 5; i++) app.settle();
        assertTrue(chat(app).toString(), chat(app).contains("60″"));
        // The finger lifts only after the automatic send, and that late release must not delete
        // the clip already sent.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle();
        assertTrue("the sent clip " + clip + " is gone", clip.exists());
    }

    @Test
    public void anchorSendsAPaidPhotoFromTheAlbumAndSeesItBig() throws IOException {
        AppDriver app = new AppDriver();
        anchorInChat(app);
        Activity chat = app.current;
        photo();
        app.click("ll_album");
        app.follow();
        // The picker's list of photos is the first child of the first child of the content view.
        // The single picture written by photo() sits at position 0.
        ListView picks = (ListView) ((ViewGroup) ((ViewGroup) app.current.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        picks.performItemClick(picks.getChildAt(0), 0, 0);
        app.settle();
        app.returnTo(chat);
        // Tapping the anchor's own sent photo leads straight to ShowBigImageActivity.
        app.find("iv_photo").performClick();
        app.settle();
        assertTrue(app.follow() instanceof ShowBigImageActivity);
    }

    /** At phone size the paid photo shows with its lock over it; paying unlocks it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void userPaysToUnlockAPrivatePhotoThenSeesItBig() throws IOException {
        AppDriver app = new AppDriver();
        ChatPeer anchor = userInChat(app);
        Activity chat = app.current;
        String token = UserSPManager.getVlaueByKey("token");
        File f = photo();
        // The anchor uploads the file through 1015 as a paid item, with isPay 1 and the bytes in
        // base64. The id in the reply's body ties the chat message to the stored item.
        JSONObject up = anchor.send("/user/api/v1/1015", "isPay", "1", "id", "2", "videoFormat", "jpg",
                "videoBody_base64Str", java.util.Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(f.toPath()))).getJSONObject("body");
        Map<String, Object> ext = new HashMap<>();
        ext.put("id", up.getString("id"));
        ext.put("price", "5");
        ext.put("type", "1");
        // The ext map travels with the image message and carries the stored id, a price of 5 and
        // type 1.
        anchor.deliver(MessageBuilder.createImageMessage(USER_ID, SessionTypeEnum.P2P, f, f.getName()), ext);
        app.settle();
        View photo = app.find("iv_photo"), lock = app.find("iv_photo_lock");
        AppDriver.assertOnScreen(photo);
        AppDriver.assertOnScreen(lock);
        android.graphics.Rect p = new android.graphics.Rect(), l = new android.graphics.Rect();
        photo.getGlobalVisibleRect(p);
        lock.getGlobalVisibleRect(l);
        // At phone height the lock's visible rectangle must lie wholly inside the photo's, so the
        // lock is drawn over the picture and not pushed outside it.
        assertTrue(p + " " + l, p.contains(l));
        app.find("iv_photo").performClick();
        app.settle();
        // Without coins, the first tap on the locked photo goes to recharge.
        assertTrue(app.follow() instanceof RechargeActivity);
        app.current = chat;
        buy(app, token, USER_ID, "c1");
        long before = coins(app, token);
        app.find("iv_photo").performClick();
        app.settle();
        // Worked numbers: after buying c1, the balance is read as before, and one tap must leave
        // exactly before - 500.
        assertEquals(before - 500, coins(app, token));
        app.find("iv_photo").performClick();
        app.settle();
        // Once the photo is paid for, the next tap opens it large.
        assertTrue(app.follow() instanceof ShowBigImageActivity);
    }

    @Test
    public void quickReplyIsAddedKeptOnTheServerAndSent() {
        AppDriver app = new AppDriver();
        anchorInChat(app);
        app.click("btn_quick_send");
        app.click("ll_add_quick_message");
        ((TextView) app.find("tv_content")).setText("Nice to meet you");
        app.click("tv_edit_sure");
        View list = app.find("rv_quick_send_list");
        assertTrue(AppDriver.texts(list).contains("Nice to meet you"));
        JSONObject reload = app.server.send(UserSPManager.getVlaueByKey("token"), "/user/api/v1/reload", new JSONObject());
        // The reply is read back from the server's reload request under the anchor's token, so it
        // must be stored on the server and not only in the on-screen list.
        assertTrue(reload.toJSONString(), reload.getJSONObject("body").getJSONArray("fastReply").toJSONString().contains("Nice to meet you"));
        // Checking the reply's box and then pressing btn_quick_send_btn sends the chosen reply
        // into the chat.
        AppDriver.find(list, "cb_select").performClick();
        app.settle();
        app.click("btn_quick_send_btn");
        assertTrue(chat(app).contains("Nice to meet you"));
    }

    @Test
    public void quickRepliesStopAtSix() {
        AppDriver app = new AppDriver();
        anchorInChat(app);
        app.click("btn_quick_send");
        // Each round first checks that the add row is still visible, then adds one reply. After
        // the sixth, the add row must be GONE while reply 6 stays listed, which makes six the cap.
        for (int i = 1; i <= 6; i++) {
            assertEquals(View.VISIBLE, app.find("ll_add_quick_message").getVisibility());
            app.click("ll_add_quick_message");
            ((TextView) app.find("tv_content")).setText("reply " + i);
            app.click("tv_edit_sure");
        }
        assertEquals(View.GONE, app.find("ll_add_quick_message").getVisibility());
        assertTrue(AppDriver.texts(app.find("rv_quick_send_list")).contains("reply 6"));
    }

    @Test
    public void videoCallFromTheChatSendsAUserWithoutCoinsToRecharge() {
        AppDriver app = new AppDriver();
        // allowDevice comes before the login here as it does in anchorInChat. The user has bought
        // nothing, so the video call sends him to RechargeActivity.
        allowDevice();
        userInChat(app);
        app.click("ib_video_chat");
        assertTrue(app.follow() instanceof RechargeActivity);
    }

    @Test
    public void userHasNoWayToTheAnchorsMediaPanelOrQuickMessages() {
        AppDriver app = new AppDriver();
        userInChat(app);
        // These ids are the anchor's media and quick-message controls; each must be hidden from
        // the user, while the text input and the gift button stay shown.
        for (String id : new String[]{"ib_add_pic", "btn_quick_send", "ll_album", "ll_camera", "ll_first_price_list", "ll_price_free", "ll_add_quick_message"}) {
            assertTrue(id, !app.find(id).isShown());
        }
        assertTrue(app.find("msg_et").isShown() && app.find("lb_send_gift").isShown());
    }

    @Test
    public void anchorOpensAndClosesTheMediaPanelThePriceListAndQuickMessages() {
        AppDriver app = new AppDriver();
        anchorInChat(app);
        assertTrue(!app.find("ll_album").isShown());
        // ib_add_pic toggles the media panel, and ll_first_price_list toggles the price choices
        // inside it. btn_quick_send swaps the text input for the quick-message panel, and
        // btn_icon_close_quick_send swaps them back.
        app.click("ib_add_pic");
        assertTrue(app.find("ll_album").isShown() && app.find("ll_camera").isShown() && !app.find("ll_price_free").isShown());
        app.click("ll_first_price_list");
        assertTrue(app.find("ll_price_free").isShown());
        app.click("ll_first_price_list");
        assertTrue(!app.find("ll_price_free").isShown());
        app.click("ib_add_pic");
        assertTrue(!app.find("ll_album").isShown());
        app.click("btn_quick_send");
        assertTrue(app.find("ll_add_quick_message").isShown() && !app.find("msg_et").isShown());
        app.click("btn_icon_close_quick_send");
        assertTrue(!app.find("ll_add_quick_message").isShown() && app.find("msg_et").isShown());
    }

    @Test
    public void giftAndEmojiPanelsOpenFromTheChat() {
        AppDriver app = new AppDriver();
        userInChat(app);
        app.click("ib_emoji");
        // The first emoji is the first child of the picker's first child. Clicking it must put
        // exactly its text into the empty input.
        View emoji = ((ViewGroup) ((ViewGroup) app.find("emoticon_picker_view")).getChildAt(0)).getChildAt(0);
        emoji.performClick();
        assertEquals(((TextView) emoji).getText().toString(), ((TextView) app.find("msg_et")).getText().toString());
        app.click("lb_send_gift");
        // Opening the gift panel must list both Rose and Castle.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Rose", "Castle")));
    }
}
