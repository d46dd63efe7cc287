/*
 * Shows a setup popup with four vertical focus stops: the Brazil row, the Argentina row, the power
 * row and the scan button. onKeyDown moves focus by hand. Each up or down step requests focus on
 * the neighbor and repaints it, giving the focused row color_old_04A6FB at alpha 0.9 and the row
 * it leaves color_030C20 at 0.7. The scan button wears the update_install drawable while it has
 * focus. Clicking a region row sets selectedRegion and swaps the check marks. The power row
 * toggles an on/off label saved in preferences under "isdb_power" and reports it to the listener.
 * Scan posts a LevelEvent with selectedRegion on RxBus and dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.event.LevelEvent;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;

import com.brivetor.stv.blive.R;

import java.io.IOException;

public class LocalTvDialog extends WindowDialog implements View.OnClickListener {
    /**
     * Must be non-null before the power row is clicked, since onClick calls it without a check,
     * while the back key does check for null.
     */
    public LocalTvListener listener;
    /**
     * 0 selects Brazil and 1 Argentina, set by the row clicks in onClick. The scan button posts
     * this value.
     */
    public int selectedRegion = 0; //默认巴西主

    public TextView scanButton;
    public TextView powerText;
    public RelativeLayout argentinaRow;
    public RelativeLayout brazilRow;
    public RelativeLayout powerRow;
    public ImageView argentinaCheck;
    public ImageView brazilCheck;

    public LocalTvDialog(Context context, LocalTvListener listener) {
        super(context, false);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout. isdb_localtv_view);

        setupWindow();

        this.listener = listener;

        powerText = findViewById(R.id.tv_power);
        scanButton = findViewById(R.id.bt_scan);
        argentinaRow = findViewById(R.id.rl_argentina);
        brazilRow = findViewById(R.id.rl_brazil);
        powerRow = findViewById(R.id.rl_power);
        brazilCheck = findViewById(R.id.iv_brazil_check);
        argentinaCheck = findViewById(R.id.iv_argentina_check);

        scanButton.setOnClickListener(this);
        argentinaRow.setOnClickListener(this);
        brazilRow.setOnClickListener(this);
        powerRow.setOnClickListener(this);

        // Restores the saved power label. With no saved value the layout's own text stays.
        String power = PrefsUtil.getString(this.context, "isdb_power", "");
        Logger.info("ISdbLocalTvView", "Constants.ISDB_POWER=>" + power);
        if (!TextUtils.isEmpty(power)) {
            powerText.setText(power);
        }
    }

    /**
     * Opens the popup with focus at the bottom stop: scan is highlighted and all three rows are
     * drawn in their dimmed, unfocused style.
     */
    public void focusScanButton() {
        show();
        scanButton.setFocusable(true);
        scanButton.requestFocus();
        scanButton.requestFocusFromTouch();
        brazilRow.setAlpha(0.7f);
        brazilRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_030C20));
        argentinaRow.setAlpha(0.7f);
        argentinaRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_030C20));
        powerRow.setAlpha(0.7f);
        powerRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_030C20));
        scanButton.setBackgroundResource(R.drawable.update_install);
    }

    public final void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0 /* 0=none, 1=black */);
        setCanceledOnTouchOutside(false);

        // set width and height
        WindowManager.LayoutParams params = window.getAttributes();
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
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.rl_brazil:
                selectedRegion = 0;
                argentinaCheck.setVisibility(View.GONE);
                brazilCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_argentina:
                brazilCheck.setVisibility(View.GONE);
                argentinaCheck.setVisibility(View.VISIBLE);
                selectedRegion = 1;
                break;
            case R.id.rl_power:
                // The toggle reads the saved preference, not the label on screen. An empty value
                // or the "on" string switches to "off" and reports false, and any other value
                // switches to "on" and reports true. On first use, nothing is saved, so the first
                // click gives "off" and false, and the next click gives "on" and true.
                String power = PrefsUtil.getString(context, "isdb_power", "");
                Logger.info("ISdbLocalTvView", "Constants.ISDB_POWER=>" + power);
                if (TextUtils.isEmpty(power) || power.equals(context.getString(R.string.lock_switch_on))) {
                    powerText.setText(context.getString(R.string.lock_switch_off));
                    listener.onPowerChanged(false);
                } else {
                    listener.onPowerChanged(true);
                    powerText.setText(context.getString(R.string.lock_switch_on));
                }
                // Saves the label just set, so the next click reads it back as the current state.
                PrefsUtil.putString(context, "isdb_power", powerText.getText().toString().trim());
                break;
            case R.id.bt_scan:
                // Scan tells the rest of the app through RxBus, not through the listener. The
                // event carries the region, for example 1 after Argentina was clicked.
                RxBus.getInstance().post(new LevelEvent(selectedRegion));
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info("ISdbLocalTvView", "onKeyDown=>" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always dismisses. It is consumed only when a listener exists to receive
                // onExit2, and otherwise it also reaches the superclass.
                dismiss();
                if (listener != null) {
                    try {
                        listener.onExit2();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Brazil is the top stop, so up there is consumed with no change.
                if (brazilRow.hasFocus()) {
                    return true;
                }
                if (argentinaRow.hasFocus()) {
                    // Made focusable first, because requestFocus does nothing on a view that
                    // cannot take focus.
                    brazilRow.setFocusable(true);
                    brazilRow.requestFocus();
                    brazilRow.requestFocusFromTouch();
                    brazilRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_old_04A6FB));
                    argentinaRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_030C20));
                    argentinaRow.setAlpha(0.7f);
                    brazilRow.setAlpha(0.9f);
                    return true;
                }

                if (powerRow.hasFocus()) {
                    argentinaRow.setFocusable(true);
                    argentinaRow.requestFocus();
                    argentinaRow.requestFocusFromTouch();
                    powerRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_030C20));
                    powerRow.setAlpha(0.7f);
                    argentinaRow.setAlpha(0.9f);
                    argentinaRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_old_04A6FB));
                    return true;
                }

                // From scan, up returns to the power row and removes scan's highlight drawable.
                if (scanButton.hasFocus()) {
                    powerRow.setFocusable(true);
                    powerRow.requestFocus();
                    powerRow.requestFocusFromTouch();
                    scanButton.setBackgroundDrawable(null);
                    powerRow.setAlpha(0.9f);
                    powerRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_old_04A6FB));
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Scan is the bottom stop, so down there is consumed.
                if (scanButton.hasFocus()) {
                    return  true;
                }
                if (powerRow.hasFocus()) {
                    // Scan gets focus without setFocusable here, since its focusability is set in
                    // focusScanButton.
                    scanButton.requestFocus();
                    scanButton.requestFocusFromTouch();
                    powerRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_030C20));
                    powerRow.setAlpha(0.7f);
                    scanButton.setBackgroundResource(R.drawable.update_install);
                    return true;
                }

                if (argentinaRow.hasFocus()) {
                    powerRow.requestFocus();
                    powerRow.requestFocusFromTouch();
                    argentinaRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_030C20));
                    argentinaRow.setAlpha(0.7f);
                    powerRow.setAlpha(0.9f);
                    powerRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_old_04A6FB));
                    return true;
                }

                if (brazilRow.hasFocus()) {
                    argentinaRow.requestFocus();
                    argentinaRow.requestFocusFromTouch();
                    brazilRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_030C20));
                    brazilRow.setAlpha(0.7f);
                    argentinaRow.setAlpha(0.9f);
                    argentinaRow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_old_04A6FB));
                    return true;
                }
                break;
            // Left and right are always consumed, so focus moves only vertically.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
        }
        // Keys not consumed above, such as center or enter, go to the superclass, which lets
        // clicks reach onClick.
        return super.onKeyDown(keyCode, event);
    }

    public interface LocalTvListener {
        /**
         * True when the label has just switched to the "on" string, false when it has switched to
         * "off".
         */
        void onPowerChanged(boolean power);

        /**
         * Called after the popup is dismissed by back. onKeyDown catches and prints any
         * IOException.
         */
        void onExit2() throws IOException;
    }
}
