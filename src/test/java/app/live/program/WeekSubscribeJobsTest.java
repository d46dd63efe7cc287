/*
 * Drives the live-play screen with simulated remote keys against servers whose clock is set to 11
 * o'clock, then checks the reminder rows in the local database and what the screen shows. The
 * helpers chain together. bookedOnTheFirstChannel signs in and calls tomorrowsThirdProgramme,
 * which waits on guide() until the loaded programme list matches the wanted channel and day, and
 * then green is pressed. Each step that loads asynchronously is followed by await, which polls a
 * condition while letting app time pass. countdownBefore moves the clock to 20 s before a
 * booking's start so the reminder's countdown appears.
 */
package app.live.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.database.LiveDaoUtil;
import app.database.LiveVideoSubscribe;
import app.ui.dialog.ReplaceDialog;
import app.util.DateUtil;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.activity.ActivityLivePlay;
import com.brivetor.stv.live.bean.ChannelEpgBean;

/**
 * Reminders from the start, on a paid account: booked with the green key in the channel list's
 * programme guide, shown in the week-subscriptions panel on their day and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WeekSubscribeJobsTest {

    @BeforeClass
    public static void servers() {
        // Runs once for the whole class, so every test shares the same servers and the same server
        // clock.
        Host.startServers();
        // the guide's next programme today: one there is at 11 o'clock
        Host.serverClockAt(11);
    }

    /** Lets time pass until done holds, up to about 30 s. */
    static void await(Host host, BooleanSupplier done) {
        // 60 rounds of 500 ms give the 30 s bound, and the condition is checked before each press,
        // so a condition that already holds costs no time.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            host.press("wait:500");
        }
        // Re-evaluating here makes a timeout fail the test instead of letting it go on with the
        // condition false.
        assertTrue(done.getAsBoolean());
    }

    /** The channel and day (yyyyMM-dd) of the programmes that the channel list's guide shows. */
    static String guide(Host host) {
        // Reads the activity's fields directly, so the top activity must be ActivityLivePlay or
        // the cast throws.
        ChannelEpgBean epg = ((ActivityLivePlay) host.top()).programView.programListView.mEpgAdapter.getChannelEpg();
        // An empty string while nothing is loaded lets await's equality checks keep polling
        // instead of throwing on a missing list.
        if (epg == null || epg.getEpg() == null || epg.getEpg().isEmpty() || epg.getEpg().get(0).getProgrammes() == null
                || epg.getEpg().get(0).getProgrammes().isEmpty()) {
            return "";
        }
        // Start is parsed as epoch milliseconds in the default time zone, and only the first
        // programme's day counts; the comparison in tomorrowsThirdProgramme matches only if
        // DateUtil.getNextWeekDays uses this same pattern.
        return epg.getEpg().get(0).getChannelId() + " " + new java.text.SimpleDateFormat("yyyyMM-dd").format(
                new java.util.Date(Long.parseLong(epg.getEpg().get(0).getProgrammes().get(0).getStart())));
    }

    /** From the channel selected in the list into its guide: tomorrow's third programme (09:00) selected. */
    static void tomorrowsThirdProgramme(Host host, String channelId, String tomorrow) {
        // Right enters the guide's day column, and down moves from today to tomorrow.
        host.press("DPAD_RIGHT");
        host.press("DPAD_DOWN");
        // The programme list must be reloaded for that day first, otherwise the following presses
        // would land on the previous day's list.
        await(host, () -> guide(host).equals(channelId + " " + tomorrow));
        // Right enters the programme column, and two downs go from the first programme to the
        // third.
        host.press("DPAD_RIGHT");
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
    }

    /** Signed in, GREEN on tomorrow's 09:00 programme of the first channel. */
    static Host bookedOnTheFirstChannel() {
        Host host = SidePanelsJobsTest.signedIn();
        // In getNextWeekDays index 0 is today and index 1 is tomorrow, as the other tests use
        // them.
        tomorrowsThirdProgramme(host, "1001", DateUtil.getNextWeekDays().get(1));
        host.press("PROG_GREEN");
        return host;
    }

    @Test
    public void aReminderBookedInTheGuideShowsOnItsDayAndIsDeletedThere() {
        Host host = bookedOnTheFirstChannel();
        String tomorrow = DateUtil.getNextWeekDays().get(1);
        // Reminders are stored under the day string, so the query for tomorrow returns only this
        // one.
        List<LiveVideoSubscribe> booked = LiveDaoUtil.queryWeekSubscribe(tomorrow);
        assertEquals(1, booked.size());
        assertEquals("Daily Report", booked.get(0).getName());

        // back to the channel list, then the subscriptions tab; tomorrow is the second day
        host.press("DPAD_LEFT");
        // The first left leaves the programmes and the second leaves the days.
        host.press("DPAD_LEFT");
        SidePanelsJobsTest.openTab(host, "tv_subscribe");
        // Right enters the subscription days and down picks the second day, which is tomorrow.
        host.press("DPAD_RIGHT");
        host.press("DPAD_DOWN");
        // A row shows the time range followed by the programme name.
        await(host, () -> host.texts().contains("09:00-12:00 Daily Report"));

        host.press("DPAD_RIGHT");
        // DEL removes the selected row; the "no data" label confirms the list emptied before the
        // database is checked.
        host.press("DEL");
        await(host, () -> host.texts().contains(SidePanelsJobsTest.text(R.string.label_not_data)));
        assertTrue(LiveDaoUtil.queryWeekSubscribe(tomorrow).isEmpty());
    }

    @Test
    public void greenOnABookedProgrammeCancelsTheReminder() {
        Host host = bookedOnTheFirstChannel();
        String tomorrow = DateUtil.getNextWeekDays().get(1);
        assertEquals(1, LiveDaoUtil.queryWeekSubscribe(tomorrow).size());
        // Green on a booked programme toggles the booking off; it is checked with no wait, so the
        // delete must reach the database within the key press.
        host.press("PROG_GREEN");
        assertTrue(LiveDaoUtil.queryWeekSubscribe(tomorrow).isEmpty());
    }

    @Test
    public void aReminderAtTheSameTimeOnAnotherChannelAsksAndReplacesTheFirst() {
        Host host = bookedOnTheFirstChannel();
        String tomorrow = DateUtil.getNextWeekDays().get(1);
        host.press("DPAD_LEFT");
        host.press("DPAD_LEFT");
        // the guide is the playing channel's: channel 2 is played, then the list shown again
        host.press("BACK");
        host.press("2");
        await(host, () -> "1002".equals(ColumnManager.getInstance().getPlayProgramId()));
        // Reopens the channel list, whose guide now belongs to channel 2.
        host.press("DPAD_CENTER");
        tomorrowsThirdProgramme(host, "1002", tomorrow);
        host.press("PROG_GREEN");
        // The same slot on another channel brings up ReplaceDialog, and until it is confirmed the
        // first channel's booking stays.
        assertTrue(host.dialog() instanceof ReplaceDialog);
        assertEquals("1001", LiveDaoUtil.queryWeekSubscribe(tomorrow).get(0).getChannelId());
        // the dialog starts on cancel; right to replace
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER");
        // Exactly one row for channel 1002 proves the old booking was replaced, not added to.
        await(host, () -> LiveDaoUtil.queryWeekSubscribe(tomorrow).size() == 1
                && "1002".equals(LiveDaoUtil.queryWeekSubscribe(tomorrow).get(0).getChannelId()));
    }

    @Test
    public void aReminderAsksAtTheProgrammesStartAndOkPlaysItsChannel() {
        Host host = SidePanelsJobsTest.signedIn();
        LiveVideoSubscribe booked = bookTodaysNextThenWatchChannelTwo(host);
        // "SUBSCRIBE" marks a reminder; recordings are stored as "REC".
        assertEquals("SUBSCRIBE", booked.getSavaState());
        countdownBefore(host, booked);
        // The message lists every text on failure; the reminder's line ends with the programme
        // name.
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.endsWith(booked.getName())));
        host.press("DPAD_CENTER");
        await(host, () -> "1001".equals(ColumnManager.getInstance().getPlayProgramId()));
    }

    @Test
    public void aReminderLeftAloneCountsDownAndPlaysItsChannelAtZero() {
        Host host = SidePanelsJobsTest.signedIn();
        ActivityLivePlay main = countdownBefore(host, bookTodaysNextThenWatchChannelTwo(host));
        // no key: the button counts down from 15 s and at zero the reminder plays its channel
        await(host, () -> "1001".equals(ColumnManager.getInstance().getPlayProgramId()));
        // Once the channel plays by itself, the countdown panel is hidden again.
        assertEquals(android.view.View.GONE, main.rlSubscribeCountDown.getVisibility());
    }

    @Test
    public void aReminderForTodayStillAsksWhenALaterDayIsBookedToo() {
        Host host = bookedOnTheFirstChannel();
        String today = DateUtil.getNextWeekDays().get(0);
        // back to the days, up to today, and the guide's next programme today
        host.press("DPAD_LEFT");
        // Up moves from tomorrow back to today in the day column.
        host.press("DPAD_UP");
        await(host, () -> guide(host).equals("1001 " + today));
        // Into the programmes, down to the next one, green to book it, then out of the guide and
        // the list back to playback.
        for (String key : new String[] {"DPAD_RIGHT", "DPAD_DOWN", "PROG_GREEN", "DPAD_LEFT", "DPAD_LEFT", "BACK"}) {
            host.press(key);
        }
        // Tomorrow's earlier booking is still there, so today's countdown must still come up
        // alongside it.
        assertEquals(1, LiveDaoUtil.queryWeekSubscribe(DateUtil.getNextWeekDays().get(1)).size());
        LiveVideoSubscribe booked = LiveDaoUtil.queryWeekSubscribe(today).get(0);
        countdownBefore(host, booked);
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.endsWith(booked.getName())));
    }

    /** The guide's next programme today is booked, then channel 2 is watched. */
    private static LiveVideoSubscribe bookTodaysNextThenWatchChannelTwo(Host host) {
        // From the signed-in screen into the guide's next programme today, book it, leave, and
        // tune channel 2 so the reminder has another channel to switch back to.
        for (String key : new String[] {"DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "PROG_GREEN", "DPAD_LEFT", "DPAD_LEFT", "BACK", "2"}) {
            host.press(key);
        }
        await(host, () -> "1002".equals(ColumnManager.getInstance().getPlayProgramId()));
        // loadAll spans every day, so a size of 1 also proves nothing else was booked.
        List<LiveVideoSubscribe> booked = app.database.DbManager.getDaoSession().getLiveVideoSubscribeDao().loadAll();
        assertEquals(1, booked.size());
        return booked.get(0);
    }

    /** The clock runs on to 20 s before the booked programme starts, and the reminder's countdown shows. */
    private static ActivityLivePlay countdownBefore(Host host, LiveVideoSubscribe booked) {
        // The start time is an epoch-millisecond string; 20 s before it leaves time for the
        // countdown to show within await's window.
        host.runClockTo(Long.parseLong(booked.getStartTime()) - 20 * 1000L);
        ActivityLivePlay main = (ActivityLivePlay) host.top();
        await(host, () -> main.rlSubscribeCountDown.getVisibility() == android.view.View.VISIBLE);
        return main;
    }
}
