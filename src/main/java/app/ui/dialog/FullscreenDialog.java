package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the full-screen dialogs. The theme passed in (R.style.Dialog_Fullscreen) makes the window
 * fill the screen.
 */
public class FullscreenDialog extends Dialog {

	public FullscreenDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
