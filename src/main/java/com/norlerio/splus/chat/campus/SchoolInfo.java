/*
 * Serializable school record that points to its province through provinceId. The name is never
 * null: it starts empty and the setter maps null to empty. Both ids default to 0 until set.
 */
package com.norlerio.splus.chat.campus;

import java.io.Serializable;

public class SchoolInfo implements Serializable {
	private int schoolId;
	private String schoolName = "";
	private int provinceId;

	public SchoolInfo() {
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName == null ? "" : schoolName;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

}
