/*
 * Edits the current user's photo wall. onCreate asks the client for the photo id list. Event 2019
 * turns the ids into ImageBeans and starts downloads one at a time, and each event 12 stores a
 * path and requests the next. Photos from the camera (request 161) or the multi-picker (request
 * 1000) are added to tempList, and the grid's list is rebuilt from it. The upload button sends
 * every tempList photo; event 14 counts answers and assigns ids in order, and once all succeed the
 * ids go to updatePhotoWallList. In remove mode, a grid tap deletes a photo and pushes the
 * remaining ids; event 2018 reports the update result.
 */
package com.norlerio.splus.myselfinformation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.LocalImageBean;
import com.norlerio.splus.myselfinformation.adapter.ModifyPhotosAdapter;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 更新个人照片墙
 */

public class ModifyPhotosActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout ll_nullphotos_tips;//没有照片的时候展示提示的LinearLayout
    private LinearLayout ll_allphotos_show;//有照片的时候展示图片的LinearLayout
    private GridView ll_allphotos_grid;
    private ModifyPhotosAdapter adapter;
    private Button new_btn_modifyphotos;
    /**
     * What the adapter shows; after each change it is cleared and refilled from tempList, and a
     * new adapter is set.
     */
    private List<ImageBean> list = new ArrayList<>();
    private DialogUtils dialogUtils;
    private boolean removeState = false;
    private String fileName;
    private String cameraPath;
    /**
     * Working set of photos; its order is the upload order that event 14 relies on to match ids to
     * photos.
     */
    private List<ImageBean> tempList = new ArrayList<ImageBean>();
    /**
     * Ids sent to updatePhotoWallList; rebuilt from scratch on each upload and each removal.
     */
    private ArrayList<String> photosId = new ArrayList<String>();
    /**
     * Ids filled in by getPhotoWallPicIdList and replaced after a full upload succeeds; when it is
     * non-empty, a removal is pushed to the server.
     */
    private ArrayList<String> outPhotoIds = new ArrayList<String>();
    private String uid;
    /**
     * Count of upload requests sent; event 14 compares it with the success and fail counts to
     * detect the last answer.
     */
    private int mUploadPicNum = 0;
    private int mUploadPicSuccess = 0;
    private int mUploadPicFail = 0;
    /**
     * Index of the next item to download; event 12 writes the received path into the item at index
     * - 1.
     */
    private int mDownloadPicIndex = 0;
    private boolean isFlag = false;
    private ArrayList<String> listPaths = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_modifyphotos);
        dialogUtils = new DialogUtils();
        baseActionbar.setTitle1("编辑图片");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.setActionBarBackGroundColor(Color.WHITE);
        baseActionbar.showSearchButton(false);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPhotosActivity.this.finish();
            }
        });

        // Each upload loads a photo, saves a copy at quality 20 to the second path from
        // getSendFilesPath(2), and uploads with both paths and the original size. Every photo in
        // tempList is sent, including ones that already have an id.
        baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                /***
                 * 右上角点击事件，上传
                 */
                mUploadPicNum = 0;
                mUploadPicSuccess = 0;
                mUploadPicFail = 0;
                photosId.clear();
                isUploadpicture = true;

                UIUtils.showToastSafe("正在上传...");
                for (int k = 0; k < tempList.size(); k++) {
                    Bitmap bm = ImageUtils.loadBigImage(ModifyPhotosActivity.this, tempList.get(k).getPath());
                    int orgWidth = bm.getWidth();
                    int orgHeight = bm.getHeight();

                    String[] filepath = shansupportclient.getInstance().getSendFilesPath(2);
                    try {
                        ImageUtils.saveImageToSD(ModifyPhotosActivity.this, filepath[1], bm, 20);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int flag = shansupportclient.getInstance().uploadPhotoWallPic(uid, tempList.get(k).getPath(), filepath[1], orgWidth, orgHeight);
                    System.out.println("---file[1]-" + filepath[1]);
                    System.out.println("--flag---" + flag);
                    mUploadPicNum++;
                }
            }
        });
        new_btn_modifyphotos = (Button) findViewById(R.id.new_btn_modifyphotos);
        ll_nullphotos_tips = (LinearLayout) findViewById(R.id.ll_nullphotos_tips);
        ll_allphotos_show = (LinearLayout) findViewById(R.id.ll_allphotos_show);
        ll_allphotos_grid = (GridView) findViewById(R.id.ll_allphotos_grid);
        ll_allphotos_grid.setOnItemClickListener(this);
        new_btn_modifyphotos.setOnClickListener(this);
        uid = shansupportclient.getInstance().getMyInfo().getUid();
        mDownloadPicIndex = 0;
        // A return of 0 only switches to the grid view; the ids themselves arrive with event 2019.
        int flag = shansupportclient.getInstance().getPhotoWallPicIdList(uid, outPhotoIds);
        if (flag == 0) {
            ll_nullphotos_tips.setVisibility(View.GONE);
            ll_allphotos_show.setVisibility(View.VISIBLE);
        }
    }

    /*
    根据点击事件刷新UI
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_btn_modifyphotos:
                //添加照片
                List<String> dialogList = new ArrayList<>();
                dialogList.add("拍照");
                dialogList.add("从相册选择");
                // 146 and 145 are the message codes the dialog sends back to handler, for the
                // camera and the album.
                dialogUtils.showPhotoDialog(this, handler, dialogList, 146, 145);
                break;
        }
    }

    /**
     * 获取数据
     */
    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 当活动销毁拿回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the multi-picker's result; the picks are appended to tempList and the
        // upload button is shown.
        if (requestCode == 1000) {
            //当有照片的时候
            if (data != null) {
                ll_nullphotos_tips.setVisibility(View.GONE);
                ll_allphotos_show.setVisibility(View.VISIBLE);
                baseActionbar.setRightFunction(null, "上传", false);
                LocalImageBean localImageBean = (LocalImageBean) data.getSerializableExtra("bean");
                List<ImageBean> lists = localImageBean.getLocalImageList();
                Toast.makeText(this, "" + lists.size(), Toast.LENGTH_SHORT).show();
                tempList.addAll(lists);
                list.clear();
                list.addAll(tempList);
                adapter = new ModifyPhotosAdapter(this, list, 4, false, true, true);
                ll_allphotos_grid.setAdapter(adapter);
            }
        } else if (requestCode == 161) {
            if (resultCode == RESULT_OK) {
                //如果是拍照，直接赋图片地址
                ll_nullphotos_tips.setVisibility(View.GONE);
                ll_allphotos_show.setVisibility(View.VISIBLE);
                baseActionbar.setRightFunction(null, "上传", false);
                List<ImageBean> lists = new ArrayList<>();
                ImageBean bean = new ImageBean();
                bean.setPath(BaseApplication.cameraPath);
                lists.add(bean);
                tempList.addAll(lists);
                list.clear();
                list.addAll(tempList);
                adapter = new ModifyPhotosAdapter(this, list, 4, false, true, true);
                ll_allphotos_grid.setAdapter(adapter);
            }

        }
    }

    /**
     * 点击出现编辑
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions below getSize() are photos, getSize() is the add tile, and
        // getAddFriendPosition() is the remove tile. In remove mode a tap on a photo deletes it,
        // and a tap on any other tile leaves remove mode.
        ModifyPhotosAdapter adapterTest = (ModifyPhotosAdapter) ll_allphotos_grid.getAdapter();
        //管理状态:当编辑状态只需要更新上传按钮
        if (removeState) {
            //走的添加图片的方法，当不想走添加直接移除
            if (position < adapterTest.getSize()) {
                photosId.clear();

                // The adapter size matches tempList, so this loop simply removes the tapped index.
                for (int i = 0; i < tempList.size(); i++) {
                    if (position == i) {
                        tempList.remove(position);
                        i--;
                        break;
                    }
                }

                // photosId is rebuilt from the remaining items in order. Picks not yet uploaded have
                // no id and are left out, so the list sent holds only photos the server knows.
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getPicFileId() != null) {
                        photosId.add(tempList.get(i).getPicFileId());
                    }
                }

                // The server is told only when a wall was loaded or uploaded; photos picked but
                // not uploaded are just dropped.
                if (outPhotoIds.size() != 0) {
                    //由网络到管理跟新数据
                    int flag = shansupportclient.getInstance().updatePhotoWallList(photosId);
                    if (flag < 0) {
                        UIUtils.showToastSafe("上传失败，请检查网络");
                    } else {
                        UIUtils.showToastSafe("正在更新...");
                    }
                }

                list.clear();
                list.addAll(tempList);
                // Deleting the last photo leaves remove mode, hides the upload button and builds a
                // plain adapter.
                if (tempList.size() > 0) {
                    adapter = new ModifyPhotosAdapter(this, list, 4, true, true, true);
                    ll_allphotos_grid.setAdapter(adapter);
                } else {
                    baseActionbar.setRightButtonVisibility(false);
                    adapter = new ModifyPhotosAdapter(this, list, 4, false, false, true);
                    ll_allphotos_grid.setAdapter(adapter);
                    removeState = false;
                }
            } else {
                removeState = false;
                adapter.setRemoveState(removeState);
                adapter.notifyDataSetChanged();
            }
        } else {
            //添加按钮
            if (position == adapterTest.getSize()) {
                // With eight photos held, the add tile switches to remove mode instead of opening
                // the picker.
                if (tempList.size() == 8) {
                    removeState = true;
                    ((ModifyPhotosAdapter) ll_allphotos_grid.getAdapter()).setRemoveState(true);
                    adapter.notifyDataSetChanged();

                } else {
                    List<String> dialogList = new ArrayList<>();
                    dialogList.add("拍照");
                    dialogList.add("从相册选择");
                    dialogUtils.showPhotoDialog(this, handler, dialogList, 146, 145);
                }
                //移除按钮
            } else if (position == adapterTest.getAddFriendPosition()) {
                removeState = true;
                ((ModifyPhotosAdapter) ll_allphotos_grid.getAdapter()).setRemoveState(true);
                adapter.notifyDataSetChanged();
            }

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 146://拍照的回调
                    DateFormat df = new DateFormat();
                    // The file name comes from the current time to the second, so two shots within
                    // the same second get the same name.
                    fileName = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    cameraPath = CameraUtils.camera(ModifyPhotosActivity.this, Constants.PATH_IMAGE_URL, fileName, 161);
                    BaseApplication.cameraPath = cameraPath;
                    break;
                case 145://相册多选的回调
                    Intent intent = new Intent();
                    // Tells the picker how many photos are already held.
                    intent.putExtra("count", tempList.size());
                    intent.setClass(ModifyPhotosActivity.this, ModifyPhotosNextActivity.class);
                    startActivityForResult(intent, 1000);
                    break;
            }
        }
    };

    @Override
    public void onEvent(int type, int resultcode, String body) {
        super.onEvent(type, resultcode, body);
        android.util.Log.i("onEvent", "type:" + type + " resultcode:" + resultcode + " body:" + body);
        switch (type) {
            // Type 4 only blocks the calling thread for one second.
            case 4:
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            // Trace with three ids: 2019 requests item 0 and sets the index to 1. Each 12 then
            // stores a path in item index - 1 and requests item index, so indexes 2 and 3 follow.
            // At index 3, equal to the size, tempList is replaced by list, the adapter is rebuilt,
            // and the index becomes 4.
            case 12: //照片下载完成
                if (resultcode == 0) {
                    ImageBean imageBean = list.get(mDownloadPicIndex - 1);
                    imageBean.setPath(body);
                }

                if (mDownloadPicIndex < list.size()) {
                    int res = shansupportclient.getInstance()
                            .downloadPhotoWallPic(uid, true,
                                    list.get(mDownloadPicIndex)
                                            .getPicFileId());
                    android.util.Log.i("Application", "downloadPhotoWallPic:"
                            + res);
                } else {
                    tempList.clear();
                    tempList.addAll(list);
                    adapter = new ModifyPhotosAdapter(this, list, 4, removeState, true, false);
                    ll_allphotos_grid.setAdapter(adapter);
                }
                mDownloadPicIndex++;
                break;
            case 14: //上传照片结果
                if (isUploadpicture) {
                    if (resultcode == 0) {
                        mUploadPicSuccess++;
                        if (body != null && !(body.equals(""))) {
                            // The body is ";"-separated, and its first field is the new photo's
                            // file id.
                            String[] str = body.split(";");
                            photosId.add(str[0]);
                            // The uploads answer in order, so this id belongs to that photo of
                            // tempList; a later removal sends it.
                            tempList.get(mUploadPicSuccess + mUploadPicFail - 1).setPicFileId(str[0]);
                        }
                    } else {
                        mUploadPicFail++;
                    }
                    //全部上传成功后更新照片墙列表
                    if ((mUploadPicFail + mUploadPicSuccess) == mUploadPicNum && mUploadPicFail <= 0) {
                        int flag = shansupportclient.getInstance().updatePhotoWallList(photosId);
                        if (flag < 0) {
                            UIUtils.showToastSafe("上传失败，请检查网络");
                        }
                        // outPhotoIds now matches the pushed list, so later removals are sent to
                        // the server.
                        outPhotoIds.clear();
                        outPhotoIds.addAll(photosId);
                        isUploadpicture = false;
                    }
                }
                break;
            case 2018: //更新照片墙列表结果
                if (resultcode == 0) {
                    UIUtils.showToastSafe("更新照片墙成功");
                } else {
                    UIUtils.showToastSafe("更新照片墙失败");
                }
                break;
            // Event 2019 passes the body to getPhotoWallPicIdList. A result of 0 builds id-only
            // beans and starts the first download, 1 waits one second, and other values toast.
            // Result code 100 shows the no-photos tip.
            case 2019:
                //获取照片墙列表回调
                if (resultcode == 0) {
                    list.clear();
                    ll_nullphotos_tips.setVisibility(View.GONE);
                    ll_allphotos_show.setVisibility(View.VISIBLE);
                    int flag = shansupportclient.getInstance().getPhotoWallPicIdList(body, outPhotoIds);
                    if (flag == 0) {
                        for (int i = 0; i < outPhotoIds.size(); i++) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setPicFileId(outPhotoIds.get(i));
                            list.add(imageBean);
                        }
                        // tempList gets these id-only beans now and is replaced by list once the
                        // last download finishes.
                        tempList.addAll(list);
                        // The first download reads item 0, so this path expects at least one id.
                        int res = shansupportclient.getInstance()
                                .downloadPhotoWallPic(uid, true,
                                        list.get(mDownloadPicIndex)
                                                .getPicFileId());
                        mDownloadPicIndex++;
                        android.util.Log.i("Application", "downloadPhotoWallPic:"
                                + res);
                    } else if (flag == 1) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        UIUtils.showToastSafe("请检查网络");
                    }
                } else if (resultcode == 100) {
                    //显示没有照片的提示
                    ll_nullphotos_tips.setVisibility(View.VISIBLE);
                    ll_allphotos_show.setVisibility(View.GONE);
                } else {
                    UIUtils.showToastSafe("下载照片墙失败，请检查网络");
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
}
