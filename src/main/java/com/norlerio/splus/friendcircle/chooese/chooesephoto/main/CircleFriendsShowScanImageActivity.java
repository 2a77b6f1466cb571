/*
 * Shows one folder's images in a grid and keeps the running selection in checkImageList, which the
 * grid adapter and the bottom thumbnail strip are both built on. Selection changes reach this
 * screen two ways: through mHandler, which is handed to the grid adapter, and through a broadcast
 * receiver that applies check changes made on the large-photo pager. Tapping a grid cell or the
 * preview button opens that pager. The action bar's done button, or a 103 result from the pager,
 * ends this screen with result 105 and the selection under CHECK_DATA. The receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.adapter.CircleFriendsAddPhotoGridViewAdapter;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.adapter.CircleFriendsScanImageChildAdapter;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.LocalImageBean;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 显示一个文件夹里面的图片,分两个情况,gridview选中的照片和大图选中的照片
 */
public class CircleFriendsShowScanImageActivity extends BaseActivity implements View.OnClickListener {

    private GridView mGridView;
    /**
     * The folder being shown, read from ALL_PHOTO_DATA; its group name becomes the title and its
     * image list backs the grid.
     */
    private LocalImageBean imageBean;
    private HorizontalListView cBottomHorizontalListView;
    private Button cBottomPreview;

    private MyReceiver myReceiver;
    private CircleFriendsScanImageChildAdapter adapter;//第二层adapter；
    /**
     * Shared selection: both adapters receive this same list, so additions and removals here show
     * up in each after notifyDataSetChanged.
     */
    private List<ImageBean> checkImageList = new ArrayList<>();
    private CircleFriendsAddPhotoGridViewAdapter circleFriendsAddPhotoGridViewAdapter;
    private TextView cFolderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_scan_image_activity);
        // Must run before the title and adapters below, which all read imageBean.
        imageBean = (LocalImageBean) getIntent().getSerializableExtra("ALL_PHOTO_DATA");
        initViews();
        baseActionbar.showSearchButton(false);
        baseActionbar.setBackViewVisible(true);
        baseActionbar.setTitle1(imageBean.getGroupName());
        baseActionbar.setActionBarRightButtonnTextColor(getResources().getColor(R.color.divider_back));
        baseActionbar.setRightFunction(null, "完成", false);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit here is more than 9, so a selection of exactly 9 passes.
                if (checkImageList.size() > 9) {
                    Toast.makeText(getApplicationContext(), "上传图片不能大于9张", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    // Works on a copy so the shared list keeps its order; for example, a selection
                    // order of [A, B, C] is returned as [C, B, A].
                    List<ImageBean> checkData = new ArrayList<>();
                    checkData.addAll(checkImageList);
                    Collections.reverse(checkData);
                    intent.putExtra("CHECK_DATA", (Serializable) checkData);
                    setResult(105, intent);
                    finish();
                }
            }
        });
        // Registered before the pager can be opened, so each check change broadcast from it is
        // applied to this screen's selection.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.happyonline.choiceimage");
        myReceiver = new MyReceiver();
//        注册广播
        registerReceiver(myReceiver, intentFilter);
        // mHandler and checkImageList are passed in so the grid can report selection changes back
        // here.
        adapter = new CircleFriendsScanImageChildAdapter(this, imageBean, mGridView, mHandler, checkImageList);
        circleFriendsAddPhotoGridViewAdapter = new CircleFriendsAddPhotoGridViewAdapter(this, checkImageList);
        mGridView.setAdapter(adapter);
        cBottomHorizontalListView.setAdapter(circleFriendsAddPhotoGridViewAdapter);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mGridView = (GridView) findViewById(R.id.gv_circlefriends_showscanimage_childgrid);
        cBottomHorizontalListView = (HorizontalListView) findViewById(R.id.lv_circlefriends_choiceimage_horizontallistview);
        cBottomPreview = (Button) findViewById(R.id.bt_circlefriends_choiceimage_achieve);
        cBottomPreview.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the whole folder, the tapped index as a string (the pager parses it back
                // with Integer.parseInt) and the current selection, so the pager's 9-image limit
                // counts images already chosen.
                Intent intent = new Intent(CircleFriendsShowScanImageActivity.this, LargePhotoViewPagerActivity.class);//大图显示页面
                intent.putExtra("ALL_PHOTO_DATA", (Serializable) imageBean.getLocalImageList());
                intent.putExtra("PHOTO_CURRENT_POSITION", position + "");
                intent.putExtra("CHECK_DATA", (Serializable) checkImageList);
                startActivityForResult(intent, 105);
            }
        });
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Position indexes this folder's image list; a missing extra gives -1, which the range
            // check below drops, as it does null lists and indices past the end.
            int position = intent.getIntExtra("PHOTO_SENDBROADCAST_POSITION", -1);
            boolean isChecked = intent.getBooleanExtra("PHOTO_SENDBROADCAST_ISCHECKED", false);
            List<ImageBean> localImageList = imageBean.getLocalImageList();
            if (localImageList == null || position < 0 || position >= localImageList.size()) {
                return;
            }
            // Shadows the field of the same name; from here on imageBean is the single image, not
            // the folder.
            ImageBean imageBean = localImageList.get(position);
            // The flag is set on the folder's own bean, so the grid redraws it with the new state.
            imageBean.setChoice(isChecked);
            if (isChecked) {
                checkImageList.add(imageBean);
            } else {
                checkImageList.remove(imageBean);
            }
            // Both views read checkImageList, so both are refreshed before the action bar and
            // preview count are updated.
            adapter.notifyDataSetChanged();
            circleFriendsAddPhotoGridViewAdapter.notifyDataSetChanged();
            setData();
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 101 refreshes only the bottom strip and the counts; the grid is not
                // renotified here, and other codes are ignored.
                case 101:
                    circleFriendsAddPhotoGridViewAdapter.notifyDataSetChanged();
                    setData();
                    break;
            }
        }
    };

    /**
     * 根据选中图片的数量控制完成可点击状态以及预览数字
     */
    private void setData() {
        // With 3 images selected the done button is enabled and recolored and the preview button
        // reads 预览(3); with none it is disabled and greyed.
        if (checkImageList.size() > 0) {
            baseActionbar.setRightFunctionEnabled(true);
            baseActionbar.setRightFunction(null, "完成", false);
            baseActionbar.setRightButtonTextColor(getResources().getColor(R.color.color_member_background));
        } else {
            baseActionbar.setRightFunctionEnabled(false);
            baseActionbar.setRightButtonTextColor(getResources().getColor(R.color.divider_back));
            baseActionbar.setRightFunction(null, "完成", false);
        }
        cBottomPreview.setText("预览(" + checkImageList.size() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            底部预览按钮
            case R.id.bt_circlefriends_choiceimage_achieve:
                Intent intent = new Intent(this, LargePhotoViewPagerActivity.class);//大图显示页面
                // There is nothing to preview when the selection is empty, so the pager is not
                // opened.
                if (checkImageList == null || checkImageList.size() == 0) {
                    return;
                }
                intent.putExtra("CHECK_DATA", (Serializable) checkImageList);
                // Preview starts at the first selected image, and because no ALL_PHOTO_DATA is
                // sent, the pager shows only the selection.
                intent.putExtra("PHOTO_CURRENT_POSITION", "0");//0，1，2，3，这个字段用来判读选择了哪个图片
                startActivityForResult(intent, 105);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
//            完成的回调
            case 103:
                Intent intent = new Intent();
                intent.putExtra("CHECK_DATA", (Serializable) checkImageList);
                setResult(105, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(myReceiver);
    }

    //    友盟统计
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
