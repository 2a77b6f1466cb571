/*
 * Shows campus chat rooms under three tabs: a paged nationwide "all" list, the rooms of the user's
 * own school, and topic rooms; a popup of provinces and schools can swap the all tab's rows for
 * one chosen school's rooms. Each fetch returns a code at once: 0 means the passed-in list was
 * filled, 1 shows nothing, and any other value shows a failure toast. onEvent refills the same
 * lists when an event of the matching type arrives. Setup waits for the first window focus.
 * Tapping a row sends a join request, and only the later 3016 join event opens the room's details
 * screen.
 */
package com.norlerio.splus.aa.addchatschool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.addchatschool.adapter.ProvinceTongYongAdapter;
import com.norlerio.splus.aa.addchatschool.adapter.SchoolChatRoomAdapter;
import com.norlerio.splus.aa.addchatschool.adapter.SchoolTongYongAdapter;
import com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity;
import com.norlerio.splus.chat.campus.NewProvinceInfo;
import com.norlerio.splus.chat.campus.NewSchoolInfo;
import com.norlerio.splus.chat.campus.ProvinceInfo;
import com.norlerio.splus.chat.campus.SchoolInfo;
import com.norlerio.splus.chat.community.Community;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.CircleFriendsXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 学校聊天室
 * 
 */
public class SchoolChatRoomActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, CircleFriendsXListView.IXListViewListener {
	
	/**
	 * Built once in initpopwindow at pwidth by pheight and dropped down below the linear bar.
	 */
	private PopupWindow popupWindow;//popupwindow
	private ListView leftListView;// popupwindow左侧listview
	private ListView rightListView;// popupwindow右侧listview
	/**
	 * Rebuilt over provinceInfos each time the province list is loaded.
	 */
	private ProvinceTongYongAdapter tongYongAdapter;// 公用的Adapter
	private SchoolTongYongAdapter schoolTongYongAdapter;// 公用的Adapter

	// popupwindow的宽高
	private int pheight, pwidth;
	/**
	 * Set after the first focus-driven setup so that later focus changes do not set up the views
	 * or reload data again.
	 */
	private boolean flag = false;
	
	private CircleFriendsXListView listView;
	
	private SchoolChatRoomAdapter schoolChatRoomAdapter;
	
	private DialogUtils dialogUtils;
	
	private LinearLayout linear_member_left;
	private LinearLayout linear_member_right;
	private LinearLayout linear;//布局横条
	private ImageView image_search;
	private ImageView image_select;//下拉选择图标
    private TextView text_all;
    private TextView text_school;
    private TextView text_topic;

	// popupwindow左侧的list集合
	private ArrayList<ProvinceInfo> provinceInfoList = null;
	/**
	 * Holds the same provinces in the same order as provinceInfoList, plus a check state, so one
	 * click position indexes both lists.
	 */
	private ArrayList<NewProvinceInfo> provinceInfos;

	// popupwindow右侧的list集合
	private ArrayList<SchoolInfo> schoolInfoList = null;
	/**
	 * Holds the same schools in the same order as schoolInfoList, plus a check state; the
	 * right-list click reads both lists at one position.
	 */
	private ArrayList<NewSchoolInfo> schoolInfoListNew = null;

	private ArrayList<Community> allListCommunity;//当前页的全部群
	private ArrayList<Community> topicListCommunity;//话题群
	private ArrayList<Community> schoolListCommunity;//校园的群

	private int schoolId;

	/**
	 * Holds the province id from the last left-list click; the 6001 event branch reuses it to
	 * refetch that province's schools.
	 */
	private int newSchoolId;

	private int mySchoolId;

	private String groupId;
	private String groupName;
	
	private ArrayList<Community> all=new ArrayList<Community>();//总集合
	
	/**
	 * Rows per nationwide page; a page that returns exactly this many rows turns pull-to-load on.
	 */
	private int pageSize=30;
	/**
	 * Zero-based page index. onLoadMore raises it before fetching, and a failed fetch lowers it
	 * again.
	 */
	private int pageStart=0;
	private boolean joinPending;//本界面发起的加入请求尚未收到3016
	private TextView  tv_left;
	private TextView  tv_right;

