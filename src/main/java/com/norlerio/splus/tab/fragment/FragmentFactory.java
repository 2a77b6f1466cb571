/*
 * Creates each tab fragment once per index and caches it in a static map. Every later call with
 * the same index returns that same instance, because nothing here removes entries.
 */
package com.norlerio.splus.tab.fragment;

import java.util.HashMap;
import java.util.Map;

/**利用简单的工厂模式，去创建
 *每个Fragment
 *
 */
public class FragmentFactory {
	public static final int TAB_XIN = 0;
	public static final int TAB_YOU = 1;
	public static final int TAB_SHAI = 2;
	public static final int TAB_SHOP = 3;
	public static final int TAB_WO = 4;

	static private Map<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();

	/** 获取Fragment对象
	 */
	public static BaseFragment createFragment(int index) {
		BaseFragment mFragment = mFragmentMap.get(index);
		if (mFragment == null) {
			switch (index) {
			case TAB_XIN:
				// 直接利用子类的实例赋值给Fragment父类的实例
				mFragment = new XinFragment();
				break;
			case TAB_YOU:
				// 直接利用子类的实例赋值给Fragment父类的实例
				mFragment = new YouFragment();
				break;
			case TAB_SHAI:
				// 直接利用子类的实例赋值给Fragment父类的实例
				mFragment = new ShaiFragment();
				break;
			case TAB_SHOP:
				// 直接利用子类的实例赋值给Fragment父类的实例
				mFragment = new ShopFragment();
				break;
			case TAB_WO:
				// 直接利用子类的实例赋值给Fragment父类的实例
				mFragment = new WoFragment();
				break;
			}
		
			//加入Fragment实例缓存
			mFragmentMap.put(index, mFragment);
		}
		return mFragment;
	}
}
