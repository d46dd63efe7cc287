/*
 * Holds the column menu's inflated layout rather than being a View itself: the constructor
 * inflates the given layout, finds six menu TextViews, the icon row and the column list, points
 * their clicks at this object's onClick, labels each menu item through FocusUtil and attaches a
 * new ColumnAdapter to the list. Subclasses supply onClick and the abstract callbacks for
 * filtering columns, loading programs, showing, hiding and focusing the view, key handling and
 * cleanup. They can also gather RxJava subscriptions in the shared disposables list.
 */
package com.brivetor.stv.live.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.FocusUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.adapter.ColumnAdapter;
import com.brivetor.stv.live.bean.ColumnBean;
import com.brivetor.stv.live.view.CustomListView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFrameColumnView implements View.OnClickListener {
    public Context mContext;
    public View mView;
    public View mRootView;
    //搜索
    public TextView tvSearch;
    //历史
    public TextView tvHistory;
    //收藏
    public TextView tvFavorite;
    //预约
    public TextView tvSubscribe;
    //分类
    public TextView tvCategory;

    //设置
    public TextView tvSettings;


    public ColumnAdapter mColumnAdapter;


    public LinearLayout lyIcon;
    public LinearLayout lyColumnRoot;

    public CustomListView lvColumn;

    public BaseFrameColumnView(Context mContext, int layoutId) {
        this.mContext = mContext;
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied
        // until the caller adds mRootView to a container.
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        lyIcon = (LinearLayout) mRootView.findViewById(R.id.ly_icon);
        lyColumnRoot = (LinearLayout) mRootView.findViewById(R.id.ly_column_root);
        // The layout passed in must contain every id looked up here; a missing one makes
        // findViewById return null and the following setOnClickListener or FocusUtil call throws.
        tvSearch = (TextView) mRootView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        lyIcon.setOnClickListener(this);
        // Each menu item pairs its click listener with a FocusUtil label taken from the matching
        // string resource, so adding an item means adding its view id, listener and label
        // together.
        FocusUtil.setMenuIcon(tvSearch, mContext.getString(R.string.live_play_search));
        tvHistory = (TextView) mRootView.findViewById(R.id.tv_history);
        tvHistory.setOnClickListener(this);
        FocusUtil.setMenuIcon(tvHistory, mContext.getString(R.string.live_play_history));
        tvFavorite = (TextView) mRootView.findViewById(R.id.tv_favorite);
        tvFavorite.setOnClickListener(this);
        FocusUtil.setMenuIcon(tvFavorite, mContext.getString(R.string.live_play_favorite));
        tvSubscribe = (TextView) mRootView.findViewById(R.id.tv_subscribe);
        tvSubscribe.setOnClickListener(this);
        FocusUtil.setMenuIcon(tvSubscribe, mContext.getString(R.string.live_play_subscribe));
        tvSettings = (TextView) mRootView.findViewById(R.id.tv_settings);
        tvSettings.setOnClickListener(this);
        FocusUtil.setMenuIcon(tvSettings, mContext.getString(R.string.live_play_settings));
        tvCategory = (TextView) mRootView.findViewById(R.id.tv_category);
        FocusUtil.setMenuIcon(tvCategory, mContext.getString(R.string.live_play_category));
        tvCategory.setOnClickListener(this);
        lvColumn = (CustomListView) mRootView.findViewById(R.id.lv_column);
        mColumnAdapter = new ColumnAdapter(mContext);
        lvColumn.setAdapter(mColumnAdapter);
        lyIcon.setOnClickListener(this);
    }

    /**
     * Though written after the constructor, this initializer runs before the constructor body, so
     * the list already exists by the time any subclass code runs.
     */
    public List<Disposable> disposables = new ArrayList<>();

    /**
     * 是否是触发更新newTimeline 的事件项
     */
    public abstract boolean isJudgeHotData(ColumnBean tmpColumn);

    /**
     * 过滤掉不适合直播台的频道
     */
    public abstract ColumnBean filterData(ColumnBean tmpColumn);

    /**
     * 开启解锁频道界面
     */
    public abstract void openLock();

    public abstract void hideFrameColumnListView();

    public abstract void startCacheProgram(ColumnBean tmpColumn);

    public abstract void displayFrameColumnView();

    public abstract void hideFrameColumnView();

    public abstract void startGetProgram(boolean hideMenu, ColumnBean tmpColumn, String columnCode);

    public abstract boolean isHideFrameColumnView();

    /**
     * 设置FrameColumnView  焦点
     */
    public abstract void setFocusColumnView();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void onDestroy();

    /**
     * 播放选中的频道
     */
    public abstract void setPlayordinaryProgram(ColumnBean mColumnBean);
}
