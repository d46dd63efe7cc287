/*
 * Full-screen, non-cancelable loading dialog whose image runs as a frame animation only while the
 * dialog is shown. The constructor installs its own show and dismiss listeners on the superclass
 * to start and stop the animation. The overridden setters only store the caller's listeners, which
 * those hooks call afterwards, so callers cannot replace the animation control.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivetor.stv.blive.R;

public class LoadingDialog extends FullscreenDialog {

	private final ImageView imageView;

	public LoadingDialog(Context context) {
		this(context, 0);
	}

	public LoadingDialog(Context context, int drawable) {
		super(context, R.style.Dialog_Fullscreen);
		setContentView(R.layout.dialog_loading);

		FrameLayout flMsgBack = (FrameLayout) findViewById(R.id.layout_loading);
		imageView = (ImageView) findViewById(R.id.iv_loading);
		// Zero keeps the layout's image; any drawable given must be an AnimationDrawable, or the
		// casts in the show and dismiss hooks throw ClassCastException.
		if (drawable != 0) {
			imageView.setImageResource(drawable);
		}
		setCancelable(false);
		super.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				((AnimationDrawable) imageView.getDrawable()).start();
				if (showListener != null) {
					showListener.onShow(dialog);
				}
			}
		});
		super.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				((AnimationDrawable) imageView.getDrawable()).stop();
				if (dismissListener != null) {
					dismissListener.onDismiss(dialog);
				}
			}
		});
	}

	private OnShowListener showListener;

	@Override
	public void setOnShowListener(OnShowListener listener) {
		this.showListener = listener;
	}

	private OnDismissListener dismissListener;

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}
}
