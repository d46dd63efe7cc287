/*
 * Carries upgrade information (升级信息): a result and message pair plus package details such as size,
 * icon, version name and code, download address, checksum and minimum SDK. Every value is kept as
 * a String, numbers included, so callers must parse values such as versioncode, appsize or minsdk
 * and handle null or non-numeric text themselves. The fields are public, and the accessors simply
 * read or write them. toString lists all seventeen fields in declaration order.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

///升级信息
public class ApkInfoBean implements Serializable {
    /**
     * Fixed at 1 so Java serialization accepts streams written with this value; changing it makes
     * previously serialized instances fail to load with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
	/**
	 * A String rather than an int, so compare it with equals, not ==.
	 */
	public String result ;
	public String message;   ///返回码说明
	
	
	
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Size is kept as text with no unit shown in the code; parse it before doing arithmetic.
	 */
	public String appsize ;
	public String createTime;
	public String icon;
	public String id;
	public String img;
	/**
	 * Stored and returned as given; no hashing or checking happens in this class.
	 */
	public String md5;
	/**
	 * A text value; convert it to an int before comparing it with the device's SDK level.
	 */
	public String minsdk;
	public String name;
	public String packagename;
	public String status;
	public String updatecontent;
	public String url;
	/**
	 * Parse this before comparing versions: compared as strings, "9" sorts after "10", while as
	 * numbers 9 < 10.
	 */
	public String versioncode;
	public String versionname;
	public String description;
	public String getAppsize() {
		return appsize;
	}
	public void setAppsize(String appsize) {
		this.appsize = appsize;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getMinsdk() {
		return minsdk;
	}
	public void setMinsdk(String minsdk) {
		this.minsdk = minsdk;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackagename() {
		return packagename;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUpdatecontent() {
		return updatecontent;
	}
	public void setUpdatecontent(String updatecontent) {
		this.updatecontent = updatecontent;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVersioncode() {
		return versioncode;
	}
	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}
	public String getVersionname() {
		return versionname;
	}
	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	} 
	/**
	 * Every field is wrapped in single quotes, so a null field prints as 'null' and looks like
	 * text.
	 */
	@Override
	public String toString() {
           return "ApkInfoBean{" +
                   "result='" + result + '\'' +
                   ", message='" + message + '\'' +
                   ", appsize='" + appsize + '\'' +
                   ", createTime='" + createTime + '\'' +
                   ", icon='" + icon + '\'' +
                   ", id='" + id + '\'' +
                   ", img='" + img + '\'' +
                   ", md5='" + md5 + '\'' +
                   ", minsdk='" + minsdk + '\'' +
                   ", name='" + name + '\'' +
                   ", packagename='" + packagename + '\'' +
                   ", status='" + status + '\'' +
                   ", updatecontent='" + updatecontent + '\'' +
                   ", url='" + url + '\'' +
                   ", versioncode='" + versioncode + '\'' +
                   ", versionname='" + versionname + '\'' +
                   ", description='" + description + '\'' +
                   '}';
       }
}
