/*
 * Checks that the push receiver and the three push services are declared in the manifest
 * Robolectric reads, and that each can be built and run. getReceiverInfo and getServiceInfo throw
 * when a component is not declared, so a missing declaration fails the test before any creation is
 * tried.
 */
package com.sh.ylchat.receiver;

import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NIMMiPushReceiverTest {

    /** The vendor push components the NIM SDK looks for are declared and can be made by the system. */
    @Test
    public void pushReceiversAreDeclaredAndCanBeCreated() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        PackageManager pm = c.getPackageManager();
        assertNotNull(pm.getReceiverInfo(new ComponentName(c, NIMMiPushReceiver.class), 0));
        // An empty intent carries no message; the receiver must simply not throw on it.
        new NIMMiPushReceiver().onReceive(c, new android.content.Intent());
        for (Class<? extends android.app.Service> s : java.util.Arrays.asList(NIMHWPushReceiver.class, MyOppoPushMessageService.class, MyOppoAppPushMessageService.class)) {
            assertNotNull(pm.getServiceInfo(new ComponentName(c, s), 0));
            // create followed by destroy runs each service's lifecycle once, with no start
            // command.
            Robolectric.buildService(s).create().destroy();
        }
    }
}
