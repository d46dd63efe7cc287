/*
 * Plays channels on the main screen through remote keys and checks what the player and the column
 * lists show. The first test opens a channel whose first line the server does not carry and waits
 * for the player to move to its next line; it also checks the URL that is kept for later use. The
 * second test makes a favourite with the red key, watches another channel, then reads the
 * favourites and history tabs. Each test signs in on a fresh process through signedIn, and the
 * other helpers assume it has run.
 */
package com.brivetor.stv.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.view.IjkRecorderVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import c.f.a.a.w.column.ColumnManager;

/** The main screen's line switch after a play error, and its favourites and history tabs, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainScreenLinesAndTabsTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    private Host host;

    /**
     * Starts a new process, launches the app and signs in on a paid account. It fails at once if
     * the sign-in does not lead to live play.
     */
    private void signedIn() {
        Host.newProcess();
        host = new Host();
        host.launch();
        assertTrue(host.signInPaid() instanceof ActivityLivePlay);
    }

    /**
     * Looks up the live player on whatever activity is on top, so the result only makes sense
     * while live play is showing.
     */
    private IjkRecorderVideoView video() {
        return host.top().findViewById(R.id.ijk_live_video);
    }

    @Test
    public void aDeadLineSwitchesToTheChannelsNextLine() {
        signedIn();
        // Movies, its first channel: its first line is a stream the server does not carry
        for (String key : new String[] {"DPAD_LEFT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "wait:500", "DPAD_RIGHT", "DPAD_CENTER"}) {
            host.press(key);
        }
        // Checked with startsWith because the player's URL may carry more after the link; on
        // failure the message shows the actual URL.
        assertTrue(video().getPlayUrl(), video().getPlayUrl().startsWith(Host.server.url() + "/live/1007-down.m3u8"));
        assertFalse(video().isPlaying());
        // Waits up to 60 times 500 ms, 30 s in all, for the failed line to give way to the
        // channel's next line.
        for (int i = 0; i < 60 && !video().isPlaying(); i++) {
            host.press("wait:500");
        }
        assertTrue(video().isPlaying());
        // The next line is played from its own link rather than from the server's address.
        assertTrue(video().getPlayUrl(), video().getPlayUrl().startsWith("http://127.0.0.1/live/1007.m3u8"));
        // stored as the channel's link holds it, for the watchdog and the diagnosis
        assertEquals("http://127.0.0.1/live/1007.m3u8", ColumnManager.getInstance().getLastPlayUrl());
    }

    @Test
    public void redAddsAFavouriteAndTheTabsListFavouritesAndHistory() {
        signedIn();
        // World News plays and is made a favourite; then City News is watched
        for (String key : new String[] {"PROG_RED", "wait:600", "DPAD_DOWN", "DPAD_CENTER", "wait:1500"}) {
            host.press(key);
        }
        // left into the columns, up past settings and the category to subscriptions, then favourites
        for (String key : new String[] {"DPAD_LEFT", "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP"}) {
            host.press(key);
        }
        String favourite = host.top().getString(R.string.live_play_favorite);
        // The favourites list may fill only after the tab gets focus, so this waits up to 10 s for
        // the favourite to appear.
        for (int i = 0; i < 20 && !host.texts().contains("World News"); i++) {
            host.press("wait:500");
        }
        java.util.List<String> texts = host.texts();
        // The tab lists only the favourite, not the channel that was merely watched.
        assertTrue(texts.toString(), texts.contains(favourite) && texts.contains("World News") && !texts.contains("City News"));
        // One more UP moves to the history tab, which should list both watched channels and not
        // one that was never opened.
        host.press("DPAD_UP");
        for (int i = 0; i < 20 && !host.texts().contains("City News"); i++) {
            host.press("wait:500");
        }
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains(host.top().getString(R.string.live_play_history))
                && texts.containsAll(java.util.Arrays.asList("World News", "City News")) && !texts.contains("Business Today"));
    }
}
