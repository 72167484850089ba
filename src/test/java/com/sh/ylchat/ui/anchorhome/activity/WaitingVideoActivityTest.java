/*
 * Tests for the anchor's mass-call waiting screen, driven through Robolectric. openWaiting grants
 * the camera permission, registers a front camera, has a seeded user send a gift, signs the anchor
 * in, and opens the waiting screen. It then fires the preview's surface callbacks by hand so the
 * camera starts. One test pulls the face listener out of the camera singleton and feeds it a face,
 * then checks that the search starts and the other user is notified. The other test lets the main
 * looper run past the detection window and checks that the screen reports failure and nobody is
 * notified.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;
import com.sh.ylchat.utils.videorecirder.CameraInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WaitingVideoActivityTest {

    /** A device with a front camera: the anchor opens the waiting screen and its preview starts. */
    private static AppDriver openWaiting(OtherUser[] tom) {
        // Granted before any screen opens, so the preview can open the camera without a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0 as front-facing with Robolectric's camera shadow, so a lookup for
        // a front camera finds one.
        ShadowCamera.addCameraInfo(0, info);
        AppDriver app = new AppDriver();
        // The one-element array is an out-parameter that hands the created OtherUser back to the
        // caller.
        tom[0] = new OtherUser(app.server);
        // This gift produces the "Tom 送给 Maya Rose" line that the first test expects on the
        // waiting screen.
        tom[0].gives("100002", "c1", "g1");
        app.loginPhone("13800000001", "123456");
        app.click("ll_qunfa");
        app.follow();
        SurfaceView preview = app.current.findViewById(com.sh.ylchat.R.id.video_preview);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder never creates a surface on its own, so surfaceCreated is called on every
        // registered callback; without this, camera setup that waits for the surface never runs.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
        // Lets the work queued by the camera start finish before the tests read the screen.
        app.settle();
        return app;
    }

    @Test
    public void aFaceInViewStartsTheMassCallToOnlineUsers() {
        OtherUser[] tom = new OtherUser[1];
        AppDriver app = openWaiting(tom);
        assertTrue(app.texts().contains("Tom 送给 Maya Rose"));
        app.click("start_button");
        // Reads private fields by reflection: first the camera the singleton holds, then the
        // face-detection listener registered on that camera.
        Camera camera = ReflectionHelpers.getField(CameraInterface.getInstance(), "mCamera");
        Camera.FaceDetectionListener face = ReflectionHelpers.getField(camera, "mFaceListener");
        face.onFaceDetection(new Camera.Face[]{new Camera.Face()}, camera); // the camera sees a face
        // Runs the UI updates posted by the listener so the interim text can be checked before
        // settle moves the search on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.texts().contains("Searching for a user…"));
        app.settle();
        assertTrue(app.texts().contains("Stop searching"));
        // Checks the server's notifications to the other user for the mass-call event.
        assertTrue(app.server.notificationsTo(OtherUser.ID).toString().contains("video:sysCalling"));
    }

    @Test
    public void noFaceWithinTenSecondsFailsAndCallsNobody() {
        AppDriver app = openWaiting(new OtherUser[1]);
        app.click("start_button");
        assertTrue(app.texts().contains("Face recognition in progress…"));
        // Only the elapsed detection window brings the failure text; no face is ever fed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // 10 s after the tap
        assertTrue(app.texts().contains("Face recognition failed, please try again"));
        assertFalse(app.server.notificationsTo(OtherUser.ID).toString().contains("video:sysCalling"));
    }
}
