/*
 * Full-screen dialog over a 70% dim that shows the app version and a QR code built from the string
 * saved in preferences under qr_code_img. A frame-animated loading image is shown first and hidden
 * only when a bitmap is produced, so an empty preference or a failed encode leaves it running. All
 * the work happens in the constructor, in this order: views, loading, QR encode, window setup.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;

import app.util.AppUtil;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.QrCodeUtils;

public class QrCodeDialog extends Dialog {
	private RelativeLayout backgroundLayout;
	private ImageView qrCodeImage;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	private TextView versionText;
	private static int offsetX = 0;
	private static int offsetY = 0;

	public QrCodeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qrcode_view);

		backgroundLayout = (RelativeLayout) findViewById(R.id.rl_bg);
		qrCodeImage = (ImageView) findViewById(R.id.iv_qrcode);
		loadingImage = (ImageView) findViewById(R.id.iv_qrcode_loading);

		backgroundLayout.setAlpha(0.9f);

		versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText("Version: " + AppUtil.getVersionName(context));

		// The loading image's background must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) loadingImage
				.getBackground();
		showLoading();
		loadQrCode();

		setupWindow();
	}

	private void loadQrCode() {
		// Read through the application context with an empty default, so a missing key skips
		// encoding.
		String qrCodeUrl = PrefsUtil.getString(LocalApplication.mContext, "qr_code_img", "");

		Logger.info("QrCodeView", "onLoadImging=>" + qrCodeUrl);
		if (qrCodeUrl != null && !"".equals(qrCodeUrl)) {
			// Encodes synchronously to a square whose side is the _330px_in720p dimension,
			// truncated to int pixels.
			Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(qrCodeUrl, (int) LocalApplication.mContext.getResources().getDimension(R.dimen._330px_in720p), (int) LocalApplication.mContext.getResources().getDimension(R.dimen._330px_in720p));
			if (qrCodeBitmap != null) {
				qrCodeImage.setImageBitmap(qrCodeBitmap);
				hideLoading();
			}
		}
	}

	/**
	 * Starts the animation only when the image is GONE, so an image the layout already shows is
	 * not started here; hideLoading stops it only from VISIBLE.
	 */
	private void showLoading() {
		if (loadingImage.getVisibility() == View.GONE) {
			loadingImage.setVisibility(View.VISIBLE);
			loadingAnimation.start();
		}
	}

	private void hideLoading() {
		if (loadingImage.getVisibility() == View.VISIBLE) {
			loadingImage.setVisibility(View.GONE);
			loadingAnimation.stop();
		}
	}

	private void setupWindow() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setDimAmount(0.7f);
		setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.x = offsetX;
		lp.y = offsetY;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 1f;
		lp.windowAnimations = R.style.dialogWindowAnim;
		window.setAttributes(lp);

	}
}
