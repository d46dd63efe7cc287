/*
 * A callback to which WeakHandler forwards each message it receives; TouchGestureHandler
 * implements it.
 */
package app.util;

import android.os.Message;

public abstract interface MessageListener {
	public abstract void handlerMessage(Message paramMessage);
}
