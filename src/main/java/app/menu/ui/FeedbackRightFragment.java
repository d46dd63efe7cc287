/*
 * Fills the right-hand list of the feedback menu, moves focus to its first row after a short
 * delay, and acts on clicks. A WeakHandler delivers delayed messages back to handlerMessage: code
 * 1024 selects row 0, and any other code posts a hide of type 2. Instant options write a type and
 * text into the shared data store and submit it through FeedbackReporter.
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

import app.adapter.FeedbackAdapter;
import app.device2.FeedbackReporter;
import app.event.NameEvent;
import app.util.AppDataHolder;
import app.util.AppUtil;
import app.util.FocusUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.RxBus;
import app.util.WeakHandler;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.activity.FeedbackInputActivity;
import com.brivetor.stv.live.events.HideEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback option list. Positions 0 to 2 send their feedback and hide with type 2; position 3
 * opens FeedbackInputActivity and hides with type 1.
 */
public class FeedbackRightFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, MessageListener {
    public List<String> mOptions = new ArrayList<>();
    public FeedbackAdapter mMenuAdapter;
    public ListView mListView;
    public WeakHandler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_right_view, container, false);
        initView(v);
        return v;
    }


    /**
     * The order of the options fixes the click positions, so the free-text option must stay
     * fourth, at index 3.
     */
    public final void initView(View view) {
        mOptions.add(getString(R.string.fb_play_fail));
        mOptions.add(getString(R.string.fb_freezing));
        mOptions.add(getString(R.string.fb_av_ideo_problem));
        mOptions.add(getString(R.string.fb_other));
        mListView = (ListView) view.findViewById(R.id.lv_list);
        mMenuAdapter = new FeedbackAdapter(mOptions);
        mListView.setAdapter(mMenuAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemSelectedListener(this);
        mHandler = new WeakHandler(this);
        // Clearing any pending 1024 first leaves a single focus request. It fires after 800 ms
        // when the system version string contains "8.0" and after 500 ms otherwise.
        mHandler.removeMessages(1024);
        mHandler.sendEmptyMessageDelayed(1024, AppUtil.getSystemVersion().contains("8.0") ? 800 : 500);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 1024:
                FocusUtil.selectListItem(0, mListView);
                break;
            // A message with any other code hides the menu, and failures here are ignored.
            default:
                try {
                    postHideEvent(2);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("FeedbackRightFragent", "onItemClick_==>" + position);
        if (position == 3) {
            // Drops a pending message 100, which handlerMessage would otherwise turn into a type 2
            // hide after the input screen has opened.
            mHandler.removeMessages(100);
            Intent intent = new Intent(getActivity(), FeedbackInputActivity.class);
            startActivity(intent);
            postHideEvent(1);
        } else {
            // Options 0 to 2 are sent at once as feedback types 1 to 3 (the text screen sends 4).
            AppDataHolder.getInstance().getDataStore().setFeedbackType(String.valueOf(position + 1));
            AppDataHolder.getInstance().getDataStore().setFeedbackContent(mOptions.get(position));
            // The submission reads the type and content stored just above, so those two setters
            // must run first. A NameEvent then carries the success text.
            new FeedbackReporter().submit(AppDataHolder.getInstance().getDataStore());
            RxBus.getInstance().post(new NameEvent(getString(R.string.feedback_submit_ok)));
            postHideEvent(2);
        }
    }

    public final void postHideEvent(int type) {
        HideEvent event = new HideEvent();
        event.type = type;
        RxBus.getInstance().post(event);
    }
}
