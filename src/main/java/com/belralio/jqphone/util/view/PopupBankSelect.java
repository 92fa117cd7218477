/*
 * Bottom sheet popup for choosing a saved bank card. Each show() inflates a new content view,
 * starts its fade-in and slide-up animations and binds the list to the given banks. The
 * PopupWindow is created on the first call only and gets the new view through setContentView.
 * Picking a row passes its position and BankBean to the listener and then dismisses. The "add"
 * button opens BankAddActivity and dismisses. The context must be an Activity, and for "add" a
 * MyBaseActivity.
 */
package com.belralio.jqphone.util.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.BankBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.ui.mine.BankAddActivity;
import com.dorrivex.baseproject.utils.MyBaseAdapter;

import java.util.List;

public class PopupBankSelect {
    public interface OnSelectListener {
        public void onSelect(int position, BankBean bean);
    }

    Context context;
    PopupWindow mPopupWindow;
    View popupView;

    ListView listView;

    public PopupBankSelect(Context context) {
        this.context = context;
    }

    public void show(View v, List<BankBean> beanList, final OnSelectListener onSelectListener) {
        popupView = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_bank_select,
                null);
        popupView.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_in));
        popupView.findViewById(R.id.root).startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));

        listView = (ListView) popupView.findViewById(R.id.list_view);

        popupView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyBaseActivity) context).baseUtil.toActivity(BankAddActivity.class);
                dismiss();
            }
        });

        // The window is built once and reused; because popupView is new on every call,
        // setContentView below has to run each time.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }
        listView.setAdapter(new MyPopAdapter(beanList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (onSelectListener != null) {
                    // The bean comes from the adapter through getItemAtPosition, so it matches the
                    // row that was tapped.
                    onSelectListener.onSelect(position, (BankBean) parent
                            .getItemAtPosition(position));
                }
                dismiss();
            }
        });
        mPopupWindow.setContentView(popupView);
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
    }


    public void dismiss() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }


    /**
     * Keeps its own reference to the list so getView can read rows.
     */
    class MyPopAdapter extends MyBaseAdapter<BankBean> {
        List<BankBean> list;

        public MyPopAdapter(List<BankBean> list) {
            super(list);
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_goods_spec, null);
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            BankBean data = list.get(position);
            String bankTail = "";
            // Only the last four characters of the card number are shown, for example "12345678"
            // gives "5678". A number of four or fewer characters leaves the tail empty, and the
            // row shows only the bank name and a space.
            if(data.bank_card_num.length() > 4)
                bankTail = data.bank_card_num.subSequence(data.bank_card_num.length() - 4, data.bank_card_num.length()).toString();
            textView.setText(data.bank_name + " " + bankTail);
            return convertView;
        }

    }

}
