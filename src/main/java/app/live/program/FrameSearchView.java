/*
 * Runs a TV search panel: an on-screen grid of 36 keys (A–Z, then 1–9 and 0, six per row) builds a
 * query in an EditText, and a TextWatcher posts a delayed message so the search runs one second
 * after the last edit. startSearch shows a loading animation and passes the query to the
 * presenter's showMessage. Results come back as SearchEvent posts on RxBus and fill a result list.
 * Clicking a result runs playChannel, which records the channel and category, and then
 * playFromIndex picks a link and passes its address to the play callback. The handler and RxBus
 * subscription are created in subscribeEvents during construction, and release() tears both down.
 */
package app.live.program;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.KeyboardAdapter;
import app.adapter.SearchAdapter;
import app.config.LiveConstants;
import app.database.LiveDaoUtil;
import app.diagnosis.DiagnosisView;
import app.event.NameEvent;
import app.event.SearchEvent;
import app.listener.ItemClickListener;
import app.listener.PlayStateListener;
import app.player.PlayerManager;
import c.f.a.a.x.grid.RecyclerGridSetup;
import app.util.FocusUtil;
import app.util.LinkUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.WeakHandler;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.LinksBean;
import com.brivetor.stv.live.bean.NowSelectChannelManager;
import com.brivetor.stv.live.bean.SearchBean;
import com.brivetor.stv.live.events.InforbarViewEvent;
import com.brivetor.stv.live.view.CustomListView;
import com.brivetor.stv.live.view.IjkRecorderVideoView;
import com.brivetor.stv.live.view.RecyclerViewTV;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkRecorderManager;

/**
 * Registers itself as the key, click, selection and item-click listener of its own child views,
 * and as the WeakHandler target and the keyboard adapter's item listener, so one instance keeps
 * all the panel state.
 */
public class FrameSearchView implements View.OnKeyListener, View.OnClickListener, AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener, ItemClickListener, MessageListener {
    private final static String TAG = "FrameSearchView";
    private Context mContext;
    private View main;
    private GridLayoutManager layoutManager;
    private KeyboardAdapter mAdapter;
    private EditText et_search;
    private TextView tv_result;
    private ImageView iv_del;
    private ImageView iv_del_all;
    /**
     * Current trimmed query. The TextWatcher resets it after every edit, and keyboard key clicks
     * append to it; when it is empty, startSearch does nothing.
     */
    private String mCurrentS = "";
    private RelativeLayout mSearch_RelativeLayout;
    private RecyclerViewTV rv_search;
    private CustomListView lv_search;
    private SearchAdapter mSearchAdapter;
    private TextView tv_searchnodata;
    private AnimationDrawable animationDrawable;
    private ImageView tv_progress;
    /**
     * Messages carry what 0 to run the search and what 1 to reset the result label to its plain
     * text. Created in subscribeEvents and set to null by release().
     */
    private WeakHandler mSearchHandler;
    private Disposable mSearchEventDisposable;


    /**
     * Index into mLinkBean of the link that playFromIndex examined last.
     */
    int playIndex;   //选中地址索引
    ArrayList<LinksBean> mLinkBean = new ArrayList<LinksBean>();//视频源地址
    /**
     * The video view.
     */
    private IjkRecorderVideoView mVideoView;
    /**
     * The play type.
     */
    private int mPlayerType;
    /**
     * Address chosen by playFromIndex: either the link's filmid or a URL generated from its
     * httpurl. playCurrentUrl does nothing while it is empty.
     */
    private String mPlayUrl = "";
    private String mFilmid = "";
    private PlayStateListener mPlayerCallback;

    /**
     * Adapter position of the key last reported through onItemClick2. onKey uses it to send focus
     * back from the result list to that key.
     */
    private int mSeletcedPosition;//当前选中的键盘键的位置
    /**
     * True when the last reported key is in the grid's first column. With six columns these are
     * indexes 0, 6, 12, 18, 24 and 30, which are A, G, M, S, Y and 5, because the digits start at
     * index 26.
     */
    private boolean isKeyEnableFocus = false;//是否选中键盘第一列的键
    /**
     * True when the last reported key is in the first row, A to F (indexes 0–5). onKeyDown then
     * moves DPAD_UP focus to the delete button.
     */
    private boolean isLetterOne = false;  //是否选中字母键(A B C D E F)

