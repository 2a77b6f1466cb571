/*
 * Drives sign-up with an account name and password, plus a toggle that switches how the password
 * field is displayed. A click checks the name with SystemUtils.isUsername and the password length,
 * then asks the shansupportclient singleton to register. The result comes back through onEvent
 * type 1003. On success it opens TabPagerActivity, sets the BaseApplication login flags, and
 * stores the name, password and web token in shared preferences.
 */
package com.norlerio.splus.aa.loginorregister;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.SystemUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.NetWorkUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.TogleBtn;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

/**
 * @see 使用账号注册时—activity
 */
public class RegisterByUserIdActivity extends BaseActivity implements View.OnClickListener, OnChangedListener {
	
	/**
	 * Extra key under which identification is passed to TabPagerActivity.
	 */
	public static String IntentName = "identification";
	private int identification;
	private EditText userIdEditText, pwdEditText;
	private Button userIdRegisterBtn;
	private TextView changToPhoneRegisterTextView;
	private TogleBtn seeOrNotPassWordBtn;

	private String userNameString;
	private String userPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局 ActionBar 用户注册
		setContentView(R.layout.aa_activity_register_byzhanghao);
		baseActionbar.setTitle1("账号注册");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.showSearchButton(false);
		baseActionbar.setBackViewBackgroundDrawable(getResources()
				.getDrawable(R.drawable.cancle));
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		this.initViews();
		// initDatas reads seeOrNotPassWordBtn, so it must run after initViews has looked the
		// toggle up.
		this.initDatas();
	}

	private void initDatas() {
		// Sets the password field's input type from the toggle's starting state. OnChanged uses
		// the same mapping, so the field keeps following the toggle afterwards.
		if(seeOrNotPassWordBtn.isChecked()){
			pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			pwdEditText.setInputType(0x81);
		}
		
	}

	private void initViews() {
		userIdEditText = (EditText) findViewById(R.id.et_login_register_zhanghao);
		pwdEditText = (EditText) findViewById(R.id.et_login_register_zhanghao_pwd);
		seeOrNotPassWordBtn = (TogleBtn) findViewById(R.id.slpb_setting_sethide_addfyz);
		userIdRegisterBtn = (Button) findViewById(R.id.new_register_btn_zhanghao);
		changToPhoneRegisterTextView = (TextView) findViewById(R.id.tv_register_changephone);

		seeOrNotPassWordBtn.SetOnChangedListener(this);
		userIdRegisterBtn.setOnClickListener(this);
		changToPhoneRegisterTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.slpb_setting_sethide_addfyz:

			UIUtils.showToastSafe("密码敏感显示器");
			break;
		case R.id.new_register_btn_zhanghao:
			// 账号密码注册方式
			userNameString = userIdEditText.getText().toString().trim();
			userPwd = pwdEditText.getText().toString().trim();
			if (null != userNameString && !"".equals(userNameString)) {
				//用户校验
				if (!SystemUtils.isUsername(userNameString)) {
					
					// On a name that fails isUsername, the click stops here and the password is
					// not checked.
					Toast.makeText(RegisterByUserIdActivity.this,"用户名须以字母开头，长度6到16位",Toast.LENGTH_LONG).show(); 
					return;
				}

				// The trimmed password must be 6 to 16 characters inclusive; five characters is
				// rejected, and sixteen is accepted.
				if (userPwd.length() >= 6 && userPwd.length() <= 16) {
					// 注册操作
					int tempflag = shansupportclient.getInstance().registerShanID(userNameString, userPwd);
					if(tempflag == 0){
						userIdRegisterBtn.setEnabled(false);
					}else {
						userIdRegisterBtn.setEnabled(true);
						UIUtils.showToastSafe("注册失败，请检查网络是否联接!");
					}
					
				} else {
					UIUtils.showToastSafe("密码长度6到16位");
				}


			}else {
				UIUtils.showToastSafe("请输入账号!");
			}
			break;

		case R.id.tv_register_changephone:
			// 手机号注册方式
			intent.setClass(RegisterByUserIdActivity.this, RegisterByPhoneNumActivity.class);
			startActivity(intent);

			finish();
			break;
		default:
			break;

		}
	}
	
	/**
	 * 用户名合法性的验证
	 * @param un 用户名
	 * @return 用户名是否合法
	 */
	public static boolean isValidUserName(String un){
		    // The regex requires the whole string to match one or more ASCII letters, digits,
		    // hyphens or CJK ideographs in U+4E00 to U+9FA5. "ab-12" matches, "a_b" fails on the
		    // underscore, and "" fails because of the plus.
		    String regex = "([A-Z0-9a-z-]|[\\u4e00-\\u9fa5])+";
		    return Pattern.matches(regex, un);
	}

	@Override
	public void OnChanged(boolean CheckState) {
		// Same mapping as initDatas: checked and unchecked states each get their own input type.
		if (CheckState) {
			pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			pwdEditText.setInputType(0x81);
		}

	}

	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type,resultcode, body);
		if (type == 1003) {// 注册
			if (resultcode == 0) {
				// On code 0, the home tabs are opened with the identification extra before this
				// screen finishes.
				Intent intent = new Intent(this, TabPagerActivity.class);
				intent.putExtra(IntentName, identification);
				startActivity(intent);

				BaseApplication.alreadyLogin = true;
				BaseApplication.connectedIMSvr = true;
				BaseApplication.flag = 3;
				BaseApplication.isFirst = false;

				// The name and password go to "loginUserIdList", and the web token goes to
				// "phoneNumList", the same file phone registration writes its token to.
				SharedPreferences mPreferences = getSharedPreferences("loginUserIdList", MODE_PRIVATE);
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("user_name", userNameString);
				editor.putString("user_pwd", userPwd);
				editor.commit();
				getSharedPreferences("phoneNumList", MODE_PRIVATE).edit().putString("webViewToken", shansupportclient.getInstance().getWebToken()).commit();

				finish();
				} else if (resultcode == 7) {// 账号已存在
					// Codes 7 and 4 re-enable the register button; any other non-zero code leaves
					// the button as the click left it.
					userIdRegisterBtn.setEnabled(true);
					UIUtils.showToastSafe("账号已经存在!");
				} else if (resultcode == 4) {// 注册失败
					userIdRegisterBtn.setEnabled(true);
					// For code 4, the toast wording depends on whether the device currently
					// reports a connection.
					if(NetWorkUtils.isConnected(this)){
						UIUtils.showToastSafe("账号注册失败，请检查用户名和密码!");
					}else {
						UIUtils.showToastSafe("账号注册失败，请检查网络是否联接!");
					}
				}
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
}
