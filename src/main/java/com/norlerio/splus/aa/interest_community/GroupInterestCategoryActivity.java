/*
 * Shows eight text views as a single-choice list of group categories and returns the chosen text
 * to the caller. Tapping a view toggles its selected state and clears every other view, with
 * colour marking the selection. The action bar's right button reads the text of the selected view
 * and sends it back under "tags" with RESULT_OK, or shows a toast and stays open when nothing has
 * been picked. The left button closes the screen without setting a result, and onResume/onPause
 * report the visible period to MobclickAgent.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class GroupInterestCategoryActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The position of each id in this array is the index that onClick and the save handler use, so
	 * textViews[i] always belongs to textviewIds[i].
	 */
	private int[] textviewIds = new int[] {R.id.interest_text1,R.id.interest_text2,R.id.interest_text3,R.id.interest_text4,
			R.id.interest_text5,R.id.interest_text6,R.id.interest_text7,R.id.interest_text8};
	/**
	 * Sized to match the id array but holds nulls until initView fills it, so both click handlers
	 * depend on initView having run first.
	 */
	private TextView[] textViews  = new TextView[textviewIds.length];
	
	/**
	 * An empty string means no category was picked. The save handler only overwrites this when it
	 * finds a selected view.
	 */
	private String categoryName = "";
	
	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before the findViewById loop further down, or every lookup would
		// return null.
		setContentView(R.layout.aa_activity_interest_category);
		baseActionbar.setTitle1(getResources().getString( R.string.category));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
					GroupInterestCategoryActivity.this.finish();
			}
		});
		
		baseActionbar.setRightButtonVisibility(true);
		baseActionbar.setRightButtonTextColor(getResources().getColor(R.color.interest_textcolor));
		baseActionbar.setRightFunction(null, "保存", false);
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				  // onClick leaves at most one view selected, so at most one match is expected; if
				  // several were selected, the last index would win.
				  for (int i = 0; i < textViews.length; i++) {
					if(textViews[i].isSelected()) {
						categoryName = textViews[i].getText().toString();
					}
				}
				// Example: the user taps save without choosing anything, so categoryName stays ""
				// and a toast is shown while the activity stays open.
				if(categoryName.equals("")) {
					UIUtils.showToastSafe("群类型不能为空");
				}else {
					Intent intent = new Intent();
					// The caller reads the chosen text from onActivityResult under the "tags" key.
					intent.putExtra("tags", categoryName);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}
		});
		
		// The cast assumes that each listed id is a TextView in the layout; each view is then
		// routed to this activity's onClick.
		for (int i = 0; i < textviewIds.length; i++) {
			TextView textView = (TextView) findViewById(textviewIds[i]);
			textViews[i] = textView;
			textViews[i].setOnClickListener(this);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Every case runs the same loop with its own index (text1 uses 0, text8 uses 7). Example:
		// tapping text3 while text1 is selected marks index 2 as selected in
		// interest_textcolor_default and resets index 0 to unselected in interest_textcolor1;
		// tapping text3 again leaves nothing selected.
		switch (v.getId()) {
		case R.id.interest_text1:
			for (int i = 0; i < textViews.length; i++) {
				if (i==0) {
					// A second tap on an already selected view clears it, so the user can return
					// to the empty state.
					if(textViews[i].isSelected()) {
						textViews[i].setSelected(false);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					}else{
						textViews[i].setSelected(true);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor_default));
					}
				}else{
					textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					textViews[i].setSelected(false);
				}
			}
			break;
		case R.id.interest_text2:
			for (int i = 0; i < textViews.length; i++) {
				if (i==1) {
					if(textViews[i].isSelected()) {
						textViews[i].setSelected(false);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					}else{
						textViews[i].setSelected(true);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor_default));
					}
				}else{
					textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					textViews[i].setSelected(false);
				}
			}
			break;
		case R.id.interest_text3:
			for (int i = 0; i < textViews.length; i++) {
				if (i==2) {
					if(textViews[i].isSelected()) {
						textViews[i].setSelected(false);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					}else{
						textViews[i].setSelected(true);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor_default));
					}
				}else{
					textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					textViews[i].setSelected(false);
				}
			}
			break;
		case R.id.interest_text4:
			for (int i = 0; i < textViews.length; i++) {
				if (i==3) {
					if(textViews[i].isSelected()) {
						textViews[i].setSelected(false);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					}else{
						textViews[i].setSelected(true);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor_default));
					}
				}else{
					textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					textViews[i].setSelected(false);
				}
			}
			break;
		case R.id.interest_text5:
			for (int i = 0; i < textViews.length; i++) {
				if (i==4) {
					if(textViews[i].isSelected()) {
						textViews[i].setSelected(false);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					}else{
						textViews[i].setSelected(true);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor_default));
					}
				}else{
					textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					textViews[i].setSelected(false);
				}
			}
			break;
		case R.id.interest_text6:
			for (int i = 0; i < textViews.length; i++) {
				if (i==5) {
					if(textViews[i].isSelected()) {
						textViews[i].setSelected(false);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					}else{
						textViews[i].setSelected(true);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor_default));
					}
				}else{
					textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					textViews[i].setSelected(false);
				}
			}
			break;
		case R.id.interest_text7:
			for (int i = 0; i < textViews.length; i++) {
				if (i==6) {
					if(textViews[i].isSelected()) {
						textViews[i].setSelected(false);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					}else{
						textViews[i].setSelected(true);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor_default));
					}
				}else{
					textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					textViews[i].setSelected(false);
				}
			}
			break;
		case R.id.interest_text8:
			for (int i = 0; i < textViews.length; i++) {
				if (i==7) {
					if(textViews[i].isSelected()) {
						textViews[i].setSelected(false);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					}else{
						textViews[i].setSelected(true);
						textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor_default));
					}
				}else{
					textViews[i].setTextColor(getResources().getColor(R.color.interest_textcolor1));
					textViews[i].setSelected(false);
				}
			}
			break;
		// Ids that are not among the eight category views are ignored.
		default:
			break;
		}
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Pairs with the onResume call so the analytics session ends when the screen leaves the
		// foreground.
		super.onPause();
		MobclickAgent.onPause(this);
	}	
}
