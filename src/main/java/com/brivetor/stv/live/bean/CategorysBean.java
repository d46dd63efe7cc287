/*
 * Describes one category: id, name, content version and its list of ChannelListBean channels. It
 * implements Cloneable, and clone relies on Object.clone. That copy is shallow, so a clone shares
 * the same channelList object with the original.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategorysBean implements Serializable,Cloneable {
    public static final long serialVersionUID = 1L;
	public String id;
	public String name;
	
	public ArrayList<ChannelListBean> channelList; 
	public String contentVersion;
	

	

	/**
	 * Object.clone copies field references, so adding a channel to the clone's list also adds it
	 * to the original's list.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return (CategorysBean) super.clone();
	} 
	
	/**
	 * The accessor names say ChannelListBeen, while the field is channelList, so bean tooling sees
	 * a property called channelListBeen.
	 */
	public ArrayList<ChannelListBean> getChannelListBeen() {
		return channelList;
	}
	public String getContentVersion() {
		return contentVersion;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setChannelListBeen(ArrayList<ChannelListBean> channelList) {
		this.channelList = channelList;
	}
	public void setContentVersion(String contentVersion) {
		this.contentVersion = contentVersion;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
    @Override
    public String toString() {
        return "CategorysBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", channelList=" + channelList +
                ", contentVersion='" + contentVersion + '\'' +
                '}';
    }
}
