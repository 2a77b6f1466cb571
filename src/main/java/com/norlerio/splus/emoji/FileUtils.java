/*
 * Reads a text file from the app's assets as UTF-8 and returns its lines in order, or null when
 * opening or reading throws an IOException.
 */
package com.norlerio.splus.emoji;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * 读取assets中的文件
	 * @param c
	 * @param fileName 文件名
	 * @return 文件的每一行，读取失败时为null
	 */
	public static List<String> getEmojiFile(Context c, String fileName) {
		List<String> list = null;
		InputStream in = null;
		BufferedReader br = null;
		try {
			list = new ArrayList<String>();
			Log.i("BBBBBBBBBBBBBBBB", "===="+fileName);
			in = c.getResources().getAssets().open(fileName);
			br = new BufferedReader(new InputStreamReader(in,"UTF-8"));

			String str = null;
			while ((str = br.readLine()) != null) {
				list.add(str);
			}

		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		} finally {
			try {
				// Closing the reader also closes the asset stream it wraps, so the stream is
				// closed directly only when opening succeeded but building the reader failed.
				if (br != null) {
					br.close();
				} else if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
