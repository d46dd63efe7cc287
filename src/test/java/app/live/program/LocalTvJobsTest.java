/*
 * Drives local TV on a box with the ISDB setting switched on and a paid account, using only key
 * presses and the app's clock. The flows covered are the first-start scan offer, the choice of
 * region and antenna power, and scan progress. They also cover the local TV column playing through
 * host.dvb, the EPG of the programme playing, rescans on the blue key, and leaving for a normal
 * column. The static helpers reset app singletons before launch, advance the main looper for
 * timers and walk the dialogs with fixed key sequences. tearDown resets the same statics
 * afterwards.
 */
package app.live.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.ActivityTracker;
import app.diagnosis.CacheManager;
import app.ui.dialog.LocalTvDialog;
import app.ui.dialog.ScanDialog;
import app.ui.dialog.ScanListDialog;
import app.util.ACacheStore;
import c.f.a.a.w.column.ColumnManager;
import com.brivetor.stv.live.Host;

/**
 * Local TV on a box whose ISDB function is on, from the start with a paid account: the first start
 * offers the scan, the local TV column lists what it found, OK plays through the DVB server, its EPG,
 * the rescan on the blue key, and leaving the column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LocalTvJobsTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    /** What one application kept in statics (players, caches, the ISDB setting read once) is not the next one's. */
    @After
    public void tearDown() {
        ActivityTracker.activities.clear();
        CacheManager.instance = null;
        // isdbDisabled is reset only here, not in localTvBox, so tearDown is what keeps a set flag
        // from reaching the next test.
        CacheManager.isdbDisabled = false;
        ACacheStore.INSTANCE = null;
        ColumnManager.INSTANCE = new ColumnManager();
    }

    /** A box with the ISDB function switched on (its setting "isopen_isdb" 0), signed in as paid. */
    static Host localTvBox() {
        // The same statics are reset before launch as well, so the first test run also starts from
        // new instances whatever another class left.
        ActivityTracker.activities.clear();
        CacheManager.instance = null;
        ACacheStore.INSTANCE = null;
        ColumnManager.INSTANCE = new ColumnManager();
        FrameColumnView.cmsUrls.clear();
        // commit() writes synchronously, so the setting is stored before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", Context.MODE_PRIVATE)
                .edit().putInt("isopen_isdb", 0).commit();
        Host host = new Host();
        host.launch();
        host.signInPaid();
        return host;
    }

    /** Lets ms of the app's clock pass, its timers firing in order. */
    static void pass(Host host, long ms) {
        // idleFor moves the looper clock ahead by ms and runs every task due in that span, in time
        // order; host.settle(300) follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host.settle(300);
    }

    static void press(Host host, String... keys) {
        for (String key : keys) {
            host.press(key);
        }
    }

    /** In the local TV dialog: the region (0 Brazil, 1 Argentina) chosen, then scan. */
    static void chooseRegionAndScan(Host host, int region) {
        assertTrue(host.dialog() + " " + host.texts(), host.dialog() instanceof LocalTvDialog);
        // Three UPs reach the dialog's first row. The region is chosen there, and the scan control
        // is the fourth row.
        press(host, "DPAD_UP", "DPAD_UP", "DPAD_UP");
        for (int i = 0; i < region; i++) {
            press(host, "DPAD_DOWN");
        }
        press(host, "DPAD_CENTER");
        // The DOWNs continue from the region row to row 3: region 0 needs three, region 1 needs
        // two.
        for (int i = region; i < 3; i++) {
            press(host, "DPAD_DOWN");
        }
        press(host, "DPAD_CENTER");
        assertTrue(host.dialog() instanceof ScanListDialog);
    }

    /** The first start offers the scan; OK on it, the region scanned to the end, and Back. */
    static void scanAtFirstStart(Host host, int region) {
        // 4000 ms lets the scan offer appear; LEFT and OK accept it and open the region dialog.
        pass(host, 4000);
        press(host, "DPAD_LEFT", "DPAD_CENTER");
        chooseRegionAndScan(host, region);
        // Another 4000 ms lets the scan run to its end before Back.
        pass(host, 4000);
        press(host, "BACK");
    }

    /**
     * From the picture: the channel list, Left to the columns, down (at most once round) to the
     * column that lists the programme named, Right into its list.
     */
    static void openLocalTv(Host host, String programme) {
        press(host, "DPAD_CENTER");
        toColumnListing(host, programme);
    }

    /** From the channel list: Left to the columns, down to the one listing the programme, Right. */
    static void toColumnListing(Host host, String programme) {
        press(host, "DPAD_LEFT");
        // At most six DOWNs, stopping as soon as the programme name is on screen.
        for (int i = 0; i < 6 && !host.texts().contains(programme); i++) {
            press(host, "DPAD_DOWN");
        }
        press(host, "DPAD_RIGHT");
    }

    @Test
    public void theFirstStartScansTheChosenRegionWithTheAntennaPowerAsSet() {
        Host host = localTvBox();
        pass(host, 4000);
        assertTrue(host.dialog() instanceof ScanDialog);
        // The scan offer is accepted, then three UPs reach the first row of the region dialog.
        press(host, "DPAD_LEFT", "DPAD_CENTER", "DPAD_UP", "DPAD_UP", "DPAD_UP");
        // Argentina, then the antenna power switched off
        press(host, "DPAD_DOWN", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
        // The row reads Off and host.dvb.antennaPower follows it.
        assertTrue(host.texts().contains("Off"));
        assertFalse(host.dvb.antennaPower);
        press(host, "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(host.dialog() instanceof ScanListDialog);

        pass(host, 1000);
        // After one second the scan shows 35%; after three more it shows 100% and what it found.
        assertTrue(host.texts().toString(), host.texts().contains("35%"));
        pass(host, 3000);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("100%", "803.1 MHz", "TV:1", "Noticias 29")));
        // without antenna power the HD services are not received
        assertFalse(texts.contains("Canal 22"));
    }

    @Test
    public void theLocalTvColumnListsTheProgrammesFoundAndOkPlaysOne() {
        Host host = localTvBox();
        scanAtFirstStart(host, 0);
        openLocalTv(host, "Canal 16 HD");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Local TV", "Canal 16 HD",
                "Canal 16 1seg", "TV Regional", "Educativa", "Radio Educativa", "Filmes Plus", "Rescan")));
        // One DOWN then OK gives playing 2, where a plain OK on the first entry gives 1 in the
        // leaving test.
        press(host, "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(2, host.dvb.playing);
    }

    @Test
    public void theEpgOfTheProgrammePlayingShowsItsDay() {
        Host host = localTvBox();
        scanAtFirstStart(host, 0);
        openLocalTv(host, "Canal 16 HD");
        // OK plays the first programme and RIGHT opens its EPG on the programme now on.
        press(host, "DPAD_CENTER", "DPAD_RIGHT");
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Canal 16 HD 00:00", "Canal 16 HD 01:00")));
        assertFalse(texts.toString(), texts.contains("Canal 16 HD 23:00"));
    }

    @Test
    public void theEpgListsTheDaysLastProgramme() {
        Host host = localTvBox();
        scanAtFirstStart(host, 0);
        openLocalTv(host, "Canal 16 HD");
        // Right twice: into the EPG on the programme now on, then down to the day's end
        press(host, "DPAD_CENTER", "DPAD_RIGHT", "DPAD_RIGHT");
        // Up to 24 DOWNs, one per hourly entry of the day, stopping once the 23:00 entry is shown.
        for (int i = 0; i < 24 && !host.texts().contains("Canal 16 HD 23:00"); i++) {
            press(host, "DPAD_DOWN");
        }
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("23:00-00:00", "Canal 16 HD 23:00")));
    }

    @Test
    public void theBlueKeyRescansAndTheColumnThenListsTheNewRegion() {
        Host host = localTvBox();
        scanAtFirstStart(host, 0);
        openLocalTv(host, "Canal 16 HD");
        // The blue key in the column reopens the region dialog for a rescan.
        press(host, "PROG_BLUE");
        chooseRegionAndScan(host, 1);
        pass(host, 4000);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("100%", "TV:3", "Canal 22")));
        press(host, "BACK");
        // The column must now list region 1's programmes in place of region 0's.
        openLocalTv(host, "Canal 22");
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Canal 22", "Noticias 29", "Deportes HD")));
        assertFalse(texts.contains("Canal 16 HD"));
    }

    @Test
    public void aRescanThatFindsNothingKeepsTheProgrammesListed() {
        Host host = localTvBox();
        scanAtFirstStart(host, 0);
        // One list of host.dvb.air is emptied before the rescan. The region 1 scan then shows
        // "TV:" without a number, where scans that find services show "TV:1" or "TV:3".
        host.dvb.air.get(2).clear();
        openLocalTv(host, "Canal 16 HD");
        press(host, "PROG_BLUE");
        chooseRegionAndScan(host, 1);
        pass(host, 4000);
        assertTrue(host.texts().toString(), host.texts().contains("TV:"));
        press(host, "BACK");
        openLocalTv(host, "Canal 16 HD");
        // The earlier region's programmes must still be listed after the empty rescan.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Canal 16 HD", "Filmes Plus")));
    }

    @Test
    public void leavingTheColumnStopsDvbPlayAndComingBackScansAgain() {
        Host host = localTvBox();
        scanAtFirstStart(host, 0);
        openLocalTv(host, "Canal 16 HD");
        press(host, "DPAD_CENTER");
        assertEquals(1, host.dvb.playing);
        // News, its first channel
        press(host, "DPAD_LEFT", "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER");
        // Playing a normal channel sets host.dvb.playing to -1.
        assertEquals(-1, host.dvb.playing);

        // The channel list is already open, so only the column steps are needed to get back before
        // the blue key scans again.
        toColumnListing(host, "Canal 16 HD");
        press(host, "PROG_BLUE");
        chooseRegionAndScan(host, 1);
        pass(host, 4000);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("100%", "TV:3")));
    }
}
