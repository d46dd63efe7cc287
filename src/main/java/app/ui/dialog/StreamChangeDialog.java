/*
 * Shows a small non-focusable overlay pinned near the top-right corner that closes on a key press.
 * The constructor applies the window flags, then configureWindow, then the background view's
 * opacity, in that order.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brivetor.stv.blive.R;

public class StreamChangeDialog extends Dialog {

    public RelativeLayout rl_hint;

    public StreamChangeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stream_change_view);
        // FLAG_NOT_FOCUSABLE keeps this window from taking input focus, so key input stays with
        // the window behind.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // configureWindow runs next and sets this back to false, so that later value is the one in
        // effect.
        setCanceledOnTouchOutside(true);
        configureWindow();

        initBackground();
    }



    /**
     * 设置背景透明度
     */
    public final void initBackground(){
        rl_hint = findViewById(R.id.rl_bg);
        // Only the content view is made slightly see-through; the window alpha stays 1.0.
        rl_hint.setAlpha(0.9f);
    }


    /*-
     * config the dialog windows.
     */
    public final void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With TOP and RIGHT gravity, x is measured from the right edge and y from the top, so 15
        // and 15 keep the dialog 15 pixels in from that corner.
        lp.gravity = Gravity.TOP|Gravity.RIGHT;
        lp.x = 15;
        lp.y = 15;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        lp.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(lp);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any key closes the dialog; the event is still handed to super afterward.
        dismiss();

        return super.onKeyDown(keyCode, event);
    }
}
