/*
 * Runs the app under Robolectric the way a set-top box would. Static methods start the servers,
 * point the stv.server property at them and reset app statics between tests, while each instance
 * keeps its own stack of ActivityControllers. launch starts the launcher activity, and every key,
 * wait or broadcast ends in settle, which idles the main looper and calls follow. follow starts
 * the activities the app asked for, destroys finished ones, restarts the one uncovered, and keeps
 * the focused window focused and out of touch mode. startServers must run before the application
 * is created, and newProcess before each new Host in a test class.
 */
package com.brivetor.stv.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import standin.CompanionStandIn;
import standin.DvbServerStandIn;
import standin.StandInServer;

/**
 * The host's part, shared by the start and the tests: the stand-in servers on loopback with the host
 * setting pointed at them, the launcher activity started from the package's launch intent, remote keys
 * sent to the window that has focus, and what that window shows.
 */
public class Host {
    /**
     * Started once per JVM and reused by later test classes; tests reach its portal and content
     * parts through this field.
     */
    public static StandInServer server;
    /** A box holds a started service until it stops or its process ends; the app's WeakHandlers rely on that. */
    private static final List<android.app.Service> running = new ArrayList<>();

    /** Before the application is created: the stand-in servers and the host setting. */
    public static void startServers() {
        // the box's storage starts empty: the app keeps its cache and logs in /data/stv/live when it may write there
        deleteTree(new java.io.File("/data/stv/live"));
        // Only the first call starts the server; later calls reuse it but still reset the portal
        // clock and set the property again.
        if (server == null) {
            server = StandInServer.start();
        }
        // on this machine's clock, unless the test class sets the servers' clock after this
        server.portal.setClock(0);
        System.setProperty("stv.server", server.url());
    }

    /** The servers' clock at hour o'clock (UTC) today, so that a job on today's guide finds its programmes at any hour of the run. */
    public static void serverClockAt(int hour) {
        // Integer division truncates the current epoch time to midnight UTC, since day is
        // 86,400,000 ms. Example: hour 6 during a run at 15:20 UTC gives today's 00:00 plus
        // 21,600,000 ms, which is 06:00 UTC of the same day.
        long day = 24 * 3600 * 1000L;
        server.portal.setClock(System.currentTimeMillis() / day * day + hour * 3600 * 1000L);
    }

    /** A box starts each run in a new process: what an earlier test's application shut down or set stays in statics here. */
    public static void newProcess() {
        // Only the statics listed here are reset. ColumnManager.INSTANCE gets a new object, while
        // the others are cleared or set to null; dropping running also stops holding the services
        // kept from the earlier test.
        running.clear();
        app.live.program.FrameColumnView.cmsUrls.clear();
        app.util.ThreadPoolHolder.executor = null;
        app.database.DbManager.instance = null;
        app.database.DbManager.daoMaster = null;
        app.database.DbManager.daoSession = null;
        app.database.DbManager.devOpenHelper = null;
        c.f.a.a.w.column.ColumnManager.INSTANCE = new c.f.a.a.w.column.ColumnManager();
        app.util.RxBus.INSTANCE = null;
    }

