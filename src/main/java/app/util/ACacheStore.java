package app.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Small file cache: one file per key in the "ACache" folder of the app's cache directory. Objects
 * are kept as their Java serialization, strings as UTF-8 text. Entries do not expire.
 */
public class ACacheStore {

    public static ACacheStore INSTANCE;

    public final File cacheDir;

    public ACacheStore(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized ACacheStore get(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ACacheStore(new File(context.getCacheDir(), "ACache"));
        }
        return INSTANCE;
    }

    public synchronized void put(String key, String value) {
        writeBytes(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A value that cannot be serialized is logged and not stored.
     */
    public synchronized void put(String key, Serializable value) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(value);
        } catch (IOException e) {
            Logger.error("ACacheStore", "put " + key, e);
            return;
        }
        writeBytes(key, baos.toByteArray());
    }

    /**
     * null when the key is absent.
     */
    public synchronized String getAsString(String key) {
        byte[] data = readBytes(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * null when the key is absent or the file does not hold a readable object.
     */
    public synchronized Object getAsObject(String key) {
        byte[] data = readBytes(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return ois.readObject();
        } catch (Exception e) {
            Logger.error("ACacheStore", "getAsObject " + key, e);
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return newFile(key).delete();
    }

    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File newFile(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void writeBytes(String key, byte[] data) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(newFile(key))) {
            out.write(data);
        } catch (IOException e) {
            Logger.error("ACacheStore", "write " + key, e);
        }
    }

    private byte[] readBytes(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error("ACacheStore", "read " + key, e);
            return null;
        }
    }
}
