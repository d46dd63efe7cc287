/*
 * Robolectric test that inflates the playback layout into a bare Activity, records the catch-up
 * view's start and buffering callbacks, and replays one programme from Host's server. Time moves
 * only through idle on the main looper. Positions are checked with assertAbout's one-second
 * margin.
 */
package com.brivetor.stv.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The catch-up player, inflated from the playback screen's layout. */
@RunWith(RobolectricTestRunner.class)
public class LiveIjkVideoViewTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Position within ms of a second of the expected one. */
    private static void assertAbout(int expected, int position) {
        // The difference must be strictly under 1000 ms, so an expected 120000 accepts any
        // position from 119001 to 120999; the message shows the actual position if the check
        // fails.
        assertTrue("position " + position, Math.abs(position - expected) < 1000);
    }

    @Test
    public void replayStartsAtItsPositionAndSeeksByPercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_playback);
        LiveIjkVideoView video = activity.findViewById(R.id.ijkplayback_live_video);
        List<String> heard = new ArrayList<>();
        video.setmLoadPrompt(new LiveIjkVideoView.LoadingListener() {
            public void startPlay() {
                heard.add("start");
            }

            public void hideLoading() {
            }

            public void onBufferingChanged(int visibility) {
                heard.add(visibility == View.VISIBLE ? "loading" : "loaded");
            }
        });
        idle(0);

        // as the playback screen replays a programme: the stream, then where to go once it is ready
        video.playLiveUrl(Host.server.url() + "/live/1001?mode=1&start=1765800000000&end=1765803600000&type=3", 1, 1);
        // Set before idle(0) runs anything the play call queued, so the seek is in place when the
        // player becomes ready.
        video.setSeekWhenPrepared(120000);
        idle(0);
        assertTrue(video.isPlaying2());
        assertTrue(heard.contains("start"));
        assertAbout(120000, video.getCurrentPosition());
        idle(10000);
        // Ten seconds of looper time must move the position from about 120000 to about 130000.
        assertAbout(130000, video.getCurrentPosition());

        // the bar: half of the one-hour programme
        assertEquals(3600000, video.getDuration());
        // Fifty percent of 3600000 is 1800000.
        video.seekToPercent(50, video.getDuration());
        idle(0);
        assertAbout(1800000, video.getCurrentPosition());
        assertTrue(video.isPlaying2());
        // the first picture after the seek takes the spinner away
        assertTrue(heard.toString(), heard.lastIndexOf("loaded") > heard.lastIndexOf("loading"));

        video.pause();
        idle(5000);
        // After 5 s paused the position has not moved, and the view still counts as active.
        assertAbout(1800000, video.getCurrentPosition());
        assertTrue(video.isActive());
    }
}
