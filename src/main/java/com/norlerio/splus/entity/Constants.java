/*
 * Holds app-wide keys for intent extras and broadcasts, request and dialog codes, and the storage
 * paths used for cached media. init_paths builds the base folder and its image, voice, video, map
 * and camera subfolders on external storage, and getSDPath and getAppTempDataPathAtSDCard read the
 * base it stored, so init_paths must run before either. getVersion reads the installed package
 * version.
 */
package com.norlerio.splus.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class Constants {
	public static final String ISLOCAL_LOAD = "ISLOCAL_LOAD";
	public static final String LIFE_URL = "http://172.16.7.25:8088";
	public static final String FUN_URL = "http://172.16.7.25:8088/board";
	public static final int ALBUM_RESULTCODE = 103;
	public static final String IMGURL = "";
	public static final String SERVER_PORT = "";
	public static final String CURRENTPHOTOPOSITION = "CURRENTPHOTOPOSITION";
	/**
	 * Base folder set by init_paths: the app folder on external storage ending in a slash, or an
	 * empty string when storage is not mounted; null before init_paths runs.
	 */
	private static String _AppTempDataPathAtSDCard;
	public static final String LOADING_DIALOG_MSG = "请稍后...";

	public static final String URL = "";
	public static final String PHOTODATA = "PHOTODATA";
	public static final String PHOTO_DATA_CURRENT_POSITION = "PHOTO_CURRENT_POSITION";
	public static final String PHOTO_DATA = "ALL_PHOTO_DATA";
	public static final String PHOTO_CHOOESE_ISMORECHECKED="PHOTO_CHOOESE_ISMORECHECKED";
	/** 圈子中的图片选择页面进入的identification */
	public static final String WHEREFROM = "from";
	public static final String CHECKED_DATA="CHECK_DATA";
	public static final String PHOTO_SENDBROADCAST_CODE="com.happyonline.choiceimage";
	public static final String PHOTO_SENDBROADCAST_POSITION="PHOTO_SENDBROADCAST_POSITION";
	public static final String PHOTO_SENDBROADCAST_ISCHECKED="PHOTO_SENDBROADCAST_ISCHECKED";
	
	public static final int PHOTO_REQUEST_CODE = 0xa0;//单图拍照
	public static final int LOCAL_REQUSET_CODE = 0xa2;//拍照
	public static final int CAMERA_REQUEST_CODE = 0xa1;//拍照
	public static final int PHOTO_SINGLE_REQUEST_CODE = 0x68;//单图选择
	public static final int PHOTO_MORE_REQUEST_CODE = 0x69;//多图选择
	public static final int PHOTO_CLIP_PICTURE = 0x6a;//裁剪
	
	public static final int DIALOG_YES = 0x7a;
	public static final int DIALOG_NO = 0x7b;
	
	public static final int CHATDETAILS_LONGCOICK_FORWARDING = 0x98;
	public static final int CHATDETAILS_LONGCOICK_COLLECT = 0x99;
	public static final int CHATDETAILS_LONGCOICK_DELETE = 0x9a;
	public static final int CHATDETAILS_LONGCOICK_MORE = 0x9b;
	public static final int CHATDETAILS_LONGCOICK_RECEIVER = 0x9C;
	public static final int CHATDETAILS_LONGCOICK_COPY = 0x9D;
	
	
	public static final int SAVE_PHONE = 0x9f;
	
	//转发
	public static final int DIALOG_ZHUANFA = 0x9e;
	
	//调用摄像头
	public static final int DIALOG_SHOOTING = 0xa6;
	//调用选择照片
	public static final int DIALOG_CHOOESE_PHOTO  = 0x91;
	//调用相机
	public static final int DIALOG_CAMERA  = 0x92;
	
	public static final int	DIALOG_CHECK_NO  = 0x7d;
	public static final int DIALOG_CHECK_YES = 0x7c;
	public static final int DIALOG_SAVE = 0x7e;
	public static final int DIALOG_RUBBISH = 0x7f;
	public static final int DIALOG_COLLECT = 0xa0;
	public static final int DIALOG_CHOOESE_VIDEO = 0xa7;
	//拍照或者视频时  设置时长的
	public static final int SHOOT_RESULT_CODE = 0xa8;
	//视频的Result
	public static final int VIDEO_RESULT_CODE = 0xa9;
	public static final int CHAT_SEARCH_RESULT = 0xaa;
	
	public static final int CHAT_LONGCOICK_UNREAD = 0x9d;
	public static final int CHAT_LONGCOICK_OVERHEAD = 0x9e;
	public static final int CHAT_LONGCOICK_DELETE = 0x9f;
	
	public static final String USER_ID = "userID";
	//更新列表信息
	public static final int PULLREFRUSH = 0x65;
	/**
	 * These media paths are set only by init_paths and only when storage is mounted; otherwise
	 * they keep their earlier value, null at start.
	 */
	public static String PATH_IMAGE_URL;
	public static String PATH_VOICE_URL;
	public static String PATH_VIDEO_URL;
	public static String PATH_MAP_URL;
	public static String CAMERA_DIR;
	/**
	 * 用做区分是登录还是注册流程用的标识
	 */
	public static final String CHOICE_LOGIN_REGISTER_IDENTIFICATION="LoginRegisterIdentification";
	/**用做区分是登录流程的标识*/
	public static final int CHOICE_LOGIN_IDENTIFICATION=1;
	/**用做区分是注册流程的标识*/
	public static final int CHOICE_REGISTER_IDENTIFICATION=2;
	public static  String getAppTempDataPathAtSDCard() {
		return _AppTempDataPathAtSDCard;
	}
	
	/**
	 * Creates the folder and any missing parents; an existing folder is left as is, and a failed
	 * mkdirs is not reported.
	 */
	public static void mkdatadir(String msDir) {
		File fileTmep = new File(msDir);
		if( !fileTmep.exists() ) {
			fileTmep.mkdirs();
		}
	}

	/**
	 * The base becomes the storage root plus the app name and android, for example
	 * root/chat/android/ for appname chat, and each subfolder is its name appended to that base
	 * with a trailing slash.
	 */
	public static void init_paths(String appname){
		boolean sdcardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		File sdcardDir = Environment.getExternalStorageDirectory();
		
		if (sdcardExist) {
			_AppTempDataPathAtSDCard = sdcardDir.getPath() + "/" + appname + "/android/";
			
			mkdatadir(_AppTempDataPathAtSDCard);
			
			PATH_IMAGE_URL = _AppTempDataPathAtSDCard + "image/";
			mkdatadir(PATH_IMAGE_URL);
			
			PATH_VOICE_URL = _AppTempDataPathAtSDCard + "voice/";
			mkdatadir(PATH_VOICE_URL);
			
			PATH_VIDEO_URL = _AppTempDataPathAtSDCard + "video/";
			mkdatadir(PATH_VIDEO_URL);
			
			PATH_MAP_URL = _AppTempDataPathAtSDCard + "baiduditu/";
			mkdatadir(PATH_MAP_URL);
			
			CAMERA_DIR = _AppTempDataPathAtSDCard + "Camera/";
			mkdatadir(CAMERA_DIR);
		} else {
			_AppTempDataPathAtSDCard = "";
		}
	}
	
	/**
	 * Returns the base plus str, creating that folder if absent, e.g. str temp/ gives the base
	 * followed by temp/; returns an empty string when storage was not mounted at init.
	 */
	public static String getSDPath(String str){
		String path = "";
		if (_AppTempDataPathAtSDCard.length()>0) {
			path =_AppTempDataPathAtSDCard+str;
			File fileTmep = new File(path);
			if( !fileTmep.exists() ) {
				fileTmep.mkdirs();
			}
		}
		return path;
		
	}
	
	
	//获取版本信息的工具
	public static String getVersion(Context context)
	{
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			// Concatenating with an empty string turns a null versionName into the text null
			// rather than returning null.
			return ""+version;
		} catch (Exception e) {
			e.printStackTrace();
			return "未找到当前版本信息";
		}
	}

}
