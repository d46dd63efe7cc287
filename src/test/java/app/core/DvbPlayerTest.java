/*
 * Robolectric tests of ManagedDvbPlayer and DvbServiceConnector against the registered
 * DvbServerStandIn. Each test clears ActivityTracker and builds a resumed Activity. A player is
 * created through a subclass that logs ready and disconnected into events. The tests then drive
 * the activity lifecycle and check server.lifecycle, the events order, and how many service
 * connections Robolectric saw unbound.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zenroza.dvb.client.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.DvbServerStandIn;

/**
 * The old DVB backend against the DVB server stand-in: the binding, and the activity lifecycle
 * that the tracker passes on to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DvbPlayerTest {
    private DvbServerStandIn server;
    private ActivityController<Activity> controller;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The tracker's list is static, so activities from earlier tests would otherwise carry
        // over into this one.
        ActivityTracker.activities.clear();
        server = new DvbServerStandIn().register(RuntimeEnvironment.getApplication());
        // setup takes the activity through create, start and resume, so the player starts from a
        // resumed activity.
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        ActivityTracker.activities.clear();
    }

    /**
     * Runs the main looper after construction so the binding callback, and with it "ready",
     * arrives before the test continues.
     */
    private ManagedDvbPlayer player() {
        ManagedDvbPlayer player = new ManagedDvbPlayer(controller.get()) {
            @Override
            public void onMessageReceived(MessageBean msg) {
            }

            @Override
            public void onEventReceived(MessageBean msg) {
            }

            @Override
            public void onPlayerReady() {
                events.add("ready");
            }

            @Override
            public void onPlayerDisconnected() {
                events.add("disconnected");
            }
        };
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static int unbinds() {
        // Counts the connections the application shadow recorded as unbound.
        return shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
    }

    @Test
    public void aConnectorNeverBoundUnbindsNothing() {
        // With this set, unbinding a connection that was never bound would throw. The test
        // therefore checks that releaseServer returns normally and records no unbind.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        DvbServiceConnector connector = new DvbServiceConnector(controller.get()) {
            @Override
            public void onMessageReceived(MessageBean msg) {
            }

            @Override
            public void onEventReceived(MessageBean msg) {
            }

            @Override
            public void onServiceReady() {
            }

            @Override
            public void onServiceDisconnected2() {
            }
        };
        connector.releaseServer();
        assertEquals(0, unbinds());
    }

    @Test
    public void releasingTwiceUnbindsOnce() {
        ManagedDvbPlayer player = player();
        player.release();
        // The second release must do nothing: one unbind and a single "disconnected" afterwards.
        player.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, unbinds());
        assertEquals("[ready, disconnected]", events.toString());
        assertEquals("destroyed", server.lifecycle);
    }

    @Test
    public void theTrackerPassesTheActivityLifecycleToTheServer() {
        player();
        controller.pause();
        assertEquals("paused", server.lifecycle);
        controller.stop();
        assertEquals("stopped", server.lifecycle);
        controller.start();
        assertEquals("started", server.lifecycle);
        controller.resume();
        assertEquals("resumed", server.lifecycle);

        // A finishing activity reports "destroyed" to the server as soon as it pauses, before the
        // actual destroy.
        controller.get().finish();
        controller.pause();
        assertEquals("destroyed", server.lifecycle);
        controller.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the activity unbinds the player once and removes the activity from the
        // tracker.
        assertEquals(1, unbinds());
        assertTrue(ActivityTracker.activities.isEmpty());
    }
}
