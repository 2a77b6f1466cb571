/*
 * Shows community lists in two tabs, nationwide ("all") and the user's school, and lets the user
 * sort, page, open or create communities. Each tab keeps its own accumulated list (all or school),
 * page index and adapter. setdataAll and setdataSchool call shansupportclient synchronously with a
 * fresh buffer. A result of 0 appends the rows and rebuilds the adapter over the same list. A
 * result of 1 calls onCreateDialog(0), and the later onEvent 7001 or 7000 with resultcode 0
 * removes that dialog and repeats the same fetch. Any other result steps the page index back and
 * shows a toast. Screens opened for request 1000 report back through onActivityResult, which can
 * reset both tabs.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.interest_community.adapter.InterestAdapter;
import com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity;
import com.norlerio.splus.chat.community.Community;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.CircleFriendsXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 兴趣社群列表查看的界面
 */
public class InterestActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,View.OnClickListener,CircleFriendsXListView.IXListViewListener{

	/**
	 * True until setdataSchool first loads successfully. While it is false, switching back to the school tab
	 * reuses adapterSchool instead of fetching again. It is reset to true after a RESULT_OK from
	 * request 1000.
	 */
	private boolean flag=true;

	/**
	 * Shows the incomplete-profile prompt; its buttons post what-codes 122 and 123 to handler.
	 */
	private DialogUtils dialogUtils;
	
	private TextView text_all, text_school;
	
	private ImageView image_search, image_select;
	
	/**
	 * Per-fetch buffers, replaced on every call and filled by the client; their rows are then
	 * appended to all or school.
	 */
	private ArrayList<Community> allCommunity;
	private ArrayList<Community> schoolCommunity;
	private CircleFriendsXListView listView;
	private TextView text_result;
	private InterestAdapter adapterAll;
	private InterestAdapter adapterSchool;
	
	/**
	 * Rows accumulated across every loaded page of the all tab. adapterAll wraps this same list,
	 * and item clicks index into it.
	 */
	private ArrayList<Community> all=new ArrayList<Community>();

	private ArrayList<Community> school=new ArrayList<Community>();

	private LinearLayout linear_member_left, linear_member_right;
	
	private PopupWindow popupWindow;
	
	private LinearLayout linear;
	
	private TextView first,second,third,fourth;
	
	/**
	 * The four popup items map to values this way: third is 0, fourth is 1, first is 2 and second
	 * is 3.
	 */
	private int sortCriterion =0;//排序方式
	
