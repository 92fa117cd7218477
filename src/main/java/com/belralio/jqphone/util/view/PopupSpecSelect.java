/*
 * Shows a full-screen bottom popup for one goods item where the user picks a quantity and, when
 * the goods have specs, one spec item, then either adds it to the cart or opens the order preview.
 * showMenu inflates the layout, fills in price, sold and stock, and wires the minus and add
 * buttons and one clickable text per spec item. These listeners share stockNum, the count text and
 * the selected text areaText. The submit listener reads that shared state into selectNum, item and
 * item_id and hands off to submit(), whose branch depends on isAddCart, which must be set through
 * setAddCart before the click.
 */
package com.belralio.jqphone.util.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belralio.jqphone.MyApp;
import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.SpecBean;
import com.belralio.jqphone.ui.goods.OrderPreviewActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseActivity;
import com.dorrivex.baseproject.utils.BaseToast;

import java.math.BigDecimal;

import org.apmem.tools.layouts.FlowLayout;

public class PopupSpecSelect {
    private TextView submit;
    private View minus;
    private View add;
    private FlowLayout areaContainer;
    private TextView area_title;
    private ImageView cover;
    private TextView price;
    private TextView sale;
    private TextView stock;
    private TextView selectCountText;
    private Context context;
    private GoodsBean goodsBean;
    /**
     * Name and id of the chosen spec item, assigned only in the submit listener when a spec text
     * is selected, and otherwise left as they were.
     */
    private String item;
    private String item_id;
    PopupWindow mpopupWindow;
    /**
     * Currently selected spec text, or null; its tag is the SpecBean it shows, and only one text
     * across all spec groups is selected at a time.
     */
    TextView areaText = null;
    /**
     * Upper bound for the add button: the goods' total stock until a spec is picked, then that
     * spec's store_count.
     */
    private int stockNum = 0;
    /**
     * True sends the choice to the cart on submit, false opens the order preview; the default is
     * the cart.
     */
    private boolean isAddCart = true;
    private int selectNum = 0;

    public PopupSpecSelect(Context context, GoodsBean goodsBean) {
        this.context = context;
        this.goodsBean = goodsBean;
    }

    public void setAddCart(boolean addCart) {
        isAddCart = addCart;
    }

