/*
 * Filters locally loaded contacts and groups by the text typed into a search box in the action
 * bar, lists the matches, and opens a chat when a row is tapped. onCreate builds the views and
 * fills tempContact from the contact list and tempGroupChat from the group list. Only after that
 * does it attach the text watcher that reads those lists. Each edit rebuilds lastContact and
 * lastChat as case-sensitive substring matches on the name and hands both to one shared
 * WholeRecordAdapter. The click listener maps list positions back into those two lists, so it
 * relies on them holding what the adapter currently shows.
 */
package com.norlerio.splus.search;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.search.adapter.WholeRecordAdapter;
import com.norlerio.splus.search.bean.SearchResult;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.fragment.bean.YouListBean;

import java.util.ArrayList;
import java.util.List;

//搜索完成后显示的 界面
public class SearchWholeActivity extends Activity  implements View.OnClickListener{
	private ListView mSerachRecordListView;
	private ImageView mSerachWholeBack;
	private EditText mSerachRecordEdit;
	private TextView mNoRecord;
	private WholeRecordAdapter wholeRecordAdapter;
	/**
	 * Index into lastContact or lastChat, derived from the tapped list position inside the click
	 * listener; it means nothing outside a single click.
	 */
	private int clickPosition;
	private List<SearchResult> lastContact;//联系人  列表
	private List<SearchResult>  tempContact;//返回的联系人 数据
	
	private List<SearchResult> lastChat;//聊天记录 列表
	private List<SearchResult> tempGroupChat;//返回的聊天记录数据
	
