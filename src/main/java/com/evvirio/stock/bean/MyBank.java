/*
 * Holds one record of string fields with plain getters and setters: most fields are named FID_ in
 * upper case, and two are in camel case. Values start null and are stored and returned exactly as
 * given, with no check and no link between any two fields. Unlike the other beans in this package,
 * this class does not implement Serializable.
 */
package com.evvirio.stock.bean;

/**
 * Because the class is not Serializable, Java serialization of it, or of a Serializable object
 * that holds it in a non-transient field, throws NotSerializableException.
 */
public class MyBank {
	private String FID_KHH;
	private String FID_ZHZT;
	private String FID_DYBS;
	private String FID_ZHGLJG;// 预留
	private String FID_KHQZ;
	private String FID_YYB;
	private String FID_GSFL;
	private String FID_CZZN_LINK;//预留
	private String FID_QSDM;
	private String FID_CZZN_TITLE;//	预留
	private String FID_BZ;// 	预留
	private String FID_YHYE;
	private String FID_DJRQ;
	private String FID_CGZH;
	private String FID_WSYH_LINK;// 预留
	private String FID_CGLB;
	private String FID_WSYH_TITLE;// 预留
	private String FID_ZJZH;
	private String FID_ZQYW;//无用
	private String FID_YHDM;
	private String FID_YHZH;
	
	/**
	 * These two fields use camel case, so their bean property names are bindBankCardWay and
	 * yhzhEncode. The FID_ fields keep their full upper-case names as property names.
	 */
	private String bindBankCardWay;//绑定银行卡方式
	/**
	 * Stored separately from FID_YHZH: setting either one leaves the other unchanged, and nothing
	 * here converts one into the other.
	 */
	private String yhzhEncode;//加密，银行公司返回的数据加密的，我们得自己解密

	public String getBindBankCardWay() {
		return bindBankCardWay;
	}

	/**
	 * Uses this. because the parameter has exactly the field's name; without it the assignment
	 * would only write the parameter to itself.
	 */
	public void setBindBankCardWay(String bindBankCardWay) {
		this.bindBankCardWay = bindBankCardWay;
	}

	public String getFID_BZ() {
		return FID_BZ;
	}

	public String getFID_CGLB() {
		return FID_CGLB;
	}

	public String getFID_CGZH() {
		return FID_CGZH;
	}

	public String getFID_CZZN_LINK() {
		return FID_CZZN_LINK;
	}

	public String getFID_CZZN_TITLE() {
		return FID_CZZN_TITLE;
	}

	public String getFID_DJRQ() {
		return FID_DJRQ;
	}

	public String getFID_DYBS() {
		return FID_DYBS;
	}

	public String getFID_GSFL() {
		return FID_GSFL;
	}

	public String getFID_KHH() {
		return FID_KHH;
	}

	public String getFID_KHQZ() {
		return FID_KHQZ;
	}

	public String getFID_QSDM() {
		return FID_QSDM;
	}

	public String getFID_WSYH_LINK() {
		return FID_WSYH_LINK;
	}

	public String getFID_WSYH_TITLE() {
		return FID_WSYH_TITLE;
	}

	public String getFID_YHDM() {
		return FID_YHDM;
	}

	public String getFID_YHYE() {
		return FID_YHYE;
	}

	public String getFID_YHZH() {
		return FID_YHZH;
	}

	public String getFID_YYB() {
		return FID_YYB;
	}

	public String getFID_ZHGLJG() {
		return FID_ZHGLJG;
	}

	public String getFID_ZHZT() {
		return FID_ZHZT;
	}

	public String getFID_ZJZH() {
		return FID_ZJZH;
	}

	public String getFID_ZQYW() {
		return FID_ZQYW;
	}

	public void setFID_BZ(String fID_BZ) {
		FID_BZ = fID_BZ;
	}

	public void setFID_CGLB(String fID_CGLB) {
		FID_CGLB = fID_CGLB;
	}

	public void setFID_CGZH(String fID_CGZH) {
		FID_CGZH = fID_CGZH;
	}

	public void setFID_CZZN_LINK(String fID_CZZN_LINK) {
		FID_CZZN_LINK = fID_CZZN_LINK;
	}

	public void setFID_CZZN_TITLE(String fID_CZZN_TITLE) {
		FID_CZZN_TITLE = fID_CZZN_TITLE;
	}

	public void setFID_DJRQ(String fID_DJRQ) {
		FID_DJRQ = fID_DJRQ;
	}

	public void setFID_DYBS(String fID_DYBS) {
		FID_DYBS = fID_DYBS;
	}

	public void setFID_GSFL(String fID_GSFL) {
		FID_GSFL = fID_GSFL;
	}

	public void setFID_KHH(String fID_KHH) {
		FID_KHH = fID_KHH;
	}

	public void setFID_KHQZ(String fID_KHQZ) {
		FID_KHQZ = fID_KHQZ;
	}

	public void setFID_QSDM(String fID_QSDM) {
		FID_QSDM = fID_QSDM;
	}

	public void setFID_WSYH_LINK(String fID_WSYH_LINK) {
		FID_WSYH_LINK = fID_WSYH_LINK;
	}

	public void setFID_WSYH_TITLE(String fID_WSYH_TITLE) {
		FID_WSYH_TITLE = fID_WSYH_TITLE;
	}

	public void setFID_YHDM(String fID_YHDM) {
		FID_YHDM = fID_YHDM;
	}

	public void setFID_YHYE(String fID_YHYE) {
		FID_YHYE = fID_YHYE;
	}

	public void setFID_YHZH(String fID_YHZH) {
		FID_YHZH = fID_YHZH;
	}

	public void setFID_YYB(String fID_YYB) {
		FID_YYB = fID_YYB;
	}

	public void setFID_ZHGLJG(String fID_ZHGLJG) {
		FID_ZHGLJG = fID_ZHGLJG;
	}

	public void setFID_ZHZT(String fID_ZHZT) {
		FID_ZHZT = fID_ZHZT;
	}

	public void setFID_ZJZH(String fID_ZJZH) {
		FID_ZJZH = fID_ZJZH;
	}

	public void setFID_ZQYW(String fID_ZQYW) {
		FID_ZQYW = fID_ZQYW;
	}

	/**
	 * Returns the text as stored, with no decoding applied, and returns null until setYhzhEncode
	 * runs.
	 */
	public String getYhzhEncode() {
		return yhzhEncode;
	}

	public void setYhzhEncode(String yhzhEncode) {
		this.yhzhEncode = yhzhEncode;
	}
}
