/*
 * Read-only holder for push binding values: call id, phone id, device name, OS, pusher address and
 * port, and user id. The no-argument constructor leaves the strings empty and the port 0; the full
 * constructor stores each argument as given.
 */
package com.norlerio.splus.shansupport;

// 推送绑定信息, 应用切入后台时交给PushService
public class PusherInfo {
	private String callId = "";
	private String phoneId = "";
	private String deviceName = "";
	private String OS = "";
	private String pusherIP = "";
	private int pusherPort;
	private String UId = "";

	public PusherInfo() {
	}

	/**
	 * Arguments are stored without checks, so a null passed here is returned by the matching
	 * getter.
	 */
	public PusherInfo(String callId, String phoneId, String deviceName,
			String OS, String pusherIP, int pusherPort, String UId) {
		this.callId = callId;
		this.phoneId = phoneId;
		this.deviceName = deviceName;
		this.OS = OS;
		this.pusherIP = pusherIP;
		this.pusherPort = pusherPort;
		this.UId = UId;
	}

	public String getCallId() {
		return callId;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getOS() {
		return OS;
	}

	public String getPusherIP() {
		return pusherIP;
	}

	public int getPusherPort() {
		return pusherPort;
	}

	public String getUId() {
		return UId;
	}
}
