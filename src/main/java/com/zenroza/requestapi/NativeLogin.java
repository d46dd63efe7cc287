/*
 * Links Java code to the native library connect_lib, which is loaded on first construction. Each
 * instance passes a weak reference to itself to a native method. The two static methods get that
 * reference back from native code before they act. Event and heartbeat callbacks are moved to the
 * main looper, while the query callback answers on the calling thread. Subclasses provide the
 * handling through the three abstract methods.
 */
package com.zenroza.requestapi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import com.zenroza.requestapi.bean.HeadInfo;

import java.lang.ref.WeakReference;

public abstract class NativeLogin {
    public static final int SEND_MSG_TYPE_PROGRAM_ID = 31;
    public Handler mHandler;
    public long mn; // accessed by native methods


    /**
     * Set before loadLibrary, so the library load is requested only once per process through this
     * constructor.
     */
    public static boolean s_Loaded;

    public abstract String queryNative(String commandId, int desKey);

    public abstract void onNativeHeartbeat(HeadInfo headInfo, String json);

    public abstract void onNativeEvent(int resultId, String json);


    public NativeLogin() {
        // Every callback from the native side is re-posted to this main-looper handler.
        mHandler = new Handler(Looper.getMainLooper());
        if (!s_Loaded) {
            s_Loaded = true;
            System.loadLibrary("connect_lib");
        }
        ai(new WeakReference(this));
    }

    public native void ai(WeakReference thisObj);


    public native void ai();

    public native void ai(NativeLogin nativeLogin);

    public native String ai(String data, int type, int flag);

    public native String ai(String data, long value);

    public native String ai(String strEncryKey, String tokenGet, int nTokenGet);

    public native String ai(String first, String second, String third, int type);

    public native String ai(String data, boolean enabled);

    public native void ai(int type, int value, String data);

    public native void ai(long value, String data);

    public native void ai(String data);

    public native void ai(String first, String second, String third, String fourth, long value);

    public native void ai(String first, String second, String third, String fourth, String fifth);

    public native void ai(boolean enabled, int value);

    public native void ai(boolean enabled, int first, int second);

    // 由native层回调：resultId > 0 为心跳数据，否则为事件
    public static int ai(final Object weakNativeLogin, final int resultId,
                         final String json) {
        // Returns 0 when the reference is null or its object is gone, and 1 once the work has been
        // posted.
        if (weakNativeLogin == null)
            return 0;
        final NativeLogin nativeLogin = ((WeakReference<NativeLogin>) weakNativeLogin).get();
        if (nativeLogin == null)
            return 0;
        if (resultId > 0) {
            // The JSON is parsed into HeadInfo on the calling thread. Only the parsed object and
            // the raw string go to the main thread.
            final HeadInfo baseData = new Gson().fromJson(json, HeadInfo.class);
            nativeLogin.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    nativeLogin.onNativeHeartbeat(baseData, json);
                }
            });
        } else nativeLogin.mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeLogin.onNativeEvent(resultId, json);
            }
        });
        return 1;
    }


    // 由native层回调查询数据
    public static String ai(final Object weakNativeLogin, final String commandId, final int urlSrcType) {
        // Returns null if the instance is gone. Otherwise queryNative runs synchronously on the
        // native caller's thread, not on mHandler.
        if (weakNativeLogin == null) return null;
        final NativeLogin nativeLogin = ((WeakReference<NativeLogin>) weakNativeLogin).get();
        return nativeLogin == null ? null : nativeLogin.queryNative(commandId, urlSrcType);
    }
}
