package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 配置名及MD5校验
 */
public class ConfigReader {

    /**
     * The configured name for key. No configuration file ships with the app, so every key names
     * itself.
     */
    public static String readConfig(String key) {
        return key;
    }

    /**
     * True when the MD5 of the file at path equals md5 (case ignored). A missing file, an empty
     * md5 or a read error gives false.
     */
    public static boolean checkMd5(String path, String md5) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            String fileMd5 = toHex(digest.digest());
            Logger.info("ConfigReader", "checkMd5=>" + fileMd5 + "##" + md5);
            return fileMd5.equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            Logger.error("ConfigReader", "checkMd5", e);
            return false;
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text; empty text when it cannot be computed.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Logger.error("ConfigReader", "md5", e);
            return "";
        }
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
