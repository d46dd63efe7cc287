/*
 * A Handler that holds its MessageListener only through a WeakReference and forwards each message
 * to it. Once the listener has been garbage-collected, messages are dropped, and queued messages
 * do not keep it alive.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
	public WeakReference<MessageListener> listenerRef;

	public WeakHandler(MessageListener listener) {
		// The no-argument Handler constructor binds to the current thread's Looper, so it must run
		// on a thread that has one.
		super();
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (null != listenerRef && null != listenerRef.get())
			listenerRef.get().handlerMessage(paramMessage);
	}
}
