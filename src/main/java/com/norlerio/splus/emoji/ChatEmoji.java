/*
 * Holds one emoji: the drawable resource id, the bracketed code that stands for it in text, and
 * the face name read from the assets table.
 */
package com.norlerio.splus.emoji;

/**
 * 一个表情：图片资源id、表情代码(如[微笑])、表情名(如emoji_01，去掉"_"即drawable名)。
 * 名称以gif_开头的是动态表情，作为单独的消息发送
 */
public class ChatEmoji {

	/** 动态表情名称前缀 */
	public static final String GIF_PREFIX = "gif_";

	private int id;
	private String character;
	private String faceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getFaceName() {
		return faceName;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}

	/**
	 * A null face name counts as a static emoji.
	 */
	public boolean isGif() {
		return faceName != null && faceName.startsWith(GIF_PREFIX);
	}
}
