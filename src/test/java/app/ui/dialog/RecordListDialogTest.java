/*
 * Builds a real recording directory holding one finished file and one the recorder is writing,
 * hands both to a RecordListDialog, and drives its key and click handlers directly. The recorder
 * comes from IjkRecorderManager.getInstans and is stopped in tearDown so a running recording does
 * not outlive the test. File creation and deletion are awaited by polling the file system, and the
 * looper is idled before the adapter is checked.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.bean.RecordUsbBean;

import app.event.PlayBackEvent;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.danmaku.ijk.media.player.IjkRecorderManager;

/** The guards of the recordings list: no playback while recording, the file being recorded is not deleted. */
@RunWith(RobolectricTestRunner.class)
public class RecordListDialogTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @After
    public void tearDown() {
        // Uses the activity field that the test body assigns first, and stops the recording it
        // started.
        IjkRecorderManager.getInstans(activity).stopCurrentRecording();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void whileRecordingNothingPlaysAndTheRecordedFileStays() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = folder.getRoot();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Before.ts"))) {
            // Gives Before.ts some content before the directory is listed.
            out.write(new byte[188]);
        }
        IjkRecorderManager recorder = IjkRecorderManager.getInstans(activity);
        recorder.addCorderChannl("http://127.0.0.1/live/1001.m3u8", 0, 100L, dir.getPath(), "Now.ts", "");
        // Waits at most 50 × 20 ms, one second, for the recorder to create Now.ts, stopping early
        // once the file exists.
        for (int i = 0; i < 50 && !new File(dir, "Now.ts").exists(); i++) {
            Thread.sleep(20);
        }
        ArrayList<RecordUsbBean> records = FileUtils.listVideoFiles(dir);
        // Sorting by name puts Before.ts at index 0 and Now.ts at index 1; the row positions used
        // below depend on this order.
        records.sort((a, b) -> a.getName().compareTo(b.getName()));
        assertEquals(2, records.size());

        RecordListDialog dialog = new RecordListDialog(activity);
        List<PlayBackEvent> played = new ArrayList<>();
        dialog.setListener(played::add);
        dialog.show();
        idle(0);
        // Taking the window out of touch mode lets list rows take key focus, as when the screen is
        // driven by a remote.
        dialog.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
        dialog.showRecords(records);
        idle(500);
        TextView tip = dialog.findViewById(R.id.mv_lock);

        // row 1 is the file being recorded: red does not delete it, OK does not play it
        dialog.listView.setSelection(1);
        // The dialog's selectedPosition is set as well as the list selection; the later delete of
        // row 0 sets only this field, so the red key works from it.
        dialog.selectedPosition = 1;
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED));
        assertEquals(activity.getString(R.string.no_del_being_program), tip.getText().toString());
        assertTrue(new File(dir, "Now.ts").exists());
        // Clicks row 1 directly through the dialog's item-click handler.
        dialog.onItemClick(dialog.listView, null, 1, 1);
        assertEquals(activity.getString(R.string.recordeding_not_playback), tip.getText().toString());
        assertTrue(played.isEmpty());

        // the other recording is deleted by red
        dialog.selectedPosition = 0;
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED));
        // Polls up to one second until Before.ts is gone.
        for (int i = 0; i < 50 && new File(dir, "Before.ts").exists(); i++) {
            Thread.sleep(20);
        }
        // Lets any main-looper work from the deletion run before the adapter is read.
        idle(0);
        assertFalse(new File(dir, "Before.ts").exists());
        assertEquals(1, dialog.adapter.getCount());
        assertEquals("Now.ts", dialog.adapter.getRecords().get(0).getName());
    }
}
