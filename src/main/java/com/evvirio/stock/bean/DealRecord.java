/*
 * Holds one executed trade as 22 String fields with plain getters and setters, the getters listed
 * alphabetically. Quantities, prices, amounts, dates and coded values such as FID_WTLB, FID_JYJS
 * or FID_BZ are all kept as text, so no arithmetic, date handling or code lookup happens here;
 * callers parse and interpret them.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the computed identifier changes whenever a
 * field is added or removed.
 */
public class DealRecord implements Serializable{
	/**
	 * 股份性质，Y-可用，L-限售
	 */
	private String FID_GFXZ;
	/**
	 * 股票代码
	 */
	private String FID_GQDM;
	/**
	 * 股票账号
	 */
	private String FID_GQZH;
	/**
	 * 股票名称
	 */
	private String FID_GQMC;
	/**
	 * 成交数量
	 */
	private String FID_CJSL;
	/**
	 * 成交价格
	 */
	private String FID_CJJG;
	/**
	 * 成交金额
	 */
	private String FID_CJJE;
	/**
	 * 委托类别，详见委托类别列表
	 */
	private String FID_WTLB;
	/**
	 * 成交时间
	 */
	private String FID_CJSJ;
	/**
	 * 汇报序号
	 */
	private String FID_HBXH;
	/**
	 * 证券类型
	 */
	private String FID_GQLB;
	/**
	 * 结算资金账号
	 */
	private String FID_JSZH;
	/**
	 * 成交日期
	 */
	private String FID_CJRQ;
	/**
	 * 委托号
	 */
	private String FID_WTH;
	/**
	 * 撤销状态，＝1可撤单
	 */
	private String FID_CXBZ;
	/**
	 * 成交编号
	 */
	private String FID_CJBH;
	/**
	 * 清算金额
	 */
	private String FID_QSJE;
	/**
	 * 交易结算方式，详见交易结算方式字典
	 */
	private String FID_JYJS;
	/**
	 * 结算股票账号
	 */
	private String FID_JSJG;
	/**
	 * 币种，详见币种列表
	 */
	private String FID_BZ;
	/**
	 * 类别名称
	 */
	private String FID_S1;
	/**
	 * 委托类别名称
	 */
	private String FID_LBMC;


	public String getFID_BZ() {
		return FID_BZ;
	}

	public String getFID_CJBH() {
		return FID_CJBH;
	}

	/**
	 * The trade amount is stored apart from FID_CJSL and FID_CJJG and nothing recomputes or checks
	 * it, so a record can hold quantity "100", price "10.5" and an amount of "1049.00" without
	 * complaint.
	 */
	public String getFID_CJJE() {
		return FID_CJJE;
	}

	public String getFID_CJJG() {
		return FID_CJJG;
	}

	public String getFID_CJRQ() {
		return FID_CJRQ;
	}

	public String getFID_CJSJ() {
		return FID_CJSJ;
	}

	public String getFID_CJSL() {
		return FID_CJSL;
	}

	/**
	 * The cancel flag is text, so a test for a cancellable row must compare strings, e.g.
	 * "1".equals(getFID_CXBZ()), which also stays false when the field is null.
	 */
	public String getFID_CXBZ() {
		return FID_CXBZ;
	}

	/**
	 * The share-nature code is a one-letter string, so compare it with "Y" or "L" using equals
	 * rather than ==.
	 */
	public String getFID_GFXZ() {
		return FID_GFXZ;
	}

	public String getFID_GQDM() {
		return FID_GQDM;
	}

	public String getFID_GQLB() {
		return FID_GQLB;
	}

	public String getFID_GQMC() {
		return FID_GQMC;
	}

	public String getFID_GQZH() {
		return FID_GQZH;
	}

	public String getFID_HBXH() {
		return FID_HBXH;
	}

	public String getFID_JSJG() {
		return FID_JSJG;
	}

	public String getFID_JSZH() {
		return FID_JSZH;
	}

	public String getFID_JYJS() {
		return FID_JYJS;
	}

	public String getFID_LBMC() {
		return FID_LBMC;
	}

	public String getFID_QSJE() {
		return FID_QSJE;
	}

	/**
	 * FID_S1 and FID_LBMC both hold names and nothing derives either from the other or from
	 * FID_WTLB, so each must be set on its own.
	 */
	public String getFID_S1() {
		return FID_S1;
	}

	public String getFID_WTH() {
		return FID_WTH;
	}

	public String getFID_WTLB() {
		return FID_WTLB;
	}

	/**
	 * Setters do no trimming or validation; null and empty text are kept as given and read back
	 * unchanged.
	 */
	public void setFID_BZ(String value) {
		this.FID_BZ = value;
	}

	public void setFID_CJBH(String value) {
		this.FID_CJBH = value;
	}

	public void setFID_CJJE(String value) {
		this.FID_CJJE = value;
	}

	public void setFID_CJJG(String value) {
		this.FID_CJJG = value;
	}

	public void setFID_CJRQ(String value) {
		this.FID_CJRQ = value;
	}

	public void setFID_CJSJ(String value) {
		this.FID_CJSJ = value;
	}

	public void setFID_CJSL(String value) {
		this.FID_CJSL = value;
	}

	public void setFID_CXBZ(String value) {
		this.FID_CXBZ = value;
	}

	public void setFID_GFXZ(String value) {
		this.FID_GFXZ = value;
	}

	public void setFID_GQDM(String value) {
		this.FID_GQDM = value;
	}

	public void setFID_GQLB(String value) {
		this.FID_GQLB = value;
	}

	public void setFID_GQMC(String value) {
		this.FID_GQMC = value;
	}

	public void setFID_GQZH(String value) {
		this.FID_GQZH = value;
	}

	public void setFID_HBXH(String value) {
		this.FID_HBXH = value;
	}

	public void setFID_JSJG(String value) {
		this.FID_JSJG = value;
	}

	public void setFID_JSZH(String value) {
		this.FID_JSZH = value;
	}

	public void setFID_JYJS(String value) {
		this.FID_JYJS = value;
	}

	public void setFID_LBMC(String value) {
		this.FID_LBMC = value;
	}

	public void setFID_QSJE(String value) {
		this.FID_QSJE = value;
	}

	public void setFID_S1(String value) {
		this.FID_S1 = value;
	}

	public void setFID_WTH(String value) {
		this.FID_WTH = value;
	}

	public void setFID_WTLB(String value) {
		this.FID_WTLB = value;
	}

	
	
}
