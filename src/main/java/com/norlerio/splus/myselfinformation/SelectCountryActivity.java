/*
 * Shows a country list grouped under A–Z letter headings, with a letter index bar beside it, and
 * returns the chosen country to the caller. onCreate builds letterToCity from the parallel
 * countryLetter and countryName arrays before it attaches the adapters, because MyAdapter reads
 * that list for every row. Both lists send taps to onItemClick, which tells them apart by view id.
 * A tap on the index bar scrolls the main list. A tap on a country finishes with result code 20;
 * when the caller passed "more" and the country is 中国, it instead opens ProvinceActivity and
 * relays that screen's province, city and district back with result code 266.
 */
package com.norlerio.splus.myselfinformation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明： 选择国家页面，选择中国时继续选择省市区
 */
public class SelectCountryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Result Intent handed to setResult just before finish; a new one is created for each outcome.
	 */
	private Intent intent;

	/**
	 * Main list of headings and countries, bound to listView1.
	 */
	ListView lv;

	/**
	 * Letter index bar, bound to listView2.
	 */
	ListView lv1;

	/**
	 * Read from the launching Intent on each country tap. Only "only" and "more" lead to a result;
	 * null or any other value leaves the screen open.
	 */
	private String from;

	int count;

	/**
	 * country holds the last tapped name. province, city and district are filled only from
	 * ProvinceActivity's result.
	 */
	private String province = null, city = null, district = null, country = null;
	

	/**
	 * Headings in A–Z order; also the rows of the index bar and the set of texts that mark a row
	 * as a heading.
	 */
	String[] letter = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Initial for the country at the same index in countryName. The two arrays are read in step,
	 * so a new country must go into both at the same position.
	 */
	String[] countryLetter = { "Z", "T", "M", "C", "H", "R", "Y", "L", "J", "T", "M", "F", "M", "X", "W", "Y", "D",
			"N", "B", "Y", "B", "M", "S", "M", "H", "J", "T", "W", "T", "A", "Y", "G", "Y", "A", "Y", "K", "X", "L",
			"T", "S", "Y", "B", "Y", "S", "B", "K", "A", "A", "Y", "N", "R", "F", "D", "B", "F", "A", "L", "L", "E",
			"B", "W", "M", "B", "D", "J", "S", "A", "R", "L", "X", "S", "K", "B", "S", "K", "H", "M", "L", "B", "A",
			"X", "Y", "A", "H", "B", "L", "F", "M", "A", "X", "Z", "P", "Y", "F", "S", "M", "A", "L", "T", "A", "M",
			"M", "J", "Y", "X", "M", "M", "S", "G", "F", "S", "J", "J", "B", "L", "K", "J", "D", "B", "N", "N", "Z",
			"Z", "K", "C", "S", "S", "A", "E", "J", "S", "K", "T", "W", "L", "B", "J", "G", "G", "A", "Z", "M", "M",
			"K", "M", "M", "M", "L", "S", "J", "B", "N", "N", "L", "S", "S", "A", "X", "B", "S", "W", "X", "P", "M",
			"M", "B", "G", "N", "J", "F", "T", "T", "W", "S", "M", "T", "N", "K", "F", "P", "X", "J", "G", "S", "M",
			"B", "M", "W", "B", "S", "H", "N", "G", "B", "B", "T", "G", "Y", "K", "H", "D", "P", "M", "Y", "A", "A",
			"F", "H", "S", "S", "M", "G", "D", "M", "S", "S", "G", "B", "T", "H", "K", "A", "G", "W", "G", "S", "F",
			"E", "M", "P", "B", "Z", "B", "W", "A", "F" };

	/**
	 * A country appears under the heading that countryLetter gives at its index, in array order
	 * within that heading.
	 */
	String[] countryName = { "中国", "台湾", "蒙古", "朝鲜", "韩国", "日本", "越南", "老挝", "柬埔寨", "泰国", "缅甸", "菲律宾", "马来西亚", "新加坡", "文莱", "印度尼西亚",
			"东帝汶", "尼泊尔", "不丹", "印度", "巴基斯坦", "孟加拉国", "斯里兰卡", "马尔代夫", "哈萨克斯坦", "吉尔吉斯斯坦", "塔吉克斯坦", "乌兹别克斯坦", "土库曼斯坦", "阿富汗", "伊朗", "格鲁吉亚", "亚美尼亚 ",
			"阿塞拜疆", "伊拉克", "科威特", "叙利亚", "黎巴嫩", "土耳其", "塞浦路斯", "以色列", "巴勒斯坦", "约旦", "沙特阿拉伯", "巴林", "卡塔尔", "阿拉伯联合酋长国", "阿曼", "也门",
			"挪威", "瑞典", "芬兰", "丹麦", "冰岛", "法罗群岛（丹）", "爱沙尼亚", "拉脱维亚", "立陶宛", "俄罗斯", "白俄罗斯", "乌克兰", "摩尔多瓦", "波兰", "德国", "捷克", "斯洛伐克", "奥地利",
			"瑞士", "列支敦士登", "匈牙利", "斯洛文尼亚", "克罗地亚", "波斯尼亚和黑塞哥维那", "塞尔维亚", "科索沃", "黑山", "马其顿", "罗马尼亚", "保加利亚", "阿尔巴尼亚", "希腊", "英国", "爱尔兰",
			"荷兰", "比利时", "卢森堡", "法国", "摩纳哥", "安道尔", "西班牙", "直布罗陀（英）", "葡萄牙", "意大利", "梵蒂冈", "圣马力诺", "马耳他", "埃及", "利比亚", "突尼斯", "阿尔及利亚", "摩洛哥",
			"马德拉（葡）", "加那利群岛（西）", "亚速尔（葡）", "西撒哈拉（撒拉威）", "毛里塔尼亚 ", "马里", "塞内加尔", "冈比亚", "佛得角", "塞拉利昂", "几内亚", "几内亚比绍", "布基纳法索", "利比里亚",
			"科特迪瓦", "加纳", "多哥", "贝宁", "尼日利亚", "尼日尔", "乍得", "中非", "喀麦隆", "赤道几内亚", "圣多美和普林西比", "苏丹", "埃塞俄比亚", "厄立特里亚", "吉布提", "索马里", "肯尼亚",
			"坦桑尼亚", "乌干达", "卢旺达", "布隆迪", "加蓬", "刚果", "刚果民主共和国", "安哥拉", "赞比亚", "马拉维", "莫桑比克", "科摩罗", "马约特（法）", "马达加斯加 ", "毛里求斯", "留尼汪（法）", "塞舌尔",
			"津巴布韦", "博茨瓦纳", "纳米比亚", "南非", "莱索托", "斯威士兰",
			"圣赫勒拿、阿森松和特里斯坦·达库尼亚（英） ", "澳大利亚", "新西兰", "巴布亚新几内亚", "所罗门群岛", "瓦努阿图", "新喀里多尼亚（法）", "帕劳", "密克罗尼西亚联邦", "马绍尔群岛",
			"北马里亚纳群岛（美） ", "关岛（美）", "瑙鲁 ", "基里巴斯", "斐济群岛", "汤加", "图瓦卢", "瓦利斯和富图纳（法）", "萨摩亚", "美属萨摩亚", "托克劳（新）", "纽埃（新）",
			"库克群岛（新）", "法属波利尼西亚", "皮特凯恩群岛（英）", "夏威夷（美）", "加拿大", "格陵兰（丹）", "圣皮埃尔和密克隆（法）", "美国", "百慕大（英）", "墨西哥",
			"危地马拉", "伯利兹", "萨尔瓦多", "洪都拉斯", "尼加拉瓜", "哥斯达黎加", "巴拿马", "巴哈马", "特克斯群岛和凯科斯群岛", "古巴 ", "牙买加", "开曼群岛（英）", "海地", "多米尼加",
			"波多黎各（美）", "美属维尔京群岛 ", "英属维尔京群岛", "安圭拉（英）", "安提瓜和巴布达 ", "法属圣马丁", "荷属圣马丁", "圣巴泰勒米（法）", "圣基茨和尼维斯",
			"蒙特塞拉特（英）", "瓜德罗普（法）", "多米尼克", "马提尼克（法） ", "圣卢西亚", "圣文森特和格林纳丁斯 ", "格林纳达 ", "巴巴多斯", "特立尼达和多巴哥", "荷属安的列斯",
			"库拉索（荷）", "阿鲁巴（荷）", "哥伦比亚", "委内瑞拉", "圭亚那", "苏里南", "法属圭亚那", "厄瓜多尔 ", "秘鲁 ", "玻利维亚", "巴拉圭", "智利", "巴西", "乌拉圭", "阿根廷",
			"福克兰群岛" };
	/**
	 * Flat row list for MyAdapter: each letter that has at least one country, followed by those
	 * countries.
	 */
	List<String> letterToCity = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_country_main);
		/** 将字母及其下的国家名称，按字母顺序添加到集合 **/
		for (int i = 0; i < letter.length; i++) {
			String currentLetter = letter[i];
			boolean isAddLetter = false;
			for (int j = 0; j < countryLetter.length; j++) {
				if (currentLetter.equals(countryLetter[j])) {
					// Adds the heading once, just before its first country.
					if (!isAddLetter) {
						letterToCity.add(currentLetter);
						isAddLetter = true;
					}
					letterToCity.add(countryName[j]);
				}
			}
		}
		// letterToCity is complete before setAdapter, so getCount sees its final size.
		lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(new MyAdapter());
		lv.setOnItemClickListener(this);
		lv1 = (ListView) findViewById(R.id.listView2);
		lv1.setAdapter(new MyAdapter1());
		lv1.setOnItemClickListener(this);

		baseActionbar.setTitle1("选择国家");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				SelectCountryActivity.this.finish();
			}
		});

	}

	/**
	 * 右侧字母索引列表的Adapter
	 */
	class MyAdapter1 extends BaseAdapter {
		@Override
		public int getCount() {
			return letter.length;
		}

		@Override
		public Object getItem(int position) {
			return letter[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on each call and never reuses convertView.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(SelectCountryActivity.this).inflate(R.layout.choose_country_letter_list,
					null);
			TextView tv = (TextView) convertView.findViewById(R.id.letterListTextView);
			tv.setText(letter[position]);
			return convertView;
		}
	}

	/**
	 * Rows come from letterToCity and are drawn either as a heading (TYPE_1) or as a country
	 * (TYPE_2).
	 */
	class MyAdapter extends BaseAdapter {
		final static int TYPE_1 = 1;

		final static int TYPE_2 = 2;

		@Override
		public int getCount() {
			return letterToCity.size();
		}

		@Override
		public Object getItem(int position) {
			return letterToCity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row is a heading when its text equals one of the letters. Country names are not single
		 * Latin letters, so they fall through to TYPE_2.
		 */
		@Override
		public int getItemViewType(int position) {
			int p = TYPE_2;
			for (int i = 0; i < letter.length; i++) {
				if (letterToCity.get(position).equals(letter[i])) {
					p = TYPE_1;
					break;
				}
			}
			return p;
		}

		/**
		 * ListView's recycler requires every returned type to be below this count; 1 and 2 fit,
		 * and type 0 is never produced.
		 */
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 vh1 = null;
			ViewHolder2 vh2 = null;
			int type = getItemViewType(position);
			// ListView only passes back a convertView made for the same view type, so the tag cast
			// in the else branch matches the holder created here.
			if (convertView == null) {
				switch (type) {
				case TYPE_1:
					convertView = LayoutInflater.from(SelectCountryActivity.this).inflate(R.layout.choose_country_letter,
							null);
					vh1 = new ViewHolder1();
					vh1.tv = (TextView) convertView.findViewById(R.id.letterTextView);
					convertView.setTag(vh1);
					break;
				case TYPE_2:
					convertView = LayoutInflater.from(SelectCountryActivity.this)
							.inflate(R.layout.choose_country_country_activity, null);
					vh2 = new ViewHolder2();
					vh2.tv = (TextView) convertView.findViewById(R.id.cityTextView);
					convertView.setTag(vh2);
					break;
				}
			} else {
				switch (type) {
				case TYPE_1:
					vh1 = (ViewHolder1) convertView.getTag();
					break;
				case TYPE_2:
					vh2 = (ViewHolder2) convertView.getTag();
					break;

				}
			}
			switch (type) {
			case TYPE_1:
				vh1.tv.setText(letterToCity.get(position));
				break;
			case TYPE_2:
				vh2.tv.setText(letterToCity.get(position));
				break;
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Both lists share this listener, so the view id decides which list was tapped.
		switch (parent.getId()) {

		case R.id.listView1:
			// Taps on heading rows do nothing: the row text is checked against the letters first.
			boolean isLetter = false;
			for (int i = 0; i < letter.length; i++) {
				if (letter[i].equals(letterToCity.get(position))) {
					isLetter = true;
					break;
				}
			}
			if (!isLetter) {
				from = getIntent().getStringExtra("from");
				country = letterToCity.get(position).toString();
				if (from != null) {
					// "only" returns any country at once with result code 20, including 中国.
					if (from.equals("only")) {
						intent = new Intent();
						intent.putExtra("country", country);
						setResult(20, intent);
						finish();
					} else if (from.equals("more")) {
						// Under "more", 中国 continues into province, city and district selection.
						// Request code 10 is matched in onActivityResult.
						if ("中国".equals(country)) {
							Intent intent = new Intent(this, ProvinceActivity.class);
							startActivityForResult(intent, 10);
						} else {
							intent = new Intent();
							intent.putExtra("country", country);
							setResult(20, intent);
							finish();
						}
					}
				}
			}
			break;
		case R.id.listView2:
			// Scrolls the main list to the tapped letter's heading. A letter with no countries has
			// no heading, so no match is found and the list stays where it is.
			for (int i = 0; i < letterToCity.size(); i++) {
				if (letter[position].equals(letterToCity.get(i))) {
					lv.setSelection(i);
					break;
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a finished ProvinceActivity pick (result 400) is relayed. Its extras go back under
		// the same keys with result 266, and the country is not included. Any other result leaves
		// the user on this screen to pick again.
		if (requestCode == 10 && resultCode == 400) {
			city = data.getStringExtra("city");
			district = data.getStringExtra("district");
			province = data.getStringExtra("province");
			intent = new Intent();
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			intent.putExtra("district", district);
			setResult(266, intent);
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page resuming to the Umeng analytics agent; paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
