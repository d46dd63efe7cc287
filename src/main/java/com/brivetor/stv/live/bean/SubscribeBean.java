package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * Description : SubscribeBean
 * Usage : 预约和预约适配数据
 */
public class SubscribeBean implements Serializable {
    public static final long serialVersionUID = 1L;

  /**
   * name, time, columnId and channelId are kept as plain text; nothing here parses time or checks
   * the ids.
   */
  public String name;
  public String time;
  public String columnId;
  public String channelId;
  /**
   * Serializing the bean with this field set needs ProgrammesBean to be Serializable. Otherwise
   * writing fails with NotSerializableException.
   */
  public ProgrammesBean programmesBean;

    /**
     * @return the channelId
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * @return the columnId
     */
    public String getColumnId() {
        return columnId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the time
     */
    public String getTime() {
        return time;
    }

    /**
     * @return the programmesBean
     */
    public ProgrammesBean getProgrammesBean() {
        return programmesBean;
    }

    /**
     * @param columnId the columnId to set
     */
    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    /**
     * @param channelId the channelId to set
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param time the time to set
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * @param programmesBean the programmesBean to set
     */
    public void setProgrammesBean(ProgrammesBean programmesBean) {
        this.programmesBean = programmesBean;
    }

    @Override
    public String toString() {
        // programmesBean prints through its own toString, or as "null" when unset.
        return "SubscribeBean{" +
                "name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", columnId='" + columnId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", programmesBean=" + programmesBean +
                '}';
    }
}
