/*
 * Holds one security's quote snapshot as 34 String fields, each reached through one plain getter
 * and setter. Nothing is parsed, checked or derived: a setter stores the reference it is given,
 * and the matching getter returns it unchanged. The class does not implement Serializable, unlike
 * the other two beans in this package. Callers fill an instance field by field and then read it
 * back, so the shape and meaning of each value come from whoever called the setters.
 */
package com.evvirio.stock.bean;

public class StockMarket {

	/**
	 * Every field starts as null and stays null until its setter runs, so a getter for a value the
	 * source never sent returns null rather than an empty string.
	 */
	private String FID_CJJE; //成交金额
	private String FID_CJSL; //成交数量
	private String FID_FXJ; //分析价
	private String FID_GQDM; //股份代码
	private String FID_GQMC;// 股份名称
	private String FID_JKP;// 今开盘
	private String FID_JYJS;// 交易介质
	/**
	 * The five numbered sell fields, like the buy fields further down, are independent strings.
	 * Nothing here ties price slot 3 to quantity slot 3 or checks that the slots are filled in
	 * order, so callers must keep that correspondence themselves.
	 */
	private String FID_MCJG1;// 卖出价格
	private String FID_MCJG2;// 卖出价格
	private String FID_MCJG3;// 卖出价格
	private String FID_MCJG4;// 卖出价格
	private String FID_MCJG5;// 卖出价格
	private String FID_MCSL1;// 卖出数量
	private String FID_MCSL2;// 卖出数量
	private String FID_MCSL3;// 卖出数量
	private String FID_MCSL4;// 卖出数量
	private String FID_MCSL5;// 卖出数量
	/**
	 * The buy price and quantity groups follow the same one-to-five numbering as the sell groups
	 * above. An unfilled slot simply stays null.
	 */
	private String FID_MRJG1;// 买入价格
	private String FID_MRJG2;// 买入价格
	private String FID_MRJG3;// 买入价格
	private String FID_MRJG4;// 买入价格
	private String FID_MRJG5;// 买入价格
	private String FID_MRSL1;// 买入数量
	private String FID_MRSL2;// 买入数量
	private String FID_MRSL3;// 买入数量
	private String FID_MRSL4;// 买入数量
	private String FID_MRSL5;// 买入数量
	private String FID_ZDBJ; //最低报价
	private String FID_ZDJ; //最低价
	private String FID_ZGB;//总股本
	private String FID_ZGBJ; //最高报价
	private String FID_ZGJ; //最高价
	private String FID_ZSP; //昨收盘
	private String FID_ZXJ;//最新价
	