    /**
     * onItemSelected sets these flags when the result list selection reaches the first or last
     * row, and onKey reads them to wrap the selection around.
     */
    private boolean isPageFirst = false;//选中第一项
    private boolean isPageLast = false;//选中最后一项
    /**
     * Set by applyDecodeType and passed with the address to the play callback.
     */
    private int mDecodeType;
    private DiagnosisView mPresenter;

    /**
     * Inflates the panel with no parent, so the caller must attach getRootView() itself.
     * subscribeEvents runs before populateKeyboard, which guarantees the handler exists before any
     * key or text change can use it.
     */
    public FrameSearchView(View view, PlayStateListener playStateListener, DiagnosisView mSearch, final IjkRecorderVideoView videoView) {
        mContext = view.getContext();
        mPresenter = mSearch;
        main = LayoutInflater.from(mContext).inflate(R.layout.frame_search_view, null);
        this.mVideoView = videoView;
        //搜索条目
        et_search = (EditText) main.findViewById(R.id.et_search);
        // mTextWatcher is a field initializer, so it is already assigned before this constructor
        // body runs.
        et_search.addTextChangedListener(mTextWatcher);
        //搜索结果
        tv_result = (TextView) main.findViewById(R.id.tv_result);
        //删除键
        iv_del = (ImageView) main.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(this);
        //清除搜索所有数据
        iv_del_all = (ImageView) main.findViewById(R.id.iv_del_all);
        iv_del_all.setOnClickListener(this);
        //搜索
        mSearch_RelativeLayout = (RelativeLayout) main.findViewById(R.id.ly_search);
        rv_search = (RecyclerViewTV) main.findViewById(R.id.rv_search);
        lv_search = (CustomListView) main.findViewById(R.id.lv_sarch);
        tv_progress = (ImageView) main.findViewById(R.id.iv_search_loading);
        tv_searchnodata = (TextView) main.findViewById(R.id.tv_search_not_data);
        mAdapter = new KeyboardAdapter(mContext);
        mAdapter.setListener(this);
        rv_search.setAdapter(mAdapter);
        mSearchAdapter = new SearchAdapter(mContext);
        lv_search.setAdapter(mSearchAdapter);
        lv_search.setOnItemSelectedListener(this);
        lv_search.setOnItemClickListener(this);
        lv_search.setOnKeyListener(this);
        iv_del.setOnKeyListener(this);
        iv_del_all.setOnKeyListener(this);
        // Six columns fixes the grid geometry that the first-column and first-row flags in
        // onItemClick2 depend on.
        layoutManager = new GridLayoutManager(mContext, 6);
        mPlayerCallback = playStateListener;

        RecyclerGridSetup.setupGrid(rv_search, mContext,
                layoutManager, 6, 0, 0);
        subscribeEvents();
        populateKeyboard();
    }


