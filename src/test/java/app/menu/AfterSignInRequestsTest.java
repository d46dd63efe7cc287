package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.util.PrefsUtil;

import com.brivetor.stv.live.Host;
import com.brivetor.stv.live.application.LocalApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Three seconds after a paid sign-in the main screen asks for the app info (QR code URL) and the FCCS server list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AfterSignInRequestsTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    @Test
    public void theQrCodeUrlCarriesTheEncryptedTokenAndTheServerListIsCached() throws Exception {
        Host.newProcess();
        Host host = new Host();
        host.launch();
        host.signInPaid();
        File fccs = new File(LocalApplication.mCacheDir + LocalApplication.CACHE_FCCS_LIST);
        fccs.delete();
        host.press("wait:3100");
        for (int i = 0; i < 20 && (PrefsUtil.getString(host.top(), "qr_code_img", "").isEmpty() || !fccs.exists()); i++) {
            host.settle(250);
        }
        String url = PrefsUtil.getString(host.top(), "qr_code_img", "");
        String prefix = Host.server.url() + "/app/" + host.top().getPackageName() + "?param=";
        assertTrue(url, url.startsWith(prefix));
        // the token is AES (key: MD5 of the placeholder key) in URL-safe Base64
        byte[] key = java.security.MessageDigest.getInstance("MD5").digest("AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        String token = new String(cipher.doFinal(Base64.decode(url.substring(prefix.length()), Base64.URL_SAFE)), StandardCharsets.UTF_8);
        assertTrue(token, token.startsWith("qr-"));
        assertTrue(Host.server.services.lastAppInfo.contains("\"app_version\":\"1.0\""));
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(fccs))) {
            assertEquals(Collections.singletonList("127.0.0.1"), in.readObject());
        }
    }
}
