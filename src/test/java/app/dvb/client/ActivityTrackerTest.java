/*
 * Wraps a created Activity in a ManagedActivity and drives the activity through start, resume,
 * pause, stop and destroy. Each step must reach exactly the hook the tracker gives it, and the
 * tracker must drop the client once the activity is destroyed.
 */
package app.dvb.client;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.amlogic.tvutil.TVMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The new DVB backend's client follows its activity once it is made: the tracker is installed by
 * the first client and maps each lifecycle step to the client's hook of the same name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTrackerTest {

    @After
    public void tearDown() {
        // delegates is static, so it is emptied after each test; otherwise a leftover registration
        // would still be there in the next test.
        ActivityTracker.delegates.clear();
    }

    @Test
    public void eachLifecycleStepReachesItsOwnHook() {
        // The activity is only created here. Because the client is made after onCreate, no create
        // hook is recorded.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        final List<String> calls = new ArrayList<>();
        new ManagedActivity(controller.get()) {
            @Override
            public void onTvMessage(TVMessage message) {
            }

            @Override
            public void onTvReady() {
            }

            @Override
            public void onScanStopped() {
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }

            @Override
            public void release() {
                calls.add("release");
                // release still chains to the base class, and the empty-delegates check runs after
                // it.
                super.release();
            }
        };
        controller.start().resume();
        // Only resume is recorded for start and resume.
        assertEquals("[resume]", calls.toString());
        controller.pause().stop().destroy();
        // pause() is seen as onClose, never as onPause; stop and destroy then add stop and
        // release.
        assertEquals("[resume, close, stop, release]", calls.toString());
        assertEquals(0, ActivityTracker.delegates.size());
    }
}
