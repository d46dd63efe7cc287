/*
 * Builds CategorysBean objects from lists of channel ids and checks the index the ChannelIndexUtil
 * lookups return, both through a category and through its plain channel list, including the
 * fallback to 0 for unknown, empty, null or broken input.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelListBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel lookup that number entry and channel up/down rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChannelIndexUtilTest {

    private static ChannelListBean channel(String id) {
        ChannelListBean bean = new ChannelListBean();
        bean.setId(id);
        return bean;
    }

    private static CategorysBean category(String... ids) {
        ArrayList<ChannelListBean> list = new ArrayList<>();
        for (String id : ids) {
            // A null id stands for a ChannelListBean built without setId, so its id is never set.
            list.add(id == null ? new ChannelListBean() : channel(id));
        }
        CategorysBean bean = new CategorysBean();
        bean.setChannelListBeen(list);
        return bean;
    }

    @Test
    public void findsTheFirstChannelWithTheId() {
        CategorysBean bean = category("101", "102", "103", "102");
        // 102 appears at indexes 1 and 3; the lookup returns the earlier one.
        assertEquals(1, ChannelIndexUtil.indexOfChannelInCategorys(bean, "102"));
        assertEquals(2, ChannelIndexUtil.indexOfChannel(bean.getChannelListBeen(), "103"));
    }

    @Test
    public void unknownEmptyOrBrokenInputFallsBackToTheFirstChannel() {
        assertEquals(0, ChannelIndexUtil.indexOfChannelInCategorys(category("101", "102"), "999"));
        assertEquals(0, ChannelIndexUtil.indexOfChannelInCategorys(category("101"), ""));
        assertEquals(0, ChannelIndexUtil.indexOfChannelInCategorys(null, "101"));
        // a channel without an id is caught, not thrown
        assertEquals(0, ChannelIndexUtil.indexOfChannel(category(null, "102").getChannelListBeen(), "102"));
    }
}
