/*
 * Prompts the user to install a downloaded APK. The constructor stores the path, version and
 * description, then runs setWindow, findView and setView; findView must come before setView
 * because setView writes to the views it finds. Install builds an ACTION_VIEW intent for the file
 * and starts it, then dismisses. The file is a FileProvider content URI on API 24 and later, and a
 * file URI below that. Cancel only dismisses. onKeyDown keeps focus on the two buttons and moves
 * the highlight drawable between them.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brivetor.stv.blive.R;

import java.io.File;
import java.io.IOException;

import app.util.Logger;

public class UpdateInstallDialog extends Dialog implements View.OnClickListener {
    
    /**
     * Read only when Install is pressed, to build the File for the installer intent.
     */
    public String apkPath = null;
    public Context context;
    public TextView btnCancel, btnInstall, tipView, descriptionView;
    public static int offsetX = 0;
    public static int offsetY = 0;
    
    
    public String version = "";
    public String description = "";
    
    public UpdateInstallDialog(Context context, String path, String appName, String version, String description) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_install_view);
        apkPath = path;
        this.context = context;
        this.version = version;
        this.description = description;
        // The window is configured before the views are looked up and filled.
        setWindow();
        findView();
        setView();
    }
    
    public final void setView(){
        Logger.debug("UpdateInstallView", "description >> " + description);
        // The description view is made visible only for non-empty text; otherwise it keeps its
        // layout visibility.
        if(!TextUtils.isEmpty(description)){
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }
        
        //新版本号
        tipView.setText("Version:" + "\n" + version);
    }
    
    public final void findView() {
        btnCancel = (TextView) this.findViewById(R.id.bt_cancel);
        btnInstall = (TextView) this.findViewById(R.id.bt_install);
        TextView verView = (TextView) this.findViewById(R.id.tv_version);
        tipView = (TextView) this.findViewById(R.id.tv_tip);
        descriptionView = (TextView) this.findViewById(R.id.tv_description);

        // Install takes the initial focus, so OK installs by default.
        btnInstall.setFocusable(true);
        btnInstall.requestFocus();
        btnInstall.requestFocusFromTouch();
        btnCancel.setOnClickListener(this);
        btnInstall.setOnClickListener(this);
    }
    
    public final void installApk() throws IOException {
        Logger.info("UpdateInstallView", "installApk====>" + Build.VERSION.SDK_INT);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(apkPath);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) { // 先判断手机系统版本号
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri =
                    FileProvider.getUriForFile(context, context.getPackageName()
                            + ".fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The dialog closes right after the installer activity is launched.
        dismiss();
    }
    
    public final void setWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setDimAmount(0.0f);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = offsetX;
        lp.y = offsetY;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        lp.windowAnimations = R.style.dialogWindowAnim;
        dialogWindow.setAttributes(lp);
    }
    
    /**
     * 菜单点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.bt_cancel:
            dismiss();
            break;
        case R.id.bt_install:
            try {
                installApk();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Raw codes 19, 21 and 22 are DPAD_UP, DPAD_LEFT and DPAD_RIGHT. Up is consumed while a
        // button has focus so focus stays in the row.
        case 19: // Up
            if (btnCancel.hasFocus() || btnInstall.hasFocus()) {
                return true;
            }
            break;
            
        case 21: // Left
            if (btnCancel.hasFocus()) {
                return true;
            }
            else if (btnInstall.hasFocus()) {
                // Moving left from Install shifts the highlight and focus to Cancel. The key is
                // not consumed here, so super also receives it.
                btnInstall.setBackgroundDrawable(null);
                btnCancel.setBackgroundResource(R.drawable.update_install);
                btnCancel.requestFocus();
                btnCancel.requestFocusFromTouch();
                Logger.info("UpdateInstallView", "kEYcODE=>" + keyCode);
            }
            break;
            
        case 22: // Right
            if (btnInstall.hasFocus()) {
                return true;
            }
            else if (btnCancel.hasFocus()) {
                // Moving right from Cancel shifts the highlight and focus to Install; the edge
                // case (Install already focused) is consumed above.
                btnCancel.setBackgroundDrawable(null);
                btnInstall.setBackgroundResource(R.drawable.update_install);
                btnInstall.requestFocus();
                btnInstall.requestFocusFromTouch();
                Logger.info("UpdateInstallView", "kEYcODE=>" + keyCode);
            }
            break;
        // Delete is ignored here and falls through to super.
        case KeyEvent.KEYCODE_DEL:

            break;
        default:
            break;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
}
