/*
 * Turns a RetryClickListener click into a RetryCallback, so that when showNetworkDialog sees the
 * network return it replays the same click on the same dialog and view; a cancel does nothing.
 */
package c.f.a.a.dialog;

import android.app.Dialog;
import android.view.View;

public class RetryCallbackImpl implements NetworkStateManager.RetryCallback {
    private final RetryClickListener retryClickListener;
    private final Dialog dialog;
    private final View view;

    public RetryCallbackImpl(RetryClickListener retryClickListener, Dialog dialog, View v) {
        this.retryClickListener = retryClickListener;
        this.dialog = dialog;
        this.view = v;
    }

    @Override
    public void onConfirm() {
        retryClickListener.onClick2(dialog, view);
    }

    @Override
    public void onCancel() {
    }
}
