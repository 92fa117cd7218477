/*
 * Offers a keyword search built from hot keywords and a saved search history. onInitView loads hot
 * keywords from the server into a FlowLayout of tags, and onResume rebuilds the history list from
 * MySP each time the screen becomes visible. Every way of searching (the submit button, a hot tag
 * or a history row) goes through searchKeyword, which saves the keyword to history and opens
 * GoodsListActivity. The history adapter and the clear-all footer both edit the stored history and
 * the list on screen together.
 */
package com.belralio.jqphone.ui.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.SearchBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.MySP;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.MyBaseAdapter;
import com.dorrivex.baseproject.view.ListViewHeightUtil;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 搜索页面
 */
public class SearchActivity extends MyBaseActivity {
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.submit)
    View submit;
    @BindView(R.id.search_hot)
    FlowLayout search_hot;
    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.back)
    View back;

    MySP sp;

    View footer;

    @Override
    protected int inflateView() {
        return R.layout.activity_search;
    }

    @Override
    protected void onInitView() {
        // Created here because onResume reads sp and runs only after onInitView.
        sp = new MySP(baseContext);

        // The clear-history footer is inflated once and reused across resumes.
        footer = View.inflate(baseContext, R.layout.item_search_keyword_footer, null);

        MyClient myClient = new MyClient(baseContext);
        myClient.search(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                ParserObj parserObj = BaseParserUtil.getObject(object.toString(), ParserObj.class);
                if (parserObj != null) {
                    // Old tags are removed first, so a repeated reply does not add duplicate tags.
                    search_hot.removeAllViews();
                    for (SearchBean searchBean : parserObj.hot) {
                        View tagView = View.inflate(baseContext, R.layout.item_search_keyword, null);
                        TextView tag = (TextView) tagView.findViewById(R.id.tag);
                        tag.setText(searchBean.keyword);
                        // Each tag holds its SearchBean, which onKeywordClickListener reads back
                        // to search that keyword.
                        tagView.setTag(searchBean);
                        tagView.setOnClickListener(onKeywordClickListener);
                        search_hot.addView(tagView);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a keyword saved before leaving for GoodsListActivity
        // appear on return.
        final List<SearchBean> searchBeanList = sp.getSearchCache();
        if (searchBeanList != null) {
            final MyKeywordAdapter adapter = new MyKeywordAdapter(searchBeanList);
            listView.setAdapter(adapter);
            if (searchBeanList.size() > 0) {
                // onResume runs many times, so any earlier footer is removed before adding it
                // again, keeping at most one.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footer);
                }
                listView.addFooterView(footer);
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears stored history, the adapter's list and the footer together, so
                        // the screen matches storage without a reload.
                        sp.removeSearchCacheAll();
                        searchBeanList.clear();
                        adapter.notifyDataSetChanged();
                        listView.removeFooterView(footer);
                    }
                });
            }
            // Re-measures the ListView after rows or the footer change so its height fits them.
            ListViewHeightUtil.setListViewHeightBasedOnChildren(listView);
        }
    }

    @OnClick({R.id.submit, R.id.back})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.submit:
                // Hides the soft keyboard before leaving for the results screen.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                            0);
                }
                searchKeyword(BaseTextUtil.getText(searchEdit));
                break;
            case R.id.back:
                baseUtil.stackBack();
                break;
        }
    }

    private View.OnClickListener onKeywordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SearchBean searchBean = (SearchBean) view.getTag();
            searchKeyword(searchBean.keyword);
        }
    };

    /**
     * Empty input does nothing; otherwise the keyword is saved to history before navigating, so it
     * shows on return.
     */
    private void searchKeyword(String keyword) {
        if (!BaseTextUtil.isEmpty(keyword)) {
            SearchBean searchBean = new SearchBean();
            searchBean.keyword = keyword;
            sp.setSearchCache(searchBean);
            baseUtil.toActivityWithObject(GoodsListActivity.class, searchBean);
        }
    }

    private static class ParserObj extends BaseBean {
        public List<SearchBean> hot;
    }

    /**
     * Uses itself as the click listener for both views in a row and tells them apart by view id.
     */
    class MyKeywordAdapter extends MyBaseAdapter<SearchBean> implements View.OnClickListener {

        public MyKeywordAdapter(List<SearchBean> list) {
            super(list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(baseContext, R.layout.item_search_keyword_list, null);
            }
            TextView keyword = (TextView) view.findViewById(R.id.keyword);
            View del = view.findViewById(R.id.del);

            SearchBean searchBean = list.get(i);
            keyword.setText(searchBean.keyword);
            // Tagging each view with its SearchBean lets one shared listener know which entry was
            // tapped.
            keyword.setTag(searchBean);
            keyword.setOnClickListener(this);

            del.setTag(searchBean);
            del.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.del) {
                SearchBean searchBean = (SearchBean) view.getTag();
                // Removes the entry from the adapter's list and from storage, then redraws.
                list.remove(list.indexOf(searchBean));
                sp.removeSearchCache(searchBean);
                notifyDataSetChanged();
            } else if (view.getId() == R.id.keyword) {
                SearchBean searchBean = (SearchBean) view.getTag();
                searchKeyword(searchBean.keyword);
            }
        }
    }
}
