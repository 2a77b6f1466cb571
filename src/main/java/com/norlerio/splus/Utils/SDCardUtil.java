/*
 * Reports whether external storage is in the mounted state and returns the external storage
 * directory path. getSDCardPath does not check the mount state itself.
 */
package com.norlerio.splus.Utils;

import android.os.Environment;

import java.io.File;

/**
 * @Description: SD存储卡相关的工具类
 *
 */
public class SDCardUtil {
	/**
	 * 是否安装了SD卡
	 * @return
	 */
	public static boolean hasSDCard(){
		boolean hasSdCard = false;
		String state = Environment.getExternalStorageState();  
	    if (Environment.MEDIA_MOUNTED.equals(state)) {  
	       hasSdCard = true;
	    } 
		return hasSdCard;
	}
	
	/**
	 * 获取SDCard路径
	 * @return SDCard路径
	 */
	public static String getSDCardPath(){
		File sdcardDir = Environment.getExternalStorageDirectory();
		return sdcardDir.getPath();
	}

}
