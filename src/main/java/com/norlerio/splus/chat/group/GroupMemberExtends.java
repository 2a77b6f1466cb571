/*
 * Adds one boolean, false by default, to the member record; all other fields and their null
 * handling come from GroupMember.
 */
package com.norlerio.splus.chat.group;

// 群成员(带选中标记)
public class GroupMemberExtends extends GroupMember {
	private boolean isflag;

	public GroupMemberExtends() {
	}

	public boolean isIsflag() {
		return isflag;
	}

	public void setIsflag(boolean isflag) {
		this.isflag = isflag;
	}

}