    /**
     * Builds a fresh content view on every call and shows it at the bottom of location's window,
     * while the PopupWindow itself is created once and then reused.
     */
    public void showMenu(View location) {
        View popupView = View.inflate(context, R.layout.popup_add_car_shop, null);
        price = (TextView) popupView.findViewById(R.id.price);
        sale = (TextView) popupView.findViewById(R.id.sale);
        stock = (TextView) popupView.findViewById(R.id.stock);
        price.setText("价格：" + goodsBean.price);
        sale.setText("已售：" + goodsBean.sold);
        stock.setText("库存：" + goodsBean.stock);
        selectCountText = (TextView) popupView.findViewById(R.id.count);
        minus = popupView.findViewById(R.id.minus);
        add = popupView.findViewById(R.id.add);
        areaContainer = (FlowLayout) popupView.findViewById(R.id.area_container);
        cover = (ImageView) popupView.findViewById(R.id.cover);
        area_title = (TextView) popupView.findViewById(R.id.area_title);
        submit = (TextView) popupView.findViewById(R.id.submit);
        submit.setOnClickListener(onSubmitClick);
        MyApp.loadByUrl(goodsBean.cover, cover);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count lives only in the text view, so each click parses it back out; minus
                // stops at zero.
                int num = Integer.parseInt(selectCountText.getText().toString());
                if (num <= 0) return;
                selectCountText.setText(--num + "");
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(selectCountText.getText().toString());
                // Adding is refused once the count reaches stockNum, so with stock 3 the count
                // goes 1, 2, 3 and a fourth click only shows a toast.
                if (num >= stockNum) {
                    BaseToast.showToast(context, "库存告急");
                    return;
                }
                selectCountText.setText(++num + "");
            }
        });

        stockNum = goodsBean.stock;
        // Cleared so that a repeated call does not stack spec items on top of those from an
        // earlier show.
        areaContainer.removeAllViews();
        if (goodsBean.spec != null) {
            for (SpecBean stockAreaBean : goodsBean.spec) {
                // Set once per spec group, so the title ends up as the last group's name while
                // every group's items go into the same container.
                area_title.setText(stockAreaBean.name);
                for (SpecBean areaItem : stockAreaBean.list) {
                    View areaView = View.inflate(context, R.layout.goods_detail_area_text, null);
                    TextView textView = (TextView) areaView.findViewById(R.id.area_title);
                    textView.setText(areaItem.item);
                    areaContainer.addView(areaView);
                    // The tag carries the SpecBean so the click and submit handlers can read its
                    // item_id and item.
                    textView.setTag(areaItem);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (areaText != null) {
                                areaText.setSelected(false);
                            }
                            v.setSelected(true);
                            areaText = (TextView) v;
                            areaText.invalidate();
                            SpecBean tag = (SpecBean) v.getTag();
                            // Looks up the picked item in spec_stock by matching item_id against
                            // key; without a match, stockNum and the stock label keep their
                            // previous values.
                            for (SpecBean specBean : goodsBean.spec_stock) {
                                if (tag.item_id.equals(specBean.key)) {
                                    stockNum = specBean.store_count;
                                    tag.store_count = specBean.store_count;

                                    // Example: with a count of 5 and a spec whose store_count is
                                    // 3, the label shows 3 and the count drops to 3, after which
                                    // add refuses.
                                    stock.setText("库存：" + stockNum);
                                    // A count above the new cap comes down to it.
                                    if (Integer.parseInt(selectCountText.getText().toString()) > stockNum) {
                                        selectCountText.setText(stockNum + "");
                                    }
                                    break;
                                }
                            }

                        }
                    });
                }
            }
        }

        // Swallow clicks on the content so only the surrounding area dismisses the popup
        popupView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The holder fills the screen around root, and tapping it closes the popup.
        popupView.findViewById(R.id.holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        // The whole view fades in while the root panel slides up from the bottom.
        popupView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        popupView.findViewById(R.id.root).startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));

        // Match-parent size with focus and outside touch lets the holder cover the screen and
        // receive taps.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        // ADJUST_RESIZE resizes the popup window when the soft keyboard opens.
        mpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mpopupWindow.setContentView(popupView);
        mpopupWindow.showAtLocation(location, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();

    }

    /**
     * Validates before handing off: a zero count, or goods with specs but no selected spec, shows
     * a toast and leaves the popup open; otherwise it stores selectNum, item and item_id, calls
     * submit() and dismisses.
     */
    private View.OnClickListener onSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    selectNum = Integer.parseInt(selectCountText.getText().toString());
                    if (selectNum == 0) {
                        BaseToast.showToast(context, "请选择数量");
                        return;
                    }
                    // With no specs, submit() runs with item and item_id unchanged from whatever
                    // they held before.
                    if (goodsBean.spec == null || goodsBean.spec.size() == 0) {
                        submit();
                    } else {
                        if (areaText == null) {
                            BaseToast.showToast(context, "请选择货源地");
                            return;
                        }
                        SpecBean specBean = (SpecBean) areaText.getTag();
                        item = specBean.item;
                        item_id = specBean.item_id;
                        submit();
                    }
                    mpopupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * Either posts a cart add with the goods id, spec id, spec name and count and shows a toast
     * only on success, or builds a new GoodsBean holding just those values and opens
     * OrderPreviewActivity with it.
     */
    private void submit() {
        if (isAddCart) {
            new MyClient(context).shoppingCartAdd(goodsBean.goods_id, item_id,item, selectNum, new Callback() {
                @Override
                public void onSuccess(Object object, String message) {
                    super.onSuccess(object, message);
                    BaseToast.showToast(context,"成功加入购物车");
                }
            });
        } else {
            GoodsBean goodsBean = new GoodsBean();
            goodsBean.goods_id = this.goodsBean.goods_id;
            goodsBean.spec_key = item_id;
            goodsBean.spec_name = item;
            goodsBean.num = selectNum;
            OrderPreviewActivity.PassObj passObj = new OrderPreviewActivity.PassObj();
            passObj.goodsBean = goodsBean;
            ((BaseActivity) context).baseUtil.toActivityWithObject(OrderPreviewActivity.class, passObj);
        }
    }

    private double getDoubleValue(double value) {
        BigDecimal decimal = new BigDecimal(value);
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
