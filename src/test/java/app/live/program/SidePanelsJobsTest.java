/*
 * Drives the side panels after a paid sign-in only through remote keys: search with its on-screen
 * keyboard, each settings row, and the tag filter on the blue key. A few tests post RxBus events
 * directly to check how the app handles them. The static helpers sign in, focus a tab, select a
 * settings row and type on the keyboard. Other job tests reuse them, so their key paths must match
 * the app's layout. Each test starts a new process, so state from one test does not reach the
 * next.
 */
package app.live.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import app.database.LiveDaoUtil;
import app.event.ColumnEvent;
import app.event.CountEvent;
import app.ui.dialog.ChildLockDialog;
import app.ui.dialog.FilterDialog;
import app.ui.dialog.QrCodeDialog;
import app.ui.dialog.UnbindDeviceDialog;
import app.util.PrefsUtil;
import app.util.RxBus;

import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.bean.CategoryListBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.ColumnBean;
import com.brivetor.stv.live.view.IjkRecorderVideoView;
import com.brivetor.stv.live.activity.UserCenterActivity;
import com.brivetor.stv.live.upgrade.UpgradeService;

/**
 * The side panels from the start, on a paid account: search, the settings rows and the tag filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SidePanelsJobsTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    /**
     * Other job tests call this to start from the same signed-in screen.
     */
    static Host signedIn() {
        Host.newProcess();
        Host host = new Host();
        host.launch();
        host.signInPaid();
        return host;
    }

    /** Left from the channel list into the column panel, then up to the tab (tv_search, tv_settings ...). */
    static void openTab(Host host, String tab) {
        Activity main = host.top();
        // The tab view is found by the name of its id resource, so callers pass names such as
        // tv_settings.
        View view = main.findViewById(main.getResources().getIdentifier(tab, "id", main.getPackageName()));
        // LEFT opens the columns; above them: settings, category, subscriptions, favourites, history, search
        host.press("DPAD_LEFT");
        // At most ten UPs; the assertion fails if the tab never gets focus.
        for (int i = 0; i < 10 && !view.hasFocus(); i++) {
            host.press("DPAD_UP");
        }
        assertTrue(tab, view.hasFocus());
    }

    /** Settings, with row n of the menu selected. */
    static void settingsRow(Host host, int n) {
        openTab(host, "tv_settings");
        // RIGHT moves from the tab into its menu.
        host.press("DPAD_RIGHT");
        AdapterView<?> menu = host.top().findViewById(R.id.lv_seeting);
        // Steps one row at a time toward n. For example, going from row 0 to row 5 takes five
        // DOWNs.
        while (menu.getSelectedItemPosition() != n) {
            host.press(menu.getSelectedItemPosition() < n ? "DPAD_DOWN" : "DPAD_UP");
        }
    }

    /**
     * Key captions in row-major order: index i sits at row i / 6, column i % 6, so M (12) is row
     * 2, column 0.
     */
    static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

    /** Moves over the 6 x 6 on-screen keyboard from the focused key to key and presses OK. */
    static void typeKey(Host host, char key) {
        // Focus must already be on a key caption (tv_title); its text gives the starting index.
        View focus = host.window().getCurrentFocus();
        assertTrue(String.valueOf(focus), focus instanceof TextView && focus.getId() == R.id.tv_title);
        int from = KEYS.indexOf(String.valueOf(((TextView) focus).getText()));
        int to = KEYS.indexOf(key);
        // Rows are moved first, then columns. For example, from A (0) to P (15) takes two DOWNs to
        // row 2, then three RIGHTs to column 3.
        for (int i = from / 6; i != to / 6; i += i < to / 6 ? 1 : -1) {
            host.press(i < to / 6 ? "DPAD_DOWN" : "DPAD_UP");
        }
        for (int i = from % 6; i != to % 6; i += i < to % 6 ? 1 : -1) {
            host.press(i < to % 6 ? "DPAD_RIGHT" : "DPAD_LEFT");
        }
        host.press("DPAD_CENTER");
    }

    /**
     * Resolved by the running application, so assertions compare with the text actually shown.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void searchShowsTheMatchingChannelsPlaysOneAndDeletesLetters() {
        Host host = signedIn();
        openTab(host, "tv_search");
        host.press("DPAD_RIGHT");
        typeKey(host, 'W');
        // the search runs on other threads: wait for its answer
        WeekSubscribeJobsTest.await(host, () -> host.texts().contains("World News"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("W") && texts.contains("World News") && texts.contains("World Sport")
                && texts.contains("City News") && !texts.contains("Sport One"));

        // DEL removes the letter, and the results must go with it.
        host.press("DEL");
        WeekSubscribeJobsTest.await(host, () -> !host.texts().contains("World News"));

        typeKey(host, 'W');
        WeekSubscribeJobsTest.await(host, () -> host.texts().contains("World News"));
        View results = host.top().findViewById(R.id.lv_sarch);
        // Up to four RIGHTs move focus from the keyboard into the result list.
        for (int i = 0; i < 4 && !results.hasFocus(); i++) {
            host.press("DPAD_RIGHT");
        }
        List<String> found = host.texts();
        assertTrue(found.toString(), found.contains("Night Two"));
        // a result other than the channel playing (World News, the first)
        host.press("DPAD_DOWN");
        // The selected bean gives the id that the play URL must then contain.
        ChannelListBean chosen = (ChannelListBean) ((AdapterView<?>) results).getSelectedItem();
        assertFalse(chosen.getId().equals("1001"));
        host.press("DPAD_CENTER");
        IjkRecorderVideoView video = host.top().findViewById(R.id.ijk_live_video);
        // The video's URL contains /live/<id>., which shows that OK switched playback to the
        // chosen channel.
        assertTrue(video.getPlayUrl(), video.getPlayUrl().contains("/live/" + chosen.getId() + "."));
    }

    @Test
    public void accountRowOpensTheUserCentre() {
        Host host = signedIn();
        settingsRow(host, 0);
        host.press("DPAD_CENTER");
        assertTrue(host.top() instanceof UserCenterActivity);
        assertTrue(host.texts().contains("Account: tester"));
    }

    @Test
    public void qrCodeRowShowsTheCode() {
        Host host = signedIn();
        settingsRow(host, 2);
        host.press("DPAD_CENTER");
        assertTrue(host.dialog() instanceof QrCodeDialog);
    }

    @Test
    public void lockPasswordRowRefusesAWrongPinAndTakesTheRightOne() {
        Host host = signedIn();
        settingsRow(host, 4);
        host.press("DPAD_CENTER");
        assertTrue(host.dialog() instanceof ChildLockDialog);
        assertTrue(host.texts().contains(text(R.string.lock_old_pwd)));
        // 1234 is typed and three DOWNs reach the confirm control. The old-PIN prompt stays, so
        // the PIN was refused.
        for (String key : new String[] {"text:1234", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"}) {
            host.press(key);
        }
        assertTrue(host.texts().contains(text(R.string.lock_old_pwd)));
        // Four DELs clear the four digits typed before, then 8989 is taken and the new-PIN prompt
        // appears.
        for (String key : new String[] {"DEL", "DEL", "DEL", "DEL", "text:8989", "DPAD_CENTER"}) {
            host.press(key);
        }
        assertTrue(host.texts().toString(), host.texts().contains(text(R.string.lock_new_pwd)));
    }

    @Test
    public void lockSwitchRowTurnsTheLockOffAndAsksThePinToTurnItOn() {
        Host host = signedIn();
        settingsRow(host, 3);
        assertTrue(host.texts().contains(text(R.string.lock_switch_on)));
        // The first OK turns the lock off at once and stores the off text; turning it on again
        // asks for the PIN.
        host.press("DPAD_CENTER");
        assertEquals(text(R.string.lock_switch_off), PrefsUtil.getString(host.top(), "lock_switch", ""));
        host.press("DPAD_CENTER");
        assertTrue(host.dialog() instanceof ChildLockDialog);
        assertTrue(host.texts().contains(text(R.string.lock_pwd)));
    }

    @Test
    public void withTheLockOffAColumnThatNamesNoTypeStillShowsInTheColumnList() {
        Host host = signedIn();
        settingsRow(host, 3);
        host.press("DPAD_CENTER");
        // the server's next column list, as the presenter posts it, has a column without columnType
        ColumnBean columns = ColumnManager.getInstance().getColumnBean();
        CategoryListBean kids = new CategoryListBean();
        kids.setId("105");
        kids.setName("Kids");
        columns.getCategorysBean().getCategoryListBean().add(kids);
        // Posted with the "server" label, the one PlayPresenterTest keeps as the server's answer.
        RxBus.getInstance().post(new ColumnEvent(0, "server", columns));
        host.settle(300);
        // The names are read from the adapter, so columns scrolled out of view are counted too.
        AdapterView<?> list = host.top().findViewById(R.id.lv_column);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((CategoryListBean) list.getItemAtPosition(i)).getName());
        }
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("News", "Sports", "Movies", "Kids"))
                && !names.contains("Adult"));
    }

    @Test
    public void clearRowEmptiesTheFavourites() {
        Host host = signedIn();
        // The red key marks the playing channel 1001 as a favourite; the wait gives the store time
        // to update.
        host.press("PROG_RED");
        host.press("wait:600");
        assertTrue(host.texts().toString(), LiveDaoUtil.isFavorite("1001"));
        settingsRow(host, 1);
        // RIGHT enters the clear row's options, and the first is clearing favourites.
        host.press("DPAD_RIGHT");
        assertTrue(host.texts().contains(text(R.string.play_clear_favorite)));
        host.press("DPAD_CENTER");
        // The wait gives the clear time to finish before the store is checked.
        host.press("wait:1200");
        assertFalse(LiveDaoUtil.isFavorite("1001"));
    }

    @Test
    public void aboutRowListsTheBoxAndCheckVersionStartsTheUpgradeCheck() {
        Host host = signedIn();
        settingsRow(host, 9);
        assertTrue(host.texts().contains(text(R.string.play_check_version)));
        host.press("DPAD_RIGHT");
        host.press("DPAD_UP");
        host.press("DPAD_CENTER");
        // Started services are read in order, skipping any that is not UpgradeService; a null ends
        // the loop and fails the assertNotNull.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && (started.getComponent() == null
                || !UpgradeService.class.getName().equals(started.getComponent().getClassName()))) {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(started);
    }

    @Test
    public void sleepTimerRowStoresTheChosenTime() {
        Host host = signedIn();
        settingsRow(host, 6);
        host.press("DPAD_RIGHT");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        // One DOWN from the first option stores 1, the chosen option's position.
        assertEquals(1, PrefsUtil.getInt(host.top(), "sleep_timer_set", 0));
    }

    @Test
    public void tagFilterNarrowsTheChannelList() {
        Host host = signedIn();
        host.press("wait:4000");
        host.press("PROG_BLUE");
        assertTrue(host.dialog() instanceof FilterDialog);
        // The second filter entry narrows the list to the News / Spanish tag: City News stays and
        // World News goes.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("News / Spanish") && texts.contains("City News") && !texts.contains("World News"));
    }

    @Test
    public void theLastSearchRunsWithTheWholeKeywordAndLeftStaysInTheKeyboard() {
        Host host = signedIn();
        openTab(host, "tv_search");
        host.press("DPAD_RIGHT");
        typeKey(host, 'S');
        // A pause follows each letter, and the last wait is the longest, so the search that shows
        // runs with the whole keyword SPO.
        host.press("wait:600");
        typeKey(host, 'P');
        host.press("wait:600");
        // LEFT moves within the keyboard (P to O)
        typeKey(host, 'O');
        host.press("wait:1100");
        WeekSubscribeJobsTest.await(host, () -> host.texts().contains("Sport One"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("SPO") && texts.contains("Sport One") && texts.contains("World Sport")
                && !texts.contains("City News"));
        // and leaves for the tab only from the first column (M)
        host.press("DPAD_LEFT");
        host.press("DPAD_LEFT");
        assertEquals("M", ((TextView) host.window().getCurrentFocus()).getText().toString());
        host.press("DPAD_LEFT");
        assertTrue(host.top().findViewById(R.id.tv_search).hasFocus());
    }

    @Test
    public void eachClearCodeClearsItsOwnStoreAndFourClearsAll() {
        Host host = signedIn();
        host.press("PROG_RED");
        host.press("wait:600");
        // The red key adds channel 1001 to both favourites and history.
        assertTrue(LiveDaoUtil.isFavorite("1001") && LiveDaoUtil.isInHistory("1001"));
        // CountEvent(2) clears only the history; CountEvent(4) then clears favourites as well.
        RxBus.getInstance().post(new CountEvent(2));
        host.press("wait:1200");
        assertTrue(LiveDaoUtil.isFavorite("1001"));
        assertFalse(LiveDaoUtil.isInHistory("1001"));
        RxBus.getInstance().post(new CountEvent(4));
        host.press("wait:1200");
        assertFalse(LiveDaoUtil.isFavorite("1001"));
    }

    @Test
    public void timeShiftRowStoresTheChosenLengthAndNotTheSleepTimer() {
        Host host = signedIn();
        settingsRow(host, 7);
        // The row's options run from OFF to 240min.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("OFF", "30min", "240min")));
        host.press("DPAD_RIGHT");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        // The defaults 3 and -1 differ from what a press writes: 1 shows the time shift was
        // stored, and -1 shows the sleep timer key was not written.
        assertEquals(1, PrefsUtil.getInt(host.top(), "time_shift_set", 3));
        assertEquals(-1, PrefsUtil.getInt(host.top(), "sleep_timer_set", -1));
    }

    @Test
    public void deviceRowListsTheBoundDevicesAndUnbindNeedsTheBoxKey() {
        // an S905 board keeps the device management row
        ShadowBuild.setHardware("gxbaby");
        Host host = signedIn();
        settingsRow(host, 10);
        // Up to 60 waits of 500 ms, about 30 s of app time, for the device list to arrive.
        for (int i = 0; i < 60 && !host.texts().contains("Code:PHONE-02"); i++) {
            host.press("wait:500");
        }
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList(
                "ID:02:00:00:00:00:01", "Code:PHONE-01", "ID:02:00:00:00:00:02", "Code:PHONE-02")));
        // this box has no code0 key in its unify keys: the unbind is refused
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER");
        // Instead of UnbindDeviceDialog, the not_support_devices text is shown.
        assertFalse(host.dialog() instanceof UnbindDeviceDialog);
        assertTrue(host.texts().toString(), host.texts().contains(text(R.string.not_support_devices)));
    }
}
