/*
 * AbstractDvbPlayer that registers itself with ActivityTracker right after the base constructor
 * has started binding to the service.
 */
package app.core;

import android.app.Activity;

public abstract class ManagedDvbPlayer extends AbstractDvbPlayer {
    public ManagedDvbPlayer(final Activity activity) {
        super(activity);
        ActivityTracker.addActivity(this);
    }
}
