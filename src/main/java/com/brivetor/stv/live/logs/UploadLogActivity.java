/*
 * Lets the user report a problem by ticking preset options and typing free text, then sends a
 * plain-text report through UploadLogViewModel. The options are the TextView children of
 * problemLayout, matched by index to the strings in problems. A tap toggles each option's selected
 * state and check icon. On submit, appendReport builds the report and UploadDialog shows while the
 * upload runs. The same dialog object is the view model's callback, so it shows progress and
 * success or failure. When it is dismissed, every option is cleared for the next report.
 */
package com.brivetor.stv.live.logs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.core.base.common.feedback.BaseDialog;
import c.f.a.a.feedback.UploadLogViewModel;
import c.f.a.a.feedback.ViewModelUtil;
import app.player.PlayerManager;
import app.util.AppUtil;
import app.util.Logger;

import com.brivetor.stv.blive.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户上报日志activity
 */
public class UploadLogActivity extends FragmentActivity {
    public EditText infoEdit;
    public LinearLayout problemLayout;
    /**
     * Indexed in parallel with problemLayout's children. appendReport calls problems.get(i) for
     * each selected child, so the layout must not hold more children than this list has entries.
     */
    public List<String> problems = new ArrayList<>();
    /**
     * The same instance is registered as the uploader's callback, and it is reused for every
     * submit while the activity lives.
     */
    public Dialog uploadDialog;
    public UploadLogViewModel uploader;

