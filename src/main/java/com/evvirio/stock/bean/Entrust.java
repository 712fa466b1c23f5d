/*
 * Holds one order record as twenty String fields with getters and setters in field order. Ordered
 * figures (FID_WTJG, FID_WTSL, FID_WTJE) sit beside filled figures (FID_CJSL, FID_CJJE) with no
 * link kept between them, and status codes such as FID_CXBZ and FID_FLAG stay raw text for callers
 * to interpret.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the computed identifier follows the field
 * set.
 */
public class Entrust implements Serializable {
	/**
	 * 实际委托金额/资金金额
	 */
	private String FID_WTJE;
	/**
	 * 委托类别名称
	 */
	private String FID_LBMC;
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
	 * 委托类别
	 */
	private String FID_WTLB;
	/**
	 * 成交金额
	 */
	private String FID_CJJE;
	/**
	 * 委托价格
	 */
	private String FID_WTJG;
	/**
	 * 委托时间
	 */
	private String FID_WTSJ;
	/**
	 * 委托序号
	 */
	private String FID_WTH;
	/**
	 * 委托数量
	 */
	private String FID_WTSL;
	/**
	 * 委托日期
	 */
	private String FID_WTRQ;
	/**
	 * 成交数量
	 */
	private String FID_CJSL;
	/**
	 * 撤销标志，＝1为撤销成功。＝0买时为委托成功，卖时为待冻结，＝2为全部成交
	 */
	private String FID_CXBZ;
	/**
	 * 成功标识,-1表示官网交易，-2表示新股申购
	 */
	private String FID_FLAG;
	/**
	 * 失败原因
	 */
	private String FID_SBJG;
	/**
	 * 交易结果说明（委托结果，撤单结果）
	 */
	private String FID_JGSM;
	/**
	 * 委托方式，详见委托方式列表
	 */
	private String FID_WTFS;
	/**
	 * 产品名称
	 */
	private String FID_CPMC;
	/**
	 * 证券类型
	 */
	private String FID_GQLB;


	public String getFID_WTJE() {
		return FID_WTJE;
	}
	public String getFID_LBMC() {
		return FID_LBMC;
	}
	public String getFID_GQDM() {
		return FID_GQDM;
	}
	public String getFID_GQZH() {
		return FID_GQZH;
	}
	public String getFID_GQMC() {
		return FID_GQMC;
	}
	public String getFID_WTLB() {
		return FID_WTLB;
	}
	public String getFID_CJJE() {
		return FID_CJJE;
	}
	public String getFID_WTJG() {
		return FID_WTJG;
	}
	public String getFID_WTSJ() {
		return FID_WTSJ;
	}
	public String getFID_WTH() {
		return FID_WTH;
	}
	/**
	 * Quantities are text, so the open part of an order is known only after parsing, e.g. FID_WTSL
	 * "1000" and FID_CJSL "300" leave 700 open.
	 */
	public String getFID_WTSL() {
		return FID_WTSL;
	}
	public String getFID_WTRQ() {
		return FID_WTRQ;
	}
	public String getFID_CJSL() {
		return FID_CJSL;
	}
	/**
	 * The status code is a string, so compare it with equals against "0", "1" or "2"; a null field
	 * matches none of them.
	 */
	public String getFID_CXBZ() {
		return FID_CXBZ;
	}
	/**
	 * The flag holds negative codes as text such as "-1"; Integer.parseInt reads those but throws
	 * NumberFormatException on null or empty text.
	 */
	public String getFID_FLAG() {
		return FID_FLAG;
	}
	/**
	 * The failure reason and the result text are separate fields and nothing here fills one from
	 * the other.
	 */
	public String getFID_SBJG() {
		return FID_SBJG;
	}
	public String getFID_JGSM() {
		return FID_JGSM;
	}
	public String getFID_WTFS() {
		return FID_WTFS;
	}
	public String getFID_CPMC() {
		return FID_CPMC;
	}
	public String getFID_GQLB() {
		return FID_GQLB;
	}
	/**
	 * Setters store values as given, with no trimming, range or format check.
	 */
	public void setFID_WTJE(String value) {
		this.FID_WTJE = value;
	}
	public void setFID_LBMC(String value) {
		this.FID_LBMC = value;
	}
	public void setFID_GQDM(String value) {
		this.FID_GQDM = value;
	}
	public void setFID_GQZH(String value) {
		this.FID_GQZH = value;
	}
	public void setFID_GQMC(String value) {
		this.FID_GQMC = value;
	}
	public void setFID_WTLB(String value) {
		this.FID_WTLB = value;
	}
	public void setFID_CJJE(String value) {
		this.FID_CJJE = value;
	}
	public void setFID_WTJG(String value) {
		this.FID_WTJG = value;
	}
	public void setFID_WTSJ(String value) {
		this.FID_WTSJ = value;
	}
	public void setFID_WTH(String value) {
		this.FID_WTH = value;
	}
	public void setFID_WTSL(String value) {
		this.FID_WTSL = value;
	}
	public void setFID_WTRQ(String value) {
		this.FID_WTRQ = value;
	}
	public void setFID_CJSL(String value) {
		this.FID_CJSL = value;
	}
	public void setFID_CXBZ(String value) {
		this.FID_CXBZ = value;
	}
	public void setFID_FLAG(String value) {
		this.FID_FLAG = value;
	}
	public void setFID_SBJG(String value) {
		this.FID_SBJG = value;
	}
	public void setFID_JGSM(String value) {
		this.FID_JGSM = value;
	}
	public void setFID_WTFS(String value) {
		this.FID_WTFS = value;
	}
	public void setFID_CPMC(String value) {
		this.FID_CPMC = value;
	}
	public void setFID_GQLB(String value) {
		this.FID_GQLB = value;
	}
	
	
	
	
	
	
}