    //开始搜索
    @Override
    public void handlerMessage(Message msg) {
        // Message 0 is posted with a 1000 ms delay after each edit. Message 1 removes any "(n)"
        // count from the result label.
        switch (msg.what) {
            case 0:
                startSearch();
                break;
            case 1:
                tv_result.setText(mContext.getString(R.string.search_result));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                Logger.info(TAG, "onClick==>rl_search");
                // Removes the last character of the trimmed text, so "ABC" becomes "AB". setText
                // triggers the TextWatcher, which updates mCurrentS and either schedules a search
                // or clears the results when the text becomes empty.
                mCurrentS = et_search.getText().toString().trim();
                if (mCurrentS.length() > 0) {
                    mCurrentS = mCurrentS.substring(0, mCurrentS.length() - 1);
                    et_search.setText(mCurrentS);
                }
                break;
            case R.id.iv_del_all:
                // Setting empty text also runs the TextWatcher's empty branch. The explicit reset
                // below shows the no-data text even if that branch has already run.
                et_search.setText("");
                mSearchHandler.sendEmptyMessage(1);
                if (mSearchAdapter != null) {
                    mSearchAdapter.setSearchBean(null);
                    tv_searchnodata.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the video view is recording, the click only posts a NameEvent with the recording
        // notice and plays nothing.
        if (mVideoView.isRecording()) {
            RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.p2p_recording)));
            return;
        }
        if (mSearchAdapter != null && mSearchAdapter.getSearchBean() != null) {
            // The list position indexes straight into the channel list of the SearchBean the
            // adapter currently holds.
            playChannel(position, mSearchAdapter.getSearchBean().getChannelList());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With 5 results, selecting position 0 sets isPageFirst, position 4 sets isPageLast, and
        // any position from 1 to 3 clears both.
        if (parent.getId() == R.id.lv_sarch) {
            SearchAdapter adapter = mSearchAdapter;
            if (null != adapter) {
                if (position == 0) {
                    isPageFirst = true;
                } else {
                    if (position == (adapter.getCount() - 1)) {
                        isPageLast = true;
                    } else {
                        isPageFirst = isPageLast = false;
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled. Every other action returns false, so this listener never
        // consumes it.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                break;
            default:
                return false;
        }
        Logger.info(TAG, "onKey=>" + keyCode + "  rv_search >" + lv_search.hasFocus() + "position >> " + mSeletcedPosition);

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_DOWN://20
                // DPAD_DOWN on the last row jumps the selection to row 0. The method still returns
                // false here, so the event is not consumed.
                if (isPageLast) {
                    if (v.getId() == R.id.lv_sarch) {
                        lv_search.setSelection(0);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP://19
                if (isPageFirst) {
                    if (v.getId() == R.id.lv_sarch) {
                        // DPAD_UP on the first row jumps to the last row, getCount() - 1.
                        lv_search.setSelection(mSearchAdapter.getCount() - 1);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://21
                // Consumes LEFT on the delete button so focus stays on it.
                if (iv_del.hasFocus()) {
                    return true;
                }
                if (lv_search.hasFocus()) {
                    // Sends LEFT from the results back to the key last selected. If that key's
                    // view holder is not laid out, nothing gets focus, but the key is still
                    // consumed.
                    RecyclerView.ViewHolder holder = rv_search.findViewHolderForAdapterPosition(mSeletcedPosition);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                    }
                    return true;

                }
                break;


        }


        return false;
    }


    public View getRootView() {
        return main;
    }

    /**
     * Populate keyboard.
     */
    private void populateKeyboard() {
        // Adds 'A' to 'Z' at indexes 0–25 from character codes 65 to 90, then "1" to "9" at 26–34
        // and "0" at 35: 36 keys, six rows of six.
        ArrayList<String> activeKeys = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            activeKeys.add(i, "" + (char) (i + 65));
        }
        for (int i = 1; i < 10; i++) {
            activeKeys.add("" + i);
        }
        activeKeys.add("0");
        mAdapter.setItems(activeKeys);
    }

    /**
     * Has search focus boolean.
     *
     * @return the boolean
     */
    public boolean hasSearchFocus() {
        // True only when the keyboard grid holds focus and the last reported key is in its first
        // column.
        return rv_search.hasFocus() && isKeyEnableFocus;
    }

    /**
     * Release.
     */
    public void release() {
        // Disposes the subscription first so that no later SearchEvent touches the views, then
        // drops pending handler messages, then destroys the presenter. mSearchHandler is null
        // afterwards.
        if (mSearchEventDisposable != null) {
            mSearchEventDisposable.dispose();
            mSearchEventDisposable = null;
        }
        if (null != mSearchHandler) {
            mSearchHandler.removeCallbacksAndMessages(null);
            mSearchHandler = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Play current url.
     */
    public void playCurrentUrl() {
        IjkRecorderManager.getInstans(mContext).setmTimeShift(false);
        mPlayerType = 2;
        // Nothing is played or posted when no address has been chosen.
        if (!TextUtils.isEmpty(mPlayUrl)) {
            // Posts the info bar event with the current channel title, number and full link list
            // before the address is handed over.
            RxBus.getInstance().post(new InforbarViewEvent(NowSelectChannelManager.getInstance().getTitle(), NowSelectChannelManager.getInstance().getNumber(), mLinkBean));
            mVideoView.setUrlTimeShift("");
            // Addresses with a stream scheme prefix are passed as they are; "rts" also matches
            // "rtsp". Any other address leads to mFilmid being passed instead, and only when it is
            // non-empty.
            if (mPlayUrl.startsWith("http")
                    || mPlayUrl.startsWith("rtmp")
                    || mPlayUrl.startsWith("rtmfp")
                    || mPlayUrl.startsWith("rts")) {
                Logger.info(TAG, "playM3u8Video playNextUrl=> " + mPlayUrl + ":::::mPlayerType=>" + mPlayerType + ":::mDecodeType=>" + mDecodeType);
                mPlayerCallback.onPlayError(mPlayUrl, mDecodeType,FrameSearchView.TAG );
            } else {
                Logger.info(TAG, "playM3u8Video playProxyUrl=> " + mFilmid + ":::::mPlayerType=>" + mPlayerType + ":::mDecodeType=>" + mDecodeType);
                if (!TextUtils.isEmpty(mFilmid)) {
                    mPlayerCallback.onPlayError(mFilmid, mDecodeType, FrameSearchView.TAG);


                }

            }

        }
    }

    /**
     * Subscribe events.
     */
    private void subscribeEvents() {

        // WeakHandler delivers to handlerMessage on this object. It has to exist before the
        // TextWatcher or key clicks post to it.
        mSearchHandler = new WeakHandler(this);
        // Each SearchEvent first stops the loading animation. Type 0 shows the result list and
        // type 4 shows the no-data text; any other type only stops the animation.
        mSearchEventDisposable = RxBus.getInstance().subscribe(SearchEvent.class, new Consumer<SearchEvent>() {
            @Override
            public void accept(SearchEvent searchEvent) {
                Logger.info(TAG, "SearchEvent=>" + searchEvent.toString());
                stopLoading();
                int type = searchEvent.type;
                switch (type) {
                    case 0:
                        if (tv_searchnodata.getVisibility() == View.VISIBLE) {
                            tv_searchnodata.setVisibility(View.GONE);
                        }
                        if (lv_search.getVisibility() == View.GONE) {
                            lv_search.setVisibility(View.VISIBLE);
                        }
                        // The label gets the count appended: three channels produce the
                        // search_result text followed by "(3)".
                        tv_result.setText(mContext.getString(R.string.search_result) + "(" + searchEvent.searchBean.getChannelList().size() + ")");
                        mSearchAdapter.setSearchBean(searchEvent.searchBean);
                        // Moves focus to the playing channel only when focus is not on the
                        // keyboard, the delete buttons or the edit field, and only while the panel
                        // is visible. This keeps typing from being interrupted.
                        if (!rv_search.hasFocus()
                                && !iv_del.hasFocus()
                                && !iv_del_all.hasFocus()
                                && !et_search.hasFocus() && mSearch_RelativeLayout.getVisibility() == View.VISIBLE) {
                            setSearchFocus(searchEvent.searchBean);

                        }
                        break;
                    case 4:
                        if (tv_searchnodata.getVisibility() == View.GONE) {
                            tv_searchnodata.setVisibility(View.VISIBLE);
                        }
                        if (lv_search.getVisibility() == View.VISIBLE) {
                            lv_search.setVisibility(View.GONE);
                        }
                        mSearchHandler.sendEmptyMessage(1);
                        break;
                }

            }
        }, new Consumer<Throwable>() {
            // Supplying an error consumer keeps RxJava from routing bus errors to its global
            // handler. Errors are dropped here.
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * Clear search.
     */
    public void clearSearch() {
        // Skips setText when the field is already empty, so the TextWatcher does not run again for
        // nothing.
        if (!TextUtils.isEmpty(et_search.getText().toString())) {
            et_search.setText("");
        }
        if (mSearch_RelativeLayout.getVisibility() == View.VISIBLE) {
            mSearch_RelativeLayout.setVisibility(View.GONE);
        }
        // Posts the label reset only when the label differs from the plain text, for example when
        // it still reads search_result followed by "(3)".
        if (!mContext.getString(R.string.search_result).equals(tv_result.getText().toString().trim())) {
            mSearchHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Focus first item.
     */
    public void focusFirstItem() {
        // Focuses the grid, scrolls it to the top, then focuses its first child. If no child is
        // laid out, getChildAt returns null and the catch absorbs the exception.
        try {
            rv_search.requestFocus();
            layoutManager.scrollToPositionWithOffset(0, 0);
            rv_search.getChildAt(0).requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //搜索
    private void startSearch() {
        Logger.info(TAG, "startSearch=>" + mCurrentS);
        // Old results are cleared even when the query is empty and the method returns early.
        if (mSearchAdapter != null) {
            mSearchAdapter.setSearchBean(null);
        }
        if ("".equals(mCurrentS)) {
            return;
        }
        // Shows the panel, hides the no-data text, resets the label and starts the animation
        // before handing the query to the presenter. Results arrive later as a SearchEvent.
        mSearch_RelativeLayout.setVisibility(View.VISIBLE);
        tv_searchnodata.setVisibility(View.GONE);
        mSearchHandler.sendEmptyMessage(1);
        startLoading();
        if (mPresenter != null) {
            mPresenter.showMessage(mCurrentS);
        }


    }

    /**
     * Start loading.
     */
    private void startLoading() {
        // The animation is taken lazily from the progress image's background, which must be an
        // AnimationDrawable for this cast to succeed.
        if (animationDrawable == null) {
            animationDrawable = ((AnimationDrawable) tv_progress.getBackground());
        }
        // Starts only when the image is hidden, so repeated calls do not restart the animation.
        if (tv_progress.getVisibility() == View.GONE) {
            tv_progress.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }

    /**
     * Stop loading.
     */
    private void stopLoading() {
        if (animationDrawable == null) {
            animationDrawable = ((AnimationDrawable) tv_progress.getBackground());
        }
        if (tv_progress.getVisibility() == View.VISIBLE) {
            tv_progress.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    }

    //搜索内容改变
    final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            Logger.info(TAG, "afterTextChanged=>" + s.toString());
            // Trimming means surrounding spaces never reach the search.
            mCurrentS = s.toString().trim();
            // An empty query clears the results at once and schedules nothing. A search message
            // already pending stays queued, but startSearch returns early when mCurrentS is empty.
            if (mCurrentS.equals("") && mSearchAdapter != null) {
                mSearchAdapter.setSearchBean(null);
                tv_searchnodata.setVisibility(View.VISIBLE);
                mSearchHandler.sendEmptyMessage(1);
                return;
            }
            if (tv_searchnodata.getVisibility() == View.VISIBLE) {
                tv_searchnodata.setVisibility(View.GONE);
            }
            // Removing and then re-posting message 0 debounces the search. Keys typed 300 ms apart
            // as A, B, C produce one search for "ABC", one second after the C.
            mSearchHandler.removeMessages(0);
            mSearchHandler.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * On key down boolean.
     *
     * @param keyCode the key code
     * @param event   the event
     * @return the boolean
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the host to forward key presses to. A false return leaves the event to the host.
        Logger.info(TAG, "onKeyDown==>" + keyCode);
        switch (keyCode) {
            // Removes the last character of the untrimmed text and returns false so the host still
            // handles DEL.
            case KeyEvent.KEYCODE_DEL:
                String et = et_search.getText().toString();
                if (et != null && et.length() > 0) {
                    et = et.substring(0, et.length() - 1);
                    et_search.setText(et);
                }
                return false;
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_DPAD_UP://19
                // UP from the first keyboard row moves focus to the delete button. Otherwise UP is
                // consumed while focus sits on the edit field or either delete button, so it goes
                // no higher.
                if (isLetterOne && rv_search.hasFocus()) {
                    iv_del.setFocusable(true);
                    iv_del.requestFocus();//请求焦点
                    iv_del.requestFocusFromTouch();//请求touch事件
                    return true;
                }
                return et_search.hasFocus()
                        || iv_del.hasFocus()
                        || iv_del_all.hasFocus();
            case KeyEvent.KEYCODE_DPAD_LEFT://21
                // LEFT is consumed while the delete button has focus; every other case returns
                // false.
                if (iv_del.hasFocus()) {
                    return true;
                }
                return false;

            default:
                return false;
        }
    }


    @Override
    public void onItemClickDetail(View view, String model, int position, String ItemClickDetailnumber) {
        // Appends the clicked key to the query. setText also runs the TextWatcher, and the
        // remove/post pair that follows still leaves exactly one search message, due 1000 ms
        // later. Negative positions are ignored.
        Logger.info(TAG, "onItemClick=>" + model + "#pos#=>" + position);
        if (position >= 0) {
            mCurrentS += model;
            et_search.setText(mCurrentS);
            mSearchHandler.removeMessages(0);
            mSearchHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onItemClick2(View v, String model) {

        switch (model) {
            case "F":
            case "L":
            case "R":
            case "X":
            case "4":
            case "0":
                break;
        }

        // These six are the first-column keys of the six-wide grid, at indexes 0, 6, 12, 18, 24
        // and 30.
        switch (model) {
            case "A":
            case "G":
            case "M":
            case "S":
            case "Y":
            case "5":
                isKeyEnableFocus = true;
                break;
            default:
                isKeyEnableFocus = false;
                break;
        }


        // A to F are indexes 0–5, the top row.
        if (model.equals("A") || model.equals("B") || model.equals("C") || model.equals("D") || model.equals("E") || model.equals("F")) {
            isLetterOne = true;
            Logger.info(TAG, "onItemSelected_TRUE");

        } else {
            isLetterOne = false;
            Logger.info(TAG, "onItemSelected_FALSE");
        }

        // The position is read from the adapter rather than derived from the key text.
        mSeletcedPosition = mAdapter.getSelectedPosition();
        Logger.info(TAG, "onItemSelected==>" + model + " position >>" + mSeletcedPosition);

    }

    @Override
    public void onItemSelected2(int model, String ItemClickDetailnumber) {

    }

    /**
     * Finds the index of the playing channel's id on an io thread and selects that row on the main
     * thread. When no id matches, row 0 is selected; for example, with ids 10, 20, 30 and playing
     * id 20, row 1 is selected.
     */
    private void setSearchFocus(final SearchBean searchBean) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
               int position10 = 0;
                for (int i = 0; i < searchBean.getChannelList().size(); i++) {
                    if (ColumnManager.getInstance().getPlayProgramId().equals(searchBean.getChannelList().get(i).getId())) {
                        position10 = i;
                        break;
                    }
                }
                e.onNext(position10);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.info(TAG, "onSubscribe: ");
                    }

                    @Override
                    public void onNext(Integer value) {
                        Logger.info(TAG, "setSearchFocus=>" + value);
                        // The adapter may have been emptied before the result reaches the main
                        // thread, so the selection only happens when rows remain.
                        if (mSearchAdapter != null && mSearchAdapter.getCount() > 0) {
                            FocusUtil.selectListItem(value, lv_search);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            Logger.info(TAG, "setSearchFocus Error: " + e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.info(TAG, "onComplete: ");
                    }
                });
    }

    /**
     * 根据编码设置播放器类型和解码方式
     *
     * @param codecs 地址的编码
     */
    public void applyDecodeType(String codecs) {
        // Only the exact string "H.265" picks player type 3 with decode type 1. Any other codec
        // picks type 1 and the stored "live_decode" value, which defaults to 1.
        if (!TextUtils.isEmpty(codecs) && codecs.equals("H.265")) {
            mPlayerType = 3;
            mDecodeType = 1;
        } else {
            mPlayerType = 1;
            mDecodeType = PrefsUtil.getInt(LocalApplication.mContext, "live_decode", 1);
        }
        // The chosen decode type is always written back, so after an H.265 link the stored value
        // is 1 for later links.
        PrefsUtil.putInt(LocalApplication.mContext, "live_decode", mDecodeType);
        // The player type is stored as a string, for example "3" for H.265.
        LiveConstants.blankSpace = String.valueOf(mPlayerType);

    }

    /**
     * 获取播放鉴权参数
     *
     * @return
     */
    public String getPlayParams() {
         // Returns the stored "live_play_params" value, or a fixed fallback string when nothing is
         // stored.
         String playParams = PrefsUtil.getString(mContext, "live_play_params", "");
        if ("".equals(playParams)) {
           playParams = "PLAY_PARAMS_PLACEHOLDER";
        }
        return playParams;

    }


    /**
     * <p>从指定位置之后查找可播放的地址并播放</p>
     *
     * @param forward: 为 false 时从第一个地址开始查找
     */
    public void playFromIndex(boolean forward, int position) {
        // The scan starts at position + 1 when forward is true and at 0 otherwise. With 3 links
        // and position 2, the start becomes 3 and wraps to 0. The scan then only runs to the end
        // of the list.
        try {
            getPlayParams();
            if (mLinkBean == null || mLinkBean.size() <= 0) {
                return;
            }
            int startIndex;
            if (!forward) {
                startIndex = 0;
                Logger.info("playFirstIndex", "playIndex======0:" + startIndex);
            } else {
                startIndex = position + 1;
                Logger.info("playFirstIndex", "playIndex+++:" + startIndex);
            }

            if (startIndex >= mLinkBean.size()) {
                startIndex = 0;
                Logger.info("playFirstIndex", "playIndex ==0:" + mLinkBean.size());
            }
            Logger.info("playFirstIndex", "playIndex:" + startIndex);

            // Only links whose media type is null, "null" or "LIVE" are played. Any other type
            // is skipped and the search goes on at the next index.
            for (int index = startIndex; index < mLinkBean.size(); index++) {
                String mediaType = mLinkBean.get(index).getMediaType();
                Logger.info("playFirstIndex", "playIndex" + " " + " mediaType:" + mediaType);
                if (mediaType != null && !mediaType.equals("null") && !mediaType.equals("LIVE")) {
                    Logger.info("playFirstIndex", "playIndex=>" + index + "#####mLinkBean.size=>" + mLinkBean.size());
                    if (index >= mLinkBean.size()) {
                        index = 0;
                    }
                    Logger.info("playFirstIndex", "playIndex_2222=>" + index);
                    playIndex = index;
                    continue;
                } else {

                    playIndex = index;
                    String httpurl = mLinkBean.get(index).getHttpurl();
                    mFilmid = mLinkBean.get(index).getFilmid();
                    Logger.info("playFirstIndex", "mediaType=>" + mediaType + "###http==>" + httpurl + "###P2P=>" + mFilmid);
                    //优先使用P2P地址
                    if (!TextUtils.isEmpty(mFilmid) && !mFilmid.equals("null")) {
                        mPlayUrl = mFilmid;
                        String FCCS_SERVER = mLinkBean.get(index).getServer();
                        if (!TextUtils.isEmpty(FCCS_SERVER)) {
                            PrefsUtil.putString(mContext, "play_issued_server_p2p", FCCS_SERVER);
                        }

                        Logger.info("playFirstIndex", "没有直连地址，P2P地址为 index=>" + index + "@@@@" + mPlayUrl+"FCCS_SERVER=>" + FCCS_SERVER);
                        applyDecodeType(mLinkBean.get(index).getCodec());
                        playCurrentUrl();
                        return;
                    } else if (!TextUtils.isEmpty(httpurl) && !httpurl.equals("null") && !httpurl.contains("/playback/")) {
                        mPlayUrl = LinksBean.generatePlayUrl(httpurl, mLinkBean.get(index).getProtocolVersion()); //直连


                        if (httpurl.contains("/hls")) {
                            LinkUtil.setHost(httpurl.substring(httpurl.indexOf("//") + 2, httpurl.indexOf("/hls")));
                        } else if (httpurl.contains("hlg")) {
                            LinkUtil.setHost(httpurl.substring(httpurl.indexOf("//") + 2, httpurl.indexOf("/hlg")));
                        }
                        Logger.info("playFirstIndex", "当前的地址是直连的地址,index =>" + index + "@@@直连地址为=>" + mPlayUrl);
                        applyDecodeType(mLinkBean.get(index).getCodec());
                        playCurrentUrl();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the scan is logged and swallowed, so the caller gets no signal
            // that it failed.
            e.printStackTrace();
            Logger.info(TAG, "playFirstIndex=>" + e.getMessage());
        }


    }
    /**
     * 点击播放
     *
     * @param position
     */
    public void playChannel(int position, ArrayList<ChannelListBean> arrayList) {
        // position must be a valid index into arrayList. An empty or null list does nothing.
        if (arrayList != null && arrayList.size() > 0) {

            if (arrayList.get(position) != null) {
                mSearchAdapter.refresh();
                ArrayList<LinksBean> mLinkBeans = arrayList.get(position).getLinks();
                // From here on, playFromIndex scans this channel's link list.
                mLinkBean = mLinkBeans;

                //记录当前选中频类
                ArrayList catagoryList = arrayList.get(position).getComsColumnIds();
                Logger.debug(TAG, "catagoryList>> " + catagoryList);
              // The first entry of a non-empty category list becomes the current category.
              if (catagoryList != null && !catagoryList.isEmpty()) {
                    ColumnManager.getInstance().setColumnId((String.valueOf(catagoryList.get(0))));

                    ColumnManager.getInstance().setPlayColumnId(String.valueOf(catagoryList.get(0)));
                    Logger.debug(TAG, "catagoryList.getID >> " + catagoryList.get(0));
                  if (mPresenter != null) {
                      mPresenter.showError(String.valueOf(catagoryList.get(0)));
                  }
                }
                // The displayed number is one-based: position 0 becomes "1".
                NowSelectChannelManager.getInstance().setPlayTitleNumber(position + 1 + "", arrayList.get(position).getName());
                ColumnManager.getInstance().setPlayProgramId(arrayList.get(position).getId());

                PrefsUtil.putString(LocalApplication.mContext, "play_category_id", ColumnManager.getInstance().getPlayColumnId());
                PrefsUtil.putString(LocalApplication.mContext, "play_category_name", ColumnManager.getInstance().getPlayColumnName());
                PrefsUtil.putString(LocalApplication.mContext, "play_channel_id", arrayList.get(position).getId());
                if (!TextUtils.isEmpty(arrayList.get(position).getId())) {
                    // The channel id is passed to PlayerManager as an Integer parsed from its
                    // string form.
                    PlayerManager.getInstance().setChannelId(Integer.valueOf(arrayList.get(position).getId()));
                }
                LiveDaoUtil.saveClickChannel(position, arrayList);
                if (mLinkBeans != null && mLinkBeans.size() > 0) {
                    // When LinkUtil returns an index, passing index - 1 with forward true makes
                    // the scan start at that index itself: index 2 starts at 2. A return of -1
                    // starts the scan from the first link.
                    int index = LinkUtil.getPlayAddressIndex(mLinkBean);
                    Logger.info(TAG, "getPlayAdressIndex_index=>" + index);
                    if (index != -1) {
                        playFromIndex(true, index - 1);
                    } else {
                        playFromIndex(false, 0);
                    }
                }
            }
        }
    }
}