	/**
	 * Receives the dialog button codes passed to showTwoButtonDialog; only 122 (confirm) acts, and
	 * the cancel code 123 falls to default.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 122:
				Intent intent = new Intent();
				intent.setClass(SchoolChatRoomActivity.this,
						MySelfInfoSettingActivity.class);
				intent.putExtra("userId", shansupportclient.getInstance()
						.getMyInfo().getUid());
				// 10260 is matched in onActivityResult together with result code 10261 to switch
				// to the school tab.
				startActivityForResult(intent, 10260);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_schoolchatroom);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// By the first focus the layout has been measured, so linear.getWidth() in initWedget
		// gives the bar's real width for the popup rather than 0.
		if (!flag) {
			initWedget();
			initDatas();
			flag = true;
		}
	}

	/**
	 * Each call replaces allListCommunity, topicListCommunity and schoolListCommunity with new
	 * empty lists, and creates schoolInfoListNew only once. allListCommunity therefore holds only the page just
	 * fetched, while all keeps every page appended so far.
	 */
	private void initDatas() {
		// The own-school id is read only when my info exists.
		if (shansupportclient.getInstance().getMyInfo() != null) {
			mySchoolId = shansupportclient.getInstance().getMyInfo().getSchoolId();
		}
		dialogUtils=new DialogUtils();
		allListCommunity=new ArrayList<Community>();
		topicListCommunity=new ArrayList<Community>();
		schoolListCommunity=new ArrayList<Community>();
		if (schoolInfoListNew == null) {
			schoolInfoListNew = new ArrayList<NewSchoolInfo>();
		}
		
		// Fills allListCommunity with page pageStart. A result of 1 leaves the list untouched and
		// the 7003 event branch fills it instead.
		int result = shansupportclient.getInstance().getCampusChatRoomOfNationList(pageStart, allListCommunity);
		if (result == 0) {
			// Ends the list footer's loading state whether or not more pages follow.
			listView.stopLoadMore();
			// A full page of 30 suggests more rows may exist, so pull-to-load stays on. A page
			// longer than pageSize matches neither branch, and nothing is appended.
			if(allListCommunity.size()==pageSize){
				listView.setPullLoadEnable(true);
				all.addAll(allListCommunity);//之前有数据
				// The adapter is rebuilt over all, so every page loaded so far stays visible after
				// each load.
				schoolChatRoomAdapter= new SchoolChatRoomAdapter(
						all, SchoolChatRoomActivity.this);
				listView.setAdapter(schoolChatRoomAdapter);
				// Scrolls to the first row of the new page; for example, pageStart 2 gives row 60.
				listView.setSelection(pageSize*pageStart);
			}else if(allListCommunity.size()<pageSize){
				// Fewer than 30 rows marks the last page, so pull-to-load is turned off.
				listView.setPullLoadEnable(false);
				all.addAll(allListCommunity);//之前有数据
				schoolChatRoomAdapter= new SchoolChatRoomAdapter(
						all, SchoolChatRoomActivity.this);
				listView.setAdapter(schoolChatRoomAdapter);
				listView.setSelection(pageSize*pageStart);
			}
		} else if (result != 1) {
			UIUtils.showToastSafe("请求数据失败！");
			// Steps back so the next pull asks for the same page again: pageStart 1 becomes 2 in
			// onLoadMore, the fetch fails and it returns to 1, and the next pull requests page 2
			// again.
			if(pageStart>0){
				pageStart--;
			}
		}
	}

