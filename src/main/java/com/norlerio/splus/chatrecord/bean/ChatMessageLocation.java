/*
 * Chat message that carries a place: longitude and latitude as doubles, a title, a subtitle and
 * the path of a map thumbnail. Each String starts empty and its setter stores null as empty.
 */
package com.norlerio.splus.chatrecord.bean;

public class ChatMessageLocation extends ChatMessage {
	/**
	 * Both coordinates default to 0.0, so a location never set reads as the point 0,0 and cannot
	 * be told apart from that real coordinate.
	 */
	private double longitude;
	private double latitude;
	private String locTitle = "";
	private String locSubTitle = "";
	private String mapThumPath = "";

	public ChatMessageLocation() {
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getLocTitle() {
		return locTitle;
	}

	public void setLocTitle(String locTitle) {
		this.locTitle = locTitle == null ? "" : locTitle;
	}

	public String getLocSubTitle() {
		return locSubTitle;
	}

	public void setLocSubTitle(String locSubTitle) {
		this.locSubTitle = locSubTitle == null ? "" : locSubTitle;
	}

	public String getMapThumPath() {
		return mapThumPath;
	}

	public void setMapThumPath(String mapThumPath) {
		this.mapThumPath = mapThumPath == null ? "" : mapThumPath;
	}

}
