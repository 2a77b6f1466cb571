/*
 * Searches chat records through the client on every edit of the action-bar search box, lists one
 * row per matching conversation, and opens that conversation on tap. Each non-empty query replaces
 * listAllChatRecord with the client's results. It then rebuilds tempXinAllChat from those results
 * in the same order, and the adapter shows tempXinAllChat. The click listener indexes
 * listAllChatRecord directly by list position, so the two lists must stay parallel. onCreate runs
 * initAdapter before setActionBar so that tempXinAllChat exists before the watcher first clears
 * it.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.aa.interest_community.GroupChatActivity;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chatrecord.SearchChatXinListItem;
import com.norlerio.splus.search.adapter.XinListSearchAllAdapter;
import com.norlerio.splus.search.bean.SearchResult;
import com.norlerio.splus.shansupport.shansupportclient;

import java.util.ArrayList;
import java.util.List;

//搜索完成后显示的 界面
public class XinSearchAllActivity extends Activity  implements View.OnClickListener{
	private ListView xinSerachAllRecordListView;
	private ImageView mSerachWholeBack;
	private EditText mSerachRecordEdit;
	private TextView mNoRecord,tvView1;
	private XinListSearchAllAdapter xinListSearchAllAdapter;
	private int clickPosition;
	
	private List<SearchResult> xinAllChat;//所有聊天      显示列表
	private List<SearchResult> tempXinAllChat;//返回的所有聊天
	
	private View lineView;//分割线
	
	private String inputtext;//用户在输入框输入的字符
	
	/**
	 * Latest results from searchChatListRecords, replaced by the watcher and read by position in
	 * the click listener; it keeps the last results after the box is emptied.
	 */
	List<SearchChatXinListItem> listAllChatRecord =new ArrayList<SearchChatXinListItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xin_searchall_activity);
		initView();
		initAdapter();
		setActionBar();
	}
	private void setActionBar() {
		ActionBar.LayoutParams lp=new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);
		View viewTitleBar=getLayoutInflater().inflate(R.layout.serach_whole_record_actionbar, null);
		mSerachWholeBack=(ImageView) viewTitleBar.findViewById(R.id.iv_serachwholerecord_back);
		mSerachRecordEdit=(EditText) viewTitleBar.findViewById(R.id.et_serachwholerecord_chat);
		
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
				if(s.length()>0){
					inputtext=s.toString();
					// The list is cleared in place rather than replaced, so the list object handed
					// to the adapter on earlier queries is the one refilled here.
					tempXinAllChat.clear();
					// Each edit runs a new search with the whole current text, not just the added
					// characters.
					listAllChatRecord=shansupportclient.getInstance().searchChatListRecords(inputtext);
						if (listAllChatRecord.size() != 0&&listAllChatRecord!=null) {
							mNoRecord.setVisibility(View.GONE);
							tvView1.setVisibility(View.VISIBLE);
							xinSerachAllRecordListView.setVisibility(View.VISIBLE);
							lineView.setVisibility(View.VISIBLE);
							// One SearchResult per record, in the record order, which keeps row
							// positions aligned with listAllChatRecord for the click listener.
							for(int i=0;i<listAllChatRecord.size();i++){
								SearchResult record=new SearchResult();
								record.setUserID(listAllChatRecord.get(i).getUid());
								record.setName(listAllChatRecord.get(i).getNickName());
								record.setPortrait(listAllChatRecord.get(i).getSmallHeadUrlStr());
								// The content field carries the query itself rather than any
								// message text.
								record.setContent(inputtext);
								tempXinAllChat.add(record);
							}
						} else {
						  mNoRecord.setVisibility(View.VISIBLE);
						  tvView1.setVisibility(View.GONE);
						  xinSerachAllRecordListView.setVisibility(View.GONE);
						  lineView.setVisibility(View.GONE);
						}
						
			    	
                    // Because tempXinAllChat mirrors listAllChatRecord, this repeats the outcome
                    // of the check above and then binds the rows.
                    if((tempXinAllChat==null||tempXinAllChat.size()==0)){
                    	mNoRecord.setVisibility(View.VISIBLE);
                    	tvView1.setVisibility(View.GONE);
                    	xinSerachAllRecordListView.setVisibility(View.GONE);
                    	lineView.setVisibility(View.GONE);
				    }else{
				    	mNoRecord.setVisibility(View.GONE);
				    	tvView1.setVisibility(View.VISIBLE);
				    	xinSerachAllRecordListView.setVisibility(View.VISIBLE);
				    	lineView.setVisibility(View.VISIBLE);
				        // The adapter is created lazily and reused until the box is emptied.
				        if (xinListSearchAllAdapter == null) {
						  xinListSearchAllAdapter = new XinListSearchAllAdapter(XinSearchAllActivity.this, tempXinAllChat,inputtext);
						  xinSerachAllRecordListView.setAdapter(xinListSearchAllAdapter);
				        }else {
				        xinListSearchAllAdapter.setListData(tempXinAllChat,inputtext);
						xinListSearchAllAdapter.notifyDataSetChanged();
				        }
				    }
				}
				else{
					// Emptying the box detaches and drops the adapter, so the next non-empty query
					// builds a fresh one. The list view itself stays visible but empty.
					mNoRecord.setVisibility(View.GONE);
                	tvView1.setVisibility(View.GONE);
                	xinSerachAllRecordListView.setVisibility(View.VISIBLE);
                	lineView.setVisibility(View.GONE);
				    xinSerachAllRecordListView.setAdapter(null);//清空数据
				    xinListSearchAllAdapter=null;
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
	private void initAdapter() {
		setAllChatRecordData();
            
	}
   	private void setAllChatRecordData() {//聊天数据
   		xinAllChat=new ArrayList<SearchResult>();
   		// It must exist before any text change, since the watcher clears it before filling it.
   		tempXinAllChat=new ArrayList<SearchResult>();
	}
	private void initView() {
		mNoRecord=(TextView) findViewById(R.id.tv_xin_norecord);
		tvView1=(TextView) findViewById(R.id.tv_xinsearch_all);
		xinSerachAllRecordListView=(ListView) findViewById(R.id.lv_all_infolist);
		lineView=findViewById(R.id.ll_ss);
		xinSerachAllRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 Intent i=new Intent();
					// Routing depends on the uid text. A uid without "@" is a one-to-one chat. One
					// with "@" and "temporary" opens ChatDetailsActivityGroup, and one with
					// "conference" opens GroupChatActivity. A uid with "@" but neither word opens
					// nothing.
					if(listAllChatRecord.get(position).getUid().contains("@")==false){//两人聊天
						i.setClass(XinSearchAllActivity.this, ChatDetailsActivity.class);
						i.putExtra("userId", listAllChatRecord.get(position).getUid());
						startActivity(i);
						// Each branch that opens a chat also closes this search screen.
						finish();
					}else{
						if(listAllChatRecord.get(position).getUid().contains("temporary")==true){//临时群
							i.setClass(XinSearchAllActivity.this, ChatDetailsActivityGroup.class);
							i.putExtra("groupid", listAllChatRecord.get(position).getUid());
							startActivity(i);
							finish();
						}else if(listAllChatRecord.get(position).getUid().contains("conference")==true){//兴趣聊天室
							i.setClass(XinSearchAllActivity.this, GroupChatActivity.class);
							i.putExtra("groupid", listAllChatRecord.get(position).getUid());
							startActivity(i);
							finish();
						}
					}
			}
		});
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon closes the screen.
		case R.id.iv_serachwholerecord_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
