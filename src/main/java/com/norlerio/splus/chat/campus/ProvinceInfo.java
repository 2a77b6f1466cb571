/*
 * Serializable province id and name. The name is never null, because it starts empty and the
 * setter maps null to an empty string.
 */
package com.norlerio.splus.chat.campus;

import java.io.Serializable;

public class ProvinceInfo implements Serializable {
	private int provinceId;
	private String provinceName = "";

	public ProvinceInfo() {
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName == null ? "" : provinceName;
	}

}
