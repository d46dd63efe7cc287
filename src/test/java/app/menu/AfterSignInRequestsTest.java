/*
 * Each test signs in with a paid account on a new process and lets 3.1 s of app time pass so the
 * delayed requests fire. It then polls in 250 ms steps for their results: the QR code URL stored
 * in preferences under qr_code_img, the server list serialized to a cache file, and the downloaded
 * patch recorded by PatchApplyState. FixPatchServer is a started service, so the tests run it
 * through Host.runStartedServices. The retry test replaces the patch route with one that counts
 * fetches and restores the shared server's patch settings in finally.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import app.util.PrefsUtil;

import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.upgrade.FixPatchServer;
import com.tools.patch.manager.PatchApplyState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** Three seconds after a paid sign-in the main screen asks for the app info (QR code URL), the FCCS server list and the hot-fix patch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AfterSignInRequestsTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    static Host signedIn() {
        // A new process each time keeps one test's preferences and patch state from carrying into
        // the next.
        Host.newProcess();
        Host host = new Host();
        host.launch();
        host.signInPaid();
        return host;
    }

    @Test
    public void theQrCodeUrlCarriesTheEncryptedTokenAndTheServerListIsCached() throws Exception {
        Host host = signedIn();
        File fccs = new File(LocalApplication.mCacheDir + LocalApplication.CACHE_FCCS_LIST);
        // Deleting first makes the file's existence prove it was written in this test.
        fccs.delete();
        host.press("wait:3100");
        // Waits up to 5 s for both results, since the two requests finish independently.
        for (int i = 0; i < 20 && (PrefsUtil.getString(host.top(), "qr_code_img", "").isEmpty() || !fccs.exists()); i++) {
            host.settle(250);
        }
        String url = PrefsUtil.getString(host.top(), "qr_code_img", "");
        // Everything after "param=" is the encrypted token.
        String prefix = Host.server.url() + "/app/" + host.top().getPackageName() + "?param=";
        assertTrue(url, url.startsWith(prefix));
        // the token is AES (key: MD5 of the placeholder key) in URL-safe Base64
        byte[] key = java.security.MessageDigest.getInstance("MD5").digest("AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // The URL-safe Base64 text is decoded before decrypting; of the plaintext only its "qr-"
        // prefix is checked.
        String token = new String(cipher.doFinal(Base64.decode(url.substring(prefix.length()), Base64.URL_SAFE)), StandardCharsets.UTF_8);
        assertTrue(token, token.startsWith("qr-"));
        // The app-info request body must carry the app version as a JSON field.
        assertTrue(Host.server.services.lastAppInfo.contains("\"app_version\":\"1.0\""));
        // The cache file holds a Java-serialized list, and one entry for the local address is
        // expected.
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(fccs))) {
            assertEquals(Collections.singletonList("127.0.0.1"), in.readObject());
        }
    }

    @Test
    public void theHotFixPatchIsDownloadedAndTheNextCheckAsksWithItsVersion() throws Exception {
        Host host = signedIn();
        host.press("wait:3100");
        // runStartedServices returns the services it ran; FixPatchServer must be among them after
        // the delay.
        assertTrue(host.runStartedServices().stream().anyMatch(s -> s instanceof FixPatchServer));
        // The patch version stays empty until the download is recorded; 40 × 250 ms = 10 s.
        for (int i = 0; i < 40 && PatchApplyState.getPatchInfo().getPatchVersion().isEmpty(); i++) {
            host.settle(250);
        }
        assertEquals("1", PatchApplyState.getPatchInfo().getPatchVersion());
        // Exactly one file prefixed "patch_" in the external files directory, with the server's
        // patch text as its content.
        File[] patches = host.top().getExternalFilesDir(null).listFiles((d, name) -> name.startsWith("patch_"));
        assertEquals(1, patches.length);
        assertEquals(Host.server.services.patchFile, new String(Files.readAllBytes(patches[0].toPath()), StandardCharsets.UTF_8));
        // Starting the service again triggers a second check; patchChecks records the version each
        // check sent, empty before any patch and then "1".
        host.top().startService(new Intent(host.top(), FixPatchServer.class));
        host.runStartedServices();
        for (int i = 0; i < 40 && Host.server.services.patchChecks.size() < 2; i++) {
            host.settle(250);
        }
        assertEquals(Arrays.asList("", "1"), Host.server.services.patchChecks);
    }

    @Test
    public void aPatchWhoseMd5DiffersIsTriedOnceMoreAndNotRecordedAsApplied() {
        // patch 7 is offered with the md5 of its text, but its file comes damaged every time
        AtomicInteger fetches = new AtomicInteger();
        // Every fetch of this path is counted, and the body "damaged" never matches the offered
        // md5.
        Host.server.route("/patch/patch-7.apk", request -> {
            fetches.incrementAndGet();
            return new StandInServer.Reply(200, "damaged");
        });
        // Makes the server offer patch 7 instead of 1.
        Host.server.services.patchVersion = 7;
        try {
            Host host = signedIn();
            host.press("wait:3100");
            assertTrue(host.runStartedServices().stream().anyMatch(s -> s instanceof FixPatchServer));
            for (int i = 0; i < 40 && fetches.get() < 5; i++) {
                host.settle(250);
            }
            // Two more seconds after reaching five fetches show that no sixth one follows.
            host.settle(2000);
            // its size and the download; once more after the pause: the size, the range check and the download; then no more
            assertEquals(5, fetches.get());
            // Still empty: the damaged patch was never recorded as applied.
            assertEquals("", PatchApplyState.getPatchInfo().getPatchVersion());
        } finally {
            // Host.server is shared by the class, so the other tests need version 1 and an empty
            // check list back.
            Host.server.services.patchVersion = 1;
            Host.server.services.patchChecks.clear();
        }
    }
}
