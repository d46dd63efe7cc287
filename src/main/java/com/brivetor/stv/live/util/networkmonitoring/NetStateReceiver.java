/*
 * Passes network-change broadcasts on to registered objects by reflection. addObserver scans an
 * object's public methods once and caches those that carry MethodType and take a single String.
 * onReceive works out "AUTO" or "NONE" from the active network and calls every cached method with
 * it. The observers map is shared between the callers' threads and the broadcast thread, so every
 * access locks on it.
 */
package com.brivetor.stv.live.util.networkmonitoring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.Logger;

import c.f.a.a.w.annotation.MethodType;
import c.f.a.a.w.network.MethodHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered by NetworkManager.init for CONNECTIVITY_CHANGE. On each change it calls the
 * {@link MethodType} methods of every observer that take one String: "AUTO" when a network is
 * connected, "NONE" when not.
 */
public class NetStateReceiver extends BroadcastReceiver {
    public static final String TAG = "NetStateReceiver";

    public final Map<Object, List<MethodHolder>> observers = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early on a null intent or on any action other than a connectivity change.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but isn't connected still counts as NONE.
        String netType = info != null && info.isConnected() ? "AUTO" : "NONE";
        Map<Object, List<MethodHolder>> snapshot;
        synchronized (observers) {
            // Copying the map under the lock lets observer methods add or remove observers while
            // they run without changing the map being iterated, and the lock isn't held while
            // observer code runs.
            snapshot = new HashMap<>(observers);
        }
        for (Map.Entry<Object, List<MethodHolder>> entry : snapshot.entrySet()) {
            for (MethodHolder holder : entry.getValue()) {
                try {
                    holder.getMethod().invoke(entry.getKey(), netType);
                } catch (Exception e) {
                    // A failing observer method is only logged, and the remaining methods and
                    // observers are still called.
                    Logger.error(TAG, "invoke " + holder.getName(), e);
                }
            }
        }
    }

    public void addObserver(Object observer) {
        synchronized (observers) {
            // A second registration of the same object keeps its first method list; sameness
            // follows the observer's equals and hashCode, since it is a HashMap key.
            if (observers.containsKey(observer)) {
                return;
            }
            List<MethodHolder> holders = new ArrayList<>();
            // getMethods returns only public methods, inherited ones included, so an annotated
            // method that isn't public is never called.
            for (Method method : observer.getClass().getMethods()) {
                if (method.isAnnotationPresent(MethodType.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == String.class) {
                    holders.add(new MethodHolder(observer.getClass(), method.getName(), method));
                }
            }
            // An object with no matching method is still stored, with an empty list, so a later
            // addObserver of it returns early.
            observers.put(observer, holders);
        }
    }

    public void removeObserver(Object observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * Drops every observer.
     */
    public void refresh() {
        synchronized (observers) {
            observers.clear();
        }
    }
}
