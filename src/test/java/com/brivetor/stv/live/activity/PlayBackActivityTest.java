package com.brivetor.stv.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.base.AppActivityManager;
import com.brivetor.stv.live.bean.PlayBackBean;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.view.LiveIjkVideoView;

import app.player.PlayerManager;
import app.ui.dialog.StopPlaybackDialog;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

/** Catch-up: OK on a past programme of the guide plays it in PlayBackActivity; refused while recording. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayBackActivityTest {

    private static final String PLAYBACK_LINK = "http://127.0.0.1/playback/1001.m3u8?mode=1&params=e7e05c13ef4c69f&protocolVersion=1.0";

    @BeforeClass
    public static void servers() {
        Host.startServers();
        // a programme before the one on now: from 0 to 6 o'clock the one on now is the day's first
        Host.serverClockAt(11);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Host host = new Host();
    private Activity main;

    @Before
    public void signIn() {
        Host.newProcess();
        host.launch();
        main = host.signInPaid();
        host.waitFor(2000);
    }

    /** From the channel list: the week, the guide at the programme on now, one programme up. */
    private void toPastProgramme() {
        host.press("DPAD_RIGHT");
        host.press("DPAD_RIGHT");
        host.press("DPAD_UP");
    }

    private String message() {
        return ((TextView) main.findViewById(R.id.mv_lock)).getText().toString();
    }

    @Test
    public void okOnAPastProgrammePlaysItWithPauseSeekAndStop() {
        toPastProgramme();
        host.press("DPAD_CENTER");
        host.waitFor(1000);
        Activity playback = host.top();
        assertTrue(playback instanceof PlayBackActivity);

        // the URL is the channel's catch-up link with the programme's start and end from the guide
        PlayBackBean bean = (PlayBackBean) playback.getIntent().getSerializableExtra("backplay_bean");
        ProgrammesBean programme = bean.getProgrammesBeen().get(bean.getPlayIndex());
        assertEquals(PLAYBACK_LINK + "&start=" + programme.getStart() + "&end=" + programme.getEnd() + "&type=3", bean.getPlayUrl());
        assertTrue(Long.parseLong(programme.getEnd()) <= PlayerManager.getInstance().getServerTime());
        assertEquals(Long.parseLong(programme.getStart()), bean.getEpgStart());
        assertTrue(host.texts().contains(programme.getTitle()));
        LiveIjkVideoView video = playback.findViewById(R.id.ijkplayback_live_video);
        assertEquals(bean.getPlayUrl(), video.getPlayUrl());
        assertTrue(video.isPlaying2());

        // OK on the bar pauses, OK again plays on
        host.press("DPAD_CENTER");
        assertFalse(video.isPlaying2());
        host.press("DPAD_CENTER");
        assertTrue(video.isPlaying2());

        // right on the bar: the seek lands a step further into the programme
        long duration = Long.parseLong(programme.getEnd()) - Long.parseLong(programme.getStart());
        host.press("DPAD_RIGHT");
        host.press("DPAD_RIGHT");
        host.waitFor(1500);
        assertTrue("at " + video.getCurrentPosition(), video.getCurrentPosition() >= duration / 100);

        // BACK hides the bar, then asks to stop; OK returns to live
        host.press("BACK");
        host.press("BACK");
        assertTrue(host.dialog() instanceof StopPlaybackDialog);
        assertTrue(host.texts().contains(playback.getString(R.string.stop_playback)));
        host.press("DPAD_CENTER");
        host.waitFor(1000);
        assertTrue(host.top() instanceof ActivityLivePlay);
        // the closed screen has left the app's stack of open screens
        assertFalse(AppActivityManager.getInstance().activityStack.contains(playback));
    }

    @Test
    public void aClosedPlaybackScreenTakesNoMoreMessages() {
        toPastProgramme();
        host.press("DPAD_CENTER");
        host.waitFor(1000);
        Activity first = host.top();
        for (int i = 0; i < 3 && !(host.dialog() instanceof StopPlaybackDialog); i++) {
            host.press("BACK");
        }
        host.press("DPAD_CENTER");
        host.waitFor(1000);
        assertTrue(host.top() instanceof ActivityLivePlay);

        // the same programme once more
        main.startActivity(new Intent(first.getIntent()));
        host.waitFor(1000);
        assertTrue(host.top() instanceof PlayBackActivity && host.top() != first);
        app.util.RxBus.getInstance().post(new app.event.NameEvent("for the open screen"));
        assertFalse("for the open screen".equals(((TextView) first.findViewById(R.id.mv_lock)).getText().toString()));
    }

    @Test
    public void startedWithoutAProgrammeThePlaybackScreenClosesAgain() {
        // a box with barrages, where unbinding a connection that was never bound throws
        ShadowBuild.setHardware("sm1");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.setUnbindServiceShouldThrowIllegalArgument(true);
        try {
            main.startActivity(new Intent(main, PlayBackActivity.class));
            host.settle(500);
        } finally {
            app.setUnbindServiceShouldThrowIllegalArgument(false);
        }
        assertTrue(host.top() instanceof ActivityLivePlay);
    }

    @Test
    public void whileRecordingCatchUpAndLeavingAreRefused() {
        host.mountUsb(new File(folder.getRoot(), "udisk0"), true);
        host.press("DPAD_CENTER");
        host.press("BACK");
        host.press("PROG_RED");
        host.press("DPAD_CENTER");
        host.settle(500);

        // BACK on the bare live screen would leave: refused
        host.press("BACK");
        assertEquals(main.getString(R.string.p2p_recording), message());
        assertTrue(host.top() instanceof ActivityLivePlay);

        host.press("DPAD_CENTER");
        host.waitFor(500);
        toPastProgramme();
        host.press("DPAD_CENTER");
        host.waitFor(1000);
        assertTrue(host.top() instanceof ActivityLivePlay);
        assertEquals(main.getString(R.string.recordeding_not_playback), message());

        // stop the recording for the next test
        ((com.brivetor.stv.live.view.IjkRecorderVideoView) main.findViewById(R.id.ijk_live_video)).stopRecording();
    }
}
