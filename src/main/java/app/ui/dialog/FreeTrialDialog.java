/*
 * Shows a fullscreen dialog with the app version, a confirm button and three support lines whose
 * trailing characters are colored and underlined. The confirm button takes focus each time the
 * dialog is shown. A click on it is forwarded to the listener, set through the field or
 * setListener, together with this dialog and the clicked view. The dialog never dismisses itself,
 * so closing it on confirm is up to the listener, and with no listener a click does nothing.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtil;

import com.brivetor.stv.blive.R;

public class FreeTrialDialog extends FullscreenDialog {

    /**
     * Null until set, and a null listener makes the confirm click a no-op.
     */
    public ConfirmClickListener listener;

    /**
     * Assigned once in the constructor and read later by the show and click listeners.
     */
    public final View confirmButton;
    public TextView emailSupportView,websiteSupportView,telegramSupportView;
    /**
     * Constructs a new FreeTrialDialog dialog.
     *
     * @param context
     */
    public FreeTrialDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);

        setContentView(R.layout.dialog_free_trial);

        confirmButton = findViewById(R.id.tv_confirm);
        emailSupportView = findViewById(R.id.email_support);
        websiteSupportView = findViewById(R.id.Website_support);
        telegramSupportView = findViewById(R.id.Telegram_support);

        TextView versionTextView = findViewById(R.id.tv_version);
        // The label is "V " followed by whatever AppUtil.getVersionName returns for this context.
        versionTextView.setText("V " + AppUtil.getVersionName(context));

        // Focus is requested in onShow, once the dialog is on screen, so confirm is the focused
        // view on every showing.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                confirmButton.requestFocus();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the dialog itself so the listener can dismiss it.
                    listener.onConfirm(FreeTrialDialog.this, v);
                }
            }
        });

        // Highlight the trailing contact address of each support line.
        SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.email_support));
        // Color and underline cover the last 17 characters, for example indices 33 to 50 of a
        // 50-character string. The resource string needs at least 17 characters, or the negative
        // start makes setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_EB553A)), spannableString.length() - 17, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan,
                spannableString.length() - 17, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE keeps the spans set above when the text is displayed.
        emailSupportView.setText(spannableString, TextView.BufferType.SPANNABLE);

        SpannableString spannableString2 = new SpannableString(context.getResources().getString(R.string.Website_support));
        // The same styling, applied to the last 16 characters of the website line.
        spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_EB553A)), spannableString2.length() - 16, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        spannableString2.setSpan(underlineSpan2,
                spannableString2.length() - 16, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        websiteSupportView.setText(spannableString2, TextView.BufferType.SPANNABLE);

        SpannableString spannableString3 = new SpannableString(context.getResources().getString(R.string.Telegram_support));
        // The same styling, applied to the last 24 characters of the Telegram line.
        spannableString3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_EB553A)), spannableString3.length() - 24, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan3 = new UnderlineSpan();
        spannableString3.setSpan(underlineSpan3,
                spannableString3.length() - 24, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        telegramSupportView.setText(spannableString3, TextView.BufferType.SPANNABLE);
    }

    /**
     * Sets the listener to be called when the confirm button is clicked.
     *
     * @param listener The {@link ConfirmClickListener} to be called when the
     *                 confirm button is clicked.
     */
    public void setListener(ConfirmClickListener listener) {
        // Replaces any earlier listener, and passing null turns the confirm click into a no-op.
        this.listener = listener;
    }

    /**
     * A listener used to receive clicks on the confirm button.
     */
    public interface ConfirmClickListener {

        /**
         * Notifies the listener that the confirm button was clicked.
         *  @param dialog   The dialog that was shown to the user.
         * @param buttonView The clicked button.
         */
        void onConfirm(Dialog dialog, View buttonView);
    }
}
