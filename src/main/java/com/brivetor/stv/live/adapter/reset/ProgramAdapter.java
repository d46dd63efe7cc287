/*
 * Feeds a channel list view in which each row shows a one-based number or a now-playing icon, the
 * channel name, its current programme title, an image, and favourite, lock and playback markers.
 * setAdapterBean copies the channel list out of a ChannelBean and setEpgBeans supplies the guide
 * data. getView renders a row from both, comparing each channel id with the id ColumnManager
 * reports as playing and reading the selection stored by setSelectedPosition. Guide lookups and
 * favourite and lock checks run on the RxJava io scheduler and write their results into the row's
 * holder on the main thread. The static enableLoad flag is shared by every instance; clearing it
 * stops base URL reads, image loading and guide lookups.
 */
package com.brivetor.stv.live.adapter.reset;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.database.LiveDaoUtil;
import app.player.PlayerManager;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.DateUtil;
import c.f.a.a.w.column.ColumnManager;
import app.util.ImageLoaderUtils;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.CheckLockBean;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.view.CustomListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;

public class ProgramAdapter extends BaseAdapter {
    public String logTag = "ProgramAdapter";
    public Context context;
    /**
     * setCurrentEpg overwrites startTime and endTime on the io thread with each programme it
     * scans, so after a lookup they hold the last programme examined.
     */
    public String startTime;
    public String endTime;

    /**
     * The context is used to inflate rows and to resolve colours and strings, both in getView and
     * in the asynchronous guide callback.
     */
    public ProgramAdapter(Context context, ProgramCallback programCallback) {
        // 按名称首字符比较的比较器，创建后未被使用
        new Comparator<ChannelListBean>() {
            @Override
            public int compare(ChannelListBean arg0, ChannelListBean arg1) {
                return (arg0.getName().charAt(0) - 48) - (arg1.getName().charAt(0) - 48);
            }
        };
        this.context = context;

    }


    /**
     * Rebuilt by setAdapterBean and indexed by row position. setCurrentEpg also writes the
     * programme title and times it finds back into these entries, and getView reuses them as a
     * cache.
     */
    public ArrayList<ChannelListBean> channels = new ArrayList<>();
    /**
     * Replaced wholesale by setEpgBeans. While this list is empty, every guide lookup shows
     * no_epg_data at once without starting any background work.
     */
    public ArrayList<EpgBean> epgBeans = new ArrayList<>();

    /**
     * Prefix joined with each channel's relative image path. While it is empty, every row shows
     * the live_icon placeholder.
     */
    public String imgBaseUrl = "";
    public static boolean enableLoad = true;
    /**
     * Set when the column EPG has arrived, so the rows show their current programme.
     */
    public static boolean showEpg = false;

    /**
     * -1 means no row is selected. The selection only changes the playing row's text colour:
     * yellow when it is also selected, light grey otherwise.
     */
    public int selectedPosition = -1;

    public ChannelBean channelBean;

    /**
     * 刷新数据
     */
    public void setAdapterBean(ChannelBean channelBean, int type) {
        // The type argument is only logged. The list is cleared before the null checks, so a null
        // bean, category or channel list leaves the adapter empty.
        Logger.info(logTag, "setAdapterBean=>type" + type);
        this.channelBean = channelBean;
        this.channels.clear();
        if (channelBean != null) {
            if (channelBean.getCategorysBean() != null) {
                if (channelBean.getCategorysBean().getChannelListBeen() != null) {
                    this.channels.addAll(channelBean.getCategorysBean().getChannelListBeen());
                }
            }
        }
        if (enableLoad) {
            loadImageBaseUrl();//主线程中初始化图片的根路径
        }
        notifyDataSetChanged();

    }

    /**
     * Returns null until setAdapterBean has been given a non-null bean.
     */
    public CategorysBean getCategorysBean() {
        if (channelBean != null) {
            return channelBean.getCategorysBean();
        }
        return null;
    }

