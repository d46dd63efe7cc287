/*
 * Tests the session held by the PlayerManager singleton. The portal clock is set far from this
 * machine's clock, so it is plain which clock the session uses. heartbeat() feeds a command
 * through NativeLogin's static entry point the way the native connection does, then waits for the
 * login screen. The other tests check the session state, isAvailable, the top activity and the
 * latest toast text against string resources.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.activity.LoginActivity;
import com.zenroza.requestapi.NativeLogin;

import java.lang.ref.WeakReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The session rules the jobs rest on: expiry, the server's heartbeat orders, and the server clock. */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    /** 2031-06-01 00:00 UTC: what the time servers say, far from this machine's clock. */
    private static final long SERVER_NOW = 1938038400000L;

    @BeforeClass
    public static void servers() {
        Host.startServers();
        Host.server.portal.setClock(SERVER_NOW);
    }

    /** The native connection hands a heartbeat message to the session. */
    private static void heartbeat(Host host, int cmd) {
        // Message type 1 carries the JSON command, handed over with a weak reference to the
        // session's loginManager.
        NativeLogin.ai(new WeakReference<NativeLogin>(PlayerManager.getInstance().loginManager), 1, "{\"cmd\":" + cmd + "}");
        // Up to 20 × 500 ms = 10 s, ending as soon as LoginActivity is on top.
        for (int i = 0; i < 20 && !(host.top() instanceof LoginActivity); i++) {
            host.settle(500);
        }
    }

    @Test
    public void expiredBoxIsNotAvailableAndTheMainScreenAsksForALogin() {
        Host host = new Host();
        host.launch();
        // With no sign-in the box has 0 remaining days, so the main screen sends it to the login
        // with the trial-expired toast.
        assertEquals(0, (int) PlayerManager.getInstance().getRemainingDays().getValue());
        assertFalse(PlayerManager.getInstance().isAvailable());
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.free_trial_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverLogoutEndsTheSessionWithItsCode() {
        Host host = new Host();
        host.launch();
        host.signInPaid();
        // Command 23 ends the session, and its number is formatted into the toast.
        heartbeat(host, 23);
        // loginState becomes 5 after a server logout.
        assertEquals(5, (int) PlayerManager.getInstance().loginState.getValue());
        assertFalse(PlayerManager.getInstance().isAvailable());
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.exitby_server), 23),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverReloginOfAnAccountThatExpiredMeanwhileAsksForALogin() {
        Host host = new Host();
        host.launch();
        host.signInPaid();
        // The account loses its paid flag before command 24, so the re-login finds it expired.
        Host.server.portal.setPaid("tester", false);
        heartbeat(host, 24);
        assertEquals(0, (int) PlayerManager.getInstance().getRemainingDays().getValue());
        assertFalse(PlayerManager.getInstance().isAvailable());
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_server_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clockIsTheTimeServersAndRunsOnWithTheBox() {
        Host host = new Host();
        host.launch();
        PlayerManager session = PlayerManager.getInstance();
        // Polls up to 5 s until the session's time is within 60 s of the time servers'.
        for (int i = 0; i < 20 && Math.abs(session.getCurrentTime() - SERVER_NOW) > 60_000; i++) {
            host.settle(250);
        }
        long synced = session.getCurrentTime();
        assertTrue("clock " + synced, Math.abs(synced - SERVER_NOW) < 60_000);
        // One simulated minute; getServerTime must advance with the box's clock, and the 60–70 s
        // window allows for processing time.
        host.press("wait:60000");
        long later = session.getServerTime();
        assertTrue("ran " + (later - synced), later - synced >= 60_000 && later - synced < 70_000);
    }
}
