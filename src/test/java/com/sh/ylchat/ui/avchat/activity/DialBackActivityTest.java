/*
 * Checks the screen a paying user gets when Lina invites him to video chat while the app is in the
 * background. The user logs in, the app is backgrounded, and the invitation is sent with Lina's
 * own token. The activity the app then starts must be DialBackActivity. Both tests reach that
 * screen through dialBackWhileAway, and answering must lead to AVChatActivity, whether camera and
 * microphone are allowed before the tap or at the prompts after it. The public and package helpers
 * are also used by FakeIncomeActivityTest.
 */
package com.sh.ylchat.ui.avchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DialBackActivityTest {

    /** Signs the seeded anchor Lina in on her own device (the other party) and returns her token. */
    public static String linaToken(AppDriver app) {
        // The reply is read as body.token. A reply with no body makes getJSONObject return null,
        // so this call throws instead of returning a token.
        return app.server.send(null, "/user/api/v1/1023", new JSONObject().fluentPut("loginType", "11")
                .fluentPut("phoneNumber", "13800000001").fluentPut("passWord", "123456")).getJSONObject("body").getString("token");
    }

    /** The answer button is on screen in the top half, captioned Answer, as is the refuse button. */
    static void assertAnswerNearTheTop(AppDriver app) {
        View answer = app.find("fake_video_wait_receive_svga"), refuse = app.find("fake_video_refuse_tv");
        AppDriver.assertOnScreen(answer);
        AppDriver.assertOnScreen(refuse);
        int[] at = new int[2];
        answer.getLocationOnScreen(at);
        // Checks the button's top edge, at[1], against half the root view height. With a root 1280
        // px tall, the top must be above 640. The failure message shows both numbers.
        assertTrue(at[1] + " of " + answer.getRootView().getHeight(), at[1] < answer.getRootView().getHeight() / 2);
        assertEquals("Answer", AVChatActivityTest.caption(answer));
    }

    /** The paying user is away when Lina invites him: the app opens DialBackActivity. */
    private static Activity dialBackWhileAway(AppDriver app) {
        AVChatActivityTest.loginPayingUser(app);
        // Backgrounding has to come before the invitation, so the app handles it as it would for a
        // user who is away.
        app.background();
        app.server.send(linaToken(app), "8087", new JSONObject());
        // settle lets the invitation's queued work run, so follow can pick up the activity it
        // started.
        app.settle();
        Activity dial = app.follow();
        assertTrue(String.valueOf(dial), dial instanceof DialBackActivity);
        return dial;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anchorsInvitationWhileAwayOpensDialBackAndAnsweringCallsHer() {
        AppDriver app = new AppDriver();
        dialBackWhileAway(app);
        assertTrue(app.texts().toString(), app.texts().contains("Lina") && app.texts().contains("wants to video chat with you"));
        assertAnswerNearTheTop(app);
        // Permissions are granted before the tap, so answering should open the call without any
        // prompt.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        app.click("fake_video_wait_receive_svga");
        assertTrue(app.follow() instanceof AVChatActivity);
    }

    /** Taps answer before camera and microphone are allowed, allows each at the prompt: the call screen opens. */
    @Test
    public void answeringThenGrantingCameraAndMicrophoneAtThePromptOpensTheCall() {
        AppDriver app = new AppDriver();
        Activity dial = dialBackWhileAway(app);
        app.click("fake_video_wait_receive_svga");
        ShadowActivity.PermissionsRequest asked = null;
        // Allows at most two prompts. asked starts as null, so the loop runs only once some
        // request exists. It stops when the last request is the one just answered, which means no
        // new prompt appeared.
        for (int prompt = 0; prompt < 2 && Shadows.shadowOf(dial).getLastRequestedPermission() != asked; prompt++) {
            asked = Shadows.shadowOf(dial).getLastRequestedPermission();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
            // permission is reported as allowed.
            dial.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            app.settle();
        }
        // On failure, the message names the last request code and its permissions, or "nothing" if
        // no prompt came.
        assertTrue("asked " + (asked == null ? "nothing" : asked.requestCode + " " + java.util.Arrays.toString(asked.requestedPermissions)),
                app.follow() instanceof AVChatActivity);
    }
}
