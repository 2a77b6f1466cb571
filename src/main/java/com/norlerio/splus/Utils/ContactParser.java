/*
 * Turns Chinese characters into lowercase pinyin initials so names can be sorted by letter.
 * getSelling walks a string, keeps ASCII characters, and replaces each other character with
 * getFirstLetter's result when it finds one. getFirstLetter first checks a small table of surnames
 * and name characters, then encodes the character in GB2312, turns the two bytes into a
 * section-position code and finds the range in SEC_POS_VALUE that holds it. A single shared
 * instance is created lazily under synchronization.
 */
package com.norlerio.splus.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音首字母(用于联系人按字母排序)。
 * GB2312一级汉字按拼音排列,用各声母起始区位码查表;二级汉字按部首排列,只收录常见姓氏。
 */
public class ContactParser {

	/** 各首字母在GB2312一级汉字中的起始区位码 */
	private static final int[] SEC_POS_VALUE = { 1601, 1637, 1833, 2078, 2274,
			2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
			4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * It has 23 letters against 24 bounds: letter i covers codes from SEC_POS_VALUE[i] up to, but
	 * not including, SEC_POS_VALUE[i+1].
	 */
	private static final char[] FIRST_LETTER = { 'a', 'b', 'c', 'd', 'e', 'f',
			'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'w', 'x', 'y', 'z' };

	/** 不在一级汉字中的常见姓氏 */
	private static final Map<Character, Character> EXTRA = new HashMap<Character, Character>();
	static {
		// Each entry is one character followed by its initial; this map is checked before the
		// GB2312 lookup, so it overrides it.
		String[] pairs = { "闫y", "邬w", "臧z", "蔺l", "郦l", "鄢y", "阚k", "濮p",
				"栾l", "逯l", "邝k", "亓q", "芮r", "禚z", "佟t", "琚j", "昝z", "毋w",
				"钭t", "嵇j", "郗x", "岑c", "滕t", "靳j", "郜g", "谯q", "晁c", "缑g",
				"隗w", "冼x", "佘s", "笪d", "璩q", "妫g", "喆z", "頔d", "琪q", "琦q",
				"珂k", "瑜y", "璐l", "婧j", "昊h", "琛c", "旻m", "玥y", "菁j", "晟s" };
		for (String p : pairs) {
			EXTRA.put(p.charAt(0), p.charAt(1));
		}
	}

	private static ContactParser instance;

	public static synchronized ContactParser getInstance() {
		if (instance == null) {
			instance = new ContactParser();
		}
		return instance;
	}

	/**
	 * 把字符串中的每个汉字换成其拼音首字母(小写),其他字符原样保留
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (c < 0x80) {
				sb.append(c);
				continue;
			}
			char letter = getFirstLetter(c);
			// Characters with no known initial are kept unchanged.
			sb.append(letter != 0 ? letter : c);
		}
		return sb.toString();
	}

	/** 单个汉字的拼音首字母,无法识别时返回0 */
	public char getFirstLetter(char c) {
		Character extra = EXTRA.get(c);
		if (extra != null) {
			return extra;
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (Exception e) {
			return 0;
		}
		// Anything that does not encode to exactly two GB2312 bytes gets no initial.
		if (bytes.length != 2) {
			return 0;
		}
		// Each byte minus 160 gives a two-digit part: bytes 0xB0, 0xA1 give
		// (176-160)×100+(161-160)=1601, the first bound, which maps to 'a'.
		int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		// The last bound is an exclusive upper limit, so codes from 5590 on return 0.
		if (secPos < SEC_POS_VALUE[0] || secPos >= SEC_POS_VALUE[SEC_POS_VALUE.length - 1]) {
			return 0;
		}
		for (int i = 0; i < FIRST_LETTER.length; i++) {
			if (secPos >= SEC_POS_VALUE[i] && secPos < SEC_POS_VALUE[i + 1]) {
				return FIRST_LETTER[i];
			}
		}
		return 0;
	}
}
