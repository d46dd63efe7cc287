/*
 * Filters the channels of one category down to those carrying a chosen tag and reports the result
 * through a listener. A caller sets the category and tag with setFilterData and a listener with
 * setListener, then calls applyFilter. Results and errors are posted through the instance's
 * Handler, so the listener runs on the thread whose Looper built the object. An empty category
 * produces an error message from resources instead of a result.
 */
package app.menu;

import android.os.Handler;

import app.util.Logger;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.TagListBean;

import java.util.ArrayList;

public class FilterRequest extends PrefsLoader {
    public String tagId;//筛选频道 id
    public CategorysBean categoryData;//待筛选的分类数据


    /**
     * Returns the listener, or null when none is set. The posted runnables call this again inside
     * run(), so a listener cleared between post and run is skipped.
     */
    public static FilterListener getListener(FilterRequest filterRequest) {
        if (filterRequest.listener == null) {
            return null;
        }
        return filterRequest.listener;
    }

    public interface FilterListener {
        void onFilterResult(CategorysBean categoryBean);

        void onFilterError(String errMsg);
    }

    /**
     * Created without a Looper argument when the object is built, so it binds to that thread's
     * Looper. Building a FilterRequest on a thread without a Looper throws.
     */
    public Handler handler = new Handler() {
    };

    public FilterListener listener = null;

    /**
     * Must be called before applyFilter. tagId is later compared by equals against each tag's
     * getId().
     */
    public void setFilterData(CategorysBean categoryData, String tagId, String chId, String color, String openType) {
        //tagid为筛选的数值
        this.tagId = tagId;
        this.categoryData = categoryData;
        Logger.info("FilterRequest", "setFilterData...设置数据");
    }


    /**
     * The filtering runs synchronously on the calling thread; only the callbacks go through the
     * Handler. A channel is added once for every matching tag, so a channel listing the id twice
     * appears twice. A null tagId matches nothing.
     */
    public void applyFilter() {
        //过滤器【筛选】==>从当前分类下获取筛选的信息
        if (categoryData == null || categoryData.getChannelListBeen() == null ||
                categoryData.getChannelListBeen().size() <= 0) {
            Logger.info("FilterRequest", "无数据....");
            notifyError(LocalApplication.mContext.getString(R.string.filter_no_data));
        } else {
            Logger.info("FilterRequest", "1111");
            CategorysBean categorysBean = new CategorysBean();
            //保存筛选结果
            ArrayList<ChannelListBean> channelListBeans = new ArrayList<>();
            for (int i = 0; i < categoryData.getChannelListBeen().size(); i++) {
                Logger.info("FilterRequest", "222222");
                ChannelListBean channelListBean = categoryData.getChannelListBeen().get(i);
                if (channelListBean == null || channelListBean.getTagList() == null ||
                        channelListBean.getTagList().size() <= 0) {

                } else {
                    Logger.info("FilterRequest", "333333");
                    for (int j = 0; j < channelListBean.getTagList().size(); j++) {
                        TagListBean tagListBean = channelListBean.getTagList().get(j);
                        if (tagListBean == null) {

                        } else {
                            Logger.info("FilterRequest", "TagListBean=>" + tagListBean.toString() + "#mTagid=>" + tagId);
                            String tagName = tagListBean.getId();
                            // Null ids and ids that differ from tagId are skipped.
                            if (tagName == null || !tagName.equals(tagId)) {

                            } else {
                                channelListBeans.add(channelListBean);
                            }
                        }
                    }
                }
            }
            Logger.info("FilterRequest", "444444");
            categorysBean.setChannelListBeen(channelListBeans);
            // With no listener the result is discarded here. The error path instead posts even
            // without a listener and only drops the message inside run().
            if (listener == null) {

            } else {
                Logger.info("FilterRequest", "55555");
                notifySuccess(categorysBean);
            }
        }
    }

    //通过Handler回调结果
    public final void notifySuccess(final CategorysBean categorys) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("FilterRequest", "666666");
                if (getListener(FilterRequest.this) != null) {
                    Logger.info("FilterRequest", "777777");
                    getListener(FilterRequest.this).onFilterResult(categorys);
                }
            }
        });

    }

    public final void notifyError(final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener(FilterRequest.this) != null) {
                    getListener(FilterRequest.this).onFilterError(errorMsg);
                }
            }
        });
    }

    public void setListener(FilterListener filterListener) {
        this.listener = filterListener;
    }

}
