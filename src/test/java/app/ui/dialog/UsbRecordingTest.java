/*
 * Full-app tests that start a new process, sign in as paid, mount a folder inside a temporary
 * directory as a USB stick, play the first channel, and then record through the red key or the
 * menu. Recordings are found by walking the stick for .ts files, the recorder state comes from
 * IjkRecorderManager, and the recording mark and message views are read from the main activity.
 * Each test ends with the recording stopped, either through the stop dialog or by unmounting the
 * stick, so none carries into the next test.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.activity.ActivityLivePlay;
import com.brivetor.stv.live.activity.MenuJobsTest;
import com.brivetor.stv.live.activity.PlayBackActivity;
import com.brivetor.stv.live.bean.PlayBackBean;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.danmaku.ijk.media.player.IjkRecorderManager;

/** Recording the playing channel to a USB stick, the recordings list, and taking the stick out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UsbRecordingTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new test instance for each test, so every test gets its own Host.
     */
    private final Host host = new Host();
    private File stick;

    /** Signed in as paid, with a stick in: OK plays the first channel, BACK hides the list. */
    private Activity playing() throws Exception {
        Host.newProcess();
        // The stick folder udisk0 lies inside the per-test temporary folder, so each test starts
        // with an empty stick.
        stick = new File(folder.getRoot(), "udisk0");
        host.launch();
        Activity main = host.signInPaid();
        host.waitFor(2000);
        // The stick is mounted after sign-in and before OK starts playback.
        host.mountUsb(stick, true);
        host.press("DPAD_CENTER");
        host.press("BACK");
        return main;
    }

    /** Red, the setup with its default duration, OK: the recording runs. */
    private void record() {
        host.press("PROG_RED");
        assertTrue(host.dialog() instanceof RecordingSetupDialog);
        host.press("DPAD_CENTER");
        // Waits 1500 ms so the recording is running and writing before anything is checked.
        host.settle(1500);
    }

    private List<File> recordings() throws Exception {
        // Files.walk keeps directory handles open, so the stream is closed by try-with-resources.
        try (Stream<java.nio.file.Path> files = Files.walk(stick.toPath())) {
            return files.map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith(".ts")).collect(Collectors.toList());
        }
    }

    private boolean recordingMarkShows(Activity main) {
        // Checks the mark up to ten times, 200 ms apart, about two seconds in all, returning as
        // soon as it is visible.
        for (int i = 0; i < 10; i++) {
            if (main.findViewById(R.id.iv_rec).getVisibility() == View.VISIBLE) {
                return true;
            }
            host.waitFor(200);
        }
        return false;
    }

    private String message(Activity main) {
        return ((TextView) main.findViewById(R.id.mv_lock)).getText().toString();
    }

    @Test
    public void redRecordsThePlayingChannelToTheStickUntilStopped() throws Exception {
        Activity main = playing();
        record();
        assertTrue(IjkRecorderManager.getInstans(main).isCurrentRecording());
        assertTrue(recordingMarkShows(main));

        // red again asks to stop; Stop ends the recording
        host.press("PROG_RED");
        assertTrue(host.dialog() instanceof RecordingStopDialog);
        // DPAD_RIGHT then DPAD_CENTER picks the Stop choice in the stop dialog.
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER");
        host.settle(500);
        assertFalse(IjkRecorderManager.getInstans(main).isCurrentRecording());
        assertEquals(main.getString(R.string.stop_recording_success), message(main));

        List<File> files = recordings();
        assertEquals(1, files.size());
        // Exactly one .ts file, with content, whose name starts with WorldNews_.
        assertTrue(files.get(0).getName().startsWith("WorldNews_"));
        assertTrue(files.get(0).length() > 0);
    }

    @Test
    public void theRecordingsListFromTheMenuShowsAndPlaysTheRecording() throws Exception {
        playing();
        record();
        host.press("PROG_RED");
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER");
        // The name is read after the recording stops, so the list below can be checked for it.
        String name = recordings().get(0).getName();

        // the menu's rows: HW, Upload log, Network diagnosis, Recordings
        MenuJobsTest.menuRow(host, 3);
        // Row index 3 of the menu opens the recordings list.
        assertTrue(host.dialog() instanceof RecordListDialog);
        assertTrue(host.texts().contains(name));

        host.press("DPAD_CENTER");
        host.waitFor(1000);
        assertTrue(host.top() instanceof PlayBackActivity);
        // The playback activity gets a PlayBackBean under backplay_bean; its type and a play URL
        // equal to the file's absolute path show that the recording was opened.
        PlayBackBean bean = (PlayBackBean) host.top().getIntent().getSerializableExtra("backplay_bean");
        assertEquals("StartRdEvent", bean.getType());
        assertEquals(recordings().get(0).getAbsolutePath(), bean.getPlayUrl());
    }

    @Test
    public void theMenusRecordingRowRecordsThePlayingChannel() throws Exception {
        Activity main = playing();
        // the menu's rows: HW, Upload log, Network diagnosis, Recordings, Recording
        MenuJobsTest.menuRow(host, 4);
        assertTrue(host.dialog() instanceof RecordingSetupDialog);
        host.press("DPAD_CENTER");
        host.settle(1500);
        assertTrue(IjkRecorderManager.getInstans(main).isCurrentRecording());
        assertTrue(recordingMarkShows(main));
        assertEquals(1, recordings().size());
        assertTrue(recordings().get(0).getName().startsWith("WorldNews_"));
        // the recorder is one per process: the next test starts with none running
        host.mountUsb(stick, false);
        host.settle(500);
    }

    @Test
    public void takingTheStickOutStopsTheRecording() throws Exception {
        Activity main = playing();
        record();
        assertTrue(IjkRecorderManager.getInstans(main).isCurrentRecording());

        host.mountUsb(stick, false);
        host.settle(500);
        assertFalse(IjkRecorderManager.getInstans(main).isCurrentRecording());
        // The size is read after the stop and again 1.5 s later; equal sizes show nothing more is
        // written to the file.
        long size = recordings().get(0).length();
        host.settle(1500);
        assertEquals(size, recordings().get(0).length());
        // Removing the stick leaves the live-play activity on top.
        assertTrue(host.top() instanceof ActivityLivePlay);
    }
}
