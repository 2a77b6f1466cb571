/*
 * Serializable holder of four String values about one video, each with a plain getter and setter.
 * length and dataBytes are also text, so callers must parse them before doing arithmetic, and
 * every field starts as null.
 */
package com.norlerio.splus.chat.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String videoLocPath;
    private String  length;
    private String dataBytes;
    private String picturePath;

    public String getVideoLocPath() {
        return videoLocPath;
    }

    public void setVideoLocPath(String videoLocPath) {
        this.videoLocPath = videoLocPath;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getDataBytes() {
        return dataBytes;
    }

    public void setDataBytes(String dataBytes) {
        this.dataBytes = dataBytes;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
