/*
 * Routes Android activity lifecycle events to registered DvbClient objects. Clients join a shared
 * static list through register, which installs one set of lifecycle callbacks when the client's
 * application differs from the last one installed on. Each callback scans that list and forwards
 * the event to the first client whose activity has exactly the same class: stop goes to onStop,
 * resume to onResume, pause to onClose, and destroy to release followed by removal from the list.
 */
package app.dvb.client;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.DvbLog;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {

	/**
	 * Scanned in registration order, so when two clients wrap activities of the same class, only
	 * the earlier one receives events.
	 */
	public static List<DvbClient> delegates = new ArrayList<DvbClient>();
	/**
	 * The application install was called for, so the callbacks are registered once per application.
	 */
	public static Application installedOn;

	public static List getDelegates() {
		return delegates;
	}

	public static void unregister(DvbClient client) {
		delegates.remove(client);
	}

	public static void install(Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {

				for(DvbClient client : (List<DvbClient>) getDelegates()) {

					// Matching is by exact runtime class, not by instance, so a subclass of the
					// client's activity class does not match.
					if(client.getActivity().getClass() == activity.getClass()) {
						client.onStop();

						break;
					}
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {

				for(DvbClient client : (List<DvbClient>) getDelegates()) {

					if(client.getActivity().getClass() == activity.getClass()) {
						// The client has no start hook; resume follows.

						break;
					}
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
			}

			@Override
			public void onActivityResumed(Activity activity) {

				for(DvbClient client : (List<DvbClient>) getDelegates()) {

					if(client.getActivity().getClass() == activity.getClass()) {
						client.onResume();

						break;
					}
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {

				for(DvbClient client : (List<DvbClient>) getDelegates()) {

					if(client.getActivity().getClass() == activity.getClass()) {
						client.onClose();

						break;
					}
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity) {

				for(DvbClient client : (List<DvbClient>) getDelegates()) {

					if(client.getActivity().getClass() == activity.getClass()) {
						client.release();
						// Removing while iterating works only because break follows at once;
						// continuing the loop would throw ConcurrentModificationException.
						unregister(client);

						break;
					}
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
			}
		});
	}

	public static void setEnabled(boolean enabled) {
		DvbLog.setEnabled(enabled);
	}

	/**
	 * The first client of an application installs the lifecycle callbacks.
	 */
	public static void register(DvbClient client) {
		Application application = client.getActivity().getApplication();
		if (installedOn != application) {
			installedOn = application;
			install(application);
		}
		delegates.add(client);
	}
}
