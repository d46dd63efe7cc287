/*
 * Asks whether to stop the current recording, using two text buttons, Cancel and Stop. Stop posts
 * RecordingStopEvent(true) on RxBus, and both buttons dismiss the dialog. The active button is
 * marked with the update_install background rather than by focus state alone. For that reason Left
 * and Right swap this background between the buttons as they move focus, and showStopPrompt starts
 * with Stop marked.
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
import com.brivetor.stv.live.events.RecordingStopEvent;

import app.util.FocusUtil;
import app.util.RxBus;

/**
 * @Description: 停止录制Dialog
 */
public class RecordingStopDialog extends Dialog implements View.OnClickListener {

    /**
     * Cancel sits to the left of Stop, matching the Left and Right handling in onKeyDown.
     */
    public TextView cancelView;
    public TextView stopView;

    public RecordingStopDialog(Context cxt) {
        super(cxt);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recording_stop_view);
        setupWindow();
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        stopView = (TextView) findViewById(R.id.tv_stop);
        cancelView.setOnClickListener(this);
        stopView.setOnClickListener(this);
    }


    /**
     * Shows the dialog first, then moves the marker onto Stop and focuses it, so each prompt opens
     * with Stop as the default choice.
     */
    public void showStopPrompt() {
        show();
        cancelView.setBackgroundDrawable(null);
        stopView.setBackgroundResource(R.drawable.update_install);
        FocusUtil.focusTextView(stopView);
    }

    /**
     * Centred, undimmed, content-sized window with a transparent backdrop; touches outside do not
     * cancel it.
     */
    public final void setupWindow() {
        Window win = getWindow();
        win.setBackgroundDrawableResource(R.color.transparent);
        win.setDimAmount(0);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lay = win.getAttributes();
        lay.gravity = Gravity.CENTER;
        int left = 0;
        int top = 0;

        lay.x = left;
        lay.y = top;
        lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lay.alpha = 1.0f;
        lay.windowAnimations = R.style.dialogWindowAnim;
        win.setAttributes(lay);
    }

    /**
     * Only Stop publishes an event; Cancel just closes the dialog.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_stop:
                RxBus.getInstance().post(new RecordingStopEvent(true));
                dismiss();
                break;
        }

    }

    /**
     * Consumes Left on Cancel, Right on Stop and Up on either, so focus cannot leave the pair. A
     * successful move shifts the marker, then still falls through to Dialog's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (cancelView.hasFocus()) {
                    return true;
                }
                if (stopView.hasFocus()) {
                    stopView.setBackgroundDrawable(null);
                    cancelView.setBackgroundResource(R.drawable.update_install);
                    FocusUtil.focusTextView(cancelView);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (stopView.hasFocus()) {
                    return true;
                }
                if (cancelView.hasFocus()) {
                    cancelView.setBackgroundDrawable(null);
                    stopView.setBackgroundResource(R.drawable.update_install);
                    FocusUtil.focusTextView(stopView);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (cancelView.hasFocus() || stopView.hasFocus()) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);

    }
}
