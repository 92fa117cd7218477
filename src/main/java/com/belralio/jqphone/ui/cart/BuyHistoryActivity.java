/*
 * Lists past purchases page by page and leads into rebuying. Each againBuy response is parsed into
 * ParserObj. The first page builds the adapter and later pages are handed to adapterNotify. Each
 * row's buy button carries its GoodsBean in the view tag and opens BuyAgainSingleActivity with it.
 * The app-bar right button opens BuyAgainListActivity for batch rebuying, and the page number
 * mPageIndex comes from the base class.
 */
package com.belralio.jqphone.ui.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.util.MyClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseRecyclerViewActivity;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.view.BaseAppBar;

import java.util.List;

/**
 *
 历史记录
 */

public class BuyHistoryActivity extends BaseRecyclerViewActivity {

    /**
     * This is the layout the base recycler activity inflates for the list screen.
     */
    @Override
    protected int inflateView() {
        return R.layout.activity_buy_history;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        appBar.setCenter("购买记录");
        appBar.setRight("批量重买");
        appBar.setOnRightClickListener(new BaseAppBar.OnBarClickListener() {
            @Override
            public void onClick(View v) {
                baseUtil.toActivity(BuyAgainListActivity.class);
            }
        });
        // Only the first load shows a loading dialog; load-more and pull-refresh below pass false.
        againBuy(true);
    }

    @Override
    protected void onLoadmore() {
        againBuy(false);
    }

    @Override
    protected void onFireRefresh() {
        againBuy(false);
    }

    /**
     * Rows are laid out by a linear layout manager, one purchase per row.
     */
    @Override
    protected void doURV(UltimateRecyclerView urv) {
        configLinearLayoutManager(urv);
    }

    /**
     * Requests page mPageIndex and reads the rows from ParserObj.list. If parsing yields null,
     * neither the adapter nor the list is touched.
     */
    public void againBuy(boolean isShowDialog) {
        new MyClient(baseContext).isShowDialog(isShowDialog).againBuy(mPageIndex, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                ParserObj obj = BaseParserUtil.getObject(object.toString(),ParserObj.class);
                if(obj!=null){
                    List<GoodsBean> cartList = obj.list;
                    // The adapter is built from the first page; later pages are appended.
                    if (adapter == null) {
                        adapter = new BuyHistoryAdapter(baseContext, cartList);
                        adapterSet(adapter);
                    } else {
                        adapterNotify(cartList);
                    }
                }
            }
        });
    }


    /**
     * Binds GoodsBean rows into ItemBuyHistoryBinder holders. Only normal rows get holders whose
     * views are looked up.
     */
    class BuyHistoryAdapter extends easyRegularAdapter<GoodsBean,ItemBuyHistoryBinder> {

        private Context context;

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new UltimateRecyclerviewViewHolder(parent);
        }

        public BuyHistoryAdapter(Context context,List<GoodsBean> list) {
            super(list);
            this.context = context;
        }

        @Override
        protected ItemBuyHistoryBinder newViewHolder(View view) {
            // Passing true makes the holder find all of its row views.
            return new ItemBuyHistoryBinder(view, true);
        }

        @Override
        protected int getNormalLayoutResId() {
            return ItemBuyHistoryBinder.layout;
        }

        @Override
        protected void withBindHolder(final ItemBuyHistoryBinder holder, GoodsBean data, int position) {
            BaseApp.loadByUrl(data.cover,holder.cover);
            holder.goods_name.setText(data.goods_name);
            if ("1".equals(data.is_overseas)){
                holder.overseas_tag.setVisibility(View.VISIBLE);
                holder.overseas.setVisibility(View.VISIBLE);
                holder.overseas.setText("["+data.overseas+"]");
            }else{
                holder.overseas_tag.setVisibility(View.GONE);
                holder.overseas.setVisibility(View.GONE);
            }
            holder.spec.setText("款式："+data.spec_name);
            holder.price.setText("￥"+data.price);
            holder.right_layout.setTag(data);
            holder.right_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The bean is stored as the tag and read back on click, so the opened item is the one
            // the row is currently bound to, even after recycling.
            holder.buy.setTag(data);
            holder.buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsBean data = (GoodsBean) v.getTag();
                    baseUtil.toActivityWithObject(BuyAgainSingleActivity.class,data);
                }
            });
        }


        /**
         * Footer and header holders are built with false, so their view fields stay null.
         */
        @Override
        public ItemBuyHistoryBinder newFooterHolder(View view) {
            return new ItemBuyHistoryBinder(view, false);
        }

        @Override
        public ItemBuyHistoryBinder newHeaderHolder(View view) {
            return new ItemBuyHistoryBinder(view, false);
        }

        @Override
        public long generateHeaderId(int position) {
            // Every position returns header id 0, so all rows fall under one header group.
            return 0;
        }
    }
    /**
     * Holder for item_buy_history rows. The item flag decides whether the child views are looked
     * up or left null.
     */
    class ItemBuyHistoryBinder extends UltimateRecyclerviewViewHolder {
        public ImageView cover;
        public TextView overseas_tag;
        public TextView overseas;
        public TextView goods_name;
        public TextView spec;
        public TextView price;
        public View right_layout;
        public View buy;
        public static final int layout = R.layout.item_buy_history;

        public ItemBuyHistoryBinder(View v, boolean item) {
            super(v);
            if (item) {
                this.cover = (ImageView) v.findViewById(R.id.cover);
                this.overseas_tag = (TextView) v.findViewById(R.id.overseas_tag);
                this.overseas = (TextView) v.findViewById(R.id.overseas);
                this.goods_name = (TextView) v.findViewById(R.id.goods_name);
                this.spec = (TextView) v.findViewById(R.id.spec);
                this.price = (TextView) v.findViewById(R.id.price);
                this.right_layout = v.findViewById(R.id.right_layout);
                this.buy = v.findViewById(R.id.buy);
            } 
        }
    }
    /**
     * This is the shape of the againBuy response: a list of GoodsBean rows, parsed from the
     * response's string form by BaseParserUtil.
     */
    private static class ParserObj extends BaseBean {
        public List<GoodsBean> list;
    }
}
