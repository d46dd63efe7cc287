/*
 * Builds the six-entry right-hand main menu, focuses its first row after a delay, and maps each
 * click to an action followed by a type 1 HideEvent. Most actions are posted as events on RxBus.
 * Log upload goes through DefaultLogUploader, and feedback opens FeedbackActivity.
 * switchDecodeMode keeps the chosen decoder in the live_decode preference and announces it with a
 * DecoderEvent.
 */
package app.menu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.MenuRightAdapter;
import app.config.LiveConstants;
import app.log.DefaultLogUploader;
import app.util.AppUtil;
import app.util.FocusUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.WeakHandler;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.activity.FeedbackActivity;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.events.DecoderEvent;
import com.brivetor.stv.live.events.DiagnosisEvent;
import com.brivetor.stv.live.events.HideEvent;
import com.brivetor.stv.live.events.RecordViewEvent;
import com.brivetor.stv.live.events.StartMenuRecordingEvent;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkRecorderManager;

public class MenuRightFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, MessageListener {
    public List<String> mOptions = new ArrayList<>();
    public MenuRightAdapter mMenuAdapter;
    public ListView mListView;
    public View bgView;
    public WeakHandler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_right_view, container, false);
        initView(v);
        return v;
    }

    public final void initView(View view) {
        Logger.debug("MenuRightFragent", "initView >> ");
        mHandler = new WeakHandler(this);
        // Order sets the click positions: 0 decode mode, 1 upload log, 2 diagnosis, 3 record list,
        // 4 recording, 5 feedback.
        mOptions.add(LocalApplication.mContext.getString(R.string.live_menu));
        mOptions.add(LocalApplication.mContext.getString(R.string.live_upload_log));
        mOptions.add(LocalApplication.mContext.getString(R.string.live_diagnosis));
        mOptions.add(LocalApplication.mContext.getString(R.string.record_list));
        mOptions.add(LocalApplication.mContext.getString(R.string.recording));
        mOptions.add(LocalApplication.mContext.getString(R.string.live_feedback));

        mListView = (ListView) view.findViewById(R.id.lv_list);
        bgView = view.findViewById(R.id.vi_bg);
        mListView.setAlpha(0.9f);
        bgView.setAlpha(0.9f);
        mMenuAdapter = new MenuRightAdapter(mOptions);
        mListView.setAdapter(mMenuAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemSelectedListener(this);
        // Clearing a pending 1024 first keeps a single focus request. It is delayed 800 ms on
        // system versions containing "8.0" and 500 ms otherwise.
        mHandler.removeMessages(1024);
        mHandler.sendEmptyMessageDelayed(1024, AppUtil.getSystemVersion().contains("8.0") ? 800 : 500);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 1024:
                FocusUtil.selectListItem(0, mListView);
                break;
            default:
                try {
                    postHideEvent(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Chooses the event type in three cases. While a recording is in progress it is 1028 and the
     * preference is unchanged; when LiveConstants.blankSpace is "3" it is 3, again leaving the
     * preference alone. Otherwise the stored mode flips, so a stored 1 posts type 2 and stores 2.
     * The event is posted in every case.
     */
    public final void switchDecodeMode() {
        DecoderEvent event = new DecoderEvent();
        // Recording state is checked first, so a recording blocks even the blankSpace case.
        if (!IjkRecorderManager.getInstans(LocalApplication.mContext).isCurrentRecording()) {
            if (LiveConstants.blankSpace != null && LiveConstants.blankSpace.equals("3")) {

                event.type = 3;
            } else {
                // toggle the stored decode mode between 1 and 2
                int decode = PrefsUtil.get(LocalApplication.mContext, "live_decode", 1);

                // A stored value other than 1 or 2 changes nothing, and the event keeps the type
                // DecoderEvent starts with.
                if (decode == 1) {
                    event.type = 2;
                    PrefsUtil.put(LocalApplication.mContext, "live_decode", 2);
                } else if (decode == 2) {
                    event.type = 1;
                    PrefsUtil.put(LocalApplication.mContext, "live_decode", 1);
                }

                // Refreshes the rows after the stored mode has changed.
                mMenuAdapter.notifyDataSetChanged();
            }
        } else {
            event.type = 1028;
            Logger.info("MenuRightFragent", "正在录制无法切换..");
        }
        RxBus.getInstance().post(event);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the handler together with the view it serves.
        mHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each handled position runs its action first and then posts a type 1 hide; a position
        // above 5 does nothing.
        if (position == 0) {
            switchDecodeMode();
            postHideEvent(1);
        } else if (position == 1) {
            // Requests an immediate upload of the collected logs.
            DefaultLogUploader.getInstance().uploadNow();
            postHideEvent(1);
        } //拨测
        else if (position == 2) {
            DiagnosisEvent diagnosisEvent = new DiagnosisEvent();
            RxBus.getInstance().post(diagnosisEvent);
            postHideEvent(1);
        } else if (position == 3) {
            Logger.info("MenuRightFragent", "RecordViewEvent========>");
            RecordViewEvent recordViewEvent = new RecordViewEvent();
            RxBus.getInstance().post(recordViewEvent);
            postHideEvent(1);
        } else if (position == 4) {
            StartMenuRecordingEvent startMenuRecordingEvent = new StartMenuRecordingEvent();
            RxBus.getInstance().post(startMenuRecordingEvent);
            postHideEvent(1);
        } else if (position == 5) {
            // Drops a pending message 100, which handlerMessage would otherwise turn into a type 2
            // hide.
            mHandler.removeMessages(100);
            Intent intent = new Intent(LocalApplication.mContext, FeedbackActivity.class);
            startActivity(intent);
            postHideEvent(1);
        }
    }

    /**
     * Shared by the click handler and handlerMessage: type 1 follows a menu action, and type 2
     * comes from handlerMessage's fallback.
     */
    public final void postHideEvent(int type) {
        HideEvent event = new HideEvent();
        event.type = type;
        RxBus.getInstance().post(event);
    }
}
