/*
 * Serializable record linking a department to its school by id. The name is never null: it starts
 * empty and the setter stores null as an empty string, so callers can display it without a check.
 */
package com.norlerio.splus.chat.campus;

import java.io.Serializable;

public class DepartmentInfo implements Serializable {
	private int departmentId;
	private String departmentName = "";
	private int schoolId;

	public DepartmentInfo() {
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName == null ? "" : departmentName;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

}
