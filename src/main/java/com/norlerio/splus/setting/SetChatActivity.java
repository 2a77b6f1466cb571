/*
 * Runs a chat-settings screen: onCreate lays out the page and the action bar, then initViews looks
 * up the rows and setListener routes their clicks and the two switches back to this activity.
 * Tapping text size or chat photos builds a fresh dialog. That dialog's radio group and exit
 * button report to the same onCheckedChanged and onClick methods, so one pair of handlers serves
 * the page and both dialogs. The view and loadingDialog fields are shared and overwritten by
 * whichever dialog was built last, and that is the dialog those handlers dismiss. Clear-all shows
 * a confirm alert that empties ChatDetailsActivityGroup.listdata, and three other rows each open
 * their own activity.
 */
package com.norlerio.splus.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

public class SetChatActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnChangedListener {
    private RelativeLayout tvsize;
    private TextView cleanAll, backphoto, beifen, showsize, face;
    private RelativeLayout talkphoto;
    private SlipButton play, enterkey;

    private RadioButton anytime, justwifi, nevertime;
    private RadioGroup downloadrgp;
    private Button talkBtexit;
    /**
     * Root of the most recently inflated dialog layout, replaced each time either dialog is built.
     */
    private View view;
    /**
     * 显示大小的弹出框
     */
    private RadioGroup tvSizergp;
    private RadioButton tvSizesmall, tvSizemoddl, tvSizebig, tvSizeCbig,
            tvSizeTebig;
    private Button tvSizeBtexit;
    /**
     * Holds the dialog built most recently by createLoadingDialog or createLoadingDialogPhoto;
     * every exit button and radio choice dismisses through this field, so it must be assigned
     * before any of those callbacks run.
     */
    private Dialog loadingDialog;
    private String alltextsize = "15";
    private String uid;
    private String entersend;
    private String earplay;
    private RadioGroup cleanrgp;

    private Button downloadBt, dialogsure, cleanBt;

