/*
 * Carries an int type code with a search bean, both publicly readable.
 */
package app.event;

import com.brivetor.stv.live.bean.SearchBean;

public class SearchEvent {
    public int type;
    public SearchBean searchBean;

    public SearchEvent(int type, SearchBean bean) {
        this.type = type;
        this.searchBean = bean;
    }
}
