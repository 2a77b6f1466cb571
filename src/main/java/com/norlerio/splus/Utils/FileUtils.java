/*
 * Copies one file to another path in 8 KB chunks, reporting success as a boolean instead of
 * throwing. The two-argument form always overwrites an existing target.
 */
package com.norlerio.splus.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

	/** 复制文件,目标已存在时覆盖 */
	public static boolean copyFile(String oldPath, String newPath) {
		return copyFile(oldPath, newPath, true);
	}

	/**
	 * 复制文件
	 * @param cover 目标文件已存在时是否覆盖
	 */
	public static boolean copyFile(String oldPath, String newPath, boolean cover) {
		if (oldPath == null || newPath == null) {
			return false;
		}
		File src = new File(oldPath);
		File dst = new File(newPath);
		if (!src.exists() || !src.isFile()) {
			return false;
		}
		// With cover false, an existing target is left untouched and the call fails.
		if (dst.exists() && !cover) {
			return false;
		}
		// Copying a file onto itself returns true before any stream opens, because opening the
		// output would truncate the source.
		if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
			return true;
		}
		File parent = dst.getParentFile();
		if (parent != null && !parent.exists()) {
			// The result of mkdirs is not checked; if the folder cannot be made, the
			// FileOutputStream below throws and the method returns false.
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
