/*
 * Signs in on a box whose hardware is set to sm1 and switches barrages on through settings row 5.
 * A barrage from the companion callback must be drawn in the DanmakuView and stored on the
 * services server under channel 1001. A barrage added on the server for that channel must then
 * arrive by polling. A second press on the row switches barrages off and stores 2 under
 * supertvbarrage_switch.
 */
package app.live.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Barrages from the start, on a box that offers them (an S905X3 board): switched on in settings,
 * polled for the playing channel, and the companion phone's barrage shown and sent on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BarrageJobsTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    /** The texts the barrage view holds. */
    static List<String> shown(Host host) throws Exception {
        DanmakuView view = host.top().findViewById(R.id.dmk_show_danmu);
        Field field = DanmakuView.class.getDeclaredField("handler");
        field.setAccessible(true);
        List<String> out = new ArrayList<>();
        DrawHandler handler = (DrawHandler) field.get(view);
        if (handler != null) {
            for (BaseDanmaku item : handler.getDanmakus().getItems()) {
                out.add(String.valueOf(item.text));
            }
        }
        return out;
    }

    @Test
    public void barragesSwitchedOnArePolledPerChannelAndThePhonesAreShownAndSent() throws Exception {
        // The hardware is set before sign-in, so the app sees it from its start.
        ShadowBuild.setHardware("sm1");
        // The barrage store lives on the shared server, so it is emptied before this test.
        Host.server.services.barrages.clear();
        Host host = SidePanelsJobsTest.signedIn();
        SidePanelsJobsTest.settingsRow(host, 5);
        host.press("DPAD_CENTER");
        List<String> texts = host.texts();
        // The row's state text follows the barrage label in screen order, so the label's index
        // plus one reads it.
        assertEquals(texts.toString(), host.top().getString(R.string.lock_switch_on),
                texts.get(texts.indexOf(host.top().getString(R.string.settings_barrage)) + 1));

        // the phone sends a barrage through the companion app
        assertNotNull(host.companion.callback);
        host.companion.callback.handleBarrages("{\"barragesState\":0,\"text\":\"hello from the phone\",\"color\":\"#FFFFFF\",\"size\":25}");
        // wait:500 gives the app time to handle the callback and draw before the view is read.
        host.press("wait:500");
        assertTrue(shown(host).toString(), shown(host).toString().contains("hello from the phone"));
        // 1001 is the channel playing after sign-in, so the phone's barrage is stored under it.
        assertTrue(String.valueOf(Host.server.services.barrages), Host.server.services.barrages.containsKey("1001")
                && Host.server.services.barrages.get("1001").toString().contains("hello from the phone"));

        // another viewer's barrage on this channel arrives with the next poll
        com.google.gson.JsonObject other = new com.google.gson.JsonObject();
        other.addProperty("content", "from another box");
        other.addProperty("fontColor", "#FFFFFF");
        other.addProperty("fontSize", "25");
        // Its timePoint is one more than the phone barrage's, so it comes after that entry in
        // time.
        other.addProperty("timePoint", String.valueOf(Long.parseLong(Host.server.services.barrages.get("1001")
                .get(0).getAsJsonObject().get("timePoint").getAsString()) + 1));
        Host.server.services.barrages.get("1001").add(other);
        // Up to 12 one-second waits, ending as soon as the text shows; it arrives only when the
        // app next polls.
        for (int i = 0; i < 12 && !shown(host).toString().contains("from another box"); i++) {
            host.press("wait:1000");
        }
        assertTrue(shown(host).toString(), shown(host).toString().contains("from another box"));

        // and off again
        SidePanelsJobsTest.settingsRow(host, 5);
        host.press("DPAD_CENTER");
        texts = host.texts();
        assertEquals(texts.toString(), host.top().getString(R.string.lock_switch_off),
                texts.get(texts.indexOf(host.top().getString(R.string.settings_barrage)) + 1));
        // The int 2 is the stored off state; a default of 0 keeps an unwritten key apart from it.
        assertEquals(2, app.util.PrefsUtil.getInt(host.top(), "supertvbarrage_switch", 0));
    }
}
