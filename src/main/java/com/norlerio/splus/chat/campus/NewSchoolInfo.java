/*
 * Serializable school entry whose checked flag starts false. The name is never null: it starts
 * empty and the setter turns null into an empty string, so it can be shown without checks.
 */
package com.norlerio.splus.chat.campus;

import java.io.Serializable;

// 列表中显示的学校(带选中标记)
public class NewSchoolInfo implements Serializable {
	private int schoolId;
	private String schoolName = "";
	private boolean checked;

	public NewSchoolInfo() {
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

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
