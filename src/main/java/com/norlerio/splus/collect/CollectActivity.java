/*
 * Shows the collected-items screen. initData fills a list with six hard-coded CollectBean entries
 * of types 0 to 4, and initView shows a loading dialog and posts runnable to run five seconds
 * later. That runnable binds the list to the ListView through CollectAdapter, attaches the click
 * and long-click listeners and dismisses the dialog, so items are not clickable before it runs.
 * Item clicks dispatch on the bean's type, and the action-bar popup opens the text or location
 * screens. onDestroy removes the pending runnable and dismisses the dialog.
 */
package com.norlerio.splus.collect;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.LoadingDialog;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.collect.adapter.CollectAdapter;
import com.norlerio.splus.collect.bean.CollectBean;
import com.norlerio.splus.map.LocationByLatLngActivity;
import com.norlerio.splus.map.MyLocationActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名称:CollectActivity
 * 类描述: 我的收藏界面
 */
public class CollectActivity extends BaseActivity {
	/** 标题栏加载的PopupWindow的标题 */
	private String[] popTitles = {"文字","语音","图片","位置","粘贴"};
	/** 标题栏加载的PopupWindow的图片 */
	private int[] popDrawable = {R.drawable.action_collect_text_img,R.drawable.action_collect_voice_img,
			R.drawable.action_collect_picture_img,R.drawable.action_collect_map_img,
			R.drawable.action_collect_paste_img};
	/** 存放收藏消息*/
	private List<CollectBean> list;
	/** 消息数组*/
	private ListView listview;
	
	private List<String> imagelist;
	/** 加载中的... */
	private LoadingDialog dialog;
	/**
	 * Bound to the looper of the thread that constructs the activity, so runnable runs on the UI
	 * thread and may touch views.
	 */
	Handler handler = new Handler();
	/** 延迟填充列表并关闭加载框 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			CollectAdapter collectAdapter = new CollectAdapter(CollectActivity.this, list);
			listview.setAdapter(collectAdapter);
			listview.setOnItemClickListener(new CollectOnItemClickListener());
			listview.setOnItemLongClickListener(new CollectOnItemLongClickListener());
			dialog.dismiss();
		}
	};
	
	@Override
	protected void initData() {
		list = new ArrayList<CollectBean>();
		CollectBean bean1 = new CollectBean();
		bean1.setType(0);
		bean1.setName("用户甲");
		bean1.setTime("昨天");
		bean1.setContentText("那个时候的我们是青春作伴而这时,有你唯为依.");
		bean1.setIconUrl("2130838247");
		list.add(bean1);
		CollectBean bean2 = new CollectBean();
		bean2.setType(1);
		bean2.setName("Mcdull");
		bean2.setTime("昨天");
		bean2.setIconUrl("2130838739");
		// Length is stored as a String, so the int becomes "21" by concatenation.
		bean2.setLength(21+"");
		list.add(bean2);
		CollectBean bean3 = new CollectBean();
		bean3.setType(2);
		bean3.setName("用户乙");
		bean3.setTime("昨天");
		bean3.setIconUrl("2130838739");
		imagelist = new ArrayList<String>();
		imagelist.add("2130838245");
		bean3.setImageurl(imagelist);
		list.add(bean3);
		CollectBean bean4 = new CollectBean();
		bean4.setType(2);
		bean4.setName("用户丁");
		bean4.setTime("昨天");
		bean4.setIconUrl("2130838739");
		// A new list is needed here. Reusing the one given to bean3 would make bean3 share it and
		// show bean4's two images as well.
		imagelist = new ArrayList<String>();
		imagelist.add("2130838247");
		imagelist.add("2130838245");
		bean4.setImageurl(imagelist);
		list.add(bean4);
		
		CollectBean bean5 = new CollectBean();
		bean5.setType(3);
		bean5.setName("330");
		bean5.setTime("今天");
		bean5.setIconUrl("2130838739");
		bean5.setVideoImage("2130838246");
		bean5.setLength(18+"");
		list.add(bean5);
		
		CollectBean bean6 = new CollectBean();
		bean6.setType(4);
		bean6.setName("用户丙");
		bean6.setTime("今天");
		bean6.setIconUrl("2130838739");
		bean6.setMapNameText("地理位置");
		bean6.setMapParticularText("示例区示例路1号");
		list.add(bean6);
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.collect_activity);
		dialog = new LoadingDialog(CollectActivity.this, "加载中,请稍后...");
		dialog.show();
		// The ListView is looked up after this post. That works because the runnable only runs
		// after initView returns and five seconds have passed.
		handler.postDelayed(runnable, 5000);
		listview = (ListView) findViewById(R.id.lv_collect_listview);//我的收藏列表
		baseActionbar.setTitle1("我的收藏");//标题
		baseActionbar.setBackViewVisible(true);//显示返回按钮
		baseActionbar.showSearchButton(true);//显示右边搜索
		baseActionbar.setRightButtonVisibility(false);//不显示右边按钮
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.title_top_add), null, true);
		// Popup positions index popTitles and popDrawable, which must stay parallel with five
		// entries each. Only text and location open screens; the others show a toast.
		baseActionbar.initPop(popTitles, popDrawable, new Actionbar.PopOnItemOnClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent();
				switch (position) {
				case 0:
					intent.setClass(CollectActivity.this, CollectTextActivity.class);
					startActivity(intent);
					break;
				case 1:
					UIUtils.showToastSafe("语音");
					break;
				case 2:
					UIUtils.showToastSafe("图片");
					break;
				case 3:
					intent.setClass(CollectActivity.this, MyLocationActivity.class);
					startActivity(intent);
					break;
				case 4:
					UIUtils.showToastSafe("粘贴");
					break;
				default:
					break;
				}
			}
		});
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 实现类名称:CollectOnItemClickListener
	 * 类描述:收藏信息列表点击事件
	 */
	class CollectOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// Type 3 only shows a toast and type 4 opens the map screen. Every other type,
			// including 0, 1 and 2, goes to the detail screen.
			switch (list.get(position).getType()) {
			case 3:
				//视频
				UIUtils.showToastSafe("播放视频");
				break;
			case 4://地图
				intent.setClass(CollectActivity.this, LocationByLatLngActivity.class);//显示地图
				intent.putExtra("lat", "123456");//纬度
				intent.putExtra("lon", "123456");//经度
				startActivity(intent);
				break;
			default://文本,语音,图片
				intent.setClass(CollectActivity.this, CollectDetailActivity.class);
				// The key must match what CollectDetailActivity reads in initData. The
				// Serializable cast throws ClassCastException at run time if CollectBean does not
				// implement Serializable.
				intent.putExtra(CollectDetailActivity.COLLECTDATA, (Serializable)list.get(position));
				startActivity(intent);
				break;
			}
		}
	}
	
	class CollectOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			UIUtils.showToastSafe("弹出选项框");
			// Returning true consumes the long press, so the normal item click does not also fire.
			return true;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the Umeng analytics agent can time this
		// page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops it from binding the adapter and dismissing the
		// dialog after the activity is gone. Dismissing here also covers leaving before the five
		// seconds pass.
		handler.removeCallbacks(runnable);
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
