/*
 * Tests the main playing screen end to end. Each test calls signedIn, which resets app statics,
 * launches a new Host and signs in a paid account, then drives the screen with remote keys, touch
 * swipes, clock jumps or network broadcasts. The checks look at the played URL, the visible texts,
 * the dialog on top or the stored favourites. keys sends wait and text steps through press and
 * every key through pressFocused, so keys still reach the activity while the non-focusable info
 * bar shows.
 */
package com.brivetor.stv.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.view.IjkRecorderVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.database.LiveDaoUtil;
import app.ui.dialog.ChildLockDialog;
import app.ui.dialog.InforbarDialog;
import app.util.PrefsUtil;
import com.brivetor.stv.live.application.LocalApplication;

/** The main screen's jobs, driven with the remote after a paid sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ActivityLivePlayTest {

    /**
     * The servers start once for the class; within each test, signedIn calls newProcess to clear
     * what the previous test's application left in statics.
     */
    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    private Host host;

    /**
     * newProcess must run before the new Host launches, so the application created for this test
     * does not find statics set by an earlier one.
     */
    private Host signedIn() {
        Host.newProcess();
        host = new Host();
        host.launch();
        assertTrue(host.signInPaid() instanceof ActivityLivePlay);
        return host;
    }

    private void keys(String... steps) {
        for (String step : steps) {
            if (step.startsWith("wait:") || step.startsWith("text:")) {
                host.press(step);
            } else {
                host.pressFocused(step);
            }
        }
    }

    /** The URL the live player plays. */
    private String playing() {
        IjkRecorderVideoView video = host.top().findViewById(R.id.ijk_live_video);
        // A stopped player gives an empty string, so a contains check fails while nothing plays
        // instead of matching an old URL.
        return video.isPlaying() ? video.getPlayUrl() : "";
    }

    @Test
    public void firstChannelPlaysAndAColumnOpensItsChannels() {
        signedIn();
        // The trailing dot in /live/1001. keeps the check from matching a longer id that begins
        // with 1001.
        assertTrue(playing().contains("/live/1001."));
        assertTrue(host.texts().contains("World News"));
        keys("DPAD_LEFT");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("News", "Sports", "Movies", "Adult")));
        // DPAD_DOWN from the first column selects the next one, and opening it replaces the
        // channel list, so Football Live appears and World News is gone.
        keys("DPAD_DOWN", "DPAD_CENTER", "wait:500");
        assertTrue(host.texts().contains("Football Live"));
        assertFalse(host.texts().contains("World News"));
        keys("DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(playing().contains("/live/1005."));
    }

    @Test
    public void channelUpDownAndTypedNumberSwitchChannels() {
        signedIn();
        // The first BACK hides the channel list left open after sign-in, as
        // okAndInfoShowPanelsAndTheInfoBar shows. DPAD_UP then switches the channel, and 1.5 s of
        // app time lets the switch take effect.
        keys("BACK", "DPAD_UP", "wait:1500");
        String up = playing();
        assertFalse(up.isEmpty() || up.contains("/live/1001."));
        keys("DPAD_DOWN", "wait:1500");
        // The message shows both URLs when DPAD_DOWN does not lead back to 1001.
        assertTrue(up + " " + playing(), playing().contains("/live/1001."));
        // A typed digit alone selects channel 3 once the wait has passed.
        keys("3", "wait:1500");
        assertTrue(playing().contains("/live/1003."));
    }

    @Test
    public void okAndInfoShowPanelsAndTheInfoBar() {
        signedIn();
        keys("BACK");
        assertFalse(host.texts().contains("World News"));
        keys("DPAD_CENTER");
        assertTrue(host.texts().contains("World News"));
        // The info bar is an InforbarDialog; texts() then reads the dialog's window, because
        // window() prefers a showing dialog.
        keys("BACK", "INFO");
        assertTrue(host.dialog() instanceof InforbarDialog);
        String texts = host.texts().toString();
        assertTrue(texts, texts.contains("World News") && texts.contains("Current:") && texts.contains("Next:"));
    }

    @Test
    public void redTogglesFavouriteAndGreenSorts() {
        signedIn();
        // The 600 ms wait lets the favourite be stored before LiveDaoUtil reads it; a second
        // PROG_RED removes it again.
        keys("PROG_RED", "wait:600");
        assertTrue(LiveDaoUtil.isFavorite("1001"));
        keys("PROG_RED", "wait:600");
        assertFalse(LiveDaoUtil.isFavorite("1001"));
        // PROG_GREEN cycles A-Z, Z-A and then no label with the original order; each state is
        // checked by its label and by positions in texts().
        keys("PROG_GREEN");
        assertTrue(host.texts().contains("A-Z"));
        java.util.List<String> texts = host.texts();
        assertTrue(texts.indexOf("Business Today") < texts.indexOf("City News"));
        assertTrue(texts.indexOf("City News") < texts.indexOf("World News"));
        keys("PROG_GREEN");
        texts = host.texts();
        assertTrue(texts.contains("Z-A") && texts.indexOf("City News") < texts.indexOf("Business Today"));
        keys("PROG_GREEN");
        texts = host.texts();
        assertFalse(texts.contains("Z-A") || texts.contains("A-Z"));
        assertTrue(texts.indexOf("World News") < texts.indexOf("City News"));
    }

    @Test
    public void yellowLocksAChannelThatThenNeedsThePin() {
        signedIn();
        // Turns the child lock on by writing the app's own lock_switch_on string into preferences.
        PrefsUtil.putString(LocalApplication.mContext, "lock_switch",
                LocalApplication.mContext.getString(R.string.lock_switch_on));
        // The channel locked with PROG_YELLOW is the one later chosen by typing 2, so
        // ChildLockDialog appears and 1002 does not play.
        keys("DPAD_DOWN", "PROG_YELLOW", "DPAD_UP", "BACK", "2", "wait:1500");
        assertTrue(host.dialog() instanceof ChildLockDialog);
        assertFalse(playing().contains("/live/1002."));
        // Types 8989 into ChildLockDialog, then the two DPAD_DOWN and DPAD_CENTER confirm it; the
        // adult test uses the same sequence.
        keys("text:8989", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "wait:500");
        assertTrue(playing().contains("/live/1002."));
    }

    @Test
    public void adultChannelsPlayOnlyAfterThePin() {
        signedIn();
        // Three DPAD_DOWN from the first column reach Adult, the fourth of the columns checked in
        // firstChannelPlaysAndAColumnOpensItsChannels.
        keys("DPAD_LEFT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "wait:500", "DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(host.dialog() instanceof ChildLockDialog);
        assertFalse(playing().contains("/live/1010."));
        keys("text:8989", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "wait:500");
        assertTrue(playing().contains("/live/1010."));
    }

    @Test
    public void backTwiceExits() {
        signedIn();
        // The first BACK hides the channel list and the second shows the press-again message; the
        // third finishes the activity and leaves the stack empty.
        keys("BACK", "BACK");
        assertTrue(host.texts().contains(LocalApplication.mContext.getString(R.string.press_again_to_exit)));
        keys("BACK");
        assertNull(host.top());
    }

    @Test
    public void serverCodeEightForcesTheExit() {
        signedIn();
        // Reset in finally, because later tests in this JVM share the static server and need
        // normal results.
        Host.server.content.forceResult("8");
        try {
            // Opening the columns makes the screen reach the content server, which now answers
            // with the forced result.
            keys("DPAD_LEFT", "wait:500");
            Dialog dialog = host.dialog();
            assertNotNull(dialog);
            assertEquals("DeviceOfflineDialog", dialog.getClass().getSimpleName());
            assertFalse(playing().contains("/live/"));
            keys("DPAD_CENTER");
            // Confirming DeviceOfflineDialog ends the app, so no activity remains.
            assertNull(host.top());
        } finally {
            Host.server.content.forceResult(null);
        }
    }

    @Test
    public void rightOpensTheWeekAndTheChannelsGuide() {
        signedIn();
        keys("DPAD_RIGHT");
        java.util.List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Programme guide") && texts.contains("Night Program"));
        assertTrue(texts.contains("Week") && texts.contains("Mon"));
    }

    @Test
    public void sleepTimerStopsPlayAndAsks() {
        signedIn();
        keys("BACK");
        // two hours without a key, in ten-minute jumps
        for (int i = 0; i < 12; i++) {
            // Twelve ten-minute jumps make 120 minutes of looper time, so timers fire in order
            // along the way, and settle(100) lets worker threads react after each jump.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
            host.settle(100);
        }
        keys("wait:1000");
        assertEquals("SleepDialog", host.dialog().getClass().getSimpleName());
        assertFalse(playing().contains("/live/"));
        keys("DPAD_CENTER", "wait:500");
        assertTrue(playing().contains("/live/1001."));
    }

    /** The system tells the app that the network went away or came back. */
    private void network(boolean connected) {
        android.content.Context app = LocalApplication.mContext;
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_ETHERNET, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        // The active network is set before the broadcast, so receivers that ask
        // ConnectivityManager see the new state; null means no network.
        app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle(300);
    }

    @Test
    public void aLostNetworkShowsItsDialogOnlyAfterTwentySeconds() {
        signedIn();
        keys("BACK");
        // A 5 s outage followed by 25 s connected shows no dialog. A 20.5 s outage then shows
        // NetworkChangeDialog, and 2.5 s after reconnecting it is gone and 1001 plays again.
        network(false);
        keys("wait:5000");
        network(true);
        keys("wait:25000");
        assertNull(host.dialog());
        network(false);
        keys("wait:20500");
        assertEquals("NetworkChangeDialog", host.dialog().getClass().getSimpleName());
        network(true);
        keys("wait:2500");
        assertNull(host.dialog());
        assertTrue(playing().contains("/live/1001."));
    }

    @Test
    public void aSwipeUpOnTheRightRaisesTheVolumeAndOnTheLeftTheBrightness() {
        signedIn();
        keys("BACK");
        android.media.AudioManager audio = (android.media.AudioManager) LocalApplication.mContext.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Starting from known levels, volume 3 and brightness 0.5, lets the asserts check only for
        // a rise.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 3, 0);
        android.view.WindowManager.LayoutParams window = host.top().getWindow().getAttributes();
        window.screenBrightness = 0.5f;
        host.top().getWindow().setAttributes(window);
        // x 1100 of the 1280 width lies on the right side, and x 180 on the left.
        swipeUp(1100);
        assertEquals("VolumeDialog", host.dialog().getClass().getSimpleName());
        assertTrue(audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) > 3);
        swipeUp(180);
        assertTrue(host.top().getWindow().getAttributes().screenBrightness > 0.5f);
    }

    private void swipeUp(int x) {
        android.view.View decor = host.top().getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 600, then ten moves of 40 px up, 20 ms apart, and up at y 200: a 400 px upward
        // swipe over 220 ms, dispatched to the decor view directly rather than through the input
        // stages that press uses.
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 600, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, 600 - i * 40, 0));
        }
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, 200, 0));
        host.settle(300);
    }
}
