/*
 * Final step of password recovery: reads the phone number and verification code passed in the
 * intent, checks the new password the user typed, and sends a replaceForgotPassword request. The
 * button is disabled while the request is pending. The reply arrives later as event 1014, which
 * either opens PwdFindSuccessActivity and closes this screen, or re-enables the button and shows a
 * failure toast.
 */
package com.norlerio.splus.aa.loginorregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.umeng.analytics.MobclickAgent;

public class SetNewPasswordActivity extends BaseActivity implements  View.OnClickListener{

	private String newpwd;
	private Button nextBtn;
	private EditText newPwdEditText;
	private String phoneNum;
	private String verticode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_aactivity_setnewpwd);
		baseActionbar.setTitle1("设置新密码");
		baseActionbar.setBackViewVisible(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.showSearchButton(false);
		// Both extras come from the opening intent; phoneNum is sent later prefixed with "86".
		phoneNum = getIntent().getStringExtra("phoneNum");
		verticode = getIntent().getStringExtra("verticode");
		newPwdEditText = (EditText) findViewById(R.id.et_setnewpassword);
		nextBtn = (Button) findViewById(R.id.setnewpwd_findback_yes);	
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		newpwd = newPwdEditText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.setnewpwd_findback_yes :
			if(newpwd==null||"".equals(newpwd)){
				UIUtils.showToastSafe("设置的密码不能为空!");
			}else {
				// An accepted password must pass UIUtils.isShanId and be 6 to 16 characters after
				// trimming; for example, a 5-character entry is rejected with the hint toast.
				if(UIUtils.isShanId(newpwd)&&newpwd.length()>=6&&newpwd.length()<=16){
					// A return of 0 means the request went out, and the button stays disabled
					// until onEvent receives type 1014.
					int tag=shansupportclient.getInstance().replaceForgotPassword("86"+phoneNum, verticode, newpwd);
					if(tag==0){
						nextBtn.setEnabled(false);
					}else {
						UIUtils.showToastSafe("发送请求失败，请检查网络是否联接!");
					}
					
				}else {
					UIUtils.showToastSafe("请输入6-16位由首字母、数字或下划线组成的密码");
				}
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		if(type==1014){
		// Result codes 0 through 3 are all treated as success. Any other code re-enables the
		// button so the user can retry.
		if(resultcode==0||resultcode==1||resultcode==2||resultcode==3){
			nextBtn.setEnabled(true);
			Intent intent = new Intent();
			intent.setClass(this, PwdFindSuccessActivity.class);// 设置成功，跳转到找回成功界面
			startActivity(intent);
			finish();
		}else {
			nextBtn.setEnabled(true);
			UIUtils.showToastSafe("设置新密码失败!");
		}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
        // Paired with MobclickAgent.onPause in onPause for Umeng session analytics.
        MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
}
