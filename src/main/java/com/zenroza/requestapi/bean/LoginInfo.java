/*
 * Mutable holder that Gson fills from a login reply and later code reads through the getters, with
 * no method checking fields or relating them to each other. Every field is public, so the setters
 * are only one of several ways to write it, and Gson sets the fields directly. Keys missing from
 * the reply leave the Java defaults of null, 0 or false. It is Java-serializable, and the fixed
 * serialVersionUID keeps older serialized forms readable only while field types stay compatible.
 */
package com.zenroza.requestapi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Full login response. It carries the LoginBean fields plus account, cmsUrls, mac, cekey and more.
 * result is an int here while LoginBean keeps it as a String, so the two cannot be checked the
 * same way. Gson fills it from the /bs/login, /bs/trial_req and /bs/third_login replies.
 */
public class LoginInfo implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Stays false until setBarrageSwitch is called.
     */
    public boolean barrageSwitch;
    public String flag;
    /**
     * A missing result key leaves 0, which after parsing cannot be told apart from an explicit 0.
     */
    public int result;
    public String account;
    public String cmsType;
    public String cmsUrl;
    /**
     * currentTime is the server time in milliseconds; days is what remains of the subscription.
     */
    public long currentTime;
    /**
     * days is 0 both when the reply says 0 and when the key is absent.
     */
    public int days;
    public String epgSystem;
    public String magic;
    public String mesc;
    public String message;
    public String phoneCode;
    /**
     * token and cekey are held as plain Strings with no copying or clearing.
     */
    public String token;
    public String userAgent;
    public String mac;
    public String code;
    public String cekey;
    /**
     * cmsUrls and cmsUrl are set separately, and nothing here keeps them consistent. Either one
     * may be null.
     */
    public List<String> cmsUrls;  //   CMS地址列表
    /**
     * wsUrl and fileUrl are kept exactly as received, with no format check.
     */
    public String wsUrl;
    public String fileUrl;
    /**
     * accountId, serviceType and serviceName are left out of toString, unlike every other field.
     */
    public String accountId;
    public String serviceType;
    public String serviceName;

    public String getAccountId() {
        return accountId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAccount() {
        return account;
    }

    public String getCekey() {
        return cekey;
    }

    public String getCmsType() {
        return cmsType;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public List<String> getCmsUrls() {
        return cmsUrls;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the value as parsed; nothing advances it, so it grows older as the session runs.
     */
    public long getCurrentTime() {
        return currentTime;
    }

    public int getDays() {
        return days;
    }

    public String getEpgSystem() {
        return epgSystem;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFlag() {
        return flag;
    }

    public String getMac() {
        return mac;
    }

    public String getMagic() {
        return magic;
    }

    public String getMesc() {
        return mesc;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public int getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public boolean isBarrageSwitch() {
        return barrageSwitch;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBarrageSwitch(boolean barrageSwitch) {
        this.barrageSwitch = barrageSwitch;
    }

    public void setCekey(String cekey) {
        this.cekey = cekey;
    }

    public void setCmsType(String cmsType) {
        this.cmsType = cmsType;
    }

    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    /**
     * The caller's list is stored by reference, so later changes to it show through getCmsUrls.
     */
    public void setCmsUrls(List<String> cmsUrls) {
        this.cmsUrls = cmsUrls;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setEpgSystem(String epgSystem) {
        this.epgSystem = epgSystem;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setMesc(String mesc) {
        this.mesc = mesc;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    /**
     * cmsUrls is printed through the list's own toString, for example [a, b], and null fields
     * print as null.
     */
    @Override
    public String toString() {
        // Every field is printed, including token, cekey, mac and account, so any log of this
        // object holds them verbatim.
        return "LoginInfo{" +
                "barrageSwitch=" + barrageSwitch +
                ", flag='" + flag + '\'' +
                ", result=" + result +
                ", account='" + account + '\'' +
                ", cmsType='" + cmsType + '\'' +
                ", cmsUrl='" + cmsUrl + '\'' +
                ", currentTime=" + currentTime +
                ", days=" + days +
                ", epgSystem='" + epgSystem + '\'' +
                ", magic='" + magic + '\'' +
                ", mesc='" + mesc + '\'' +
                ", message='" + message + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", token='" + token + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", mac='" + mac + '\'' +
                ", code='" + code + '\'' +
                ", cekey='" + cekey + '\'' +
                ", cmsUrls=" + cmsUrls +
                ", wsUrl='" + wsUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }
}
