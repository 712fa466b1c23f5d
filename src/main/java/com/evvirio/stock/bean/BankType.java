/*
 * Holds eight boolean switches in two groups of four, one prefixed ZQYW and one prefixed YHMMXY,
 * each group covering bind card, unbind card, apply out money and apply save money. Every flag
 * starts false as the Java default, so an operation counts as off until its setter is called with
 * true. Unlike the other bean classes here it does not implement Serializable.
 */
package com.evvirio.stock.bean;

public class BankType {
	/**
	 * 资金业务证券绑定银行
	 */
	private boolean ZQYW_BindCard;
	/**
	 * 资金业务证券解除绑定银行
	 */
	private boolean ZQYW_UnBindCard;
	/**
	 * 资金业务证券申请转出
	 */
	private boolean ZQYW_applyOutMoney;
	/**
	 * 资金业务证券申请转入
	 */
	private boolean ZQYW_applySaveMoney;
	
	/**
	 * 银行密码协议绑定银行
	 */
	private boolean YHMMXY_BindCard;
	/**
	 * 银行密码协议解除绑定银行
	 */
	private boolean YHMMXY_UnBindCard;
	/**
	 * 银行密码协议申请转出
	 */
	private boolean YHMMXY_applyOutMoney;
	/**
	 * 银行密码协议申请转入
	 */
	private boolean YHMMXY_applySaveMoney;


	/**
	 * Each getter returns its flag unchanged, and nothing ties the two groups together, so the
	 * same operation can be true in both groups at once.
	 */
	public boolean isYHMMXY_BindCard() {
		return YHMMXY_BindCard;
	}
	public boolean isYHMMXY_UnBindCard() {
		return YHMMXY_UnBindCard;
	}
	public boolean isYHMMXY_applyOutMoney() {
		return YHMMXY_applyOutMoney;
	}
	public boolean isYHMMXY_applySaveMoney() {
		return YHMMXY_applySaveMoney;
	}

	public boolean isZQYW_BindCard() {
		return ZQYW_BindCard;
	}

	public boolean isZQYW_UnBindCard() {
		return ZQYW_UnBindCard;
	}

	public boolean isZQYW_applyOutMoney() {
		return ZQYW_applyOutMoney;
	}

	public boolean isZQYW_applySaveMoney() {
		return ZQYW_applySaveMoney;
	}

	public void setYHMMXY_BindCard(boolean value) {
		this.YHMMXY_BindCard = value;
	}

	public void setYHMMXY_UnBindCard(boolean value) {
		this.YHMMXY_UnBindCard = value;
	}

	public void setYHMMXY_applyOutMoney(boolean value) {
		this.YHMMXY_applyOutMoney = value;
	}

	public void setYHMMXY_applySaveMoney(boolean value) {
		this.YHMMXY_applySaveMoney = value;
	}

	public void setZQYW_BindCard(boolean value) {
		this.ZQYW_BindCard = value;
	}

	public void setZQYW_UnBindCard(boolean value) {
		this.ZQYW_UnBindCard = value;
	}

	public void setZQYW_applyOutMoney(boolean value) {
		this.ZQYW_applyOutMoney = value;
	}

	public void setZQYW_applySaveMoney(boolean value) {
		this.ZQYW_applySaveMoney = value;
	}


	
	
	
}
