/*
 * Carries an int type code and a subdevice bean, both stored as given.
 */
package app.event;

import com.brivetor.stv.live.bean.SubdeviceBean;

//子设备控制
public class SubdeviceEvent {
    public int type;
    public SubdeviceBean subdevice;

    public SubdeviceEvent(int type, SubdeviceBean bean) {
        this.type = type;
        this.subdevice = bean;
    }
}
