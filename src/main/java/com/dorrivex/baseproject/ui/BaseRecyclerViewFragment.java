/*
 * Base for list fragments paged through an UltimateRecyclerView. onInitView sets up the empty
 * view, the load-more footer, pull-to-refresh and a divider, then hands the view to the subclass
 * through doURV. A subclass loads page mPageIndex of mPageSize items and passes the first page to
 * adapterSet and later pages to adapterNotify. A page shorter than mPageSize stops load-more.
 * Load-more raises mPageIndex before onLoadmore; refresh resets it to PAGE_START and drops the
 * adapter before onFireRefresh. Subclasses therefore read mPageIndex instead of counting pages
 * themselves.
 */
package com.dorrivex.baseproject.ui;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.dorrivex.baseproject.R;
import com.dorrivex.baseproject.utils.BaseLog;

import java.util.List;

/**
 * 封装RecyclerVIew的Fragment基类，同BaseRecyclerViewActivity
 * 使用UltimateRecyclerView
 */
public abstract class BaseRecyclerViewFragment extends BaseFragment {

    protected static final int PAGE_START = 1;
    public UltimateRecyclerView ultimateRecyclerView;
    protected easyRegularAdapter adapter;
    BaseRecyclerViewDecoration myDecoration;

    protected int mPageIndex = PAGE_START;//当前页
    public int mPageSize = 10;//每页数量

    /**
     * The list is set up once; the view is cached by BaseFragment, so a later call (the pager
     * attaching the fragment again) only reaches the subclass part.
     */
    @Override
    protected void onInitView(View view) {
        if (ultimateRecyclerView != null) return;
        ultimateRecyclerView = (UltimateRecyclerView) view.findViewById(R.id.ultimate_recycler_view);
        ultimateRecyclerView.setHasFixedSize(false);
        myDecoration = new BaseRecyclerViewDecoration(baseContext);
        ultimateRecyclerView.setEmptyView(R.layout.recyclerview_empty, UltimateRecyclerView.EMPTY_CLEAR_ALL);
        enableLoadMore();
        enableRefresh();
        ultimateRecyclerView.addItemDecoration(myDecoration.getHorizontalDivider());
        // doURV runs last, so the subclass sees the empty view, the footer and the listeners
        // already in place and can add its layout manager and adapter.
        doURV(ultimateRecyclerView);
    }

    protected abstract void doURV(UltimateRecyclerView urv);

    protected abstract void onLoadmore();

    protected abstract void onFireRefresh();

    /**
     * 添加ItemDecoration
     *
     * @param size 分割线宽度
     */
    protected void addDivider(float size) {
        myDecoration.size = size;
        ultimateRecyclerView.addItemDecoration(myDecoration.getHorizontalDivider());
    }

    private void enableLoadMore() {
        ultimateRecyclerView.setLoadMoreView(R.layout.recyclerview_footer);
        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // The Handler belongs to the thread running this listener. The index is raised
                // before onLoadmore, so after the first page the subclass is asked for page 2.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex++;
                        onLoadmore();
                    }
                }, 500);
            }
        });
    }

    private void enableRefresh() {
        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts paging and drops the adapter, so the next result goes
                        // through adapterSet rather than adapterNotify.
                        mPageIndex = PAGE_START;
                        // The spinner is hidden and load-more turned off at once. adapterSet turns
                        // load-more back on if the new first page is full.
                        ultimateRecyclerView.setRefreshing(false);
                        disableLoadMore();
                        adapter = null;
                        onFireRefresh();
                    }
                }, 1000);
            }
        });
        ultimateRecyclerView.setDefaultSwipeToRefreshColorScheme(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
    }

    protected void disableLoadMore() {
        ultimateRecyclerView.disableLoadmore();
    }

    /**
     * Resets paging as a refresh does but leaves the spinner and the load-more state untouched.
     * The next result must then go through adapterSet, because the adapter is null.
     */
    protected void resetListParams() {
        mPageIndex = PAGE_START;
        adapter = null;
    }

    protected final void configLinearLayoutManager(UltimateRecyclerView recyclerView) {
        ScrollSmoothLineaerLayoutManager layoutManager = new ScrollSmoothLineaerLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false, 300);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 第一次Adapter生成时使用：满一页才开启加载更多
     */
    protected <A extends easyRegularAdapter> void adapterSet(A adapter) {
        this.adapter = adapter;
        List list = this.adapter.getObjects();
        ultimateRecyclerView.setAdapter(this.adapter);
        ultimateRecyclerView.setItemViewCacheSize(this.adapter.getAdditionalItems());
        // Load-more is turned on only when the first page is exactly full. With mPageSize 10, a
        // page of 10 items turns it on, while 9 or 0 items turn it off, since a short page is
        // taken as the last one.
        if (list != null && list.size() == mPageSize) {
            ultimateRecyclerView.reenableLoadmore();
        } else {
            disableLoadMore();
        }
        // A null or empty first page shows the empty layout; any item hides it again.
        if (list == null || list.size() == 0) {
            ultimateRecyclerView.showEmptyView();
        } else {
            ultimateRecyclerView.hideEmptyView();
        }
    }

    /**
     * 加载更多的数据追加到列表，不满一页则停止加载更多
     */
    protected void adapterNotify(List tmplist) {
        BaseLog.i("tmplist=>" + (tmplist == null ? 0 : tmplist.size()));
        // A null page counts as the end of the data and inserts nothing. A page of 7 with
        // mPageSize 10 is still inserted, and then load-more stops.
        if (tmplist == null) {
            disableLoadMore();
        } else {
            if (tmplist.size() != mPageSize) {
                disableLoadMore();
            }
            // adapterSet must have run first, because the rows are inserted into this.adapter.
            this.adapter.insert(tmplist);
        }
    }
}
