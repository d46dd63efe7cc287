/*
 * A centred dialog lists recordings held in the adapter. The user can play one back by clicking
 * it, delete the selected one with the red key, or close the dialog with back. UI changes go
 * through a WeakHandler as MSG_ codes handled in handlerMessage, and the background delete task
 * reports its updated list the same way. showRecords fills the list and selects the first row
 * after a 500 ms delay. showLoading and hideLoading toggle a spinner that hides the list and the
 * empty text while it runs. showTip shows a message in lockText for three seconds.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.PlayBackBean;
import com.brivetor.stv.live.bean.RecordUsbBean;
import com.brivetor.stv.live.view.CustomListView;

import java.util.ArrayList;

import app.adapter.RecordListAdapter;
import app.event.PlayBackEvent;
import app.listener.DataListener;
import app.util.FocusUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.ThreadPoolHolder;
import app.util.FileUtils;
import app.util.WeakHandler;
import tv.danmaku.ijk.media.player.IjkRecorderManager;

public class RecordListDialog extends Dialog implements MessageListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Message codes for handlerMessage. The delete task sets what to the literal 0, which matches
     * MSG_DEL_FILE.
     */
    private static final int MSG_DEL_FILE = 0;
    private static final int MSG_SHOW_LIST = 1;
    private static final int MSG_SHOW_LIST_LiveSetFocus = 2;
    private static final int MSG_SHOW_TIPS = 3;
    private static final int MSG_DISMISS_TIPS = 4;

    /**
     * Cleared at the start of the background delete and set again after the file is removed and
     * the result posted. Both a further red press and back check it.
     */
    public boolean canDelete = true;
    public WeakHandler handler;
    public DataListener listener;
    public RelativeLayout background;
    public TextView lockText, emptyText;
    public CustomListView listView;
    public RecordListAdapter adapter;
    public Context context;
    public ImageView loadingView;
    public AnimationDrawable loadingAnimation;
    /**
     * Updated only by onItemSelected, not by clicks. The red-key delete reads it on the UI thread
     * for the name and again inside the background task for the path and the index to remove.
     */
    public int selectedPosition = 0;

    public RecordListDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.record_list_view);
        setupWindow();
        // Built with this dialog as its MessageListener; messages sent through handler are handled
        // in handlerMessage below.
        handler = new WeakHandler(this);
        background = (RelativeLayout) findViewById(R.id.rl_bg);
        background.setAlpha(0.9f);
        lockText = (TextView) findViewById(R.id.mv_lock);
        emptyText = (TextView) findViewById(R.id.tv_not_data);
        listView = (CustomListView) findViewById(R.id.lv_recoed_list);
        loadingView = (ImageView) findViewById(R.id.iv_start_loding);
        // The cast requires the loading view's background in the layout to be an
        // AnimationDrawable, or construction throws ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        adapter = new RecordListAdapter(this.context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemSelectedListener(this);
    }

    public final void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent); //设置窗口背景
        window.setDimAmount(0f);    //设置窗口背景透明度
        setCanceledOnTouchOutside(false);   //禁止之外点击消失
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = 0;   //新位置X坐标
        lp.y = 0;  //新位置Y坐标
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        lp.alpha = 1.0f;    //透明度
        lp.windowAnimations = R.style.dialogWindowAnim;         //动画
        window.setAttributes(lp);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_DEL_FILE:
                hideLoading();
                // msg.obj is the list left after the delete. When it is null or empty the empty
                // state is shown; otherwise the adapter is refreshed and row 0 is selected. For
                // example, deleting the only record leaves size 0: the task has already sent
                // MSG_SHOW_LIST, and this branch sends it again.
                ArrayList<RecordUsbBean> del_bean = (ArrayList<RecordUsbBean>) msg.obj;
                if (del_bean == null || del_bean.size() <= 0) {
                    handler.sendEmptyMessage(MSG_SHOW_LIST);
                } else {
                    Logger.info("RecordListView", "MSG_DEL_FILE SIZE=>" + del_bean.size());
                    adapter.setRecords(del_bean);
                    handler.sendEmptyMessage(MSG_SHOW_LIST_LiveSetFocus);
                }
                break;
            case MSG_SHOW_LIST:
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                adapter.setRecords(null);
                break;
            case MSG_SHOW_LIST_LiveSetFocus:
                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                // The list is reselected at row 0 each time it is shown, so after a delete the
                // selection returns to the top.
                FocusUtil.selectListItem(0, listView);
                Logger.info("RecordListView", "MSG_SHOW_LIST_LiveSetFocus.setFocusPosition(0, lv_recoed_list)");
                break;
            case MSG_SHOW_TIPS:
                lockText.setVisibility(View.VISIBLE);
                break;
            case MSG_DISMISS_TIPS:
                lockText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes adapter.getRecords() directly, and this log runs before the recording
        // check.
        Logger.info("RecordListView", "onItemClick===>" + adapter.getRecords().get(position).toString());
        // Playback is refused with a tip while a recording is running.
        if (IjkRecorderManager.getInstans(context).isCurrentRecording()) {
            showTip(context.getString(R.string.recordeding_not_playback));
            return;
        }

        PlayBackBean playBackBean = new PlayBackBean();
        playBackBean.setType("StartRdEvent");
        playBackBean.setTitle(adapter.getRecords().get(position).getName());
        playBackBean.setPlayUrl(adapter.getRecords().get(position).getPath());
        // Without a listener the click builds the bean and does nothing more.
        if (null != listener) {
            listener.onPlayBack(new PlayBackEvent(false, playBackBean));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        selectedPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // red key deletes the selected recording
            case KeyEvent.KEYCODE_PROG_RED:
                // Acts only while the list is visible. When the list is unfocused, empty, or the
                // selection is out of range, the else branch sends MSG_SHOW_LIST, which hides the
                // list and clears the adapter.
                if (listView.getVisibility() == View.VISIBLE) {
                    final ArrayList<RecordUsbBean> records = adapter.getRecords();
                    if (listView.hasFocus() && records != null && records.size() > 0 && selectedPosition < records.size()){
                        String name = records.get(selectedPosition).getName();
                        Logger.info("RecordListView", "当前选中的文件=>" + name +
                                "###正在录制的文件=>" + IjkRecorderManager.getInstans(context).getCurrentRecordingName());
                        if (name != null){
                            // The file currently being recorded cannot be deleted.
                            if (name.equals(IjkRecorderManager.getInstans(context).getCurrentRecordingName())){
                                showTip(context.getString(R.string.no_del_being_program));
                            } else {
                                // showLoading runs before canDelete is checked, so a press during
                                // a running delete shows the spinner as well as the tip.
                                showLoading();
                                if (canDelete) {
                                    ThreadPoolHolder.getExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            canDelete = false;
                                            String path = records.get(selectedPosition).getPath();
                                            Logger.info("RecordListView", "当前需要删除的文件名称路径是==>" + path);
                                            if (path != null && !"".equals(path)) {
                                                FileUtils.deleteFileIfExists(path);
                                                // The record is removed from the list returned by
                                                // adapter.getRecords(), the same list later posted
                                                // back as msg.obj.
                                                records.remove(selectedPosition);
                                                if (records.size() <= 0) {
                                                    handler.sendEmptyMessage(MSG_SHOW_LIST);
                                                }
                                                Message message = new Message();
                                                // Because what is 0, handlerMessage takes the
                                                // MSG_DEL_FILE branch, which hides the spinner and
                                                // refreshes the list.
                                                message.what = 0;
                                                message.obj = records;
                                                Logger.info("RecordListView", "del_bean size=>" + records.size());
                                                handler.sendMessage(message);
                                                canDelete = true;
                                            }
                                        }
                                    });
                                } else {
                                    showTip(context.getString(R.string.del_file_being));
                                }
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_SHOW_LIST);
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back is swallowed while a delete runs or while the spinner is visible, so the
                // dialog stays open until the work ends.
                if (!canDelete) {
                    showTip(context.getString(R.string.del_file_being));
                    return true;
                }
                if (loadingView.getVisibility() != View.GONE) {
                    Logger.info("RecordListView", "数据加载中....");
                    showTip(context.getString(R.string.loading_rec_data));
                    return true;
                }
                // Closing clears the adapter and drops the listener, then the key continues to
                // super.
                dismiss();
                adapter.setRecords(null);
                setListener(null);
                break;
        }
        // The red key and any unhandled key also reach super.
        return super.onKeyDown(keyCode, event);
    }

    public final void hideLoading(){
        emptyText.setVisibility(View.GONE);
        // The empty text is always hidden, but the animation is stopped only if the spinner was
        // visible.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    /** Same as showRecords / setListener, under the channel list's names. */
    public void setRecordList(ArrayList<RecordUsbBean> records) {
        showRecords(records);
    }

    public void setPlayBackListener(DataListener listener) {
        setListener(listener);
    }

    public void showRecords(ArrayList<RecordUsbBean> records){
        if (records != null && records.size() > 0) {
            // A non-empty list is made focusable and handed to the adapter. Removing any pending
            // MSG_SHOW_LIST_LiveSetFocus first means several calls within 500 ms lead to a single
            // reveal and selection.
            listView.setFocusable(true);
            adapter.setRecords(records);
            handler.removeMessages(MSG_SHOW_LIST_LiveSetFocus);
            handler.sendEmptyMessageDelayed(MSG_SHOW_LIST_LiveSetFocus, 500);
            Logger.info("RecordListView", "显示列表，设置UI");
        } else {
            Logger.info("RecordListView", "隐藏列表...");
            // MSG_SHOW_LIST is handled after hideLoading below has hidden the empty text, so the
            // empty text ends up visible.
            handler.sendEmptyMessage(MSG_SHOW_LIST);
        }
        // Runs in both cases, so the spinner stops at once even though a non-empty list appears up
        // to 500 ms later.
        hideLoading();
    }

    public void showLoading(){
        // Showing the dialog here lets a load start before the caller has shown it.
        if(!isShowing()){
            show();
        }
        // The spinner is started only from the hidden state, so repeated calls do not restart the
        // animation.
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    public final void showTip(String message) {
        lockText.setText(message);
        handler.sendEmptyMessage(MSG_SHOW_TIPS);
        // Earlier pending dismissals are not removed. A tip shown 2 s after another is therefore
        // hidden 1 s later by the first tip's timer.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_TIPS, 3 * 1000);
    }
}
