/*
 * Shows a verification code in a dialog without a title; showCode writes the text before showing,
 * so calling it again updates an open dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.brivetor.stv.blive.R;

public class VerificationCodeDialog extends WindowDialog {
    public TextView codeView;
    public VerificationCodeDialog(Context context) {
        super(context, false);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.verification_code_view);
        codeView = (TextView) findViewById(R.id.tv_code);
    }
    
    public void showCode(String code) {
        codeView.setText(code);
        show();
    }
}
