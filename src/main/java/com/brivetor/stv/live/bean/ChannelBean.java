/*
 * Model for the channel-list request (请求频道列表): a string result and message, one CategorysBean, and
 * a content version string. The accessors are named getCategorysBean and setCategorysBean,
 * although the field is called category.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 *  请求频道列表 模型
 */
public class ChannelBean implements Serializable {
    public static final long serialVersionUID = 1L;
	public String result ;
	public String message;   ///返回码说明
	/**
	 * Null until assigned; the getter returns this same object, not a copy.
	 */
	public CategorysBean category;//获取栏目内容
	public String contentVersion;//内容版本号
	
	/**
	 * Exposes the category field under the bean property name categorysBean.
	 */
	public CategorysBean getCategorysBean() {
		return category;
	}
	
	public String getContentVersion() {
		return contentVersion;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getResult() {
		return result;
	}
	
	public void setCategorysBean(CategorysBean category) {
		this.category = category;
	}
	
	public void setContentVersion(String contentVersion) {
		this.contentVersion = contentVersion;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setResult(String result) {
		 
		this.result = result;
	}

    @Override
    public String toString() {
        return "ChannelBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", category=" + category +
                ", contentVersion='" + contentVersion + '\'' +
                '}';
    }
}
