package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Device ID from the platform ID: prepare() digests the trimmed, upper-cased ID with SHA-256,
 * encode() writes the first 8 bytes of the digest in base 28 (NumericEncoder), upper-cased and
 * cut or right-padded with '0' to 10 characters, the same form as the MAC-derived ID.
 */
public class SecureEncoder {

    public final String source;
    public byte[] digest;

    public SecureEncoder(String source) {
        this.source = source;
    }

    public void prepare() throws Exception {
        digest = MessageDigest.getInstance("SHA-256")
                .digest(source.trim().toUpperCase().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Throws IllegalStateException when prepare has not run.
     */
    public String encode() {
        if (digest == null) {
            throw new IllegalStateException("prepare() has not run");
        }
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (digest[i] & 0xFF);
        }
        StringBuilder id = new StringBuilder(NumericEncoder.encode(value & Long.MAX_VALUE, 28).toUpperCase());
        if (id.length() > 10) {
            id.setLength(10);
        }
        while (id.length() < 10) {
            id.append('0');
        }
        return id.toString();
    }
}
