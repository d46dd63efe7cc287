/*
 * Builds a ChannelListBean for a local TV channel from a ProgramBean, taking the program's name
 * and database id. The channel and its link are tagged with type "9999", and the link's media type
 * is "LOCALTV". The channel gets one link whose other fields are empty and a category list that is
 * empty. The description is a string resource read through LocalApplication.mContext.
 */
package app.util;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.CatagoryListBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.LinksBean;
import com.brivetor.stv.live.dvbbean.ProgramBean;

import java.util.ArrayList;

public class LocalChannelFactory {
    public static ChannelListBean createLocalChannel(String url, ProgramBean curChannel) {

        //Create the default Local-tv Channel.
        ChannelListBean localTvChannel = new ChannelListBean();
        localTvChannel.setName(curChannel.getName());
        localTvChannel.setProType("9999");
        // The database id is turned into a string, so a dbId of 12 becomes "12".
        localTvChannel.setId("" + curChannel.getDbId());
        localTvChannel.setDescription(LocalApplication.mContext.getString(R.string.isdb_local_tv));

        /*
        *  Set local_tv a empty catatory list.
        * */
        ArrayList<CatagoryListBean> catagorylist = new ArrayList<>();
        CatagoryListBean category = new CatagoryListBean();
        category.setId("2018");
        category.setColumnType(localTvChannel.getDescription());
        category.setName(localTvChannel.getDescription());

        /*
        *  Create local_tv's Links list.
        * */
        ArrayList<LinksBean> links = new ArrayList<>();
        LinksBean linksBean = new LinksBean();
        linksBean.setLpic("");
        linksBean.setFormat("");
        linksBean.setFilmname("");
        linksBean.setCodec("");
        linksBean.setHttpurl("");
        linksBean.setMediaType("LOCALTV");
        linksBean.setServer("");
        linksBean.setType("9999");
        linksBean.setVodid("");
        // The list holds exactly one link, and its text fields other than type and media type are
        // empty strings rather than null.
        links.add(linksBean);

		/*
         *  Setup local_tv links
		 */
        localTvChannel.setLinks(links);
        localTvChannel.setCatagoryList(catagorylist);
        return localTvChannel;
    }
}