    /**
     * Prefers the file_img_url preference. A value that is empty or five characters or fewer, for
     * example "abcde", falls back to socket_cms_url.
     */
    public String loadImageBaseUrl() {
        imgBaseUrl = (String) PrefsUtil.get(LocalApplication.mContext, "file_img_url", "");
        if (TextUtils.isEmpty(imgBaseUrl) || imgBaseUrl.length() <= 5) {
            imgBaseUrl = (String) PrefsUtil.get(LocalApplication.mContext, "socket_cms_url", "");
        }
        return imgBaseUrl;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    /**
     * Returns the boxed position rather than the channel, so callers that need the bean must read
     * channels themselves.
     */
    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.program_item, parent, false);
            viewHolder = new ViewHolder(view);
            // These icons never change per row, so they are set once at inflation and kept across
            // recycling.
            viewHolder.iv_fav.setBackgroundResource(R.drawable.channel_add_favorite);
            viewHolder.iv_lock.setBackgroundResource(R.drawable.lock);
            viewHolder.iv_playback.setBackgroundResource(R.drawable.list_playback);
            view.setTag(viewHolder);
        }
        // The parent must be a CustomListView or this cast throws. During its measuring pass the
        // row comes back unfilled, which skips the binding work and both asynchronous lookups.
        CustomListView curListView = (CustomListView) parent;
        if (curListView.measuring) {
            return view;
        }

        // Numbers are one-based: position 0 shows "1".
        int count = i + 1;
        viewHolder.tv_program_play_number.setText(String.valueOf(count));

        // Positions beyond the list keep only their number.
        if (channels.size() > 0) {
            if (i < channels.size()) {
                String name = channels.get(i).getName();
                viewHolder.tv_program_title.setText(name);
                String channelId = channels.get(i).getId();

                Logger.debug(logTag, "columnBean >> ++++" + ColumnManager.getInstance().getPlayProgramId());
                Logger.debug(logTag, "columnBean >> ----" + channelId);
                // The playing channel's row swaps its number for the play icon. Colours are set on
                // every branch because a recycled view keeps the previous row's colours and
                // visibility.
                if (ColumnManager.getInstance().getPlayProgramId().equals(channelId)) {
                    viewHolder.tv_program_play_number.setVisibility(View.GONE);
                    viewHolder.iv_program_play_icon.setVisibility(View.VISIBLE);
                    if (selectedPosition == i) {
                        viewHolder.tv_program_title.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
                        viewHolder.tv_program_epg.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
                    } else {
                        viewHolder.tv_program_title.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
                        viewHolder.tv_program_epg.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
                    }
                } else {
                    viewHolder.tv_program_epg.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
                    viewHolder.tv_program_title.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
                    viewHolder.iv_program_play_icon.setVisibility(View.GONE);
                    viewHolder.tv_program_play_number.setVisibility(View.VISIBLE);
                }

                // For FAV or HISTORY entries the playback marker depends on playType, and for all
                // other entries on type. In both cases only the value "9" shows iv_playback.
                String ytype = channels.get(i).getType();
                String ftype = channels.get(i).getFtype();
                String playType = channels.get(i).getPlayType();
                //收藏
                if (!TextUtils.isEmpty(ftype) && ("FAV".equals(ftype) || "HISTORY".equals(ftype))) {
                    //回播
                    if (!TextUtils.isEmpty(playType) && !TextUtils.isEmpty(playType) && "9".equals(playType)) {
                        viewHolder.iv_playback.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.iv_playback.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(ytype) && !TextUtils.isEmpty(ytype) && "9".equals(ytype)) {
                        viewHolder.iv_playback.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.iv_playback.setVisibility(View.GONE);
                    }
                }


                // 判断是收藏还是锁定
                if (TextUtils.isEmpty(ftype)) {
                    if ("fav".equals(ftype)) {
                        checkLockFav(viewHolder, channelId, true);
                    } else {
                        checkLockFav(viewHolder, channelId, false);
                    }
                } else {
                    checkLockFav(viewHolder, channelId, false);

                }
                // Shows the cached programme title first; a guide lookup further down may replace
                // it.
                if (TextUtils.isEmpty(channels.get(i).getEpg())) {
                    viewHolder.tv_program_epg.setText(context.getString(R.string.no_epg_data));
                } else {
                    viewHolder.tv_program_epg.setText(channels.get(i).getEpg());
                }


                if (enableLoad) {
                    //EPG判断
                    String epgStartTime = channels.get(i).getEpgStartTime();
                    String epgEndTime = channels.get(i).getEpgEndTime();
                    // A lookup runs when no times are cached or the player clock lies outside the
                    // cached window, with both bounds inclusive. For a cached window of 1000–2000,
                    // a time of 1500 keeps the cached title, while 1000 or 2000 triggers a new
                    // lookup.
                    if (TextUtils.isEmpty(epgStartTime) || TextUtils.isEmpty(epgEndTime)) {
                        setCurrentEpg(channelId, viewHolder, channels, i);
                    } else {
                        long currentTimeMillis = PlayerManager.getInstance().getCurrentTimeMillis();
                        if (epgStartTime != null &&
                                epgEndTime != null && (currentTimeMillis <= Long.parseLong(epgStartTime) || currentTimeMillis >= Long.parseLong(epgEndTime))) {
                            setCurrentEpg(channelId, viewHolder, channels, i);
                        }
                    }
                }
                String imageUrl = channels.get(i).getImg();
                if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imgBaseUrl)) {
                    if (enableLoad) {
                        String realUrl;
                        // A slash is added only when the base lacks one: "base" plus "a.png" gives
                        // "base/a.png", and "base/" plus "a.png" gives the same.
                        if (!imgBaseUrl.endsWith("/")) {
                            realUrl = imgBaseUrl + "/" + imageUrl;

                        } else {
                            realUrl = imgBaseUrl + imageUrl;
                        }
                        ImageLoaderUtils.getInstance().displayImage(viewHolder.iv_program_icon, realUrl);
                    } else {
                        // With loading disabled the placeholder is used even when an image path
                        // exists.
                        viewHolder.iv_program_icon.setImageResource(R.drawable.live_icon);
                    }


                } else {
                    Logger.debug(logTag, "http://icon");
                    viewHolder.iv_program_icon.setImageResource(R.drawable.live_icon);
                }

            }

        }
        return view;
    }


    /**
     * Does not redraw; the new selection shows on the next getView pass.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Copies the given beans. With isRefresh false the redraw is deferred, but any later getView
     * already uses the new data.
     */
    public void setEpgBeans(ArrayList<EpgBean> beans, boolean isRefresh) {
        Logger.info(logTag, "setCurrentEpgBean_刷新数据...refresh is " + isRefresh);
        epgBeans.clear();
        epgBeans.addAll(beans);
        if (isRefresh) {
            notifyDataSetChanged();
        }

    }

    /**
     * Finds the first guide entry whose channel id matches, then the first programme whose start
     * and end strictly enclose the player clock. It caches that title and its bounds in
     * channelLists at position and shows the title in the holder on the main thread. An empty
     * result shows no_epg_data.
     */
    public final void setCurrentEpg(final String channelId2, final ViewHolder holder, final ArrayList<ChannelListBean> channelLists, final int position) {

        if (epgBeans.size() == 0) {
            holder.tv_program_epg.setText(context.getString(R.string.no_epg_data));
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                Logger.info(logTag, "setCurrentEpg_channelId==>" + channelId2);
                // The row title is read here only for logging.
                String name = holder.tv_program_title.getText().toString().trim();
                Logger.info(logTag, "name=>" + name);
                String epgTitle = "";
                if (epgBeans != null && epgBeans.size() > 0) {
                    for (int i = 0; i < epgBeans.size(); i++) {
                        EpgBean bean = epgBeans.get(i);
                        if (bean != null) {
                            final String channelId = bean.getChannelId();
                            // The breaks end the scan at the first entry with a matching channel
                            // id, whether or not a programme matched; later entries with the same
                            // id are never consulted.
                            if (channelId2.equals(channelId)) {
                                ArrayList<ProgrammesBean> programmesList = bean.getProgrammes();
                                if (programmesList != null && programmesList.size() > 0) {
                                    long currentTimeMillis = PlayerManager.getInstance().getCurrentTimeMillis();
                                    for (int j = 0; j < programmesList.size(); j++) {
                                        startTime = programmesList.get(j).getStart();
                                        endTime = programmesList.get(j).getEnd();
                                        Logger.info(logTag, "currentTimeMillis=>" + DateUtil.formatChinese(currentTimeMillis) + "  startTime==>" + DateUtil.formatChinese(Long.parseLong(startTime)) + "####endTime==>" + DateUtil.formatChinese(Long.parseLong(endTime)) + "###channelId=>" + channelId2 + "###=>" + channelId + "###name=>" + programmesList.get(j).getTitle());
                                        if (startTime != null && endTime != null) {
                                            // The bounds are exclusive: for a programme from 1000
                                            // to 2000, a time of 1000 does not match and 1001
                                            // does.
                                            if (currentTimeMillis > Long.parseLong(startTime) && currentTimeMillis < Long.parseLong(endTime)) {
                                                final String name1 = programmesList.get(j).getTitle();
                                                epgTitle = name1;
                                                // Caching the title and bounds lets later getView
                                                // calls skip the lookup while the player clock stays
                                                // inside this programme.
                                                channelLists.get(position).setEpg(epgTitle);
                                                if (!TextUtils.isEmpty(startTime)) {
                                                    channelLists.get(position).setEpgStartTime(startTime);
                                                }
                                                if (!TextUtils.isEmpty(endTime)) {
                                                    channelLists.get(position).setEpgEndTime(endTime);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                                break;
                            }
                        }
                    }
                }
                Logger.info(logTag, "setCurrentEpg_channelId==>onNext：" + epgTitle);
                // Emits exactly once, with an empty title when nothing matched, and never signals
                // completion.
                e.onNext(epgTitle);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                if (TextUtils.isEmpty(s)) {
                    holder.tv_program_epg.setText(context.getString(R.string.no_epg_data));
                } else {
                    holder.tv_program_epg.setText(s);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A start or end value that fails Long.parseLong ends up here and is only logged;
                // the row keeps the title it showed before.
                if (e != null) {
                    Logger.info(logTag, "setCurrentEpg onError: " + e.toString());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 判断频道收藏或锁定
     */
    public void checkLockFav(ViewHolder holder, final String channelId, boolean isFavView) {
        Observable.create(new ObservableOnSubscribe<CheckLockBean>() {

            @Override
            public void subscribe(ObservableEmitter<CheckLockBean> e) throws Exception {
                Logger.debug(logTag, "checkLockFav is " + channelId);
                CheckLockBean checkLockBean = new CheckLockBean();
                boolean fav = LiveDaoUtil.isFavorite(channelId);
                boolean lock = LiveDaoUtil.isLocked(channelId);
                checkLockBean.setFav(fav);
                checkLockBean.setLock(lock);
                checkLockBean.setFavView(isFavView);
                e.onNext(checkLockBean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CheckLockBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CheckLockBean checkLockBean) {
                if (checkLockBean != null) {
                    if (checkLockBean.isLock) {
                        holder.iv_lock.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_lock.setVisibility(View.GONE);
                    }

                    if (checkLockBean.isFav && !checkLockBean.isFavView) {
                        holder.iv_fav.setVisibility(View.VISIBLE);

                    } else {
                        holder.iv_fav.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Logger.info(logTag, "checkLockFav onError: " + e.toString());
                }
            }

            @Override
            public void onComplete() {
                Logger.info(logTag, "checkLockFav onComplete: ");

            }
        });
    }

    /**
     * Filled by ButterKnife.bind through ProgramAdapter$ViewHolder_ViewBinding and stored as the
     * row view's tag, so recycled rows skip the view lookups.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_program_play_number)
        public TextView tv_program_play_number;
        @BindView(R.id.iv_program_play_icon)
        public ImageView iv_program_play_icon;
        @BindView(R.id.iv_program_icon)
        public ImageView iv_program_icon;
        @BindView(R.id.tv_program_title)
        public TextView tv_program_title;
        @BindView(R.id.tv_program_epg)
        public TextView tv_program_epg;
        @BindView(R.id.iv_fav)
        public ImageView iv_fav;
        @BindView(R.id.iv_lock)
        public ImageView iv_lock;
        @BindView(R.id.iv_playback)
        public ImageView iv_playback;
        @BindView(R.id.fl_number)
        public FrameLayout fl_number;
        @BindView(R.id.ly_bg)
        public LinearLayout ly_bg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface ProgramCallback {


    }
}
