/*
 * Bundles a view, a position and the guide entry list into one object. The list is stored by
 * reference, not copied.
 */
package app.event;

import android.view.View;

import com.brivetor.stv.live.bean.EpgBean;

import java.util.ArrayList;

//epg列表获取列表对应控件和数据并传递
public class EpgListEvent {
    public View view;
    public int position;
    public ArrayList<EpgBean> epgList;

    public EpgListEvent(View view, int position, ArrayList<EpgBean> list) {
        this.view = view;
        this.epgList = list;
        this.position = position;
    }
}
