/*
 * Shows the user's shopping cart as a swipeable list and keeps a total of the checked rows in step
 * with it. shoppingCartList fetches the rows and installs a fresh CartAdapter. It wires the
 * adapter's OnTotalListener back to the fragment, so checkbox, quantity and delete actions
 * recompute totalMoney and the select-all box. Quantity, spec and delete changes go to the server
 * first and touch the local CartBean only in the success callback. The submit button hands the
 * checked rows to OrderPreviewActivity, and both refresh paths zero the total before reloading.
 */
package com.belralio.jqphone.ui.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.CartBean;
import com.belralio.jqphone.bean.SpecBean;
import com.belralio.jqphone.ui.goods.GoodsDetailActivity;
import com.belralio.jqphone.ui.goods.OrderPreviewActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.view.PopupGoodsSpec;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseRecyclerViewFragment;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * appBar, adapter, baseUtil and baseContext come from the base fragment. The adapter field is
 * replaced on every cart load, so the listeners read rows through adapter.getObjects() at click
 * time instead of keeping a list.
 */
public class CartFragment extends BaseRecyclerViewFragment {
    @BindView(R.id.checkbox_all)
    CheckBox checkbox_all;
    @BindView(R.id.submit)
    View submit;
    @BindView(R.id.total)
    TextView total;
    /**
     * Sum of num * price over the checked rows. The select-all listener and OnCheckClick rebuild
     * it from zero rather than adjusting it, and resetTotalMoney zeroes it.
     */
    private double totalMoney = 0;

    @Override
    protected int inflateView() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        appBar.isLeftShow(false);
        appBar.setCenter("购物车");

        // Loads the cart once when the view is built. Both click listeners below skip their work
        // while adapter is null.
        shoppingCartList();

