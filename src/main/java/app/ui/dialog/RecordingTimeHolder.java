/*
 * Wraps a freshly inflated recording_time_view that has a time label and a title label. The
 * constructor uses the passed view only for its Context and replaces it with the new unattached
 * layout, which getView returns.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivetor.stv.blive.R;

public class RecordingTimeHolder {

    public View view;
    public TextView timeView;
    public TextView titleView;
    public Context context;

    public RecordingTimeHolder(View view) {
        this.view = view;
        context = this.view.getContext();

        this.view = LayoutInflater.from(context).inflate(R.layout.recording_time_view, null);
        timeView = (TextView) this.view.findViewById(R.id.tv_rec_time);
        titleView = (TextView) this.view.findViewById(R.id.tv_rec_title);
    }

    public View getView() {
        return view;
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }


    public void setTime(String time) {
        timeView.setText(time);
    }

    /**
     * After release, getView returns null.
     */
    public void release() {
        this.view = null;
        this.context = null;
    }
}
