/*
 * Serializable value object for a chosen location: address, coordinates, and the width, height and
 * path of a map snapshot. toString lists all six fields for logging. Every field starts at null or
 * 0 until its setter is called.
 */
package com.norlerio.splus.map.bean;

import java.io.Serializable;

/**
 * 选中的位置：地址、经纬度(bd09ll)及地图截图(路径、宽高)，由MyLocationActivity返回给聊天界面
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private double latitude;
	private double longitude;
	/**
	 * Snapshot width and height in whatever unit the producer sets; 0 until set.
	 */
	private int width;
	private int height;
	/**
	 * Path of the snapshot image that travels with the coordinates.
	 */
	private String imaUrl;

	public LocationInfo() {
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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getImaUrl() {
		return imaUrl;
	}

	public void setImaUrl(String imaUrl) {
		this.imaUrl = imaUrl;
	}

	@Override
	public String toString() {
		return "LocationInfo [address=" + address + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", width=" + width + ", height="
				+ height + ", imaUrl=" + imaUrl + "]";
	}
}
