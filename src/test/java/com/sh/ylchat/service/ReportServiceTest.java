/*
 * Checks that signing in starts ReportService, and that the service sends one heartbeat at once
 * and another after each interval. The test takes the intent MainActivity used to start the
 * service, starts the service from it, and counts heartbeats on the server.
 */
package com.sh.ylchat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest {

    @Test
    public void mainStartsTheHeartbeatWhichReportsEveryInterval() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        Intent started = null;
        // Drains the queue of started services and keeps the last one aimed at ReportService, so
        // the service under test starts from the same intent the app used.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ReportService.class.getName().equals(i.getComponent().getClassName())) started = i;
        }
        assertTrue(started != null);
        String id = UserSPManager.getVlaueByKey("userId");
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        ServiceController<ReportService> service = Robolectric.buildService(ReportService.class, started).create().startCommand(0, 1);
        // settle lets the first heartbeat reach the server before the count is read.
        app.settle();
        assertEquals(1, app.server.heartbeats(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the server's heartInterval
        app.settle();
        assertEquals(2, app.server.heartbeats(id));
        service.destroy();
    }
}
