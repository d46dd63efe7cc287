/*
 * Lazily creates one shared ThreadPoolExecutor under the class lock: three core threads, a
 * 128-task queue, and threads beyond the core only once that queue is full.
 */
package app.util;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holder class for the ThreadPoolExecutor.
 */
public class ThreadPoolHolder {

    public static ThreadPoolExecutor executor;

    public static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null)
            executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 1, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(128));

        return executor;
    }

}
