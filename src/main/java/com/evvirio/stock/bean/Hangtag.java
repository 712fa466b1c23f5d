/*
 * Carries one record of string fields with a getter and a setter per field and no other logic, so
 * a caller fills it through the setters and reads it back through the getters in any order. Every
 * field starts null and stays null until its setter runs. Nothing is computed, checked or
 * converted, so prices, dates, counts and codes stay as the exact text that was stored. Because
 * the class is Serializable, an instance can be written with Java object serialization, and its
 * serialized form follows this field list.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming a field changes that value, and copies serialized under the old shape then fail to read
 * back.
 */
public class Hangtag implements Serializable {
	/**
	 * Each field is a String, even where its note names an amount, price or date. Any arithmetic
	 * or date handling has to parse the value first and must deal with null or blank text itself.
	 */
	private String FID_CBJ;// 成本价
	private String FID_CJBS;// 成交笔数
	private String FID_CJJE;
	private String FID_CJJG;// 成交价格
	private String FID_CJRQ;// 成交日期
	private String FID_CJSJ;// 成交时间
	private String FID_CJSL;// 成交数量
	private String FID_CODE;// 错误码
	private String FID_COUNT;// 数量
	private String FID_CPMC;// 产品名称
	private String FID_DDYXRQ;// 订单有效日期
	private String FID_DFRQ;
	private String FID_DQRQ;// 到期日期
	private String FID_FXLB;// 风险级别
	private String FID_GQDM;// 股权代码
	private String FID_GQLB;// 股权类别
	private String FID_GQLBMC;// 股权类别名称
	private String FID_GQMC;
	private String FID_GQZH;// 股权账户
	private String FID_JXRQ;// 计息日期
	private String FID_JZJ;// 基准价
	private String FID_KHH;// 客户号
	private String FID_KHXM;
	private String FID_LL;// 利率
	private String FID_LX;// 利息
	private String FID_MESSAGE;// 错误信息
	private String FID_PLWTPCH;// 批量委托批次号
	private String FID_SYL;// 实用利率
	private String FID_WTH;// 委托号
	private String FID_WTJE;
	private String FID_WTJG;
	private String FID_WTLB;// 委托类别
	private String FID_WTSL;
	private String FID_ZGB;
	private String FID_ZXJ;// 最新价

	/**
	 * Getter names keep the field's upper-case spelling. Under JavaBeans rules, a name whose first
	 * two letters are capitals is not lowercased, so getFID_CBJ yields the property name FID_CBJ,
	 * the same as the field, and renaming a getter renames that property.
	 */
	public String getFID_CBJ() {
		return FID_CBJ;
	}

	public String getFID_CJBS() {
		return FID_CJBS;
	}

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
	 * Returns whatever was last stored, including null, so a check on this value must handle the
	 * case where no setter ran.
	 */
	public String getFID_CODE() {
		return FID_CODE;
	}

	public String getFID_COUNT() {
		return FID_COUNT;
	}

	public String getFID_CPMC() {
		return FID_CPMC;
	}

	public String getFID_DDYXRQ() {
		return FID_DDYXRQ;
	}

	public String getFID_DFRQ() {
		return FID_DFRQ;
	}

	public String getFID_DQRQ() {
		return FID_DQRQ;
	}

	public String getFID_FXLB() {
		return FID_FXLB;
	}

	public String getFID_GQDM() {
		return FID_GQDM;
	}

