/*
 * Finds the position of a category or channel in a list by matching each item's id against a start
 * id, returning the first match. Every method falls back to index 0 for a null or empty id, a
 * missing or empty list, or no match, so callers cannot tell a miss from a hit on the first item.
 * The two channel lookups also catch any exception raised during the scan, log it and return 0.
 */
package app.util;

import com.brivetor.stv.live.bean.CategoryBean;
import com.brivetor.stv.live.bean.CategoryListBean;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelListBean;

import java.util.ArrayList;

/**
 * 获取频道的索引
 */
public class ChannelIndexUtil {

    // 获取分类索引
    public static int indexOfCategory(CategoryBean categoryBean, String startCategory) {
        int index = 0;
        // Any of these cases returns position 0 without scanning.
        if (startCategory == null || startCategory.equals("")
                || categoryBean == null
                || categoryBean.getCategoryListBean() == null
                || categoryBean.getCategoryListBean().size() <= 0) {
            return index;
        } else {
            Logger.debug("LiveUtil","-------------------" + categoryBean.getCategoryListBean().size());
            for (int i = 0; i < categoryBean.getCategoryListBean().size(); i++) {
            	Logger.debug("LiveUtil",((CategoryListBean) categoryBean.getCategoryListBean().get(i)).getName() + "+++++++++++" + ((CategoryListBean) categoryBean.getCategoryListBean().get(i)).getId());
                // Ids are compared with equals, so matching is exact and case sensitive, and the
                // first of any duplicate ids wins.
                if (((CategoryListBean) categoryBean.getCategoryListBean().get(i)).getId().equals(startCategory)) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    // 获取频道索引
	public static int indexOfChannelInCategorys(CategorysBean categorysBean, String startChannel) {
		int index = 0;
		// A null or empty channel id is logged and returns 0 before the list is touched.
		if (startChannel == null || startChannel.equals("")) {
			Logger.info("LiveUtil","getLiveChannelIndex_index=>" + startChannel);
			return 0;
		}
		
		// An exception during the scan, such as an item whose id is null, is caught below. Because
		// a match returns at once, index is still 0 at that point.
		try {
			if (categorysBean == null || categorysBean.getChannelListBeen() == null || categorysBean.getChannelListBeen().size() <= 0) {
				return index;
			} else {
				for (int i = 0; i < categorysBean.getChannelListBeen().size(); i++) {
					// Example: ids "a", "b", "c" with startChannel "c" return 2, while "d" returns
					// 0.
					if (((ChannelListBean) categorysBean.getChannelListBeen().get(i)).getId().equals(startChannel)) {
						index = i;
						Logger.info("LiveUtil","getLiveChannelIndex_index_ok_=>" + index);
						return index;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("LiveUtil","getLiveChannelIndex_printStackTrace=>" + e.getMessage());
		}

		return index;
	}
	
	// 获取频道索引
		public static int indexOfChannel(ArrayList<ChannelListBean> channelListBeans, String startChannel) {
			int index = 0;
			if (startChannel == null || startChannel.equals("")) {
				Logger.info("LiveUtil","getLiveChannelIndex_index=>" + startChannel);
				return 0;
			}
			
			try {
				// Same scan as indexOfChannelInCategorys, but it takes the channel list directly.
				// A null list is skipped and gives 0.
				if (channelListBeans != null && channelListBeans.size() > 0) {
					for (int i = 0; i < channelListBeans.size(); i++) {
						if (channelListBeans.get(i).getId().equals(startChannel)) {
							index = i;
							Logger.info("LiveUtil","getLiveChannelIndex_index_ok_=>" + index);
							return index;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info("LiveUtil","getLiveChannelIndex_printStackTrace=>" + e.getMessage());
			}

			return index;
		}
}
