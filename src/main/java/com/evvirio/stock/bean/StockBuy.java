/*
 * Carries one record of 69 string fields, each with a plain getter and setter and no other logic.
 * A caller fills it through the setters in any order and reads it back through the getters. Every
 * value starts null and is returned exactly as stored, so numbers, dates and codes stay text until
 * the caller parses them. It includes five numbered price and quantity pairs for each side, plus
 * separate code and message fields, all held independently. Because it implements Serializable,
 * its Java serialized form follows this field list.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

/**
 * Field declarations, getters and setters are each kept in alphabetical order of field name, with
 * the numbered groups in index order. Keeping that order makes a missing accessor easy to spot
 * when a field is added.
 */
public class StockBuy implements Serializable {
	/**
	 * All fields are String, so numeric ones must be parsed before use. For example, new
	 * BigDecimal(getFID_ZXJ()) throws NullPointerException while the field is still null, and
	 * NumberFormatException on blank or non-numeric text.
	 */
	private String FID_BZ;// 币种
	private String FID_CJBS;// 成交笔数
	private String FID_CJJE;// 成交金额
	private String FID_CJSL;// 成交数量
	/**
	 * Held separately from FID_MESSAGE; the bean derives neither from the other, so a check on
	 * this code reads this field alone.
	 */
	private String FID_CODE;// 成功标识
	private String FID_COUNT;// 数量
	private String FID_CPID;// 产品ID
	private String FID_CPMC;// 交易品种名称
	private String FID_DFZQDJR;// 登记日
	private String FID_DQRQ;// 到期日期
	private String FID_EN_WTLB;// 委托类别
	private String FID_FLLB;// 分类
	private String FID_FXJ;// 发行价
	private String FID_FXRQ;// 发行日期
	private String FID_GQDM;// 股权代码
	private String FID_GQLBMC;// 股权类别名称
	private String FID_GQMC;// 品种名称
	private String FID_GQZH;// 股权账号
	private String FID_GZLL;// 固定利率
	private String FID_GZQX;// 固定期限
	private String FID_JJJYBZ;// 基金交易标志
	private String FID_JKP;// 卖出轧空平仓
	private String FID_JSSJ;// 交收时间
	private String FID_JXFS;// 计息方式
	private String FID_JXRQ;// 计息日期
	private String FID_JYDW;// 交易单位
	private String FID_JYJS;// 交易介质
	private String FID_JYJW;// 交易价位
	private String FID_JYXZ;// 交易限制
	private String FID_JYZT;// 交易状态
	private String FID_LX;// 持有利息
	/**
	 * The numbered sell-side fields are five separate scalars, not an array, and nothing pairs a
	 * level's price with its quantity. A caller reading level n must call both getters, for
	 * example getFID_MCJG1 with getFID_MCSL1. A sixth level would need a new field, getter and
	 * setter.
	 */
	private String FID_MCJG1;// 卖出价格1
	private String FID_MCJG2;// 卖出价格2
	private String FID_MCJG3;// 卖出价格3
	private String FID_MCJG4;// 卖出价格4
	private String FID_MCJG5;// 卖出价格5
	private String FID_MCSL1;// 卖出数量1
	private String FID_MCSL2;// 卖出数量2
	private String FID_MCSL3;// 卖出数量3
	private String FID_MCSL4;// 卖出数量4
	private String FID_MCSL5;// 卖出数量5
	private String FID_MESSAGE;// 错误信息
	private String FID_MMXZ;// 买卖限制
	/**
	 * The buy-side levels mirror the sell side one for one. The class neither orders the levels
	 * nor checks that a price has a matching quantity.
	 */
	private String FID_MRJG1;// 买入价格1
	private String FID_MRJG2;// 买入价格2
	private String FID_MRJG3;// 买入价格3
	private String FID_MRJG4;// 买入价格4
	private String FID_MRJG5;// 买入价格5
	private String FID_MRSL1;// 买入数量1
	private String FID_MRSL2;// 买入数量2
	private String FID_MRSL3;// 买入数量3
	private String FID_MRSL4;// 买入数量4
	private String FID_MRSL5;// 买入数量5
	private String FID_PXCS;// 派息次数
	private String FID_SLSX;// 数量上限
	private String FID_SSRQ;// 申购日期
	private String FID_SYL;// 收益率
	/**
	 * The upper and lower limit fields are independent text. Nothing here compares them with each
	 * other or with an order's values.
	 */
	private String FID_WTSX;// 委托上限
	private String FID_WTXX;// 委托下限
	private String FID_XJFS;// 兑付方式
	private String FID_XQXZ;// 续期选择
	private String FID_YXSJ;// 有效时间
	private String FID_ZDBJ;// 最低报价
	private String FID_ZDJ;// 最低价
	private String FID_ZGB;// 债券利率
	private String FID_ZGBJ;// 最高报价
	private String FID_ZGJ;// 最高价
	private String FID_ZSP;// 债券类别
	private String FID_ZXJ;// 最新价

