package app.iptv.live.core.manager;

import android.content.Context;

import com.brivetor.stv.blive.R;

/**
 * Text for the result code of a login reply: 0 is success, any other code is a refusal shown with
 * its code.
 */
public class ErrorMessages {
    public static String getMessage(int result, Context context) {
        if (result == 0) {
            return context.getString(R.string.login_result_ok);
        }
        return context.getString(R.string.login_result_refused, result);
    }
}