    /**
     * Player clock read at submit time; onError and onFinish log the time elapsed since it.
     */
    public long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_uploadlog);
        Logger.info("UploadLogActivity", "onCreate");

        // Must run before the submit listener can fire, because that listener uses uploadDialog
        // and uploader.
        initUploader();

        TextView versionText = findViewById(R.id.tv_version);
        versionText.setText(getResources().getString(R.string.version_name) + AppUtil.getVersionName(this));
        problemLayout = findViewById(R.id.layout_problem);
        infoEdit = findViewById(R.id.et_info);
        //初始化问题选项
        initProblems();
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime = PlayerManager.getInstance().getCurrentTime();
                // show is skipped when the dialog is already visible, so its loading animation is
                // not started a second time.
                if (!uploadDialog.isShowing()) {
                    uploadDialog.show();
                }
                // Example: with the second option ticked and text "no sound", the report is
                // "problem\nProblems with Live broadcast or time-shift playback\nother\nno sound".
                StringBuffer sb = new StringBuffer();
                appendReport(sb);
                Logger.info("UploadLogActivity", "submit: " + sb);
                uploader.uploadLog(sb.toString(), null);
            }
        });

        for (int j = 0; j < problemLayout.getChildCount(); j++) {
            final TextView item = (TextView) problemLayout.getChildAt(j);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = null;
                    // The icon is picked from the state before the toggle below: a selected item
                    // gets the clear icon and becomes unselected, and the reverse for an
                    // unselected one.
                    if (v.isSelected()) {
                        drawable = getResources().getDrawable(R.drawable.confirm_clear);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.confirm);
                    }
                    setCheckIcon(item, drawable);
                    v.setSelected(!v.isSelected());
                }
            });
        }
    }


    /**
     * Reads the application context's locale and matches by endsWith rather than equality. All
     * four compound drawables are set, so any other drawable on the view is removed.
     */
    public final void setCheckIcon(TextView textView, Drawable drawable) {
        Configuration config = getApplicationContext().getResources().getConfiguration();
        String currentLocale = config.locale.getLanguage();
        // Arabic is right-to-left, so the check icon goes on the right side
        if (currentLocale.endsWith("ar")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }


    /**
     * The cast always succeeds because UploadDialog implements UploadLogViewModel.UploadCallback.
     */
    public final void initUploader() {
        uploadDialog = new UploadDialog(this);
        uploader = ViewModelUtil.getViewModelProvider(this).get(UploadLogViewModel.class);
        uploader.setCallback((UploadLogViewModel.UploadCallback) uploadDialog);
    }

    /**
     * add prepared problems
     */
    public final void initProblems() {
        problems.add("There is no data in the playlist or there is a problem with the data display ");
        problems.add("Problems with Live broadcast or time-shift playback");
        problems.add("Problems with  playback programs");
        problems.add("There is a problem with the playback of recorded programs");
        problems.add("Application operation is stuck");
    }


    /**
     * The "problem" header is written even when no option is ticked. The "other" section is added
     * only for non-empty text, and it ends without a newline.
     */
    public final void appendReport(StringBuffer sb) {
        sb.append("problem").append("\n");
        for (int i = 0; i < problemLayout.getChildCount(); i++) {
            TextView item = (TextView) problemLayout.getChildAt(i);
            if (item.isSelected()) {
                sb.append(problems.get(i)).append("\n");
            }
        }
        String info = infoEdit.getText().toString();
        if (!TextUtils.isEmpty(info)) {
            sb.append("other").append("\n").append(info);
        }
    }


    /**
     * Inner class, so it reaches the activity's problemLayout, setCheckIcon and uploadDialog. It
     * turns the uploader's callbacks into status text, a progress bar and toasts.
     */
    public class UploadDialog extends BaseDialog implements UploadLogViewModel.UploadCallback {
        public TextView uploadInfo;
        public FrameLayout progressLayout;
        public ProgressBar progressBar;
        public TextView progressText;
        public TextView speedText;
        public ImageView loadingView;

        public UploadDialog(Context context) {
            super(context, R.style.Dialog_Fullscreen);
            setContentView(R.layout.dialog_upload_loading);
            loadingView = findViewById(R.id.iv_loading);
            uploadInfo = findViewById(R.id.tv_upload_info);
            progressLayout = findViewById(R.id.progress_layout);
            progressBar = findViewById(R.id.sb_progress);
            progressText = findViewById(R.id.tv_progress);
            speedText = findViewById(R.id.tv_net_speed);

            // Runs after both success and failure, since onFinish and onError both dismiss. It
            // hides the progress area, stops the animation and unticks every option.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressLayout.setVisibility(View.GONE);
                    // The image in iv_loading must be an AnimationDrawable, or this cast and the
                    // one in show throw ClassCastException.
                    AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
                    animationDrawable.stop();
                    for (int j = 0; j < problemLayout.getChildCount(); j++) {
                        Drawable drawable = UploadLogActivity.this.getResources().getDrawable(R.drawable.confirm_clear);
                        TextView item = (TextView) problemLayout.getChildAt(j);
                        setCheckIcon(item, drawable);
                        item.setSelected(false);
                    }
                }
            });
        }

        @Override
        public void onPrepare() {
            uploadInfo.setText(R.string.upload_preparing);
        }

        /**
         * Resets the bar to 0 and clears the progress and speed texts, so values from an earlier
         * upload do not show.
         */
        @Override
        public void onStart() {
            uploadInfo.setText(R.string.upload_waiting);
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressText.setText("");
            speedText.setText("");
        }

        @Override
        public void show() {
            super.show();
            // Started after super.show so the animation runs only while the dialog is on screen;
            // the dismiss listener stops it.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
            animationDrawable.start();
        }

        @Override
        public void onProgress(int progress, long uploadSize, long totalSize, String speed) {
            progressBar.setProgress(progress);
            progressText.setText(formatProgress(uploadSize, totalSize));
            speedText.setText(speed);
        }

        @Override
        public void onError(String msg) {
            uploadInfo.setText(R.string.upload_failed);
            Toast.makeText(UploadLogActivity.this, "upload failed,please re-upload", Toast.LENGTH_SHORT).show();
            // uploadDialog is this same instance, so this dismisses the dialog and triggers the
            // reset in the dismiss listener.
            uploadDialog.dismiss();
            Logger.error("UploadLogActivity", "doUploadLog Exception: " + msg);
            Logger.info("UploadLogActivity", "上传失败时间：" + (PlayerManager.getInstance().getCurrentTime() - startTime));
        }

        @Override
        public void onFinish() {
            uploadInfo.setText(R.string.upload_success);
            uploadDialog.dismiss();
            Toast.makeText(UploadLogActivity.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
            Logger.info("UploadLogActivity", "上传结束时间：" + (PlayerManager.getInstance().getCurrentTime() - startTime));
        }

        /**
         * The unit is chosen from max alone and current is scaled by the same unit, so both sides
         * always share one suffix. unit*unit*unit is 1073741824, which still fits in an int.
         */
        public String formatProgress(long current, long max) {
            String maxUnit = "";
            DecimalFormat format = new DecimalFormat("0.0");
            int unit = 1024;
            // A zero total returns early, before any division.
            if (max == 0) {
                return "0B/0B";
            }
            if (max < unit) {
                maxUnit = "B";
                // Example: current 300 and max 800 give "300.0B/800.0B".
                return format.format((float) current) + maxUnit + "/" + format.format((float) max) + maxUnit;
            } else if (max < unit * unit) {
                maxUnit = "KB";
                return format.format(current / ((float) unit)) + maxUnit + "/" + format.format(max / ((float) unit)) + maxUnit;
            } else if (max < unit * unit * unit) {
                maxUnit = "MB";
                // Example: current 512000 and max 2097152 fall in this branch and give
                // "0.5MB/2.0MB".
                return format.format(current / ((float) unit * unit)) + maxUnit + "/" + format.format(max / ((float) unit * unit)) + maxUnit;
            } else {
                maxUnit = "GB";
                return format.format(current / ((float) unit * unit * unit)) + maxUnit + "/" + format.format(max / ((float) unit * unit * unit)) + maxUnit;
            }
        }
    }
}
