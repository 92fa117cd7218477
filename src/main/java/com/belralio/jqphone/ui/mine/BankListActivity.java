/*
 * Lists the user's bank cards and lets each row open the edit screen, delete the card or make it
 * the default. The list is fetched again on every resume and after each successful delete or
 * default change. Each fetch builds a new adapter from the response. Row handlers reach the
 * activity through the adapter's context, so the adapter works only when built with this activity.
 */
package com.belralio.jqphone.ui.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.BankBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.MyBaseAdapter;
import com.dorrivex.baseproject.view.BaseAppBar;

import java.util.List;

public class BankListActivity extends MyBaseActivity {
    @BindView(R.id.list_view)
    ListView listView;

    @Override
    protected int inflateView() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("银行卡管理");
        appBar.setRight("添加");
        // The add screen is opened without waiting for a result; the new card appears because
        // onResume reloads the list when this screen comes back.
        appBar.setOnRightClickListener(new BaseAppBar.OnBarClickListener() {
            @Override
            public void onClick(View v) {
                baseUtil.toActivity(BankAddActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onInitView means returning from the add or edit screens
        // always shows fresh data.
        bankCardList(true);
    }

    /**
     * isDialog is passed to MyClient.isShowDialog; a successful response replaces the adapter
     * rather than updating the current one.
     */
    public void bankCardList(boolean isDialog) {
        new MyClient(baseContext).isShowDialog(isDialog).bankList(new Callback() {
            @Override
            public void onSuccess(Object content, String msg) {
                super.onSuccess(content, msg);
                List<BankBean> bankBeanList = BaseParserUtil.getList(content.toString(), BankBean.class);
                BankListAdapter adapter = new BankListAdapter(baseContext, bankBeanList);
                listView.setAdapter(adapter);
            }
        });
    }


    /**
     * Click handlers cast mContext to BankListActivity to reach baseUtil and bankCardList, so the
     * context given here must be that activity or the cast throws.
     */
    class BankListAdapter extends MyBaseAdapter<BankBean> implements View.OnClickListener {
        Context mContext;

        public BankListAdapter(Context context, List<BankBean> list) {
            super(list);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old views, so text, selection, tags and listeners are all
            // set again on every call.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_bank_list, null);
            }
            TextView delete = (TextView) convertView.findViewById(R.id.delete);
            TextView checkDefault = (TextView) convertView.findViewById(R.id.checkDefault);
            TextView bankName = (TextView) convertView.findViewById(R.id.bank_name);

            BankBean data = list.get(position);
            String bankTail = "";
            // Only numbers longer than four characters get a tail: "1234567890" shows the bank
            // name plus "7890", while "1234" shows the name and a trailing space. bank_card_num
            // must not be null here.
            if (data.bank_card_num.length() > 4) {
                bankTail = data.bank_card_num.subSequence(data.bank_card_num.length() - 4, data.bank_card_num.length()).toString();
            }
            bankName.setText(data.bank_name + " " + bankTail);
            // The bean rides on the view's tag, so the listener reads the card this row was last
            // bound to, not one captured from an earlier position.
            bankName.setTag(data);
            bankName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankBean bankBean = (BankBean) v.getTag();
                    ((BankListActivity)mContext).baseUtil.toActivityWithObject(BankUpdateActivity.class,bankBean);
                }
            });

            // is_default 0 shows unselected; any other value shows selected.
            if (data.is_default == 0) {
                checkDefault.setSelected(false);
            } else {
                checkDefault.setSelected(true);
            }

            delete.setTag(data);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankBean bankBean = (BankBean) v.getTag();

                    new MyClient(mContext).bankDel(bankBean.bank_id, new Callback() {
                        @Override
                        public void onSuccess(Object content, String msg) {
                            super.onSuccess(content, msg);

                            ((BankListActivity)mContext).bankCardList(true);
                        }
                    });
                }
            });

            checkDefault.setTag(data);
            checkDefault.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // A card whose is_default is 1 sends no request; any other value calls bankSetDefault
            // and refetches the list on success.
            BankBean bankBean = (BankBean) v.getTag();
            if (bankBean.is_default != 1) {
                new MyClient(mContext).bankSetDefault(bankBean.bank_id, new Callback() {
                    @Override
                    public void onSuccess(Object content, String msg) {
                        super.onSuccess(content, msg);
                        ((BankListActivity)mContext).bankCardList(true);

                    }
                });

            }
        }
    }

}
