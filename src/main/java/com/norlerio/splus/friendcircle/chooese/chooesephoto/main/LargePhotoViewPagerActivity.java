/*
 * Full-screen pager over a list of images, with a checkbox that toggles the current image's
 * selection. It shows the whole folder when ALL_PHOTO_DATA is given, otherwise only the passed
 * selection, and opens at PHOTO_CURRENT_POSITION. Each toggle edits checkList, sets the image's
 * choice flag and broadcasts the image's position and new state, so the folder screen can update
 * its own selection. The action bar title shows the 1-based page over the list size.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.adapter.CircleFriendsLargePhotoAdapter;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.view.MyViewPager;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LargePhotoViewPagerActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private CheckBox choiceImage;
    private int currentPosition;
    private RelativeLayout cViewPagerLayout;
    /**
     * 1-based page number shown in the title; for example, page index 4 of 12 images shows 5/12.
     */
    private int count = 0;
    private CircleFriendsLargePhotoAdapter circleFriendsLargePhotoAdapter;
    private List<ImageBean> checkList;//已选中的list
    private List<ImageBean> allList;//全部的list
    /**
     * What the pager pages through: either the whole folder or, in preview mode, just the
     * selection.
     */
    private List<ImageBean> showList = new ArrayList<>();
    private String currentPositionStr;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.friend_circle_viewpager);
//        获取intent
        allList = (ArrayList<ImageBean>) getIntent().getSerializableExtra("ALL_PHOTO_DATA");
        checkList = (ArrayList<ImageBean>) getIntent().getSerializableExtra("CHECK_DATA");
        // allList is null when this screen is opened from the preview button, since only
        // CHECK_DATA is sent then.
        if (allList != null) {//如果说所有图片不为空，把所有图片赋值给showList；
            showList.addAll(allList);
        } else {
            showList.addAll(checkList);//如果所有图片为空，把已选中的图片赋值给showList；
        }
        currentPositionStr = (String) getIntent().getExtras().get("PHOTO_CURRENT_POSITION");
        // The position arrives as a string, for example "0" from preview, and must parse to an int
        // within showList.
        currentPosition = Integer.parseInt(currentPositionStr);
//        设置标题栏
        baseActionbar.setBackViewVisible(true);
        baseActionbar.setActionBarRightButtonnTextColor(getResources().getColor(R.color.color_member_background));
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
                // The done button returns 103 with no data; the folder screen then returns its selection.
                setResult(103);
                finish();
            }
        });
        // Must follow the parse above, since initViews reads currentPosition to set the title and
        // the checkbox.
        initViews();
        circleFriendsLargePhotoAdapter = new CircleFriendsLargePhotoAdapter(this, showList);
        mViewPager.setAdapter(circleFriendsLargePhotoAdapter);
        // The first page does not go through onPageSelected here; initViews has already set its
        // title and checkbox.
        mViewPager.setCurrentItem(currentPosition);
    }

    /**
     * 初始化Viewpager
     */
    private void initViews() {
        mViewPager = (MyViewPager) findViewById(R.id.vp_circlefriends_largephoto_viewpager);
        choiceImage = (CheckBox) findViewById(R.id.cb_circlefriends_viewpager);
        count = currentPosition + 1;
        setData();
        // Syncs the checkbox with the opening image before any page change.
        choiceImage.setChecked(showList.get(currentPosition).isChoice());
        choiceImage.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                count = position + 1;
                baseActionbar.setTitle1(count + "/" + showList.size());
                // The checkbox mirrors each page's stored choice flag, so toggles persist when
                // paging back.
                choiceImage.setChecked(showList.get(position).isChoice());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置标题栏上的数字
     */
    private void setData() {
        baseActionbar.setTitle1(count + "/" + showList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_circlefriends_viewpager:
                CheckBox cb = (CheckBox) v;
//                通过当前位置获得imageBean
                ImageBean imageBean = showList.get(mViewPager.getCurrentItem());
                boolean checked = cb.isChecked();
                if (checked) {
                    // With 9 already selected a new check is rejected and the box is unchecked
                    // again; unchecking is always allowed.
                    if (checkList.size() >= 9) {
                        Toast.makeText(this, "最多只能选中9张图片", Toast.LENGTH_SHORT).show();
                        cb.setChecked(false);
                        return;
                    }
                    checkList.add(imageBean);
                } else {
                    checkList.remove(imageBean);
                }
                // Set only after the limit check, so a rejected check leaves the flag unchanged.
                imageBean.setChoice(checked);
                Intent intent = new Intent();
                intent.setAction("com.happyonline.choiceimage");
                // Sends the image's own position rather than the pager index: in preview mode the
                // pager index counts only selected images, while the receiver indexes the whole
                // folder.
                intent.putExtra("PHOTO_SENDBROADCAST_POSITION", imageBean.getPosition());
                intent.putExtra("PHOTO_SENDBROADCAST_ISCHECKED", checked);
                sendBroadcast(intent);
                break;
        }
    }

    //    友盟统计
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
