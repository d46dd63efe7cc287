/*
 * Full-screen message dialog with a text view and cancel and confirm buttons whose clicks are
 * passed on to replaceable ButtonListener fields. The click handlers read the fields at click
 * time, so listeners can be set after construction; showMessage sets the text and shows the
 * dialog.
 */
package c.f.a.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.dialog.FullscreenDialog;

import com.brivetor.stv.blive.R;

public class RemindDialog extends FullscreenDialog {

    public final TextView messageView;
    public final View cancelButton, confirmButton;
    public ButtonListener cancelListener, confirmListener;

    /**
     * Gets the dialog itself along with the clicked button, so a listener can dismiss it.
     */
    public interface ButtonListener {
        void onClick2(Dialog dialog, View view);
    }

    public RemindDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);

        setContentView(R.layout.dialog_remind);
        messageView = (TextView) findViewById(R.id.tv_info);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);

        // Key focus starts on confirm each time the dialog is shown.
        setOnShowListener((dialog) -> confirmButton.requestFocus());
        // With no listener set, the click does nothing.
        cancelButton.setOnClickListener(v -> {
            if (null != cancelListener) {
                cancelListener.onClick2(this, v);
            }
        });
        confirmButton.setOnClickListener(v -> {
            if (null != confirmListener) {
                confirmListener.onClick2(this, v);
            }
        });
    }

    public void setCancelListener(ButtonListener cancelListener) {
        this.cancelListener = cancelListener;
        // Null hides the cancel button as GONE, so it takes no space; a non-null listener makes it
        // visible.
        this.cancelButton.setVisibility(cancelListener == null ? View.GONE : View.VISIBLE);
    }

    public void setConfirmListener(ButtonListener confirmListener) {
        // Unlike cancel, the confirm button stays visible even when the listener is null.
        this.confirmListener = confirmListener;
    }

    /**
     * Calling this while the dialog is already showing only updates the text.
     */
    public void showMessage(String message) {
        messageView.setText(message);
        super.show();
    }

}
