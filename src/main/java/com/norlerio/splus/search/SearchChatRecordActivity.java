/*
 * Shows chat-record search results for one contact or one group, in one of two layouts chosen by
 * the pageType intent extra. Page type 1 shows an edit box whose TextWatcher queries
 * shansupportclient on every change and rebuilds the list. Page type 2 shows a title, a result
 * count and three fixed records built around the incoming inputtext. dataType decides which id
 * extra, otherUid or groupId, is used both for searching and for the details screen opened on an
 * item click. modelist and mChatRecordAdapter are always rebuilt together, so a clicked position
 * indexes the same list the adapter shows.
 */
package com.norlerio.splus.search;

import android.app.ActionBar;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageText;
import com.norlerio.splus.search.adapter.ChatRecordAdapter;
import com.norlerio.splus.search.bean.SearchResult;
import com.norlerio.splus.shansupport.shansupportclient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchChatRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout mFromSearchRecord;
	private ImageView mFromSearchBack;
	private TextView mFromSearchName;
	private TextView mFromSearchCount;
	private TextView mFromSearchLine;

	private LinearLayout mFromChat;
	private ImageView mFromChatBack;
	private EditText mFromChatEdit;

	private LinearLayout mSearchRecordLayout;

	private ListView mChatRecordListView;
	private ChatRecordAdapter mChatRecordAdapter;
	private List<SearchResult> modelist;
	private TextView tv_no_record;
	private int pageType;
	/**
	 * Intent extra keys read in onCreate; callers also pass "inputtext", "from", "otherUid" and
	 * "groupId" as plain string keys.
	 */
	public static final String SERACH_PAGE_TYPE = "pageType";
	public static final String SERACH_DATA_TYPE = "dataType";
	/**
	 * 1 selects a one-to-one search by otherUid, 2 a group search by groupId; any other value
	 * makes a non-empty query change nothing.
	 */
	private int dataType;
	private String inputtext;
	private String from;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serach_chatrecord_activity);
		// Extras are read before initView and setActionBar because setActionBar branches on
		// pageType, from and inputtext.
		pageType = getIntent().getIntExtra(SERACH_PAGE_TYPE, 0);
		dataType = getIntent().getIntExtra(SERACH_DATA_TYPE, 0);
		inputtext = getIntent().getStringExtra("inputtext");
		from = getIntent().getStringExtra("from");
		// initView must run first: setActionBar changes the visibility of the count, line and list
		// views looked up here.
		initView();
		setActionBar();
	}

	protected void initView() {

		mSearchRecordLayout = (LinearLayout) findViewById(R.id.search_chatrecord_layout);

		mFromSearchCount = (TextView) findViewById(R.id.tv_watchchat_count);
		mFromSearchLine = (TextView) findViewById(R.id.layout_details_top_line);
		mChatRecordListView = (ListView) findViewById(R.id.lv_serachchatrecord_listview);
		tv_no_record = (TextView) findViewById(R.id.tv_no_record);
	}

	private void setActionBar() {
		// A custom title bar fills the whole action bar; both page variants live in this one
		// layout and are switched by visibility below.
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		View viewTitleBar = getLayoutInflater().inflate(
				R.layout.serach_record_detail_actionbar, null);
		getActionBar().setCustomView(viewTitleBar, lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		mFromSearchRecord = (LinearLayout) viewTitleBar
				.findViewById(R.id.rl_watchchatrecord_top);
		mFromChat = (LinearLayout) viewTitleBar
				.findViewById(R.id.rl_serachchatrecord_top);
		mFromChatEdit = (EditText) viewTitleBar
				.findViewById(R.id.searchchat_record_edit);
		mFromSearchBack = (ImageView) viewTitleBar
				.findViewById(R.id.from_searchrecord_back);
		mFromChatBack = (ImageView) viewTitleBar
				.findViewById(R.id.from_chat_back);

		mFromSearchName = (TextView) viewTitleBar
				.findViewById(R.id.tv_watchchat_name);

		mFromSearchName.setText("郭靖");
		
		
		mFromChatBack.setOnClickListener(this);
		mFromSearchBack.setOnClickListener(this);

		// Forces the soft keyboard to show whenever the search box gains focus.
		mFromChatEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}
			}
		});

		// Page type 1 hides the result header and count and shows the editable search bar; any
		// pageType other than 1 or 2 leaves both bars as the layout defines them.
		if (1 == pageType) {
			mFromSearchRecord.setVisibility(View.GONE);
			mFromSearchCount.setVisibility(View.GONE);
			mFromSearchLine.setVisibility(View.GONE);
			mFromChat.setVisibility(View.VISIBLE);

			mSearchRecordLayout.setBackgroundColor(getResources()
					.getColor(R.color.listview_bg_color));

		} else if (2 == pageType) {
			mFromSearchRecord.setVisibility(View.VISIBLE);
			mFromChat.setVisibility(View.GONE);
			mFromSearchCount.setVisibility(View.VISIBLE);
			mFromSearchLine.setVisibility(View.VISIBLE);
			// Only from == "group" gives dataType 2; any other value, null included, gives
			// dataType 1, overriding the dataType extra.
			if ("group".equals(from)){
				dataType=2;
				modelist = new ArrayList<SearchResult>();
				SearchResult searchresult = new SearchResult();
				// Each of the three entries embeds inputtext at the start, middle or end, so the
				// adapter's highlighting has a match in every position.
				searchresult.setContent("dhadifjis" + inputtext );
				searchresult.setDateTime("10:29:29");
				searchresult.setName("梅超风，欧阳锋");
				modelist.add(searchresult);
				SearchResult searchresult1 = new SearchResult();
				searchresult1
						.setContent("fjdspfoe" + inputtext + "iopweirf" );
				searchresult1.setDateTime("2:00:20");
				searchresult1.setName("梅超风，欧阳锋");
				modelist.add(searchresult1);
				SearchResult searchresult2 = new SearchResult();
				searchresult2.setContent(inputtext + "gywrwuei");
				searchresult2.setDateTime("23:45:00");
				searchresult2.setName("梅超风，欧阳锋");
				modelist.add(searchresult2);
			}else{
				dataType=1;
				modelist = new ArrayList<SearchResult>();
				SearchResult searchresult = new SearchResult();
				searchresult.setContent("好的大了解度搜" + inputtext );
				searchresult.setDateTime("15:29:29");
				searchresult.setName("郭靖");
				modelist.add(searchresult);
				SearchResult searchresult1 = new SearchResult();
				searchresult1
						.setContent("订好了数据的风口" + inputtext + "嗲嗲将跌破" );
				searchresult1.setDateTime("13:21:20");
				searchresult1.setName("郭靖");
				modelist.add(searchresult1);
				SearchResult searchresult2 = new SearchResult();
				searchresult2.setContent(inputtext + "凤凰赌扫第五艘额");
				searchresult2.setDateTime("13:21:20");
				searchresult2.setName("郭靖");
				modelist.add(searchresult2);
			}

			mChatRecordAdapter = new ChatRecordAdapter(
					SearchChatRecordActivity.this, modelist, inputtext);
			mChatRecordListView.setAdapter(mChatRecordAdapter);
			// Count text uses modelist.size(), so with the three entries built above it reports 3
			// records related to inputtext.
			mFromSearchCount.setText("共" + modelist.size() + "条与”" + inputtext + "“相关的聊天记录");
		}

		mFromChatEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit re-runs the search with the full current text, not the delta; clearing
				// the box detaches the adapter and hides the empty message instead.
				if (s.length() > 0) {
					if (dataType == 1) {
						inputtext = s.toString();
						// The contact id is re-read from the intent on every keystroke, so the
						// search target stays fixed for the life of the screen.
						String otherUid = getIntent().getStringExtra("otherUid");
						mSearchRecordLayout.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_fragment_bg));
						ArrayList<ChatMessageItem> otherChatMessageItems = shansupportclient
								.getInstance().searchChatRecords(otherUid,s.toString());
						modelist = new ArrayList<SearchResult>();

						// Only items with getMsgType() == 0 are kept, and those are cast to
						// ChatMessageText for their content; other message types never reach the
						// list.
						for (int i = 0; i < otherChatMessageItems.size(); i++) {
							if (otherChatMessageItems.get(i).getMsgType() == 0) {
								ChatMessageText ct = (ChatMessageText) otherChatMessageItems
										.get(i).getChatMessage();
								SearchResult searchresult = new SearchResult();
								searchresult.setDateTime(otherChatMessageItems
										.get(i).getChatDate());
								searchresult.setUserID(otherChatMessageItems
										.get(i).getSenderUid());
								searchresult.setContent(ct.getContent());
								// The sender's nickname is looked up separately for each matching
								// message through getUserInfo.
								searchresult.setName(shansupportclient
										.getInstance()
										.getUserInfo(
												otherChatMessageItems.get(i)
														.getSenderUid())
										.getNickName());
								searchresult
										.setPortrait(otherChatMessageItems
												.get(i)
												.getSenderAvatarPath());
								// The local message id is kept so an item click can tell the
								// details screen which message to show.
								searchresult.setMsgLocalID(otherChatMessageItems.get(i).getMsgLocalID());
								modelist.add(searchresult);
							}
						}

						// A new adapter is created rather than updated, keeping modelist and the
						// adapter in step; an empty result hides the list and shows tv_no_record.
						if (modelist.size() > 0) {
							
							mChatRecordListView.setVisibility(View.VISIBLE);
							tv_no_record.setVisibility(View.GONE);
							
							mChatRecordAdapter = new ChatRecordAdapter(
									SearchChatRecordActivity.this, modelist,
									inputtext);
							mChatRecordListView.setAdapter(mChatRecordAdapter);
						} else {
							mChatRecordListView.setVisibility(View.GONE);
							tv_no_record.setVisibility(View.VISIBLE);
						}
					}else if(dataType == 2){
						inputtext = s.toString();
						// Same flow as the one-to-one branch but keyed by the groupId extra.
						String groupId = getIntent().getStringExtra("groupId");
						mSearchRecordLayout.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_fragment_bg));
						ArrayList<ChatMessageItem> otherChatMessageItems = shansupportclient
								.getInstance().searchChatRecords(groupId,s.toString());
						modelist = new ArrayList<SearchResult>();

						for (int i = 0; i < otherChatMessageItems.size(); i++) {
							if (otherChatMessageItems.get(i).getMsgType() == 0) {
								ChatMessageText ct = (ChatMessageText) otherChatMessageItems
										.get(i).getChatMessage();
								SearchResult searchresult = new SearchResult();
								searchresult.setDateTime(otherChatMessageItems
										.get(i).getChatDate());
								searchresult.setUserID(otherChatMessageItems
										.get(i).getSenderUid());
								searchresult.setContent(ct.getContent());
								searchresult.setName(shansupportclient
										.getInstance()
										.getUserInfo(
												otherChatMessageItems.get(i)
														.getSenderUid())
										.getNickName());
								searchresult
										.setPortrait(otherChatMessageItems
												.get(i)
												.getSenderAvatarPath());
								searchresult.setMsgLocalID(otherChatMessageItems.get(i).getMsgLocalID());
								modelist.add(searchresult);
							}
						}

						if (modelist.size() > 0) {
							
							mChatRecordListView.setVisibility(View.VISIBLE);
							tv_no_record.setVisibility(View.GONE);
							
							mChatRecordAdapter = new ChatRecordAdapter(
									SearchChatRecordActivity.this, modelist,
									inputtext);
							mChatRecordListView.setAdapter(mChatRecordAdapter);
						} else {
							mChatRecordListView.setVisibility(View.GONE);
							tv_no_record.setVisibility(View.VISIBLE);
						}
					
					}
				} else {
					mSearchRecordLayout.setBackgroundColor(getResources()
							.getColor(R.color.listview_bg_color));
					// Detaching the adapter clears the rows; modelist keeps its previous contents
					// until the next non-empty search.
					mChatRecordListView.setAdapter(null);
					tv_no_record.setVisibility(View.GONE);

				}
			}
		});

		mChatRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the one-to-one or group details screen with the clicked record's local
				// message id; position indexes modelist, which matches the adapter currently set.
				Intent intent = new Intent();
				if (1 == dataType) {
					intent.setClass(SearchChatRecordActivity.this,
							ChatDetailsActivity.class);
					intent.putExtra("userId", getIntent().getStringExtra("otherUid"));
					intent.putExtra("msgId", modelist.get(position).getMsgLocalID());
					startActivity(intent);
				} else {
					intent.setClass(SearchChatRecordActivity.this,
							ChatDetailsActivityGroup.class);
					// The group screen receives its id under the key "groupid", while it was read
					// here as "groupId".
					intent.putExtra("groupid", getIntent().getStringExtra("groupId"));
					intent.putExtra("msgId", modelist.get(position).getMsgLocalID());
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both back arrows just close this screen.
		switch (v.getId()) {
		case R.id.from_chat_back:
			if(dataType==1){
				finish();
			}else {
				finish();
			}
			break;
		case R.id.from_searchrecord_back:
			finish();
			break;
		default:
			break;
		}
	}

  protected void onResume() {
      super.onResume();
      // Paired with MobclickAgent.onPause below so the analytics library records each time this
      // screen is shown and left.
      MobclickAgent.onResume(this);
  }

  
  protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
  }
}
