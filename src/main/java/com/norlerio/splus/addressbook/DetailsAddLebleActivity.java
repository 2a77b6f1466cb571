/*
 * Lets the user pick tags for one contact (uid from the intent) and pushes the changes to the
 * server on save. initData loads up to 10 known tags and the names the contact already carries.
 * showView draws the known tags as toggle chips in tagContainer, and showTag seeds tempContactTags
 * with the current names as chips in addLayouts. tempContactTags is the working selection: each
 * chip is inserted into addLayouts at its entry's index, and doDelText removes both by that same
 * index, so doAddText, doDelText and doResetAddTagsStatus must edit them together. Saving runs
 * baocun to diff the selection against the starting tags, then returns the chosen names as the
 * activity result.
 */
package com.norlerio.splus.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.AutoWrapLinearLayout;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailsAddLebleActivity extends BaseActivity{

	private AutoWrapLinearLayout tagContainer;
	private FlowLayout addLayouts;
	private TextView tt;
	private EditText editText;
	/**
	 * Known tags from getTagsWithOffset(0, 10); showView adds one chip per entry in order, so
	 * position k here matches child k of tagContainer.
	 */
	private List<ContactTag> listContactTags;
	private String uid;
	/**
	 * Tag names the contact had when the screen opened; baocun diffs the selection against these.
	 */
	private String arrString[];
	private DialogUtils dialogUtils;
	/**
	 * One-element array holding uid, in the form createTag takes.
	 */
	private String arrUserid[];

	/**
	 * Current selection; each entry keeps its chip view, whether it was typed (custom) and, for
	 * known tags, the index of its chip in tagContainer.
	 */
	private List<ContactTagadd> tempContactTags = new ArrayList<ContactTagadd>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addleble_biaoqian);

		dialogUtils = new DialogUtils();
		baseActionbar.setTitle1("添加标签");
		baseActionbar.setRightFunction(null, "保存", false);
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				// baocun sends the server changes before the result is built.
				baocun();
				// 获取添加的标签
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < tempContactTags.size(); i++) {
					stringBuffer.append(tempContactTags.get(i).getTagName()
							+ "  ");
				}
				// Names are joined with two trailing spaces each, e.g. selection "a","b" gives "a
				// b  ".
				Intent data = new Intent();
				data.putExtra("stringBuffer", stringBuffer.toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow does not finish directly; the dialog posts 126 (save) or 127
				// (discard) to handler.
				dialogUtils.showTwoButtonDialog(DetailsAddLebleActivity.this, handler,
						"是否保存本次编辑？", "保存", 126, "不保存", 127);
            }
		});
		// initData must run before initTag, because showView and showTag read listContactTags and
		// arrString.
		initData();
		initTag();

	}

	/**
	 * Receives the dialog choice: 126 takes the same save path as the right button, 127 leaves
	 * without calling baocun or setting a result.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 126:
				baocun();
				// 获取添加的标签
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < tempContactTags.size(); i++) {
					stringBuffer.append(tempContactTags.get(i).getTagName()
							+ "  ");
				}
				Intent data = new Intent();
				data.putExtra("stringBuffer", stringBuffer.toString());
				setResult(RESULT_OK, data);
				finish();
				break;
			case 127:
				finish();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 初始化标签视图
	 */
	private void initTag() {
		tagContainer = (AutoWrapLinearLayout) findViewById(R.id.awll_details_changemark_addbq_backcontainer);
		tt = (TextView) findViewById(R.id.tml);
		editText = (EditText) findViewById(R.id.add_edit);
		addLayouts = (FlowLayout) findViewById(R.id.addtag_layout);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Done action is handled; text that is empty after trimming is ignored,
				// but the event is still consumed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String strText = editText.getEditableText().toString()
							.trim();
					if (strText.length() > 0) {

						// 处理本地添加
						if (tempContactTags.size() < 10) {
							// At 10 selected tags, typed or known, nothing is added; a duplicate
							// name leaves the selection unchanged but still clears the input.
							if (idxTextTag(strText) < 0) // 如果尚未添加
								doAddText(strText, true, tempContactTags.size());
							editText.setText("");
						} else {
							UIUtils.showToastSafe("最多创建10个标签");
						}
					}
					return true;
				}
				return false;
			}
		});
		showView();
		if (arrString.length > 0) {
			showTag();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		uid = getIntent().getStringExtra("uid");
		arrUserid = new String[1];
		arrUserid[0] = uid;
		listContactTags = new ArrayList<ContactTag>();
		// Replaces the empty list created just above; only the first 10 known tags are offered.
		listContactTags = shansupportclient.getInstance().getTagsWithOffset(0,
				10);
		arrString = shansupportclient.getInstance().getFriendRemark(uid)
				.getArrayTags();
	}

	public void showView() {

		for (int i = 0; i < listContactTags.size(); i++) {
			final int pos = i;
			String tag = listContactTags.get(i).getTagName();
			View ve1 = getLayoutInflater().inflate(
					R.layout.detail_addinfo_item1, tagContainer, false);
			final TextView tagView = (TextView) ve1
					.findViewById(R.id.text_tagname);
			tagView.setText(tag);
			// A chip starts activated when its name is among the contact's current tags.
			for (int j = 0; j < arrString.length; j++) {
				if (arrString[j].equals(listContactTags.get(i).getTagName())) {
					
						tagView.setActivated(true);
					
					break;
				}
			}

			tagView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The chip toggles first, then every selection chip loses its delete mark;
					// selecting adds with bCustom false and idx = pos, deselecting removes by
					// name.
					tagView.setActivated(!tagView.isActivated());
					doResetAddTagsStatus();
					if (tagView.isActivated()) {
						boolean bResult = doAddText(listContactTags.get(pos)
								.getTagName(), false, pos);
						tagView.setActivated(bResult);
					} else {
						doDelText(listContactTags.get(pos).getTagName());
					}
				}
			});
			tagContainer.addView(tagView);
		}
	}

	private void showTag() {
		// 添加已经选择的标签
		for (int i = 0; i < arrString.length; i++) {
			final String str = arrString[i];
			// Size taken before the add, so the chip's position in addLayouts equals the model's
			// index.
			final int cnt = tempContactTags.size();

			// 标出已经选的
			ContactTagadd model = new ContactTagadd();
			model.setTagName(arrString[i]);
			// When the tag is not custom, doDelText uses this idx as a child index into
			// tagContainer, so it is the index of the known tag with the same name.
			model.setTagCustomEdit(true);
			// There is no break, so the last matching known tag sets idx.
			for (int k = 0; k < listContactTags.size(); k++) {
				if (str.equals(listContactTags.get(k).getTagName())) {
					model.setTagCustomEdit(false);
					model.setIdx(k);
				}
			}
			final TextView view = (TextView) LayoutInflater.from(this).inflate(
					R.layout.detail_addinfo_item1, addLayouts, false);
			model.view = view;
			tempContactTags.add(model);
			view.setText(str);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting takes two taps: the first clears the other marks, appends "x" and
					// activates the chip; a tap on an activated chip removes it.
					if (view.isActivated()) // 需要删除
					{
						doDelText(str);
						return;
					} else {
						doResetAddTagsStatus();
						view.setText(view.getText() + "x");
						view.setActivated(true);
					}
				}
			});
			addLayouts.addView(view, cnt);
		}
	}

	// 在列表中找到已选择的索引
	protected int idxTextTag(String str) {
		// Linear search by name; returns the first matching index, or -1 when absent.
		int idx = -1;
		int mTagCnt = tempContactTags.size();
		for (int i = 0; i < mTagCnt; i++) {
			ContactTag item = tempContactTags.get(i);
			if (str.equals(item.getTagName())) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	// 添加单个标签
	private boolean doAddText(final String str, boolean bCustom, int idx) {
		int tempIdx = idxTextTag(str);
		if (tempIdx >= 0) {
			// 如果此标签已经存在了标签列表中,则标记选中即可
			final ContactTagadd item = tempContactTags.get(tempIdx);
			// The tag is already chosen, so it is only re-marked as non-custom, with the known
			// tag's position as idx.
			item.setTagCustomEdit(false); // 标签选中,非自定义添加
			item.setIdx(idx);
		} else {
			// Size taken before the add, so the chip's position in addLayouts equals the model's
			// index.
			final int cnt = tempContactTags.size();

			// 标出已经选的
			ContactTagadd model = new ContactTagadd();
			model.setTagName(str);
			model.setTagCustomEdit(bCustom);
			model.setIdx(idx);

			final TextView view = (TextView) LayoutInflater.from(this).inflate(
					R.layout.detail_addinfo_item1, addLayouts, false);

			model.view = view;
			view.setText(str);
			tempContactTags.add(model);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (view.isActivated()) // 需要删除
					{
						doDelText(str);
						return;
					}
					doResetAddTagsStatus();
					view.setText(view.getText() + "x");
					view.setActivated(true);
				}
			});
			addLayouts.addView(view, cnt);
		}
		// Always true, so a known-tag chip clicked in showView stays activated.
		return true;
	}

	// 删除一个item
	protected void doDelText(String str) {
		final int mTagCnt = tempContactTags.size();
		// The input field is made visible on every delete, whether or not a match is found.
		editText.setVisibility(View.VISIBLE);
		for (int i = 0; i < mTagCnt; i++) {
			ContactTagadd item = tempContactTags.get(i);
			if (str.equals(item.getTagName())) {
				// Removing index i from both addLayouts and tempContactTags keeps them aligned.
				addLayouts.removeViewAt(i);
				tempContactTags.remove(i);
				// A known tag also deactivates its chip in tagContainer, at the idx stored when it
				// was selected.
				if (!item.isTagCustomEdit())
					tagContainer.getChildAt(item.getIdx()).setActivated(false);
				break;
			}
		}
	}

	// 去掉所有选定的
	protected void doResetAddTagsStatus() {
		final int cnt = tempContactTags.size();
		for (int i = 0; i < cnt; i++) {
			ContactTagadd item = tempContactTags.get(i);
			// Restores the plain name, dropping any "x" delete mark.
			item.view.setActivated(false);
			item.view.setText(item.getTagName());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key shows the same save dialog and consumes the key, so the activity
		// is not finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogUtils.showTwoButtonDialog(this, handler,
					"是否保存本次编辑？", "保存", 126, "不保存", 127);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode + " body:" + body);
	}

	/**
	 * Sends the choices to the server. A chosen tag that matches a known tag by name gets uid
	 * added through modileTagAdd (when uid is not a member yet); a chosen tag with no match that
	 * the contact did not already carry is created with arrUserid. A known tag the contact had
	 * before (arrString) that is no longer
	 * chosen gets uid removed through modileTagDelete.
	 */
	private void baocun() {
		// First pass over the selection adds uid to known tags or creates new ones.
		for (int i = 0; i < tempContactTags.size(); i++) {
			String name = tempContactTags.get(i).getTagName();
			ContactTag known = null;
			for (int flag = 0; flag < listContactTags.size(); flag++) {
				if (name.equals(listContactTags.get(flag).getTagName())) {
					known = listContactTags.get(flag);
					break;
				}
			}
			if (known == null) {
				// 新建标签
				if (!Arrays.asList(arrString).contains(name))
					shansupportclient.getInstance().createTag(name, this.arrUserid);
			} else if (!Arrays.asList(known.getArrayMemberUid()).contains(arrUserid[0])) {
				// 已有标签，本次新加的，加uid
				modileTagAdd(known.getArrayMemberUid(), known.getTagId(),
						known.getTagName(), arrUserid[0]);
			}
		}
		// Second pass over the starting tags skips those still selected; e.g. arrString {"a","b"}
		// with selection {"a"} removes uid from known tag "b".
		for (int j = 0; j < arrString.length; j++) {
			if (idxTextTag(arrString[j]) >= 0)
				continue;
			for (int flag = 0; flag < listContactTags.size(); flag++) {
				if (arrString[j].equals(listContactTags.get(flag).getTagName())) {
					// 之前有、本次去掉的标签，删除uid
					modileTagDelete(listContactTags.get(flag).getArrayMemberUid(),
							listContactTags.get(flag).getTagId(),
							listContactTags.get(flag).getTagName(), arrUserid[0]);
				}
			}
		}
	}

	/**
	 * 添加标签的uid
	 * 
	 * @param arrayUid
	 *            原标签下的所有人
	 * @param tagId
	 * @param tagName
	 *            标签名字,不变
	 * @param uid
	 *            要添加到标签下的那个人
	 */

	public void modileTagAdd(String[] arrayUid, String tagId, String tagName,
			String uid) {
		// Copies the members and appends uid, e.g. ["u1","u2"] plus "u3" gives ["u1","u2","u3"],
		// then sends the whole list with an empty third argument.
		String temp[] = new String[arrayUid.length + 1];
		for (int i = 0; i < arrayUid.length; i++) {
			temp[i] = arrayUid[i];
		}
		temp[arrayUid.length] = uid;

		shansupportclient.getInstance().modifyTag(tagId, tagName, "", temp);
	}

	/**
	 * 删除标签下的uid
	 * 
	 * @param arrayUid
	 *            原标签下的所有人
	 * @param tagId
	 * @param tagName
	 *            标签名字,不变
	 * @param uid
	 *            要从标签下删除的那个人
	 */
	public void modileTagDelete(String[] arrayUid, String tagId,
			String tagName, String uid) {
		// 在arrayUid中删除uid
		List<String> list = new ArrayList<String>();
		// Keeps every member not equal to uid, so all copies of uid are dropped; TextUtils.equals
		// also accepts null entries.
		for (int i = 0; i < arrayUid.length; i++) {
			if (!TextUtils.equals(arrayUid[i], uid)) {
				list.add(arrayUid[i]);
			}
		}
		shansupportclient.getInstance().modifyTag(tagId, tagName, "",
				list.toArray(new String[0]));
	}

	protected void onResume() {
		super.onResume();
		// Paired with onPause for Umeng session timing.
		MobclickAgent.onResume(this); // 统计时长
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