        checkbox_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    CheckBox checkBox = (CheckBox) view;
                    // The total is rebuilt from zero on each click. With the box ticked, every row
                    // is marked and its num * price added, and the label is rewritten on each
                    // pass: rows 2 x 10.5 and 1 x 3.0 end at ￥24.00. With it unticked, every row
                    // is cleared and the total stays zero.
                    resetTotalMoney();
                    List<CartBean> list = adapter.getObjects();
                    for (CartBean bean:list) {
                        if (checkBox.isChecked()) {
                            bean.isCheck = true;
                            totalMoney += bean.num * bean.price;
                            total.setText("￥" + new DecimalFormat("0.00").format(totalMoney));
                        } else {
                            bean.isCheck = false;
                            resetTotalMoney();
                        }
                    }
                    // Rebinds all rows so each row checkbox shows its new isCheck value.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    List<CartBean> list = adapter.getObjects();
                    // Only ticked rows go forward, in list order. With none ticked the click does
                    // nothing.
                    List<CartBean> checkList = new ArrayList<>();
                    for (CartBean cartBean:list) {
                        if (cartBean.isCheck) {
                            checkList.add(cartBean);
                        }
                    }
                    if (checkList.size() != 0) {
                        OrderPreviewActivity.PassObj passObj = new OrderPreviewActivity.PassObj();
                        passObj.cartBeanList = checkList;
                        baseUtil.toActivityWithObject(OrderPreviewActivity.class, passObj);
                    }
                }
            }
        });
    }

    /**
     * Zeroes the running total and its label. The label shows the raw double here, while the
     * recompute paths format it with two decimals.
     */
    private void resetTotalMoney() {
        totalMoney = 0.0;
        total.setText("￥" + totalMoney);
    }

    /**
     * Left empty because shoppingCartList turns load-more off after each load.
     */
    @Override
    protected void onLoadmore() {

    }

    @Override
    protected void onFireRefresh() {
        // The total is zeroed first because the reload replaces the adapter together with every
        // row's check state.
        resetTotalMoney();
        shoppingCartList();
    }

    @Override
    protected void doURV(UltimateRecyclerView urv) {
        configLinearLayoutManager(urv);
        addDivider(16);
    }

    /**
     * Binds CartBean rows to ItemCartBinder views. Each control stores its CartBean in a view tag,
     * so one listener can act on whichever row the view was last bound to.
     */
    class CartAdapter extends easyRegularAdapter<CartBean, ItemCartBinder> {
        /**
         * Set by shoppingCartList. Every callback null-checks it before use.
         */
        OnTotalListener onTotalListener;
        /**
         * Shared by the spec label of every row. It asks the server for the row's spec choices by
         * cart_id and shows them in a PopupGoodsSpec. On a pick it sends the new spec, and only
         * after that succeeds is the row updated and the whole cart reloaded.
         */
        private View.OnClickListener onSpecMoreClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCartBean is the row on screen. The later cartBean values are the parsed server
                // reply and the popup's selection.
                final CartBean mCartBean = (CartBean) v.getTag();

                new MyClient(context).goodsSpec(mCartBean.cart_id, new Callback() {
                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);

                        final CartBean cartBean = BaseParserUtil.getObject(object.toString(), CartBean.class);
                        final PopupGoodsSpec popupGoodsSpec = new PopupGoodsSpec(context);

                        popupGoodsSpec.show(v, cartBean, new PopupGoodsSpec.OnSelectListener() {
                            @Override
                            public void onSelect(int position, CartBean cartBean, SpecBean specBean) {
                                new MyClient(context).shoppingCartEditSpec(cartBean.cart_id, specBean.item_id, specBean.item, new Callback() {
                                    @Override
                                    public void onSuccess(Object object, String message) {
                                        super.onSuccess(object, message);
                                        // Copies the chosen spec onto the visible row so it shows
                                        // at once. The reload below then replaces every row and
                                        // clears the total.
                                        cartBeanFillData(mCartBean, cartBean, specBean);
                                        notifyDataSetChanged();
                                        // 重置购物车
                                        resetListParams();
                                        resetTotalMoney();
                                        shoppingCartList();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        };
        private Context context;

        public CartAdapter(Context context, List<CartBean> list) {
            super(list);
            // Used for network clients, toasts, the delete dialog and the spec popup.
            this.context = context;
        }

        @Override
        protected int getNormalLayoutResId() {
            return R.layout.item_cart;
        }

        @Override
        protected void withBindHolder(ItemCartBinder holder, final CartBean data, int position) {

            BaseApp.loadByUrl(data.cover, holder.cover);
            holder.goods_name.setText(data.goods_name);
            // Only the string "1" counts as overseas. Any other value, null included, hides both
            // overseas views.
            if ("1".equals(data.is_overseas)) {
                holder.overseas_tag.setVisibility(View.VISIBLE);
                holder.overseas.setVisibility(View.VISIBLE);
                holder.overseas.setText("[" + data.overseas + "]");
            } else {
                holder.overseas_tag.setVisibility(View.GONE);
                holder.overseas.setVisibility(View.GONE);
            }
            // Both states are set because holders are reused and may still carry the previous
            // row's check.
            if (data.isCheck) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }
            holder.checkbox.setTag(data);
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the row this holder was last bound to, so a reused view still
                    // updates the right CartBean.
                    CartBean cartBean = (CartBean) v.getTag();
                    CheckBox checkBox = (CheckBox) v;
                    if (checkBox.isChecked()) {
                        cartBean.isCheck = true;
                    } else {
                        cartBean.isCheck = false;
                    }
                    // The listener rebuilds the total and the select-all state from all rows.
                    if (onTotalListener != null) {
                        onTotalListener.OnCheckClick();
                    }
                }
            });
            // Appending "" makes the int into text. setText with a bare int would be taken as a
            // resource id.
            holder.count_select.setText(data.num + "");
            holder.spec.setText("款式：" + data.spec_name);
            holder.price.setText("￥" + data.price);

            // 修改规格
            holder.spec.setTag(data);
            // One shared listener serves all rows because the row comes from the tag.
            holder.spec.setOnClickListener(this.onSpecMoreClick);
            // 加减数量
            holder.minus.setTag(data);
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CartBean bean = (CartBean) v.getTag();
                    final int num = bean.num;
                    // Below 2 the tap is ignored and no request is sent, so this button never
                    // takes a row under one item.
                    if (num > 1) {
                        new MyClient(context).shoppingCartEditNum(bean.cart_id, num - 1, new Callback() {
                            @Override
                            public void onSuccess(Object object, String message) {
                                super.onSuccess(object, message);
                                // The local count changes only after the server accepts the new
                                // quantity. On failure nothing changes on screen.
                                bean.num--;
                                notifyDataSetChanged();
                                if (onTotalListener != null) {
                                    onTotalListener.OnCheckClick();
                                }
                            }
                        });
                    }
                }
            });
            holder.add.setTag(data);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CartBean bean = (CartBean) v.getTag();
                    final int num = bean.num;
                    // The quantity can only grow while it is below Stock, the spec's stock.
                    if (num < bean.Stock) {
                        // Sends the new absolute quantity, not a step. With num 3 and Stock 5 it
                        // sends 4; with num 5 and Stock 5 it shows the toast instead.
                        new MyClient(context).shoppingCartEditNum(bean.cart_id, num + 1, new Callback() {
                            @Override
                            public void onSuccess(Object object, String message) {
                                super.onSuccess(object, message);
                                // Incremented only on success, matching the minus button.
                                bean.num++;
                                notifyDataSetChanged();
                                if (onTotalListener != null) {
                                    onTotalListener.OnCheckClick();
                                }
                            }
                        });
                    } else {
                        BaseToast.showToast(context, "库存告急");
                    }
                }
            });
            // 删除
            holder.delete.setTag(R.id.id_holder, data);
            holder.delete.setTag(holder.swipeLayout);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SwipeLayout) view.getTag()).close(true);
                    final CartBean bean = (CartBean) view.getTag(R.id.id_holder);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("删除提示").setMessage("确定删除商品?");
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new MyClient(context).shoppingCartDel(bean.cart_id, new Callback() {
                                @Override
                                public void onSuccess(Object object, String message) {
                                    super.onSuccess(object, message);
                                    BaseToast.showToast(context, message);
                                    // Looks the row up in the current list when the reply arrives,
                                    // rather than using the bound position.
                                    removeAt(getObjects().indexOf(bean));
                                    if (onTotalListener != null) {
                                        onTotalListener.OnCheckClick();
                                    }
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog; nothing is sent.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
            });

            // 进详情
            holder.goods_detail_click.setTag(data);
            holder.goods_detail_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CartBean bean = (CartBean) view.getTag();
                    // Opens the detail screen with just the row's goods_id.
                    if (bean != null) {
                        baseUtil.toActivityWithObject(GoodsDetailActivity.class, bean.goods_id);
                    }
                }
            });
        }

        /**
         * num comes from the server's spec reply, while stock and spec key and name come from the
         * chosen SpecBean. This makes the add button's limit follow the new spec.
         */
        private void cartBeanFillData(CartBean sourceCartBean, CartBean newCartBean, SpecBean specBean) {
            sourceCartBean.num = newCartBean.num;
            sourceCartBean.Stock = specBean.store_count;
            sourceCartBean.spec_key = specBean.item_id;
            sourceCartBean.spec_name = specBean.item;
        }

        public void setOnTotalListener(OnTotalListener onTotalListener) {
            this.onTotalListener = onTotalListener;
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new UltimateRecyclerviewViewHolder(parent);
        }

        @Override
        protected ItemCartBinder newViewHolder(View view) {
            // true looks up every row view. Header and footer holders pass false and leave all
            // fields null.
            return new ItemCartBinder(view, true);
        }

        @Override
        public long generateHeaderId(int position) {
            // Every position gets the same header id.
            return 0;
        }

        @Override
        public ItemCartBinder newFooterHolder(View view) {
            return new ItemCartBinder(view, false);
        }

        @Override
        public ItemCartBinder newHeaderHolder(View view) {
            return new ItemCartBinder(view, false);
        }
    }

    /**
     * Looks up the row's child views once per holder. With isItem false nothing is looked up, so
     * only normal rows may touch these fields.
     */
    class ItemCartBinder extends UltimateRecyclerviewViewHolder {
        public static final int layout = R.layout.item_cart;

        public TextView delete;
        public SwipeLayout swipeLayout;
        public View goods_detail_click;
        public CheckBox checkbox;
        public ImageView cover;
        public TextView overseas_tag;
        public TextView overseas;
        public TextView goods_name;
        public TextView spec;
        public View minus;
        public TextView count_select;
        public View add;
        public TextView price;
        public View right_layout;

        public ItemCartBinder(View itemView, boolean isItem) {
            super(itemView);

            if (isItem) {
                delete = (TextView) itemView.findViewById(R.id.delete);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.recyclerview_swipe);
                // The delete button is pulled out from the right edge when the row is swiped.
                swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
                swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                goods_detail_click = itemView.findViewById(R.id.goods_detail_click);
                checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
                cover = (ImageView) itemView.findViewById(R.id.cover);
                overseas_tag = (TextView) itemView.findViewById(R.id.overseas_tag);
                overseas = (TextView) itemView.findViewById(R.id.overseas);
                goods_name = (TextView) itemView.findViewById(R.id.goods_name);
                spec = (TextView) itemView.findViewById(R.id.spec);
                minus = itemView.findViewById(R.id.minus);
                count_select = (TextView) itemView.findViewById(R.id.count_select);
                add = itemView.findViewById(R.id.add);
                price = (TextView) itemView.findViewById(R.id.price);
                right_layout = itemView.findViewById(R.id.right_layout);
            }
        }
    }

    /**
     * Fired by the adapter after a row's check, quantity or deletion changes, so the fragment can
     * recompute from all rows.
     */
    public interface OnTotalListener {
        void OnCheckClick();
    }

    /**
     * Fetches the whole cart and installs a new CartAdapter each time, dropping any earlier
     * adapter and its listener.
     */
    public void shoppingCartList() {
        new MyClient(baseContext).isShowDialog(false).shoppingCartList(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);

                List<CartBean> cartList = BaseParserUtil.getList(object.toString(), CartBean.class);

                adapter = new CartAdapter(baseContext, cartList);
                ((CartAdapter) adapter).setOnTotalListener(new OnTotalListener() {

                    @Override
                    public void OnCheckClick() {
                        // Rebuilds from zero: checked rows add num * price, and any unchecked row
                        // clears isAll. An empty list leaves isAll true, so the select-all box
                        // ends up ticked.
                        totalMoney = 0;
                        total.setText("￥" + totalMoney);
                        boolean isAll = true;
                        List<CartBean> list = adapter.getObjects();
                        for (CartBean bean:list) {
                            if (bean.isCheck == true) {
                                totalMoney += bean.num * bean.price;
                                total.setText("￥" + new DecimalFormat("0.00").format(totalMoney));
                            } else {
                                isAll = false;
                            }
                        }
                        // Keeps the select-all box in step when rows are ticked one by one.
                        checkbox_all.setChecked(isAll);
                    }
                });
                adapterSet(adapter);
                // The new rows come unchecked, so "all" is unticked with them.
                checkbox_all.setChecked(false);
                // The cart arrives in one response, so paging stays off.
                disableLoadMore();
            }
        });
    }

    /**
     * Public entry to the refresh path for callers outside this fragment, with the same steps as
     * onFireRefresh.
     */
    public void dataRefresh() {
        resetTotalMoney();
        shoppingCartList();
    }
}