	/**
	 * Getters return the stored reference unchanged, or null if the matching setter has not run.
	 */
	public String getFID_BZ() {
		return FID_BZ;
	}

	public String getFID_CJBS() {
		return FID_CJBS;
	}

	public String getFID_CJJE() {
		return FID_CJJE;
	}

	public String getFID_CJSL() {
		return FID_CJSL;
	}

	public String getFID_CODE() {
		return FID_CODE;
	}

	public String getFID_COUNT() {
		return FID_COUNT;
	}

	public String getFID_CPID() {
		return FID_CPID;
	}

	public String getFID_CPMC() {
		return FID_CPMC;
	}

	public String getFID_DFZQDJR() {
		return FID_DFZQDJR;
	}

	public String getFID_DQRQ() {
		return FID_DQRQ;
	}

	public String getFID_EN_WTLB() {
		return FID_EN_WTLB;
	}

	public String getFID_FLLB() {
		return FID_FLLB;
	}

	public String getFID_FXJ() {
		return FID_FXJ;
	}

	public String getFID_FXRQ() {
		return FID_FXRQ;
	}

	public String getFID_GQDM() {
		return FID_GQDM;
	}

	public String getFID_GQLBMC() {
		return FID_GQLBMC;
	}

	public String getFID_GQMC() {
		return FID_GQMC;
	}

	public String getFID_GQZH() {
		return FID_GQZH;
	}

	public String getFID_GZLL() {
		return FID_GZLL;
	}

	public String getFID_GZQX() {
		return FID_GZQX;
	}

	public String getFID_JJJYBZ() {
		return FID_JJJYBZ;
	}

	public String getFID_JKP() {
		return FID_JKP;
	}

	public String getFID_JSSJ() {
		return FID_JSSJ;
	}

	public String getFID_JXFS() {
		return FID_JXFS;
	}

	public String getFID_JXRQ() {
		return FID_JXRQ;
	}

	public String getFID_JYDW() {
		return FID_JYDW;
	}

	public String getFID_JYJS() {
		return FID_JYJS;
	}

	public String getFID_JYJW() {
		return FID_JYJW;
	}

	public String getFID_JYXZ() {
		return FID_JYXZ;
	}

	public String getFID_JYZT() {
		return FID_JYZT;
	}

	public String getFID_LX() {
		return FID_LX;
	}

	/**
	 * Under JavaBeans rules these getters give the property names FID_MCJG1 through FID_MCJG5,
	 * kept in upper case because the first two letters are capitals.
	 */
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

	/**
	 * May return null even when FID_CODE holds a value, since the two fields are set
	 * independently.
	 */
	public String getFID_MESSAGE() {
		return FID_MESSAGE;
	}

