// Stand-in for Tinker's Tinker manager (com.tencent.tinker, not served by any registry). No patch
// is ever applied or loaded: the instance only records the context it was made with.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static Tinker sInstance;
    private final Context context;

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context);
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }
}
