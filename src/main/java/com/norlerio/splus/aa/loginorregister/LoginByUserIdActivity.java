/*
 * Runs the account-ID login screen: it fills the account and password fields from the
 * "loginUserIdList" preferences, sends the typed credentials through shansupportclient, and waits
 * for the result in onEvent. Setup runs once, from the first window-focus callback, so the parent
 * row already has a width that the drop-down list can copy. The drop-down is built from every
 * saved preference value except the password, and a Handler takes pick and delete messages from
 * PhoneNumAdapter. A successful login event stores the credentials and web token, sets the
 * BaseApplication login flags and opens TabPagerActivity.
 */
package com.norlerio.splus.aa.loginorregister;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.loginorregister.adapter.PhoneNumAdapter;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.NetWorkUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.TogleBtn;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 用户ID登陆
 * 
 */
public class LoginByUserIdActivity extends BaseActivity implements View.OnClickListener, OnChangedListener {
    
    public static String IntentName = "identification";
    private int identification;
    private EditText userIdEditText,pwdEditText;
    private Button userIdLoginBtn;
    private TextView changToPhoneLoginTextView;
    private TextView forgetPasswordTextView;
    private Button uesrIdRegisterBtn;
    private TogleBtn seeOrNotPassWordBtn;
    private ImageView choosePhoneNum;
    private LinearLayout parent;
    private PopupWindow phonePopupWindow = null;
    /**
     * Popup width in pixels, copied from the parent row once it has been laid out.
     */
    private int pwidth;
    private SharedPreferences mPreferences;
    /**
     * Snapshot of the preferences read by initPhoneNumDatas; the delete branch of the handler
     * looks up keys in it, so it must be loaded before any delete message arrives.
     */
    private Map<String, String> mapKey_Value;
    private PhoneNumAdapter phoneNumAdapter = null;
    /**
     * Rows shown by PhoneNumAdapter; list positions in handler messages are indexes into this
     * list.
     */
    private List<String> datas = new ArrayList<String>();
    private ListView listView = null;
    private String userNameString;
    private String userPwd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.aa_activity_login_byzhanghao);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts as a one-time guard: flag is set on the first pass, so later focus changes skip
        // setup.
        while(!flag){
            initWedget();
            initDatas();
            flag = true;
        }
        
    }
    
    private void initWedget(){
        baseActionbar.setTitle1("账号登录");
        baseActionbar.setBackViewVisible(false);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.showSearchButton(false);
        userIdEditText = (EditText) findViewById(R.id.et_login_login_zhanghao);
        parent = (LinearLayout) findViewById(R.id.ll_login_youpzhanghao);
        // Views report a width of 0 until they are laid out, which is why this is read on window
        // focus rather than in onCreate.
        int width = parent.getWidth();
        pwidth = width;
        pwdEditText = (EditText) findViewById(R.id.et_login_register_zhanghao_pwd);
        seeOrNotPassWordBtn = (TogleBtn) findViewById(R.id.slpb_setting_sethide_addfyzx);
        userIdLoginBtn = (Button) findViewById(R.id.new_login_btn_zhanghao);
        changToPhoneLoginTextView = (TextView) findViewById(R.id.tv_login_changephone);
        forgetPasswordTextView = (TextView) findViewById(R.id.tv_login_forgetpwd);
        uesrIdRegisterBtn = (Button) findViewById(R.id.loginorregister_registers);
        choosePhoneNum = (ImageView) findViewById(R.id.iv_more_zhanghao);
        seeOrNotPassWordBtn.SetOnChangedListener(this);
        userIdLoginBtn.setOnClickListener(this);
        changToPhoneLoginTextView.setOnClickListener(this);
        forgetPasswordTextView.setOnClickListener(this);
        uesrIdRegisterBtn.setOnClickListener(this);
        choosePhoneNum.setOnClickListener(this);
        initDatas();
        
    }
    
    /**
     * Empty saved values leave the fields untouched, so a first launch shows blank inputs.
     */
    private void initDatas(){ 
        mPreferences = getSharedPreferences("loginUserIdList", MODE_PRIVATE);
        userNameString = mPreferences.getString("user_name", "");
        userPwd = mPreferences.getString("user_pwd", "");
        if(userNameString != null && ! "".equals(userNameString)) 
        	userIdEditText.setText(userNameString);
        if(userPwd != null && ! "".equals(userPwd))
        	pwdEditText.setText(userPwd);
        // Same mapping as OnChanged: checked uses the password variation flag alone, unchecked
        // adds TYPE_CLASS_TEXT, so the field's start state matches the toggle.
        if(seeOrNotPassWordBtn.isChecked()){
            pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
            pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }
    
    /**
     * Reloads the saved entries first, so the list reflects the current preferences each time the
     * popup is built.
     */
    private void initPopuWindow(){
        initPhoneNumDatas();
        View contentView = LayoutInflater.from(this).inflate(R.layout.aa_popwindow_list, null);
        ListView phoneListView = (ListView) contentView.findViewById(R.id.phonelist);
        phoneNumAdapter = new PhoneNumAdapter(this, datas, handler);
        phoneListView.setAdapter(phoneNumAdapter);
        // Focusable popup as wide as the parent row; the background drawable is what lets outside
        // touches dismiss it.
        phonePopupWindow = new PopupWindow(contentView, pwidth, LayoutParams.WRAP_CONTENT, true);
        phonePopupWindow.setOutsideTouchable(true);
        phonePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.aa_new_pop_bg));
    }
    
    /**
     * Rebuilds datas from scratch: clear first so repeated calls do not append duplicates.
     */
    private void initPhoneNumDatas(){
        datas.clear();
        mPreferences = getSharedPreferences("loginUserIdList", MODE_PRIVATE);
        mapKey_Value = new HashMap<String, String>();
        // getAll returns values of any type; this cast expects every entry in this file to be a
        // String.
        mapKey_Value = (Map<String, String>) mPreferences.getAll();
        Iterator<Map.Entry<String, String>> it = mapKey_Value.entrySet().iterator();   
        while (it.hasNext()) {   
            Map.Entry<String, String> entry = it.next();   
            // Every other key is listed, including "user_name", so the last logged-in account
            // appears as a row.
            if (!"user_pwd".equals(entry.getKey())) {
                datas.add(entry.getValue());
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.new_login_btn_zhanghao:
                //登陆
                userNameString = userIdEditText.getText().toString().trim();
                userPwd = pwdEditText.getText().toString().trim();
                if(userNameString != null && ! "".equals(userNameString)){
                	if(userPwd != null && !"".equals(userPwd)){
                		// A return of 0 means the request went out; the real outcome arrives later
                		// in onEvent, so the button stays disabled until then.
                		int tempflag = shansupportclient.getInstance().loginShanID(userNameString, userPwd);
                		onCreateDialog(4);
                		if(tempflag==0){
                			userIdLoginBtn.setEnabled(false);
                		}else{
                			// Any nonzero return undoes the dialog opened just above and
                			// re-enables the button at once.
                			removeDialog();
                			userIdLoginBtn.setEnabled(true);
                			UIUtils.showToastSafe("登录失败，请检查网络是否联接!");
                		}
                	}else{
                		UIUtils.showToastSafe("请输入密码!");
                	}
                	
                }else{
                	UIUtils.showToastSafe("请输入账号!");
                }

                break;
            // The visibility change itself is handled in OnChanged; this branch only shows a
            // toast.
            case R.id.slpb_setting_sethide_addfyzx:
                //明文或暗文显示密码
                UIUtils.showToastSafe("密码的明暗显示");
                break;
            case R.id.tv_login_changephone:
                //切换登录方式
                intent.setClass(this, NewLoginOrRegisterDefaultActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from the phone login does not return
                // here.
                finish();
                break;
            case R.id.tv_login_forgetpwd:
                //忘记密码
                intent.setClass(this, FindBackPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.loginorregister_registers:
                //注册
                intent.setClass(this, RegisterByPhoneNumActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        
    }
    
    /**
     * Set to true after the first setup in onWindowFocusChanged.
     */
    private boolean flag = false;
    
    @Override
    public void OnChanged(boolean CheckState) {
        if(CheckState){
            pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
            pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }
    
    private void showPopupWindow(){
        // Anchors the list just below the parent row, shifted 3 pixels up so it overlaps the row's
        // edge.
        phonePopupWindow.showAsDropDown(parent, 0, -3);
    }
    
    public void dismiss() {
        phonePopupWindow.dismiss();
    }
    /**
     * Receives adapter events: what 1 carries "selIndex" to fill the account field, what 2 carries
     * "delIndex" to forget an entry.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    //选择的手机号码item点击事件
                    int selIndex = data.getInt("selIndex");
                    userIdEditText.setText(datas.get(selIndex));
                    dismiss();// 选择了手机号后就让 pop 消失
                    break;
                case 2:
                    //删除登陆列表手机号码item点击
                    int delIndex = data.getInt("delIndex");
                    SharedPreferences.Editor editor = mPreferences.edit();
                    String delValue = datas.get(delIndex);
                    // Removes every key whose value matches, so the same account saved under two
                    // keys is forgotten in one go.
                    for (Map.Entry<String, String> entry : mapKey_Value.entrySet()) {
                        if (delValue.equals(entry.getValue())) {
                            editor.remove(entry.getKey());
                        }
                    }
                    editor.commit();
                    // Dropped from datas only after the commit, keeping the adapter's positions in
                    // step with the stored entries.
                    datas.remove(delIndex);
                    phoneNumAdapter.notifyDataSetChanged();
                    break;
            }
        };
    };
    
    @Override
    public void onEvent(int type, int resultcode, String body) {
    	super.onEvent(type, resultcode, body);

    	// For event types 1008, 1015 and 1016, result codes 0 to 3 all count as success and 4 as
    	// failure; other codes do nothing here.
    	if(type==1008 || type==1015 || type==1016){

    		if(resultcode == 0 || resultcode == 1 || resultcode == 2 || resultcode ==3){
    			removeDialog();
    			Intent intent = new Intent(this, TabPagerActivity.class);
    			startActivity(intent);
    			BaseApplication.alreadyLogin = true;
    			BaseApplication.connectedIMSvr = true;
    			BaseApplication.flag = 3;
    			// Saves the trimmed field text, so the next launch refills both fields through
    			// initDatas.
    			SharedPreferences.Editor editor = mPreferences.edit();
    		    editor.putString("user_name",userIdEditText.getText().toString().trim()); 
    		    editor.putString("user_pwd", pwdEditText.getText().toString().trim());
    		    editor.commit();
    		    // The web token goes into the separate "phoneNumList" file, not the account list,
    		    // so it never appears in the drop-down.
    		    getSharedPreferences("phoneNumList", MODE_PRIVATE).edit().putString("webViewToken", shansupportclient.getInstance().getWebToken()).commit();
    			finish();
    		}else if(resultcode == 4){
    			removeDialog();
    			userIdLoginBtn.setEnabled(true);

    			// The same failure code gets a different message depending on whether the device
    			// has a network connection.
    			if(NetWorkUtils.isConnected(this)){
    				UIUtils.showToastSafe("登录失败，请检查用户名和密码!");
    			}else{
    				UIUtils.showToastSafe("登录失败，请检查网络是否联接!");	
    			}
    			return;			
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
