/*
 * Shows a centered, undimmed confirmation popup with a cancel button and a yes button that works
 * by D-pad as well as by click. showWithFocus opens it with yes focused and carrying the
 * update_install highlight. Left and right keys move that highlight and the focus between the two
 * buttons, and up is swallowed while either button has focus. Yes dismisses the popup and then
 * calls the listener's onConfirmExit, printing any IOException instead of rethrowing it. Cancel
 * only dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.FocusUtil;

import com.brivetor.stv.blive.R;

import java.io.IOException;

public class ExitDialog extends WindowDialog implements View.OnClickListener {

    /**
     * May be null, in which case yes just closes the popup.
     */
    public ExitListener listener;

    public  TextView yesButton;
    public  TextView cancelButton;

    public ExitDialog(Context context, ExitListener listener) {
        super(context, true);

        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout. isdb_exit_view);

        // Runs after setContentView, so the window already holds the content when its size and
        // position are set.
        setupWindow();

        this.listener = listener;

        cancelButton = findViewById(R.id.bt_cancel);
        yesButton = findViewById(R.id.bt_yes);

        cancelButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    public void showWithFocus() {
        show();
        // Only one button carries the update_install drawable at a time, so cancel's background is
        // cleared before yes gets it.
        cancelButton.setBackgroundDrawable(null);
        yesButton.setFocusable(true);
        yesButton.setBackgroundResource(R.drawable.update_install);
        yesButton.requestFocus();
        yesButton.requestFocusFromTouch();
    }

    public final void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // A dim amount of 0 leaves the screen behind the popup undarkened.
        window.setDimAmount(0 /* 0=none, 1=black */);
        // Touches outside the popup do not close it, so it closes only through its buttons or keys
        // handled elsewhere.
        setCanceledOnTouchOutside(false);

        // set width and height
        WindowManager.LayoutParams params = window.getAttributes();
        // Centered on both axes with no x or y offset, and sized to its content.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.0f;
        params.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_yes:
                // Dismisses before the callback, so the popup is already gone even if
                // onConfirmExit throws.
                dismiss();
                if (listener != null) {
                    try {
                        listener.onConfirmExit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Swallowing up keeps focus from leaving the two-button row.
                if (cancelButton.hasFocus()
                 || yesButton.hasFocus()) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Cancel is the left end, so left there is consumed and nothing changes.
                if (cancelButton.hasFocus()) {
                    return true;
                }
                // Moves the highlight and the focus from yes to cancel, mirroring the right-key
                // branch below.
                if (yesButton.hasFocus()) {
                    yesButton.setBackgroundDrawable(null);
                    cancelButton.setBackgroundResource(R.drawable.update_install);
                    FocusUtil.focusTextView(cancelButton);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (yesButton.hasFocus()) {
                    return true;
                }
                if (cancelButton.hasFocus()){
                    cancelButton.setBackgroundDrawable(null);
                    yesButton.setBackgroundResource(R.drawable.update_install);
                    FocusUtil.focusTextView(yesButton);
                    return true;
                }
                break;
        }
        // Back, down and every other key go to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    public interface ExitListener {
        /**
         * Any IOException thrown here is caught and printed by onClick.
         */
        void onConfirmExit() throws IOException;
    }
}
