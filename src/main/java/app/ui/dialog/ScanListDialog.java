/*
 * Shows scan progress: current frequency text, a progress bar and a signal bar with percent
 * labels, and a growing list of found programs. The caller drives it. resetView shows the popup
 * and clears the previous run, the setters update the readouts, setResults appends one ProgramBean
 * at a time, and showNoData swaps the list for a message. Back reads the progress label: unless it
 * is empty or "100%", it reports onScanFinish(true) and stays open, and otherwise it reports false
 * and dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.Logger;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.adapter.reset.ISdbResultAdapter;
import com.brivetor.stv.live.dvbbean.ProgramBean;
import com.brivetor.stv.live.view.CustomListView;
import com.brivetor.stv.live.view.InforbarSeekBar;

public class ScanListDialog extends WindowDialog {
    public ScanListListener listener;
    /**
     * Kept so setResults can create the adapter later.
     */
    public Context context2;
    /**
     * Null until the first setResults, so resetView and hasResults both check for null.
     */
    public ISdbResultAdapter adapter;

    public TextView mhzText;
    public InforbarSeekBar progressBar;
    public InforbarSeekBar signalBar;
    public CustomListView channelList;

    public TextView resultText;
    public TextView notDataText;
    public TextView progressPercentText;
    public TextView signalPercentText;

    public ScanListDialog(Context context, ScanListListener lockDialogListener) {
        super(context, true);
        this.context2 = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout. isdb_scan_list_view);

        setupWindow();

        listener = lockDialogListener;

        resultText = findViewById(R.id.tv_result);
        progressBar = findViewById(R.id.sb_progress);
        signalBar = findViewById(R.id.sb_singal);
        signalPercentText = findViewById(R.id.tv_singal_percentage);
        progressPercentText = findViewById(R.id.tv_progress_percentage);
        notDataText = findViewById(R.id.tv_isdb_not_data);
        mhzText = findViewById(R.id.tv_mhz);
        channelList = findViewById(R.id.lv_isdb);
        // The list is not focusable, so D-pad keys do not move into it during a scan.
        channelList.setFocusable(false);
    }

    public void setMhz(String mhz) {
        this.mhzText.setText(mhz);
    }

    public void setProgress(int progress) {
        this.progressBar.setProgress(progress);
        // For example, 42 gives "42%". The back key reads this same label to decide whether a scan
        // is still running.
        this.progressPercentText.setText(progress + "%");
    }

    public void resetView() {
        show();
      // Undoes showNoData, so a new run starts with the list showing.
      if (channelList.getVisibility() == View.GONE) {
          channelList.setVisibility(View.VISIBLE);
      }
      if (notDataText.getVisibility() == View.VISIBLE) {
          notDataText.setVisibility(View.GONE);
      }
      if (adapter != null && adapter.getCount() > 0) {
          adapter.clearResults();
      }
      mhzText.setText("");
      progressBar.setProgress(0);
      signalBar.setProgress(0);
      // Uses the same "TV:" prefix as setResults, with no count yet.
      resultText.setText("TV:");
      signalPercentText.setText("0%");
        // After a reset the label reads "0%", so back pressed right away reports true and keeps
        // the popup open.
        progressPercentText.setText("0%");
    }

    public final void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0 /* 0=none, 1=black */);
        setCanceledOnTouchOutside(false);

        // set width and height
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.0f;
        params.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            String progress = progressPercentText.getText().toString().trim();
            // Example: "57%" is non-empty and not "100%", so back reports true and returns without
            // dismissing.
            if (listener != null
                    && !TextUtils.isEmpty(progress)
                    && !progress.equals("100%")) {
                listener.onScanFinish(true);
                return true;
            } else if (listener != null) {
                listener.onScanFinish(false);
            }
            dismiss();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public void setSignal(int signal) {
        this.signalBar.setProgress(signal);
        this.signalPercentText.setText(signal + "%");
    }

    public void showNoData() {
        channelList.setVisibility(View.GONE);
        notDataText.setVisibility(View.VISIBLE);
    }

    public boolean hasResults() {
        // False both before the first program arrives and after resetView clears the list.
        return adapter != null && adapter.getCount() > 0;
    }

    public void setResults(ProgramBean program) {
        if (adapter == null) {
            adapter = new ISdbResultAdapter(context2);
            channelList.setAdapter(adapter);
        }
        // Logs the count from before the new program is added.
        Logger.info("ISdbScanListView", "setAdapterData=>" + adapter.getCount());
        adapter.addProgram(program);
        resultText.setText("TV:" + adapter.getCount());
        // Selects the newest row so the list scrolls to it. After the third program the count is 3
        // and the selection is 2.
        channelList.setSelection(adapter.getCount() - 1);
    }

    public interface ScanListListener {
        /**
         * True when back is pressed during a scan that is not finished, in which case the popup
         * stays open.
         */
        void onScanFinish(boolean scanned);
    }
}
