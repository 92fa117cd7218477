/*
 * Drop-down popup listing the spec options of a GoodsBean that have a matching stock entry. The
 * window, content view and list are built on the first show() and reused after that. Each call
 * rebuilds the option list and sets a new adapter. It anchors the popup below the given view,
 * hands the tapped SpecBean to the listener and dismisses.
 */
package com.belralio.jqphone.util.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.SpecBean;
import com.dorrivex.baseproject.utils.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopupGoodsAgainSpec {
    public interface OnSelectListener {
        public void onSelect(SpecBean specBean);
    }

    Context context;
    PopupWindow mPopupWindow;
    View popupView;

    ListView listView;

    public PopupGoodsAgainSpec(Context context) {
        this.context = context;
    }

    public void show(View v, final GoodsBean goodsBean, final OnSelectListener onSelectListener) {
        if (mPopupWindow == null) {
            popupView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.popup_goods_spec, null);
            mPopupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());

            listView = (ListView) popupView.findViewById(R.id.list_view);
        }

        List<SpecBean> list = new ArrayList<>();
        // Walks every spec group and option against every spec_stock entry. An option whose
        // item_id equals a stock key gets that entry's store_count written onto it and is added.
        // For example, options with ids "1" and "2" and one stock key "2" give a one-item list. An
        // option with no match is left out, and one matched by two keys is added twice. The writes
        // change the beans inside goodsBean itself.
        for (SpecBean specGroup : goodsBean.spec) {
            for (SpecBean specBean : specGroup.list) {
                for (SpecBean specStockBean : goodsBean.spec_stock) {
                    if (specBean.item_id.equals(specStockBean.key)){
                        specBean.store_count = specStockBean.store_count;
                        list.add(specBean);
                    }
                }
            }
        }

        // The listener is set again on every call, so the item click uses this call's listener.
        listView.setAdapter(new MyPopAdapter(list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (onSelectListener != null) {
                    // Only the chosen SpecBean is passed on; the caller already holds the goods
                    // bean.
                    onSelectListener.onSelect((SpecBean) parent
                            .getItemAtPosition(position));
                }
                dismiss();
            }
        });

        mPopupWindow.showAsDropDown(v);
        mPopupWindow.update();
    }


    public void dismiss() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }


    class MyPopAdapter extends MyBaseAdapter<SpecBean> {
        List<SpecBean> list;

        public MyPopAdapter(List<SpecBean> list) {
            super(list);
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_goods_spec, null);
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(list.get(position).item);
            return convertView;
        }

    }

}
