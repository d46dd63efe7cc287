/*
 * Confirm handler for the login error dialog; it retries the player stage only while the network
 * is up.
 */
package c.f.a.a.dialog;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.player.PlayerManager;

public class RetryClickListener implements RemindDialog.ButtonListener {
    private final NetworkStateManager networkStateManager;
    private final AppCompatActivity activity;

    public RetryClickListener(NetworkStateManager networkStateManager, AppCompatActivity activity) {
        this.networkStateManager = networkStateManager;
        this.activity = activity;
    }

    @Override
    public void onClick2(Dialog dialog, View v) {
        // A true result means the network is up. A false result means the non-cancelable network
        // prompt is showing; it later calls this method again through RetryCallbackImpl, so the
        // check repeats after the network returns.
        if (networkStateManager.showNetworkDialog(activity, activity, false, new RetryCallbackImpl(this, dialog, v))) {
            // Dismissing the error dialog runs its dismiss listener, which clears loginErrorShown
            // so a later error can show again.
            dialog.dismiss();
            // 重新设置为当前阶段
            PlayerManager.getInstance().setStage(PlayerManager.getInstance().getStage());
        }
    }
}
