/*
 * A LinearLayout block that shows one goods section: an ad banner with a title, a "more" link and
 * a grid of goods cards. initViews inflates layout_main_goods and works out the card width once.
 * setData then fills the title and banner from the section's ad and routes banner clicks through
 * onBannerClick by link type. It also hooks "more" to the goods list for the banner's goods_type
 * and fills the expanding grid with CombinationAdapter. The context is cast to Activity on
 * creation and to MyBaseActivity or BaseActivity on clicks, so the view must live inside such an
 * activity.
 */
package com.belralio.jqphone.util.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.BannerBean;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.ui.goods.ClubActivity;
import com.belralio.jqphone.ui.goods.GoodsDetailActivity;
import com.belralio.jqphone.ui.goods.GoodsFragment;
import com.belralio.jqphone.ui.goods.GoodsListActivity;
import com.belralio.jqphone.ui.goods.VideoListActivity;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.ui.BaseActivity;
import com.dorrivex.baseproject.utils.BaseDimenUtil;
import com.dorrivex.baseproject.utils.MyBaseAdapter;
import com.dorrivex.baseproject.view.BannerView;
import com.dorrivex.baseproject.view.ExpandableHeightGridView;

import java.util.List;

public class ItemMainGoods extends LinearLayout {

    private ExpandableHeightGridView gridView;
    private BannerView bannerView;

    private Context mContext;
    private TextView title, more;
    private int goodsWidth = 0;

    public ItemMainGoods(Context context) {
        super(context);
        initViews(context);
    }


    public ItemMainGoods(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        // Half the width that getWidthOffsetScreen returns for R.dimen.d_12, giving two square
        // cards per row. For example, a returned 700 px gives 350 px cards.
        goodsWidth = BaseDimenUtil.getWidthOffsetScreen((Activity) mContext, R.dimen.d_12) / 2;
        inflate(context, R.layout.layout_main_goods, this);
        title = (TextView) findViewById(R.id.title);
        more = (TextView) findViewById(R.id.more);
        gridView = (ExpandableHeightGridView) findViewById(R.id.gridview);
        bannerView = (BannerView) findViewById(R.id.banner_view);
    }

    private ItemMainGoods setTitleText(String s) {
        title.setText(s);
        return this;
    }

    private ItemMainGoods setMoreText(String s) {
        more.setText(s);
        return this;
    }


    public void setData(GoodsFragment.MainBottomObj bottomObj) {
        if (bottomObj != null) {
            final BannerBean bannerBean = bottomObj.ad;
            setTitleText(bannerBean.title);
            // The banner travels on the view's tag, and the click listener reads it back from
            // there.
            more.setTag(bannerBean);
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerBean bean = (BannerBean) view.getTag();
                    if (bean != null) {
                        GoodsBean goodsBean = new GoodsBean();
                        goodsBean.goods_type = bean.goods_type;
                        ((MyBaseActivity) mContext).baseUtil.toActivityWithObject(GoodsListActivity.class, goodsBean);
                    }
                }
            });
            bannerView.init(1125, 245, bannerBean.pic);
            bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
                @Override
                public void onClick(View view) {
                    // The final bannerBean is captured here, and the click is routed through
                    // onBannerClick.
                    if (bannerBean!=null) onBannerClick(bannerBean);
                }
        });
            List<GoodsBean> goodsBeanList=bottomObj.data;
            // A null or empty goods list hides the grid instead of setting an adapter.
            if (goodsBeanList==null||goodsBeanList.size()==0){
                gridView.setVisibility(GONE);
            }else {
                CombinationAdapter combinationAdapter=new CombinationAdapter(goodsBeanList);
                gridView.setAdapter(combinationAdapter);
                gridView.setExpanded(true);
            }

        }
    }


    /**
     * Routes a banner click by link_type. "1" opens link.url in a browser, "2" opens goods detail
     * with link.id, "3" opens the club screen and "4" opens the video list. Any other value does
     * nothing.
     */
    private void onBannerClick(BannerBean bean) {
        if(bean!=null){
            if("1".equals(bean.link_type)){
                String url = bean.link.url;
                if (url != null){
                    if(!url.startsWith("http://") && !url.startsWith("https://"))
                        url="http://"+url;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(browserIntent);
                }
            }else if("2".equals(bean.link_type)){
                // 商品详情
                ((MyBaseActivity)mContext).baseUtil.toActivityWithObject(GoodsDetailActivity.class, bean.link.id);
            }else if("3".equals(bean.link_type)){
                ((MyBaseActivity)mContext).baseUtil.toActivity(ClubActivity.class);
            }else if("4".equals(bean.link_type)){
                ((MyBaseActivity)mContext).baseUtil.toActivity(VideoListActivity.class);
            }
        }
    }

    /**
     * Grid adapter for the section's goods. It also serves as the one click listener for every
     * cover and finds the clicked item from the view's tag.
     */
    private class CombinationAdapter extends MyBaseAdapter<GoodsBean> implements OnClickListener {
        public CombinationAdapter(List<GoodsBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, but the child views are looked up again on every call.
            if (convertView==null){
                convertView=View.inflate(mContext,R.layout.item_main_goods,null);
            }

            // 商品图片
            ImageView cover = (ImageView) convertView.findViewById(R.id.goods_cover);
            FrameLayout coverLayout = (FrameLayout) convertView.findViewById(R.id.cover_layout);
            TextView description = (TextView) convertView.findViewById(R.id.description);
            TextView price = (TextView) convertView.findViewById(R.id.price);
            TextView overseasTag = (TextView) convertView.findViewById(R.id.overseas_tag);
            TextView overseas = (TextView) convertView.findViewById(R.id.overseas);
            GoodsBean goodsBean = list.get(position);

            // 是否为海外商品
            if ("1".equals(goodsBean.is_overseas)){
                overseasTag.setVisibility(View.VISIBLE);
                overseas.setVisibility(View.VISIBLE);
                overseas.setText("[" + goodsBean.overseas + "]");
            }else {
                overseasTag.setVisibility(View.GONE);
                overseas.setVisibility(View.GONE);
            }
            // 照片的布局根据屏幕宽度设置
            ViewGroup.LayoutParams imgParams = coverLayout.getLayoutParams();
            // The cover frame is forced square at goodsWidth, whatever the layout file says.
            imgParams.width = goodsWidth;
            imgParams.height = goodsWidth;
            coverLayout.setLayoutParams(imgParams);

            // 商品图片
            BaseApp.loadByUrl(goodsBean.cover, cover);
            description.setText(goodsBean.goods_name);
            price.setText("￥" + goodsBean.price);

            // The cover's tag carries the bean so the shared onClick can open the right goods
            // detail.
            cover.setTag(goodsBean);
            cover.setOnClickListener(this);



            return convertView;
        }

        @Override
        public void onClick(View v) {
            // 跳转商品详情
            ((BaseActivity)mContext).baseUtil.toActivityWithObject(GoodsDetailActivity.class, ((GoodsBean)v.getTag()).goods_id);

        }
    }

}
