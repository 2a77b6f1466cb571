/*
 * Lets the user filter a contact list by name prefix and open an invite screen for the chosen
 * entry. The list comes from the starting activity as a serializable extra. Two list views share
 * the screen: the full list bound in registerView and a results list bound in setSearchAdapter.
 * The text watcher in the custom action bar switches between them as the query becomes non-empty
 * or empty. newContactslist is cleared and refilled in place, so the search adapter created once
 * over it stays in step. A row click in either list sends that row's Name and Number to
 * AddFriendsInviteActivity.
 */
package com.norlerio.splus.addressbook;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.adapter.AddFriendsAdapter;
import com.norlerio.splus.addressbook.adapter.SearchFriendsAdapter;
import com.norlerio.splus.addressbook.bean.PhoneNumber;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchContactsActivity extends BaseActivity implements
		OnClickListener {
	protected static final String	TAG						= "SearchContactsActivity";
	private ListView				listViewContacts;
	private AddFriendsAdapter		adapter;
	/**
	 * Element n holds a regex character class of the letters for digit n, for example STRS[7] is
	 * "[pqrs]"; elements 0 and 1 are empty strings.
	 */
	public static String[]			STRS					= { "", "", "[abc]", "[def]",
			"[ghi]", "[jkl]", "[mno]", "[pqrs]", "[tuv]", "[wxyz]"			};
	/**
	 * The order of these columns must match the four index constants below, which read cursor
	 * columns by position rather than by name.
	 */
	private static final String[]	PHONES_PROJECTION		= new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID
																			};
	private static final int		PHONES_DISPLAY_NAME_INDEX	= 0;
	private static final int		PHONES_NUMBER_INDEX		= 1;
	private static final int		PHONES_PHOTO_ID_INDEX	= 2;
	private static final int		PHONES_CONTACT_ID_INDEX	= 3;
	private PhoneNumber				pn;
	/**
	 * Source for the full list and for every search; onCreate replaces this empty list with the
	 * one passed in the intent.
	 */
	private List<PhoneNumber>		allContactslist			= new ArrayList<PhoneNumber>();
	/**
	 * Holds the current matches; it is never reassigned, because the search adapter keeps a
	 * reference to this exact list.
	 */
	private List<PhoneNumber>		newContactslist			= new ArrayList<PhoneNumber>();
	private ListView				listSearch;
	private String					inputtext;
	private TextView				mNoRecord;
	private ImageView				mSerachWholeBack;
	private EditText				mSerachRecordEdit;
	private SearchFriendsAdapter	searchFriendsAdapter;
	private TextView				noFound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchcontacts_activity);
		Intent listintent = getIntent();
		@SuppressWarnings("unchecked")
		List<PhoneNumber> list = (List<PhoneNumber>) listintent.getExtras()
				.getSerializable("mContactsbefore");
		// The extra "mContactsbefore" must be present and non-null, since size() is called on it
		// at once.
		allContactslist = list;
		Log.i("TAG", allContactslist.size() + "pppppppppppppppppppppp");

		// initViews must run before registerView, because registerView binds the adapter to
		// listViewContacts found here.
		initViews();
		setActionBar();
		registerView();
	}

	private void initViews() {
		listViewContacts = (ListView) findViewById(R.id.listContacts);
		listSearch = (ListView) findViewById(R.id.listSearch);
		mNoRecord = (TextView) findViewById(R.id.tv_norecords);
		noFound=(TextView) findViewById(R.id.noFound);

	}

	private void setActionBar() {
		// 自定义标题栏
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View viewTitleBar = getLayoutInflater().inflate(
				R.layout.serach_whole_record_actionbar, null);
		mSerachWholeBack = (ImageView) viewTitleBar
				.findViewById(R.id.iv_serachwholerecord_back);
		mSerachRecordEdit = (EditText) viewTitleBar
				.findViewById(R.id.et_serachwholerecord_chat);
		// When the query box gains focus, the window is asked to keep the soft keyboard always
		// visible.
		mSerachRecordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus)
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});

		mSerachRecordEdit.addTextChangedListener(new TextWatcher() {
			private String	telName;

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				// The list is cleared first, so each keystroke rebuilds the matches from the whole
				// list instead of narrowing the previous result.
				String contentStr = text + "";
				newContactslist.clear();
				if (contentStr.length() > 0) {
					listSearch.setVisibility(View.VISIBLE);
					listViewContacts.setVisibility(View.GONE);
					for (int i = 0; i < allContactslist.size(); i++) {
						telName = allContactslist.get(i).getName();
						// The match is a case-sensitive prefix test on the display name: the query
						// "Li" keeps "Lily" but not "lily" or "Eli". A null name would throw here.
						if (telName.startsWith(contentStr)) {
							newContactslist.add(allContactslist.get(i));

						}
					}
					Log.i("TAG", newContactslist.size() + "------");
					setSearchAdapter();
					// Shows the not-found label only when the prefix matched nothing.
					noFound.setVisibility(newContactslist.size() > 0 ? View.GONE : View.VISIBLE);
				} else if (contentStr.length() == 0) {
					listSearch.setVisibility(View.GONE);
					listViewContacts.setVisibility(View.VISIBLE);
					noFound.setVisibility(View.GONE);

					Log.i("TAG", newContactslist.size()
							+ "=========contentStr.length() == 0");
					// Clearing the query rebuilds the full-list adapter, so changes made to
					// allContactslist since the last binding are shown.
					registerView();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable text) {

			}
		});
		mSerachWholeBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				SearchContactsActivity.this.finish();
			}
		});
		// The inflated title bar replaces the standard title; turning off home and title display
		// leaves only the custom view.
		getActionBar().setCustomView(viewTitleBar, lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

	}

	/**
	 * Reads every phone data row from the contacts provider and appends one PhoneNumber per row
	 * whose number passes isMobileNO. A contact with two matching numbers therefore appears twice.
	 * The list is then rebound through registerView, and a null cursor only raises a toast.
	 */
	private void getPhoneContacts() {
		ContentResolver resolver = getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				pn = new PhoneNumber();
				// 得到手机号码
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				// Only numbers formatted as 11 plain digits starting with 1 are kept, so "138 0013
				// 8000" or "+8613800138000" is dropped.
				if (isMobileNO(phoneNumber) == true) {
					pn.setPhonenumber(phoneNumber);

					// 当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;
					// 得到联系人名称
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					pn.setName(contactName);

					// 得到联系人ID
					Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

					// 得到联系人头像ID
					Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
					allContactslist.add(pn);

				}
			}

			phoneCursor.close();
			registerView();
		} else {
			UIUtils.showToastSafe("您的通讯录中没有数据！");
		}
	}

	private void registerView() {

		// A new adapter is built on every call. The click handler reads allContactslist by
		// position, which lines up with the rows because the adapter shows that same list.
		adapter = new AddFriendsAdapter(SearchContactsActivity.this,
				allContactslist);
		listViewContacts.setAdapter(adapter);
		listViewContacts.setOnItemClickListener(new OnItemClickListener() {
			// One Intent is reused for every click, and its extras are overwritten each time
			// before it is started.
			Intent	intent	= new Intent();

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent.setClass(SearchContactsActivity.this,
						AddFriendsInviteActivity.class);
				intent.putExtra("Name", allContactslist.get(position).getName());
				intent.putExtra("Number", allContactslist.get(position)
						.getPhonenumber());
				startActivity(intent);
			}
		});

	}

	/**
	 * Accepts exactly 11 digits with a leading 1: "13800138000" matches, while "1380013800" (10
	 * digits) and "23800138000" do not.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * 搜索方法
	 * 
	 * @param keyword
	 */
	public List<PhoneNumber> search(String keyword) {
		// Keywords that start with 0, 1 or + are treated as numbers and matched by substring
		// against each contact's phone number; any other keyword returns an empty list.
		List<PhoneNumber> listss = new ArrayList<PhoneNumber>();
		if (keyword.toString().startsWith("0")
				|| keyword.toString().startsWith("1")
				|| keyword.toString().startsWith("+")) {
			for (PhoneNumber model : allContactslist) {
				if (model.getPhonenumber().contains(keyword)) {
					listss.add(model);
				}
			}
		} else {
			StringBuffer buffer = new StringBuffer();
		}

		return listss;
	}

	public void setSearchAdapter() {
		// The adapter is created only once and holds newContactslist, so later calls only need
		// notifyDataSetChanged after the text watcher refills that list.
		if (searchFriendsAdapter == null) {
			searchFriendsAdapter = new SearchFriendsAdapter(
					SearchContactsActivity.this, newContactslist);
			listSearch.setAdapter(searchFriendsAdapter);
		} else {
			searchFriendsAdapter.notifyDataSetChanged();
		}
		Log.i("TAG", "setSearchAdapter--------------");
		// The listener is reattached on every search, and it reads newContactslist at click time
		// so the row position matches the list currently shown.
		listSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(SearchContactsActivity.this,
						AddFriendsInviteActivity.class);
				intent.putExtra("Name", newContactslist.get(position).getName());
				intent.putExtra("Number", newContactslist.get(position)
						.getPhonenumber());
				startActivity(intent);
			}
		});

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
