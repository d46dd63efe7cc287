package app.core.base.common.feedback;

import android.content.Context;

import app.ui.dialog.FullscreenDialog;

/**
 * Base of the feedback screens' dialogs: a full-screen dialog with the theme given.
 */
public class BaseDialog extends FullscreenDialog {

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
