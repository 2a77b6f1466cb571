/*
 * Lists the user's saved groups in one of two modes chosen by the "flag" extra. With "0" it shows
 * interest groups in a plain ListView with a group count; any other value shows discussion groups
 * in a swipe list whose swipe menu holds a single delete item. initDatas only sends
 * requestGroupList(1 or 0), and the lists are read with getGroupList once event 3011 arrives with
 * result 0, so both lists stay null until then. Tapping a row opens the chat screen for that mode
 * and finishes this one, and the search button passes the same flag on to
 * GroupOrDiscussSearchActivity.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.interest_community.adapter.GroupFromYouAdapter;
import com.norlerio.splus.aa.interest_community.adapter.InterestAdapter;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GroupFromYouActivity extends BaseActivity implements
	AdapterView.OnItemClickListener {
    private ArrayList<GroupDetailInfo> arrayList_interest;
    private ArrayList<GroupDetailInfo> arrayList_taolun;
    private ListView listView;
    private GroupFromYouAdapter adapter;
    /**
     * Must be present in the intent: it is compared with "0" during initView, in onEvent and on
     * each tap.
     */
    private String flag;
    private SwipeMenuListView listview_discuss;
    private TextView text_group_count;
    private TextView text_tishi;
    private InterestAdapter interestAdapter;

    @Override
    protected void initView() {
	super.initView();
	setContentView(R.layout.fragment_xin);
	flag = getIntent().getStringExtra("flag");
	baseActionbar.setBackViewVisible(true);
	baseActionbar.showSearchButton(false);
	baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

	    @Override
	    public void onClick(View v) {
		GroupFromYouActivity.this.finish();
	    }
	});
	// This later call overrides the false set a few lines above, so the search button ends up
	// visible.
	baseActionbar.showSearchButton(true);
	baseActionbar
		.setSerchOnClickListener(new Actionbar.RightSearchOnClickListener() {

		    @Override
		    public void onClick(View v) {
			Intent intent = new Intent(GroupFromYouActivity.this,
				GroupOrDiscussSearchActivity.class);
			intent.putExtra("flag", flag);
			startActivity(intent);

		    }
		});
	listView = (ListView) findViewById(R.id.shan_listview);
	listview_discuss = (SwipeMenuListView) findViewById(R.id.swipeMenuListView);
	text_group_count = (TextView) findViewById(R.id.text_group_count);
	text_tishi = (TextView) findViewById(R.id.text_tishi);
	listView.setOnItemClickListener(this);
	listview_discuss.setOnItemClickListener(this);
	// In interest mode the swipe list is hidden; in discussion mode the plain list and the count
	// are hidden and swipe-to-delete is wired up.
	if (flag.equals("0")) {
	    listView.setVisibility(View.VISIBLE);
	    listview_discuss.setVisibility(View.GONE);
	    text_group_count.setVisibility(View.VISIBLE);
	} else {
	    listView.setVisibility(View.GONE);
	    listview_discuss.setVisibility(View.VISIBLE);
	    text_group_count.setVisibility(View.GONE);
	    // step 1. create a MenuCreator
	    listview_discuss.setMenuCreator(creator);
	    // step 2. listen for menu item clicks
	    listview_discuss
		    .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
				int index) {
			    switch (index) {
			    // Index 0 is the delete item, the only item the creator below adds.
			    case 0:
				// Clears the saved-to-contacts setting for the swiped discussion group; position
				// indexes arrayList_taolun, which backs the swipe list.
				GroupSettings settings = new GroupSettings();
				settings.setGroupId(arrayList_taolun.get(
					position).getGroupId());
				settings.setbIsSavedContact(false);
				int flag = shansupportclient.getInstance()
					.modifiedGroupInfo(
						settings,
						6);
				// On a 0 return the row is removed locally at once, without waiting for an event;
				// in this mode adapter is the one attached to the swipe list.
				if (flag == 0) {
				    arrayList_taolun.remove(position);
				    adapter.setData(arrayList_taolun);
				    adapter.notifyDataSetChanged();
				} else {
				    UIUtils.showToastSafe("删除失败，请检查网络");
				}

				break;
			    }
			}
		    });
	}
	// Runs after the mode is set up, because the title and the request type both depend on flag.
	initDatas();
    }

    protected void initDatas() {
	if (flag.equals("0")) {
	    baseActionbar.setTitle1(getResources().getString(
		    R.string.interest_name));
	    // Type 1 requests interest groups and 0 requests discussions; onEvent reads back with the
	    // same codes through getGroupList.
	    int flags = shansupportclient.getInstance().requestGroupList(
		    1);
	    if (flags != 0) {
		UIUtils.showToastSafe("请求失败请检查网络");
	    }

	} else {
	    baseActionbar
		    .setTitle1(getResources().getString(R.string.discuss));
	    int flags = shansupportclient.getInstance().requestGroupList(
		    0);
	    if (flags != 0) {
		UIUtils.showToastSafe("请求失败请检查网络");
	    }
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);

    }

    @Override
    public void onEvent(int type, int resultcode, String body) {
	super.onEvent(type, resultcode, body);
	Log.i("callback", "type:" + type + " resultcode:" + resultcode
		+ " body:" + body);

	// 3011: group list request result
	if (type == 3011) {
	    if (resultcode == 0) {
		if (flag.equals("0")) {
		    arrayList_interest = shansupportclient.getInstance()
			    .getGroupList(1);
		    // An empty result hides the list and shows a hint instead; for three groups the count
		    // reads "共有3个社群".
		    if (arrayList_interest.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			text_tishi.setVisibility(View.GONE);
			adapter = new GroupFromYouAdapter(this,
				arrayList_interest, "0");
			listView.setAdapter(adapter);
			text_group_count.setText("共有"+arrayList_interest.size()+"个社群");
		    } else {
			listView.setVisibility(View.GONE);
			text_tishi.setVisibility(View.VISIBLE);
			// The count is hidden too, so an empty list shows only the hint text.
			text_group_count.setVisibility(View.GONE);
			text_tishi.setText("暂无社群信息");
		    }
		} else {
		    arrayList_taolun = shansupportclient.getInstance()
			    .getGroupList(0);
		    if (arrayList_taolun.size() > 0) {
			listview_discuss.setVisibility(View.VISIBLE);
			text_tishi.setVisibility(View.GONE);
			adapter = new GroupFromYouAdapter(this,
				arrayList_taolun, "1");
			listview_discuss.setAdapter(adapter);
		    } else {
			listview_discuss.setVisibility(View.GONE);
			text_tishi.setVisibility(View.VISIBLE);
			text_tishi
				.setText("你可以通过群聊中的 保存到通讯录选项，将其保存在这里");
		    }
		}
	    } else {
		UIUtils.showToastSafe("请求失败，请检查网络");
	    }

	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	Intent intent = new Intent();
	if (flag.equals("0")) {
	    intent.setClass(this, GroupChatActivity.class);
	    // position indexes the list that backs the visible adapter. The two targets use different
	    // extra keys: "grouptitle" here, "name" for discussions.
	    intent.putExtra("groupid", arrayList_interest.get(position)
		    .getGroupId());
	    intent.putExtra("grouptitle", arrayList_interest.get(position)
		    .getGroupName());
	    startActivity(intent);
	    this.finish();
	} else {
	    intent.setClass(this, ChatDetailsActivityGroup.class);
	    intent.putExtra("groupid", arrayList_taolun.get(position)
		    .getGroupId());
	    intent.putExtra("name", arrayList_taolun.get(position)
		    .getGroupName());
	    startActivity(intent);
	    this.finish();
	}

    }

    /**
     * Builds the single 90 dp delete item whose index 0 the menu-click handler checks.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

	@Override
	public void create(SwipeMenu menu) {
	    // create "delete" item
	    SwipeMenuItem deleteItem = new SwipeMenuItem(
		    getApplicationContext());
	    // set item background
	    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF7, 0x5C,
		    0x6E)));
	    // set item width
	    deleteItem.setWidth(dp2px(90));
	    // set item title
	    deleteItem.setTitle("删除");
	    // set item title font color
	    deleteItem.setTitleColor(Color.WHITE);
	    // set item title fontsize
	    deleteItem.setTitleSize(15);
	    // add to menu
	    menu.addMenuItem(deleteItem);
	}
    };

    /**
     * Converts dp to pixels using the screen density and truncates the result; for example, 90 dp
     * at density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
		getResources().getDisplayMetrics());
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Analytics session tracking; it is paired with the onResume call above.
	MobclickAgent.onPause(this);
    }

}
