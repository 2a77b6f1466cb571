package com.norlerio.splus.chat.group;

import java.io.Serializable;

/**
 * 群公告信息实体
 */
public class Notice implements Serializable {

}
