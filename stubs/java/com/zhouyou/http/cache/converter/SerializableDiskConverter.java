// Stand-in for RxEasyHttp (com.zhouyou.http, not served by any registry): Java-serialization cache converter.
package com.zhouyou.http.cache.converter;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Unlike RxEasyHttp, which closes both object streams after use, this stub leaves them open.
 */
public class SerializableDiskConverter implements IDiskConverter {
    @SuppressWarnings("unchecked")
    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            ObjectInputStream in = new ObjectInputStream(source);
            return (T) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(sink);
            out.writeObject(data);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
