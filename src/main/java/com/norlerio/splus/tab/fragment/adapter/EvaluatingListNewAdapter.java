/*
 * Feeds a ListView of evaluation entries from a GetListFromNetNew agent and listens to that agent
 * for its results. The constructor points the agent at the evaluatings_list service and starts a
 * refresh at once. When data arrives, onDataUpdate redraws the list, and both it and onFail post
 * message 11 to the caller's handler and end the pull-to-refresh animation. Even rows use one
 * layout and odd rows another, and each layout keeps its own view holder under its own tag key.
 */
package com.norlerio.splus.tab.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.support_87app.EvaluatingListItemBeanNew;
import com.norlerio.support_87app.GetListFromNetListener;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.ListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评测列表，奇偶行使用两种布局
 */
public class EvaluatingListNewAdapter extends BaseAdapter implements
        GetListFromNetListener {

    private final int type_one = 100;
    private final int type_two = 101;

    /**
     * Caller's handler, which receives message 11 after every load, whether it succeeds or fails.
     */
    private Handler handler;

    /**
     * Pull-to-refresh container whose animation is stopped after each load.
     */
    private xfPull2RefreshLinearLayout mPullLayout;

    public EvaluatingListNewAdapter(Context context, Handler mHandler,
                                    xfPull2RefreshLinearLayout mPulllayout) {
        // The handler and pull layout are stored before Refresh is started, so a callback from the
        // agent never finds them null.
        this.handler = mHandler;
        mPullLayout = mPulllayout;
        mInflater = LayoutInflater.from(context);
        // The agent gets this adapter as its listener, so onDataUpdate and onFail are the only
        // ways load results reach the list.
        getListAgent = new GetListFromNetNew(this);
        getListAgent
                .setReqService(GetListFromNetNew.EnumReqServiceType.evaluatings_list);
        getListAgent.Refresh();
    }

    private LayoutInflater mInflater;
    private GetListFromNetNew getListAgent;

    public void RefreshList() {
        getListAgent.Refresh();
    }

    @Override
    public int getCount() {
        // One fewer row than the agent reports is shown, so the agent's last entry is never
        // displayed: an agent count of 11 gives 10 rows.
        return getListAgent == null ? 0 : getListAgent.getCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        return getListAgent.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return getListAgent.getItemId(position);
    }

    class ViewHolder {
        int type;
        private ImageView image_view_pic;
        private TextView text_title;
        private TextView text_content;
        private TextView text_see;
        private TextView text_guanjian;
        TextView check_more_infoTextView;

    }

    @Override
    public int getItemViewType(int position) {
        // Row type follows the position's parity. Position 3 is type 1 and uses the item02 layout,
        // and position 4 is type 0 and uses item01.
        return (position % 2 == 0 ? 0 : 1);
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes ListView recycle each row only into a row of the same type, so
        // the tag lookup below finds the matching holder.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        int type = getItemViewType(position);
        ListItemBeanNew ret = getListAgent.getItem(position);
        ViewHolder vh = null;
        ViewHolder vh2 = null;
        if (convertView == null) {
            switch (type) {
                case 0:
                    vh = new ViewHolder();
                    vh.type = GetListFromNetNew.ListItemInterface.type_custom;
                    view =
                            mInflater.inflate(R.layout.aa_game_second_fragment2_item01, null);
                    vh.image_view_pic =
                            (ImageView) view.findViewById(R.id.image_view_pic);
                    vh.text_content = (TextView) view.findViewById(R.id.text_content);
                    vh.text_title = (TextView) view.findViewById(R.id.text_title);
                    vh.text_see = (TextView) view.findViewById(R.id.text_see);
                    vh.text_guanjian = (TextView) view.findViewById(R.id.text_guanjian);

                    // The holder is stored under a key specific to its layout, and a recycled view
                    // is read back under the same key.
                    view.setTag(R.id.tag_first, vh);

                    break;
                case 1:

                    vh2 = new ViewHolder();
                    vh2.type = GetListFromNetNew.ListItemInterface.type_custom;
                    view =
                            mInflater.inflate(R.layout.aa_game_second_fragment2_item02, null);
                    vh2.image_view_pic =
                            (ImageView) view.findViewById(R.id.image_view_pic);
                    vh2.text_content = (TextView) view.findViewById(R.id.text_content);
                    vh2.text_title = (TextView) view.findViewById(R.id.text_title);
                    vh2.text_see = (TextView) view.findViewById(R.id.text_see);
                    vh2.text_guanjian = (TextView) view.findViewById(R.id.text_guanjian);

                    view.setTag(R.id.tag_second, vh2);

                    break;
            }
        } else {
            // A recycled view of type 0 only carries a holder under tag_first, and one of type 1
            // only under tag_second, so just one of vh and vh2 is non-null here.
            switch (type) {
                case 0:
                    vh = (ViewHolder) convertView.getTag(R.id.tag_first);
                    break;
                case 1:
                    vh2 = (ViewHolder) convertView.getTag(R.id.tag_second);
                    break;
            }
            view = convertView;
        }
        // Only type_custom items have their content bound. Loading, finished and error items are
        // just logged, and the row keeps whatever it showed before.
        switch (ret.Type()) {
            case GetListFromNetNew.ListItemInterface.type_custom:
                EvaluatingListItemBeanNew bean = (EvaluatingListItemBeanNew) ret;
                switch (type) {
                    case 0:

                        // The image address is getImageURL() joined directly with getImage(), with
                        // no separator added.
                        ImageLoader
                                .getInstance()
                                .displayImage(bean.getImageURL() + bean.getImage(),
                                        vh.image_view_pic, BitmapUtil.option_test);
                        vh.text_title.setText(bean.getName());
                        vh.text_content.setText(bean.getDescription());
                        vh.text_see.setText(bean.getTag());
                        vh.text_guanjian.setText(bean.getClickCount());

                        break;
                    case 1:
                        ImageLoader
                                .getInstance()
                                .displayImage(bean.getImageURL() + bean.getImage(),
                                        vh2.image_view_pic, BitmapUtil.option_test);
                        vh2.text_title.setText(bean.getName());
                        vh2.text_content.setText(bean.getDescription());
                        vh2.text_see.setText(bean.getTag());
                        vh2.text_guanjian.setText(bean.getClickCount());
                        break;
                }
                break;
            case GetListFromNetNew.ListItemInterface.type_load:
                Log.d("listdebug", "准备数据");
                break;
            case GetListFromNetNew.ListItemInterface.type_load_finish:
                Log.d("listdebug", "数据finish");
                break;
            case GetListFromNetNew.ListItemInterface.type_load_error:
                Log.d("listdebug", "数据失败");
                break;

            default:
                break;
        }

        return view;
    }

    @Override
    public void onDataUpdate() {
        // Message 11 is sent before the list is redrawn, and the refresh animation is stopped
        // last.
        handler.sendEmptyMessage(11);
        notifyDataSetChanged();

        mPullLayout.onRefreshEnd();
    }

    @Override
    public void onFail(int msg) {
        // On failure the list is not redrawn, so the rows already shown stay as they are, and the
        // failure code is not used.
        handler.sendEmptyMessage(11);
        mPullLayout.onRefreshEnd();
    }

}
