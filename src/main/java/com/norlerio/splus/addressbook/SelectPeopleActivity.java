/*
 * Lets the user pick contacts for one of many purposes, chosen by the integer "pageType" intent
 * extra. initData reads the mode and binds the shared selection `list` to the portrait strip
 * adapter, so it must run before initView, which calls hlv.setAdapter. initView loads contacts
 * from shansupportclient, assigns initials, sorts them, installs the row adapter and sets up the
 * action bar per mode. In single-pick (isRadio) mode a row tap acts at once or asks for
 * confirmation through a dialog that posts 122 or 123 to `handler`; otherwise taps toggle contacts
 * in `list`. The confirm button then returns `list` with a per-mode result code, opens another
 * screen, or asks the client to create a group, whose completion arrives in onEvent.
 */
package com.norlerio.splus.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.ContactParser;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.PinyinContactComparator;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.adapter.SetAddPhotoGridViewAdapter;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chat.ChatMessagesActivity;
import com.norlerio.splus.chat.adapter.AddHideblackNameAdapter;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.setting.SetHideNewGroupTabActvity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.fragment.bean.YouListBean;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.ContactSideBar;
import com.norlerio.splus.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPeopleActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 选择联系人
	public static final String ALL_DATA_BEAN = "bean";
	/**
	 * Result code for a single-pick return; the same value 220 is also sent literally for
	 * CHATTING_DETAILE_CARD on confirm.
	 */
	public static final int CHOOSEUSER = 220;
	/**
	 * Equals the result code sent in voice/video mode.
	 */
	public static final int VOICE_VIDEO = 920;
	public static final int GROUP_CHOOSEUSER = 320;

	private ListView sortListView;
	private RelativeLayout rl_set_im_table_show;
	private ContactSideBar sideBar;
	private TextView dialog;
	private AddHideblackNameAdapter adapter;
	private BaseApplication application;
	private List<Contact> mFuseListContactTable;
	private boolean isRadio;
	private String userId;
	private String name;
	private String portrait;
	/**
	 * Pin state copied from the chat list and passed to ChatDetailsActivity as the "checkedState"
	 * extra.
	 */
	private int checkedState = 0;
	private Contact mContactModel;
	private LinearLayout rl_set_im_table_showLayout;
	private HorizontalListView hlv;
	private SetAddPhotoGridViewAdapter adaptergv;
	private EditText select_people_editText;
	/**
	 * Full sorted contact list; the search filter always starts from it, so clearing the search
	 * text restores every row.
	 */
	private List<Contact> listTempContacts;
	private PinyinContactComparator pinyinComparator;
	private List<YouListBean> mList;
	private ContactParser contactParser;
	private View searchIcon;
	private View addFooterView;
	private TextView header_sign;
	/**
	 * Mode read from the intent; the default 0 matches no named constant and falls into the final
	 * else branches.
	 */
	private int pageType = 0;
	/**
	 * Mode constants, compared against pageType; the value 100 is also used as a mode but only as
	 * a literal.
	 */
	public static String PAGETYPE = "pageType";
	public static int PAGETYPE_SINGLECHAT = 1;
	public static int PAGETYPE_VOICE_VIDEO = 9;
	public static int PAGETYPE_SINGLECHAT_TRANSPOND = 8;
	public static int PAGETYPE_GROUPCHAT_BYADD = 2;
	public static int PAGETYPE_GROUPCHAT_TRANSPOND = 16;
	public static int PAGETYPE_GROUPCHAT_BYMENU = 64;
	public static int GROUP_CHAT_CARD = 4;
	public static int PAGETYPE_SINGLECHAT_POPTITLE = 5;
	public static int PAGETYPE_SHARED_IM = 11;// 分享连接
	public static int CHATTING_DETAILE_CARD = 3;
	public static int GROUP_INVITE = 10;// 邀请群成员
	public static int PAGETYPE_TAG_BYMEMBER = 128;// 群标签
	private String[] uid;
	/**
	 * Current selection, shared by the portrait strip adapter, the row tap handler, the dialog
	 * handler and the confirm button, and returned to callers under ALL_DATA_BEAN.
	 */
	private List<Contact> list = new ArrayList<Contact>();
	private ChatMessageItem cdtbBean;
	private DialogUtils dialogUtils;
	/**
	 * Target uid for forward and share modes, set on a row tap and read in the handler after the
	 * user confirms.
	 */
	private String useridString = "";
	private String[] uidStrings;

	@Override
	protected void initData() {
		pageType = getIntent().getIntExtra(PAGETYPE, 0);
		// Receives `list` itself, so later adds and removes show in the strip after
		// notifyDataSetChanged.
		adaptergv = new SetAddPhotoGridViewAdapter(this, list);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.select_people_activity);
		baseActionbar.showSearchButton(false);
		dialogUtils = new DialogUtils();
		contactParser = ContactParser.getInstance();
		pinyinComparator = new PinyinContactComparator();

		rl_set_im_table_show = (RelativeLayout) findViewById(R.id.rl_set_im_table_show);
		sortListView = (ListView) findViewById(R.id.lv_set_hide_addressbook_country1);// 主画面listview
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		addFooterView = inflater.inflate(R.layout.addressbook_footer_item, null);
		header_sign = (TextView) addFooterView.findViewById(R.id.tv_addressbook_footer_number);
		searchIcon = findViewById(R.id.select_people_searchIcon);// 搜索图标
		// The footer shows the contact count and is added before sortList sets the list adapter.
		sortListView.addFooterView(addFooterView);
		hlv = (HorizontalListView) findViewById(R.id.select_people_portraitList);
		rl_set_im_table_showLayout = (LinearLayout) findViewById(R.id.rl_set_im_table_showLayout);
		select_people_editText = (EditText) findViewById(R.id.select_people_editText);
		// 已选联系人头像列表
		hlv.setAdapter(adaptergv);
		application = (BaseApplication) getApplication();
		// isRadio selects single-pick behaviour in onItemClick; the three extras below are only
		// passed on to ChatDetailsActivity in the pop-title mode.
		isRadio = getIntent().getBooleanExtra("isRadio", false);
		userId = getIntent().getStringExtra("UserId");
		name = getIntent().getStringExtra("Name");
		portrait = getIntent().getStringExtra("Portrait");

		hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The flag is cleared before removal so the main list redraws the row unselected;
				// reading list.get(position) must come before list.remove(position).
				list.get(position).setFlag(false);
				adapter.notifyDataSetChanged();
				list.remove(position);
				adaptergv.notifyDataSetChanged();
			}
		});
		select_people_editText.addTextChangedListener(new TextWatcher() {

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
				// Case-sensitive substring match on the nickname; empty text matches every
				// contact, since String.contains("") is true.
				List<Contact> tempList = new ArrayList<>();
				for (int i = 0; i < listTempContacts.size(); i++) {
					if (listTempContacts.get(i).getNickName().contains(s.toString())) {
						tempList.add(listTempContacts.get(i));
					}
				}
				adapter.setList(tempList);
				adapter.notifyDataSetChanged();
			}
		});


		// Order matters: getDate fills listTempContacts, sortList needs it and creates `adapter`,
		// which the watcher, sidebar and strip listeners use.
		getDate();
		sortList();
		mSidebar();
		setRegister();

		// These modes hide the confirm button and the top area, so selection ends through a row
		// tap.
		if (pageType == CHATTING_DETAILE_CARD || pageType == GROUP_CHAT_CARD
				|| pageType == PAGETYPE_SINGLECHAT_POPTITLE
				|| pageType == PAGETYPE_SHARED_IM) {
			baseActionbar.setRightButtonVisibility(false);
			rl_set_im_table_show.setVisibility(View.GONE);
		} else {
			// Multi-select modes also show the selected-portrait strip; both branches set the same
			// confirm button.
			if (pageType == PAGETYPE_GROUPCHAT_BYMENU || pageType == GROUP_INVITE
					|| pageType == 100 || pageType == PAGETYPE_SINGLECHAT
					|| pageType == PAGETYPE_SINGLECHAT
					|| pageType == PAGETYPE_GROUPCHAT_BYADD
					|| pageType == PAGETYPE_TAG_BYMEMBER
					|| pageType == PAGETYPE_VOICE_VIDEO) {
				rl_set_im_table_showLayout.setVisibility(View.VISIBLE);
				baseActionbar.setRightFunction(null, "确定", false);
			} else {
				baseActionbar.setRightFunction(null, "确定", false);
			}
		}

		baseActionbar.setTitle1("选择联系人");
		baseActionbar.showSearchButton(false);
		baseActionbar.setBackViewEnabled(true);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseActionbar
				.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intenta = new Intent();
						// Used below to detect when the user picked their own entry.
						String myUidString=shansupportclient.getInstance().getMyUid().getUid();
						// Turns a single chat into a group: rejects no pick, a lone pick of self
						// or of the current partner, and the pair self plus partner, since none
						// adds a third person.
						if (pageType == PAGETYPE_SINGLECHAT) { // 单聊到群聊
							// 判断群聊的逻辑
							String singlechatuid = getIntent().getStringExtra(
									"singlechatuid");
							if (list.size() == 0) {
								UIUtils.showToastSafe("请选择好友");
							} else if (list.size() == 1
									&& (list.get(0).getUid()
											.equals(myUidString) || list.get(0)
											.getUid().equals(singlechatuid))) {
								if (list.get(0).getUid()
										.equals(myUidString)) {
									UIUtils.showToastSafe("只选了自己，不能创建群聊");
								} else {
									UIUtils.showToastSafe("此好友已选过了，不能创建群聊");
								}
							} else if (list.size() == 2
									&& (((list.get(0).getUid()
											.equals(myUidString)) && list
											.get(1)
											.getUid()
											.equals(singlechatuid))
											|| (list.get(1).getUid()
													.equals(myUidString)) && list
											.get(0).getUid().equals(
													singlechatuid))) {
								UIUtils.showToastSafe("选择的两人中，一个是自己，一个是已添加好友，不能创建群聊");
							} else {
								List<String> uidList = new ArrayList<String>();
								for (int i = 0; i < list.size(); i++) {
									uidList.add(list.get(i).getUid());
								}
								// The user is always a member of the new group.
								if (!uidList.contains(myUidString)) {
									uidList.add(myUidString);
								}
								// The partner is put first when missing; e.g. partner "b" and pick
								// "c" give uidList [c, me] and uidStrings [b, c, me].
								int temp = uidList.size();
								if (uidList.contains(singlechatuid)) {
									uidStrings = new String[temp];
									for (int i = 0; i < temp; i++) {
										uidStrings[i] = uidList.get(i);
									}
								} else {
									uidStrings = new String[temp + 1];
									uidStrings[0] = singlechatuid;
									for (int i = 1; i < temp + 1; i++) {
										uidStrings[i] = uidList.get(i - 1);
									}
								}
								String[] uidStrings1 = new String[0];
								// Group creation is asynchronous; the result arrives in onEvent
								// with type 3007.
								shansupportclient
										.getInstance()
										.createGroup(uidStrings, true, "", 0, 0, uidStrings1, "", "", "");
							}

						} else if (pageType == PAGETYPE_GROUPCHAT_BYMENU) { // 从菜单发起聊天
							if (list.size() == 0) {
								UIUtils.showToastSafe("请选择好友");
							} else if (list.size() == 1) {
								// If the activity returned here is a ChatDetailsActivity it is
								// finished before the new chat is opened.
								Activity tempActivity = ((BaseApplication) getApplication())
										.pupTempActivity();
								if (tempActivity != null
										&& tempActivity instanceof ChatDetailsActivity) {
									tempActivity.finish();
								}
								intenta.setClass(SelectPeopleActivity.this,
										ChatDetailsActivity.class);
								intenta.putExtra("userId", list.get(0)
										.getUid());
								intenta.putExtra("name", list.get(0)
										.getNickName());
								// 聊天置顶状态
								List<ChatXinListItem> listdata = shansupportclient
										.getInstance().getChatList();
								if (listdata == null) {
									checkedState = 0;
								} else {
									// Only single chats (chatType 3) whose id equals the picked
									// contact's uid supply the pin state. The break keeps the first
									// match. If nothing matches, the value ends at 0; if the list
									// is empty, the previous value stays.
									for (int i = 0; i < listdata.size(); i++) {
										if (listdata.get(i).getChatType() == 3) {
											if (listdata.get(i)
													.getUserOrGroupID()
													.equals(list.get(0).getUid())) {
												checkedState = listdata.get(i)
														.getbIsTop();
												break;
											} else {
												checkedState = 0;
											}
										} else {
											checkedState = 0;
										}

									}
								}

								intenta.putExtra("checkedState", checkedState);
								// 消息免打扰状态
								int disturb = 0;
								// The "disturb" extra is 1 when the contact is muted, else 0.
								if (list.get(0).isbIsMuteNotifications())
									disturb = 1;
								intenta.putExtra("disturb", disturb);
								startActivity(intenta);
								SelectPeopleActivity.this.finish();
							} else if (list.size() == 2
									&& ((list.get(0).getUid()
											.equals(myUidString)) || list.get(1)
											.getUid().equals(myUidString))) { // 选择的好友是两个其中一个是自己
								Activity tempActivity = ((BaseApplication) getApplication())
										.pupTempActivity();
								if (tempActivity != null
										&& tempActivity instanceof ChatDetailsActivity) {
									tempActivity.finish();
								}

								// Drops the user's own entry so list.get(0) is the other person;
								// e.g. [me, x] becomes [x].
								if ((list.get(0).getUid().equals(myUidString))) {
									list.remove(0);
								} else {
									list.remove(1);
								}
								intenta.setClass(SelectPeopleActivity.this,
										ChatDetailsActivity.class);
								intenta.putExtra("userId", list.get(0)
										.getUid());
								intenta.putExtra("name", list.get(0)
										.getNickName());
								// 聊天置顶状态
								List<ChatXinListItem> listdata = shansupportclient
										.getInstance().getChatList();
								if (listdata == null) {
									checkedState = 0;
								} else {
									// Same first-match pin scan as in the one-pick branch, run for
									// the contact left after removing self.
									for (int i = 0; i < listdata.size(); i++) {
										if (listdata.get(i).getChatType() == 3) {
											if (listdata.get(i)
													.getUserOrGroupID()
													.equals(list.get(0).getUid())) {
												checkedState = listdata.get(i)
														.getbIsTop();
												break;
											} else {
												checkedState = 0;
											}
										} else {
											checkedState = 0;
										}

									}
								}

								intenta.putExtra("checkedState", checkedState);
								// 消息免打扰状态
								int disturb = 0;
								if (list.get(0).isbIsMuteNotifications())
									disturb = 1;
								intenta.putExtra("disturb", disturb);
								startActivity(intenta);
								SelectPeopleActivity.this.finish();
							} else {

								// Three or more picks, or two without self; e.g. picks a, b, c
								// give [a, b, c, me], and picks a, b give [a, b, me].
								List<String> uidList = new ArrayList<String>();
								for (int i = 0; i < list.size(); i++) {
									uidList.add(list.get(i).getUid());
								}
								if (!uidList.contains(myUidString)) {
									uidList.add(myUidString);
								}
								int temp = uidList.size();
									uidStrings = new String[temp];
								for (int i = 0; i < temp; i++) {
									uidStrings[i] = uidList.get(i);
								}
								String[] uidStrings1 = new String[0];
								shansupportclient
										.getInstance()
										.createGroup(uidStrings, true, "", 0, 0, uidStrings1, "", "", "");
							}

						} else if (pageType == PAGETYPE_GROUPCHAT_BYADD) {// 添加群聊成员
							intenta.putExtra(ALL_DATA_BEAN,
									(Serializable) list);
							setResult(20, intenta);
							finish();
						} else if (pageType == CHATTING_DETAILE_CARD) {// 发送名片
							intenta.putExtra(ALL_DATA_BEAN,
									(Serializable) list);
							setResult(220, intenta);
							finish();
						} else if (pageType == GROUP_CHAT_CARD) {// 发送名片
							intenta.putExtra(ALL_DATA_BEAN,
									(Serializable) list);
							setResult(520, intenta);
							finish();
						} else if (pageType == 100) {
							intenta.putExtra(ALL_DATA_BEAN,
									(Serializable) list);
							setResult(620, intenta);
							finish();
						} else if (pageType == PAGETYPE_SINGLECHAT_TRANSPOND) {
							intenta.putExtra(ALL_DATA_BEAN,
									(Serializable) list);
							setResult(720, intenta);
							// The toast is shown as soon as the result is set, before the caller
							// acts on it.
							UIUtils.showToastSafe("已转发!");
							finish();
						} else if (pageType == GROUP_INVITE) {// 邀请群成员
							intenta.putExtra(ALL_DATA_BEAN,
									(Serializable) list);
							setResult(820, intenta);
							finish();
						} else if (pageType == PAGETYPE_TAG_BYMEMBER) {// 群标签
							intenta.setClass(SelectPeopleActivity.this,
									SetHideNewGroupTabActvity.class);
							intenta.putExtra(ALL_DATA_BEAN,
									(Serializable) list);
							intenta.putExtra("flag", "1");
							startActivity(intenta);
							finish();
						} else if (pageType == PAGETYPE_VOICE_VIDEO) {
							// Voice/video allows at most 5 picks; above that a toast is shown and
							// the screen stays open.
							if (list.size() > 5) {
								Toast.makeText(SelectPeopleActivity.this,
										"选择人数不超过5人", Toast.LENGTH_SHORT).show();
							} else {
								intenta.putExtra(ALL_DATA_BEAN,
										(Serializable) list);
								setResult(920, intenta);
								finish();
							}

						} else {
							intenta.setClass(SelectPeopleActivity.this,
									SetHideNewGroupTabActvity.class);
							intenta.putExtra(ALL_DATA_BEAN,
									(Serializable) list);
							intenta.putExtra("flag", "1");
							startActivity(intenta);
							finish();
						}
					}

				});
	}

	private void setRegister() {
		sortListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A touched letter scrolls to the first row in that section; -1 means no contact under the
	 * letter, so the list does not move.
	 */
	private void mSidebar() {

		sideBar = (ContactSideBar) findViewById(R.id.sidrbar_set_hide_addressbook);
		dialog = (TextView) findViewById(R.id.tv_set_hide_addressbook_dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new ContactSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
	}

	// 获取数据
	public List<Contact> getDate() {
		listTempContacts = new ArrayList<Contact>();
		mList = shansupportclient.getInstance().getContactsInfo(true);
		for (int i = 0; i < mList.size(); i++) {
			mContactModel = new Contact();
			mContactModel.setUid(mList.get(i).getUid());
			mContactModel.setPortrait(mList.get(i).getPortrait());
			mContactModel.setNickName(mList.get(i).getName());
			mContactModel.setInitial(mList.get(i).getInitial());
			mContactModel.setStarred(mList.get(i).isStarred());
			listTempContacts.add(mContactModel);
		}
		return listTempContacts;
	}

	/**
	 * Sets the footer count, then derives each initial from the first character of the spelled
	 * nickname: a spelling starting with "w" gives "W", one starting with a digit gives "#".
	 * Sorting then groups rows by these initials.
	 */
	private List<Contact> sortList() {
		int size = listTempContacts.size();
		header_sign.setText(size + "");
		// 排序(实现了中英混排)
		for (int i = 0; i < size; i++) {

			String pinyin = contactParser.getSelling(listTempContacts.get(i)
					.getNickName().trim());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				listTempContacts.get(i).setInitial(sortString.toUpperCase());
			} else {
				listTempContacts.get(i).setInitial("#");
			}
		}
		// 根据a-z进行排序源数据
		Collections.sort(listTempContacts, pinyinComparator);
		adapter = new AddHideblackNameAdapter(SelectPeopleActivity.this, isRadio);
		// Contacts whose uid is in the "uid" extra are marked not clickable, so onItemClick
		// ignores them; the scan checks every uid against every contact, and duplicate uids have
		// no extra effect.
		if (pageType == 100 || pageType == PAGETYPE_VOICE_VIDEO) {
			uid = getIntent().getStringArrayExtra("uid");
			for (int i = 0; i < uid.length; i++) {
				for (int j = 0; j < listTempContacts.size(); j++) {
					if (uid[i].equals(listTempContacts.get(j).getUid())) {
						listTempContacts.get(j).setClick(false);
					}
				}
			}
		} else if (pageType == PAGETYPE_GROUPCHAT_BYADD) {
			// In group-add mode the extra may be absent, and then no contact is disabled.
			if (getIntent().getStringArrayExtra("uid") != null) {
				uid = getIntent().getStringArrayExtra("uid");
				for (int i = 0; i < uid.length; i++) {
					for (int j = 0; j < listTempContacts.size(); j++) {
						if (uid[i].equals(listTempContacts.get(j).getUid())) {
							listTempContacts.get(j).setClick(false);
						}
					}
				}
			}

		}
		adapter.setList(listTempContacts);
		sortListView.setAdapter(adapter);

		return listTempContacts;
	}

	/**
	 * bo is the contact's flag before toggling: false adds it to `list`, true removes it, so this
	 * must run before onItemClick flips the flag.
	 */
	private void horizlistviewAdapterNotify(Contact contact, boolean bo) {
		if (!bo) {
			list.add(contact);
		} else {
			list.remove(contact);
		}
		adaptergv.notifyDataSetChanged();
		// The search icon is hidden once at least one contact is selected.
		if (list.size() != 0) {
			searchIcon.setVisibility(View.GONE);// 搜索图标消失
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the adapter's items belong to the footer row added in initView.
		if (position >= adapter.getCount()) // 底部联系人数量行
			return;
		Contact contact = adapter.getItem(position);
		if (!contact.isClick()) // 已在群/标签里的人(uid)不能再选
			return;
		// Single-pick mode: pop-title opens the chat directly; forward, card and share ask for
		// confirmation first; every other mode returns the tapped contact with CHOOSEUSER.
		if (isRadio) {
			if (pageType == PAGETYPE_SINGLECHAT_POPTITLE) {
				Intent intents = new Intent();
				intents.setClass(SelectPeopleActivity.this,
						ChatDetailsActivity.class);
				// 启动聊天activity，传递参数
				intents.putExtra("userId", contact.getUid());
				intents.putExtra("UserId", userId);
				intents.putExtra("type_if", "SelectPeopleActivity_this");
				intents.putExtra("Name", name);
				intents.putExtra("Portrait", portrait);
				startActivity(intents);
				finish();
			} else if (pageType == PAGETYPE_SINGLECHAT_TRANSPOND) {
				useridString = contact.getUid();
				// Reads the message to forward, whose local id is used when the dialog is
				// confirmed.
				cdtbBean = (ChatMessageItem) getIntent().getExtras()
						.getSerializable("cdtb");
				// The dialog posts 122 to `handler` on confirm and 123 on cancel.
				dialogUtils.showTwoButtonDialog(SelectPeopleActivity.this,
						handler, "确定转发给:" + contact.getNickName() + "?", "确定",
						122, "取消", 123);
			} else if (pageType == CHATTING_DETAILE_CARD) {
				// Added before the dialog so the 122 branch can return it; cancelling (123) clears
				// `list` so a later tap starts from an empty selection.
				list.add(contact);
				dialogUtils.showTwoButtonDialog(SelectPeopleActivity.this,
						handler, "确定发送:" + contact.getNickName() + "的名片到当前聊天？",
						"确定", 122, "取消", 123);
			} else if (pageType == PAGETYPE_SHARED_IM) {
				useridString = contact.getUid();
				dialogUtils.showTwoButtonDialog(SelectPeopleActivity.this,
						handler, "确定发送当前连接给好友:" + contact.getNickName()
								+ "么？", "确定", 122, "取消", 123);
			}

			else {
				// Appends the tapped contact to `list` and returns the whole list under
				// CHOOSEUSER.
				list.add(contact);
				Intent intenta = new Intent();
				intenta.putExtra(ALL_DATA_BEAN, (Serializable) list);
				setResult(CHOOSEUSER, intenta);
				finish();
			}
		} else {
			// Multi-select: update the strip first, then flip the flag so the row redraws with its
			// new state.
			horizlistviewAdapterNotify(contact, contact.isFlag());
			if (contact.isFlag()) {
				contact.setFlag(false);
			} else {
				contact.setFlag(true);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles the confirm (122) and cancel (123) codes given to showTwoButtonDialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 122:
				if (pageType == PAGETYPE_SINGLECHAT_TRANSPOND) {
					// Forwards the message from the "fromuid" extra to the picked user; a non-zero
					// return means failure. On success the screen stays until onEvent reports the
					// status change.
					int flag = shansupportclient.getInstance().forwardChatMessage(getIntent().getStringExtra("fromuid"),
									useridString, cdtbBean.getMsgLocalID());
					if (flag != 0) {
						UIUtils.showToastSafe("转发失败");
					}
				} else if (pageType == CHATTING_DETAILE_CARD) {
					Intent intenta = new Intent();
					intenta.putExtra(ALL_DATA_BEAN, (Serializable) list);
					setResult(CHOOSEUSER, intenta);
					finish();
				} else if (pageType == PAGETYPE_SHARED_IM) {
					// Sends the "advertisementUrl" extra as a text message to the picked friend; a
					// return of 0 means success, and the screen closes either way.
					int flag = shansupportclient
							.getInstance()
							.sendChatTextMsg(useridString,
									getIntent().getStringExtra("advertisementUrl"), 0);
					if (flag == 0) {
						UIUtils.showToastSafe("分享成功!");
					} else {
						UIUtils.showToastSafe("分享失败!");
					}
					finish();
				}
				break;
			case 123:
				list.clear();
				break;
			}
		}
	};

	// 事件处理函数
	@Override
	public void onEvent(int type, int resultcode, String body) {
		// Type 3007 with result 0 means group creation succeeded and body holds the new group id;
		// the group chat opens and any open chat screens held in the static fields are closed.
		if (type == 3007 && resultcode == 0) {// 创建群
			Intent intenta = new Intent();
			intenta.setClass(SelectPeopleActivity.this,
					ChatDetailsActivityGroup.class);
			intenta.putExtra("groupid", body);
			startActivity(intenta);
			if (ChatDetailsActivity.CHATHIS != null) {
				ChatDetailsActivity.CHATHIS.finish();
			}
			if (ChatMessagesActivity.INSTANCE != null) {
				ChatMessagesActivity.INSTANCE.finish();
			}

			finish();
		} else if (type == 3017) {// 消息状态改变
			// The body is split on "|"; e.g. "a|b|3" gives "3" as the third field, which in
			// forward mode closes the screen and shows "sent".
			String[] strtemp = body.split("\\|");
			if (pageType == PAGETYPE_SINGLECHAT_TRANSPOND
					&& strtemp[2].equals("3")) {
				finish();
				UIUtils.showToastSafe("已发送");
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking expects onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
