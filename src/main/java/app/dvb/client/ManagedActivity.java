/*
 * Base client that registers itself for lifecycle events when constructed.
 */
package app.dvb.client;

import android.app.Activity;

public abstract class ManagedActivity extends DvbClient {

	public ManagedActivity(Activity activity) {
		super(activity);

		ActivityTracker.register(this);
	}
}