    /**
     * Depth-first, so children go before their folder, since File.delete fails on a non-empty
     * directory. listFiles returns null for a plain file or a missing path, which ends the
     * recursion, and failed deletes are ignored.
     */
    private static void deleteTree(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * The app's activities with the bottom one first, so the last one is on top; only activities
     * started through start appear here.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What the app asked other apps of the box to show, in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** The activities that one above covers: stopped, as on the box, until they are on top again. */
    private final java.util.Set<ActivityController<? extends Activity>> covered = new java.util.HashSet<>();

    /** The DVB server app of the box. */
    public final DvbServerStandIn dvb = new DvbServerStandIn();
    /** The companion phone app's service. */
    public final CompanionStandIn companion = new CompanionStandIn();

    /** Starts the launcher activity the way the box does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // a box has been up a while before its launcher starts
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        // and no touch screen: its windows start out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the box grants its pre-installed app the permissions that the manifest declares
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // and its own primary storage is always mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the box's own storage: the folder the app picks (/data/stv/live) is shared by the other test JVMs here,
        // and each of them empties it when it starts
        com.brivetor.stv.live.application.LocalApplication.mCacheDir = app.getCacheDir().getAbsolutePath() + "/";
        // Both are registered before the launcher starts, so they are already in place while the
        // first activity comes up.
        dvb.register(app);
        companion.register(app);
        // The launch intent carries an explicit component, which start needs because it loads the
        // activity class by name.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        // 1.5 s of wall time lets the launcher's background work run, and lets follow start any
        // activity the launcher hands off to.
        settle(1500);
        // Returns whatever is on top after settling, which need not be the launcher.
        return top();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            // Only explicit intents get here: startOrHandOut keeps intents without a component out
            // of start.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // a singleTask activity already in the stack comes to the top: the ones above it are cleared
            boolean singleTask = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
            // Searches from the bottom. Example: with stack [Launcher, Main, Settings] and a
            // singleTask intent for Main, Settings is finished and Main gets the intent through
            // newIntent. The next step then removes Settings, and Main, which covered still holds,
            // is restarted and resumed.
            for (int i = 0; singleTask && i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == cls) {
                    for (int j = i + 1; j < stack.size(); j++) {
                        stack.get(j).get().finish();
                    }
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
            // covered.add returns false when the top is already covered, so an activity is never
            // paused and stopped twice.
            if (!stack.isEmpty() && covered.add(stack.get(stack.size() - 1))) {
                stack.get(stack.size() - 1).pause().stop();
            }
            // setup runs create, start, postCreate, resume and visible, so the new activity is
            // resumed on top at once.
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null once every activity has finished, as after the last BACK on the main screen.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog showing on top, if any. */
    public Dialog dialog() {
        // getLatestDialog is the most recently created dialog. When that one is dismissed, none is
        // reported, even if an older dialog beneath it is still showing.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    /** The window that has focus: the dialog showing, else the top activity's. */
    public Window window() {
        Dialog dialog = dialog();
        // With no dialog showing and an empty stack, top() is null, so window() and everything
        // built on it (texts, press, follow's focus work) need a live activity or a dialog.
        return dialog != null ? dialog.getWindow() : top().getWindow();
    }

    /** Runs the main looper and the threads behind it for about ms milliseconds of wall time. */
    public void settle(long ms) {
        // A deadline in wall time, not app time: idle runs only tasks already due and leaves the
        // looper clock where it is. The 20 ms sleeps let worker threads and server replies post
        // their results, which the next pass runs; even settle(10) makes one full pass.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // The final idle and follow after the deadline run whatever arrived during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /**
     * Lets the app's clock run on to time (the app's time, ms), in jumps of at most ten minutes with a
     * key between them, as a viewer who keeps the sleep timer away.
     */
    public void runClockTo(long time) {
        // Repeats until the time PlayerManager reports reaches or passes the target. Example: 25
        // minutes ahead gives jumps of 10, 10 and 5 minutes, each followed by a VOLUME_DOWN press
        // that also settles for 800 ms.
        for (long left; (left = time - app.player.PlayerManager.getInstance().getCurrentTime()) > 0; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, 10 * 60 * 1000L)));
            press("VOLUME_DOWN");
        }
    }

    /** Lets ms milliseconds of the app's clock pass. */
    public void waitFor(long ms) {
        // in steps, so that repeating timers fire as often as they would
        for (long left = ms; left > 0; left -= 500) {
            // Example: waitFor(1200) idles the looper for 500, 500 and 200 ms, each followed by
            // settle(10), and then settles for 300 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, left)));
            settle(10);
        }
        settle(300);
    }

    /** Starts what the activities asked to start, drops those that finished, and tells the task list. */
    private void follow() {
        // step starts at most one activity per call, and removes finished ones only when it
        // started none. settle calls follow every pass, so a chain of starts completes over
        // several passes.
        step();
        Activity top = top();
        if (top != null) {
            View decor = window().getDecorView();
            // Each pass gives window focus to the focused window (the dialog, or else the top
            // activity's) when it lacks it, so its views can hold focus and receive keys.
            if (!decor.hasWindowFocus() && decor.getViewRootImpl() != null) {
                ((ShadowViewRootImpl) Shadow.extract(decor.getViewRootImpl())).callWindowFocusChanged(true);
            }
            // a box has no touch screen: its windows are never in touch mode, and a window gets focus on its first view
            if (decor.isInTouchMode() && decor.getViewRootImpl() != null) {
                decor.getViewRootImpl().touchModeChanged(false);
            }
            // When nothing in the window holds focus, as after a dialog closes,
            // restoreDefaultFocus gives it to the window's default or first focusable view.
            if (!decor.hasFocus()) {
                decor.restoreDefaultFocus();
            }
            // The task list always holds a single task whose top is the current top activity, so
            // code that asks ActivityManager for running tasks sees that activity in front.
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top.getComponentName();
            shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        }
    }

    private void step() {
        // Checks from the top down. The first activity with a pending start wins, and starts
        // requested through the application context are looked at only when no activity has one.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (startOrHandOut(shadowOf(activity).getNextStartedActivity())) {
                return;
            }
        }
        if (startOrHandOut(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())) {
            return;
        }
        // Walks from the top down, so removing index i leaves the lower indices that are still to
        // be checked unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                // A covered activity is already paused and stopped, so it is only destroyed; one
                // still running is paused and stopped first, keeping the lifecycle order.
                ActivityController<? extends Activity> gone = stack.remove(i);
                (covered.remove(gone) ? gone : gone.pause().stop()).destroy();
                // The activity below is restarted only when the removed one was on top (i equals
                // the new size) and the one below was covered. Example: [A, B, C] with C finishing
                // gives i 2 and size 2, so B resumes; if B finishes under C, i is 1 and size 2, so
                // nothing restarts.
                if (i > 0 && i == stack.size() && covered.remove(stack.get(i - 1))) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
    }

    /** Starts an activity of the app; an intent for another app of the box (the installer, ...) is kept in outside. */
    private boolean startOrHandOut(Intent next) {
        if (next == null) {
            return false;
        }
        // An intent without a component is recorded and not started; returning false lets step go
        // on to the next activity's pending start.
        if (next.getComponent() == null) {
            outside.add(next);
            return false;
        }
        // True tells step that an activity was started on this pass.
        start(next);
        return true;
    }

    /** One step: a key name (DPAD_DOWN, BACK, 7 ...), text:... to type, or wait:MS. */
    public void press(String step) {
        // For example, wait:2000 lets 2000 ms of app time pass through waitFor; anything after the
        // prefix that is not a number throws NumberFormatException.
        if (step.startsWith("wait:")) {
            waitFor(Long.parseLong(step.substring(5)));
            return;
        }
        if (step.startsWith("text:")) {
            // getEvents turns each character into down and up events, adding meta keys where
            // needed. Each event goes to whichever window has focus when it is sent.
            KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(step.substring(5).toCharArray());
            for (KeyEvent event : events) {
                send(event);
            }
            settle(300);
            return;
        }
        // Example: 7 becomes KEYCODE_7 and BACK becomes KEYCODE_BACK; a name with no matching
        // constant gives KEYCODE_UNKNOWN and is rejected.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + step);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key " + step);
        }
        // Down and up share one timestamp and a repeat count of 0, so the app sees a single short
        // press, never a long press.
        long now = SystemClock.uptimeMillis();
        send(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        send(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        // 800 ms of wall time lets any activity or dialog opened by the key come up before the
        // next step reads the screen.
        settle(800);
    }

    /** A key goes in as the system hands it on: through the window's input stages (focus moves included). */
    private void send(KeyEvent event) {
        // dispatchInputEvent passes the key through the ViewRootImpl's input stages, so focus
        // navigation and the key handlers of the activity or dialog see it as on a device.
        // window() is looked up for each event, so a dialog opened by one event receives the next.
        window().getDecorView().getViewRootImpl().dispatchInputEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the focused window shows. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(window().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed text are included.
        // The walk is depth-first in child order, and the tests rely on that order when they
        // compare list positions.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * A USB stick: dir (a folder named udisk...) is mounted in the system's storage folder, or taken
     * out, and the system's media broadcast tells the app.
     */
    public void mountUsb(java.io.File dir, boolean mounted) {
        // The folder is created even when unmounting. Its parent becomes the storage directory, so
        // dir must have a parent folder.
        dir.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setStorageDirectory(dir.getParentFile().toPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(dir,
                mounted ? android.os.Environment.MEDIA_MOUNTED : android.os.Environment.MEDIA_UNMOUNTED);
        // The broadcast carries a file URI for dir, so receivers can tell which volume changed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(mounted ? Intent.ACTION_MEDIA_MOUNTED
                : Intent.ACTION_MEDIA_UNMOUNTED, android.net.Uri.fromFile(dir)));
        settle(300);
    }

    /**
     * Signs in as a paid account the way a user does: on the login screen that the expired box shows,
     * types the account and password with the remote and presses the sign-in button; then waits (up to
     * about 10 s) until the main screen is on top.
     */
    public Activity signInPaid() {
        // The account is made paid before any key is typed, so the portal already treats it as
        // paid when the sign-in request arrives.
        server.portal.addAccount("tester", "secret");
        server.portal.setPaid("tester", true);
        // These keys expect focus to start on the account field, with the password field and then
        // the sign-in button each one DPAD_DOWN further.
        for (String step : new String[] {"text:tester", "DPAD_DOWN", "text:secret", "DPAD_DOWN", "DPAD_CENTER"}) {
            press(step);
        }
        // Up to 20 waits of 500 ms, stopping as soon as ActivityLivePlay is on top; the second
        // loop waits the same way and gives up if that screen leaves the top.
        for (int i = 0; i < 20 && !(top() instanceof com.brivetor.stv.live.activity.ActivityLivePlay); i++) {
            settle(500);
        }
        // the channels load on other threads: the main screen is ready once it plays one
        for (int i = 0; i < 20 && top() instanceof com.brivetor.stv.live.activity.ActivityLivePlay
                && c.f.a.a.w.column.ColumnManager.getInstance().playProgramId.isEmpty(); i++) {
            settle(500);
        }
        // Returns whatever is on top after the waits; the caller checks whether it is
        // ActivityLivePlay.
        return top();
    }

    /** Runs the services the app asked to start, as the system does (create, then onStartCommand); returns them. */
    @SuppressWarnings("unchecked")
    public List<android.app.Service> runStartedServices() {
        List<android.app.Service> started = new ArrayList<>();
        Intent intent;
        // Drains every pending startService intent; an intent without a component is skipped and
        // no service is built for it.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
                // The start id is 1 for the first service, 2 for the second and so on, because it
                // counts the services already started in this call.
                started.add(Robolectric.buildService(cls, intent).create().startCommand(0, started.size() + 1).get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Held in the static list, so the services stay referenced after the caller drops the
        // returned list, until newProcess clears it.
        running.addAll(started);
        settle(300);
        return started;
    }

    /**
     * A remote key as the box delivers it: a dialog whose window cannot take key focus (the info bar
     * is FLAG_NOT_FOCUSABLE) lets the key pass to the activity behind it; otherwise as press.
     */
    public void pressFocused(String key) {
        Dialog dialog = dialog();
        // With no dialog, or with a dialog whose window can take focus, the key goes the normal
        // way through press.
        if (dialog == null || (dialog.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
            press(key);
            return;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Goes straight to the top activity's view root; window() would pick the non-focusable
            // dialog instead.
            top().getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, action, code, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(800);
    }
}
