/*
 * Checks two effects of the application: a close-system-dialogs broadcast with reason "homekey"
 * kills the process and finishes the launched screen, and the folder of the speed-check file ends
 * without write permission for others. Each test launches a fresh Host, and a new process is
 * prepared after each test.
 */
package com.brivetor.stv.live.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;


import com.brivetor.stv.live.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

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
        // Checked first, so the later kill is shown to come from the broadcast.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // what the system sends when HOME is pressed
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        host.settle(300);

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Finishing, because the teardown finishes every screen on the stack of open screens.
        assertTrue(top.isFinishing());
    }

    @Test
    public void theCacheFolderIsNotWritableByOtherApps() throws Exception {
        new Host().launch();
        // The path is filled on another thread; it is polled 50 × 100 ms, up to 5 s in real time.
        for (int i = 0; i < 50 && LocalApplication.mCheckSpeedPath.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // the folder that the start picked and made readable for the installer
        File folder = new File(LocalApplication.mCheckSpeedPath).getParentFile();
        // The permissions can change after the path appears, so they get another 5 s of polling.
        for (int i = 0; i < 50 && Files.getPosixFilePermissions(folder.toPath()).contains(PosixFilePermission.OTHERS_WRITE); i++) {
            Thread.sleep(100);
        }
        assertFalse(folder + " " + Files.getPosixFilePermissions(folder.toPath()),
                Files.getPosixFilePermissions(folder.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }
}
