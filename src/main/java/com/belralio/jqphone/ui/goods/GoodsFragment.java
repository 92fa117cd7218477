/*
 * Builds the goods home screen from one index request, which fills a banner carousel, a category
 * grid and a stack of product sections from the parsed response body. The first load shows a
 * dialog. Pull-to-refresh sends the same request without one, and both success and failure stop
 * the refresh spinner. Banner taps are routed by link type to a browser, the goods detail screen,
 * the club screen or the video list. Category taps open the goods list for the tapped category,
 * and the three header views open the category, search and purchase history screens.
 */
package com.belralio.jqphone.ui.goods;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.BannerBean;
import com.belralio.jqphone.bean.CategoryBean;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.ui.cart.BuyHistoryActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.view.ItemMainGoods;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseFragment;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.MyBaseAdapter;
import com.dorrivex.baseproject.view.ExpandableHeightGridView;
import com.dorrivex.baseproject.view.LoopView;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseFragment {

    @BindView(R.id.top_loopview)
    LoopView top_loopview;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.category_gridview)
    ExpandableHeightGridView category_gridview;

    @BindView(R.id.goods_container)
    LinearLayout goods_container;

    @BindView(R.id.search_holder)
    View search_holder;

    @BindView(R.id.category)
    View category;

    @BindView(R.id.history)
    View history;


    @Override
    protected int inflateView() {
        return R.layout.fragment_goods;
    }

    @Override
    protected void onInitView(View view) {

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tint_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes false so the swipe spinner is the only progress indicator and no
                // dialog appears over it.
                index(false);
            }
        });

        // The first load shows the dialog because the swipe spinner is not running yet.
        index(true);
    }

    /**
     * One handler serves all three bound views, and the switch on view id picks the target screen;
     * any other id does nothing.
     */
    @OnClick({R.id.category, R.id.search_holder, R.id.history})
    @Override
    protected void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.category:
                baseUtil.toActivity(CategoryActivity.class);
                break;
            case R.id.search_holder:
                baseUtil.toActivity(SearchActivity.class);
                break;
            case R.id.history:
                baseUtil.toActivity(BuyHistoryActivity.class);
                break;
        }
    }

    /**
     * isDialog only decides whether MyClient shows a dialog; the success and failure handling is
     * the same either way.
     */
    private void index(boolean isDialog) {
        new MyClient(baseContext).isShowDialog(isDialog).index(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // The spinner is stopped before parsing, so it also ends when the body does not
                // parse into a ParserObj.
                swipeRefreshLayout.setRefreshing(false);

                // The response is re-read from its string form into the three lists; a null parse
                // result leaves the carousel, grid and sections as they were.
                ParserObj obj = BaseParserUtil.getObject(object.toString(), ParserObj.class);
                if (obj != null) {
                    // Each init method checks its own list, so a missing list in the body only
                    // affects its own part of the screen.
                    initTopLoopView(obj.headAd);
                    initCateView(obj.cate);
                    initBottomView(obj.bottom);
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initTopLoopView(final List<BannerBean> bannerBeanList) {
        // An index without banners keeps the carousel as it is, as the grid does without categories.
        if (bannerBeanList == null) return;
        List<String> urlList = new ArrayList<>();
        for (BannerBean bean : bannerBeanList) {
            urlList.add(bean.pic);
        }
        // A click position indexes back into bannerBeanList, which matches urlList because urlList
        // holds one entry per banner in the same order.
        top_loopview.init(10, 4, urlList).setOnLoopViewClickListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                onBannerClick(bannerBeanList.get(position));
            }
        });

    }

    private void initCateView(List<CategoryBean> categoryBeanList) {
        if (categoryBeanList != null) {
            // A new adapter replaces the previous one on each refresh, so the grid shows only the
            // latest categories.
            CategoryAdapter categoryAdapter = new CategoryAdapter(categoryBeanList);
            category_gridview.setAdapter(categoryAdapter);
            //防止与scrollView滑动冲突
            category_gridview.setExpanded(true);
        }

    }

    private void onBannerClick(BannerBean bannerBean) {
        if (bannerBean != null) {
            if ("1".equals(bannerBean.link_type)) {
                String url = bannerBean.link.url;
                if (url != null) {
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            } else if ("2".equals(bannerBean.link_type)) {
                baseUtil.toActivityWithObject(GoodsDetailActivity.class, bannerBean.link.id);
            } else if ("3".equals(bannerBean.link_type)) {
                baseUtil.toActivity(ClubActivity.class);
            } else if ("4".equals(bannerBean.link_type)) {
                baseUtil.toActivity(VideoListActivity.class);
            }
        }
    }

    /**
     * Old sections are removed first so a refresh replaces the list instead of appending
     * duplicates; an index without sections leaves none.
     */
    private void initBottomView(List<MainBottomObj> bottomObjs) {
        goods_container.removeAllViews();
        if (bottomObjs == null) return;
        for (MainBottomObj obj : bottomObjs) {
            // Each section gets its own ItemMainGoods view, which is attached to the container
            // before setData binds it.
            ItemMainGoods itemMainGoods = new ItemMainGoods(baseContext);
            goods_container.addView(itemMainGoods);
            itemMainGoods.setData(obj);
        }
    }

    /**
     * Target of the index parse. A list left null here is skipped by its init method.
     */
    private static class ParserObj extends BaseBean {
        public List<BannerBean> headAd;
        public List<CategoryBean> cate;
        public List<MainBottomObj> bottom;
    }

    /**
     * One product section, made of an ad banner and its goods. It is public because it is handed
     * to ItemMainGoods.setData.
     */
    public static class MainBottomObj extends BaseBean {
        public BannerBean ad;
        public List<GoodsBean> data;

    }

    /**
     * Binds each category cell to its icon and name and stores the bean as the view's tag, so one
     * shared click listener can tell which category was tapped.
     */
    private class CategoryAdapter extends MyBaseAdapter<CategoryBean> {

        public CategoryAdapter(List<CategoryBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, but the lookup and binding below still run, so every
            // field of a reused cell is overwritten.
            if (convertView == null) {
                convertView = View.inflate(baseContext, R.layout.item_main_category, null);
            }
            ImageView cateIcon = (ImageView) convertView.findViewById(R.id.cate_icon);
            TextView cateText = (TextView) convertView.findViewById(R.id.cate_text);
            CategoryBean categoryBean = list.get(position);
            BaseApp.loadByUrl(categoryBean.app_img, cateIcon);
            cateText.setText(categoryBean.cate_name);
            convertView.setTag(categoryBean);
            convertView.setOnClickListener(onCateClick);
            return convertView;
        }


        /**
         * A single listener is shared by all cells; the tag set in getView is what tells them
         * apart.
         */
        View.OnClickListener onCateClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryBean bean = (CategoryBean) v.getTag();
                baseUtil.toActivityWithObject(GoodsListActivity.class, bean);
            }
        };
    }

}
