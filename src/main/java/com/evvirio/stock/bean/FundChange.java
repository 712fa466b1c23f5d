/*
 * Holds one fund movement as nine String fields with plain getters and setters. Income and outgo
 * are separate fields and the balance after the movement is stored rather than computed, so
 * nothing here checks that the balance changes by income minus outgo.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

public class FundChange implements Serializable {

	/**
	 * A fixed serialVersionUID of 1 keeps the stream identifier stable, so instances written
	 * before a compatible field is added still load, with the new field left null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 本次资金余额
	 */
	private String FID_BCZJYE;
	/**
	 * 币种
	 */
	private String FID_BZ;
	/**
	 * 付出金额
	 */
	private String FID_FCJE;
	/**
	 * 发生时间
	 */
	private String FID_FSSJ;
	/**
	 * 流水号
	 */
	private String FID_LSH;
	/**
	 * 日期
	 */
	private String FID_RQ;
	/**
	 * 收入金额
	 */
	private String FID_SRJE;
	/**
	 * 资金账号
	 */
	private String FID_ZJZH;
	/**
	 * 摘要
	 */
	private String FID_ZY;

	public String getFID_BCZJYE() {
		return FID_BCZJYE;
	}

	public String getFID_BZ() {
		return FID_BZ;
	}

	/**
	 * Amounts are text; a caller after the net change parses FID_SRJE and FID_FCJE, e.g. "500.00"
	 * in and "0.00" out gives +500.00.
	 */
	public String getFID_FCJE() {
		return FID_FCJE;
	}

	public String getFID_FSSJ() {
		return FID_FSSJ;
	}

	public String getFID_LSH() {
		return FID_LSH;
	}

	public String getFID_RQ() {
		return FID_RQ;
	}

	public String getFID_SRJE() {
		return FID_SRJE;
	}

	public String getFID_ZJZH() {
		return FID_ZJZH;
	}

	public String getFID_ZY() {
		return FID_ZY;
	}

	public void setFID_BCZJYE(String value) {
		this.FID_BCZJYE = value;
	}

	public void setFID_BZ(String value) {
		this.FID_BZ = value;
	}

	public void setFID_FCJE(String value) {
		this.FID_FCJE = value;
	}

	public void setFID_FSSJ(String value) {
		this.FID_FSSJ = value;
	}

	public void setFID_LSH(String value) {
		this.FID_LSH = value;
	}

	public void setFID_RQ(String value) {
		this.FID_RQ = value;
	}

	public void setFID_SRJE(String value) {
		this.FID_SRJE = value;
	}

	public void setFID_ZJZH(String value) {
		this.FID_ZJZH = value;
	}

	public void setFID_ZY(String value) {
		this.FID_ZY = value;
	}

	
}
