/*
 * Sorts YouListBean items by their initial. Equal initials tie, "@" always goes first and "#"
 * always goes last, and any other initials use String order, e.g. "@" < "A" < "Z" < "#".
 */
package com.norlerio.splus.Utils;

import com.norlerio.splus.tab.fragment.bean.YouListBean;

import java.util.Comparator;

/**
 * @ClassName: PinyinComparator
 * @Description: 用于item按首字母排序
 */
public class PinyinComparator implements Comparator<YouListBean> {

	@Override
	public int compare(YouListBean o1, YouListBean o2) {
		if (o1.getInitial().equals(o2.getInitial())) {
			return 0;
		} else if (o1.getInitial().equals("@")|| o2.getInitial().equals("#")) {

			return -1;
		} else if (o1.getInitial().equals("#")|| o2.getInitial().equals("@")) {
			return 1;
		} else {
			return o1.getInitial().compareTo(o2.getInitial());
		}
	}

}
