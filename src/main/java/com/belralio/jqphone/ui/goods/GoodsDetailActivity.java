/*
 * Shows one product's detail screen. On start it reads a goods id handed over by the caller,
 * fetches the product through MyClient, and fills the text fields, service badges, HTML
 * description and media banner from the parsed GoodsBean. The bean is kept in a field, so the
 * add-to-cart and buy buttons do nothing until the request has succeeded. In the banner, tapping
 * an image opens a gallery that holds only the images, and tapping a video opens
 * GoodsDetailVideoActivity. Video players are released on pause and get the first chance to handle
 * the back key.
 */
package com.belralio.jqphone.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.MediaBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.view.PopupSpecSelect;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseDimenUtil;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.view.ImageDetailActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GoodsDetailActivity extends MyBaseActivity {

    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_desc)
    TextView goodsDesc;
    @BindView(R.id.goods_price)
    TextView goodsPrice;
    @BindView(R.id.original_price)
    TextView original_price;
    @BindView(R.id.carriage)
    TextView carriage;
    @BindView(R.id.buy_count)
    TextView buyCount;
    @BindView(R.id.goods_area)
    TextView goodsArea;
    @BindView(R.id.overseas_tag)
    TextView overseas_tag;
    @BindView(R.id.overseas)
    TextView overseas;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.pzbz)
    TextView pzbz;
    @BindView(R.id.qtth)
    TextView qtth;
    @BindView(R.id.ptcn)
    TextView ptcn;
    @BindView(R.id.contact)
    TextView contact;

    /**
     * Id passed in by the caller; when it is null the detail request is skipped and the screen
     * stays unfilled.
     */
    String goods_id;
    private static final String imgFake = "https://fakeimg.pl/200/";
    /**
     * Screen width in pixels, later used as the banner height so the pager is square.
     */
    int headWidth = 0;
    /**
     * Set only in the detail callback and null until then, which is what the two button handlers
     * check.
     */
    GoodsBean goodsBean;

    @Override
    protected int inflateView() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void onInitView() {
        // Reads the object handed over by the starting activity as a String; headWidth is filled
        // before the request so the callback can size the banner.
        goods_id = baseUtil.getObject(String.class);
        appBar.setCenter("商品详情");
        headWidth = BaseDimenUtil.getScreenWidth(baseContext);
        goodsDetails();
    }

    /**
     * Clicks on these three ids arrive here through the binding listeners; super runs before the
     * switch.
     */
    @OnClick({R.id.add, R.id.buy, R.id.contact})
    @Override
    protected void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.add://加入购物车
                shoppingCartAdd(v);
                break;
            case R.id.contact://在线咨询
                baseUtil.toActivity(ContactActivity.class);
                break;
            case R.id.buy://立即购买
                shoppingOrderPreview(v);
                break;
        }
    }

    //加入购物车
    private void shoppingCartAdd(View view) {
        if (goodsBean != null) {
            // Unlike the buy path, setAddCart is not called here, so the popup keeps its default
            // mode; it receives the whole fetched bean to build its spec choices.
            PopupSpecSelect popupSpecSelect = new PopupSpecSelect(baseContext, goodsBean);
            popupSpecSelect.showMenu(view);
        }
    }

    //立即购买
    private void shoppingOrderPreview(View view) {
        if (goodsBean != null) {
            PopupSpecSelect popupSpecSelect = new PopupSpecSelect(baseContext, goodsBean);
            // Same spec popup as the cart path, but with add-to-cart turned off so the selection
            // goes to a direct purchase.
            popupSpecSelect.setAddCart(false);
            popupSpecSelect.showMenu(view);
        }
    }

    //查看商品详情
    private void goodsDetails() {
        if (goods_id != null) {
            MyClient myClient = new MyClient(baseContext);
            myClient.goodsDetails(goods_id, new Callback() {
                @Override
                public void onSuccess(Object object, String message) {
                    super.onSuccess(object, message);
                    // The response object is turned into a string and parsed as GoodsBean; every
                    // view below is filled from it, and storing it in the field is what enables
                    // the buttons.
                    goodsBean = BaseParserUtil.getObject(object.toString(), GoodsBean.class);
                    goodsName.setText(goodsBean.goods_name);
                    goodsDesc.setText(goodsBean.goods_describe);
                    goodsPrice.setText("￥" + goodsBean.price);
                    original_price.setText("￥" + goodsBean.original_price);
                    // setFlags replaces the existing paint flags, so anti-aliasing is set again
                    // alongside the strike-through.
                    original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //添加删除线
                    carriage.setText("运费：" + goodsBean.postage);
                    buyCount.setText(goodsBean.sold + "人购买");
                    goodsArea.setText("发货地: " + goodsBean.delivery_place);

                    //跨境商品
                    if ("1".equals(goodsBean.is_overseas)) {
                        overseas_tag.setVisibility(View.VISIBLE);
                        overseas.setVisibility(View.VISIBLE);
                        overseas.setText("[" + goodsBean.overseas + "]");
                    }

                    //品质保障
                    if ("1".equals(goodsBean.is_quality_goods)) {
                        BaseTextUtil.setIconLeft(pzbz, R.drawable.goods_check_tips);
                    } else {
                        BaseTextUtil.setIconLeft(pzbz, R.drawable.goods_check_tips_un);
                    }

                    //7天无理由退换货
                    if ("1".equals(goodsBean.is_seven_days_return)) {
                        BaseTextUtil.setIconLeft(qtth, R.drawable.goods_check_tips);
                    } else {
                        BaseTextUtil.setIconLeft(qtth, R.drawable.goods_check_tips_un);
                    }

                    // Platform promise badge, same rule as the two above: checked icon for "1",
                    // unchecked icon otherwise.
                    if ("1".equals(goodsBean.is_promise)) {
                        BaseTextUtil.setIconLeft(ptcn, R.drawable.goods_check_tips);
                    } else {
                        BaseTextUtil.setIconLeft(ptcn, R.drawable.goods_check_tips_un);
                    }

                    //商品详情
                    webview.getSettings().setJavaScriptEnabled(true);
                    // No base URL is given, so relative links or images inside info will not
                    // resolve against the server.
                    webview.loadDataWithBaseURL(null, goodsBean.info, "text/html; charset=utf-8", "utf-8", null);

                    // The pager height is set to the screen width before the adapter is attached,
                    // and the indicator is bound last because it takes its page count from the
                    // pager's adapter.
                    BannerAdapter bannerAdapter = new BannerAdapter(baseContext, goodsBean.media);
                    ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                    layoutParams.height = headWidth;
                    viewPager.setLayoutParams(layoutParams);
                    viewPager.setAdapter(bannerAdapter);
                    indicator.setViewPager(viewPager);
                }
            });
        }
    }

    //轮播
    private class BannerAdapter extends PagerAdapter {
        Context context;
        List<MediaBean> beanList;
        /**
         * Urls of the type "1" entries in media order; the whole list goes to the gallery, so
         * gallery positions count images only.
         */
        ArrayList<String> imgList = new ArrayList<>();//仅图片

        /**
         * imgList is built once from beanList here; a null media list would throw in the for-each
         * loop.
         */
        BannerAdapter(Context context, List<MediaBean> beanList) {
            this.context = context;
            this.beanList = beanList;

            imgList.clear();
            for (MediaBean b : beanList) {
                if ("1".equals(b.type)) {
                    imgList.add(b.url);
                }
            }
        }

        /**
         * Maps a media entry to its position among images only. For media [image A, video, image
         * B], tapping B gives 1, not 2. If the url is not found the result is 0, and duplicate
         * urls resolve to the first match.
         */
        private int imgIndex(MediaBean mediaBean) {
            int index = 0;
            for (String s : imgList) {
                if (mediaBean.url.equals(s)) {
                    index = imgList.indexOf(s);
                    break;
                }
            }
            return index;
        }

        @Override
        public int getCount() {
            // Counts every media entry, including those whose type is neither "1" nor "2".
            return beanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Stays null for a type other than "1" or "2", so such a page gets no view added to
            // the container.
            View bannerView = null;
            final MediaBean mediaBean = beanList.get(position);
            if ("1".equals(mediaBean.type)) {
                bannerView = View.inflate(baseContext, R.layout.item_goods_img, null);
                ImageView imageView = (ImageView) bannerView.findViewById(R.id.imageView);
                BaseApp.loadByUrl(mediaBean.url, imageView);
                container.addView(bannerView);

                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(baseContext, ImageDetailActivity.class);
                        // Passes the image's index among images together with the full image url
                        // list, under the extra keys that ImageDetailActivity reads.
                        intent.putExtra("extra_image_index", imgIndex(mediaBean));
                        intent.putExtra("extra_image_list", imgList);
                        baseContext.startActivity(intent);

                    }
                });
            } else if ("2".equals(mediaBean.type)) {
                bannerView = View.inflate(baseContext, R.layout.item_goods_video, null);
                ImageView imageView = (ImageView) bannerView.findViewById(R.id.imageView);
                BaseApp.loadByUrl(mediaBean.video_img, imageView);
                container.addView(bannerView);
                // The bean is stored on the tag so the click handler can hand it on as the object
                // that GoodsDetailVideoActivity reads back.
                imageView.setTag(mediaBean);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseUtil.toActivityWithObject(GoodsDetailVideoActivity.class, v.getTag());
                    }
                });
            }
            return bannerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned; isViewFromObject relies on that
            // view being the page key.
            container.removeView((View) object);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees any JC player started from this screen whenever the activity is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player has handled the key itself, and then the activity
        // stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
