/*
 * Tracks whether the device has a usable network in a LiveData flag fed by a connectivity
 * broadcast receiver, and uses that flag to decide when to show blocking RemindDialog prompts.
 * init must run first, since getInstance returns null until it does; the constructor starts the
 * flag at false and registers the receiver on the given context. showNetworkDialog returns true at
 * once when the flag is true; otherwise it shows one dialog at a time. When the network comes back
 * while the owner is resumed, that dialog closes and the RetryCallback runs. showErrorDialog shows
 * a login-failure prompt whose confirm goes through RetryClickListener, which checks the network
 * again before retrying.
 */
package c.f.a.a.dialog;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.player.PlayerManager;

import com.brivetor.stv.blive.R;

public class NetworkStateManager {
    /**
     * Holds the manager built by the last init call; each call replaces it and registers another
     * receiver.
     */
    public static NetworkStateManager instance;
    /**
     * Network-up flag, written only from onReceive with setValue; a receiver registered without a
     * Handler runs on the main thread, which setValue needs.
     */
    public MutableLiveData<Boolean> networkAvailable = new MutableLiveData<>();
    /**
     * True while a dialog from showNetworkDialog is up; cleared in its dismiss listener, it stops
     * a second one from stacking.
     */
    public boolean dialogShown;
    /**
     * Same one-at-a-time guard for the dialog built by showErrorDialog, cleared when that dialog
     * is dismissed.
     */
    public boolean loginErrorShown;

    public NetworkStateManager(Context context) {
        // Starting at false makes showNetworkDialog treat the network as down until a connectivity
        // broadcast says otherwise.
        networkAvailable.setValue(false);
        // 注册广播接收器，监听网络状态变化
        registerNetworkReceiver(context);
    }

    public static void init(Context context) {
        instance = new NetworkStateManager(context);
    }

    public final void registerNetworkReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // A null active network means no connection, and an active network that is not
                    // available also counts as down.
                    if (activeNetwork != null && activeNetwork.isAvailable()) {
                        networkAvailable.setValue(true); // 网络连接可用
                    } else {
                        networkAvailable.setValue(false); // 网络连接不可用
                    }
                }
            }
        }, intentFilter);
    }

    public static NetworkStateManager getInstance() {
        return instance;
    }

    /**
     * Returns true when the event is handled by a login error dialog, either shown now or already
     * showing. Events named LoginError or ExitByServer return false right away, and so does any
     * other event while PlayerManager's login state is not 1.
     */
    public boolean showErrorDialog(AppCompatActivity activity, Bundle param) {
        String eventName = param.getString("key_action");
        if (!"LoginError".equals(eventName) && !"ExitByServer".equals(eventName)) {
            if (PlayerManager.getInstance().loginState.getValue().intValue() != 1) {
                return false;
            }
            // 错误消息显示
            if (loginErrorShown) return true; // 不重复显示
            RemindDialog remindDialog = new RemindDialog(activity);
            remindDialog.setCancelable(false);
            // A null cancel listener hides the cancel button, so confirm is the only button left.
            remindDialog.setCancelListener(null);
            remindDialog.setOnDismissListener(dialog -> loginErrorShown = false);
            // Confirm runs RetryClickListener, which goes through showNetworkDialog before it
            // retries the player stage.
            remindDialog.setConfirmListener(new RetryClickListener(this, activity));
            String message;
            switch (eventName) {
                case "LoginFailed":
                    // LoginFailed expects an Exception serialized under key_data, and its message
                    // fills the string's placeholder.
                    message = activity.getString(R.string.dialog_connect_server_failed, ((Exception) param.getSerializable("key_data")).getMessage());
                    break;
                case "LoginError":
                    message = activity.getString(R.string.dialog_connect_server_failed, "e|" + param.getInt("key_data"));
                    break;
                case "ExitByServer":
                    message = activity.getString(R.string.dialog_connect_server_failed, "s|" + param.getInt("key_data"));
                    break;
                // Any other event name, for example one not matched above, shows an empty message.
                default:
                    message = "";
                    break;
            }
            remindDialog.showMessage(message);
            // Set after showing, so a repeat call returns true without building another dialog.
            loginErrorShown = true;
            return true;
        }
        return false;
    }

    /**
     * @return {@code true} 网络可用, {@code false} 弹窗显示中
     */
    public boolean showNetworkDialog(Context context, LifecycleOwner owner, boolean cancelable, RetryCallback retryCallback) {
        // The constructor always gives the flag a value, so it is not null when unboxed here.
        Boolean value = networkAvailable.getValue();
        if (value) return true;
        // While a dialog is already up, this call reports the network as down, and its
        // retryCallback is not kept.
        if (dialogShown)
            return false;
        RemindDialog remindDialog = new RemindDialog(context);
        remindDialog.setCancelable(cancelable);
        // The anonymous listener also holds both observers. Its instance initializer attaches them
        // when it is created and onDismiss detaches them, so they live only as long as the dialog.
        remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            LifecycleEventObserver lifecycleObserver = (source, event) -> {
                // The owner resumes on return from settings; if the network came back in the
                // meantime, the dialog closes and the retry runs.
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (networkAvailable.getValue()) {
                        remindDialog.dismiss();
                        retryCallback.onConfirm();
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    remindDialog.dismiss();
                }
            };
            Observer<Boolean> networkObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean available) {
                    if (available) {
                        // A change that arrives while the owner is not resumed is ignored here and
                        // caught by the ON_RESUME branch instead, so the retry only runs while the
                        // owner is resumed.
                        if (owner.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED)
                            return;
                        remindDialog.dismiss();
                        retryCallback.onConfirm();
                    }
                }
            };

            {
                owner.getLifecycle().addObserver(lifecycleObserver);
                // observeForever is not tied to any lifecycle, which is why onDismiss removes this
                // observer itself.
                networkAvailable.observeForever(networkObserver);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                owner.getLifecycle().removeObserver(lifecycleObserver);
                networkAvailable.removeObserver(networkObserver);
                // Cleared on every dismiss path: cancel, network return, or owner destroyed.
                dialogShown = false;
            }
        });
        // Cancel closes the dialog and then reports the cancel to the caller.
        remindDialog.setCancelListener((dialog, v) -> {
            dialog.dismiss();
            retryCallback.onCancel();
        });
        // Confirm opens the wireless settings and leaves the dialog up; the ON_RESUME check closes
        // it if the user returns with a network.
        remindDialog.setConfirmListener((dialog, v) -> context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
        new Exception().printStackTrace();
        remindDialog.showMessage(context.getString(R.string.dialog_network_invalid));
        // A false result tells the caller that the prompt is now showing.
        dialogShown = true;
        return false;
    }

    /**
     * onConfirm runs after the network is back and the dialog is closing; onCancel runs after the
     * user presses cancel.
     */
    public interface RetryCallback {
        void onConfirm();

        void onCancel();
    }

}