	public String getFID_MMXZ() {
		return FID_MMXZ;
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

	public String getFID_PXCS() {
		return FID_PXCS;
	}

	public String getFID_SLSX() {
		return FID_SLSX;
	}

	public String getFID_SSRQ() {
		return FID_SSRQ;
	}

	public String getFID_SYL() {
		return FID_SYL;
	}

	public String getFID_WTSX() {
		return FID_WTSX;
	}

	public String getFID_WTXX() {
		return FID_WTXX;
	}

	public String getFID_XJFS() {
		return FID_XJFS;
	}

	public String getFID_XQXZ() {
		return FID_XQXZ;
	}

	public String getFID_YXSJ() {
		return FID_YXSJ;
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

	public String getFID_ZXJ() {
		return FID_ZXJ;
	}

	/**
	 * Setters store the argument as given, null and empty text included, and a later call replaces
	 * the earlier value. There is no synchronization, so an instance shared between threads needs
	 * outside locking.
	 */
	public void setFID_BZ(String fID_BZ) {
		FID_BZ = fID_BZ;
	}

	public void setFID_CJBS(String fID_CJBS) {
		FID_CJBS = fID_CJBS;
	}

	public void setFID_CJJE(String fID_CJJE) {
		FID_CJJE = fID_CJJE;
	}

	public void setFID_CJSL(String fID_CJSL) {
		FID_CJSL = fID_CJSL;
	}

	public void setFID_CODE(String fID_CODE) {
		FID_CODE = fID_CODE;
	}

	public void setFID_COUNT(String fID_COUNT) {
		FID_COUNT = fID_COUNT;
	}

	public void setFID_CPID(String fID_CPID) {
		FID_CPID = fID_CPID;
	}

	public void setFID_CPMC(String fID_CPMC) {
		FID_CPMC = fID_CPMC;
	}

	public void setFID_DFZQDJR(String fID_DFZQDJR) {
		FID_DFZQDJR = fID_DFZQDJR;
	}

	public void setFID_DQRQ(String fID_DQRQ) {
		FID_DQRQ = fID_DQRQ;
	}

	public void setFID_EN_WTLB(String fID_EN_WTLB) {
		FID_EN_WTLB = fID_EN_WTLB;
	}

	public void setFID_FLLB(String fID_FLLB) {
		FID_FLLB = fID_FLLB;
	}

	public void setFID_FXJ(String fID_FXJ) {
		FID_FXJ = fID_FXJ;
	}

	public void setFID_FXRQ(String fID_FXRQ) {
		FID_FXRQ = fID_FXRQ;
	}

	public void setFID_GQDM(String fID_GQDM) {
		FID_GQDM = fID_GQDM;
	}

	public void setFID_GQLBMC(String fID_GQLBMC) {
		FID_GQLBMC = fID_GQLBMC;
	}

	public void setFID_GQMC(String fID_GQMC) {
		FID_GQMC = fID_GQMC;
	}

	public void setFID_GQZH(String fID_GQZH) {
		FID_GQZH = fID_GQZH;
	}

	public void setFID_GZLL(String fID_GZLL) {
		FID_GZLL = fID_GZLL;
	}

	public void setFID_GZQX(String fID_GZQX) {
		FID_GZQX = fID_GZQX;
	}

	public void setFID_JJJYBZ(String fID_JJJYBZ) {
		FID_JJJYBZ = fID_JJJYBZ;
	}

	public void setFID_JKP(String fID_JKP) {
		FID_JKP = fID_JKP;
	}

	public void setFID_JSSJ(String fID_JSSJ) {
		FID_JSSJ = fID_JSSJ;
	}

	public void setFID_JXFS(String fID_JXFS) {
		FID_JXFS = fID_JXFS;
	}

	public void setFID_JXRQ(String fID_JXRQ) {
		FID_JXRQ = fID_JXRQ;
	}

	public void setFID_JYDW(String fID_JYDW) {
		FID_JYDW = fID_JYDW;
	}

	public void setFID_JYJS(String fID_JYJS) {
		FID_JYJS = fID_JYJS;
	}

	public void setFID_JYJW(String fID_JYJW) {
		FID_JYJW = fID_JYJW;
	}

	public void setFID_JYXZ(String fID_JYXZ) {
		FID_JYXZ = fID_JYXZ;
	}

	public void setFID_JYZT(String fID_JYZT) {
		FID_JYZT = fID_JYZT;
	}

	public void setFID_LX(String fID_LX) {
		FID_LX = fID_LX;
	}

	/**
	 * Setting one numbered price leaves its quantity and every other level unchanged; to replace a
	 * whole level, call both setters for that number.
	 */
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

	public void setFID_MESSAGE(String fID_MESSAGE) {
		FID_MESSAGE = fID_MESSAGE;
	}

	public void setFID_MMXZ(String fID_MMXZ) {
		FID_MMXZ = fID_MMXZ;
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

	public void setFID_PXCS(String fID_PXCS) {
		FID_PXCS = fID_PXCS;
	}

	public void setFID_SLSX(String fID_SLSX) {
		FID_SLSX = fID_SLSX;
	}

	public void setFID_SSRQ(String fID_SSRQ) {
		FID_SSRQ = fID_SSRQ;
	}

	public void setFID_SYL(String fID_SYL) {
		FID_SYL = fID_SYL;
	}

	public void setFID_WTSX(String fID_WTSX) {
		FID_WTSX = fID_WTSX;
	}

	public void setFID_WTXX(String fID_WTXX) {
		FID_WTXX = fID_WTXX;
	}

	public void setFID_XJFS(String fID_XJFS) {
		FID_XJFS = fID_XJFS;
	}

	public void setFID_XQXZ(String fID_XQXZ) {
		FID_XQXZ = fID_XQXZ;
	}

	public void setFID_YXSJ(String fID_YXSJ) {
		FID_YXSJ = fID_YXSJ;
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
	 * Setters return void, so a record is filled statement by statement rather than by chaining.
	 */
	public void setFID_ZXJ(String fID_ZXJ) {
		FID_ZXJ = fID_ZXJ;
	}
}
