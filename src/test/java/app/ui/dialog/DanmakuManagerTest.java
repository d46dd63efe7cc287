/*
 * Drives a DanmakuManager bound to the live-play layout's barrage view through a main looper that
 * only moves when idled, and reads back what the view draws by rendering it onto a bitmap canvas.
 * setUp inflates the layout, writes the barrage switch preference before the manager is
 * constructed so the value is in place when it is built, and idles once. The test adds items,
 * advances time so they scroll in, switches barrages off, and checks both the manager's flag and
 * the drawn output.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.bean.BarrageListBean;

import app.util.PrefsUtil;

import java.time.Duration;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/** The barrage layer of the main screen: what it draws while barrages are on, and while they are off. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuManagerTest {
    /**
     * Drawable name that must appear in the canvas description when the emoji markup is drawn as a
     * picture rather than as text.
     */
    private static final String EMOJI = "drawable/emoji_0001";

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    private DanmakuView view;
    private DanmakuManager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_liveplay);
        view = activity.findViewById(R.id.dmk_show_danmu);
        // barrages switched on in the settings
        PrefsUtil.putInt(activity, "supertvbarrage_switch", 1);
        manager = new DanmakuManager(activity, view, "1");
        // A zero-length idle runs only the tasks already posted to the main looper, so the manager
        // finishes its setup before a test adds items.
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due, so
        // scrolling and delays happen only when a test asks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static BarrageListBean barrage(String content) {
        BarrageListBean bean = new BarrageListBean();
        bean.setMac("001122334455");
        bean.setContent(content);
        bean.setFontColor("#FFFFFFFF");
        return bean;
    }

    /** What the barrage layer draws now: its texts and pictures. */
    private String drawn() {
        // The bitmap takes the view's laid-out size; Bitmap.createBitmap rejects a zero width or
        // height, which is why the test first asserts a width above zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        StringBuilder out = new StringBuilder(shadow.getDescription());
        // Appends each text-draw event's string after the canvas description, one per line, so a
        // single contains check can find either a drawn text or a drawn picture.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            out.append('\n').append(shadow.getDrawnTextEvent(i).text);
        }
        return out.toString();
    }

    @Test
    public void itemsAddedWhileShownAreShownAndNoneWhileHidden() {
        assertTrue(view.getWidth() > 0);
        manager.addDanmaku(false, barrage("Hello"));
        manager.addDanmaku(false, barrage("[jx]emoji_0001[/jx] Goal"));
        // they run in from the right
        idle(4000);
        assertTrue(manager.isDanmakuShown());
        String drawn = drawn();
        // The expected text is the last six characters of the mac, a colon, then the content.
        assertTrue(drawn, drawn.contains("334455:Hello"));
        // the emoji is drawn as its picture
        assertTrue(drawn, drawn.contains(EMOJI));

        // switched off (settings or the phone): nothing is drawn, not even what comes after
        manager.setBarrageSwitch(2);
        manager.addDanmaku(false, barrage("Later"));
        manager.addDanmaku(false, barrage("[jx]emoji_0001[/jx]"));
        idle(1500);
        assertFalse(manager.isDanmakuShown());
        // The view stays visible after switching off, so the empty drawing checked below comes
        // from the manager drawing nothing, not from the view being hidden.
        assertEquals(View.VISIBLE, view.getVisibility());
        drawn = drawn();
        assertFalse(drawn, drawn.contains("Hello") || drawn.contains("Later") || drawn.contains(EMOJI));
    }
}