	private String inputtext;//用户在输入框输入的字符
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serachwhole_activity);
		initView();
		initAdapter();
		// The order matters here: the watcher attached in setActionBar clears lastContact and
		// lastChat, and initAdapter is what creates them, so initAdapter must run first.
		setActionBar();
	}
	private void setActionBar() {
		ActionBar.LayoutParams lp=new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);
		View viewTitleBar=getLayoutInflater().inflate(R.layout.serach_whole_record_actionbar, null);
		mSerachWholeBack=(ImageView) viewTitleBar.findViewById(R.id.iv_serachwholerecord_back);
		mSerachRecordEdit=(EditText) viewTitleBar.findViewById(R.id.et_serachwholerecord_chat);
		mSerachRecordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Forces the soft keyboard to show whenever the search box gains focus.
				if(hasFocus){
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
				
			}
		});
		
		//输入时候查找符合的联系人or聊天内容
		mSerachRecordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty query rebuilds both result lists from scratch; the full lists
				// tempContact and tempGroupChat are never changed here.
				if(s.length()>0){
					lastContact.clear();
					lastChat.clear();
					// The query is kept so the adapter and the chat-record search screen receive
					// the same text.
					inputtext=s.toString();
					// String.contains is a case-sensitive substring test, so the query "ea" keeps
					// "Tea club" but drops "TEA CLUB".
					for(int i=0;i<tempContact.size();i++){
						if(tempContact.get(i).getName().contains(s)){
							lastContact.add(tempContact.get(i));
							
						}
				}
				for(int i=0;i<tempGroupChat.size();i++){
					if(tempGroupChat.get(i).getName().contains(s)){
						lastChat.add(tempGroupChat.get(i));
						
					}
			}
					// The no-record text shows only when neither list matched; otherwise the
					// result list shows.
					if((lastContact==null||lastContact.size()==0)&&(lastChat==null||lastChat.size()==0)){
						mSerachRecordListView.setVisibility(View.GONE);
						mNoRecord.setVisibility(View.VISIBLE);
			    	}else{
			    	    mNoRecord.setVisibility(View.GONE);
			    	    mSerachRecordListView.setVisibility(View.VISIBLE);
			    	    // The adapter is created on the first query with matches and then reused,
			    	    // getting the new lists and query through setListData plus
			    	    // notifyDataSetChanged.
			    	    if (wholeRecordAdapter == null) {
			    	    	wholeRecordAdapter = new WholeRecordAdapter(SearchWholeActivity.this, lastContact,lastChat,inputtext);
							mSerachRecordListView.setAdapter(wholeRecordAdapter);
							} else {
							wholeRecordAdapter.setListData(lastContact, lastChat,inputtext);
							wholeRecordAdapter.notifyDataSetChanged();
							}
			    	}
				}else{
					// Emptying the box hides both the list and the no-record text; the adapter
					// stays attached and now holds empty lists.
					lastContact.clear();
					lastChat.clear();
					mNoRecord.setVisibility(View.GONE);
					mSerachRecordListView.setVisibility(View.GONE);
				}
				
			}
		});
		
		mSerachWholeBack.setOnClickListener(this);
		getActionBar().setCustomView(viewTitleBar,lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
	}
	private void initView() {
		mSerachRecordListView=(ListView) findViewById(R.id.lv_main_infolist);
		mNoRecord=(TextView) findViewById(R.id.tv_norecord);
		mSerachRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// With no matching contacts, position 0 is ignored and chat rows begin at position
				// 1, so position 3 maps to lastChat index 2.
				if((lastContact==null||lastContact.size()==0)){
					 if(position!=0){
						clickPosition=position-1;
						// Entries with counts other than 1 open the chat-record search for the
						// query; every entry built by setChatData has counts 1, so those rows open
						// a chat directly.
						if(lastChat.get(clickPosition).getCounts()!=1){
							Intent intent = new Intent(SearchWholeActivity.this, SearchChatRecordActivity.class);
							intent.putExtra("inputtext", inputtext);
							intent.putExtra("from", lastChat.get(clickPosition).getForm());
							intent.putExtra("pageType", 2);
							startActivity(intent);
						}else{
							// The "group" form set in setChatData selects the group chat screen,
							// which receives the group id.
							if("group".equals(lastChat.get(clickPosition).getForm())){
								Intent intent = new Intent(SearchWholeActivity.this, ChatDetailsActivityGroup.class);
								intent.putExtra("groupid", lastChat.get(clickPosition).getUserID());
								startActivity(intent);
							
							}else{
								Intent intent = new Intent(SearchWholeActivity.this, ChatDetailsActivity.class);
								
								startActivity(intent);
							}
						}
					}else{
						return;
					}
				
					
				}else{
                    // With matching contacts, positions 1 to lastContact.size() map to
                    // lastContact[position-1]. The contact's chat opens and this screen finishes,
                    // unlike the chat-row branches.
                    if(position>0&&position<=lastContact.size()){
                    	clickPosition=position-1;
                    	Intent intent = new Intent(SearchWholeActivity.this, ChatDetailsActivity.class);
						intent.putExtra("userId", lastContact.get(clickPosition).getUserID());
						
						startActivity(intent);
						finish();
                    	
                    }
                    // Chat rows start two positions after the last contact. With 3 contacts,
                    // position 5 maps to lastChat index 0, and positions 0 and 4 match neither
                    // range, so tapping them does nothing.
                    if(position>lastContact.size()+1){
                    	clickPosition=position-lastContact.size()-2;
                    	if(lastChat.get(clickPosition).getCounts()!=1){
							Intent intent = new Intent(SearchWholeActivity.this, SearchChatRecordActivity.class);
							intent.putExtra("inputtext",inputtext);
							intent.putExtra("pageType", 2);
							startActivity(intent);
						}else{
							if("group".equals(lastChat.get(clickPosition).getForm())){
								Intent intent = new Intent(SearchWholeActivity.this, ChatDetailsActivityGroup.class);
								intent.putExtra("groupid", lastChat.get(clickPosition).getUserID());
								startActivity(intent);
							
							}else{
								Intent intent = new Intent(SearchWholeActivity.this, ChatDetailsActivity.class);
								
								startActivity(intent);
							}
						}
                    }
				}
			
			}
		});
		
	}
	private void initAdapter() {
		setContactData();
		setChatData();//用于聊天
	}
	private void setContactData() {//联系人数据
		// Copies uid, name and portrait of each contact into a SearchResult; counts and form stay
		// unset.
		lastContact=new ArrayList<SearchResult>();
		tempContact=new ArrayList<SearchResult>();
		List<YouListBean> list=shansupportclient.getInstance().getContactsInfo(true);
		for(int i=0;i<list.size();i++){
			SearchResult record=new SearchResult();
			record.setUserID(list.get(i).getUid());
			record.setName(list.get(i).getName());
			record.setPortrait(list.get(i).getPortrait());
			tempContact.add(record);
			
		}
		
	}
	private void setChatData() {
		lastChat=new ArrayList<SearchResult>();
		tempGroupChat=new ArrayList<SearchResult>();
		List<GroupDetailInfo> list1=shansupportclient.getInstance().getGroupList(0);
		for(int i=0;i<list1.size();i++){
			SearchResult record=new SearchResult();
			// Each group becomes one row with form "group", which the click listener relies on to
			// open the group chat.
			record.setCounts(1);// 一个群一行, 点开即进入该群聊
			record.setForm("group");
			record.setUserID(list1.get(i).getGroupId());
			record.setName(list1.get(i).getGroupName());
			record.setPortrait(list1.get(i).getPortrait());
			tempGroupChat.add(record);
			
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon in the custom action bar closes the screen.
		case R.id.iv_serachwholerecord_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
