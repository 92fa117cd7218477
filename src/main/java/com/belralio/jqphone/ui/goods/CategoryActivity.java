/*
 * Shows a category browser in two panes. On start it requests the first-level categories and the
 * brand list, one after the other without waiting for either. When the first level arrives,
 * picking an entry marks it in oneList, redraws the left list and requests that entry's second
 * level. Each second-level or brand reply puts a new adapter on its grid instead of updating the
 * old one. Tapping a grid cell passes the bean behind it to GoodsListActivity.
 */
package com.belralio.jqphone.ui.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.CategoryBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.MyBaseAdapter;
import com.dorrivex.baseproject.view.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * All categories: the first level on the left, the picked one's second level and the brands on the
 * right; a second-level category or a brand opens its goods list.
 */
public class CategoryActivity extends MyBaseActivity {

    @BindView(R.id.one_list)
    ListView one_list;

    @BindView(R.id.two_gridview)
    ExpandableHeightGridView two_gridview;

    @BindView(R.id.brand_gridview)
    ExpandableHeightGridView brand_gridview;

    /**
     * This is the list handed to OneAdapter. It is refilled in place with clear and addAll, then
     * redrawn through notifyDataSetChanged, and selectOne walks it to move the selection flag.
     */
    List<CategoryBean> oneList = new ArrayList<>();
    OneAdapter oneAdapter;

    @Override
    protected int inflateView() {
        return R.layout.activity_category;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("分类");

        oneAdapter = new OneAdapter(oneList);
        one_list.setAdapter(oneAdapter);
        one_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is taken from the adapter at the tapped position and becomes the
                // selection, which also reloads the right-hand grid.
                selectOne((CategoryBean) parent.getItemAtPosition(position));
            }
        });
        //防止与scrollView滑动冲突
        two_gridview.setExpanded(true);
        brand_gridview.setExpanded(true);

        // Both requests start here and their replies may come back in either order. Each reply
        // only touches its own view, so the order does not matter.
        oneCategoryList();
        brandList();
    }

    private void oneCategoryList() {
        new MyClient(baseContext).OneCategoryList(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                List<CategoryBean> list = BaseParserUtil.getList(object.toString(), CategoryBean.class);
                // A null or empty reply keeps the current entries and skips the selection, because
                // oneList.get(0) needs at least one entry.
                if (list != null && !list.isEmpty()) {
                    oneList.clear();
                    oneList.addAll(list);
                    // The first category is picked at once so the right side is never empty.
                    selectOne(oneList.get(0));
                }
            }
        });
    }

    /**
     * Marks the given bean by identity (==, not equals) and clears the flag on every other entry.
     * For example, with three entries and the second tapped, the flags become false, true, false.
     * A bean not in oneList leaves nothing marked, but its second level is still loaded.
     */
    private void selectOne(CategoryBean bean) {
        for (CategoryBean one : oneList) {
            one.isSelected = one == bean;
        }
        oneAdapter.notifyDataSetChanged();
        twoCategoryList(bean.cate_id);
    }

    private void twoCategoryList(String one_cate_id) {
        new MyClient(baseContext).twoCategoryList(one_cate_id, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                List<CategoryBean> list = BaseParserUtil.getList(object.toString(), CategoryBean.class);
                // A null reply leaves the previous category's cells on screen. An empty list gives
                // an empty grid.
                if (list != null) {
                    two_gridview.setAdapter(new TwoAdapter(list));
                }
            }
        });
    }

    /**
     * Brands are requested once and do not depend on which first-level category is picked.
     */
    private void brandList() {
        new MyClient(baseContext).brandList(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                List<CategoryBean.BrandBean> list = BaseParserUtil.getList(object.toString(), CategoryBean.BrandBean.class);
                if (list != null) {
                    brand_gridview.setAdapter(new BrandAdapter(list));
                }
            }
        });
    }

    /**
     * A recycled row gets both its text and its colour set again, so it never keeps the colour of
     * the row it showed before.
     */
    private class OneAdapter extends MyBaseAdapter<CategoryBean> {

        public OneAdapter(List<CategoryBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(baseContext, android.R.layout.simple_list_item_1, null);
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            CategoryBean categoryBean = list.get(position);
            textView.setText(categoryBean.cate_name);
            // The picked category is shown in red, the others in the plain text colour.
            textView.setTextColor(getResources().getColor(categoryBean.isSelected ? R.color.text_red : R.color.text_black_middle));
            return convertView;
        }
    }

    /**
     * Second-level cells show the category's image, loaded from app_img, under its name.
     */
    private class TwoAdapter extends MyBaseAdapter<CategoryBean> {

        public TwoAdapter(List<CategoryBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(baseContext, R.layout.item_main_category, null);
            }
            ImageView cateIcon = (ImageView) convertView.findViewById(R.id.cate_icon);
            TextView cateText = (TextView) convertView.findViewById(R.id.cate_text);
            final CategoryBean categoryBean = list.get(position);
            BaseApp.loadByUrl(categoryBean.app_img, cateIcon);
            cateText.setText(categoryBean.cate_name);
            // The listener is set again each time the view is bound, so a reused cell opens the
            // bean it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second-level bean carries its parent in pid, which GoodsListActivity sends
                    // as one_cate_id with this cate_id as two_cate_id.
                    baseUtil.toActivityWithObject(GoodsListActivity.class, categoryBean);
                }
            });
            return convertView;
        }
    }

    /**
     * Brand cells use the same cell layout as the second level but read brand_img and brand_name.
     */
    private class BrandAdapter extends MyBaseAdapter<CategoryBean.BrandBean> {

        public BrandAdapter(List<CategoryBean.BrandBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(baseContext, R.layout.item_main_category, null);
            }
            ImageView cateIcon = (ImageView) convertView.findViewById(R.id.cate_icon);
            TextView cateText = (TextView) convertView.findViewById(R.id.cate_text);
            final CategoryBean.BrandBean brandBean = list.get(position);
            BaseApp.loadByUrl(brandBean.brand_img, cateIcon);
            cateText.setText(brandBean.brand_name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A BrandBean is passed here and a CategoryBean from TwoAdapter, so
                    // GoodsListActivity receives either type.
                    baseUtil.toActivityWithObject(GoodsListActivity.class, brandBean);
                }
            });
            return convertView;
        }
    }
}
