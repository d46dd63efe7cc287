/*
 * Centered, semi-transparent retry prompt built on the platform Theme. The caller's click listener
 * is attached to the retry panel, which is selected and given focus at construction, and
 * setMessage replaces the prompt's text.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.blive.R;

public class RetryDialog extends Dialog {

	public RetryDialog(Context context , View.OnClickListener clickListener) {
		super(context, android.R.style.Theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_play_retry_view);
		this.clickListener = clickListener;

		setDialogRetryWindowLayout();
		initViews();
	}

	private View.OnClickListener clickListener;

	private RelativeLayout  retryButton;
	private RelativeLayout rl_bg;
	private TextView textView;

	private static int offsetX = 0;
	private static int offsetY = 0;

	private void initViews()
	{
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		rl_bg.setAlpha(0.8f);
		retryButton = (RelativeLayout) findViewById(R.id.rl_bom);
		// A null listener leaves the panel clickable with no action.
		retryButton.setOnClickListener(this.clickListener);
		retryButton.setClickable(true);
		retryButton.setSelected(true);
		retryButton.setFocusable(true);
		textView =  (TextView) findViewById(R.id.tv_show);
		retryButton.requestFocus();
		retryButton.requestFocusFromTouch();
	}

	/**
	 * The window is made non-focusable after its attributes are applied, and the final
	 * setCanceledOnTouchOutside(true) overrides the earlier false, so a touch outside cancels the
	 * dialog.
	 */
	private void setDialogRetryWindowLayout()
	{
		Window window = getWindow();
		setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.x = offsetX;
		lp.y = offsetY;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 0.8f;
		lp.windowAnimations = R.style.dialogWindowAnim;
		window.setAttributes(lp);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Relies on textView, which initViews finds during construction.
	 */
	public void setMessage(String error){
		this.textView.setText(error);
	}

  }
