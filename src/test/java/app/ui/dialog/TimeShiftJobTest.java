/*
 * Runs the whole app in a 1280×720 landscape configuration: each test starts a new process through
 * Host, signs in as paid, plays the first channel with the panel closed, and then drives the
 * time-shift bar with remote keys or a touch swipe. The video view's play URL is the result
 * checked: a live URL before and after, and a playback URL with a start time and an empty end
 * while shifted. waitFor gives each seek time to reach the player before the URL is read.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.view.IjkRecorderVideoView;

import app.player.PlayerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Time shift on the live screen: go back, see the bar, return to live with BACK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TimeShiftJobTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @Test
    public void leftGoesBackInTheChannelAndBackReturnsToLive() {
        Host.newProcess();
        Host host = new Host();
        Activity main = watchingLive(host);
        IjkRecorderVideoView video = main.findViewById(R.id.ijk_live_video);
        String live = video.getPlayUrl();
        // The captured live URL is compared again after the final BACK to show that BACK restored
        // it exactly.
        assertEquals("http://127.0.0.1/live/1001.m3u8?mode=1&params=e7e05c13ef4c69f&protocolVersion=1.0", live);

        // From live, the first left both opens the bar and starts time shift, with the title
        // switched to the time-shift text.
        host.press("DPAD_LEFT");
        assertTrue(host.dialog() instanceof TimeShiftView);
        assertTrue(video.isTimeShiftStarted());
        assertEquals(main.getString(R.string.timeshift),
                ((TextView) host.dialog().findViewById(R.id.tv_rec_title)).getText().toString());

        // on the bar, left steps back: the channel's catch-up stream from that time, with an open end
        host.press("DPAD_LEFT");
        host.press("DPAD_LEFT");
        // Two further lefts step the bar back; the 500 ms wait lets the seek set a new play URL.
        host.waitFor(500);
        String shifted = video.getPlayUrl();
        // The end parameter is empty, so the catch-up stream has no end time, and the URL must end
        // with type=3.
        assertTrue(shifted, shifted.startsWith("http://127.0.0.1/playback/1001.m3u8?") && shifted.contains("&start=")
                && shifted.endsWith("&end=&type=3"));

        // BACK hides the bar and leaves the time-shift badge; BACK again returns to live
        host.press("BACK");
        assertFalse(host.dialog() instanceof TimeShiftView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_timeshift_top_right).getVisibility());
        // Only the second BACK leaves time shift; the first only hid the bar.
        host.press("BACK");
        host.waitFor(1000);
        assertFalse(video.isTimeShiftStarted());
        assertEquals(live, video.getPlayUrl());
    }

    @Test
    public void aSwipeBackOnTheBarFromLiveStartsTheChannelEarlier() {
        Host.newProcess();
        Host host = new Host();
        Activity main = watchingLive(host);
        IjkRecorderVideoView video = main.findViewById(R.id.ijk_live_video);
        String live = video.getPlayUrl();

        // right from live shows the bar at the live point
        host.press("DPAD_RIGHT");
        // Right from live opens the bar without seeking, so the title shows the live text and the
        // play URL is unchanged.
        assertTrue(host.dialog() instanceof TimeShiftView);
        assertEquals(main.getString(R.string.info_live),
                ((TextView) host.dialog().findViewById(R.id.tv_rec_title)).getText().toString());
        assertEquals(live, video.getPlayUrl());

        // a finger drawn left across the bar moves it a step back: the catch-up stream from the bar's time
        View bar = host.dialog().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The swipe runs at y = 20 from x = 1000 to 400: ten moves of 60 px every 20 ms, then the
        // up at 220 ms, a 600 px leftward drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 20, 0));
        for (int i = 1; i <= 10; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 1000 - i * 60, 20, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 400, 20, 0));
        host.waitFor(2500);
        String shifted = video.getPlayUrl();
        assertTrue(shifted, shifted.startsWith("http://127.0.0.1/playback/1001.m3u8?") && shifted.endsWith("&end=&type=3"));
        // Reads start as the digits between "&start=", seven characters long, and "&end=".
        long start = Long.parseLong(shifted.substring(shifted.indexOf("&start=") + 7, shifted.indexOf("&end=")));
        // at least one step of the bar (a 200th of the 24-hour window) behind live
        assertTrue("start " + start, start <= PlayerManager.getInstance().getServerTime() - 432000);
    }

    /** A paid sign-in, then the first channel plays with the panel closed. */
    private static Activity watchingLive(Host host) {
        // Launches, signs in, waits two seconds, then OK plays the first channel and BACK closes
        // the panel.
        host.launch();
        Activity main = host.signInPaid();
        host.waitFor(2000);
        host.press("DPAD_CENTER");
        host.press("BACK");
        return main;
    }
}
