package com.norlerio.splus.shansupport;

// 闪信support事件监听接口: eventid 事件号, errid 结果码, rsp 事件内容(不为null)
public interface shaneventinterface {
	void onEvent(int eventid, int errid, String rsp);
}
