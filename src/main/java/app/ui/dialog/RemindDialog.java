/*
 * A full-screen prompt with cancel and confirm buttons. showMessage sets the text and shows the
 * dialog, and confirm takes focus on every show. Each button passes this dialog and the clicked
 * view to its own listener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.blive.R;

public class RemindDialog extends FullscreenDialog {

  public final TextView messageView;
  public final View cancelView, confirmView;

  public OnButtonClickListener cancelListener, confirmListener;

  public RemindDialog(Context context) {
    super(context, R.style.Dialog_Fullscreen);
    // Forces the ordinary application window type.
    getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    setContentView(R.layout.dialog_remind);

    messageView = (TextView) findViewById(R.id.tv_info);
    cancelView = findViewById(R.id.tv_cancel);
    confirmView = findViewById(R.id.tv_confirm);

    setOnShowListener(new OnShowListener() {
      public void onShow(DialogInterface dialog) {
        confirmView.requestFocus();
      }
    });

    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, a click does nothing. The dialog never dismisses itself, so
        // closing it is up to the listener.
        if (cancelListener != null) {
          cancelListener.onAction(RemindDialog.this, v);
        }
      }
    });

    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (confirmListener != null) {
          confirmListener.onAction(RemindDialog.this, v);
        }
      }
    });

  }

  public void showMessage(String text) {
    messageView.setText(text);
    super.show();
  }

  public interface OnButtonClickListener {
    public void onAction(Dialog dialog, View view);
  }
}
