package com.norlerio.splus.Utils;

/**
 * @Description 图片工具类
 */
public class PhotoUtils {

}
