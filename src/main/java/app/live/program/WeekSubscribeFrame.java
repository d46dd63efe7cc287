/*
 * Builds a two-list panel: a column of upcoming dates and, beside it, the subscriptions stored for
 * the selected date. Selecting or clicking a date records weekPosition and schedules message 1 on
 * a WeakHandler. After 300 ms that message runs loadSubscribeData on an IO thread and fills the
 * subscription list on the main thread. Both lists share the atTop and atBottom flags set in
 * onItemSelected, which onKey uses to wrap D-pad navigation between the first and last rows.
 * Deleting by the DEL key or a long press goes through removeSubscribe, which removes the database
 * entry, may stop the current recording, and reloads the day.
 */
package app.live.program;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.SubscribeAdapter;
import app.adapter.WeekAdapter;
import app.database.LiveDaoUtil;
import app.database.LiveVideoSubscribe;
import app.event.ExitEvent;
import app.event.RefreshEvent;
import app.util.ArrowAnimator;
import app.util.DateUtil;
import app.util.FocusUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.WeakHandler;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.view.CustomListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkRecorderManager;

public class WeekSubscribeFrame  implements MessageListener,
        View.OnKeyListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public WeekAdapter weekAdapter;
    public TextView dataText;
    /**
     * Set from the selected row of whichever list last fired onItemSelected; onKey reads them to
     * wrap selection.
     */
    public boolean atTop = false, atBottom = false;
    public CustomListView weekList;
    public ImageView delSubscribe;
    public ImageView iv_arrow_move;
    public LinearLayout lySubscribeList;
    public SubscribeAdapter subscribeAdapter;
    public CustomListView subscribeList;
    public TextView notDataText,delSubscribeText;
    public int weekPosition;//当前点击或选择的日期位置
    public int mSubscribePos;//要删除的位置
    public View rootView;
    public Context context;
    public WeakHandler handler;
    /**
     * True when the stored is_phone preference equals phoneDevice; enables tap-to-load in
     * onItemClick and hides the delete icon.
     */
    public boolean isPhone = false;
    public WeekSubscribeFrame(View rootView) {
        this.context = rootView.getContext();
        // The passed view only supplies the context; the inflated layout is exposed through
        // getRootView.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.frame_week_subscribe,null);
        dataText = this.rootView.findViewById(R.id.tv_data);
        delSubscribe = this.rootView.findViewById(R.id.iv_del_subscribe);
        weekList = this.rootView.findViewById(R.id.lv_week);
        iv_arrow_move = this.rootView.findViewById(R.id.iv_arrow_move);
        lySubscribeList = this.rootView.findViewById(R.id.ly_subscribe_list);
        subscribeList = this.rootView.findViewById(R.id.lv_subscribe_list);
        notDataText = this.rootView.findViewById(R.id.tv_subscribe_not_data);
        delSubscribeText = this.rootView.findViewById(R.id.tv_del_subscribe);
        weekList.setOnItemSelectedListener(this);

        weekList.setOnItemClickListener(this);
        subscribeList.setOnItemClickListener(this);
        subscribeList.setOnItemSelectedListener(this);
        // The date list drives the rest: loadSubscribeData reads the date string at weekPosition
        // from this adapter.
        weekAdapter = new WeekAdapter(context , DateUtil.getNextWeekDays());
        weekList.setAdapter(weekAdapter);

        subscribeAdapter = new SubscribeAdapter(context);
        subscribeList.setAdapter(subscribeAdapter);

        //获得当前月份
        String monthAbbrev = DateUtil.getMonthAbbrev();
        dataText.setText(monthAbbrev);
        // Messages posted here come back through handlerMessage; message 1 triggers a subscription
        // reload.
        handler = new WeakHandler(this);

        weekList.setOnKeyListener(this);
        subscribeList.setOnKeyListener(this);
        subscribeList.setOnItemLongClickListener(this);
        // An empty or missing preference leaves the TV layout with the delete icon.
        String ys = PrefsUtil.getString(this.context,"is_phone","");
        if(!TextUtils.isEmpty(ys)){
            if(ys.equals("phoneDevice")){
                isPhone = true;
                delSubscribe.setVisibility(View.GONE);
                delSubscribeText.setText(context.getText(R.string.phone_add_subscribe));
            }
        }
    }

    /**
     * Selects the first date, schedules a reload of its subscriptions after 300 ms, and shows the
     * subscription panel if it was hidden.
     */
    public void focusProgram() {
        Logger.info("FrameWeekSubscribe", "setProgramFocus...........");
        FocusUtil.selectListItem(0 , weekList);
        handler.removeMessages(1);
        // Removing pending message 1 first turns a burst of calls into one reload.
        handler.sendEmptyMessageDelayed(1,300);
        if(lySubscribeList.getVisibility() == View.GONE){
            lySubscribeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only for PAGE_UP while either list is focused; DEL deletes the selected
     * subscription when the subscription list is focused and not empty, but still returns false.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        Logger.info("FrameWeekSubscribe", "onKeyDown===>"+keyCode);
        boolean handled = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_DEL:
                if(subscribeAdapter != null){
                    if(subscribeAdapter.getCount() > 0){
                        if(subscribeList.hasFocus()){
                            removeSubscribe();
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                // 列表有焦点时拦截
                if(subscribeList.hasFocus() || weekList.hasFocus()){
                    handled = true;
                }
                break;
        }
        return handled;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 返回已经处理，false 表示  item 可以获取到
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Only key-down events are acted on; other actions fall through to the list.
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // When atBottom is set, the list that got the key selects its first row.
                if(atBottom){
                    if(v.getId() == R.id.lv_week){
                        weekList.setSelection(0);
                    }else if(v.getId() == R.id.lv_subscribe_list){
                        subscribeList.setSelection(0);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Mirror of the down case: when atTop is set, up selects the last row, so with
                // five rows it jumps to index 4.
                if(atTop){
                    if(v.getId() == R.id.lv_week){
                        weekList.setSelection(weekAdapter.getCount() - 1);
                    }else if(v.getId() == R.id.lv_subscribe_list){
                        subscribeList.setSelection(subscribeAdapter.getCount() - 1);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Moves focus back to the date row recorded in weekPosition and consumes the key
                // so the list does not also handle it.
                if(subscribeList.hasFocus()){
                    FocusUtil.selectListItem(weekPosition , weekList);
                    return true;
                }
                break;
            default:
                break;
        }
        // Returning false lets the list do its normal navigation after any wrap above.
        return false;
    }

    /**
     * Reads the date at weekPosition and queries that day's subscriptions on an IO thread, then
     * updates the views on the main thread.
     */
    public final void loadSubscribeData() {
        Observable.create(new ObservableOnSubscribe<ArrayList<LiveVideoSubscribe>>() {

            @Override
            public void subscribe(ObservableEmitter<ArrayList<LiveVideoSubscribe>> e) throws Exception {
                // weekPosition must be a valid index into the current dates, or this throws and
                // onError only logs it.
                String date = weekAdapter.getDates().get(weekPosition);
                ArrayList<LiveVideoSubscribe> queryWeekSubscribes = LiveDaoUtil.queryWeekSubscribe(date);

                e.onNext(queryWeekSubscribes);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<LiveVideoSubscribe>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<LiveVideoSubscribe> queryWeekSubscribes) {
                        // A non-empty result replaces the adapter's list and swaps the empty-text
                        // for the list.
                        if(queryWeekSubscribes != null && queryWeekSubscribes.size() >0){
                            Logger.info("FrameWeekSubscribe", "getSubscriabe_path=>"+queryWeekSubscribes.size());
                            subscribeAdapter.setSubscribeList(queryWeekSubscribes);
                            if(subscribeList.getVisibility() == View.INVISIBLE) {
                                subscribeList.setVisibility(View.VISIBLE);
                            }
                            if(notDataText.getVisibility() == View.VISIBLE){
                                notDataText.setVisibility(View.GONE);
                            }
                        }else{
                            // On an empty or null result the list becomes INVISIBLE, keeping its
                            // space, and the empty-text is shown; the adapter keeps its previous
                            // data.
                            if(subscribeList.getVisibility() == View.VISIBLE) {
                                subscribeList.setVisibility(View.INVISIBLE);
                            }
                            if(notDataText.getVisibility() == View.GONE){
                                notDataText.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(e != null) {
                            Logger.info("FrameWeekSubscribe", "getSubscriabe onError: " + e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.info("FrameWeekSubscribe", "getSubscriabe onComplete: ");
                    }
                });
    }
    // 初始 为0 刷新
    public void resetView() {
        //初始 为  0
        weekPosition = 0;
        //隐藏 底部的 列表显示
        if(lySubscribeList.getVisibility() == View.VISIBLE){
            lySubscribeList.setVisibility(View.GONE);
        }
        //当前时间
        String monthAbbrev = DateUtil.getMonthAbbrev();
        dataText.setText(monthAbbrev);
        //列表  刷新
        weekAdapter.setDates( DateUtil.getNextWeekDays());
        // WeekAdapter.setDates does not notify by itself, so this call is what redraws the dates.
        weekAdapter.notifyDataSetChanged();
        Logger.info("FrameWeekSubscribe", "resetAllView.................");
    }

    @Override
    public void handlerMessage(Message msg) {
        // Only message 1 is handled; it is the debounced reload posted by selection, click,
        // focusProgram and removeSubscribe.
        if (msg.what == 1) {
            loadSubscribeData();
        }
    }

    public void release() {
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Date list: updates the wrap flags, records the date, moves the arrow beside the selected
        // row and reloads after a pause.
        if (parent.getId() == R.id.lv_week) {
            // Row 0 sets atTop, the last row sets atBottom, and any middle row clears both; a list
            // with one row only ever sets atTop.
            if(position == 0){
                atTop = true;
            }else{
                if(position == weekAdapter.getCount() - 1){
                    atBottom = true;
                }else{
                    atTop = false;
                    atBottom = false;
                }
            }
            weekPosition = position;
            ArrowAnimator.setEpgMoveIcon(view, iv_arrow_move,(int)context.getResources().getDimension(R.dimen._50px_in720p));
            // 延迟刷新，避免重复刷新
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 300);
        }else{
            if (parent.getId() == R.id.lv_subscribe_list) {
                // 设置 删除后 的 位置
                Logger.info("FrameWeekSubscribe", "onItemSelected_mSubscribePos=>"+position);
                // This position is the one removeSubscribe deletes when DEL is pressed.
                mSubscribePos = position;
                if(position == 0){
                    atTop = true;
                }else{
                    if(position == subscribeAdapter.getCount() - 1){
                        atBottom = true;
                    }else{
                        atTop = false;
                        atBottom = false;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_week) {
            // Only phone layouts act on taps; on other devices a date is chosen by selection,
            // which already reloads.
            if(isPhone) {
                weekPosition = position;
                if (!weekList.hasFocus()) {
                    FocusUtil.selectListItem(weekPosition, weekList);
                }
                ArrowAnimator.setEpgMoveIcon(view, iv_arrow_move, (int) context.getResources().getDimension(R.dimen._50px_in720p));
                // Same debounce as selection: any pending reload is dropped and a new one fires
                // 300 ms later.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 300);
                if(lySubscribeList.getVisibility() == View.GONE){
                    lySubscribeList.setVisibility(View.VISIBLE);
                }
                Logger.info("FrameWeekSubscribe", "当前是手机，点击显示预约的数据");
            }
        }else if(parent.getId() == R.id.lv_subscribe_list) {
        }
    }

    /**
     * Registered only on the subscription list; deletes the pressed row and returns true so the
     * press is consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("FrameWeekSubscribe", "onLongClick===>"+position);
        mSubscribePos = position;
        if(subscribeAdapter != null){
            if(subscribeAdapter.getCount() > 0){
                removeSubscribe();
            }
        }
        return true;
    }

    public final void removeSubscribe() {
        Logger.info("FrameWeekSubscribe", "removemSubscribeData.....");
        ArrayList<LiveVideoSubscribe> subscribeAdapterList = subscribeAdapter.getSubscribeList();
        // Guards against an empty list and an mSubscribePos left past the end by an earlier,
        // longer list.
        if(subscribeAdapterList != null && subscribeAdapterList.size() >0 && mSubscribePos < subscribeAdapterList.size()) {
            LiveVideoSubscribe subscribeData = subscribeAdapterList.get(mSubscribePos);
            if (subscribeData != null) {
                // The record key is the plain concatenation of start time, end time, name and
                // channel id, and is compared as-is with the recorder's current key below.
                String key = subscribeData.getStartTime() + subscribeData.getEndTime() + subscribeData.getName() + subscribeData.getChannelId();
                Logger.info("FrameWeekSubscribe", "removemSubscribeData LiveDaoUtil.delSubscribe==>" + key);
                if(!TextUtils.isEmpty(key) && !key.equals("null")){
                    LiveDaoUtil.deleteSubscribeByOneId(key);
                    String key_current = IjkRecorderManager.getInstans(context).getCurrentRecordingKey();
                    // Deleting the subscription that is recording right now posts an ExitEvent.
                    if(key.equals(key_current)){
                        RxBus.getInstance().post(new ExitEvent());
                        Logger.info("FrameWeekSubscribe", "在EPG上面选择取消了当前正在录制的节目...");
                    }
                    //如果是最后一条数据，则还原到顶部
                    if(subscribeAdapterList.size() <= 1){
                        FocusUtil.focusListView(weekList);
                    }
                    // Other listeners are told to refresh via RefreshEvent, and this panel reloads
                    // its day after 300 ms.
                    RxBus.getInstance().post(new RefreshEvent());
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 300);
                }
            }
        }
    }

    /**
     * The layout is inflated without a parent, so the host must add this view to its hierarchy to
     * show it.
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    //显示预约列表  隐藏预约列表
    public boolean showSubscribeList(){
        // Returns true only when the panel was hidden and is now shown.
        boolean isTrue = false;
        if(lySubscribeList.getVisibility() == View.GONE){
            lySubscribeList.setVisibility(View.VISIBLE);
            isTrue = true;
        }
        return isTrue;
    }

    public boolean hideSubscribeList(){
        // Returns true only when the panel was visible and is now hidden.
        boolean isTrue = false;
        if(lySubscribeList.getVisibility() == View.VISIBLE){
            lySubscribeList.setVisibility(View.GONE);
            isTrue = true;
        }
        return isTrue;
    }
}
