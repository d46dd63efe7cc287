/*
 * Shows a two-button popup, OK and Skip, that reports one boolean to its listener. showDialog
 * opens it with Skip focused. Left moves focus to OK and right moves it back to Skip, each through
 * a helper that also moves the update_install highlight, and up is swallowed while either button
 * has focus. OK reports true, while Skip and back report false. Every path goes through
 * dismissWithResult, which dismisses and then calls onResult2, printing any IOException.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivetor.stv.blive.R;

import java.io.IOException;

public class ScanDialog extends WindowDialog implements View.OnClickListener {
    /**
     * Must be non-null, because dismissWithResult calls it without a check.
     */
    public ScanResultListener listener;

    public TextView skipButton;
    public TextView okButton;
    public TextView contentText;

    public ScanDialog(Context paramContext, ScanResultListener paramDialogListener) {
        super(paramContext, true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout. isdb_scan_view);

        listener = paramDialogListener;

        contentText = (TextView) findViewById(R.id.tv_content);
        skipButton = (TextView) findViewById(R.id.bt_skip);
        okButton = (TextView) findViewById(R.id.bt_ok);

        skipButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Colors the text from the first capital "O" through the first capital "K" inclusive. In
        // "Press OK to scan", O is at 6 and K at 7, so the span is 6 to 8 and covers "OK". The
        // layout text must contain both letters, with the O first, or setSpan throws.
        String content = contentText.getText().toString().trim();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_0597E6));
        spannableStringBuilder.setSpan(foregroundColorSpan, content.indexOf("O") , content.indexOf("K") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableStringBuilder);

        // Called after setContentView, so the window already holds the content when it is sized.
        setupWindow();
    }

    public final void focusOkButton() {
        // Clears Skip's drawable first, so only one button is highlighted at a time.
        skipButton.setBackgroundDrawable(null);
        okButton.setBackgroundResource(R.drawable.update_install);
        okButton.requestFocus();
        okButton.requestFocusFromTouch();
    }

    public final void focusSkipButton() {
        okButton.setBackgroundDrawable(null);
        skipButton.setBackgroundResource(R.drawable.update_install);
        skipButton.requestFocus();
        skipButton.requestFocusFromTouch();
    }

    public void showDialog() {
        show();
        // The focus helper runs after show, so Skip is focused and highlighted each time the popup
        // opens.
        focusSkipButton();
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
            case R.id.bt_ok: {
                dismissWithResult(true);
                break;
            }

            case R.id.bt_skip: {
                dismissWithResult(false);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Reports false and then breaks instead of returning, so the back key also reaches
                // the superclass.
                dismissWithResult(false);
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (okButton.hasFocus()
                        || skipButton.hasFocus()) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // OK is the left end and Skip the right end, so pressing toward an edge is
                // consumed with no change.
                if (okButton.hasFocus()) {
                    return true;
                }
                if (skipButton.hasFocus()) {
                    focusOkButton();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (skipButton.hasFocus()) {
                    return true;
                }
                if (okButton.hasFocus()) {
                    focusSkipButton();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void dismissWithResult(boolean ok) {
        // Dismisses before the callback, so the popup is closed even if onResult2 throws.
        dismiss();
        try {
            listener.onResult2(ok);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface ScanResultListener {
        void onResult2(boolean ok) throws IOException;
    }
}
