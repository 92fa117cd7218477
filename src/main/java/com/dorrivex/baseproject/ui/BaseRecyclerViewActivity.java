/*
 * Base activity that sets up an UltimateRecyclerView with a divider, an empty view,
 * swipe-to-refresh and paged load-more, then passes the view to a subclass through doURV. Paging
 * state is kept in mPageIndex and adapter. Load-more advances the page and calls onLoadmore.
 * Refresh resets the page, drops the adapter and calls onFireRefresh. A subclass answers the first
 * page with adapterSet, which installs the adapter and uses the page size to decide on load-more
 * and the empty view. It answers later pages with adapterNotify, which appends rows and turns
 * load-more off on a short page.
 */
package com.dorrivex.baseproject.ui;

import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.marshalchen.ultimaterecyclerview.ItemTouchListenerAdapter;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.URLogs;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ClassicSpanGridLayoutManager;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.marshalchen.ultimaterecyclerview.ui.AnimationType;
import com.dorrivex.baseproject.R;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.utils.BaseLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装RecyclerVIew的基类-省去大量重复代码
 * 使用UltimateRecyclerView
 */
public abstract class BaseRecyclerViewActivity extends BaseActivity {

	/**
	 * First page number; both refresh and initPageIndex reset mPageIndex to it.
	 */
	protected static final int PAGE_START = 1;
	public UltimateRecyclerView ultimateRecyclerView;
	protected easyRegularAdapter adapter;
	protected LinearLayoutManager linearLayoutManager;
	/**
	 * Builds every divider; its size and color fields persist between addDivider calls.
	 */
	BaseRecyclerViewDecoration myDecoration;
	/**
	 * The divider currently attached, kept so the color overloads can remove it before adding a
	 * replacement.
	 */
	RecyclerView.ItemDecoration itemDecoration;

	/**
	 * Only read by the long-click logging in enableItemClick.
	 */
	protected boolean isDrag = true;
	protected boolean isEnableAutoLoadMore = true;
	/**
	 * True from a load-more trigger until its delayed callback has run; toggleButtonTrigger does
	 * nothing meanwhile.
	 */
	protected boolean status_progress = false;

	/**
	 * Starts at 1, becomes 2 after the first load-more, and returns to 1 on refresh.
	 */
	protected int mPageIndex = PAGE_START;//当前页
	/**
	 * Page length that adapterSet and adapterNotify compare against to decide whether another page
	 * may exist.
	 */
	public int mPageSize = 10;//每页数量

	@Override
	protected void onInitView() {
		// A subclass may assign ultimateRecyclerView before this runs; only otherwise is it looked
		// up from the layout.
		if (ultimateRecyclerView == null) {
			ultimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);
		}
		linearLayoutManager = new LinearLayoutManager(this);

