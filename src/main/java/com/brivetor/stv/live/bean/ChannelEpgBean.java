/*
 * Holds a program-guide response: a string result, a message, a list of EpgBean entries and a
 * content version string. The accessors pass values through, and a static getter exposes the
 * serialization id.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelEpgBean implements Serializable{
    public static final long serialVersionUID = 1L;
	public String result ;
	public String message;   ///返回码说明
	public ArrayList<EpgBean> epg;
	public String contentVersion;//内容版本号
	
	
	
	public String getContentVersion() {
		return contentVersion;
	}
	/**
	 * Returns the stored list reference, which is null unless assigned.
	 */
	public ArrayList<EpgBean> getEpg() {
		return epg;
	}
	public String getMessage() {
		return message;
	}
	public String getResult() {
		return result;
	}
	public void setContentVersion(String contentVersion) {
		this.contentVersion = contentVersion;
	}
	public void setEpg(ArrayList<EpgBean> epg) {
		this.epg = epg;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResult(String result) {
		this.result = result;
	}
	@Override
	public String toString() {
           return "ChannelEpgBean{" +
                   "result='" + result + '\'' +
                   ", message='" + message + '\'' +
                   ", epg=" + epg +
                   ", contentVersion='" + contentVersion + '\'' +
                   '}';
       }

	/**
	 * Always returns 1, the value of the serialVersionUID constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
}
