/*
 * Keeps a static list of players and forwards the lifecycle events of their activities to them.
 * addActivity stores a player and, the first time it sees a given Application, installs one
 * ActivityLifecycleCallbacks on it. Each callback then scans the list and acts on the first player
 * whose activity has the same class as the event's activity. Started, resumed, paused and stopped
 * map to startPlayback, resumePlayback, handleActivityClose and stopPlayback, and destroyed
 * releases the player and drops it from the list; created and save-instance events are ignored.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {
    /**
     * Shared by every callback and by addActivity; order matters because each event goes to the
     * earliest matching entry.
     */
    public static List<AbstractDvbPlayer> activities = new ArrayList<>();
    /**
     * The application the callbacks are registered with, so they are registered once per
     * application.
     */
    public static Application installedOn;

    /**
     * Return all registered players.
     */
    public static List getActivities() {
        // Returns the live list rather than a copy, so callers see and can change the same entries
        // the callbacks scan.
        return activities;
    }

    /**
     * Remove a registered player.
     *
     */
    public static void removeActivity(AbstractDvbPlayer abstractDvbPlayer) {
        // Removes the first entry equal to the argument; with duplicates, later copies stay
        // registered.
        activities.remove(abstractDvbPlayer);
    }

    /**
     * Register callbacks that forward activity lifecycle events to the matching players.
     *
     */
    public static void registerCallbacks(Application application) {
        // Each call adds another callback set, so calling this twice on one Application makes
        // every event reach the matching player twice; addActivity calls it only when installedOn
        // differs.
        application
                .registerActivityLifecycleCallbacks(
                        new Application.ActivityLifecycleCallbacks() {

                            @Override
                            public void onActivityCreated(Activity activity,
                                                          Bundle bundle) {
                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                for (AbstractDvbPlayer abstractDvbPlayer : (List<AbstractDvbPlayer>) getActivities()) {
                                    // Matching compares classes, not instances, so when two
                                    // players hold activities of the same class the earlier one in
                                    // the list receives the event.
                                    if (abstractDvbPlayer.getActivity().getClass() == activity.getClass()) {
                                        abstractDvbPlayer.release();
                                        // Leaving the loop right after the removal keeps the
                                        // for-each from advancing its iterator over the changed
                                        // list, which would throw ConcurrentModificationException.
                                        removeActivity(abstractDvbPlayer);
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onActivityPaused(Activity activity) {
                                for (AbstractDvbPlayer abstractDvbPlayer : (List<AbstractDvbPlayer>) getActivities()) {
                                    if (abstractDvbPlayer.getActivity().getClass() == activity.getClass()) {
                                        abstractDvbPlayer.handleActivityClose();
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                for (AbstractDvbPlayer abstractDvbPlayer : (List<AbstractDvbPlayer>) getActivities()) {
                                    if (abstractDvbPlayer.getActivity().getClass() == activity.getClass()) {
                                        abstractDvbPlayer.resumePlayback();
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onActivitySaveInstanceState(
                                    Activity activity, Bundle bundle) {
                            }

                            @Override
                            public void onActivityStarted(Activity activity) {
                                for (AbstractDvbPlayer abstractDvbPlayer : (List<AbstractDvbPlayer>) getActivities()) {
                                    if (abstractDvbPlayer.getActivity().getClass() == activity.getClass()) {
                                        abstractDvbPlayer.startPlayback();
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onActivityStopped(Activity activity) {
                                for (AbstractDvbPlayer abstractDvbPlayer : (List<AbstractDvbPlayer>) getActivities()) {
                                    if (abstractDvbPlayer.getActivity().getClass() == activity.getClass()) {
                                        abstractDvbPlayer.stopPlayback();
                                        break;
                                    }
                                }
                            }
                        });
    }

    /**
     * Enable or disable debug.
     *
     * @param debugEnabled debug enabled
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        DvbLog.setEnabled(debugEnabled);
    }

    /**
     * Duplicates are kept, and a destroy event removes only one copy. The first player of an
     * application registers the lifecycle callbacks.
     */
    public static void addActivity(AbstractDvbPlayer abstractDvbPlayer) {
        Application application = abstractDvbPlayer.getActivity().getApplication();
        // Compared by reference: a player from a different Application replaces the remembered one
        // and installs a fresh callback set, while the earlier set stays registered on the old
        // Application.
        if (installedOn != application) {
            installedOn = application;
            registerCallbacks(application);
        }
        activities.add(abstractDvbPlayer);
    }
}
