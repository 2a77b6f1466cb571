/*
 * Sends a request to join a community group, with a verification message of up to 40 characters.
 * The send button only validates and starts the request. The outcome arrives later in onEvent as
 * type 3016, and its result code picks a toast, a confirm dialog, or closing with result code 720.
 * The dialog is given this activity's Handler and what-code 122, and the Handler turns that code
 * into finish, so the screen closes after the pending-review notice.
 */
package com.norlerio.splus.aa.interest_community;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class GroupApplyActivity extends BaseActivity{
	private DialogUtils dialogUtils;
	private String uid;//我的UID
	private EditText editText_title_content;//输入描述
	private int MAX_LENGTH = 40;
	private TextView title_text_number;
	private String communityId;
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_apply);
		dialogUtils = new DialogUtils();
		baseActionbar.setTitle1(getResources().getString(R.string.apply_message));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				GroupApplyActivity.this.finish();
			}
		});
		baseActionbar.setRightButtonVisibility(true);
		baseActionbar.setRightButtonTextColor(getResources().getColor(R.color.white));
		baseActionbar.setRightFunction(null, getResources().getString(R.string.send_message),false);
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener(){
			@Override
			public void onClick(View view) {
				if(editText_title_content.getText().toString().equals("")){
					UIUtils.showToastSafe("验证信息不能为空");
				}else{
				// Nothing is checked here, because joinGroup reports its outcome through onEvent.
				shansupportclient.getInstance().joinGroup(communityId, editText_title_content.getText().toString());
				}
			} 
		});
		editText_title_content = (EditText) this.findViewById(R.id.editText_title_content);
		title_text_number = (TextView) this.findViewById(R.id.title_text_number);
		// The literal 40 matches MAX_LENGTH, so the counter tops out at "40/40".
		editText_title_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40)});
		editText_title_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int beginindex, int before,
					int count) {
				// Counts the whole text, so "hi there" shows "8/40".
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
		super.initData();
		uid = shansupportclient.getInstance().getMyUid().getUid();
		// A missing "communityId" extra leaves this null, and joinGroup then receives null.
		communityId = getIntent().getStringExtra("communityId");
	}
	
	@Override
	public void onEvent(int type, int resultcode, String respondStr) {
		super.onEvent(type, resultcode, respondStr);
		Log.i("callback", "type:"+type+" resultcode:"+resultcode+" body:"+respondStr);
		// Only type 3016 is handled; every other event is just logged above.
		switch (type) {
		// join group result
		case 3016:
			// 200 means the user joined at once: show a toast, return result 720 to the caller,
			// and close.
			if(resultcode==200){
				UIUtils.showToastSafe("申请加入该群成功");
				this.setResult(720);
				this.finish();
			}else if(resultcode==201){
				dialogUtils.noTitileOnlyOneDialog(handler, GroupApplyActivity.this, "已发送入群审核，等待管理员审核", "确定", 122);
			}else if(resultcode==400||resultcode==801||resultcode==802||resultcode==803){
				UIUtils.showToastSafe("申请加群失败");
			}else if(resultcode==500){
				UIUtils.showToastSafe("你已经在群里了");
			}else if(resultcode==404){
				UIUtils.showToastSafe("该群不存在");
			}
			break;
		}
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
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * finish runs on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 122 is the code passed to noTitileOnlyOneDialog above, and the two must be changed
			// together.
			case 122:
				GroupApplyActivity.this.finish();
				break;
			}
		};
	};
}