	/**
	 * A full page of exactly 30 rows is how further pages are detected. For example, after pages 0
	 * and 1 both come back full, size 60 equals 30*(1+1), so load-more stays enabled.
	 */
	private int pageSize=30;
	/**
	 * These are page indexes, not row offsets. Each tab pages on its own, and the selected tab's
	 * index restarts at 0 when the sort changes.
	 */
	private int pageStartall=0;
	private int pageStartschool=0;
	/**
	 * Taken from the user's info when the school tab is opened, or from the schoolId extra of a
	 * 10261 result.
	 */
	private int schoolId;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_interest);
		
		dialogUtils=new DialogUtils();
		baseActionbar.setTitle1(getResources().getString(R.string.interest_name));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseActionbar.setRightButtonVisibility(true);
		baseActionbar.setRightButtonTextColor(getResources().getColor(R.color.color_member_background));
		baseActionbar.setRightFunction(null, getResources().getString(R.string.create), false);
		baseActionbar.setActionBarBackGroundColor(Color.WHITE);
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				//判断个人资料是否完善
				if(shansupportclient.getInstance().isCompleteUserInfo()){
					Intent intent=new Intent();
					intent.setClass(InterestActivity.this, GroupCreateActivity.class);
					startActivityForResult(intent,1000);
				}else{
					dialogUtils.showTwoButtonDialog(InterestActivity.this,handler, "个人资料不全，是否前去完善个人资料？", "完善资料", 122, "取消", 123);
				}
 
			}
		});

		text_all = (TextView) findViewById(R.id.text_all);
		text_school = (TextView) findViewById(R.id.text_school);
		image_search = (ImageView) findViewById(R.id.image_search);
		image_select = (ImageView) findViewById(R.id.image_paixu);
		listView = (CircleFriendsXListView) findViewById(R.id.listView);
		text_result=(TextView) findViewById(R.id.text_result);
		// Both pull gestures start disabled; a full page from setdataAll or setdataSchool turns
		// load-more on, and pull-to-refresh is never enabled.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		linear_member_left = (LinearLayout) findViewById(R.id.linear_member_left);
		linear_member_right = (LinearLayout) findViewById(R.id.linear_member_right);
		linear=(LinearLayout) findViewById(R.id.linear_head);
		
		text_all.setOnClickListener(this);
		text_school.setOnClickListener(this);
		image_search.setOnClickListener(this);
		image_select.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		// The all tab is the starting tab and is paired with the right member layout. onClick and
		// setdataAll keep that pairing.
		text_all.setSelected(true);
		linear_member_right.setSelected(true);
		listView.setXListViewListener(this);
		initpopwindow();
		initDatas();
	}
	
	 protected void initDatas() {
		   setdataAll(sortCriterion);
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The list position is shifted down by one before indexing, so row position 1 maps to
		// element 0 of the current tab's list. Joined communities open the chat for request 1000,
		// and others open the details screen with flag "0" and no result.
		Intent intent=new Intent();
		if(text_school.isSelected()){
			if(this.school.get(position-1).getJoined()==1){
				intent.setClass(this, GroupChatActivity.class);
				intent.putExtra("groupid", this.school.get(position-1).getCommunityId());
				intent.putExtra("grouptitle", this.school.get(position-1).getCommunityName());
				startActivityForResult(intent,1000);
			}else{
				intent.setClass(this, GroupDetailsActivity.class);
				intent.putExtra("communityId", this.school.get(position-1).getCommunityId());
				intent.putExtra("flag", "0");
				startActivity(intent);
			}
			
		}else if(text_all.isSelected()){
			if(this.all.get(position-1).getJoined()==1){
				intent.setClass(this, GroupChatActivity.class);
				intent.putExtra("groupid", this.all.get(position-1).getCommunityId());
				intent.putExtra("grouptitle", this.all.get(position-1).getCommunityName());
				startActivityForResult(intent,1000);
			}else{
				intent.setClass(this, GroupDetailsActivity.class);
				intent.putExtra("communityId", this.all.get(position-1).getCommunityId());
				intent.putExtra("flag", "0");
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_all:
			// Switching back to all never refetches. It reattaches adapterAll and recomputes
			// load-more from the count: 45 rows on page 0 gives 45 != 30, so load-more is
			// disabled.
			if (!text_all.isSelected()) {
				text_all.setTextColor(getResources().getColor(R.color.white));
				text_school.setTextColor(getResources().getColor(R.color.color_member_background));
				text_all.setSelected(true);
				text_school.setSelected(false);
				linear_member_left.setSelected(false);
				linear_member_right.setSelected(true);
				this.listView.setAdapter(adapterAll);
				listView.setVisibility(all.size()==0 ? View.GONE : View.VISIBLE);
				text_result.setVisibility(all.size()==0 ? View.VISIBLE : View.GONE);
				listView.setPullLoadEnable(all.size()==pageSize*(pageStartall+1));
			}
			break;
		case R.id.text_school:
			if (!text_school.isSelected()) {
				// The school tab needs a complete profile; without one only the prompt appears and
				// the tab selection stays unchanged.
				if(!shansupportclient.getInstance().isCompleteUserInfo()){
					dialogUtils.showTwoButtonDialog(this, handler, "个人资料不全，是否前去完善个人资料？", "完善资料", 122, "取消", 123);
				}else{
					schoolId=shansupportclient.getInstance().getMyInfo().getSchoolId();
					text_school.setSelected(true);
					text_all.setSelected(false);
					text_school.setTextColor(getResources().getColor(R.color.white));
					text_all.setTextColor(getResources().getColor(R.color.color_member_background));
					linear_member_left.setSelected(true);
					linear_member_right.setSelected(false);
					// flag is still true until the first school fetch succeeds, so the first visit
					// (or a visit after a failure) fetches. Later visits reuse adapterSchool.
					if(flag){
						setdataSchool(sortCriterion);
					}else{
						this.listView.setAdapter(adapterSchool);
						listView.setVisibility(school.size()==0 ? View.GONE : View.VISIBLE);
						text_result.setVisibility(school.size()==0 ? View.VISIBLE : View.GONE);
						listView.setPullLoadEnable(school.size()==pageSize*(pageStartschool+1));
					}
					
				}
			}
			break;
		case R.id.image_paixu:
					// The popup is recolored before showing so the highlighted item reflects the
					// current sortCriterion.
					getPopwindow();
					popupWindow.showAsDropDown(linear, 0, 0);
			break;
		case R.id.image_search:
			Intent intent=new Intent();
			intent.setClass(this, InterestSearchActivity.class);
			startActivity(intent);
			break;
		// setdataAll and setdataSchool append, so a new sort must clear the current tab's list and
		// restart at page 0. The other tab's list keeps rows fetched under the previous sort until
		// it is fetched again.
		case R.id.third:
			popupWindow.dismiss();
			sortCriterion = 0;
			if (text_all.isSelected()) {
				this.pageStartall = 0;
				all.clear();
				setdataAll(sortCriterion);
			}else{
				this.pageStartschool = 0;
				school.clear();
				setdataSchool(sortCriterion);
			}
			break;
		case R.id.fourth:
			popupWindow.dismiss();
			sortCriterion = 1;
			if (text_all.isSelected()) {
				this.pageStartall = 0;
				all.clear();
				setdataAll(sortCriterion);
			}else{
				this.pageStartschool = 0;
				school.clear();
				setdataSchool(sortCriterion);
			}
			break;
		case R.id.first:
			popupWindow.dismiss();
			sortCriterion = 2;
			if (text_all.isSelected()) {
				this.pageStartall = 0;
				all.clear();
				setdataAll(sortCriterion);
			}else{
				this.pageStartschool = 0;
				school.clear();
				setdataSchool(sortCriterion);
			}
			break;
		case R.id.second:
			popupWindow.dismiss();
			sortCriterion = 3;
			if (text_all.isSelected()) {
				this.pageStartall = 0;
				all.clear();
				setdataAll(sortCriterion);
			}else{
				this.pageStartschool = 0;
				school.clear();
				setdataSchool(sortCriterion);
			}
			break;
		}
	}
	
	
	/**
	 * Builds the sort popup once from initView and highlights only the item for the current
	 * sortCriterion. A background drawable together with focusable and outside-touchable lets a
	 * touch outside close the popup.
	 */
	private void initpopwindow(){
		// 获取排序弹出窗口布局的视图
		View popupWindow_view =LayoutInflater.from(this).inflate(R.layout.aa_popwindow_group_item,null);
		first=(TextView) popupWindow_view.findViewById(R.id.first);
		second=(TextView) popupWindow_view.findViewById(R.id.second);
		third=(TextView) popupWindow_view.findViewById(R.id.third);
		fourth=(TextView) popupWindow_view.findViewById(R.id.fourth);
		first.setOnClickListener(this);
		second.setOnClickListener(this);
		third.setOnClickListener(this);
		fourth.setOnClickListener(this);
		
		if(sortCriterion == 0){
			third.setTextColor(getResources().getColor(R.color.color_member_background));
		}else if(sortCriterion == 1){
			fourth.setTextColor(getResources().getColor(R.color.color_member_background));
		}else if(sortCriterion == 2){
			first.setTextColor(getResources().getColor(R.color.color_member_background));
		}else{
			second.setTextColor(getResources().getColor(R.color.color_member_background));
		}
		popupWindow_view.getLayoutParams();
		popupWindow_view.getLayoutParams();
		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
	}
	
	
	/**
	 * Because the popup is reused, all four item colors are reset on each call: the current item
	 * is highlighted and the other three are restored to the normal text color.
	 */
	private void getPopwindow(){
		if(popupWindow!=null){
			popupWindow.dismiss();
			if(sortCriterion == 0){
				third.setTextColor(getResources().getColor(R.color.color_member_background));
				fourth.setTextColor(getResources().getColor(R.color.interest_textcolor));
				first.setTextColor(getResources().getColor(R.color.interest_textcolor));
				second.setTextColor(getResources().getColor(R.color.interest_textcolor));
			}else if(sortCriterion == 1){
				third.setTextColor(getResources().getColor(R.color.interest_textcolor));
				fourth.setTextColor(getResources().getColor(R.color.color_member_background));
				first.setTextColor(getResources().getColor(R.color.interest_textcolor));
				second.setTextColor(getResources().getColor(R.color.interest_textcolor));
			}else if(sortCriterion == 2){
				first.setTextColor(getResources().getColor(R.color.color_member_background));
				third.setTextColor(getResources().getColor(R.color.interest_textcolor));
				fourth.setTextColor(getResources().getColor(R.color.interest_textcolor));
				second.setTextColor(getResources().getColor(R.color.interest_textcolor));
			}else{
				second.setTextColor(getResources().getColor(R.color.color_member_background));
				first.setTextColor(getResources().getColor(R.color.interest_textcolor));
				third.setTextColor(getResources().getColor(R.color.interest_textcolor));
				fourth.setTextColor(getResources().getColor(R.color.interest_textcolor));
			}
		}else{
			initpopwindow();
		}
	}
	
	@Override
	protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
		super.onActivityResult(requsetCode, resultCode, data);
		// Results of request 1000 are handled here. 10261 carries a new schoolId and reloads the
		// school tab from page 0. RESULT_OK resets both tabs, the sort and flag, then reloads the
		// all tab.
		if(requsetCode==1000){
			if(resultCode==10261){
				schoolId=data.getIntExtra("schoolId", 0);
				this.pageStartschool=0;
				school.clear();
				setdataSchool(sortCriterion);
			}else if(resultCode==RESULT_OK){
				flag=true;
				this.pageStartall=0;
				this.pageStartschool=0;
				all.clear();
				school.clear();
				// The tab flags are set before the fetch so that a later load-more pages the all
				// tab even if this fetch fails.
				text_all.setSelected(true);
				text_school.setSelected(false);
				sortCriterion=0;
				setdataAll(sortCriterion);
			}
		}
	}
	
	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode
				+ " body:" + body);
		System.out.println("------type--------"+type);
		switch (type) {
		// body is a community id. Only matching rows of the all list get the saved logo path, and
		// the school list is not updated. adapterAll exists whenever all is non-empty, because
		// only setdataAll adds rows, and it builds the adapter at the same time.
		case 6://社群头像已保存
			String path = shansupportclient.getInstance().GetSmallCommunityLogoSavePath(body);
			if(this.all.size()>0){
				for (int i = 0; i < this.all.size(); i++) {
					if(this.all.get(i).getCommunityId().equals(body)){
						this.all.get(i).setCommunityPicPath(path);
					}
				}
				adapterAll.setList(this.all);
				adapterAll.notifyDataSetChanged();
				
			}
			
			
			break;
		// resultcode 0 repeats the school fetch with the unchanged page index. 1 detaches the
		// adapter and stops load-more, and any other code only stops load-more.
		case 7000://学校社群列表
			removeDialog();
			if (resultcode == 0) {
				setdataSchool(sortCriterion);
			} else if (resultcode == 1) {
				listView.setPullLoadEnable(false);
				listView.setAdapter(null);
			}else{
				listView.setPullLoadEnable(false);
			}
			break;

		case 7001://全国社群列表
			removeDialog();
			if(resultcode==0){
				setdataAll(sortCriterion);
			}else if(resultcode==1){
				listView.setPullLoadEnable(false);
				listView.setAdapter(null);
			}else{
				listView.setPullLoadEnable(false);
			}
			

			break;

		}

	}
	
	private void setdataAll(int sortCriterion){
		allCommunity=new ArrayList<Community>();
		// The page index is passed, not a row offset.
		int res=shansupportclient.getInstance().getCommunityOfNationList(this.pageStartall, sortCriterion, allCommunity);
		System.out.println("------res--------"+res);
		if(res==0){
			listView.stopLoadMore();
			text_all.setTextColor(getResources().getColor(R.color.white));
			text_school.setTextColor(getResources().getColor(R.color.color_member_background));
			text_all.setSelected(true);
			text_school.setSelected(false);
			linear_member_left.setSelected(false);
			linear_member_right.setSelected(true);

			// A batch larger than pageSize matches neither branch, so it is not appended and
			// adapterAll is not rebuilt.
			if (allCommunity.size() == pageSize) {
				listView.setPullLoadEnable(true);
				all.addAll(allCommunity);
				adapterAll=new InterestAdapter(this, all);
			}else if(allCommunity.size() <pageSize){
				all.addAll(allCommunity);
				adapterAll=new InterestAdapter(this, all);
				listView.setPullLoadEnable(false);
			}

			if (all.size() == 0) {
				listView.setVisibility(View.GONE);
				text_result.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				text_result.setVisibility(View.GONE);
				this.listView.setAdapter(adapterAll);
				// This scrolls to the first row of the page just fetched; page 2 selects row 60.
				this.listView.setSelection(pageSize*pageStartall);
			}
		}else if(res==1){
				onCreateDialog(0);
		}else{
			listView.stopLoadMore();
			// Stepping back means the next load-more retries the same page. For example, if page 2
			// fails the index drops to 1, and the next onLoadMore raises it to 2 again.
			if(this.pageStartall>0) this.pageStartall--;
			UIUtils.showToastSafe("请检查网络");
		}
	}
	
	private void setdataSchool(int sortCriterion){
		schoolCommunity = new ArrayList<Community>();
		int res=shansupportclient.getInstance().getCommunityOfSchoolList(schoolId,this.pageStartschool, sortCriterion, schoolCommunity);
		System.out.println("------res--------"+res);
		if(res==0){
			// Cleared only once a fetch succeeds.
			flag=false;
			listView.stopLoadMore();
			text_school.setTextColor(getResources().getColor(R.color.white));
			text_all.setTextColor(getResources().getColor(R.color.color_member_background));
			
			text_all.setSelected(false);
			text_school.setSelected(true);
			linear_member_left.setSelected(true);
			linear_member_right.setSelected(false);

			// Unlike setdataAll, any batch that is not full, including a larger one, is appended
			// with load-more disabled.
			if (schoolCommunity.size() == pageSize) {
				listView.setPullLoadEnable(true);
				school.addAll(schoolCommunity);
				adapterSchool = new InterestAdapter(this, school);
			} else {
				listView.setPullLoadEnable(false);
				school.addAll(schoolCommunity);
				adapterSchool =new InterestAdapter(this, school);
			}
			
			if (school.size()==0 ) {
				listView.setVisibility(View.GONE);
				text_result.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				text_result.setVisibility(View.GONE);
				this.listView.setAdapter(adapterSchool);
				this.listView.setSelection(pageSize*pageStartschool);
			}
			
		}else if(res==1){
			onCreateDialog(0);
		}else{
			listView.stopLoadMore();
			// This rolls back the increment made by onLoadMore so the failed page is requested
			// again.
			if(this.pageStartschool>0) this.pageStartschool--;
			UIUtils.showToastSafe("请检查网络");
		}
		
	}

	/**
	 * Left empty because pull-to-refresh is disabled in initView.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// After 200 ms the current tab's page index is raised and that tab is fetched. The tab is
		// chosen from text_all's selection when the runnable runs, not when the pull happened.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(text_all.isSelected()){
					pageStartall ++;
					setdataAll(sortCriterion);
				}else{
					pageStartschool ++;
					setdataSchool(sortCriterion);
				}
			}
		}, 200);
		
	}
	
	/**
	 * Only what 122, the dialog's confirm button, acts. It opens the profile settings for request
	 * 1000, so a 10261 or RESULT_OK from there is handled in onActivityResult; 123 falls to the
	 * default case.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 122:
				Intent intent=new Intent();
				intent.setClass(InterestActivity.this, MySelfInfoSettingActivity.class);
				startActivityForResult(intent, 1000);
				break;

			default:
				break;
			}
		}
	};
	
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
