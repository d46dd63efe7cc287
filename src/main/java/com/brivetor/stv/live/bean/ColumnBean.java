/*
 * Response model carrying a string result and message, a content version, a current-time string,
 * and one CategoryBean holding the returned columns. The getter is getCategorysBean but the setter
 * is setCategory. Bean introspection therefore sees a read-only categorysBean property and a
 * write-only category property.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class ColumnBean  implements Serializable{
    public static final long serialVersionUID = 1L;
	public String result ;
	public String message;   ///返回码说明
	public String contentVersion;
	/**
	 * Text with no format enforced here; parse it before using it as a time.
	 */
	public String currentTime;
	/**
	 * Typed as CategoryBean, not CategorysBean, and written with its fully qualified name even
	 * though it is in the same package.
	 */
	public com.brivetor.stv.live.bean.CategoryBean category ; //返回的所有栏目 
	
	public com.brivetor.stv.live.bean.CategoryBean getCategorysBean() {
		return category;
	}

	public String getContentVersion() {
		return contentVersion;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	/**
	 * The only setter for category; its name does not pair with the getCategorysBean getter.
	 */
	public void setCategory(com.brivetor.stv.live.bean.CategoryBean category) {
		this.category = category;
	}

	public void setContentVersion(String contentVersion) {
		this.contentVersion = contentVersion;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "ColumnBean{" +
				"result='" + result + '\'' +
				", message='" + message + '\'' +
				", contentVersion='" + contentVersion + '\'' +
				", currentTime='" + currentTime + '\'' +
				", category=" + category +
				'}';
	}
}
