/*
 * Shows a paged list of training videos, each row opening its jump_url in an outside app. The base
 * BaseRecyclerViewActivity drives paging through mPageIndex and calls onLoadmore and
 * onFireRefresh, which, like the first load, end in videoList. The first reply creates and
 * attaches VideoListAdapter, and later replies go through adapterNotify. Rows are bound by
 * itemVideoBinder, which looks up its views only for real items.
 */
package com.belralio.jqphone.ui.goods;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.VideoBean;
import com.belralio.jqphone.util.MyClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseActivity;
import com.dorrivex.baseproject.ui.BaseRecyclerViewActivity;
import com.dorrivex.baseproject.utils.BaseDateUtil;
import com.dorrivex.baseproject.utils.BaseParserUtil;

import java.util.List;

/**
 * 视频列表
 */
public class VideoListActivity extends BaseRecyclerViewActivity {

    @Override
    protected int inflateView() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void onInitView() {
        // Runs the base setup first, which configures the recycler view through doURV before the
        // first request.
        super.onInitView();
        appBar.setCenter("培训视频");
        // Only the first load shows a progress dialog; refresh and load-more request quietly.
        videoList(true);
    }

    @Override
    protected void onLoadmore() {
        videoList(false);
    }

    @Override
    protected void onFireRefresh() {
        videoList(false);
    }

    @Override
    protected void doURV(UltimateRecyclerView urv) {
        // Uses a vertical linear layout with a 2-unit divider in the app background color.
        configLinearLayoutManager(urv);
        addDivider(R.color.bg_app_color, 2);
    }

    private void videoList(boolean isDialog) {
        MyClient myClient = new MyClient(baseContext);
        // Sends the page number held by the base class in mPageIndex.
        myClient.isShowDialog(isDialog).videoList(mPageIndex, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                ParserObj parserObj = BaseParserUtil.getObject(object.toString(), ParserObj.class);
                // The adapter is created once from the first page; every later reply is handed to
                // adapterNotify instead.
                if (adapter == null) {
                    adapter = new VideoListAdapter(baseContext, parserObj.list);
                    adapterSet(adapter);
                } else {
                    adapterNotify(parserObj.list);
                }
            }
        });
    }

    private static class ParserObj extends BaseBean {
        public List<VideoBean> list;
    }

    /**
     * Binds VideoBean rows into itemVideoBinder holders; header and footer holders are built
     * without view lookups.
     */
    class VideoListAdapter extends easyRegularAdapter<VideoBean, itemVideoBinder> {
        BaseActivity mBaseActivity;

        public VideoListAdapter(BaseActivity baseActivity, List<VideoBean> list) {
            super(list);
            // The activity is kept so the row click listener can start the viewer.
            this.mBaseActivity = baseActivity;
        }

        @Override
        protected int getNormalLayoutResId() {
            return itemVideoBinder.layout;
        }

        @Override
        protected void withBindHolder(itemVideoBinder holder, VideoBean data, int position) {
            BaseApp.loadByUrl(data.img, holder.cover);
            holder.name.setText(data.title);
            holder.subName.setText(data.author);
            // The add time is shown as a date only, in the form year-month-day.
            holder.dateTime.setText(BaseDateUtil.timeStamp2Date(data.add_time, "yyyy-MM-dd"));
            holder.click_holder.setTag(data);
            // The row's VideoBean travels as the view tag so one shared listener serves every row.
            holder.click_holder.setOnClickListener(onClickListener);
        }

        @Override
        protected itemVideoBinder newViewHolder(View view) {
            return new itemVideoBinder(view, true);
        }

        @Override
        public long generateHeaderId(int i) {
            // Every row returns the same header id, 0.
            return 0;
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            return new UltimateRecyclerviewViewHolder<>(viewGroup);
        }

        @Override
        public itemVideoBinder newFooterHolder(View view) {
            return new itemVideoBinder(view, false);
        }

        @Override
        public itemVideoBinder newHeaderHolder(View view) {
            return new itemVideoBinder(view, false);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoBean videoBean = (VideoBean) view.getTag();
                if (videoBean != null) {
                    String url = videoBean.jump_url;
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                    // An ACTION_VIEW intent lets the system choose which app opens the address.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mBaseActivity.startActivity(browserIntent);
                }
            }
        };
    }

    /**
     * Holds one row's views; layout names the row layout the adapter inflates.
     */
    class itemVideoBinder extends UltimateRecyclerviewViewHolder {
        public static final int layout = R.layout.item_video;

        public ImageView cover;
        public TextView name, subName, dateTime;
        public View click_holder;

        public itemVideoBinder(View itemView, boolean isItem) {
            super(itemView);
            // Only real items look up their views; header and footer holders leave every field
            // null.
            if (isItem) {
                cover = (ImageView) itemView.findViewById(R.id.cover);
                name = (TextView) itemView.findViewById(R.id.name);
                subName = (TextView) itemView.findViewById(R.id.subName);
                dateTime = (TextView) itemView.findViewById(R.id.dateTime);
                click_holder = itemView.findViewById(R.id.click_holder);
            }
        }
    }
}
