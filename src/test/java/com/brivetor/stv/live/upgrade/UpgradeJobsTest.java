package com.brivetor.stv.live.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.live.program.FrameColumnView;
import app.ui.dialog.UpdateInstallDialog;

import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.activity.ActivityLivePlay;
import com.brivetor.stv.live.activity.ForceUpdateActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The upgrade check against the stand-in's offered release (the box runs versionName 1.0, versionCode 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UpgradeJobsTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @After
    public void reset() {
        Host.server.services.offerUpgrade(null, 0, false, "", null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Signed in; the check runs as the settings row "check version" starts it. */
    static Host check() {
        FrameColumnView.cmsUrls.clear();
        Host host = new Host();
        host.launch();
        host.signInPaid();
        host.top().startService(new Intent(host.top(), UpgradeService.class));
        List<android.app.Service> ran = host.runStartedServices();
        assertTrue(ran.get(ran.size() - 1) instanceof UpgradeService);
        host.press("wait:1000");
        return host;
    }

    /** The download is checked 5 s after it completes. */
    static void afterDownload(Host host) {
        host.press("wait:1000");
        host.press("wait:5500");
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndOfferedByTheInstallDialog() throws Exception {
        Host.server.services.offerUpgrade("1.1", 2, false, "apk-1.1", null);
        Host host = check();
        afterDownload(host);
        assertTrue(host.dialog() instanceof UpdateInstallDialog);
        assertTrue(host.texts().toString().contains("1.1"));
        UpdateInstallDialog dialog = (UpdateInstallDialog) host.dialog();
        assertEquals("apk-1.1", new String(Files.readAllBytes(new File(dialog.apkPath).toPath()), StandardCharsets.UTF_8));
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedVersionOpensTheUpdateScreenWhichBackDoesNotLeave() {
        Host.server.services.offerUpgrade("1.1", 2, true, "apk-1.1", null);
        Host host = check();
        assertTrue(host.top() instanceof ForceUpdateActivity);
        afterDownload(host);
        assertTrue(host.texts().contains("100%"));
        host.press("BACK");
        host.press("wait:1000");
        assertTrue(host.top() instanceof ForceUpdateActivity);
    }

    @Test
    public void aDownloadWhoseMd5DiffersIsDeletedAndNotOffered() {
        Host.server.services.offerUpgrade("1.1", 2, false, "apk-1.1", "0123456789abcdef0123456789abcdef");
        Host host = check();
        afterDownload(host);
        assertNull(host.dialog());
        File[] left = new File(com.brivetor.stv.live.application.LocalApplication.mCacheDir, "0123456789abcdef0123456789abcdef")
                .listFiles((d, name) -> name.endsWith(".apk"));
        assertTrue(left == null || left.length == 0);
    }

    @Test
    public void theSameVersionIsNotOffered() {
        Host.server.services.offerUpgrade("1.0", 1, false, "apk-1.0", null);
        Host host = check();
        afterDownload(host);
        assertNull(host.dialog());
        assertTrue(host.top() instanceof ActivityLivePlay);
    }
}
