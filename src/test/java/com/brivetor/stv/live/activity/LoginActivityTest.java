/*
 * Drives the login screen with remote keys against the test portal and checks the toast each
 * refusal leaves and which activity ends up on top. The first test takes one account through four
 * states: an empty password, a wrong one, the right one on an unpaid account, and finally a paid
 * sign-in that reaches live play. The second test checks that BACK pressed twice exits. Servers
 * start once per class, and the @After reset keeps one test's process from carrying into the next.
 */
package com.brivetor.stv.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import app.iptv.live.core.manager.ErrorMessages;
import app.player.PlayerManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.Portal;

/** The login screen that the expired box shows, used with the remote. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @After
    public void newProcess() {
        // the exit kills the process; the next test's starts afresh
        Host.newProcess();
    }

    /**
     * Sends each step to the host in order. A step is a key name, "text:" followed by characters
     * to type, or "wait:" followed by milliseconds.
     */
    private static void pressAll(Host host, String... steps) {
        for (String step : steps) {
            host.press(step);
        }
    }

    @Test
    public void signInFromEmptyFieldToRefusedToExpiredToPaid() {
        Context app = RuntimeEnvironment.getApplication();
        Host.server.portal.addAccount("late", "password");
        Host host = new Host();
        Activity login = host.launch();
        assertTrue(login instanceof LoginActivity);

        // After the account is typed, two DOWNs pass the empty password field and land on the
        // sign-in button. The empty password therefore gets the invalid-password toast.
        pressAll(host, "text:late", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(app.getString(R.string.invaild_password), ShadowToast.getTextOfLatestToast());

        // "pass" is not the account's password, so the portal refuses it and the login screen
        // stays on top.
        pressAll(host, "DPAD_UP", "text:pass", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(ErrorMessages.getMessage(Portal.REFUSED, app), ShadowToast.getTextOfLatestToast());
        assertSame(login, host.top());

        // Typing "word" after "pass" completes the account's password. The portal no longer
        // refuses it, but reports the unpaid account as expired, and the player stays unavailable.
        pressAll(host, "DPAD_UP", "text:word", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(app.getString(R.string.dialog_server_expired), ShadowToast.getTextOfLatestToast());
        assertSame(login, host.top());
        assertFalse(PlayerManager.getInstance().isAvailable());

        // Once the account is paid, OK on the still-focused button signs in. The loop allows up to
        // 20 settles of 500 ms, that is 10 s, for live play to come up.
        Host.server.portal.setPaid("late", true);
        host.press("DPAD_CENTER");
        for (int i = 0; i < 20 && !(host.top() instanceof ActivityLivePlay); i++) {
            host.settle(500);
        }
        assertTrue(host.top() instanceof ActivityLivePlay);
        assertTrue(PlayerManager.getInstance().isAvailable());
    }

    @Test
    public void backTwiceWhileNotSignedInExits() {
        Context app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        Activity login = host.launch();
        host.press("wait:3000"); // the box has been on for a while

        // The first BACK only shows the warning toast; the screen does not finish.
        host.press("BACK");
        assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // The second BACK finishes the screen and kills the process, which the teardown's new
        // process undoes.
        host.press("BACK");
        assertTrue(login.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
