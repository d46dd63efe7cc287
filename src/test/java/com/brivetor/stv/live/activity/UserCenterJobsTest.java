/*
 * Drives the user centre of the paid account "tester" with key presses: each test starts a new
 * process, sets how many orders the server holds, signs in, opens UserCenterActivity on tab 0, and
 * moves down its tabs. The helpers build on each other: passwordTab goes three tabs down,
 * toOldPasswordField enters the form, changePassword types the three fields and submits, and
 * reopenOnPasswordTab goes back to the live screen and opens the centre again so that each attempt
 * starts on an empty form. Toasts are read through ShadowToast, and the orders through the list
 * adapter's item count.
 */
package com.brivetor.stv.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;


import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.Host;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The user centre of a paid account: account, orders, reseller, password, support. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UserCenterJobsTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    /** Signed in, the user centre opened as the settings row "My account" opens it (tab 0). */
    static Host userCentre(int orders) {
        Host.newProcess();
        // Set before the centre opens, because the orders tab shows what the server holds.
        Host.server.services.setOrders("tester", orders);
        Host host = new Host();
        host.launch();
        host.signInPaid();
        host.top().startActivity(new Intent(host.top(), UserCenterActivity.class).putExtra("active", 0));
        host.settle(500);
        return host;
    }

    /**
     * The extra args fill the resource's format placeholders, as password_failed takes an error
     * code.
     */
    static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static int orderCount(Host host) {
        // The adapter counts every loaded order, not just the rows on screen.
        RecyclerView list = host.top().findViewById(R.id.ordens_rl);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void tabsShowAccountOrdersAndSupport() {
        Host host = userCentre(3);
        assertTrue(host.top() instanceof UserCenterActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Account: tester", "Service: Basic", " 30 day")));
        // One press down per tab: tab 1 lists the orders in descending order, and three more
        // presses reach tab 4 with the support text.
        host.press("DPAD_DOWN");
        assertTrue(host.texts().containsAll(Arrays.asList("Order: D3", "Order: D2", "Order: D1")));
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        assertTrue(host.texts().contains(text(R.string.email_support)));
    }

    @Test
    public void ordersComeInPagesOfFortyAndTheNextPageAppendsAtTheEnd() {
        // 45 orders: the first page holds 40, and reaching the end of the list loads the other 5
        // after them.
        Host host = userCentre(45);
        host.press("DPAD_DOWN");
        assertEquals(40, orderCount(host));
        RecyclerView list = host.top().findViewById(R.id.ordens_rl);
        // Scrolling much further than the list is high reaches its end; the loop then waits up to
        // 20 × 250 ms = 5 s.
        list.scrollBy(0, 100000);
        for (int i = 0; i < 20 && orderCount(host) == 40; i++) {
            host.settle(250);
        }
        assertEquals(45, orderCount(host));
    }

    static void changePassword(Host host, String old, String neu) {
        changePassword(host, old, neu, neu);
    }

    /** From the password tab: into the form at Confirm, then up to the old-password field. */
    static void toOldPasswordField(Host host) {
        // RIGHT lands on Confirm; the three UPs pass the confirm field and the new-password field
        // and stop on the old-password field.
        host.press("DPAD_RIGHT");
        host.press("DPAD_UP");
        host.press("DPAD_UP");
        host.press("DPAD_UP");
    }

    /** From the password tab: to the old-password field, type the three fields, confirm. */
    static void changePassword(Host host, String old, String neu, String confirm) {
        toOldPasswordField(host);
        host.press("text:" + old);
        host.press("DPAD_DOWN");
        host.press("text:" + neu);
        host.press("DPAD_DOWN");
        host.press("text:" + confirm);
        // The last DOWN moves from the confirm field back to Confirm; settle(1000) gives the reply
        // time to arrive.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        host.settle(1000);
    }

    /** Signed in, the user centre on its password tab. */
    static Host passwordTab() {
        // Zero orders keeps the orders tab empty for the password tests.
        Host host = userCentre(0);
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_DOWN");
        }
        return host;
    }

    static void reopenOnPasswordTab(Host host) {
        host.press("BACK");
        // Waits up to 10 × 200 ms for the main screen before opening the centre again from it.
        for (int i = 0; i < 10 && !(host.top() instanceof ActivityLivePlay); i++) {
            host.settle(200);
        }
        host.top().startActivity(new Intent(host.top(), UserCenterActivity.class).putExtra("active", 0));
        host.settle(500);
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_DOWN");
        }
    }

    @Test
    public void passwordChangeRefusesAShortOneAndAWrongOldOneThenTakesTheRightOne() {
        Host host = passwordTab();
        // A five-letter new password is turned down.
        changePassword(host, "secret", "short");
        assertEquals(text(R.string.invaild_password), ShadowToast.getTextOfLatestToast());

        reopenOnPasswordTab(host);
        changePassword(host, "secret", "newpass123", "newpass124");
        assertEquals(text(R.string.lock_new_pwd_again_format_fail), ShadowToast.getTextOfLatestToast());

        reopenOnPasswordTab(host);
        // A wrong old password gets the server's error code inside the failure toast, and the
        // centre stays open.
        changePassword(host, "wrongpass", "newpass123");
        assertEquals(text(R.string.password_failed, "E|3"), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof UserCenterActivity);

        reopenOnPasswordTab(host);
        changePassword(host, "secret", "newpass123");
        // After a successful change, 1100 ms later the login screen is on top.
        host.press("wait:1100");
        assertTrue(host.top() instanceof LoginActivity);
        // the portal now takes the new password (the login screen keeps the account)
        assertTrue(host.texts().contains("tester"));
        // The account name is kept, so one press down reaches the password field.
        host.press("DPAD_DOWN");
        host.press("text:newpass123");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        for (int i = 0; i < 20 && !(host.top() instanceof ActivityLivePlay); i++) {
            host.settle(250);
        }
        assertTrue(host.top() instanceof ActivityLivePlay);
    }

    @Test
    public void leavingRightAfterAChangeStaysOnTheMainScreen() {
        Host host = passwordTab();
        changePassword(host, "secret", "newpass123");
        // BACK within the 1100 ms after a change leaves for the main screen, and the login screen
        // does not follow.
        host.press("BACK");
        host.press("wait:1100");
        assertTrue(host.top() instanceof ActivityLivePlay);
    }

    @Test
    public void aShownPasswordIsStillATextField() {
        Host host = passwordTab();
        toOldPasswordField(host);
        // RIGHT from the old-password field reaches its show control; shown, the field must still
        // be in the text class.
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER");
        EditText old = host.top().findViewById(R.id.old_ed);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT, old.getInputType());
    }
}