	public String getFID_GQLB() {
		return FID_GQLB;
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

	public String getFID_JXRQ() {
		return FID_JXRQ;
	}

	public String getFID_JZJ() {
		return FID_JZJ;
	}

	public String getFID_KHH() {
		return FID_KHH;
	}

	public String getFID_KHXM() {
		return FID_KHXM;
	}

	public String getFID_LL() {
		return FID_LL;
	}

	public String getFID_LX() {
		return FID_LX;
	}

	public String getFID_MESSAGE() {
		return FID_MESSAGE;
	}

	public String getFID_PLWTPCH() {
		return FID_PLWTPCH;
	}

	public String getFID_SYL() {
		return FID_SYL;
	}

	public String getFID_WTH() {
		return FID_WTH;
	}

	public String getFID_WTJE() {
		return FID_WTJE;
	}

	public String getFID_WTJG() {
		return FID_WTJG;
	}

	public String getFID_WTLB() {
		return FID_WTLB;
	}

	public String getFID_WTSL() {
		return FID_WTSL;
	}

	public String getFID_ZGB() {
		return FID_ZGB;
	}

	public String getFID_ZXJ() {
		return FID_ZXJ;
	}

	/**
	 * Each setter assigns the parameter straight to the field, with no copy, trimming or
	 * validation. The parameter's lower-case first letter is what makes the assignment reach the
	 * field; a parameter spelled exactly like the field would shadow it and turn the line into a
	 * self-assignment.
	 */
	public void setFID_CBJ(String fID_CBJ) {
		FID_CBJ = fID_CBJ;
	}

	public void setFID_CJBS(String fID_CJBS) {
		FID_CJBS = fID_CJBS;
	}

	public void setFID_CJJE(String fID_CJJE) {
		FID_CJJE = fID_CJJE;
	}

	public void setFID_CJJG(String fID_CJJG) {
		FID_CJJG = fID_CJJG;
	}

	public void setFID_CJRQ(String fID_CJRQ) {
		FID_CJRQ = fID_CJRQ;
	}

	public void setFID_CJSJ(String fID_CJSJ) {
		FID_CJSJ = fID_CJSJ;
	}

	public void setFID_CJSL(String fID_CJSL) {
		FID_CJSL = fID_CJSL;
	}

	/**
	 * Setting this leaves FID_MESSAGE untouched; the two are stored independently, so a caller
	 * that reports both must set both.
	 */
	public void setFID_CODE(String fID_CODE) {
		FID_CODE = fID_CODE;
	}

	public void setFID_COUNT(String fID_COUNT) {
		FID_COUNT = fID_COUNT;
	}

	public void setFID_CPMC(String fID_CPMC) {
		FID_CPMC = fID_CPMC;
	}

	public void setFID_DDYXRQ(String fID_DDYXRQ) {
		FID_DDYXRQ = fID_DDYXRQ;
	}

	public void setFID_DFRQ(String fID_DFRQ) {
		FID_DFRQ = fID_DFRQ;
	}

	public void setFID_DQRQ(String fID_DQRQ) {
		FID_DQRQ = fID_DQRQ;
	}

	public void setFID_FXLB(String fID_FXLB) {
		FID_FXLB = fID_FXLB;
	}

	public void setFID_GQDM(String fID_GQDM) {
		FID_GQDM = fID_GQDM;
	}

	public void setFID_GQLB(String fID_GQLB) {
		FID_GQLB = fID_GQLB;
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

	public void setFID_JXRQ(String fID_JXRQ) {
		FID_JXRQ = fID_JXRQ;
	}

	public void setFID_JZJ(String fID_JZJ) {
		FID_JZJ = fID_JZJ;
	}

	public void setFID_KHH(String fID_KHH) {
		FID_KHH = fID_KHH;
	}

	public void setFID_KHXM(String fID_KHXM) {
		FID_KHXM = fID_KHXM;
	}

	public void setFID_LL(String fID_LL) {
		FID_LL = fID_LL;
	}

	public void setFID_LX(String fID_LX) {
		FID_LX = fID_LX;
	}

	public void setFID_MESSAGE(String fID_MESSAGE) {
		FID_MESSAGE = fID_MESSAGE;
	}

	public void setFID_PLWTPCH(String fID_PLWTPCH) {
		FID_PLWTPCH = fID_PLWTPCH;
	}

	public void setFID_SYL(String fID_SYL) {
		FID_SYL = fID_SYL;
	}

	public void setFID_WTH(String fID_WTH) {
		FID_WTH = fID_WTH;
	}

	public void setFID_WTJE(String fID_WTJE) {
		FID_WTJE = fID_WTJE;
	}

	public void setFID_WTJG(String fID_WTJG) {
		FID_WTJG = fID_WTJG;
	}

	public void setFID_WTLB(String fID_WTLB) {
		FID_WTLB = fID_WTLB;
	}

	public void setFID_WTSL(String fID_WTSL) {
		FID_WTSL = fID_WTSL;
	}

	public void setFID_ZGB(String fID_ZGB) {
		FID_ZGB = fID_ZGB;
	}

	/**
	 * Setters return void, so calls cannot be chained and each one must be a separate statement.
	 */
	public void setFID_ZXJ(String fID_ZXJ) {
		FID_ZXJ = fID_ZXJ;
	}
}
