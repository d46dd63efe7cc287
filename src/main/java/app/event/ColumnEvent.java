/*
 * Carries an int type, a label and a column bean for column events.
 */
package app.event;

import com.brivetor.stv.live.bean.ColumnBean;

public class ColumnEvent {
    public int type;
    public String label;
    public ColumnBean columnBean;

    public ColumnEvent(int type, String label, ColumnBean columnBean) {
        this.type = type;
        this.columnBean = columnBean;
        this.label = label;
    }

    @Override
    public String toString() {
        // The text omits label, so two events that differ only by label log the same.
        return "ColumnEvent{" +
                "type=" + type +
                ", columnBean=" + columnBean +
                '}';
    }
}
