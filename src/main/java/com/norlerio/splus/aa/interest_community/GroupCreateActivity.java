/*
 * Builds the screen for creating an interest group. initView wires the action bar, a name field
 * capped at 15 characters, eight category labels and an invite row, then initDatas reads the
 * user's school id and shows its name. Tapping a label selects it and clears the other seven, and
 * the invite row opens a people picker whose result under request code 1000 fills arrayUid and the
 * portrait strip. The right action-bar button checks the name and category, uses the user's own
 * uid when no contacts were picked, and calls createGroup. A later event of type 3007 with result
 * 0 closes the screen with RESULT_OK.
 */
package com.norlerio.splus.aa.interest_community;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.SchoolNameUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.addressbook.adapter.SetAddPhotoGridViewAdapter;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.campus.SchoolInfo;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Aa_ClearEditText;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupCreateActivity extends BaseActivity implements View.OnClickListener {
    private HorizontalListView select_people_portraitList;
    private Aa_ClearEditText new_group_name;
    private RelativeLayout relative_invite;
    /**
     * Kept parallel to textviewIds and arrayCategory: textViews[i] is the label whose selection
     * means arrayCategory[i].
     */
    private TextView[] textViews;
    private int[] textviewIds = { R.id.interest_text1, R.id.interest_text2,
	    R.id.interest_text3, R.id.interest_text4, R.id.interest_text5,
	    R.id.interest_text6, R.id.interest_text7, R.id.interest_text8 };
    private SetAddPhotoGridViewAdapter adaptergv;
    private String[] arrayCategory = { "体育运动", "艺术表演", "游戏竞技", "粉丝团体", "爱心公益",
	    "学习研究", "聊天交友", "其它类型" };
    /**
     * Set only from the selected label when create is pressed; the empty default is what makes the
     * create check reject a submit with no category chosen.
     */
    private String categoryName = "";
    private List<Contact> list = new ArrayList<Contact>();
    /**
     * A single-slot tag array whose one element is overwritten with the chosen category on each
     * create press.
     */
    private String[] arrayTags = new String[1];
    private SchoolInfo schoolInfo = new SchoolInfo();
    private TextView text_school_name;
    /**
     * Stays null until a picker result arrives or create is pressed with an empty contact list.
     */
    private String[] arrayUid;
    private int schoolId;

    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void initView() {
	super.initView();
	// Sized before the loop near the end of initView fills it, so index i lines up with
	// textviewIds[i].
	textViews = new TextView[textviewIds.length];
	setContentView(R.layout.aa_activity_group_create);
	baseActionbar
		.setTitle1(getResources().getString(R.string.create_groupname));
	baseActionbar.setBackViewVisible(true);
	baseActionbar.showSearchButton(false);
	baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
	    @Override
	    public void onClick(View v) {
		GroupCreateActivity.this.finish();
	    }
	});
	baseActionbar.setActionBarBackGroundColor(Color.WHITE);
	baseActionbar
		.setRightButtonVisibility(true);
	baseActionbar.setRightButtonTextColor(getResources().getColor(
		R.color.white));
	baseActionbar.setRightFunction(null, getResources().getString(
		R.string.create), false);
	baseActionbar
		.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
		    @Override
		    public void onClick(View v) {
			// Only an exactly empty string is rejected; a name of spaces passes this check.
			if (new_group_name.getText().toString().equals("")) {
			    UIUtils.showToastSafe("社群名称不能为空");
			    return;
			}
			// Since each label tap leaves just one label selected, at most one index matches;
			// tapping interest_text3, for example, selects index 2 and yields arrayCategory[2].
			for (int i = 0; i < textViews.length; i++) {
			    if (textViews[i].isSelected()) {
				categoryName = arrayCategory[i];
			    }
			}

			// With no picked contacts the member array holds just the user's own uid, so the
			// request always has at least one member.
			if (list.size() == 0) {
			    String myid = shansupportclient.getInstance()
				    .getMyUid().getUid();
			    arrayUid = new String[1];
			    arrayUid[0] = myid;

			}
			// The tag is written before the empty check below, but a rejected press returns
			// without using it.
			arrayTags[0] = categoryName;
			if (categoryName.equals("")) {
			    UIUtils.showToastSafe("请选择社群类型");
			    return;
			}

			// A return of 0 only means the request went out; the screen closes later, in onEvent,
			// when the 3007 result arrives.
			int flag = shansupportclient.getInstance().createGroup(
					arrayUid, true,
					new_group_name.getText().toString(), schoolId,
					1, arrayTags, "", "", "");
			if (flag == 0) {
			    UIUtils.showToastSafe("创建社群成功");
			} else {
			    UIUtils.showToastSafe("创建失败");
			}
		    }
		});

	select_people_portraitList = (HorizontalListView) findViewById(R.id.select_people_portraitList);
	new_group_name = (Aa_ClearEditText) findViewById(R.id.new_group_name);
	// Limits the group name to 15 characters as it is typed, so no length check is needed at
	// submit time.
	new_group_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
	relative_invite = (RelativeLayout) findViewById(R.id.relative_invite);
	text_school_name = (TextView) findViewById(R.id.text_school_name);
	relative_invite.setOnClickListener(this);
	for (int i = 0; i < textviewIds.length; i++) {
	    TextView textView = (TextView) findViewById(textviewIds[i]);
	    textViews[i] = textView;
	    textViews[i].setOnClickListener(this);
	}
	// Must run after the findViewById calls, since initDatas writes into text_school_name.
	initDatas();
    }

    protected void initDatas() {
	schoolId = shansupportclient.getInstance().getMyInfo().getSchoolId();
	text_school_name.setText(SchoolNameUtils.getSchoolName(schoolId,
		GroupCreateActivity.this));
    }

    @Override
    public void onClick(View v) {
	Intent intent = new Intent();
	switch (v.getId()) {
	// Each case selects its own index and clears every other label, keeping the categories
	// single-choice.
	case R.id.interest_text1:
	    for (int i = 0; i < textViews.length; i++) {
		if (i == 0) {
		    textViews[i].setSelected(true);
		} else {
		    textViews[i].setSelected(false);
		}
	    }
	    break;
	case R.id.interest_text2:
	    for (int i = 0; i < textViews.length; i++) {
		if (i == 1) {
		    textViews[i].setSelected(true);
		} else {
		    textViews[i].setSelected(false);
		}
	    }
	    break;
	case R.id.interest_text3:
	    for (int i = 0; i < textViews.length; i++) {
		if (i == 2) {
		    textViews[i].setSelected(true);
		} else {
		    textViews[i].setSelected(false);
		}
	    }
	    break;
	case R.id.interest_text4:
	    for (int i = 0; i < textViews.length; i++) {
		if (i == 3) {
		    textViews[i].setSelected(true);
		} else {
		    textViews[i].setSelected(false);
		}
	    }
	    break;
	case R.id.interest_text5:
	    for (int i = 0; i < textViews.length; i++) {
		if (i == 4) {
		    textViews[i].setSelected(true);
		} else {
		    textViews[i].setSelected(false);
		}
	    }
	    break;
	case R.id.interest_text6:
	    for (int i = 0; i < textViews.length; i++) {
		if (i == 5) {
		    textViews[i].setSelected(true);
		} else {
		    textViews[i].setSelected(false);
		}
	    }
	    break;
	case R.id.interest_text7:
	    for (int i = 0; i < textViews.length; i++) {
		if (i == 6) {
		    textViews[i].setSelected(true);
		} else {
		    textViews[i].setSelected(false);
		}
	    }
	    break;
	case R.id.interest_text8:
	    for (int i = 0; i < textViews.length; i++) {
		if (i == 7) {
		    textViews[i].setSelected(true);
		} else {
		    textViews[i].setSelected(false);
		}
	    }
	    break;
	case R.id.relative_invite:
	    intent.setClass(this, SelectPeopleActivity.class);
	    intent.putExtra("pageType", 10);
	    // The request code 1000 must match the check in onActivityResult, or the picked contacts
	    // are never read.
	    startActivityForResult(intent, 1000);
	    break;

	default:
	    break;
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Any return that carries data under code 1000 replaces list, and arrayUid is rebuilt in list
	// order; three picked contacts, for instance, give a three-element uid array.
	if (requestCode == 1000 && data != null) {
	    list = (List<Contact>) data.getSerializableExtra("bean");
	    arrayUid = new String[list.size()];
	    for (int i = 0; i < list.size(); i++) {
		arrayUid[i] = list.get(i).getUid();
	    }
	    // A new adapter is made on each pick so the portrait strip shows exactly the latest
	    // selection.
	    adaptergv = new SetAddPhotoGridViewAdapter(this, list);
	    select_people_portraitList.setAdapter(adaptergv);

	}
    }

    @Override
    public void onEvent(int type, int resultcode, String body) {
	super.onEvent(type, resultcode, body);
	Log.i("callback", "type:" + type + " resultcode:" + resultcode
		+ " body:" + body);
	// 3007: group creation result
	if (type == 3007 && resultcode == 0) {
	    // Only a successful result closes the screen; other result codes leave it open for another
	    // attempt.
	    setResult(RESULT_OK);
	    finish();
	}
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