	private void initWedget() {
		baseActionbar.setTitle1("校园聊天室");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightFunctionEnabled(false);
		baseActionbar.setActionBarBackGroundColor(Color.WHITE);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						// Resets the dropdown icon to its closed look before leaving.
						image_select.setBackground(getResources().getDrawable(R.drawable.iv_choose_province));
						finish();
					}
				});
		text_school = (TextView) findViewById(R.id.text_schools);// 我的校园
		text_all = (TextView) findViewById(R.id.text_alls);// 全部校园
		text_topic = (TextView) findViewById(R.id.text_topics);// 话题校园
		image_search=(ImageView) findViewById(R.id.image_searchs);//搜素
		image_select=(ImageView) findViewById(R.id.image_paixus);//选择省和校园		
		listView=(CircleFriendsXListView) findViewById(R.id.schoolchatroom_listViews);//listview
		
		linear_member_left = (LinearLayout) findViewById(R.id.linear_member_lefts);
        linear_member_right = (LinearLayout) findViewById(R.id.linear_member_rights);
        
        linear = (LinearLayout) findViewById(R.id.linear_heads);
        // Popup width follows the header bar, and its height is the full display height; both must
        // be set before initpopwindow runs.
        pwidth = linear.getWidth();// 横条的宽度和屏幕的高度
		pheight = getWindowManager().getDefaultDisplay().getHeight();
		
		listView.setOnItemClickListener(this);
		text_school.setOnClickListener(this);
		text_all.setOnClickListener(this);
		text_topic.setOnClickListener(this);
		image_search.setOnClickListener(this);
		image_select.setOnClickListener(this);

		// 默认选择全部按钮
		text_all.setSelected(true);
		text_all.setTextColor(getResources().getColor(R.color.white));
		
		listView.setXListViewListener(this);
		// Pull-to-refresh stays off, and pull-to-load stays off until the first page shows whether
		// more rows exist.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		
		// Must run after pwidth and pheight are set, because the popup is sized from them.
		initpopwindow();
	}
	
	// 初始化popup
	private void initpopwindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.aa_item_double_listview, null);
		// The final true makes the popup focusable, so it takes touches while it is shown.
		popupWindow = new PopupWindow(view, pwidth, pheight, true);
		// 设置popupWindow可以在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 使popupWindow可以获得点击事件
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.aa_new_pop_bg));

		leftListView = (ListView) view.findViewById(R.id.lv_left_listview);
		tv_left=(TextView) view.findViewById(R.id.tv_tips_left_all);
		tv_right=(TextView) view.findViewById(R.id.tv_tips_right_all);
		rightListView = (ListView) view.findViewById(R.id.lv_right_listview);
		// Needs leftListView to be bound already. It also creates schoolInfoList, which both click
		// handlers below use.
		initPhoneNumDatas();
		
		// On first setup initDatas has not run yet, so schoolInfoListNew is still null and the
		// right list has no adapter until a province is tapped.
		if(schoolInfoListNew!=null&&!"".equals(schoolInfoListNew)){
			schoolTongYongAdapter = new SchoolTongYongAdapter(schoolInfoListNew,	SchoolChatRoomActivity.this);
			rightListView.setAdapter(schoolTongYongAdapter);
		}

		// leftlistview的点击事件，展示当前省下的下校园
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//刷新省adapter
				for(int i=0;i<provinceInfos.size();i++){
					if(i==position){
						provinceInfos.get(i).setCheck(true);
					}else{
						provinceInfos.get(i).setCheck(false);
					}
				}
				tongYongAdapter.setList(provinceInfos);
				tongYongAdapter.notifyDataSetChanged();
				
				
				//获取当前省下的下校园
				schoolInfoList.clear();
				schoolInfoListNew.clear();
				
				tv_left.setTextColor(getResources().getColor(R.color.black));

				// The position is valid in provinceInfoList because provinceInfos was built from
				// it in the same order.
				newSchoolId = provinceInfoList.get(position).getProvinceId();
				// A result of 1 leaves the right list empty until the 6001 event branch refills it
				// using newSchoolId.
				int result = shansupportclient.getInstance().getSchoolList(newSchoolId,schoolInfoList);
				if (result == 0) {
					for(int i=0;i<schoolInfoList.size();i++){
						NewSchoolInfo info=new NewSchoolInfo();
						info.setSchoolId(schoolInfoList.get(i).getSchoolId());
						info.setSchoolName(schoolInfoList.get(i).getSchoolName());
						info.setChecked(false);
						schoolInfoListNew.add(info);
					}
					schoolTongYongAdapter = new SchoolTongYongAdapter(schoolInfoListNew,SchoolChatRoomActivity.this);
					rightListView.setAdapter(schoolTongYongAdapter);
				} else if (result != 1) {
					UIUtils.showToastSafe("请求数据失败！");
				}
			}
	 });
  
		// rightlistview的点击事件，选中校园后刷新聊天室列表
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adt, View view, int position, long id) {
				// Clears any earlier pick so that only the tapped school ends up checked.
				for(int i=0;i<schoolInfoListNew.size();i++){
					if(schoolInfoListNew.get(i).isChecked()){
						schoolInfoListNew.get(i).setChecked(false);
					}
				}
				schoolInfoListNew.get(position).setChecked(true);
				schoolTongYongAdapter.notifyDataSetChanged();
				tv_right.setTextColor(getResources().getColor(R.color.black));
				
				popupWindow.dismiss();
				image_select.setBackground(getResources().getDrawable(R.drawable.iv_choose_province));
				// The chosen school's rooms are shown under the all tab, so its selected styling
				// is restored here.
				text_all.setSelected(true);
				text_school.setSelected(false);
				text_topic.setSelected(false);
				linear_member_left.setSelected(false);
				linear_member_right.setSelected(false);
				text_all.setTextColor(getResources().getColor(R.color.white));
				text_school.setTextColor(getResources().getColor(R.color.color_member_background));
				text_topic.setTextColor(getResources().getColor(R.color.color_member_background));
				
				schoolListCommunity.clear();
			    // The id comes from schoolInfoList at the same position, which lines up with
			    // schoolInfoListNew because both were filled in one loop.
			    schoolId=schoolInfoList.get(position).getSchoolId();
				// The return code is not checked here; the adapter is built over whatever the call
				// put in schoolListCommunity.
				shansupportclient.getInstance().getCampusChatRoomOfSchoolList(schoolId, 0, schoolListCommunity);
				schoolChatRoomAdapter = new SchoolChatRoomAdapter(schoolListCommunity,
						SchoolChatRoomActivity.this);
				// Pull-to-load is turned off because only the first page (start 0) of a school's
				// rooms is fetched.
				listView.setPullLoadEnable(false);
				listView.setAdapter(schoolChatRoomAdapter);
			}
	 });
	}

	/**
	 * 获取省份列表
	 */
	private void initPhoneNumDatas() {
		provinceInfoList = new ArrayList<ProvinceInfo>();
		provinceInfos = new ArrayList<NewProvinceInfo>();
		provinceInfoList.clear();
		// A fresh list is created here so that the province and school click handlers never see
		// null.
		schoolInfoList = new ArrayList<SchoolInfo>();
		int result = shansupportclient.getInstance().getProvinceList(
				provinceInfoList);
		if (result == 0) {
			for(int i=0;i<provinceInfoList.size();i++){
				NewProvinceInfo bean=new NewProvinceInfo();
				bean.setCheck(false);
				bean.setProvinceId(provinceInfoList.get(i).getProvinceId());
				bean.setProvinceName(provinceInfoList.get(i).getProvinceName());
				provinceInfos.add(bean);
			}
			tongYongAdapter = new ProvinceTongYongAdapter(provinceInfos, SchoolChatRoomActivity.this);
			leftListView.setAdapter(tongYongAdapter);
		} else if (result != 1) {
			UIUtils.showToastSafe("请求数据失败！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_schools:
			// Tapping the tab that is already selected reloads nothing. Pull-to-load is turned
			// off only when the school tab is actually selected.
			if (!text_school.isSelected()) {
				// Without complete user info there is no school to list, so a dialog sends the
				// user to fill it in instead.
				if(shansupportclient.getInstance().isCompleteUserInfo()){
					listView.setPullLoadEnable(false);
					text_school.setSelected(true);
					text_all.setSelected(false);
					text_topic.setSelected(false);
					linear_member_left.setSelected(true);
					linear_member_right.setSelected(false);
					text_school.setTextColor(getResources().getColor(R.color.white));
					text_all.setTextColor(getResources().getColor(R.color.color_member_background));
					text_topic.setTextColor(getResources().getColor(R.color.color_member_background));
					
					// The tab lists the rooms of the school stored in my info.
					schoolId = shansupportclient.getInstance().getMyInfo().getSchoolId();
					schoolListCommunity.clear();
				    int result=shansupportclient.getInstance().getCampusChatRoomOfSchoolList(schoolId,0,schoolListCommunity);
					if (result == 0) {
						schoolChatRoomAdapter=new SchoolChatRoomAdapter(schoolListCommunity, SchoolChatRoomActivity.this);
						listView.setAdapter(schoolChatRoomAdapter);
					} else if (result != 1) {
						UIUtils.showToastSafe("请求数据失败！");
					}
				}else{
					 // Confirm posts 122 to handler, which opens the info settings screen; cancel
					 // posts 123, which does nothing.
					 dialogUtils.showTwoButtonDialog(this, handler,
								"请先设置学校信息，只需30秒即可完成。", "确定", 122, "取消", 123);
				}
			}
			break;
		case R.id.text_alls:
			if (!text_all.isSelected()) {
				text_all.setSelected(true);
				text_school.setSelected(false);
				text_topic.setSelected(false);
				linear_member_left.setSelected(false);
				linear_member_right.setSelected(false);
				text_all.setTextColor(getResources().getColor(R.color.white));
				text_school.setTextColor(getResources().getColor(R.color.color_member_background));
				text_topic.setTextColor(getResources().getColor(R.color.color_member_background));
				// Based on the size of the last fetched page, which is the same test initDatas
				// uses.
				if(allListCommunity.size()>=pageSize){
					listView.setPullLoadEnable(true);
				}else{
					listView.setPullLoadEnable(false);
				}
				// Switching back to the all tab shows every page collected in all, not the rows of
				// a school picked in the popup.
				schoolChatRoomAdapter= new SchoolChatRoomAdapter(all, SchoolChatRoomActivity.this);
				listView.setAdapter(schoolChatRoomAdapter);
			}
			break;
		case R.id.text_topics:
			// Turned off even when the topic tab is already selected, because topic rooms are
			// fetched as one page.
			listView.setPullLoadEnable(false);
			if (!text_topic.isSelected()) {
				text_topic.setSelected(true);
				text_all.setSelected(false);
				text_school.setSelected(false);
				linear_member_left.setSelected(false);
				linear_member_right.setSelected(true);
				text_topic.setTextColor(getResources().getColor(R.color.white));
				text_school.setTextColor(getResources().getColor(R.color.color_member_background));
				text_all.setTextColor(getResources().getColor(R.color.color_member_background));
				topicListCommunity.clear();
				int result = shansupportclient.getInstance().getTopicChatRoomList(0,topicListCommunity);
				if (result == 0) {
					schoolChatRoomAdapter=new SchoolChatRoomAdapter(topicListCommunity, SchoolChatRoomActivity.this);
					listView.setAdapter(schoolChatRoomAdapter);
				} else if (result != 1) {
					UIUtils.showToastSafe("请求数据失败！");
				}
			}
			break;
		case R.id.image_paixus:
			// When the popup is already showing, only the icon is reset here.
			if (popupWindow.isShowing()) {
				image_select.setBackground(getResources().getDrawable(R.drawable.iv_choose_province));
			} else {
				image_select.setBackground(getResources().getDrawable(R.drawable.check_state));
				popupWindow.showAsDropDown(linear, 0, 0);
			}
			break;
		case R.id.image_searchs:
			// 搜索当前群聊界面的群
			Intent intent=new Intent();
			intent.setClass(SchoolChatRoomActivity.this, AllChatRoomSearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 关闭popup，尚未创建时先初始化
	private void getPopwindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initpopwindow();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		// The tab checks run in this order, and a tap while no tab is selected joins whatever room
		// was last stored in groupId.
		if(text_all.isSelected()){
			// The all tab shows either every room or the rooms of the school picked in the popup:
			// the tapped row is read from the list shown (the header row is not counted).
			Community room = (Community) parent.getItemAtPosition(position);
			groupId = room.getCommunityId();
			groupName = room.getCommunityName();
		}else if(text_topic.isSelected()){
			// The list positions here are one ahead of the list indexes, so row position 1 reads
			// topicListCommunity index 0.
			groupId = topicListCommunity.get(position-1).getCommunityId();
			groupName = topicListCommunity.get(position-1).getCommunityName();
		}else if(text_school.isSelected()){
			groupId = schoolListCommunity.get(position-1).getCommunityId();
			groupName = schoolListCommunity.get(position-1).getCommunityName();
		}
		// Set before the request so that the 3016 event branch accepts the reply as this screen's
		// own.
		joinPending = true;
		shansupportclient.getInstance().joinCampusChatRoom(groupId);
		
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		String[] array = body.split("\\|");
		// 6000 brings the province list. Each province is appended to provinceInfos as an
		// unchecked NewProvinceInfo, and the left adapter is rebuilt.
		if (type == 6000) {
			if (resultcode == 0) {
				shansupportclient.getInstance().getProvinceList(provinceInfoList);
				for(int i=0;i<provinceInfoList.size();i++){
					NewProvinceInfo bean=new NewProvinceInfo();
					bean.setCheck(false);
					bean.setProvinceId(provinceInfoList.get(i).getProvinceId());
					bean.setProvinceName(provinceInfoList.get(i).getProvinceName());
					provinceInfos.add(bean);
				}
				tongYongAdapter = new ProvinceTongYongAdapter(provinceInfos, SchoolChatRoomActivity.this);
				leftListView.setAdapter(tongYongAdapter);
			} else if (resultcode == 1) {
				UIUtils.showToastSafe("没有数据");
			} else {
				UIUtils.showToastSafe("无法获取数据");
			}
		}else if(type == 7003){
			if (resultcode == 0) {
				shansupportclient.getInstance().getCampusChatRoomOfNationList(pageStart, allListCommunity);
				// The list is not touched if the event arrives before initWedget has bound
				// listView.
				if(listView!=null){
					listView.stopLoadMore();
					if(allListCommunity.size()==pageSize){
						listView.setPullLoadEnable(true);
						all.addAll(allListCommunity);//之前有数据
						schoolChatRoomAdapter= new SchoolChatRoomAdapter(
								all, SchoolChatRoomActivity.this);
						listView.setAdapter(schoolChatRoomAdapter);
						listView.setSelection(pageSize*pageStart);
					}else if(allListCommunity.size()<pageSize){
						listView.setPullLoadEnable(false);
						all.addAll(allListCommunity);//之前有数据
						schoolChatRoomAdapter= new SchoolChatRoomAdapter(
								all, SchoolChatRoomActivity.this);
						listView.setAdapter(schoolChatRoomAdapter);
						listView.setSelection(pageSize*pageStart);
					}
				}
				
			} else if (resultcode == 1) {
				UIUtils.showToastSafe("没有数据");
			} else {
				UIUtils.showToastSafe("无法获取数据");
				// Same step-back as in initDatas, so the failed page is asked for again on the
				// next pull.
				if(pageStart>0){
					pageStart--;
				}
			}
		}else if(type == 7004){
			if (resultcode == 0) {
				shansupportclient.getInstance().getTopicChatRoomList(0, topicListCommunity);
				schoolChatRoomAdapter=new SchoolChatRoomAdapter(topicListCommunity, SchoolChatRoomActivity.this);
				listView.setAdapter(schoolChatRoomAdapter);
			} else if (resultcode == 1) {
				UIUtils.showToastSafe("没有数据");
			} else {
				UIUtils.showToastSafe("无法获取数据");
			}
		}else if(type == 7002){
			if (resultcode == 0) {
				shansupportclient.getInstance().getCampusChatRoomOfSchoolList(schoolId, 0, schoolListCommunity);
				schoolChatRoomAdapter=new SchoolChatRoomAdapter(schoolListCommunity, SchoolChatRoomActivity.this);
				listView.setAdapter(schoolChatRoomAdapter);
			} else if (resultcode == 1) {
				UIUtils.showToastSafe("没有数据");
			} else {
				UIUtils.showToastSafe("无法获取数据");
			}
		}else if (type == 6001) {
			if (resultcode == 0) {
				shansupportclient.getInstance().getSchoolList(newSchoolId, schoolInfoList);
				for(int i=0;i<schoolInfoList.size();i++){
					NewSchoolInfo info=new NewSchoolInfo();
					info.setSchoolId(schoolInfoList.get(i).getSchoolId());
					info.setSchoolName(schoolInfoList.get(i).getSchoolName());
					info.setChecked(false);
					schoolInfoListNew.add(info);
				}
				schoolTongYongAdapter = new SchoolTongYongAdapter(
						schoolInfoListNew, SchoolChatRoomActivity.this);
				rightListView.setAdapter(schoolTongYongAdapter);
				} else if (resultcode == 1) {
					UIUtils.showToastSafe("没有数据");
				} else {
					UIUtils.showToastSafe("无法获取数据");
				}
		}else if (type == 3016 && joinPending) {
			// Cleared first so that a repeated 3016 event cannot open the details screen twice.
			joinPending = false;
			switch (resultcode) {
			case 0:
			// -2 also opens the details screen, the same way as success.
			case -2: //正在请求更新群信息
				Intent intent=new Intent();
				intent.setClass(SchoolChatRoomActivity.this, SchoolChatDetailsActivity.class);
				intent.putExtra("groupid", groupId);
				intent.putExtra("groupName", groupName);
				// Request code 1000 is matched in onActivityResult with RESULT_OK.
				startActivityForResult(intent, 1000);
				break;
			case -1:
				UIUtils.showToastSafe("加入群失败!");
				break;
			case -3:
				UIUtils.showToastSafe("你没有权限加入!");
				break;
			case -4:
				UIUtils.showToastSafe("请求过期!");
				break;
			case -5:
				UIUtils.showToastSafe("该群人数已达上限!");
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10261 comes back from the info settings screen after a school has been set, so the
		// school tab is selected.
		if(requestCode==10260&&resultCode==10261){
			text_school.setSelected(true);
			text_all.setSelected(false);
			text_topic.setSelected(false);
			linear_member_left.setSelected(true);
			linear_member_right.setSelected(false);
			text_school.setTextColor(getResources().getColor(R.color.white));
			text_all.setTextColor(getResources().getColor(R.color.color_member_background));
			text_topic.setTextColor(getResources().getColor(R.color.color_member_background));
			
			listView.setPullLoadEnable(false);
		    // A missing extra gives school id 0.
		    schoolId=data.getIntExtra("schoolId", 0);
		    int result=shansupportclient.getInstance().getCampusChatRoomOfSchoolList(schoolId,0,schoolListCommunity);
			if (result == 0) {
				schoolChatRoomAdapter=new SchoolChatRoomAdapter(schoolListCommunity, SchoolChatRoomActivity.this);
				listView.setAdapter(schoolChatRoomAdapter);
			} else if (result != 1) {
				UIUtils.showToastSafe("请求数据失败！");
			}
		}else if(requestCode==1000&&resultCode==RESULT_OK){
			initData();
		}
	}
	
	@Override
	public void onRefresh() {
	
	}
	
	@Override
	public void onLoadMore() {
		// The 200 ms delay lets the load-more footer show before the fetch runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the all tab pages; other tabs keep pull-to-load off, so a pull there does
				// nothing.
				if(text_all.isSelected()){
					pageStart++;
					initDatas();
				}
			}
		}, 200);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics records the page session between this call and the one in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
