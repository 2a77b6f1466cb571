/*
 * Has no fields, so every instance is empty and carries no data of its own.
 */
package com.norlerio.splus.addressbook.bean;

import java.io.Serializable;

/**
 * 本地"新的朋友"表中的一行（ChangeMarkActivity 只声明了这个字段，没有读写）。
 */
public class NewFriends implements Serializable {

	public NewFriends() {
	}
}
