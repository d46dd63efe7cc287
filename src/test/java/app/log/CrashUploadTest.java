/*
 * Checks the crash path over two launches. The first launch hands an exception to CrashHandler,
 * which writes crash.log under the cache directory. A second launch, with
 * DefaultLogUploader.instance cleared, should post the file to /collect/logupload.do and delete
 * the log only when the upload is accepted. The @After reset keeps one test's refusal flag and
 * recorded uploads from reaching the other.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.application.LocalApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Services;

/** A crash is written to crash.log and sent (id, then file) when the app next starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CrashUploadTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @After
    public void reset() {
        Host.server.services.refuseUploads = false;
        Host.server.services.uploads.clear();
    }

    static File crashLog() {
        // Both tests read and delete this path, so it must match where the handler writes.
        return new File(LocalApplication.mCacheDir + "/cloudtv/crash/crash.log");
    }

    /** What the handler does with an uncaught exception under the start, before it ends the process. */
    static void crash(String message) {
        new Host().launch();
        // Calling handleException directly, rather than throwing, keeps the test process alive.
        CrashHandler.getInstance().handleException(new IllegalStateException(message));
    }

    @Test
    public void aCrashIsLoggedAndUploadedOnTheNextStart() throws Exception {
        crash("boom at startup");
        assertTrue(new String(Files.readAllBytes(crashLog().toPath()), StandardCharsets.UTF_8).contains("boom at startup"));
        // Clearing the singleton makes the next launch build a new uploader, as a new process
        // would.
        DefaultLogUploader.instance = null;
        Host host = new Host();
        host.launch();
        // Up to 20 × 250 ms = 5 s, ending as soon as the log disappears, which follows only an
        // accepted upload.
        for (int i = 0; i < 20 && crashLog().exists(); i++) {
            host.settle(250);
        }
        List<Services.Upload> files = Host.server.services.uploadsTo("/collect/logupload.do");
        assertEquals(1, files.size());
        assertTrue(files.get(0).file.contains("boom at startup"));
        assertFalse(crashLog().exists());
    }

    @Test
    public void aRefusedCrashUploadKeepsTheLogForLater() {
        crash("boom kept");
        Host.server.services.refuseUploads = true;
        DefaultLogUploader.instance = null;
        Host host = new Host();
        host.launch();
        // A fixed wait, since with uploads refused nothing changes that could be polled.
        host.settle(1500);
        assertTrue(Host.server.services.uploadsTo("/collect/logupload.do").isEmpty());
        assertTrue(crashLog().exists());
        // Deleted by hand so the kept log isn't uploaded in a later test of this class.
        crashLog().delete();
    }
}
