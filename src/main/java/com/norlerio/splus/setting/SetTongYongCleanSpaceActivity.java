/*
 * Shows total and free external storage as text and a percentage bar, and lists entries the user
 * can tick and delete after confirming. progressData computes the storage figures once during
 * onCreate. The list is backed by listpath and drawn by SetTYCleanspaceAdapter. Tapping a row
 * toggles its check box, writes the state into the adapter's shared selection map, and adds or
 * removes the row position in positiondaa. The delete button opens a dialog wired to handler,
 * whose confirm case removes the recorded positions and resets the selection map.
 */
package com.norlerio.splus.setting;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.setting.adapter.SetTYCleanspaceAdapter;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通用-清理手机空间界面
 */
public class SetTongYongCleanSpaceActivity extends BaseActivity implements View.OnClickListener {
	private TextView phonespace; // 手机存储空间
	private TextView phoneusespace; // 可用空间大小
	private ProgressBar sebar;
	private ListView mLv;
	private TextView nodata;
	private Button btdelete;
	/**
	 * Free space as a whole percent of total; stays 0 when no external storage is mounted, so the
	 * bar then shows empty.
	 */
	private int percent; // 百分比
	private String totalStr;
	private String availableStr;
	private List<String> listpath = new ArrayList<String>();
	/**
	 * Positions of checked rows, stored as decimal strings and emptied after each confirmed
	 * delete.
	 */
	private List<String> positiondaa = new ArrayList<String>();
	private SetTYCleanspaceAdapter adapter;
	private int checkNum;

	/**
	 * Receives the dialog result: what 122 is confirm and 123 is cancel, the codes passed to
	 * showDialog in onClick.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 122:// 确定删除所选条目
			     if (positiondaa != null) {
						// 从大到小删除，避免前面的删除使后面的位置偏移
						Collections.sort(positiondaa, new Comparator<String>() {
							@Override
							public int compare(String lhs, String rhs) {
								return Integer.parseInt(rhs) - Integer.parseInt(lhs);
							}
						});
						// Positions are parsed back to int so remove(int) deletes by index; with
						// {1, 4} sorted to {4, 1}, removing 4 first leaves index 1 on the same
						// entry.
						for(int i=0;i<positiondaa.size();i++){
							listpath.remove(Integer.parseInt(positiondaa.get(i)));//同时更新界面数据
						}
			    	// Every remaining index is reset because surviving rows have shifted, so old
			    	// flags would mark the wrong entries.
			    	for (int i = 0; i < listpath.size(); i++) {
						SetTYCleanspaceAdapter.getIsSelected().put(i, false);		//清空选中状态
						
					}
						//清空被选中的存的集合
			    	positiondaa.clear();
					//通知适配器更新界面
					adapter.notifyDataSetChanged();
			        }
				break;
			case 123:
				UIUtils.showToastSafe("点击了取消，fzssssf清除空间");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tongyong_cleanspace_activity);
		// initViews must run before progressData and setListener, which use the views it looks up.
		initViews();
		progressData();
		setListener();
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("清理存储空间");
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.title_top_send), "全选", false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				UIUtils.showToastSafe("全选");
			}
		});
		// Six entries "0" to "5" fill listpath before the adapter is built over that same list, so
		// later removals appear after notifyDataSetChanged.
		for(int i=0;i<6;i++){
		listpath.add(i+"");
		}
		adapter = new SetTYCleanspaceAdapter(this, listpath);
		mLv.setAdapter(adapter);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is kept as a string so positiondaa.remove(Object) drops that exact
				// entry when the box is unchecked.
				SetTYCleanspaceAdapter.ViewHolderClean viewholder = (SetTYCleanspaceAdapter.ViewHolderClean) view.getTag();
				viewholder.checkbox.toggle(); // 反转CheckBox的选中状态
				SetTYCleanspaceAdapter.getIsSelected().put(position, viewholder.checkbox.isChecked());// 一旦发生点击事件，该item就改变集合里的布尔值状态为选中
				if(viewholder.checkbox.isChecked()){
					positiondaa.add(position+"");		
				} else { // 未选中
					positiondaa.remove(position+"");
				}
			}

		});
	}

	/* 
	* 初始化view控件
	*/ 
	private void initViews() {
		phonespace = (TextView) findViewById(R.id.tv_setting_settongyong_cleanspace_system_memory);
		phoneusespace = (TextView) findViewById(R.id.tv_setting_settongyong_cleanspace_system_memoryky);
		sebar = (ProgressBar) findViewById(R.id.sb_setting_settongyong_cleanspace_seekbar);
		mLv = (ListView) findViewById(R.id.lv_setting_settongyong_cleanspace_datalist);
		nodata = (TextView) findViewById(R.id.tv_setting_settongyong_cleanspace_nodata);
		btdelete = (Button) findViewById(R.id.bt_setting_settongyong_cleanspace_delete);
	}

	private void setListener() {
		btdelete.setOnClickListener(this);
	}

	/**
	 * 处理数据
	 */
	private void progressData() {
		// 判断是否存在sd卡
		boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
		if (sdExist) {
			String root = Environment.getExternalStorageDirectory().getPath();
			StatFs statfs = new StatFs(root);
			long blockSize = statfs.getBlockSize(); // 获取Block的SIZE
			long block = statfs.getBlockCount(); // 获取BLOCK数量
			long availableBlock = statfs.getAvailableBlocks(); // 可使用的Block的数量
			// Sizes are block count times block size in long arithmetic, e.g. 1,000,000 blocks of
			// 4096 bytes give 4,096,000,000 bytes.
			long total = block * blockSize; // 总存储空间
			long available = availableBlock * blockSize; // 可用存储空间
			float tpmp = (float) available / (float) total;
			// Adding 0.005 before truncating rounds to the nearest percent: a ratio of 0.4567
			// becomes 46.17, cast to 46.
			int pop = (int) (((tpmp + 0.005) * 100)); // 四舍五入
			percent = pop;
			totalStr = Formatter.formatFileSize(this, total);
			availableStr = Formatter.formatFileSize(this, available);
			phonespace.setText("手机存储空间：" + totalStr);
			phoneusespace.setText("可用空间：" + availableStr);
		} else {
			UIUtils.showToastSafe("SD卡不可用，请检查SD卡的状态");
		}

		sebar.setMax(100); // 设置最大进度
		sebar.setProgress(percent); // 设置当前值
		// Secondary progress is fixed at 10 and does not follow the measured storage.
		sebar.setSecondaryProgress(10); // 设置第二进度条百分比
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_setting_settongyong_cleanspace_delete: // 删除操作
			String title = "提示";
			String content = "文件删除后将不可恢复，确定删除所选文件？";
			DialogUtils dialogUtils = new DialogUtils();
			// Nothing is removed until the confirm code 122 reaches handler.
			dialogUtils.showDialog(handler, this, title, content, "确定",
					122, "取消", 123, false, 124, 125);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
