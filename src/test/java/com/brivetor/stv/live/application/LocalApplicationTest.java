/*
 * Checks that a HOME press, delivered as the system's close-dialogs broadcast with reason
 * "homekey", tears the app down. Teardown here means the top activity finishes and the process is
 * killed. Servers start once per class.
 */
package com.brivetor.stv.live.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;


import com.brivetor.stv.live.Host;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LocalApplicationTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @After
    public void newProcess() {
        // the teardown kills the process; the next test's starts afresh
        Host.newProcess();
    }

    @Test
    public void homeKeyTearsTheAppDown() {
        Host host = new Host();
        Activity top = host.launch();
        // The process is alive before the broadcast, so the later kill can only come from it.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // what the system sends when HOME is pressed
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // 300 ms of app time let the application's receiver handle the broadcast before the checks
        // run.
        host.settle(300);

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(top.isFinishing());
    }
}
