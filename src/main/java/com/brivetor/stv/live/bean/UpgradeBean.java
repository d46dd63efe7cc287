package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * Description : UpgradeBean
 * Usage : 网络请求升级信息等内容对应数据实体bean
 */
public class UpgradeBean implements Serializable {
    /**
     * Upgrade information from a network response. minsdk, versionCode and appsize are Strings, so
     * comparing them as numbers needs parsing by the caller.
     */
    public static final long serialVersionUID = 1L;

  public String status;
  public String name;
  public String minsdk;
  public String url;
  /**
   * url2 has its own getter and setter, and nothing here chooses between url and url2.
   */
  public String url2;
  public String packagename;
  public String img;
  public String versionname;
  /**
   * md5 is held as received text, and nothing in this class checks it against a download.
   */
  public String md5;
  public String versionCode;
  public String appsize;
  public String updatecontent;
  public String icon;
  public String description;
  //属性isForce 用于判定是否是强制更新
  public boolean isForce;
  /**
   * Unlike most fields here, result is an int and defaults to 0.
   */
  public int result;
  /**
   * version is a separate String from versionname and versionCode, and nothing here keeps the
   * three consistent.
   */
  public String version;
  public String logoUrl;

    /**
     * @return the serialVersionUID
     */
    public static long getSerialVersionUID() {
        // Exposes the fixed value 1L. Changing serialVersionUID makes previously serialized
        // instances unreadable.
        return serialVersionUID;
    }

   /**
    * setVersioncode and setVersionCode both write versionCode, so either name sets the same value.
    */
   public void setVersioncode(String versioncode) {
     versionCode = versioncode;
  }
   /**
    * Reads the same field as getVersionCode. If versionCode is renamed, both accessor pairs must
    * change together.
    */
   public String getVersioncode() {
      return versionCode;
   }
    /**
     * @return the appsize
     */
    public String getAppsize() {
        return appsize;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the img
     */
    public String getImg() {
        return img;
    }

    /**
     * @return the md5
     */
    public String getMd5() {
        return md5;
    }

    /**
     * @return the packagename
     */
    public String getPackagename() {
        return packagename;
    }

    /**
     * @return the result
     */
    public int getResult() {
        return result;
    }

    /**
     * @return the versionCode
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * @return the versionname
     */
    public String getVersionname() {
        return versionname;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @return the updatecontent
     */
    public String getUpdatecontent() {
        return updatecontent;
    }

    /**
     * @return the url2
     */
    public String getUrl2() {
        return url2;
    }

    /**
     * @return the minsdk
     */
    public String getMinsdk() {
        return minsdk;
    }

    /**
     * @return the isForce
     */
    public boolean isForce() {
        return isForce;
    }

    /**
     * @return the logoUrl
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * @param versionCode the versionCode to set
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * @param versionname the versionname to set
     */
    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @param updatecontent the updatecontent to set
     */
    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    /**
     * @param url2 the url2 to set
     */
    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    /**
     * @param minsdk the minsdk to set
     */
    public void setMinsdk(String minsdk) {
        this.minsdk = minsdk;
    }

    /**
     * @param isForce the isForce to set
     */
    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }

    /**
     * @param logoUrl the logoUrl to set
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * @param appsize the appsize to set
     */
    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param img the img to set
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * @param md5 the md5 to set
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * @param packagename the packagename to set
     */
    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    /**
     * @param result the result to set
     */
    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints versionCode under the label versioncode, and leaves out result, version and
        // logoUrl.
        return "UpgradeBean{" +
                "status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", minsdk='" + minsdk + '\'' +
                ", url='" + url + '\'' +
                ", url2='" + url2 + '\'' +
                ", packagename='" + packagename + '\'' +
                ", img='" + img + '\'' +
                ", versionname='" + versionname + '\'' +
                ", md5='" + md5 + '\'' +
                ", versioncode='" + versionCode + '\'' +
                ", appsize='" + appsize + '\'' +
                ", updatecontent='" + updatecontent + '\'' +
                ", icon='" + icon + '\'' +
                ", description='" + description + '\'' +
                ", isForce=" + isForce +
                '}';
    }

}
