// Stand-in for xUtils' com.lidroid.xutils.http.RequestParams: body parameters and files of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	public static class FilePart {
		public final String name;
		public final File file;
		public final String fileName;
		public final String mimeType;
		public final String charset;

		FilePart(String name, File file, String fileName, String mimeType, String charset) {
			this.name = name;
			this.file = file;
			this.fileName = fileName != null ? fileName : file.getName();
			this.mimeType = mimeType != null ? mimeType : "application/octet-stream";
			this.charset = charset != null ? charset : "UTF-8";
		}
	}

	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<FilePart> fileParams = new ArrayList<FilePart>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file, String fileName, String mimeType, String charset) {
		fileParams.add(new FilePart(name, file, fileName, mimeType, charset));
	}

	public List<String[]> getBodyParams() {
		return bodyParams;
	}

	public List<FilePart> getFileParams() {
		return fileParams;
	}
}
