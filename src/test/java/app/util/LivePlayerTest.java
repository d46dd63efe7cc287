/*
 * Registers a DVB server object with the application, then builds a LivePlayer whose connect
 * listener and playback callback both report into this test: connection, prepared, programme names
 * and completion go into heard, onError2 texts into mhz, and the last progress value into
 * progress. Scans, play commands, antenna power and EPG queries are then checked against what the
 * server records and what the player returns.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brivetor.stv.live.dvbbean.ProgramBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.bean.EpgBean2;
import app.core.ActivityTracker;
import standin.DvbServerStandIn;

/**
 * LivePlayer on the DVB server's backend: connecting, a scan as the program list hears it, the
 * regions, play and antenna power, and the EPG of one day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlayerTest implements LivePlayer.PlaybackCallback {
    private DvbServerStandIn server;
    private LivePlayer player;
    private final List<String> heard = new ArrayList<>();
    private final List<String> mhz = new ArrayList<>();
    /**
     * Stays -1 until onProgress is called.
     */
    private int progress = -1;

    @Before
    public void setUp() {
        // ActivityTracker.activities is static, so it is cleared before and after each test to
        // keep other tests' activities out.
        ActivityTracker.activities.clear();
        server = new DvbServerStandIn().register(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new LivePlayer(activity, new LivePlayer.ConnectListener() {
            @Override
            public void onConnected() {
                heard.add("connected");
            }
        }, this);
        // Idling lets the connection complete, so "connected" is the first entry in heard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ActivityTracker.activities.clear();
    }

    private void scan(int region) {
        // Playing is turned off before the scan, which is given the region's database id and its
        // list index as a string.
        player.setPlayEnabled(false);
        player.startScan(player.getSatList().get(region).getDbId(), String.valueOf(region));
        // Five seconds of looper time lets the scan run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void aScanIsHeardAsPreparedTransponderProgressProgrammesAndTheRegion() {
        scan(0);
        // The order is fixed: connected, prepared, one name per programme found, then completion.
        assertEquals("[connected, prepared, Canal 16 HD, Canal 16 1seg, TV Regional, Educativa, "
                + "Radio Educativa, Filmes Plus, completed 0]", heard.toString());
        // The frequency texts arrive through onError2; the first and last for region 0 are
        // checked.
        assertEquals("473.1 MHz", mhz.get(0));
        assertEquals("803.1 MHz", mhz.get(mhz.size() - 1));
        assertEquals(100, progress);
        List<ProgramBean> programs = player.getPrograms();
        assertEquals(6, programs.size());
        // The fifth programme has database id 5 and service type 2.
        assertEquals(5, programs.get(4).getDbId());
        assertEquals("Radio Educativa", programs.get(4).getName());
        assertEquals(2, programs.get(4).getServiceType());
    }

    @Test
    public void theRegionsComeFromTheServer() {
        assertEquals("Brazil", player.getSatList().get(0).getName());
        assertEquals(2, player.getSatList().get(1).getDbId());
    }

    @Test
    public void playStopAndAntennaPowerGoToTheServer() {
        scan(1);
        player.playChannel(2);
        assertEquals(2, server.playing);
        assertEquals(80, player.getVolume());
        player.stopPlay();
        assertEquals(-1, server.playing);

        // Turning play mode off with 2 switches the antenna power off and sends 2 to the server;
        // turning it on with -1 switches it back on.
        player.setPlayMode(false, 2);
        assertFalse(player.isPowerOn());
        assertEquals(2, server.lnbPower);
        player.setPlayMode(true, -1);
        assertTrue(player.isPowerOn());
    }

    @Test
    public void theEpgOfADayRunsFromMidnightToMidnightUtc() {
        scan(0);
        long now = player.getCurrentTime();
        // The asserts below show getDayBegin returns a UTC midnight after now and at most one day
        // ahead.
        long begin = DayTimeUtils.getDayBegin(true, now, 1);
        List<EpgBean2> epg = player.queryEpg(1, begin, DayTimeUtils.getDayEnd(true, now, 1));
        // 24 entries, one an hour, from begin to begin + 86,400,000 ms; the last is the 23:00
        // hour.
        assertEquals(24, epg.size());
        assertEquals(0, begin % (24 * 3600 * 1000L));
        assertTrue(begin > now && begin - now <= 24 * 3600 * 1000L);
        assertEquals(begin, epg.get(0).getStartTime());
        assertEquals(begin + 24 * 3600 * 1000L, epg.get(23).getEndTime());
        assertEquals("Canal 16 HD 23:00", epg.get(23).getDescription());
        // An unknown channel id gives an empty list.
        assertTrue(player.queryEpg(99, begin, begin + 1000).isEmpty());
    }

    @Override
    public void onChannelChanged(String channelRef) {
        // scan(0) passes "0" as its second argument, and it comes back here as "completed 0".
        heard.add("completed " + channelRef);
    }

    @Override
    public void onPrepared() {
        heard.add("prepared");
    }

    @Override
    public void onError2(String msg) {
        mhz.add(msg);
    }

    @Override
    public void onProgramChanged(ProgramBean programBean) {
        heard.add(programBean.getName());
    }

    @Override
    public void onProgress(int p) {
        progress = p;
    }
}
