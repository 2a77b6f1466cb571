/*
 * Lets the user type a community keyword and optionally pick one of eight category labels, then
 * opens the search results screen with both. initView wires the back button, the keyboard action
 * on the search box and a click listener on each category TextView. onClick keeps at most one
 * category selected, and the editor action reads that selection to pick the matching name out of
 * arrayCategory. The arrays textviewIds, textViews and arrayCategory are parallel, so index i in
 * each refers to the same category. Analytics session tracking is started in onResume and stopped
 * in onPause.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 
* @ClassName: InterestSearchActivity
* @Description: 社群搜索界面
*
 */
public class InterestSearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText xin_search;
	//分类的ID，设置TextView不同的状态
	private int[] textviewIds = { R.id.interest_text1, R.id.interest_text2,
			R.id.interest_text3, R.id.interest_text4, R.id.interest_text5,
			R.id.interest_text6, R.id.interest_text7,R.id.interest_text8};
	//分类的List
	private TextView[] textViews = new TextView[textviewIds.length];
	/**
	 * Labels matched by index to textviewIds, so a selected TextView at index i sends
	 * arrayCategory[i]; for example, index 2 sends 游戏竞技.
	 */
	private String[] arrayCategory = { "体育运动", "艺术表演", "游戏竞技", "粉丝团体", "爱心公益", "学习研究", "聊天交友" ,"其它类型"};
	/**
	 * Stays "" unless a category is selected when the search is submitted, in which case the extra
	 * carries an empty category.
	 */
	private String categoryName = "";
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_interest_search);
		baseActionbar.setTitle1(getResources().getString(R.string.action_search));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			
			public void onClick(View v) {
				//返回按钮
				finish();
			}
		});
		xin_search=(EditText) findViewById(R.id.xin_search);
		//输入法搜索事件
		xin_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			// Handles any editor action, since actionId and event are never checked, and always
			// returns true so the action counts as consumed.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//去空格后的搜索关键字
				String searchKeyWord = v.getText().toString().trim();
				// Input that is only whitespace trims to "", so it only shows the toast and the
				// screen stays open.
				if (!searchKeyWord.equals("")) {
					// If no TextView is selected, categoryName keeps its previous value; if
					// several were selected the last one would win, but onClick never leaves more
					// than one selected.
					for (int i = 0; i < textViews.length; i++) {
						//选择社群的分类
						if (textViews[i].isSelected()) {
							categoryName = arrayCategory[i];
						}
					}
					// The keyword and the category are sent. This screen finishes, so Back from the
					// results skips it.
					Intent intent = new Intent(InterestSearchActivity.this, InterestSearchDetailsActivity.class);
					intent.putExtra("searchKeyWord", searchKeyWord);
					intent.putExtra("categoryName", categoryName);
					startActivity(intent);
					InterestSearchActivity.this.finish();
				} else {
					UIUtils.showToastSafe("社群名称不能为空");
				}
				return true;
			}
		});
		//初始化分类
		 for(int i=0;i<textviewIds.length;i++){
			 // This fill must happen before any editor action, because the search handler calls
			 // isSelected() on every slot of textViews.
			 TextView textView =(TextView)findViewById(textviewIds[i]);
			 textViews[i]=textView;
			 textViews[i].setOnClickListener(this);
		 }
	}
	
	/**
	 * Each case selects the TextView whose position in textviewIds matches the clicked id and
	 * clears the rest; for example, tapping interest_text3 selects textViews[2]. A click from any
	 * other view falls to default and changes nothing.
	 */
	public void onClick(View v) {
		//分类的点击事件，只选中被点击的一项
		switch (v.getId()) {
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

		default:
			break;
		}
	}
	
	/**
	 * Paired with onPause so the analytics SDK can time this screen's session.
	 */
	protected void onResume() {
	    super.onResume();
	     MobclickAgent.onResume(this);
	}
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
