/*
 * Wraps a tag types bean, readable through the public tagTypesBean field.
 */
package app.event;

import com.brivetor.stv.live.bean.TagTypesBean;

public class TagEvent {
    public TagTypesBean tagTypesBean;

    public TagEvent(int type, TagTypesBean tagTypes) {
        this.tagTypesBean = tagTypes;
    }
}
