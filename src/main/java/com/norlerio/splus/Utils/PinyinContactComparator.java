/*
 * Sorts Contact items by initial. Equal initials tie, "@" is placed before everything and "#"
 * after everything, and other initials compare as strings, e.g. "@", "B", "K", "#".
 */
package com.norlerio.splus.Utils;

import com.norlerio.splus.addressbook.bean.Contact;

import java.util.Comparator;

/**
 * @ClassName: PinyinContactComparator
 * @Description: 用于字母索引排序的comparator
 *
 */
public class PinyinContactComparator implements Comparator<Contact> {

	@Override
	public int compare(Contact o1, Contact o2) {
		if (o1.getInitial().equals(o2.getInitial())) {
			return 0;
		}
		if (o1.getInitial().equals("@")|| o2.getInitial().equals("#")) {

			return -1;
		} else if (o1.getInitial().equals("#")|| o2.getInitial().equals("@")) {
			return 1;
		} else {
			return o1.getInitial().compareTo(o2.getInitial());
		}
	}

}
