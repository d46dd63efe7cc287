/*
 * Runs the upgrade check against a release set with offerUpgrade (version name, version code,
 * forced or not, APK content, and an md5 string or null). check starts a new process, signs in,
 * and starts and runs UpgradeService, keeping it in the static service field so a test can start
 * it again later; until lets the clock run in 500 ms steps while the work finishes on other
 * threads. After each test the offer is cleared and sticky EventBus events are removed, since
 * EventBus hands a sticky event to every later subscriber.
 */
package com.brivetor.stv.live.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ui.dialog.UpdateInstallDialog;

import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.activity.ActivityLivePlay;
import com.brivetor.stv.live.activity.ForceUpdateActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        // A null version and code 0 leave no offer for the next test.
        Host.server.services.offerUpgrade(null, 0, false, "", null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The upgrade service that the last check started. */
    static UpgradeService service;

    /** Signed in; the check runs as the settings row "check version" starts it. */
    static Host check() {
        Host.newProcess();
        Host host = new Host();
        host.launch();
        host.signInPaid();
        // Under Robolectric, startService only records the start; runStartedServices creates and
        // runs the service, and the last one run is this start's.
        host.top().startService(new Intent(host.top(), UpgradeService.class));
        List<android.app.Service> ran = host.runStartedServices();
        assertTrue(ran.get(ran.size() - 1) instanceof UpgradeService);
        service = (UpgradeService) ran.get(ran.size() - 1);
        host.press("wait:1000");
        return host;
    }

    /** The request, download and check run on other threads: let the clock go on until done, at most 30 s. */
    static void until(Host host, BooleanSupplier done) {
        // 60 steps of 500 ms give the 30 s; until does not fail by itself, so the callers assert
        // afterwards.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            host.press("wait:500");
        }
    }

    static File[] apks(String md5) {
        // The download goes into a folder named by the md5; listFiles returns null when that
        // folder does not exist, so an empty array is returned instead.
        File[] apks = new File(com.brivetor.stv.live.application.LocalApplication.mCacheDir, md5).listFiles((d, name) -> name.endsWith(".apk"));
        return apks == null ? new File[0] : apks;
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndOfferedByTheInstallDialog() throws Exception {
        // Version code 2 is above the box's 1, and the upgrade is not forced, so a dialog is
        // expected.
        Host.server.services.offerUpgrade("1.1", 2, false, "apk-1.1", null);
        Host host = check();
        until(host, () -> host.dialog() instanceof UpdateInstallDialog);
        assertTrue(host.dialog() instanceof UpdateInstallDialog);
        assertTrue(host.texts().toString().contains("1.1"));
        UpdateInstallDialog dialog = (UpdateInstallDialog) host.dialog();
        // The saved file holds exactly the bytes the server sent.
        assertEquals("apk-1.1", new String(Files.readAllBytes(new File(dialog.apkPath).toPath()), StandardCharsets.UTF_8));
        // RIGHT then CENTER picks the dialog's second button, which closes it.
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedVersionIsInstalledFromTheUpdateScreenWhichBackDoesNotLeave() {
        Host.server.services.offerUpgrade("1.1", 2, true, "apk-1.1", null);
        Host host = check();
        // A forced upgrade puts ForceUpdateActivity on top right after check, before the download
        // ends.
        assertTrue(host.top() instanceof ForceUpdateActivity);
        until(host, () -> host.texts().contains("100%"));
        assertTrue(host.texts().contains("100%"));
        // host.outside collects intents the app sends outside itself; the first one must be the
        // APK install view with a content URI.
        until(host, () -> !host.outside.isEmpty());
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Neither BACK nor a second of waiting leaves the screen.
        host.press("BACK");
        host.press("wait:1000");
        assertTrue(host.top() instanceof ForceUpdateActivity);
    }

    @Test
    public void aDownloadWhoseMd5DiffersIsDeletedAndNotOffered() {
        Host.server.services.offerUpgrade("1.1", 2, false, "apk-1.1", "0123456789abcdef0123456789abcdef");
        Host host = check();
        // The file must first appear and then be deleted, so no install dialog is shown.
        until(host, () -> apks("0123456789abcdef0123456789abcdef").length > 0);
        assertEquals(1, apks("0123456789abcdef0123456789abcdef").length);
        until(host, () -> apks("0123456789abcdef0123456789abcdef").length == 0);
        host.press("wait:1000");
        assertNull(host.dialog());
        assertEquals(0, apks("0123456789abcdef0123456789abcdef").length);
    }

    @Test
    public void afterThreeFailedDownloadsTheNextCheckStillDownloads() {
        Host.server.services.offerUpgrade("1.1", 2, false, null, "0123456789abcdef0123456789abcdef");
        Host host = check();
        // the file is missing: the download and its two retries, 10 s apart, all fail
        host.press("wait:40000");
        Host.server.services.offerUpgrade("1.1", 2, false, "apk-1.1", null);
        // "check version" again: the running service gets the start once more
        service.onStartCommand(new Intent(host.top(), UpgradeService.class), 0, 2);
        until(host, () -> host.dialog() instanceof UpdateInstallDialog);
        assertTrue(host.dialog() instanceof UpdateInstallDialog);
    }

    @Test
    public void theSameVersionIsNotOffered() {
        Host.server.services.offerUpgrade("1.0", 1, false, "apk-1.0", null);
        Host host = check();
        // Same version name and code as the box: after 6.5 s there is still no dialog and the live
        // screen stays on top.
        host.press("wait:6500");
        assertNull(host.dialog());
        assertTrue(host.top() instanceof ActivityLivePlay);
    }
}
