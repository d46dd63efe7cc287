/*
 * Runs under Robolectric with native graphics at a 1280x720 mdpi landscape size, so that views
 * draw into a real bitmap. The class setup starts the servers before the application exists. The
 * single test leaves launching, key replay and finding the focused window to Host, and keeps only
 * the printed report and the picture here.
 */
package com.brivetor.stv.live;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: mvn -B test -Dtest=AppStart [-Dkeys=DPAD_DOWN,DPAD_CENTER,MENU,BACK,7,text:abc,wait:2000]
 * Starts the app as the box does, plays the remote keys one at a time, prints after each step what
 * the screen shows, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStart {

    @BeforeClass
    public static void servers() {
        Host.startServers();
        // the account that the README's keys type: known to the portal, and unpaid
        Host.server.portal.addAccount("tester", "secret");
    }

    /**
     * Toasts already reported. ShadowToast counts across the whole run, so a toast is printed only
     * when the count has grown since the previous step.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        show(host, "start");
        String keys = System.getProperty("keys", "");
        // An empty property splits into one empty string, and blank entries such as a trailing
        // comma are skipped, so with no keys only the start screen is shown.
        for (String step : keys.split(",")) {
            if (!step.trim().isEmpty()) {
                host.press(step.trim());
                show(host, step.trim());
            }
        }
        screenshot(host, new File("target/screen.png"));
    }

    private void show(Host host, String step) {
        Activity top = host.top();
        Dialog dialog = host.dialog();
        System.out.println("== " + step);
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getName()));
        System.out.println("dialog: " + (dialog == null ? "none" : dialog.getClass().getName()));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View focus = host.window().getCurrentFocus();
        // The resource entry name is added only for a view with a positive id; a view without an
        // id (View.NO_ID is -1) prints just its class name.
        System.out.println("focus: " + (focus == null ? "none" : focus.getClass().getSimpleName()
                + (focus.getId() > 0 ? " " + focus.getResources().getResourceEntryName(focus.getId()) : "")));
        System.out.println("texts: " + host.texts());
    }

    private static void screenshot(Host host, File file) throws Exception {
        View decor = host.window().getDecorView();
        // Measuring and laying out the decor view at exactly 1280x720 before drawing makes the
        // drawn views fill the bitmap of the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
