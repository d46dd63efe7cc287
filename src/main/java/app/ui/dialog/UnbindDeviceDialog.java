/*
 * Shows a two-button dialog whose buttons both report to the listener the caller passes in, and
 * steers remote-control focus between them. The constructor sets the layout and listener.
 * initViews then wires the buttons and calls initWindow, which gives a transparent, centered,
 * undimmed window at the static offsets. onKeyDown keeps focus inside the pair and moves the
 * update_install background along with it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.blive.R;

import app.util.Logger;

public class UnbindDeviceDialog extends Dialog {

    private String tag = "UnbindDeviceView";
    public TextView installButton,cancelButton;
    /**
     * Shared by both buttons, so the listener must check the view id to tell them apart.
     */
    public View.OnClickListener clickListener;
    /**
     * Static and read only at construction in initWindow, so set it before creating the dialog.
     */
    public static int offsetX,offsetY;

    public UnbindDeviceDialog(Context context, View.OnClickListener clickListener1) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unbind_device_view);
        clickListener = clickListener1;
        initViews();
    }

    public final void initViews() {
        installButton =  (TextView)findViewById(R.id.bt_install);
        cancelButton =  (TextView)findViewById(R.id.bt_cancel);
        installButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        // Runs after the listener is assigned, since the constructor sets clickListener before
        // calling initViews.
        initWindow();
    }

    public final void initWindow() {
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0f);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = offsetX;
        layoutParams.y = offsetY;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1f;
        layoutParams.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up is consumed while either button has focus, so focus cannot leave the pair
                // upward.
                if (cancelButton.hasFocus()||installButton.hasFocus()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // On install, Right is consumed so focus stays put. From cancel, it moves focus
                // and the background to install.
                if (installButton.hasFocus()) {
                    return true;
                }else if(cancelButton.hasFocus()){
                    cancelButton.setBackgroundDrawable(null);
                    installButton.setBackgroundResource(R.drawable.update_install);
                    installButton.requestFocus();
                    installButton.requestFocusFromTouch();
                    Logger.info(tag, "kEYcODE=>"+keyCode);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left mirrors Right: it is consumed on cancel, and from install it moves focus
                // and the background to cancel.
                if (cancelButton.hasFocus()) {
                    return true;
                }
                if(installButton.hasFocus()){
                    installButton.setBackgroundDrawable(null);
                    cancelButton.setBackgroundResource(R.drawable.update_install);
                    cancelButton.requestFocus();
                    cancelButton.requestFocusFromTouch();
                    Logger.info(tag, "kEYcODE=>"+keyCode);
                }
                break;
            // DEL and Back do nothing here and go on to Dialog's own onKeyDown.
            case KeyEvent.KEYCODE_DEL:
                break;
            case KeyEvent.KEYCODE_BACK:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
