package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description : ServerLoadBean
 * Usage : 服务器负载信息bean
 */
public class ServerLoadBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String result;
    public String message;
    /**
     * Null until set. getServerLoads returns this same list, so edits made through it change the
     * bean.
     */
    public ArrayList<ServerListBean> serverLoads;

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
     * @return the serverLoads
     */
    public ArrayList<ServerListBean> getServerLoads() {
        return serverLoads;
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
     * @param serverLoads the serverLoads to set
     */
    public void setServerLoads(ArrayList<ServerListBean> serverLoads) {
        this.serverLoads = serverLoads;
    }

    @Override
    public String toString() {
        // Each entry prints through ServerListBean.toString. ServerListBean is Serializable, so
        // the list serializes with the bean.
        return "ServerLoadBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", serverLoads=" + serverLoads +
                '}';
    }
}
