/*
 * Before each test a recording of the guide's next programme is booked with a mounted USB folder
 * as its target. The single booking must have state "REC", and the clock is run to 20 s before its
 * start so the countdown dialog is up when each test begins. One test waits out the countdown and
 * checks that a recording runs and has written to the stick. The other cancels and checks that
 * nothing records and the booking is gone.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivetor.stv.live.Host;
import app.database.LiveVideoSubscribe;

import app.database.DbManager;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.danmaku.ijk.media.player.IjkRecorderManager;

/** A booked recording: at its time the 15-second countdown, then the recording starts, or cancel drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CountdownDialogTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
        // the guide's next programme today: one there is at 11 o'clock
        Host.serverClockAt(11);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Host host = new Host();
    private File stick;

    /** Red on the next programme of the guide books its recording; then the clock runs to 20 s before it. */
    @Before
    public void bookTheNextProgramme() {
        // booked() loads every row and exactly one is expected, so each test starts on a new
        // process.
        Host.newProcess();
        // The TemporaryFolder is removed after each test, so every test gets an empty stick.
        stick = new File(folder.getRoot(), "udisk0");
        host.launch();
        host.signInPaid();
        host.waitFor(2000);
        host.mountUsb(stick, true);
        host.press("DPAD_RIGHT");
        host.press("DPAD_RIGHT");
        host.press("DPAD_DOWN");
        // Red opens RecordingSetupDialog; center confirms it and BACK closes the list.
        host.press("PROG_RED");
        assertTrue(host.dialog() instanceof RecordingSetupDialog);
        host.press("DPAD_CENTER");
        host.press("BACK");
        List<LiveVideoSubscribe> booked = booked();
        assertEquals(1, booked.size());
        assertEquals("REC", booked.get(0).getSavaState());

        long start = Long.parseLong(booked.get(0).getStartTime());
        // the box stays on: a key now and then keeps the sleep timer away
        host.runClockTo(start - 20 * 1000L);
        // Two one-second waits let the countdown dialog come up after the clock jump.
        host.waitFor(1000);
        host.waitFor(1000);
        assertTrue(host.dialog() instanceof CountdownDialog);
    }

    private static List<LiveVideoSubscribe> booked() {
        return DbManager.getDaoSession().getLiveVideoSubscribeDao().loadAll();
    }

    @Test
    public void afterFifteenSecondsTheRecordingStarts() {
        // The countdown's text ends with "S)".
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.endsWith("S)")));
        // Up to 16 one-second steps cover the 15 s countdown, stopping once the dialog is gone.
        for (int i = 0; i < 16 && host.dialog() instanceof CountdownDialog; i++) {
            host.waitFor(1000);
        }
        // Extra time for the recorder to start after the dialog closes.
        host.settle(1500);
        assertFalse(host.dialog() instanceof CountdownDialog);
        assertTrue(IjkRecorderManager.getInstans(host.top()).isCurrentRecording());
        // A started recording creates an "Android" directory on the stick.
        assertTrue(new File(stick, "Android").exists());
        // The recorder is reached through a shared instance, so it is stopped here to keep the
        // next test from starting with a recording running.
        IjkRecorderManager.getInstans(host.top()).stopCurrentRecording();
    }

    @Test
    public void cancelDropsTheBooking() {
        // Left moves to cancel and center confirms it.
        host.press("DPAD_LEFT");
        host.press("DPAD_CENTER");
        assertFalse(host.dialog() instanceof CountdownDialog);
        // Waiting past the whole countdown shows that no recording starts later.
        host.waitFor(16 * 1000);
        assertFalse(IjkRecorderManager.getInstans(host.top()).isCurrentRecording());
        assertTrue(booked().isEmpty());
    }
}
