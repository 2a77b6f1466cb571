/*
 * Lets a user publish an announcement for a community group. initView sets up the action bar, a
 * 100-character body field with a live counter, and a publish button. initData takes the group id
 * from the launching intent's "communityId" extra, and the publish click reads it later.
 * Publishing checks that both fields are filled, sends a GroupSettings through the client
 * singleton, and closes with RESULT_OK only when that call returns 0.
 */
package com.norlerio.splus.aa.interest_community;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Aa_ClearEditText;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class GroupAnnouncementActivity extends BaseActivity{
	private Aa_ClearEditText title_group_name;//群发布公告
	private EditText editText_title_content;
	private TextView title_text_number;
	private int MAX_LENGTH = 100;
	private String communityId;
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_announcement);
		baseActionbar.setTitle1(getResources().getString(R.string.publish_notice));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				GroupAnnouncementActivity.this.finish();
			}
		});
		baseActionbar.setRightButtonVisibility(true);
		baseActionbar.setRightButtonTextColor(getResources().getColor(R.color.white));
		baseActionbar.setRightFunction(null, getResources().getString(R.string.publish),false);
		// The view fields used here are looked up after this listener is attached. That works
		// because they are only read when the button is clicked, after initView has finished.
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener(){
			@Override
			public void onClick(View view) {
				if(title_group_name.getText().toString().equals("")){
					UIUtils.showToastSafe("标题不能为空");
				}else if(editText_title_content.getText().toString().equals("")){
					UIUtils.showToastSafe("公告内容不能为空");
				}else{
					String title;
					// Every "|" is removed from the title, so "a|b|" is published as "ab". A title
					// made only of "|" passes the empty check above and is sent as an empty
					// string.
					if(title_group_name.getText().toString().contains("|")){
						title = title_group_name.getText().toString().replace("|", "");
					}else{
						title = title_group_name.getText().toString();
					}
					GroupSettings model = new GroupSettings();
					model.setGroupId(communityId);
					model.setNiticeTitle(title);
					model.setNiticeContent(editText_title_content.getText().toString());
					// The call returns its status synchronously, and only 0 counts as success; 9
					// is passed unchanged along with the model.
					int result = shansupportclient.getInstance().modifiedGroupInfo(model, 9);
					if(result==0){
						GroupAnnouncementActivity.this.setResult(RESULT_OK);
						GroupAnnouncementActivity.this.finish();
					}else{
						UIUtils.showToastSafe("发布公告失败,请检查网络");
					}
				}
			} 
		});
		title_group_name = (Aa_ClearEditText) this.findViewById(R.id.title_group_name);
		editText_title_content = (EditText) this.findViewById(R.id.editText_title_content);
		title_text_number = (TextView) this.findViewById(R.id.title_text_number);
		// The filter length and MAX_LENGTH are both 100 and must stay equal, or the counter would
		// show a cap different from what the field accepts.
		editText_title_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100)});
		editText_title_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int beginindex, int before,
					int count) {
				// Reads the whole field rather than the changed span, so typing "hello" shows
				// "5/100" and deleting lowers the count the same way.
				String content = editText_title_content.getText().toString();
				int counts = content.length();
				title_text_number.setText(counts +"/"+ MAX_LENGTH);
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	protected void initData() {
		communityId = getIntent().getStringExtra("communityId");
	}
	
	@Override
	public void onEvent(int type, int resultcode, String respondStr) {
		super.onEvent(type, resultcode, respondStr);
		// Events are only logged here, because publishing takes its outcome from the return value
		// above.
		Log.i("callback", "type:"+type+" resultcode:"+resultcode+" body:"+respondStr);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so analytics sessions open and close with this
		// screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
