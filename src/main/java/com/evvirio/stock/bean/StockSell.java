/*
 * Carries one holding row as 28 String fields, each with a getter that returns the stored
 * reference and a setter that replaces it. No value is validated, converted or computed from
 * another. The class is Serializable, so a filled instance can be written out with every field as
 * it stands.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or renaming a member changes that id and makes earlier serialized forms unreadable.
 */
public class StockSell implements Serializable{
	private String FID_BZ;//币种
	private String FID_CCJJ;//持仓均价
	private String FID_CPMC;//产品名称
	private String FID_DJSL;//冻结数量
	private String FID_DQRQ;//到期日期
	private String FID_DRMCWTSL;//当日卖出委托数量(下单前具有数据)
	private String FID_DRMRWTSL;//当日买入委托数量(下单前具有数据)
	private String FID_FDYK;//浮动盈亏
	private String FID_FXJ;//分析价
	private String FID_GFXZ;//股份性质
	/**
	 * FID_GQDM, FID_GQMC, FID_FXJ and FID_ZXJ use the same names as fields in StockMarket. The two
	 * classes share no code, so any copying between them is done by callers.
	 */
	private String FID_GQDM;//股份代码
	private String FID_GQLB;//股份类别
	private String FID_GQMC;//股份名称
	private String FID_GQSL;//股份数量
	private String FID_GQZH;//股份账户
	private String FID_GZLL;//国债利率(债券时不为空)
	/**
	 * FID_JCCL and FID_JXFS behave exactly like the other fields: null until set, stored and
	 * returned without change.
	 */
	private String FID_JCCL;
	private String FID_JXFS;
	private String FID_KHQZ;//客户权重
	private String FID_KMCSL;//可卖出数量
	private String FID_LJYK;//累计盈亏
	private String FID_QQSL;//权前数量
	private String FID_SSRQ;//上市日期(期权时不为空)
	private String FID_TBFDYK;//摊薄浮动盈亏
	private String FID_TZJE;//投资金额
	private String FID_YYB;//营业部
	private String FID_ZXJ;//最新价
	private String FID_ZXSZ;//最新市值
	
	
	/**
	 * Each getter returns the field directly, so a field never set yields null. The bean property
	 * name matches the field name, for example FID_BZ.
	 */
	public String getFID_BZ() {
		return FID_BZ;
	}
	public String getFID_CCJJ() {
		return FID_CCJJ;
	}
	public String getFID_CPMC() {
		return FID_CPMC;
	}
	public String getFID_DJSL() {
		return FID_DJSL;
	}
	public String getFID_DQRQ() {
		return FID_DQRQ;
	}
	public String getFID_DRMCWTSL() {
		return FID_DRMCWTSL;
	}
	public String getFID_DRMRWTSL() {
		return FID_DRMRWTSL;
	}
	public String getFID_FDYK() {
		return FID_FDYK;
	}
	public String getFID_FXJ() {
		return FID_FXJ;
	}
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
	public String getFID_GQSL() {
		return FID_GQSL;
	}
	public String getFID_GQZH() {
		return FID_GQZH;
	}
	public String getFID_GZLL() {
		return FID_GZLL;
	}
	public String getFID_JCCL() {
		return FID_JCCL;
	}
	public String getFID_JXFS() {
		return FID_JXFS;
	}
	public String getFID_KHQZ() {
		return FID_KHQZ;
	}
	public String getFID_KMCSL() {
		return FID_KMCSL;
	}
	public String getFID_LJYK() {
		return FID_LJYK;
	}
	public String getFID_QQSL() {
		return FID_QQSL;
	}
	public String getFID_SSRQ() {
		return FID_SSRQ;
	}
	public String getFID_TBFDYK() {
		return FID_TBFDYK;
	}
	public String getFID_TZJE() {
		return FID_TZJE;
	}
	public String getFID_YYB() {
		return FID_YYB;
	}
	public String getFID_ZXJ() {
		return FID_ZXJ;
	}
	public String getFID_ZXSZ() {
		return FID_ZXSZ;
	}
	/**
	 * Setters take any string, including null, with no trimming or format check.
	 */
	public void setFID_BZ(String fID_BZ) {
		FID_BZ = fID_BZ;
	}
	public void setFID_CCJJ(String fID_CCJJ) {
		FID_CCJJ = fID_CCJJ;
	}
	public void setFID_CPMC(String fID_CPMC) {
		FID_CPMC = fID_CPMC;
	}
	public void setFID_DJSL(String fID_DJSL) {
		FID_DJSL = fID_DJSL;
	}
	public void setFID_DQRQ(String fID_DQRQ) {
		FID_DQRQ = fID_DQRQ;
	}
	public void setFID_DRMCWTSL(String fID_DRMCWTSL) {
		FID_DRMCWTSL = fID_DRMCWTSL;
	}
	public void setFID_DRMRWTSL(String fID_DRMRWTSL) {
		FID_DRMRWTSL = fID_DRMRWTSL;
	}
	public void setFID_FDYK(String fID_FDYK) {
		FID_FDYK = fID_FDYK;
	}
	public void setFID_FXJ(String fID_FXJ) {
		FID_FXJ = fID_FXJ;
	}
	public void setFID_GFXZ(String fID_GFXZ) {
		FID_GFXZ = fID_GFXZ;
	}
	public void setFID_GQDM(String fID_GQDM) {
		FID_GQDM = fID_GQDM;
	}
	public void setFID_GQLB(String fID_GQLB) {
		FID_GQLB = fID_GQLB;
	}
	public void setFID_GQMC(String fID_GQMC) {
		FID_GQMC = fID_GQMC;
	}
	public void setFID_GQSL(String fID_GQSL) {
		FID_GQSL = fID_GQSL;
	}
	public void setFID_GQZH(String fID_GQZH) {
		FID_GQZH = fID_GQZH;
	}
	public void setFID_GZLL(String fID_GZLL) {
		FID_GZLL = fID_GZLL;
	}
	public void setFID_JCCL(String fID_JCCL) {
		FID_JCCL = fID_JCCL;
	}
	public void setFID_JXFS(String fID_JXFS) {
		FID_JXFS = fID_JXFS;
	}
	public void setFID_KHQZ(String fID_KHQZ) {
		FID_KHQZ = fID_KHQZ;
	}
	public void setFID_KMCSL(String fID_KMCSL) {
		FID_KMCSL = fID_KMCSL;
	}
	public void setFID_LJYK(String fID_LJYK) {
		FID_LJYK = fID_LJYK;
	}
	public void setFID_QQSL(String fID_QQSL) {
		FID_QQSL = fID_QQSL;
	}
	public void setFID_SSRQ(String fID_SSRQ) {
		FID_SSRQ = fID_SSRQ;
	}
	public void setFID_TBFDYK(String fID_TBFDYK) {
		FID_TBFDYK = fID_TBFDYK;
	}
	public void setFID_TZJE(String fID_TZJE) {
		FID_TZJE = fID_TZJE;
	}
	public void setFID_YYB(String fID_YYB) {
		FID_YYB = fID_YYB;
	}
	public void setFID_ZXJ(String fID_ZXJ) {
		FID_ZXJ = fID_ZXJ;
	}
	/**
	 * The last setter follows the same rule as the others: a later call replaces the earlier value
	 * outright.
	 */
	public void setFID_ZXSZ(String fID_ZXSZ) {
		FID_ZXSZ = fID_ZXSZ;
	}
}
