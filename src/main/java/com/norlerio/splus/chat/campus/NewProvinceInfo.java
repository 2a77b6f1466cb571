/*
 * Serializable province entry whose check flag starts false. The name is never null, because it
 * starts empty and the setter stores null as an empty string, so list code can bind it directly.
 */
package com.norlerio.splus.chat.campus;

import java.io.Serializable;

// 列表中显示的省份(带选中标记)
public class NewProvinceInfo implements Serializable {
	private int provinceId;
	private String provinceName = "";
	private boolean check;

	public NewProvinceInfo() {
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

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
