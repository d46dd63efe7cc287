/*
 * Holds one device record as three strings: activation time, code and mac. toString writes them in
 * quoted form, for example DevicesBean{activetime='t', code='c', mac='m'}.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class DevicesBean implements Serializable {
    public static final long serialVersionUID = 1L;
	/**
	 * Kept as text with no format check; parse it before any time comparison.
	 */
	public String activetime ;
	public String code;
	public String mac;
	public String getActivetime() {
		return activetime;
	}
	public String getCode() {
		return code;
	}
	public String getMac() {
		return mac;
	}
	public void setActivetime(String activetime) {
		this.activetime = activetime;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	@Override
	public String toString() {
		return "DevicesBean{activetime='" + activetime + "', code='" + code
				+ "', mac='" + mac + "'}";
	}
	
}