	/**
	 * Because the first two letters are upper case, java.beans.Introspector leaves the property
	 * name as FID_CJJE, matching the field. The same holds for every accessor in this class.
	 */
	public String getFID_CJJE() {
		return FID_CJJE;
	}
	public String getFID_CJSL() {
		return FID_CJSL;
	}
	public String getFID_FXJ() {
		return FID_FXJ;
	}
	public String getFID_GQDM() {
		return FID_GQDM;
	}
	public String getFID_GQMC() {
		return FID_GQMC;
	}
	public String getFID_JKP() {
		return FID_JKP;
	}
	public String getFID_JYJS() {
		return FID_JYJS;
	}
	public String getFID_MCJG1() {
		return FID_MCJG1;
	}
	public String getFID_MCJG2() {
		return FID_MCJG2;
	}
	public String getFID_MCJG3() {
		return FID_MCJG3;
	}
	public String getFID_MCJG4() {
		return FID_MCJG4;
	}
	public String getFID_MCJG5() {
		return FID_MCJG5;
	}
	public String getFID_MCSL1() {
		return FID_MCSL1;
	}
	public String getFID_MCSL2() {
		return FID_MCSL2;
	}
	public String getFID_MCSL3() {
		return FID_MCSL3;
	}
	public String getFID_MCSL4() {
		return FID_MCSL4;
	}
	public String getFID_MCSL5() {
		return FID_MCSL5;
	}
	public String getFID_MRJG1() {
		return FID_MRJG1;
	}
	public String getFID_MRJG2() {
		return FID_MRJG2;
	}
	public String getFID_MRJG3() {
		return FID_MRJG3;
	}
	public String getFID_MRJG4() {
		return FID_MRJG4;
	}
	public String getFID_MRJG5() {
		return FID_MRJG5;
	}
	public String getFID_MRSL1() {
		return FID_MRSL1;
	}
	public String getFID_MRSL2() {
		return FID_MRSL2;
	}
	public String getFID_MRSL3() {
		return FID_MRSL3;
	}
	public String getFID_MRSL4() {
		return FID_MRSL4;
	}
	public String getFID_MRSL5() {
		return FID_MRSL5;
	}
	public String getFID_ZDBJ() {
		return FID_ZDBJ;
	}
	public String getFID_ZDJ() {
		return FID_ZDJ;
	}
	public String getFID_ZGB() {
		return FID_ZGB;
	}
	public String getFID_ZGBJ() {
		return FID_ZGBJ;
	}
	public String getFID_ZGJ() {
		return FID_ZGJ;
	}
	public String getFID_ZSP() {
		return FID_ZSP;
	}
	/**
	 * Prices are stored as text, so String.compareTo orders them by character:
	 * "10.5".compareTo("9.8") is negative because '1' sorts before '9'. Any numeric comparison or
	 * arithmetic needs a conversion to a number first.
	 */
	public String getFID_ZXJ() {
		return FID_ZXJ;
	}
	/**
	 * Setters accept null, empty or untrimmed text as given, and keep no other state in step.
	 */
	public void setFID_CJJE(String fID_CJJE) {
		FID_CJJE = fID_CJJE;
	}
	public void setFID_CJSL(String fID_CJSL) {
		FID_CJSL = fID_CJSL;
	}
	public void setFID_FXJ(String fID_FXJ) {
		FID_FXJ = fID_FXJ;
	}
	public void setFID_GQDM(String fID_GQDM) {
		FID_GQDM = fID_GQDM;
	}
	public void setFID_GQMC(String fID_GQMC) {
		FID_GQMC = fID_GQMC;
	}
	public void setFID_JKP(String fID_JKP) {
		FID_JKP = fID_JKP;
	}
	public void setFID_JYJS(String fID_JYJS) {
		FID_JYJS = fID_JYJS;
	}
	public void setFID_MCJG1(String fID_MCJG1) {
		FID_MCJG1 = fID_MCJG1;
	}
	public void setFID_MCJG2(String fID_MCJG2) {
		FID_MCJG2 = fID_MCJG2;
	}
	public void setFID_MCJG3(String fID_MCJG3) {
		FID_MCJG3 = fID_MCJG3;
	}
	public void setFID_MCJG4(String fID_MCJG4) {
		FID_MCJG4 = fID_MCJG4;
	}
	public void setFID_MCJG5(String fID_MCJG5) {
		FID_MCJG5 = fID_MCJG5;
	}
	public void setFID_MCSL1(String fID_MCSL1) {
		FID_MCSL1 = fID_MCSL1;
	}
	public void setFID_MCSL2(String fID_MCSL2) {
		FID_MCSL2 = fID_MCSL2;
	}
	public void setFID_MCSL3(String fID_MCSL3) {
		FID_MCSL3 = fID_MCSL3;
	}
	public void setFID_MCSL4(String fID_MCSL4) {
		FID_MCSL4 = fID_MCSL4;
	}
	public void setFID_MCSL5(String fID_MCSL5) {
		FID_MCSL5 = fID_MCSL5;
	}
	public void setFID_MRJG1(String fID_MRJG1) {
		FID_MRJG1 = fID_MRJG1;
	}
	public void setFID_MRJG2(String fID_MRJG2) {
		FID_MRJG2 = fID_MRJG2;
	}
	public void setFID_MRJG3(String fID_MRJG3) {
		FID_MRJG3 = fID_MRJG3;
	}
	public void setFID_MRJG4(String fID_MRJG4) {
		FID_MRJG4 = fID_MRJG4;
	}
	public void setFID_MRJG5(String fID_MRJG5) {
		FID_MRJG5 = fID_MRJG5;
	}
	public void setFID_MRSL1(String fID_MRSL1) {
		FID_MRSL1 = fID_MRSL1;
	}
	public void setFID_MRSL2(String fID_MRSL2) {
		FID_MRSL2 = fID_MRSL2;
	}
	public void setFID_MRSL3(String fID_MRSL3) {
		FID_MRSL3 = fID_MRSL3;
	}
	public void setFID_MRSL4(String fID_MRSL4) {
		FID_MRSL4 = fID_MRSL4;
	}
	public void setFID_MRSL5(String fID_MRSL5) {
		FID_MRSL5 = fID_MRSL5;
	}
	public void setFID_ZDBJ(String fID_ZDBJ) {
		FID_ZDBJ = fID_ZDBJ;
	}
	public void setFID_ZDJ(String fID_ZDJ) {
		FID_ZDJ = fID_ZDJ;
	}
	public void setFID_ZGB(String fID_ZGB) {
		FID_ZGB = fID_ZGB;
	}
	public void setFID_ZGBJ(String fID_ZGBJ) {
		FID_ZGBJ = fID_ZGBJ;
	}
	public void setFID_ZGJ(String fID_ZGJ) {
		FID_ZGJ = fID_ZGJ;
	}
	public void setFID_ZSP(String fID_ZSP) {
		FID_ZSP = fID_ZSP;
	}
	/**
	 * A repeated call overwrites the field. The object keeps no history or update order, so
	 * refreshing only some fields can leave values from different moments side by side.
	 */
	public void setFID_ZXJ(String fID_ZXJ) {
		FID_ZXJ = fID_ZXJ;
	}
	
}
