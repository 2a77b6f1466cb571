/*
 * Mutable row model for the nearby-places list: name, address, coordinates and a checked flag that
 * NearLocationAdapter reads to show the check mark. Fields start at null, 0 or false.
 */
package com.norlerio.splus.map.bean;

/**
 * 周边位置列表的一行：名称、地址、经纬度、是否选中
 */
public class LocationBean {

	private String locationName;
	private String address;
	private double latitude;
	private double longitude;
	/**
	 * Selection is stored per bean; nothing in this class keeps only one bean checked.
	 */
	private boolean checked;

	public LocationBean() {
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
