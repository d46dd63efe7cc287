/*
 * Robolectric tests that inflate the main live layout into a bare Activity, hook the view's
 * loading, error and recording listeners so that each callback appends a string to heard, and
 * drive playback through the main looper's simulated clock. Host.startServers runs once for the
 * class before any test, and each test takes its stream address from Host.server. A test plays,
 * advances time with idle, and then asserts on the order and count of the recorded strings. If a
 * listener's string changes, every assertion that filters on it must change too.
 */
package com.brivetor.stv.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkRecorderManager;

/** The live player of the main screen, inflated from the main screen's layout, with the screen's listeners. */
@RunWith(RobolectricTestRunner.class)
public class IjkRecorderVideoViewTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    /**
     * JUnit makes a fresh empty folder before each test and deletes it afterwards. The recording
     * test writes its file into it, and the error test names a file in it that is never created.
     */
    @Rule
    public TemporaryFolder usb = new TemporaryFolder();

    private IjkRecorderVideoView video;
    /** What the view told the screen, in order. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_liveplay);
        video = activity.findViewById(R.id.ijk_live_video);
        video.setmLoadPrompt(new IjkRecorderVideoView.LoadPromptListener() {
            public void onLoadingFinished() {
                heard.add("loaded");
            }

            public void onLoadingStarted() {
                heard.add("completed");
            }

            public void onPromptVisibilityChanged(int visible) {
            }
        });
        video.setmPlayError((start, what) -> {
            // Only errors reported with start true are recorded, so calls with start false leave
            // heard unchanged.
            if (start) {
                heard.add("error " + what);
            }
        });
        video.setmRecState(new IjkRecorderVideoView.RecStateListener() {
            public void onRecordingStatus(int recCall, int status) {
                heard.add("rec " + status);
            }

            public void onRecordingProgress(int progress) {
                heard.add("progress");
            }

            public void onStreamPulled() {
                heard.add("tick");
            }
        });
        // Runs any tasks already due on the main looper without moving the clock, so each test
        // starts with the queue drained.
        idle(0);
    }

    /**
     * Advances the main looper's clock by ms and runs every task due up to that point; with 0 it
     * runs only tasks that are already due. The view's delayed main-thread work, such as the
     * ticks, runs as this clock moves.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts exact matches only; strings with a variable suffix, such as "error <what>", need
     * their own prefix filter, as in the error test.
     */
    private long count(String what) {
        return heard.stream().filter(what::equals).count();
    }

    @Test
    public void urlReachesPlayingAndTicks() {
        // as the screen starts a channel
        video.playDirectUrl(Host.server.url() + "/live/1001.m3u8", 2, 1);
        // Runs whatever the play call queued on the main looper, so the loaded callback and the
        // playing state are in place before the checks below.
        idle(0);
        assertTrue(video.isPlaying());
        // Loading-finished must arrive first, ahead of any tick or error.
        assertEquals("loaded", heard.get(0));
        IjkMediaPlayer player = (IjkMediaPlayer) video.mediaPlayer;
        assertEquals(Host.server.url() + "/live/1001.m3u8", player.getDataSource());
        // hardware decoding asked for, and a live (not catch-up) play type
        assertEquals(Long.valueOf(1), player.getOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec"));
        // The char widens to a long, so the option must hold that char's code as a number and not
        // a string.
        assertEquals(Long.valueOf('o'), player.getOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "play-type"));

        // the screen's watchdog hears a tick about every 5 s while it plays, and none while paused
        idle(16000);
        // With a tick about every 5 s, ticks fall at about 5, 10 and 15 s, which gives 3 within 16
        // s; a fourth would only come near 20 s.
        assertEquals(3, count("tick"));
        video.pause();
        idle(16000);
        // Sixteen more seconds while paused must add nothing, so the count stays at 3.
        assertEquals(3, count("tick"));
        assertFalse(video.isPlaying());
        video.startPlayback();
        idle(5000);
        // One more tick is expected within 5 s of resuming; idleFor also runs a task due at
        // exactly the end time, so a 5 s period still yields it, taking the count to 4.
        assertEquals(4, count("tick"));
    }

    @Test
    public void playerErrorReachesTheListener() {
        // The file is never created in the folder, so opening it fails.
        video.playDirectUrl(new File(usb.getRoot(), "gone.ts").getPath(), 2, 1);
        idle(0);
        // Exactly one error is expected, whatever its what code is.
        assertEquals(1, heard.stream().filter(s -> s.startsWith("error ")).count());
        assertFalse(video.isPlaying());
        idle(16000);
        // After a failed start the watchdog must stay silent.
        assertEquals(0, count("tick"));
    }

    @Test
    public void recordingLeavesItsFileInTheFolder() throws Exception {
        video.playDirectUrl(Host.server.url() + "/live/1001.m3u8", 2, 1);
        idle(0);
        // as the channel list starts it: the folder, the name, the seconds (0: until stopped), the subscription key
        video.startRecording(usb.getRoot().getPath(), "News 24_20261215", "0", "key-1", "0", "0");
        assertTrue(video.isRecording());
        // Polls in real time, as the looper clock alone does not bring the progress calls: up to
        // 40 rounds of a 100 ms sleep plus idle(0), which is at most 4 s, stopping once two
        // progress calls have been heard.
        for (int i = 0; i < 40 && count("progress") < 2; i++) {
            Thread.sleep(100);
            idle(0);
        }
        // The first recording status heard must be the recording one. findFirst().get() throws if
        // no status arrived at all, which fails the test.
        assertEquals("rec " + IjkRecorderManager.STATUS_RECORDING, heard.stream().filter(s -> s.startsWith("rec ")).findFirst().get());
        assertTrue(count("progress") >= 2);

        video.stopRecording();
        assertFalse(video.isRecording());
        // The same polling waits for the stopped status: up to 40 rounds of 50 ms, which is at
        // most 2 s.
        for (int i = 0; i < 40 && count("rec " + IjkRecorderManager.STATUS_STOPPED) == 0; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(1, count("rec " + IjkRecorderManager.STATUS_STOPPED));
        // The expected file name is the given name with its space dropped and .ts added.
        File file = new File(usb.getRoot(), "News24_20261215.ts");
        assertTrue(file.length() > 0);
        // The manager's singleton still reports the last subscription key after the recording has
        // stopped.
        assertEquals("key-1", IjkRecorderManager.getInstans(video.getContext()).getCurrentRecordingKey());
    }
}
