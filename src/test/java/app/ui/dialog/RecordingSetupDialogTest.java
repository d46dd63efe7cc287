/*
 * Subscribes to StartRecordingEvent and KeyEvent2 on the shared RxBus before building a
 * RecordingSetupDialog, so every recording start and every message the dialog posts during a test
 * lands in the started and messages lists. Tests bind a recording, type digits, confirm with
 * DPAD_CENTER, then read the six digit fields and the captured events. tearDown clears the
 * subscriptions so later tests on the same bus do not feed these lists, and dismisses the dialog.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.bean.RecordingBean;
import com.brivetor.stv.live.events.StartRecordingEvent;

import app.event.KeyEvent2;
import app.util.RxBus;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recording duration the setup dialog takes: digit limits, and a booked recording no longer than its programme. */
@RunWith(RobolectricTestRunner.class)
public class RecordingSetupDialogTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    /**
     * Holds both bus subscriptions so tearDown can release them with one clear.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final List<StartRecordingEvent> started = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private RecordingSetupDialog dialog;

    @Before
    public void setUp() {
        subscriptions.add(RxBus.getInstance().subscribe(StartRecordingEvent.class, started::add));
        subscriptions.add(RxBus.getInstance().subscribe(KeyEvent2.class, e -> messages.add(e.key)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new RecordingSetupDialog(activity);
    }

    @After
    public void tearDown() {
        subscriptions.clear();
        dialog.dismiss();
    }

    private static RecordingBean recording(String time) {
        RecordingBean bean = new RecordingBean();
        bean.setTime(time);
        bean.setChannelName("World News");
        // The path is the four-letter string "null", not a null reference.
        bean.setPath("null");
        bean.setFilename("Daily Report");
        bean.setPlayNumber("1");
        return bean;
    }

    /** Shows the dialog as on a box: its window is not in touch mode when the fields take focus. */
    private void bind(RecordingBean recording, String type, long epgTime) {
        // The first bind runs while the window is still in touch mode; after idling and leaving
        // touch mode, binding again lets the fields take focus the way they do on a box.
        dialog.bindRecording(recording, type, epgTime);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
        dialog.bindRecording(recording, type, epgTime);
    }

    private void press(int keyCode) {
        // Sends a full down-and-up pair, so the dialog sees a complete key press whichever edge it
        // acts on.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private String fields() {
        // Joins the six single-digit fields as hh:mm:ss, for example "04:30:15"; the leading empty
        // string makes the chain a String concatenation of the CharSequence values.
        return "" + dialog.hourLeftView.getText() + dialog.hourRightView.getText() + ":" + dialog.minuteLeftView.getText()
                + dialog.minuteRightView.getText() + ":" + dialog.secondLeftView.getText() + dialog.secondRightView.getText();
    }

    @Test
    public void liveRecordingStartsWithTheEnteredSeconds() {
        bind(recording("0:00:00-0:00:00"), "key_rec_live", 0L);
        // A live recording with no programme length starts from a four-hour default.
        assertEquals("04:00:00", fields());
        // entry starts at the minute tens and moves right
        press(KeyEvent.KEYCODE_3);
        press(KeyEvent.KEYCODE_0);
        press(KeyEvent.KEYCODE_1);
        press(KeyEvent.KEYCODE_5);
        // Digits 3, 0, 1, 5 fill minute tens, minute ones, second tens and second ones in turn,
        // and the hours stay at 04.
        assertEquals("04:30:15", fields());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, started.size());
        assertEquals("key_rec_live", started.get(0).type);
        // recTime is in seconds: 4·3600 + 30·60 + 15 = 16215.
        assertEquals(4 * 3600 + 30 * 60 + 15, started.get(0).recTime);
        assertEquals("World News", started.get(0).title);
    }

    @Test
    public void minutesGoNoHigherThanSixty() {
        bind(recording("0:00:00-0:00:00"), "key_rec_live", 0L);
        press(KeyEvent.KEYCODE_7);
        // 7 is refused for the minute tens: the field stays 0 and focus does not move on.
        assertEquals("04:00:00", fields());
        assertTrue(dialog.minuteLeftView.hasFocus());
        press(KeyEvent.KEYCODE_6);
        assertEquals("04:60:00", fields());
        // with the tens at 6, no ones digit is taken
        press(KeyEvent.KEYCODE_5);
        assertEquals("04:60:00", fields());
        // After the 6, focus moved to the minute ones, and it stays there when the 5 is refused.
        assertTrue(dialog.minuteRightView.hasFocus());
    }

    @Test
    public void bookedRecordingLongerThanItsProgrammeIsRefused() {
        // a 30-minute programme: the fields start at its length
        bind(recording("10:00-10:30"), "key_rec_epg", 30 * 60 * 1000L);
        // An epgTime of 30·60·1000 = 1,800,000 ms shows as 00:30:00.
        assertEquals("00:30:00", fields());
        press(KeyEvent.KEYCODE_4);
        // 4 in the minute tens makes 00:40:00, longer than the 30-minute programme, so confirming
        // posts exactly one message instead of a start event and leaves the dialog open.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(started.isEmpty());
        assertEquals(1, messages.size());
        assertTrue(dialog.isShowing());

        press(KeyEvent.KEYCODE_2);
        // The 2 lands in the minute tens again after the refusal, replacing the 4.
        assertEquals("00:20:00", fields());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, started.size());
        assertEquals("key_rec_epg", started.get(0).type);
        // 20·60 = 1200 seconds, within the 1800-second programme.
        assertEquals(20 * 60, started.get(0).recTime);
    }
}
