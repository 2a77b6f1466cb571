/*
 * Shows the signed-in user's contacts as an A–Z list, with a header row of shortcuts (new friends,
 * groups, discussion groups, QQ binding) and a footer showing a count. getData fetches the
 * contacts, gives each an initial letter from its pinyin and sorts them. mFuseContactTableList
 * then builds the list the adapter shows: starred copies first, then everyone. initViews must run
 * before getData can work, because getData writes into the header and footer views that initViews
 * looks up. onResume rebuilds the list and scrolls back to the row last tapped, and results from
 * the detail screen can remove a blacklisted contact.
 */
package com.norlerio.splus.tab.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.ContactParser;
import com.norlerio.splus.Utils.PinyinComparator;
import com.norlerio.splus.aa.interest_community.GroupFromYouActivity;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.addressbook.NewFriendListActivity;
import com.norlerio.splus.addressbook.adapter.AddressBookAdapter;
import com.norlerio.splus.setting.SetQQBangDingAativity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.fragment.bean.YouListBean;
import com.norlerio.splus.view.ContactSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地址列表Fragment
 */
public class YouFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 右边的A-Z排列的view
     */
    public static ContactSideBar sideBar;
    /**
     * 显示首字母的dialog
     */
    private TextView dialog;
    /**
     * list
     */
    private ListView sortListView;
    /**
     * adapter
     */
    private AddressBookAdapter adapter;
    /**
     * 好友列表（收藏的联系人在前）
     */
    private List<YouListBean> mFuseListContactTable;
    /**
     * ListView 脚部view
     */
    private View addFooterView;
    /**
     * 获取拼音姓名 进行更好的排序
     */
    private ContactParser contactParser;
    /**
     * 按拼音排序
     */
    private PinyinComparator pinyinComparator;
    /**
     * Sorted contacts from the last getData call, each with its initial letter set;
     * mFuseListContactTable is built from this list.
     */
    private List<YouListBean> youLists;
    private TextView footer_sign;

    /***
     * 上次点击的Item位置
     */
    private int pos;
    /***
     * 获取屏幕View
     */
    private View mView;
    private LinearLayout mNewfriend;
    private LinearLayout linear_group;
    private LinearLayout linear_taolun;

    private TextView header_sign;
    private LinearLayout mTag;

    /**
     * 回调标识 1 移除黑名单
     */
    private int flag;

    private boolean flag_11 = true;
    /**
     * Public flag set once initViews has attached the adapter to the list.
     */
    public boolean blIsInitComplete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_you, null);
        // initViews already calls getData and attaches the adapter, so the getData call after it
        // only refreshes youLists and the header and footer text.
        initViews();
        getData();
        mSidebar();
        setListener();

        return mView;
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        // The parser and comparator must exist before the getData call further down, which uses
        // both.
        contactParser = ContactParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // 获取列表listview
        sortListView = (ListView) mView
                .findViewById(R.id.lv_addressbook_country);
        // 加载listview 头部item文件
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addHeaderView = inflater.inflate(R.layout.addressbook_header_item,
                null);
        addFooterView = inflater.inflate(R.layout.addressbook_footer_item, null);
        // 获取底部listview的总数
        footer_sign = (TextView) addFooterView
                .findViewById(R.id.tv_addressbook_footer_number);
        // 头部标识
        header_sign = (TextView) addHeaderView
                .findViewById(R.id.tv_addressbook_header_sign);
        mNewfriend = (LinearLayout) addHeaderView
                .findViewById(R.id.ll_addressbook_header_newfriend);
        linear_group = (LinearLayout) addHeaderView.findViewById(R.id.linear_address_group);
        linear_taolun = (LinearLayout) addHeaderView.findViewById(R.id.linear_address_taolun);
        mTag = (LinearLayout) addHeaderView
                .findViewById(R.id.ll_addressbook_header_tag);
        // This adds exactly one header, so list position 0 is the header row and data rows start
        // at 1; onItemClick and the sidebar both depend on this offset.
        sortListView.addHeaderView(addHeaderView);
        sortListView.addFooterView(addFooterView);
        // 获取数据
        getData();
        mFuseContactTableList();
        adapter = new AddressBookAdapter(mFuseListContactTable, getActivity());
        sortListView.setAdapter(adapter);
        blIsInitComplete = true;
    }

    /***
     * 界面改变
     */
    public void setChanged() {
        // Refetches and re-sorts the contacts, rebuilds the starred-first list, and swaps it into
        // the existing adapter instead of creating a new one.
        getData();
        mFuseContactTableList();
        adapter.setList(mFuseListContactTable);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces youLists with fresh data from shansupportclient and updates the footer count and
     * the invite badge. It then sets each contact's initial and sorts the list with
     * PinyinComparator, so the adapter's section lookup finds letters in order.
     */
    public List<YouListBean> getData() {

        youLists = shansupportclient.getInstance().getContactsInfo(true);

        // The footer shows one less than the fetched size, clamped at zero: 5 contacts show "4",
        // and an empty list shows "0" rather than "-1".
        int size = youLists.size() - 1;

        if (size < 0) {
            size = 0;
        }
        footer_sign.setText(size + "");

        // The header badge is hidden when the application's pending-invite count is 0 and
        // otherwise shows that number.
        if (BaseApplication.getApplication().eEvtContactsBeInvited == 0) {

            header_sign.setVisibility(View.GONE);

        } else {

            header_sign.setText(BaseApplication.getApplication().eEvtContactsBeInvited + "");
            header_sign.setVisibility(View.VISIBLE);
        }


        String pinyin;
        for (int i = 0; i < youLists.size(); i++) {
            // The initial comes from the first character of the contact's pinyin, upper-cased.
            // Pinyin "zhang" gives "Z", and anything outside A–Z, such as a digit, is filed under
            // "#".
            pinyin = contactParser.getSelling(youLists.get(i).getName()).trim();
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                youLists.get(i).setInitial(sortString.toUpperCase());
            } else {
                youLists.get(i).setInitial("#");
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(youLists, pinyinComparator);
        return youLists;
    }

    private void setListener() {
        mTag.setOnClickListener(this);
        mNewfriend.setOnClickListener(this);
        sortListView.setOnItemClickListener(this);
        linear_group.setOnClickListener(this);
        linear_taolun.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // setChanged calls getData again itself, so the contacts are fetched twice on every
        // resume.
        getData();
        setChanged();
        // pos holds the tapped data index, and adding the header count gives the list position.
        // Tapping list position 6 stores pos 5, and on return setSelection(5 + 1) lands on the
        // same row. A pos of 0 scrolls to the top.
        sortListView.setSelection(pos > 0 ? pos + sortListView.getHeaderViewsCount() : 0);

        super.onResume();
    }

    private void mSidebar() {
        // The sidebar is kept in a static field, so every instance shares the one most recently
        // set up.
        sideBar = (ContactSideBar) mView.findViewById(R.id.sidrbar_addressbook);
        dialog = (TextView) mView.findViewById(R.id.tv_addressbook_dialog);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new ContactSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no contact has this letter, so the list does not move. Otherwise the
                // adapter index is shifted past the header row.
                if (position != -1) {
                    // the adapter's position, after the header row
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Opening a header shortcut clears the remembered row, so the list starts at the top on
        // return.
        pos = 0;
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_addressbook_header_newfriend:
                // 弹出新的朋友列表界面
                intent.setClass(getActivity(), NewFriendListActivity.class);
                // Request code 100 brings the result back to onActivityResult, which redraws the
                // list.
                startActivityForResult(intent, 100);
                break;
            case R.id.linear_address_group:
                // 跳转到群列表界面 0 为群组
                intent.setClass(getActivity(), GroupFromYouActivity.class);
                intent.putExtra("flag", "0");
                startActivity(intent);
                break;
            case R.id.linear_address_taolun:
                // 跳转到群列表界面 1 为讨论组
                intent.setClass(getActivity(), GroupFromYouActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
            case R.id.ll_addressbook_header_tag:
                // 跳转到QQ绑定界面
                intent.setClass(getActivity(), SetQQBangDingAativity.class);
                startActivity(intent);
                break;
        }
    }

    /***
     * 收藏的联系人以★为首字母排在前面，其后为全部联系人
     */
    private List<YouListBean> mFuseContactTableList() {
        // A new list is built on each call, so the adapter's old list is never modified in place.
        mFuseListContactTable = new ArrayList<YouListBean>();
        for (int i = 0; i < youLists.size(); i++) {
            if (youLists.get(i).isStarred()) {
                // Starred contacts are copied rather than reused, so giving the copy the "★"
                // initial leaves the original's letter intact. Contacts A (starred) and B become
                // [A★, A, B], with A shown twice.
                YouListBean bean = new YouListBean();
                bean.setName(youLists.get(i).getName());
                bean.setPortrait(youLists.get(i).getPortrait());
                bean.setStarred(youLists.get(i).isStarred());
                bean.setUid(youLists.get(i).getUid());
                bean.setInitial("★");
                mFuseListContactTable.add(bean);
            }
        }
        // Every contact follows the starred block in its sorted order, including the starred ones
        // again.
        mFuseListContactTable.addAll(youLists);
        return mFuseListContactTable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                adapter.notifyDataSetChanged();
                break;
            // 10001 is the request code used by onItemClick for the contact detail screen.
            case 10001:
                switch (resultCode) {
                    case 100:
                        if (data != null) {
                            flag = data.getIntExtra("flag", 0);
                            // A "flag" extra of 1 means the contact was moved to the blacklist, so
                            // rows whose uid matches the returned "userId" are dropped.
                            if (flag == 1) {
                                flag_11 = false;
                                Bundle bundle = data.getExtras();
                                String userId = bundle.getString("userId");
                                for (int i = 0; i < youLists.size(); i++) {
                                    if (youLists.get(i).getUid().equals(userId)) {
                                        youLists.remove(i);
                                        // Stepping back after a removal rechecks the element that
                                        // slid into index i, so two matching entries in a row are
                                        // both removed.
                                        i--;
                                    }
                                }

                                // The new adapter is built on youLists, not on the starred-first
                                // list, so the ★ section is missing until setChanged rebuilds it.
                                adapter = new AddressBookAdapter(youLists,
                                        getActivity());

                                sortListView.setAdapter(adapter);
                            }
                        }

                        break;
                }

                break;
        }
    }

    /***
     * 列表有一个头部view，点击位置减1为数据位置
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Subtracting the single header row turns the list position into an index in
        // mFuseListContactTable.
        pos = position - 1;
        // This check drops taps on the header (pos -1) and on the footer. With 3 data rows, the
        // footer sits at position 4, giving pos 3, which equals the size and is rejected.
        if (pos >= 0 && pos < mFuseListContactTable.size()) {
            intent.setClass(getActivity(), DetailsActivityBak.class);
            intent.putExtra("UserId", mFuseListContactTable.get(pos).getUid());
            intent.putExtra("Name", mFuseListContactTable.get(pos).getName());
            intent.putExtra("Portrait", mFuseListContactTable.get(pos).getPortrait());
            intent.putExtra("state", "YouFragment");
            intent.putExtra("bname", "加入黑名单");
            intent.putExtra("Position", pos);
            // The detail screen is started with request code 10001 so that a blacklist result
            // comes back to onActivityResult.
            startActivityForResult(intent, 10001);
        }
    }
}
