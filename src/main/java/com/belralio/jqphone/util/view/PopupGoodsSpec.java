/*
 * Drop-down popup listing the spec options of a cart entry that have stock data, so the cart can
 * change an item's spec. The window, content view and list are created lazily on the first show()
 * and reused by later calls. Each call rebuilds the option list from the given CartBean, sets a
 * fresh adapter and shows the popup below the anchor view. A tap reports the row, the cart bean
 * and the chosen spec to the listener, then closes the popup.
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
import com.belralio.jqphone.bean.CartBean;
import com.belralio.jqphone.bean.SpecBean;
import com.dorrivex.baseproject.utils.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopupGoodsSpec {
    public interface OnSelectListener {
        public void onSelect(int position, CartBean cartBean, SpecBean specBean);
    }

    Context context;
    PopupWindow mPopupWindow;
    View popupView;

    ListView listView;

    public PopupGoodsSpec(Context context) {
        this.context = context;
    }

    public void show(View v, final CartBean cartBean, final OnSelectListener onSelectListener) {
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
        // For every option in every spec group, each spec_stock entry whose key equals the
        // option's item_id copies its store_count onto the option and appends it. Options without
        // a stock entry never appear, and two matching keys add the option twice. The CartBean's
        // own spec beans are changed in place.
        for (SpecBean specGroup : cartBean.spec) {
            for (SpecBean specBean : specGroup.list) {
                for (SpecBean specStockBean : cartBean.spec_stock) {
                    if (specBean.item_id.equals(specStockBean.key)){
                        specBean.store_count = specStockBean.store_count;
                        list.add(specBean);
                    }
                }
            }
        }

        listView.setAdapter(new MyPopAdapter(list));
        // The listener is set again on every show so that it captures this call's cartBean and
        // listener rather than those of an earlier call.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (onSelectListener != null) {
                    // The position is passed on too, so a caller can use it to find the tapped row
                    // in the list it was given.
                    onSelectListener.onSelect(position, cartBean, (SpecBean) parent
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