    /**
     * Shows a toast for message codes 122 and 123 and ignores every other code; the no-argument
     * Handler is bound to the looper of the thread that constructs the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 122:
                    UIUtils.showToastSafe("确定清空聊天记录");
                    break;
                case 123:
                    UIUtils.showToastSafe("取消清空聊天记录");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_chat_activity);

        // initViews has to run before setListener, which dereferences every field that initViews
        // assigns; the action bar's back button only finishes the activity.
        initViews();
        baseActionbar.setTitle1("聊天");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.showSearchButton(false);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.setRightImageViewVisibility(false);
        baseActionbar.setHeadImageDrawable(getResources().getDrawable(R.drawable.topbar_titleback));
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setListener();
    }

    private void initViews() {
        tvsize = (RelativeLayout) findViewById(R.id.rl_set_tongyong_tvsize);
        cleanAll = (TextView) findViewById(R.id.tv_set_tongyong_cleanall);
        talkphoto = (RelativeLayout) findViewById(R.id.rl_set_tongyong_talktupian);
        play = (SlipButton) findViewById(R.id.slpb_setting_settongyong_play);
        enterkey = (SlipButton) findViewById(R.id.slpb_setting_settongyong_enterkey);
        showsize = (TextView) findViewById(R.id.tv_set_tongyong_tvsizerit);
        backphoto = (TextView) findViewById(R.id.tv_set_tongyong_talkbackphoto);
        beifen = (TextView) findViewById(R.id.tv_set_tongyong_beifen);
        face = (TextView) findViewById(R.id.tv_set_tongyong_face);
        // The size label starts at the middle option each time the screen is created, whatever was
        // picked before.
        showsize.setText("中");

    }

    private void setListener() {
        // Both switches are turned on before their change listeners are attached, and every row,
        // including the clear-all text, sends its clicks to this activity's onClick.
        play.setChecked(true);
        enterkey.setChecked(true);
        face.setOnClickListener(this);
        tvsize.setOnClickListener(this);
        beifen.setOnClickListener(this);
        play.SetOnChangedListener(this);
        cleanAll.setOnClickListener(this);
        backphoto.setOnClickListener(this);
        talkphoto.setOnClickListener(this);
        enterkey.SetOnChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // One click handler serves the page rows and both dialogs' exit buttons, which the two
        // dialog builders register; the Intent is filled only by the three navigation cases and is
        // dropped otherwise.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Both exit cases dismiss loadingDialog, the dialog built last; these buttons exist
            // only inside a built dialog, so the field is set by the time they are tapped.
            case R.id.bt_settongyong_dialog_talkphonto_exit:
                loadingDialog.dismiss();
                break;

            case R.id.bt_settongyong_dialog_exit:// dismiss tvsize dialog
                loadingDialog.dismiss();

                break;
            case R.id.rl_set_tongyong_tvsize:
                // Each tap builds a new dialog, replacing loadingDialog, and shows it at once.
                createLoadingDialog(SetChatActivity.this).show();
                break;
            case R.id.rl_set_tongyong_talktupian:// 聊天照片

                createLoadingDialogPhoto(SetChatActivity.this).show();
                break;
            case R.id.tv_set_tongyong_talkbackphoto:
                intent.setClass(SetChatActivity.this, SetTongyongTalkBackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_set_tongyong_face:
                intent.setClass(SetChatActivity.this, SetTongYongFaceActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_set_tongyong_beifen:
                intent.setClass(SetChatActivity.this, SetTongyongBeiFenActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_set_tongyong_cleanall:
                showGameAlert();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a yes/no dialog that confirms clearing all chat history; any exception while building
     * it is printed and swallowed, even if the dialog is already on screen.
     */
    private void showGameAlert() {


        try {
            final AlertDialog dlg = new AlertDialog.Builder(this).create();
            // show() comes before setContentView on the window, so the custom layout replaces the
            // default alert content and the yes, no and hint views can then be found through the
            // window.
            dlg.show();

            final Window window = dlg.getWindow();
            window.setContentView(R.layout.diaog_delete_hint);
            Button ok = (Button) window.findViewById(R.id.yes);
            TextView t = (TextView) window.findViewById(R.id.hint_username);
            t.setText("将清空所有个人和群的聊天记录?");
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // Clears the shared ChatDetailsActivityGroup.listdata in place; if clear
                        // throws, dismiss is skipped and the dialog stays open.
                        ChatDetailsActivityGroup.listdata.clear();
                        dlg.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            Button cancel = (Button) window.findViewById(R.id.no);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });

        } catch (Exception e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Builds the text-size dialog with the defind_dialog style but does not show it; the caller
     * calls show(). Its radio group and exit button report to this activity, and view and
     * loadingDialog are overwritten so later dismissals close this dialog.
     */
    public Dialog createLoadingDialog(Context context) {

        view = LayoutInflater.from(context).inflate(R.layout.dialog_set_tongyong_tvsize, null);
        loadingDialog = new Dialog(context, R.style.defind_dialog);
        loadingDialog.setContentView(view);

        tvSizergp = (RadioGroup) view.findViewById(R.id.rgp_settongyong_dialog_all);
        tvSizesmall = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_small);
        tvSizemoddl = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_moddl);
        tvSizebig = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_big);
        tvSizeCbig = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_cbig);
        tvSizeTebig = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_tebig);
        tvSizeBtexit = (Button) view.findViewById(R.id.bt_settongyong_dialog_exit);

        tvSizergp.setOnCheckedChangeListener(this);
        tvSizeBtexit.setOnClickListener(this);
        return loadingDialog;
    }

    /**
     * Follows the same pattern as createLoadingDialog for the chat-photo download dialog: each
     * call makes a new dialog, points its listeners at this activity and replaces loadingDialog.
     */
    public Dialog createLoadingDialogPhoto(Context context) {

        view = LayoutInflater.from(context).inflate(R.layout.dialog_set_tongyong_talkphoto, null);
        loadingDialog = new Dialog(context, R.style.defind_dialog);
        loadingDialog.setContentView(view);
        anytime = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_talkphonto_anytime);
        justwifi = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_talkphontowi_fy);
        nevertime = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_talkphonto_never);
        downloadrgp = (RadioGroup) view.findViewById(R.id.rbt_settongyong_dialog_talkphonto_rgp);
        downloadrgp.setOnCheckedChangeListener(this);
        talkBtexit = (Button) view.findViewById(R.id.bt_settongyong_dialog_talkphonto_exit);
        talkBtexit.setOnClickListener(this);
        return loadingDialog;
    }

    /**
     * Serves the radio groups of both dialogs, which are told apart only by checkedId. Every known
     * choice shows a toast and closes loadingDialog. The three download options leave the page
     * unchanged, while the five size options also write their label into showsize, so picking big
     * leaves the row reading 大. Unknown ids are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbt_settongyong_dialog_talkphonto_anytime:
                UIUtils.showToastSafe("任何时候");
                loadingDialog.dismiss();
                break;
            case R.id.rbt_settongyong_dialog_talkphontowi_fy:
                UIUtils.showToastSafe("仅 wifi");
                loadingDialog.dismiss();
                break;
            case R.id.rbt_settongyong_dialog_talkphonto_never:
                UIUtils.showToastSafe("从不");
                loadingDialog.dismiss();
                break;

            case R.id.rbt_settongyong_dialog_small:

                UIUtils.showToastSafe("您点击的是小号字体");

                loadingDialog.dismiss();
                showsize.setText("小");
                break;
            case R.id.rbt_settongyong_dialog_moddl:
                UIUtils.showToastSafe("您点击的是中号字体");
                loadingDialog.dismiss();
                showsize.setText("中");
                break;
            case R.id.rbt_settongyong_dialog_big:
                UIUtils.showToastSafe("您点击的是大号字体");
                loadingDialog.dismiss();
                showsize.setText("大");
                break;
            case R.id.rbt_settongyong_dialog_cbig:
                UIUtils.showToastSafe("您点击的是超大号字体");
                loadingDialog.dismiss();
                showsize.setText("超大");
                break;
            case R.id.rbt_settongyong_dialog_tebig:
                UIUtils.showToastSafe("您点击的是特大号字体");
                loadingDialog.dismiss();
                showsize.setText("特大");
                break;
            default:
                break;
        }
    }

    /**
     * Called by either switch; both branches show the same toast, so the message shows neither
     * which switch changed nor its new state.
     */
    @Override
    public void OnChanged(boolean CheckState) {

        if (CheckState) {
            UIUtils.showToastSafe("开关状态改变");
        } else {
            UIUtils.showToastSafe("开关状态改变");
        }

    }

    /**
     * onResume and onPause report each visible session to the Umeng analytics agent and must stay
     * paired.
     */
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
