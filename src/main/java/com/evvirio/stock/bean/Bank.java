/*
 * Holds one bank binding record as six String fields with plain getters and setters; being
 * Serializable, an instance can be stored in a Bundle or written out as a whole.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

public class Bank implements Serializable{

	/**
	* 机构代码
	*/
	private String FID_JGDM;
	/**
	 * 外部代码
	 */
	private String FID_WBDM;
	/**
	 * 银行资金帐号
	 */
	private String FID_YHZH;
	/**
	 * 银行代码
	 */
	private String FID_YHDM;
	/**
	 * 银行名称
	 */
	private String FID_YHMC;
	/**
	 * 帐户名称
	 */
	private String FID_ZHMC;

	public String getFID_JGDM() {
		return FID_JGDM;
	}
	public String getFID_WBDM() {
		return FID_WBDM;
	}
	public String getFID_YHDM() {
		return FID_YHDM;
	}
	public String getFID_YHMC() {
		return FID_YHMC;
	}
	/**
	 * The bank account number is returned exactly as stored, with no masking or formatting, so any
	 * hiding of digits happens elsewhere.
	 */
	public String getFID_YHZH() {
		return FID_YHZH;
	}
	public String getFID_ZHMC() {
		return FID_ZHMC;
	}
	public void setFID_JGDM(String value) {
		this.FID_JGDM = value;
	}
	public void setFID_WBDM(String value) {
		this.FID_WBDM = value;
	}
	public void setFID_YHDM(String value) {
		this.FID_YHDM = value;
	}
	public void setFID_YHMC(String value) {
		this.FID_YHMC = value;
	}
	public void setFID_YHZH(String value) {
		this.FID_YHZH = value;
	}
	public void setFID_ZHMC(String value) {
		this.FID_ZHMC = value;
	}



}