		ultimateRecyclerView.setHasFixedSize(false);
		// The decoration helper must exist before addDivider below, which attaches the
		// itemDecoration built here.
		myDecoration = new BaseRecyclerViewDecoration(baseContext);
		itemDecoration = myDecoration.getHorizontalDivider();
		enableEmptyViewPolicy();
		enableLoadMore();
		enableRefresh();
		addDivider();
		// Called last, so the subclass receives a view that already has its empty view, load-more,
		// refresh and divider configured.
		doURV(ultimateRecyclerView);
	}

	protected abstract void doURV(UltimateRecyclerView urv);

	public int getmPageSize() {
		return mPageSize;
	}

	public void setmPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

	protected void setItemViewCacheSize(int size) {
		ultimateRecyclerView.setItemViewCacheSize(size);
	}

	protected void addDivider() {
		// Attaches the default divider built in onInitView; calling this again adds the same
		// decoration a second time.
		ultimateRecyclerView.addItemDecoration(itemDecoration);
	}

	/**
	 * 添加ItemDecoration
	 *
	 * @param size 分割线宽度
	 */
	protected void addDivider(float size) {
		// The new size stays in myDecoration, so later dividers built by the color overloads keep
		// it too.
		myDecoration.size = size;
		// Adds a further divider beside any existing one without storing it in itemDecoration; an
		// int literal argument selects the color overload instead.
		ultimateRecyclerView.addItemDecoration(myDecoration.getHorizontalDivider());
	}

	/**
	 * 替换当前Decoration颜色
	 *
	 * @param color
	 */
	protected void addDivider(@ColorRes int color) {
		if (itemDecoration != null) {
			ultimateRecyclerView.removeItemDecoration(itemDecoration);
		}
		// The new divider is kept in itemDecoration, so a second call replaces it.
		myDecoration.color = color;
		itemDecoration = myDecoration.getHorizontalDivider();
		ultimateRecyclerView.addItemDecoration(itemDecoration);
	}

	/**
	 * 替换当前Decoration
	 *
	 * @param color
	 * @param size
	 */
	protected void addDivider(@ColorRes int color, float size) {
		if (itemDecoration != null) {
			ultimateRecyclerView.removeItemDecoration(itemDecoration);
		}
		myDecoration.color = color;
		myDecoration.size = size;
		itemDecoration = myDecoration.getHorizontalDivider();
		ultimateRecyclerView.addItemDecoration(itemDecoration);
	}

	/**
	 * 添加头部，支持多样
	 */
	protected void enableParallaxHeader() {
		// Inflated with the inner RecyclerView as parent but not attached (false), so the header
		// receives that parent's layout params.
		ultimateRecyclerView
				.setParallaxHeader(LayoutInflater.from(this).inflate(R.layout.recyclerview_header,
						ultimateRecyclerView.mRecyclerView, false));
		ultimateRecyclerView.setOnParallaxScroll(new UltimateRecyclerView.OnParallaxScroll() {
			@Override
			public void onParallaxScroll(float percentage, float offset, View parallax) {
			}
		});
	}

	/**
	 * 添加normal模式头部
	 *
	 * @param rl
	 */
	protected void enableNormalHeader(View rl) {
		ultimateRecyclerView.setNormalHeader(rl);
	}

	protected void enableLoadMore() {
		ultimateRecyclerView.setLoadMoreView(R.layout.recyclerview_footer);
		ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
				// Set before the delay so toggleButtonTrigger cannot flip load-more while this
				// page is pending.
				status_progress = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Incremented before onLoadmore so the subclass requests the next page,
						// e.g. page 2 after the first load.
						mPageIndex++;
						onLoadmore();
						status_progress = false;
					}
				}, 500);
			}
		});
	}

	protected abstract void onLoadmore();

	protected void disableLoadMore() {
		ultimateRecyclerView.disableLoadmore();
	}

	protected void disableRefresh() {
		ultimateRecyclerView.enableDefaultSwipeRefresh(false);
	}

	protected void reenableLoadmore() {
		ultimateRecyclerView.reenableLoadmore();
	}

	protected void enableRefresh() {
		ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Page 1 again, with load-more off and no adapter, so onFireRefresh must
						// install a new adapter through adapterSet, which decides whether
						// load-more returns.
						mPageIndex = PAGE_START;
						setRefreshing(false);
						disableLoadMore();
						if (adapter != null) {
							adapter = null;
						}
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

	protected abstract void onFireRefresh();


	/**
	 * Puts paging back to its initial state; the next page must then go through adapterSet, not
	 * adapterNotify.
	 */
	protected void resetListParams() {
		initPageIndex();
		initAdapterNull();
	}

	protected void initPageIndex() {
		mPageIndex = PAGE_START;
	}

	protected void initAdapterNull() {
		adapter = null;
	}

	protected void setRefreshing(boolean isrefreshing) {
		ultimateRecyclerView.setRefreshing(isrefreshing);
	}


	protected final void configStaggerLayoutManager(UltimateRecyclerView recyclerView, easyRegularAdapter adapter) {
		StaggeredGridLayoutManager staggeredGridLayoutManager =
				new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(staggeredGridLayoutManager);
	}

	protected final void configGridLayoutManager(UltimateRecyclerView recyclerView, easyRegularAdapter adapter) {
		// Two spans by default; the overload below takes the span count.
		ClassicSpanGridLayoutManager layoutManager = new ClassicSpanGridLayoutManager(this, 2, adapter);
		recyclerView.setLayoutManager(layoutManager);
	}

	protected final void configGridLayoutManager(UltimateRecyclerView recyclerView, int span, easyRegularAdapter adapter) {
		ClassicSpanGridLayoutManager layoutManager = new ClassicSpanGridLayoutManager(this, span, adapter);
		recyclerView.setLayoutManager(layoutManager);
	}

	protected final void configLinearLayoutManager(UltimateRecyclerView recyclerView) {
		// Vertical and not reversed; the last argument is handed to the library layout manager as
		// given.
		ScrollSmoothLineaerLayoutManager layoutManager = new ScrollSmoothLineaerLayoutManager(this, LinearLayoutManager.VERTICAL, false, 300);
		recyclerView.setLayoutManager(layoutManager);
	}

	protected final void enableScrollControl() {
		ultimateRecyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
				URLogs.d("onScrollChanged: " + dragging);
			}

			@Override
			public void onDownMotionEvent() {
			}

			@Override
			public void onUpOrCancelMotionEvent(ObservableScrollState observableScrollState) {
				URLogs.d("onUpOrCancelMotionEvent");
				if (observableScrollState == ObservableScrollState.UP) {
				} else
					if (observableScrollState == ObservableScrollState.DOWN) {
					}
			}
		});
		// Shows the list's floating button together with the scroll logging registered above.
		ultimateRecyclerView.showFloatingButtonView();
	}


	protected void enableEmptyViewPolicy() {
		// Uses the empty layout from resources; showEmptyView and hideEmptyView switch it on and
		// off afterwards.
		ultimateRecyclerView.setEmptyView(R.layout.recyclerview_empty, UltimateRecyclerView.EMPTY_CLEAR_ALL);
	}

	protected void showEmptyView() {
		ultimateRecyclerView.showEmptyView();
	}

	protected void hideEmptyView() {
		ultimateRecyclerView.hideEmptyView();
	}

	/**
	 * 第一次Adapter生成时使用
	 *
	 * @param <A>
	 * @param adapter
	 */
	protected <A extends easyRegularAdapter> void adapterSet(A adapter) {
		this.adapter = adapter;
		List list = this.adapter.getObjects();
		ultimateRecyclerView.setAdapter(this.adapter);
		setItemViewCacheSize(this.adapter.getAdditionalItems());//设置最大缓存数,--看需求
		// A full page (list size equal to mPageSize, e.g. 10 of 10) is taken to mean more pages
		// may exist, so load-more stays on; a short page or a null list ends paging.
		if (list != null && list.size() == mPageSize) {
			reenableLoadmore();
		} else {
			disableLoadMore();
		}
		// A null or empty first page shows the empty view; any rows hide it.
		if (list == null || list.size() == 0) {
			showEmptyView();
		} else {
			hideEmptyView();
		}
	}

	/**
	 * 第一次Adapter生成时使用，可以控制是否禁用加载更多
	 *
	 * @param adapter
	 * @param disableLoadmore
	 */
	protected <A extends easyRegularAdapter> void adapterSet(A adapter, boolean disableLoadmore) {
		this.adapter = adapter;
		List list = this.adapter.getObjects();
		ultimateRecyclerView.setAdapter(this.adapter);
		setItemViewCacheSize(this.adapter.getAdditionalItems());//设置最大缓存数,--看需求

		// When true, load-more is off whatever the page length, e.g. a full 10-row page.
		if (disableLoadmore) {
			disableLoadMore();
		} else {
			if (list != null && list.size() == mPageSize) {
				reenableLoadmore();
			} else {
				disableLoadMore();
			}
		}
		if (list == null || list.size() == 0) {
			showEmptyView();
		} else {
			hideEmptyView();
		}
	}

	/**
	 * Needs adapter set by adapterSet since the last refresh or resetListParams, which both set it
	 * to null. A page of 4 with mPageSize 10 is inserted and load-more is turned off; a page of
	 * exactly 10 is inserted and load-more stays as it was.
	 */
	protected <A extends easyRegularAdapter> void adapterNotify(List tmplist) {
		BaseLog.i("tmplist=>" + (tmplist == null ? 0 : tmplist.size()));
		if (tmplist == null) {
			disableLoadMore();
		} else {
			if (tmplist.size() == 0 || tmplist.size() != mPageSize) {
				disableLoadMore();
			}
			this.adapter.insert(tmplist);
		}
	}

	protected void enableSwipe() {
	}

	protected void enableItemClick() {
		//item touch listening
		ItemTouchListenerAdapter itemTouchListenerAdapter =
				new ItemTouchListenerAdapter(ultimateRecyclerView.mRecyclerView, new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
					@Override
					public void onItemClick(RecyclerView parent, View clickedView, int position) {
					}

					@Override
					public void onItemLongClick(RecyclerView parent, View clickedView, int position) {
						URLogs.d("onItemLongClick()" + isDrag);
						if (isDrag) {
							URLogs.d("onItemLongClick()" + isDrag);
						}
					}
				});

		ultimateRecyclerView.mRecyclerView.addOnItemTouchListener(itemTouchListenerAdapter);
	}

	protected void setupSpinnerAnimationSelection(Spinner spinner, ArrayAdapter<String> spinnerAdapter) {


		// Takes spinner position 0, so AnimationType entries begin at position 1.
		spinnerAdapter.add("- animator -");

		for (AnimationType animationType : AnimationType.values()) {
			spinnerAdapter.add(animationType.name());
		}
		spinner.setAdapter(spinnerAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			                           long id) {
				// Position 0 leaves the animator unchanged; position 3 selects
				// AnimationType.values()[2].
				if (position > 0) {
					ultimateRecyclerView.setItemAnimator(AnimationType.values()[position - 1].getAnimator());

					// Add and remove animations are set to 300 ms after each new animator is
					// installed.
					ultimateRecyclerView.getItemAnimator().setAddDuration(300);
					ultimateRecyclerView.getItemAnimator().setRemoveDuration(300);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

	}

	protected void toggleButtonTrigger() {
		if (!status_progress) {
			// Turns load-more on or off with the flag.
			isEnableAutoLoadMore = !isEnableAutoLoadMore;
			// Applies the flipped flag to the view: true turns load-more back on, false turns it
			// off.
			if (isEnableAutoLoadMore) {
				ultimateRecyclerView.reenableLoadmore();
			} else {
				ultimateRecyclerView.disableLoadmore();
			}
		}
	}


	/**
	 * Ten placeholder beans, equal to the default mPageSize, so adapterSet given this list keeps
	 * load-more on.
	 */
	public List<BaseBean> getTestData() {
		List<BaseBean> list = new ArrayList<BaseBean>();
		for (int i = 0; i < 10;
		     i++) {
			list.add(new BaseBean());
		}
		return list;
	}

	public List<BaseBean> getTestData(int num) {
		List<BaseBean> list = new ArrayList<BaseBean>();
		// A num of zero or below yields an empty list.
		for (int i = 0; i < num;
		     i++) {
			list.add(new BaseBean());
		}
		return list;
	}

}
