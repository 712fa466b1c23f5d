/*
 * Holds one signed-in customer's profile and session id as plain strings, set and read through
 * bean accessors. It is Serializable with a fixed version id.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * Keeping this at 1L lets instances serialized before a field is added still load, with the
	 * new field left null. Changing the value makes old serialized forms fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This is just text, stored and returned unchanged. No expiry or link to any session object is
	 * kept here.
	 */
	private String sessionId;
	private String FID_JGBZ;
	/**
	 * 客户号
	 */
	private String khh;
	/**
	 * 客户权重
	 */
	private String khqz;

	/**
	 * 客户姓名
	 */
	private String khxm;
	/**
	 * 营业部
	 */
	private String yyb;

	private String FXDJ_ID;// 客户等级
	private String FXDJ_DJMC;// 客户等级名称
	private String FXDJ_ZDF;// 终端费
	private String username;// 用户名
	private String FID_MOBILE;// 手机号

	/**
	 * Static, so bean introspection does not treat it as a property of an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getFID_JGBZ() {
		return FID_JGBZ;
	}

	public String getFID_MOBILE() {
		return FID_MOBILE;
	}

	public String getFXDJ_DJMC() {
		return FXDJ_DJMC;
	}

	public String getFXDJ_ID() {
		return FXDJ_ID;
	}

	public String getFXDJ_ZDF() {
		return FXDJ_ZDF;
	}

	public String getKhh() {
		return khh;
	}

	public String getKhqz() {
		return khqz;
	}

	public String getKhxm() {
		return khxm;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Like every getter here, this returns null until its setter has run.
	 */
	public String getUsername() {
		return username;
	}

	public String getYyb() {
		return yyb;
	}

	public void setFID_JGBZ(String fID_JGBZ) {
		FID_JGBZ = fID_JGBZ;
	}

	public void setFID_MOBILE(String fID_MOBILE) {
		FID_MOBILE = fID_MOBILE;
	}

	public void setFXDJ_DJMC(String fXDJ_DJMC) {
		FXDJ_DJMC = fXDJ_DJMC;
	}

	public void setFXDJ_ID(String fXDJ_ID) {
		FXDJ_ID = fXDJ_ID;
	}

	public void setFXDJ_ZDF(String fXDJ_ZDF) {
		FXDJ_ZDF = fXDJ_ZDF;
	}

	public void setKhh(String khh) {
		this.khh = khh;
	}

	public void setKhqz(String khqz) {
		this.khqz = khqz;
	}

	public void setKhxm(String khxm) {
		this.khxm = khxm;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setYyb(String yyb) {
		this.yyb = yyb;
	}

}
