/*
 * Builds a VideoBean for a local video file, holding its path, its size in bytes, its duration in
 * whole seconds and a JPEG preview frame written to a path the caller gives. getVideoBitmap reads
 * the duration and the frame through MediaMetadataRetriever and then writes the image. getFileSize
 * reads a file's size from its stream and creates the file when it is absent.
 */
package com.norlerio.splus.Utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.norlerio.splus.chat.bean.VideoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class VideoUtils {
	
	/**
	 *将视频对象封装，如果视频大于5s，则保存第5s的截图
	 */
	private static int temp;
	public static VideoBean  getVideoBitmap(String videoPath,String path) throws Exception {
		 
		VideoBean videoBean = new VideoBean();
		File file = new File(videoPath);
		if (!file.exists()) {// 如果视频文件不存在
			throw new Exception("文件不存在+"+videoPath);

		}
		videoBean.setVideoLocPath(videoPath);// 将视频的地址存储
		videoBean.setDataBytes(Long.toString(file.length()));// 将视频的大小字节存储
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap;
		try {
			// 进行视频截图，用作预览图片
			retriever.setDataSource(videoPath);
			// 首先获得视频的播放总时间
			String dataTime = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Duration metadata is in milliseconds and integer division drops the remainder: 7400
			// ms gives 7, which takes the frame at 5 s, while 5000 ms gives 5, which takes the
			// frame at 1 s.
			int timeInSec = Integer.valueOf(dataTime) / 1000;
			videoBean.setLength(timeInSec+"");// 将视频的播放总时间存储
			if (timeInSec > 5) {
				 temp=5;
			}else{
				temp=1;
			}
			// 获取视频在某个位置的截图
			bitmap = retriever.getFrameAtTime(temp * 1000L * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} finally {
			// Release runs even when the duration parse or the frame grab throws, and that
			// exception then leaves the method before any image is written.
			retriever.release();
		}
		FileOutputStream fos = null;// 字节输出流
		try {
			fos = new FileOutputStream(path);
			// If opening or writing the file fails, the error is only printed, and the bean is
			// still returned with the picture path set.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		videoBean.setPicturePath(path);
		return  videoBean;
		
	}
	private static long getFileSize(File f) throws Exception {
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			// A missing file is created empty and reported with size 0.
			f.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}
	
}
