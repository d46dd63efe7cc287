/*
 * Drives the quick menu of a signed-in paid account through a Host: each test starts a new
 * process, signs in, opens MENU, walks its rows with D-pad keys, and then checks the screens, the
 * texts and the uploads the server received. Static helpers share these steps: signedIn builds the
 * session, menuRow presses down to a row, and settleUntil, waitForText and sentTo let the clock
 * run while work on other threads finishes. The servers start once per class and keep their state
 * across tests, so reset clears the upload list and the refusal flag after each test.
 */
package com.brivetor.stv.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.log.DefaultLogUploader;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.application.LocalApplication;
import com.yoostar.fileloggingutil.FileTreeIo;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Services;

/** The quick menu (MENU on the main screen) and its rows, on a paid account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MenuJobsTest {

    /**
     * Runs once for the whole class; every test then reads and sets the server's services through
     * Host.server.
     */
    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    /** A box whose log starts now (the app's log folder may hold earlier runs' logs). */
    @Before
    public void freshLog() {
        // File.delete returns false rather than throwing when there is no log yet, so the first
        // run needs no check.
        new java.io.File(LocalApplication.mLogPath, FileTreeIo.LOG_FILE_NAME).delete();
    }

    @After
    public void reset() {
        // The server outlives each test, so without this a refusal would fail the next test's
        // uploads and old uploads would break its size checks.
        Host.server.services.refuseUploads = false;
        Host.server.services.uploads.clear();
    }

    static Host signedIn() {
        Host.newProcess();
        // This static field would otherwise still hold whatever an earlier test left in it.
        DefaultLogUploader.instance = null;
        Host host = new Host();
        host.launch();
        host.signInPaid();
        return host;
    }

    /**
     * Reads the resource from the running application, so the expected text is the same text the
     * screens show.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** MENU, then row n of the menu (the list takes focus on row 0 after half a second). */
    public static void menuRow(Host host, int n) {
        host.press("MENU");
        host.press("wait:600");
        // Each DPAD_DOWN moves one row down from row 0, so n presses reach row n, and n = 0
        // selects the first row.
        for (int i = 0; i < n; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER");
        host.press("wait:600");
    }

    /** Runs the app until done holds, at most 10 s (the uploads run on other threads); whether it holds. */
    static boolean settleUntil(Host host, BooleanSupplier done) {
        // done is checked before every step, so a condition that already holds costs no time; 40
        // steps of 250 ms give the 10 s limit.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            host.settle(250);
        }
        // Asked once more after the loop, so a condition met during the last settle still counts.
        return done.getAsBoolean();
    }

    static boolean waitForText(Host host, String text) {
        // host.texts() is read again on every check, so text that appears later is still seen.
        return settleUntil(host, () -> host.texts().contains(text));
    }

    /** The uploads to path, once one has arrived. */
    static List<Services.Upload> sentTo(Host host, String path) {
        // The wait's result is ignored: if nothing arrives, an empty list comes back and the
        // caller's size assertion fails.
        settleUntil(host, () -> !Host.server.services.uploadsTo(path).isEmpty());
        return Host.server.services.uploadsTo(path);
    }

    @Test
    public void menuShowsItsRowsAndUploadLogThanksTheUser() {
        Host host = signedIn();
        host.press("MENU");
        assertTrue(host.top() instanceof MenuActivity);
        assertTrue(host.texts().containsAll(Arrays.asList(text(R.string.live_upload_log), text(R.string.live_diagnosis),
                text(R.string.record_list), text(R.string.recording), text(R.string.live_feedback))));
        // These steps are menuRow(host, 1) written out, after the row texts were checked on the
        // freshly shown menu.
        host.press("wait:600");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        host.press("wait:600");
        assertTrue(host.texts().toString(), waitForText(host, text(R.string.thanks_feedback)));
        assertTrue(host.top() instanceof ActivityLivePlay);
        // Read without waiting, because the upload has to be there once the thanks text showed; a
        // size of exactly 1 also rules out a second upload.
        List<Services.Upload> sent = Host.server.services.uploadsTo("/collect/fbcollector_v2.do");
        assertEquals(1, sent.size());
        // The params are matched as raw JSON text, so quoting and spacing must match exactly.
        assertTrue(sent.get(0).params.contains("\"exception_desc\":\"BLive日志\""));
        assertTrue(sent.get(0).fileName != null);
    }

    @Test
    public void decoderRowSwitchesThePlayingChannelToTheOtherDecoder() {
        Host host = signedIn();
        menuRow(host, 0);
        assertTrue(host.texts().contains(text(R.string.switching_software)));
        // The reopened menu starts on row 0 again, so CENTER with no DPAD_DOWN switches the
        // decoder back.
        host.press("MENU");
        assertTrue(host.texts().contains("SW"));
        host.press("wait:600");
        host.press("DPAD_CENTER");
        host.press("wait:600");
        assertTrue(host.texts().contains(text(R.string.switching_hardware)));
    }

    @Test
    public void aRefusedLogUploadShowsTheFailure() {
        Host host = signedIn();
        // Set after sign-in, so only the menu's upload is refused.
        Host.server.services.refuseUploads = true;
        menuRow(host, 1);
        assertTrue(host.texts().toString(), waitForText(host, text(R.string.log_send_failed)));
        assertFalse(host.texts().contains(text(R.string.thanks_feedback)));
    }

    @Test
    public void feedbackRowTakesATypedProblemAndSendsIt() {
        Host host = signedIn();
        menuRow(host, 5);
        assertTrue(host.top() instanceof FeedbackActivity);
        host.press("wait:600");
        // Three presses down from the first row of the feedback screen reach the row that opens
        // the typing screen.
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER");
        assertTrue(host.top() instanceof FeedbackInputActivity);
        host.press("text:nosound");
        // After typing, one press down reaches the send control.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        host.settle(1000);
        assertTrue(host.top() instanceof ActivityLivePlay);
        List<Services.Upload> sent = sentTo(host, "/collect/logcollector.do");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).params.contains("\"exception_type\":\"4\""));
        assertTrue(sent.get(0).params.contains("nosound"));
    }

    @Test
    public void feedbackProblemRowIsSentAtOnce() {
        Host host = signedIn();
        menuRow(host, 5);
        FeedbackActivity feedback = (FeedbackActivity) host.top();
        host.press("wait:600");
        // A single press down from the first row picks a problem that is sent with no typing step.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        host.settle(1000);
        List<Services.Upload> sent = sentTo(host, "/collect/logcollector.do");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).params.contains("\"exception_type\":\"2\""));

        // the closed feedback screen leaves the next menu's hide event alone
        host.press("wait:600");
        assertTrue(feedback.isDestroyed());
        menuRow(host, 5);
        assertTrue(host.top() instanceof FeedbackActivity && host.top() != feedback);
        // bgLayout is read on the destroyed instance; VISIBLE means the hide for the new screen
        // never reached it.
        assertEquals(android.view.View.VISIBLE, feedback.bgLayout.getVisibility());
    }

    @Test
    public void diagnosisChecksTheRouterThenTheInternetThenTheServer() {
        Host host = signedIn();
        menuRow(host, 2);
        assertTrue(host.dialog() instanceof app.ui.dialog.DiagnosisDialog2);
        // the last step pings the host of the playing channel's address (the stand-in on 127.0.0.1)
        for (int i = 0; i < 60 && !host.texts().contains(text(R.string.diagnosis_success)); i++) {
            host.press("wait:500");
        }
        assertTrue(host.texts().toString(), host.texts().contains(text(R.string.diagnosis_success)));
        View window = host.window().getDecorView();
        // Each step label must be at full alpha; a delta of 0 allows no other value.
        assertEquals(1f, ((TextView) window.findViewById(R.id.tv_router)).getAlpha(), 0f);
        assertEquals(1f, ((TextView) window.findViewById(R.id.tv_internet)).getAlpha(), 0f);
        assertEquals(1f, ((TextView) window.findViewById(R.id.tv_server)).getAlpha(), 0f);
        assertFalse(host.texts().contains(text(R.string.diagnosis_router_error)));
        assertFalse(host.texts().contains(text(R.string.diagnosis_internet_error)));
    }
}
