/*
 * Builds an IjkRecorderVideoView and a TimeShiftView on a bare activity, seeds the video with a
 * time-shift URL whose start is 0, and in setUp puts the view in time-shift mode one left step
 * back from live. Each test moves the bar by key repeats or the seek button, idles the main looper
 * so the seek runs, and reads the start parameter out of the video's play URL, measuring it
 * against PlayerManager's server time.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.view.IjkRecorderVideoView;

import app.player.PlayerManager;
import app.util.WeakHandler;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time-shift window: how far back the bar goes, and when a seek returns to live instead of asking for a stream. */
@RunWith(RobolectricTestRunner.class)
public class TimeShiftViewTest {

    /**
     * Every requested URL must begin with this prefix; requestedStart reads the number that
     * follows it.
     */
    private static final String PREFIX = "http://127.0.0.1/live/1001?mode=1&start=";
    /**
     * One day in milliseconds, 86,400,000, the furthest the bar may go back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    private IjkRecorderVideoView video;
    private TimeShiftView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        video = new IjkRecorderVideoView(activity);
        // the live channel's time-shift URL, as the channel list hands it on
        video.setUrlTimeShift(PREFIX + "0&end=&type=3&key=");
        view = new TimeShiftView(activity, video);
        // A handler that ignores every message, so the view has a parent handler to post to.
        view.setParentHandler(new WeakHandler(msg -> { }));
        // Switches to live first, then marks time shift started on the video, before the bar is
        // shown with the first left step.
        view.switchToLive();
        video.setTimeShiftStart(true);
        // the first left key from live: one minute back
        view.showView(true, KeyEvent.KEYCODE_DPAD_LEFT);
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The start time of the stream last asked for. */
    private long requestedStart() {
        String url = video.getPlayUrl();
        assertTrue(url, url.startsWith(PREFIX) && url.endsWith("&end=&type=3"));
        // Takes the digits between the prefix and "&end="; the assert above fails with the URL as
        // its message if the form changes.
        return Long.parseLong(url.substring(PREFIX.length(), url.indexOf("&end=")));
    }

    @Test
    public void holdingLeftStopsAtTwentyFourHoursBack() {
        long down = SystemClock.uptimeMillis();
        // The first down has repeat count 0; the repeats below share its down time, so the view
        // sees one held key.
        view.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 0));
        // held for more than a day's worth of ten-minute steps
        for (int repeat = 1; repeat <= 200; repeat++) {
            // 200 ten-minute steps would be 2000 minutes, about 33 hours, well past the one-day
            // limit.
            view.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, repeat));
        }
        view.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT, 0));
        idle(300);
        long back = PlayerManager.getInstance().getServerTime() - requestedStart();
        // Allows 5 seconds either side of a day for time passing between the seek and the
        // server-time read.
        assertTrue("went back " + back, back >= DAY - 5000 && back <= DAY + 5000);
        assertTrue(video.isTimeShiftStarted());
    }

    @Test
    public void seekingForwardToNowReturnsToLive() {
        // one minute back, thirty seconds forward: still behind live, a stream from there
        view.findViewById(R.id.iv_right_seek).performClick();
        idle(2000);
        long behind = PlayerManager.getInstance().getServerTime() - requestedStart();
        // 60 s back and 30 s forward leaves about 30 s behind live; the bounds allow a few seconds
        // either way.
        assertTrue("behind " + behind, behind >= 25000 && behind <= 40000);
        assertTrue(video.isTimeShiftStarted());
        assertEquals(view.getContext().getString(R.string.timeshift),
                ((android.widget.TextView) view.findViewById(R.id.tv_rec_title)).getText().toString());

        // thirty seconds more reach now: back to live, no time-shift stream
        String asked = video.getPlayUrl();
        view.findViewById(R.id.iv_right_seek).performClick();
        idle(2000);
        assertFalse(video.isTimeShiftStarted());
        assertEquals(asked, video.getPlayUrl());
        // Reaching now also closes the bar.
        assertFalse(view.isShowing());
    }
}
