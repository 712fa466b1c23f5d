/*
 * Carries the same fund-account String fields as AccountFund except FID_KHJF, with plain getters
 * and setters and no checks or conversions. Nothing links the two classes, so a field added to one
 * does not appear in the other, and an instance of one cannot be cast to the other.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the computed identifier changes whenever the
 * field set changes.
 */
public class Assent implements Serializable{
	/**
	 * 资金账号
	 */
	private String FID_ZJZH;
	/**
	 * 账户余额
	 */
	private String FID_ZHYE;
	/**
	 * 币种
	 */
	private String FID_BZ;
	/**
	 * 可取资金
	 */
	private String FID_KQZJ;
	/**
	 * 可用资金
	 */
	private String FID_KYZJ;
	/**
	 * 总资产
	 */
	private String FID_ZZC;
	/**
	 * 最新市值
	 */
	private String FID_ZXSZ;
	/**
	 * 资产账户类别
	 */
	private String FID_ZHLB;
	/**
	 * 冻结金额
	 */
	private String FID_DJJE;

	/**
	 * 资产账号币种
	 */
	private String FID_ZZHBZ;
	/**
	 * 其他资产
	 */
	private String FID_QTZC ;
	/**
	 * 基金实时净值
	 */
	private String FID_OFSS_JZ;
	/**
	 *资金账号状态
	 */
	private String FID_ZHZT;


	/**
	 * Values come back as stored text; unset fields stay null, so callers null-check and parse
	 * before doing arithmetic.
	 */
	public String getFID_BZ() {
		return FID_BZ;
	}
	public String getFID_DJJE() {
		return FID_DJJE;
	}

	public String getFID_KQZJ() {
		return FID_KQZJ;
	}
	public String getFID_KYZJ() {
		return FID_KYZJ;
	}
	public String getFID_OFSS_JZ() {
		return FID_OFSS_JZ;
	}
	public String getFID_QTZC() {
		return FID_QTZC;
	}
	public String getFID_ZHLB() {
		return FID_ZHLB;
	}
	public String getFID_ZHYE() {
		return FID_ZHYE;
	}
	public String getFID_ZHZT() {
		return FID_ZHZT;
	}
	public String getFID_ZJZH() {
		return FID_ZJZH;
	}
	public String getFID_ZXSZ() {
		return FID_ZXSZ;
	}
	public String getFID_ZZC() {
		return FID_ZZC;
	}
	public String getFID_ZZHBZ() {
		return FID_ZZHBZ;
	}
	public void setFID_BZ(String value) {
		this.FID_BZ = value;
	}
	public void setFID_DJJE(String value) {
		this.FID_DJJE = value;
	}

	public void setFID_KQZJ(String value) {
		this.FID_KQZJ = value;
	}
	public void setFID_KYZJ(String value) {
		this.FID_KYZJ = value;
	}
	public void setFID_OFSS_JZ(String value) {
		this.FID_OFSS_JZ = value;
	}
	public void setFID_QTZC(String value) {
		this.FID_QTZC = value;
	}
	public void setFID_ZHLB(String value) {
		this.FID_ZHLB = value;
	}
	public void setFID_ZHYE(String value) {
		this.FID_ZHYE = value;
	}
	public void setFID_ZHZT(String value) {
		this.FID_ZHZT = value;
	}
	/**
	 * The account number is stored as given, with no trimming or format check.
	 */
	public void setFID_ZJZH(String value) {
		this.FID_ZJZH = value;
	}
	public void setFID_ZXSZ(String value) {
		this.FID_ZXSZ = value;
	}
	public void setFID_ZZC(String value) {
		this.FID_ZZC = value;
	}
	public void setFID_ZZHBZ(String value) {
		this.FID_ZZHBZ = value;
	}




}
