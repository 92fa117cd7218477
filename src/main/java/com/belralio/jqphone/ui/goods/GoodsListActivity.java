/*
 * Lists goods for one set of filters taken from whichever category, brand, search or goods bean
 * the launching screen passed, and lets four sort headers reload the list. The filter fields are
 * set once in onInitView. goodsList then sends them, together with sort_type and the base class's
 * mPageIndex, on every load. A sort tap stores its value, resets paging, reloads with a dialog and
 * recolours the tapped header, while load-more and pull-to-refresh reload without a dialog. The
 * first response creates the adapter and later responses go to adapterNotify; tapping a row opens
 * goods detail with its goods_id.
 */
package com.belralio.jqphone.ui.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.CategoryBean;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.SearchBean;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.view.SortLayout;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.ui.BaseActivity;
import com.dorrivex.baseproject.ui.BaseRecyclerViewActivity;
import com.dorrivex.baseproject.utils.BaseLog;
import com.dorrivex.baseproject.utils.BaseParserUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseRecyclerViewActivity {

    @BindView(R.id.goods_all)
    SortLayout sortLayoutAll;

    @BindView(R.id.goods_sale)
    SortLayout sortLayoutSale;

    /**
     * Bound to the goods_new view but set up below as the price header.
     */
    @BindView(R.id.goods_new)
    SortLayout sortLayoutPrice;

    /**
     * Bound to the goods_account view but set up below as the newest header.
     */
    @BindView(R.id.goods_account)
    SortLayout sortLayoutNewest;

    /**
     * The header currently shown in red; it stays null until the first sort tap.
     */
    TextView clickView;
    CategoryBean categoryBean;

    CategoryBean.BrandBean brandBean;

    SearchBean searchBean;

    GoodsBean goodsBean;

    /**
     * Filter values sent with every request. The ones whose bean was not passed stay null and are
     * still sent.
     */
    String one_cate_id;
    String two_cate_id;
    String brand_id;
    String sort_type;
    String keyword;
    String goods_type;

    @Override
    protected int inflateView() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        appBar.setCenter("分类商品");

        // A category whose pid is "0" is top level, so its own id is the first-level id. Otherwise
        // pid is the parent: pid "5" with cate_id "12" sends one_cate_id "5" and two_cate_id "12".
        categoryBean = baseUtil.getObject(CategoryBean.class);
        if (categoryBean != null) {
            if ("0".equals(categoryBean.pid)) {
                one_cate_id = categoryBean.cate_id;
            } else {
                one_cate_id = categoryBean.pid;
                two_cate_id = categoryBean.cate_id;
            }
        }

        // Each bean is looked up on its own, so several filters combine when more than one was
        // passed.
        brandBean = baseUtil.getObject(CategoryBean.BrandBean.class);
        if (brandBean != null) {
            brand_id = brandBean.id;
        }

        // Titles are set in this order, so a goods bean's title wins over a search bean's, which
        // wins over the default.
        searchBean = baseUtil.getObject(SearchBean.class);
        if (searchBean != null) {
            appBar.setCenter("搜索商品");
            keyword = searchBean.keyword;
        }

        goodsBean = baseUtil.getObject(GoodsBean.class);
        if (goodsBean != null) {
            goods_type = goodsBean.goods_type;
            appBar.setCenter("更多商品");
        }


        // Each header gets its title and sort values; SortLayout hands the chosen value back as
        // sort in onSort. The price header is the only one given two values and custom icons.
        sortLayoutAll.setTitle("综合").setSortArray(null).setOnSortClickListener(new SortLayout.OnSortClickListener() {
            @Override
            public void onSort(String sort, TextView currentView) {
                // sort_type must be stored and paging reset before goodsList runs, because
                // goodsList reads both.
                sort_type = sort;
                resetListParams();
                goodsList(true);
                resetClickView(currentView);
            }
        });
        sortLayoutSale.setTitle("销量").setSortArray("1").setOnSortClickListener(new SortLayout.OnSortClickListener() {
            @Override
            public void onSort(String sort, TextView currentView) {
                sort_type = sort;
                resetListParams();
                goodsList(true);
                resetClickView(currentView);
            }
        });
        sortLayoutPrice.setTitle("价格").setSortIcon(R.drawable.sort_down, R.drawable.sort_up).setInitIcon(R.drawable.sort_all).setSortArray("2", "3").setOnSortClickListener(new SortLayout.OnSortClickListener() {
            @Override
            public void onSort(String sort, TextView currentView) {
                sort_type = sort;
                resetListParams();
                goodsList(true);
                resetClickView(currentView);
            }
        });
        sortLayoutNewest.setTitle("最新").setSortArray("4").setOnSortClickListener(new SortLayout.OnSortClickListener() {
            @Override
            public void onSort(String sort, TextView currentView) {
                sort_type = sort;
                resetListParams();
                goodsList(true);
                resetClickView(currentView);
            }
        });

        // The initial load runs before any header is tapped, so sort_type is still null.
        goodsList(true);
    }

    /**
     * Returns the previously marked header to the normal colour before marking the new one, so
     * only one header is red; tapping the same header again just re-marks it.
     */
    private void resetClickView(TextView currentView) {
        if (clickView != null) {
            clickView.setTextColor(getResources().getColor(R.color.text_black_middle));
        }
        currentView.setTextColor(getResources().getColor(R.color.text_red));
        clickView = currentView;
    }

    @Override
    protected void doURV(UltimateRecyclerView urv) {
        configLinearLayoutManager(urv);
        addDivider(R.color.bg_app_color, 2f);
    }

    /**
     * Load-more and refresh both reuse goodsList without a dialog, so the list's own indicator is
     * the only progress shown.
     */
    @Override
    protected void onLoadmore() {
        goodsList(false);
    }

    @Override
    protected void onFireRefresh() {
        goodsList(false);
    }

    private void goodsList(boolean isShowDialog) {
        // The logged cate_id prefers one_cate_id and shows two_cate_id only when the first is
        // null; the request itself sends both.
        BaseLog.i("cate_id=>" + (one_cate_id == null ? two_cate_id : one_cate_id) + ", goods_type=>" + goods_type + ", band_id=>" + brand_id + ", sort_type=>" + sort_type + ", keyword=>" + keyword);
        new MyClient(baseContext).isShowDialog(isShowDialog).goodsList(mPageIndex, one_cate_id, two_cate_id, goods_type, brand_id, sort_type, keyword, new com.dorrivex.baseproject.network.Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                ParserObj obj = BaseParserUtil.getObject(object.toString(), ParserObj.class);
                // A body without a list counts as an empty page.
                List<GoodsBean> list = obj == null || obj.list == null ? new ArrayList<GoodsBean>() : obj.list;
                // The first response creates and sets the adapter, and every later one goes to
                // adapterNotify, whether it comes from load-more, refresh or a sort reload.
                if (adapter == null) {
                    adapter = new GoodsListAdapter(baseContext, list);
                    adapterSet(adapter);
                } else {
                    adapterNotify(list);
                }
            }
        });
    }

    /**
     * Row holder. Header and footer holders are built with isItem false, which leaves every view
     * field null.
     */
    class ItemGoodsBinder extends UltimateRecyclerviewViewHolder {

        public ImageView cover;
        public TextView price;
        public TextView desc;
        public TextView overseas;
        public TextView overseasTag;
        public TextView count;
        public TextView goods_place;
        public View click_holder;

        /**
         * Returned by getNormalLayoutResId, so each row is inflated from this layout.
         */
        public static final int layout = R.layout.item_goods;

        public ItemGoodsBinder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                cover = (ImageView) itemView.findViewById(R.id.goods_cover);
                price = (TextView) itemView.findViewById(R.id.price);
                count = (TextView) itemView.findViewById(R.id.buy_count);
                desc = (TextView) itemView.findViewById(R.id.description);
                overseas = (TextView) itemView.findViewById(R.id.overseas);
                overseasTag = (TextView) itemView.findViewById(R.id.overseas_tag);
                goods_place = (TextView) itemView.findViewById(R.id.goods_place);
                click_holder = itemView.findViewById(R.id.click_holder);
            }
        }

    }

    class GoodsListAdapter extends easyRegularAdapter<GoodsBean, ItemGoodsBinder> {

        /**
         * Kept so the shared row listener can reach the activity's baseUtil.
         */
        BaseActivity mBaseActivity;

        public GoodsListAdapter(BaseActivity baseActivity, List<GoodsBean> list) {
            super(list);
            mBaseActivity = baseActivity;
        }

        @Override
        protected int getNormalLayoutResId() {
            return ItemGoodsBinder.layout;
        }

        @Override
        protected void withBindHolder(ItemGoodsBinder holder, GoodsBean data, int position) {
            BaseApp.loadByUrl(data.cover, holder.cover);
            // Price gets a "￥" prefix and the sold count gets a suffix; for example, price "9.9"
            // shows as "￥9.9".
            holder.price.setText("￥" + data.price);
            holder.desc.setText(data.goods_name);
            holder.count.setText(data.sold + "人已购买");
            holder.goods_place.setText(data.delivery_place);
            // When is_overseas is "1", the tag and the bracketed overseas text are shown, so
            // overseas "X" displays "[X]". Any other value, including null, hides both, which also
            // clears rows recycled from an overseas item.
            if ("1".equals(data.is_overseas)) {
                holder.overseasTag.setVisibility(View.VISIBLE);
                holder.overseas.setVisibility(View.VISIBLE);
                holder.overseas.setText("[" + data.overseas + "]");
            } else {
                holder.overseasTag.setVisibility(View.GONE);
                holder.overseas.setVisibility(View.GONE);
            }
            // The bean is stored on click_holder so the one shared listener can read the tapped
            // row's goods_id.
            holder.click_holder.setTag(data);
            holder.click_holder.setOnClickListener(onClickListener);
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new UltimateRecyclerviewViewHolder(parent);
        }

        @Override
        protected ItemGoodsBinder newViewHolder(View view) {
            return new ItemGoodsBinder(view, true);
        }

        @Override
        public ItemGoodsBinder newFooterHolder(View view) {
            return new ItemGoodsBinder(view, false);
        }

        @Override
        public ItemGoodsBinder newHeaderHolder(View view) {
            return new ItemGoodsBinder(view, false);
        }

        /**
         * Every position returns 0, so all rows share the same header id.
         */
        @Override
        public long generateHeaderId(int position) {
            return 0;
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsBean goodsBean = (GoodsBean) v.getTag();
                mBaseActivity.baseUtil.toActivityWithObject(GoodsDetailActivity.class, goodsBean.goods_id);
            }
        };
    }


    /**
     * Parse target for a goods page; when its list is missing, the page is treated as empty.
     */
    private static class ParserObj extends BaseBean {
        public List<GoodsBean> list;
    }

}
