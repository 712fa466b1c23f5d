/*
 * Holds one pair of strings, a category code and its display name, each starting null and set
 * independently through plain setters.
 */
package com.evvirio.stock.bean;

import java.io.Serializable;

public class StockFiltrate implements Serializable{
	private String FID_GQLB;  //股票类别 
	private String FID_GQLBMC; //股票类别名称 
	public String getFID_GQLB() {
		return FID_GQLB;
	}
	public String getFID_GQLBMC() {
		return FID_GQLBMC;
	}
	public void setFID_GQLB(String fID_GQLB) {
		FID_GQLB = fID_GQLB;
	}
	public void setFID_GQLBMC(String fID_GQLBMC) {
		FID_GQLBMC = fID_GQLBMC;
	}
}
