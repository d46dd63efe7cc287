/*
 * Small transparent panel pinned to the top-right corner, 10 pixels in from both edges, that sends
 * the user to the system settings screen. The bottom panel is the one action: it is given focus at
 * construction so a key press can trigger it, and a click starts the settings activity and then
 * dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brivetor.stv.blive.R;

public class NetworkChangeDialog extends Dialog {

	public NetworkChangeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.net_work_change_view);
		this.context = context;

		setDialogRetryWindowLayout();
		initViews();
	}

	private RelativeLayout validBottom;
	private RelativeLayout backgroundLayout;

	private Context context;

	/**
	 * Measured from the right and top edges, because gravity is RIGHT|TOP.
	 */
	private static int offsetX = 10;
	private static int offsetY = 10;

	private void initViews()
	{
		backgroundLayout = (RelativeLayout) findViewById(R.id.rl_bg);
		backgroundLayout.setAlpha(0.9f);
		validBottom = (RelativeLayout) findViewById(R.id.rl_bom);
		validBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				// NEW_TASK is required when the context is not an Activity; if the start fails,
				// the exception is printed and the dialog stays open.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		validBottom.setClickable(true);
		validBottom.setSelected(true);
		validBottom.setFocusable(true);
		validBottom.requestFocus();
		validBottom.requestFocusFromTouch();

	}

	private void setDialogRetryWindowLayout()
	{
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setDimAmount(0.0f);
		setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.RIGHT|Gravity.TOP;
		lp.x = offsetX;
		lp.y = offsetY;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1f;
		lp.windowAnimations = R.style.dialogWindowAnim;
		window.setAttributes(lp);
	}
}
