/*
 * Shows one previously bought item so it can be bought again. The header views are filled from the
 * GoodsBean passed in by the launching screen. The user can change the quantity between 1 and the
 * stock, or pick another spec fetched from the server. Submit then hands a one-item list to the
 * order preview. The minus, add and spec-popup handlers all change the shared `data` bean in
 * place, so submit forwards whatever spec and count were set last.
 */
package com.belralio.jqphone.ui.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.SpecBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.ui.goods.OrderPreviewActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.view.PopupGoodsAgainSpec;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 重买单个商品
 */
public class BuyAgainSingleActivity extends MyBaseActivity {
	@Override
	protected int inflateView() {
		return R.layout.activity_buy_again_single;
	}

	public ImageView cover;
	public TextView overseas_tag;
	public TextView overseas;
	public TextView goods_name;
	public TextView spec;
	public View spec_more;
	public View minus;
	public TextView count_select;
	public View add;
	public TextView price;
	public View right_layout;

	/**
	 * This is the item being rebought. Its num, stock, spec_key and spec_name are overwritten by
	 * the handlers below, and this same instance is what submit sends on.
	 */
	GoodsBean data;
	@BindView(R.id.submit)
	View submit;
	@Override
	protected void onInitView() {
		appBar.setCenter("重买");
		// data is read only once, and every following line dereferences it, so the screen depends
		// on being opened with a GoodsBean (BuyHistoryActivity's buy button passes one).
		data= baseUtil.getObject(GoodsBean.class);
		this.cover = (ImageView) findViewById(R.id.cover);
		this.overseas_tag = (TextView) findViewById(R.id.overseas_tag);
		this.overseas = (TextView) findViewById(R.id.overseas);
		this.goods_name = (TextView) findViewById(R.id.goods_name);
		this.spec = (TextView) findViewById(R.id.spec);
		this.spec_more =  findViewById(R.id.spec_more);
		this.minus =  findViewById(R.id.minus);
		this.count_select = (TextView) findViewById(R.id.count_select);
		this.add = findViewById(R.id.add);
		this.price = (TextView) findViewById(R.id.price);
		this.right_layout = findViewById(R.id.right_layout);
		BaseApp.loadByUrl(data.cover,cover);
		goods_name.setText(data.goods_name);
		// is_overseas is matched against the string "1", and any other value, including null,
		// hides both overseas views. For example, overseas "HK" is shown as "[HK]".
		if ("1".equals(data.is_overseas)){
			overseas_tag.setVisibility(View.VISIBLE);
			overseas.setVisibility(View.VISIBLE);
			overseas.setText("["+data.overseas+"]");
		}else{
			overseas_tag.setVisibility(View.GONE);
			overseas.setVisibility(View.GONE);
		}
		count_select.setText(""+data.num);
		spec.setText("款式："+data.spec_name);
		price.setText("￥"+data.price);
		// Each tap fetches the spec options for goods_id and opens a new popup anchored to the
		// tapped view. The chosen spec is copied into data by beanFillData.
		spec_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				new MyClient(baseContext).againGoodsSpec(data.goods_id, new Callback() {
					@Override
					public void onSuccess(Object object, String message) {
						super.onSuccess(object, message);
						GoodsBean bean = BaseParserUtil.getObject(object.toString(),GoodsBean.class);
						PopupGoodsAgainSpec popupGoodsSpec = new PopupGoodsAgainSpec(baseContext);
						popupGoodsSpec.show(view, bean, new PopupGoodsAgainSpec.OnSelectListener() {
							@Override
							public void onSelect(SpecBean specBean) {
								beanFillData(specBean);
							}
						});
					}
				});
			}
		});
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A lower bound of 1 keeps the quantity positive. At 1 the tap is silently
				// ignored.
				if(data.num>1){
					count_select.setText(""+(--data.num));
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upper bound is data.stock. For example, with num 3 and stock 3 the low-stock
				// toast appears and the count stays at 3.
				if(data.num<data.stock){
					count_select.setText(""+(++data.num));
				}else{
					BaseToast.showToast(baseContext,"库存告急");
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The single item is wrapped in a list because OrderPreviewActivity.PassObj
				// carries items in againGoodsBeanList.
				if (data.num != 0) {
					List<GoodsBean> checkList = new ArrayList<GoodsBean>();
					checkList.add(data);
					OrderPreviewActivity.PassObj passObj = new OrderPreviewActivity.PassObj();
					passObj.againGoodsBeanList = checkList;
					baseUtil.toActivityWithObject(OrderPreviewActivity.class, passObj);
				}

			}
		});
		right_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Applies a spec picked in the popup. Stock, key and name are taken from the spec, the
	 * quantity restarts at 1, and both labels are redrawn so the screen matches data.
	 */
	private void beanFillData(SpecBean specBean) {
		data.stock = specBean.store_count;
		data.spec_key = specBean.item_id;
		data.spec_name = specBean.item;
		data.num  =1;
		count_select.setText(""+data.num);
		spec.setText("款式："+data.spec_name);
	}
}
