// Stand-in for xUtils' com.lidroid.xutils.exception.HttpException: a failed HTTP request (status code or I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}
}
