/*
 * Shows the user's contacts as a list sorted by initial letter, with a search box above it.
 * getDate fetches the contacts, gives each one an initial taken from the first character of the
 * spelling returned by ContactParser.getSelling (or "#" when that is not A–Z), and sorts them with
 * PinyinComparator. Each edit of the search box filters the full list by name substring and
 * installs a fresh adapter, while youLists itself keeps every contact. Tapping any row opens
 * SchoolChatDetailsActivity.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.ContactParser;
import com.norlerio.splus.Utils.PinyinComparator;
import com.norlerio.splus.aa.addchatschool.SchoolChatDetailsActivity;
import com.norlerio.splus.aa.interest_community.adapter.GroupFellowAddressAdapter;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.fragment.bean.YouListBean;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupFellowAddressActivity extends BaseActivity implements
	AdapterView.OnItemClickListener {
    private ListView listView_city;
    private GroupFellowAddressAdapter adapter;
    private EditText city_search;
    private ContactParser contactParser;
    private PinyinComparator pinyinComparator;
    private List<YouListBean> youLists;

    @Override
    protected void initView() {
	super.initView();
	setContentView(R.layout.aa_activity_group_fellow_address);
	contactParser = ContactParser.getInstance();
	pinyinComparator = new PinyinComparator();
	baseActionbar.setTitle1(getResources().getString(R.string.fellow));
	baseActionbar.setBackViewVisible(true);
	baseActionbar.showSearchButton(false);
	baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
	    @Override
	    public void onClick(View v) {
		GroupFellowAddressActivity.this.finish();
	    }
	});
	listView_city = (ListView) findViewById(R.id.listView_city);
	city_search = (EditText) findViewById(R.id.city_search);
	listView_city.setOnItemClickListener(this);
	// getDate also assigns youLists itself, so this field and the adapter share the same sorted
	// list.
	youLists = getDate();
	adapter = new GroupFellowAddressAdapter(this, youLists);
	listView_city.setAdapter(adapter);
	city_search.addTextChangedListener(new TextWatcher() {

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
		// The match is a plain, case-sensitive substring test on the name; clearing the box
		// matches every name and so restores the full list.
		List<YouListBean> tempList = new ArrayList<YouListBean>();
		for (int i = 0; i < youLists.size(); i++) {
		    if (youLists.get(i).getName().contains(s.toString())) {
			tempList.add(youLists.get(i));
		    }
		}
		// A new adapter replaces the one built in initView on every edit; the adapter field still
		// refers to the unfiltered one.
		listView_city.setAdapter(new GroupFellowAddressAdapter(
			GroupFellowAddressActivity.this, tempList));
	    }
	});
    }

    public List<YouListBean> getDate() {
	youLists = shansupportclient.getInstance().getContactsInfo(true);
	for (int i = 0; i < youLists.size(); i++) {
	    String sortString = contactParser.getSelling(youLists.get(i)
		    .getName());

	    // The spelling must be non-empty for substring(0, 1); a spelling such as "zhang" gives
	    // "Z", while one starting with a digit or symbol falls to "#".
	    String sortLetter = sortString.substring(0, 1).toUpperCase();
	    if (sortLetter.matches("[A-Z]")) {
		youLists.get(i).setInitial(sortLetter.toUpperCase());
	    } else {
		youLists.get(i).setInitial("#");
	    }
	}
	// Sorts the fetched list in place, after every initial is set, since the comparator may depend
	// on them.
	Collections.sort(youLists, pinyinComparator);
	return youLists;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// The intent carries no extras, so the opened screen receives nothing about the tapped row.
	Intent intent = new Intent();
	intent.setClass(this, SchoolChatDetailsActivity.class);
	startActivity(intent);
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Analytics session tracking; it is paired with the onPause call below.
	MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }
}
