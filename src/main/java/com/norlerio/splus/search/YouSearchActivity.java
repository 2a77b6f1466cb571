/*
 * Live search screen that filters the user's contacts and a group-chat list by the text typed into
 * a custom action-bar field, then opens a chat screen for the tapped result. onCreate fills the
 * full source lists, binds the views, then attaches the text watcher, which rebuilds the matching
 * lists on each edit and shows the contact section, the group section, both, or a no-record label.
 * Each section shows all matches when there are fewer than 5; otherwise it shows pages of 5 that a
 * load-more button advances. The item-click handlers must index whichever list the adapter was
 * last given, so they repeat the same fewer-than-5 rule.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.search.bean.SearchResult;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.fragment.bean.YouListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Back-arrow clicks in the action bar come through onClick below; every other listener is an
 * anonymous class.
 */
public class YouSearchActivity extends Activity implements View.OnClickListener {
	private ListView mSerachRecordListView;
	private ImageView mSerachWholeBack;
	private EditText mSerachRecordEdit;
	private ListView mSerachGroupListView;
	private Button loadingMoreOne;
	private Button loadingMoreTwo;
	private YouListSearchAdapter youListSearchAdapter;
	private GroupListSearchAdapter groupListSearchAdapter;
	private TextView mNoRecord;
	/**
	 * Every match for the current text; tempContact holds the full contact list it is filtered
	 * from.
	 */
	private List<SearchResult> lastContact;
	private List<SearchResult> lastChat;
	/**
	 * Current page of at most 5 contact matches, used once there are 5 or more matches; the
	 * contact adapter is handed this list in that case.
	 */
	private List<SearchResult> tempsContact = new ArrayList<SearchResult>();
	private List<SearchResult> tempsGroupChat = new ArrayList<SearchResult>();
	private String inputtext;
	private List<SearchResult> tempContact;
	private List<SearchResult> tempGroupChat;
	/**
	 * Only written just before reading the tapped entry; it holds no state between taps.
	 */
	private int clickPosition;
	private TextView tvView1;
	private TextView tvView2;
	/**
	 * num is the index of the first contact on the shown page and pin the number of pages
	 * advanced; numGroup and pinGroup play the same roles for group chats.
	 */
	private int num = 0;
	private int pin = 0;
	private int numGroup = 0;
	private int pinGroup = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The source lists and views are set up before setActionBar attaches the text watcher, so
		// the first edit finds every field it touches already assigned.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_search_activity);
		initAdapter();
		initView();
		setActionBar();
	}

	/**
	 * Builds the action bar from a custom layout holding the back arrow and the search field, and
	 * wires the search logic to that field.
	 */
	private void setActionBar() {
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		// Inflated with no parent, so the match-parent, centred layout params are passed with
		// setCustomView instead.
		View viewTitleBar = getLayoutInflater().inflate(
				R.layout.serach_whole_record_actionbar, null);
		mSerachWholeBack = (ImageView) viewTitleBar
				.findViewById(R.id.iv_serachwholerecord_back);
		mSerachRecordEdit = (EditText) viewTitleBar
				.findViewById(R.id.et_serachwholerecord_chat);
		// Only afterTextChanged does work; the other two callbacks are left empty.
		mSerachRecordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Every non-empty edit restarts the search from scratch: results and pages are
				// cleared before the substring scan below.
				if (s.length() > 0) {
					lastContact.clear();
					tempsContact.clear();
					lastChat.clear();
					tempsGroupChat.clear();
					// Page counters go back to the first page, so typing more text never leaves a
					// list on a later page of an older result.
					num = pin = numGroup = pinGroup = 0;
					inputtext = s.toString();
					// String.contains is a case-sensitive substring test, so "an" matches "Dan"
					// but not "ANNA"; match order follows the source list order.
					for (int i = 0; i < tempContact.size(); i++) {
						if (tempContact.get(i).getName().contains(s)) {
							lastContact.add(tempContact.get(i));
						}
					}
					// tempGroupChat is only created in setChatData and filled nowhere in the code
					// shown, so this scan adds whatever that list holds.
					for (int i = 0; i < tempGroupChat.size(); i++) {
						if (tempGroupChat.get(i).getName().contains(s)) {
							lastChat.add(tempGroupChat.get(i));
						}
					}
					// With no match in either list, every list, header and button is hidden and
					// only the no-record label shows.
					if ((lastContact == null || lastContact.size() == 0)
							&& (lastChat == null || lastChat.size() == 0)) {
						tvView1.setVisibility(View.GONE);
						tvView2.setVisibility(View.GONE);
						loadingMoreOne.setVisibility(View.GONE);
						loadingMoreTwo.setVisibility(View.GONE);
						mSerachRecordListView.setVisibility(View.GONE);
						mSerachGroupListView.setVisibility(View.GONE);
						mNoRecord.setVisibility(View.VISIBLE);
					} else {
						// lastContact is never null here, so this test comes down to lastChat
						// being empty; since the check above ruled out both being empty, contacts
						// must then have at least one match.
						if ((lastContact != null || lastContact.size() != 0)
								&& (lastChat == null || lastChat.size() == 0)) {
							mNoRecord.setVisibility(View.GONE);
							// 只有联系人数据，只显示联系人列表
							tvView1.setVisibility(View.VISIBLE);
							mSerachRecordListView.setVisibility(View.VISIBLE);
							tvView2.setVisibility(View.GONE);
							mSerachGroupListView.setVisibility(View.GONE);
							// 判断lastContact数据上面有多少条数据
							if (lastContact.size() < 5) {
								// Fewer than 5 matches fit on one screen, so the adapter gets
								// lastContact itself rather than a page.
								loadingMoreOne.setVisibility(View.GONE);
								if (youListSearchAdapter == null) {
									youListSearchAdapter = new YouListSearchAdapter(
											YouSearchActivity.this,
											lastContact, inputtext);
									mSerachRecordListView
											.setAdapter(youListSearchAdapter);
								} else {
									youListSearchAdapter.setListData(
											lastContact, inputtext);
									youListSearchAdapter.notifyDataSetChanged();
								}
							} else {
								// Five or more matches show only one page of 5 in tempsContact.
								// num and pin are reset on every text change.
								loadingMoreOne.setVisibility(View.VISIBLE);
								loadingMoreOne.setText("加载下5条数据");
								loadingMoreOne.setTextSize(14);
								// 每次点击加载更多,num加5,pin加1,初始值为0
								for (int i = num; i < num + 5; i++) {
									// Copies indexes num to num + 4, which are always valid
									// because this branch needs at least 5 matches and num was
									// just reset to 0.
									tempsContact.add(lastContact.get(i));
								}
								// The adapter is created once and reused; later searches swap its
								// data with setListData and refresh it.
								if (youListSearchAdapter == null) {
									youListSearchAdapter = new YouListSearchAdapter(
											YouSearchActivity.this,
											tempsContact, inputtext);
									mSerachRecordListView
											.setAdapter(youListSearchAdapter);
								} else {
									youListSearchAdapter.setListData(
											tempsContact, inputtext);
									youListSearchAdapter.notifyDataSetChanged();
								}
								// A new listener replaces the previous one on every edit; it reads
								// the num, pin and lastContact fields when clicked, so it always
								// pages the latest results.
								loadingMoreOne
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// num and pin grow together, so num always equals
												// pin * 5. No further page once the shown page
												// reaches the last match; the page stays shown.
												if (num + 5 >= lastContact
														.size()) {
													UIUtils.showToastSafe("没有数据啦");
												} else if (lastContact.size() == 5) {
													UIUtils.showToastSafe("没有数据啦");
												} else {
													// The page list is refilled in place and the adapter
													// is only notified, with no call to setListData.
													tempsContact.clear();
													num = num + 5;
													pin = pin + 1;
													// A full next page exists; the button stays visible
													// so a later click can reach the toast above once
													// the end is shown.
													if (num + 5 <= lastContact
															.size()) {
														for (int i = num; i < (num + 5); i++) {
															tempsContact
																	.add(lastContact
																			.get(i));
														}
													} else {
														// Hides the button because this is the last, partial
														// page.
														loadingMoreOne
																.setVisibility(View.GONE);
														// Since num equals pin * 5, the upper bound works
														// out to lastContact.size(): with 12 matches, the
														// third page has num 10, pin 2, and takes indexes 10
														// to 11.
														for (int i = num; i < (num + lastContact
																.size()
																- pin * 5); i++) {
															tempsContact
																	.add(lastContact
																			.get(i));
														}
													}
													youListSearchAdapter
															.notifyDataSetChanged();
												}
											}
										});
							}
						} else if ((lastContact == null || lastContact.size() == 0)
								&& (lastChat != null || lastChat.size() != 0)) {
							// Reached when contacts have no match; lastChat then must have one,
							// since both empty was handled first.
							mNoRecord.setVisibility(View.GONE);
							// 没有联系人数据，只显示群聊数据
							tvView1.setVisibility(View.GONE);
							mSerachRecordListView.setVisibility(View.GONE);
							tvView2.setVisibility(View.VISIBLE);
							mSerachGroupListView.setVisibility(View.VISIBLE);
							// Same paging rules as the contact list, applied to lastChat with
							// numGroup and pinGroup.
							if (lastChat.size() < 5) {
								loadingMoreTwo.setVisibility(View.GONE);
								if (groupListSearchAdapter == null) {
									groupListSearchAdapter = new GroupListSearchAdapter(
											YouSearchActivity.this, lastChat,
											inputtext);
									mSerachGroupListView
											.setAdapter(groupListSearchAdapter);
								} else {
									groupListSearchAdapter.setListData(
											lastChat, inputtext);
									groupListSearchAdapter
											.notifyDataSetChanged();
								}
							} else {
								loadingMoreTwo.setVisibility(View.VISIBLE);
								loadingMoreTwo.setText("加载下5条数据");
								loadingMoreTwo.setTextSize(14);
								for (int i = numGroup; i < numGroup + 5; i++) {
									tempsGroupChat.add(lastChat.get(i));
								}
								if (groupListSearchAdapter == null) {
									groupListSearchAdapter = new GroupListSearchAdapter(
											YouSearchActivity.this,
											tempsGroupChat, inputtext);
									mSerachGroupListView
											.setAdapter(groupListSearchAdapter);
								} else {
									groupListSearchAdapter.setListData(
											tempsGroupChat, inputtext);
									groupListSearchAdapter
											.notifyDataSetChanged();
								}
								loadingMoreTwo
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Example with 8 group matches: first click sees 0 +
												// 5 < 8, moves numGroup to 5, finds 10 > 8, hides
												// the button and shows indexes 5 to 7.
												if (numGroup + 5 >= lastChat
														.size()) {
													UIUtils.showToastSafe("没有数据啦");
												} else if (lastChat
														.size() == 5) {
													UIUtils.showToastSafe("没有数据啦");
												} else {
													tempsGroupChat.clear();
													numGroup = numGroup + 5;
													pinGroup = pinGroup + 1;
													if (numGroup + 5 <= lastChat
															.size()) {
														for (int i = numGroup; i < (numGroup + 5); i++) {
															tempsGroupChat
																	.add(lastChat
																			.get(i));
														}
													} else {
														loadingMoreTwo
																.setVisibility(View.GONE);
														// numGroup equals pinGroup * 5, so this bound
														// reduces to lastChat.size().
														for (int i = numGroup; i < (numGroup + lastChat
																.size()
																- pinGroup * 5); i++) {
															tempsGroupChat
																	.add(lastChat
																			.get(i));
														}
													}
													groupListSearchAdapter
															.notifyDataSetChanged();
												}
											}
										});
							}
						} else if ((lastContact != null || lastContact.size() != 0)
								&& (lastChat != null || lastChat.size() != 0)) {
							// Both lists have matches, so both sections are shown and each is
							// paged independently with its own counters and button.
							mNoRecord.setVisibility(View.GONE);
							// 联系人和群聊都有数据，两个列表都显示
							tvView1.setVisibility(View.VISIBLE);
							mSerachRecordListView.setVisibility(View.VISIBLE);
							tvView2.setVisibility(View.VISIBLE);
							mSerachGroupListView.setVisibility(View.VISIBLE);
							// 判断lastContact数据上面有多少条数据
							if (lastContact.size() < 5) {
								loadingMoreOne.setVisibility(View.GONE);
								if (youListSearchAdapter == null) {
									youListSearchAdapter = new YouListSearchAdapter(
											YouSearchActivity.this,
											lastContact, inputtext);
									mSerachRecordListView
											.setAdapter(youListSearchAdapter);
								} else {
									youListSearchAdapter.setListData(
											lastContact, inputtext);
									youListSearchAdapter.notifyDataSetChanged();
								}
							} else {
								loadingMoreOne.setVisibility(View.VISIBLE);
								loadingMoreOne.setText("加载下5条数据");
								loadingMoreOne.setTextSize(14);
								// 每次点击加载更多,num加5,pin加1,初始值为0
								for (int i = num; i < num + 5; i++) {
									tempsContact.add(lastContact.get(i));
								}
								if (youListSearchAdapter == null) {
									youListSearchAdapter = new YouListSearchAdapter(
											YouSearchActivity.this,
											tempsContact, inputtext);
									mSerachRecordListView
											.setAdapter(youListSearchAdapter);
								} else {
									youListSearchAdapter.setListData(
											tempsContact, inputtext);
									youListSearchAdapter.notifyDataSetChanged();
								}
								loadingMoreOne
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (num + 5 >= lastContact
														.size()) {
													UIUtils.showToastSafe("没有数据啦");
												} else if (lastContact.size() == 5) {
													UIUtils.showToastSafe("没有数据啦");
												} else {
													tempsContact.clear();
													num = num + 5;
													pin = pin + 1;
													if (num + 5 <= lastContact
															.size()) {
														for (int i = num; i < (num + 5); i++) {
															tempsContact
																	.add(lastContact
																			.get(i));
														}
													} else {
														loadingMoreOne
																.setVisibility(View.GONE);
														for (int i = num; i < (num + lastContact
																.size()
																- pin * 5); i++) {
															tempsContact
																	.add(lastContact
																			.get(i));
														}
													}
													youListSearchAdapter
															.notifyDataSetChanged();
												}
											}
										});
							}
							// The group section is decided after the contact section, with no
							// effect on num or pin.
							if (lastChat.size() < 5) {
								loadingMoreTwo.setVisibility(View.GONE);
								if (groupListSearchAdapter == null) {
									groupListSearchAdapter = new GroupListSearchAdapter(
											YouSearchActivity.this, lastChat,
											inputtext);
									mSerachGroupListView
											.setAdapter(groupListSearchAdapter);
								} else {
									groupListSearchAdapter.setListData(
											lastChat, inputtext);
									groupListSearchAdapter
											.notifyDataSetChanged();
								}
							} else {
								loadingMoreTwo.setVisibility(View.VISIBLE);
								loadingMoreTwo.setText("加载下5条数据");
								loadingMoreTwo.setTextSize(14);
								for (int i = numGroup; i < numGroup + 5; i++) {
									tempsGroupChat.add(lastChat.get(i));
								}
								if (groupListSearchAdapter == null) {
									groupListSearchAdapter = new GroupListSearchAdapter(
											YouSearchActivity.this,
											tempsGroupChat, inputtext);
									mSerachGroupListView
											.setAdapter(groupListSearchAdapter);
								} else {
									groupListSearchAdapter.setListData(
											tempsGroupChat, inputtext);
									groupListSearchAdapter
											.notifyDataSetChanged();
								}
								loadingMoreTwo
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (numGroup + 5 >= lastChat
														.size()) {
													UIUtils.showToastSafe("没有数据啦");
												} else if (lastChat.size() == 5) {
													UIUtils.showToastSafe("没有数据啦");
												} else {
													tempsGroupChat.clear();
													numGroup = numGroup + 5;
													pinGroup = pinGroup + 1;
													if (numGroup + 5 <= lastChat
															.size()) {
														for (int i = numGroup; i < (numGroup + 5); i++) {
															tempsGroupChat
																	.add(lastChat
																			.get(i));
														}
													} else {
														loadingMoreTwo
																.setVisibility(View.GONE);
														for (int i = numGroup; i < (numGroup + lastChat
																.size()
																- pinGroup * 5); i++) {
															tempsGroupChat
																	.add(lastChat
																			.get(i));
														}
													}
													groupListSearchAdapter
															.notifyDataSetChanged();
												}
											}
										});
							}
						}
					}
				} else {
					// Empty text clears only lastContact and hides both lists, their headers and
					// buttons.
					lastContact.clear();
					// Clearing the text leaves adapters and page lists as they were; the next
					// non-empty edit clears and rebuilds them.
					mNoRecord.setVisibility(View.GONE);
					tvView1.setVisibility(View.GONE);
					tvView2.setVisibility(View.GONE);
					loadingMoreOne.setVisibility(View.GONE);
					loadingMoreTwo.setVisibility(View.GONE);
					mSerachRecordListView.setVisibility(View.GONE);
					mSerachGroupListView.setVisibility(View.GONE);
				}
			}
		});
		mSerachWholeBack.setOnClickListener(this);
		// Setting the custom view first and then DISPLAY_SHOW_CUSTOM makes the inflated bar
		// replace the default home icon and title.
		getActionBar().setCustomView(viewTitleBar, lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Loads the source lists before any view exists; setActionBar needs these lists to be
	 * non-null.
	 */
	private void initAdapter() {
		setContactData();
		setChatData();
	}

	/**
	 * Creates lastChat and tempGroupChat as empty lists; GroupInfo is a local that is dropped when
	 * the method returns.
	 */
	private void setChatData() {
		lastChat = new ArrayList<SearchResult>();
		tempGroupChat = new ArrayList<SearchResult>();
		List<SearchResult> GroupInfo = new ArrayList<SearchResult>();
	}

	/**
	 * Copies each contact's uid, name and portrait into a SearchResult, so later searches scan
	 * tempContact rather than the client.
	 */
	private void setContactData() {
		lastContact = new ArrayList<SearchResult>();
		tempContact = new ArrayList<SearchResult>();
		// Contacts are fetched once per activity creation; contacts added while the screen is open
		// are not searched.
		List<YouListBean> contactInfo = shansupportclient.getInstance()
				.getContactsInfo(true);
		for (int i = 0; i < contactInfo.size(); i++) {
			SearchResult searchResult = new SearchResult();
			searchResult.setUserID(contactInfo.get(i).getUid());
			searchResult.setName(contactInfo.get(i).getName());
			searchResult.setPortrait(contactInfo.get(i).getPortrait());
			tempContact.add(searchResult);
		}
	}

	private void initView() {
		mSerachRecordListView = (ListView) findViewById(R.id.lv_main_infolist);
		mSerachGroupListView = (ListView) findViewById(R.id.lv_zu_infolist);
		loadingMoreOne = (Button) findViewById(R.id.loadingMoreOne);
		loadingMoreTwo = (Button) findViewById(R.id.loadingMoreTwo);
		mNoRecord = (TextView) findViewById(R.id.tv_norecord);
		tvView1 = (TextView) findViewById(R.id.tv_yousearch_haoyou);
		tvView2 = (TextView) findViewById(R.id.tv_yousearch_zuqun);
		// Contact taps open ChatDetailsActivity with the contact's user id and close this screen.
		mSerachRecordListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Taps are ignored when there are no contact matches.
						if (lastContact != null && lastContact.size() != 0) {
							// 少于5条时列表直接显示lastContact，否则显示分页后的tempsContact
							if (lastContact.size() < 5) {
								clickPosition = position;
								// 进入单聊聊天界面
								Intent intent = new Intent(
										YouSearchActivity.this,
										ChatDetailsActivity.class);
								intent.putExtra("userId", lastContact
										.get(clickPosition).getUserID());
								startActivity(intent);
								finish();
							} else {
								// With 5 or more matches the adapter shows tempsContact, so the
								// position indexes the current page: position 2 on the second page
								// is lastContact index 7.
								clickPosition = position;
								// 进入单聊聊天界面
								Intent intent = new Intent(
										YouSearchActivity.this,
										ChatDetailsActivity.class);
								intent.putExtra("userId", tempsContact
										.get(clickPosition).getUserID());
								startActivity(intent);
								finish();
							}
						}

					}
				});

		mSerachGroupListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 得到点击的位置
						if (lastChat != null && lastChat.size() != 0
								&& position <= lastChat.size()) {
							// Indexes lastChat when fewer than 5 match, otherwise the current page
							// in tempsGroupChat. The guard above admits positions up to lastChat.size().
							clickPosition = position;
							// 进入群聊界面
							Intent intent = new Intent(
									YouSearchActivity.this,
									ChatDetailsActivity.class);
							// Picks the same list the group adapter was given, lastChat below 5
							// matches and the current page otherwise, and sends its user id under
							// the same extra key as contacts.
							intent.putExtra("userId", (lastChat.size() < 5 ? lastChat
									: tempsGroupChat).get(clickPosition).getUserID());
							startActivity(intent);
							finish();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the action-bar back arrow is registered with this listener; it closes the search
		// screen.
		switch (v.getId()) {
		case R.id.iv_serachwholerecord_back:
			finish();
			break;
		default:
			break;
		}
	}
}
