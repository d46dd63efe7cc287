/*
 * Launches a new application process, signs in as a paid account and reads the texts on screen.
 * The first column's channels must be listed while a channel of another column is not. LEFT must
 * then bring up all three column names.
 */
package app.diagnosis;

import static org.junit.Assert.assertTrue;


import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.activity.ActivityLivePlay;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** After a paid sign-in the main screen shows the CMS columns and the first column's channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainScreenContentTest {

    /**
     * The servers are started once for the class; each test still builds its own Host.
     */
    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @Test
    public void columnsAndChannelsLoadAfterAPaidSignIn() {
        Host.newProcess();
        Host host = new Host();
        host.launch();
        // A paid sign-in must end on ActivityLivePlay; the text checks below read that screen.
        assertTrue(host.signInPaid() instanceof ActivityLivePlay);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("News", "World News", "City News", "World Sport")));
        // Sport One is the first channel of column 102 in PlayPresenterTest, so its absence shows
        // that only the first column's channels were loaded.
        assertTrue(texts.toString(), !texts.contains("Sport One"));
        // LEFT opens the column list
        host.press("DPAD_LEFT");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("News", "Sports", "Movies")));
    }
}
