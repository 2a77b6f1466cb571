/*
 * Holds a tab button's title text and an int background, set in the constructor and changeable
 * through plain getters and setters.
 */
package com.norlerio.splus.tab.bean;

/**tab的数据实体类
 *
 */
public class TabBarBean {
	
	//title
	private String barButtonText;
	//背景色
	private int barButtonBg;
	
	public TabBarBean(String barButtonText, int barButtonBg) {
		super();
		this.barButtonText = barButtonText;
		this.barButtonBg = barButtonBg;
	}

	public String getBarButtonText() {
		return barButtonText;
	}

	public void setBarButtonText(String barButtonText) {
		this.barButtonText = barButtonText;
	}

	public int getBarButtonBg() {
		return barButtonBg;
	}

	public void setBarButtonBg(int barButtonBg) {
		this.barButtonBg = barButtonBg;
	}
	
}
