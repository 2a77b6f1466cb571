/*
 * Serializable bean with a no-argument constructor and getter/setter pairs for a school's id,
 * name, badge drawable id and province id. It can therefore be written whole with Java
 * serialization, for example by PreferencesUtil.
 */
package com.norlerio.splus.aa.addchatschool;

import java.io.Serializable;

/**
 * 学校信息（学校id、名称、校徽图片、所属省份id）
 */
public class ModelSchool implements Serializable {

	private int schoolId;
	private String schoolName;
	private int schoolImage;//校徽的drawable资源id
	private int value;//省份id

	public ModelSchool() {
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
		this.schoolName = schoolName;
	}

	public int getSchoolImage() {
		return schoolImage;
	}

	public void setSchoolImage(int schoolImage) {
		this.schoolImage = schoolImage;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
