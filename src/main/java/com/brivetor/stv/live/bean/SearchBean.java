package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description : SearchBean
 * Usage : 搜索列表
 */
public class SearchBean implements Serializable {
    public static final long serialVersionUID = 1L;
  /**
   * result and message are kept as received text, and nothing here checks them.
   */
  public String result;
  public String message;
  /**
   * Null until set. getChannelList returns this same list, so changes made through it alter the
   * bean.
   */
  public ArrayList<ChannelListBean> channelList;

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the channelList
     */
    public ArrayList<ChannelListBean> getChannelList() {
        return channelList;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param channelList the channelList to set
     */
    public void setChannelList(ArrayList<ChannelListBean> channelList) {
        this.channelList = channelList;
    }

    @Override
    public String toString() {
        // Elements print through ChannelListBean.toString, and serializing the bean needs that
        // class to be Serializable.
        return "SearchBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", channelList=" + channelList +
                '}';
    }
}
