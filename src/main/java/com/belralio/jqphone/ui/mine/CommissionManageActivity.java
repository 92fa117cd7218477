/*
 * Shows the commission total and a paged list of commission records. Each resume resets the paging
 * state and loads from the server. Pull-to-refresh and load-more make the same call without a
 * dialog, using the page index kept by the base recycler activity. The first response creates the
 * adapter and later responses go to adapterNotify. The cash button opens the withdrawal screen
 * with the total as text, unless that total is zero.
 */
package com.belralio.jqphone.ui.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.CommissionBean;
import com.belralio.jqphone.util.MyClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseRecyclerViewActivity;
import com.dorrivex.baseproject.utils.BaseDateUtil;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;
import com.dorrivex.baseproject.view.BaseAppBar;

import java.util.List;

public class CommissionManageActivity extends BaseRecyclerViewActivity {

    @Override
    protected int inflateView() {
        return R.layout.activity_commission_manage;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        appBar.setCenter("佣金管理");
        appBar.setRightIcon(R.drawable.commission_info);
        appBar.setOnRightClickListener(new BaseAppBar.OnBarClickListener() {
            @Override
            public void onClick(View v) {
                baseUtil.toActivity(CommissionInfoActivity.class);
            }
        });
        casher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total's text must parse as a number: "0.00" gives 0 and shows the toast,
                // while "12.50" opens BankCashActivity with the string "12.50".
                if (Float.parseFloat(BaseTextUtil.getText(commission)) == 0) {
                    BaseToast.showToast(baseContext, "暂无提现佣金");
                } else {
                    baseUtil.toActivityWithObject(BankCashActivity.class, BaseTextUtil.getText(commission));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paging is reset before the request, so each return to this screen asks for the page the
        // reset state points to.
        resetListParams();
        commission(true);

    }

    private void commission(boolean isDialog) {
        // mPageIndex belongs to the base class; whichever page it holds when this runs is the page
        // requested.
        new MyClient(baseContext).isShowDialog(isDialog).commission(mPageIndex, new Callback() {
            @Override
            public void onSuccess(Object content, String msg) {
                super.onSuccess(content, msg);

                ParserObj parserObj = BaseParserUtil.getObject(content.toString(), ParserObj.class);

                // A response that does not parse leaves both the total and the list unchanged.
                if (parserObj != null) {
                    setInfo(parserObj.commission);

                    List<CommissionBean> data = parserObj.list;

                    // The adapter field is null only before the first successful response; after
                    // that new data goes through adapterNotify on the existing adapter.
                    if (adapter == null) {
                        adapter = new CommissionManageAdapter(baseContext, data);
                        adapterSet(adapter);

                    } else {
                        adapterNotify(data);
                    }
                }
            }
        });
    }

    private void setInfo(String money) {
        commission.setText(money);
    }

    @Override
    protected void onLoadmore() {
        commission(false);
    }

    @Override
    protected void onFireRefresh() {
        commission(false);
    }

    @Override
    protected void doURV(UltimateRecyclerView urv) {
        configLinearLayoutManager(ultimateRecyclerView);
    }

    /**
     * Response shape: the commission total as text plus that page's records.
     */
    private static class ParserObj extends BaseBean {

        public String commission;
        public List<CommissionBean> list;
    }

    @BindView(R.id.commission)
    TextView commission;
    @BindView(R.id.casher)
    View casher;


    class CommissionManageAdapter extends easyRegularAdapter<CommissionBean, ItemCommissionManageBinder> {

        private Context context;

        public CommissionManageAdapter(Context context, List<CommissionBean> list) {
            super(list);
            this.context = context;
        }

        @Override
        protected int getNormalLayoutResId() {
            return ItemCommissionManageBinder.layout;
        }

        @Override
        protected void withBindHolder(ItemCommissionManageBinder holder, CommissionBean data, int position) {
            holder.name.setText(data.info);
            holder.dateTime.setText(BaseDateUtil.timeStamp2Date(data.add_time,"yyyy-MM-dd HH:mm:ss"));
            // Type "1" is shown as money out, so value "20" reads "-20"; any other type, null
            // included, reads "+20".
            if ("1".equals(data.type)) {
                holder.money.setText("-" + data.value);
            } else {
                holder.money.setText("+" + data.value);
            }
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new UltimateRecyclerviewViewHolder<>(parent);
        }

        @Override
        protected ItemCommissionManageBinder newViewHolder(View view) {
            // Only normal rows look up their child views; header and footer holders pass false, so
            // their fields stay null.
            return new ItemCommissionManageBinder(view, true);
        }

        @Override
        public long generateHeaderId(int position) {
            // Every position returns header id 0, so all rows share one header group.
            return 0;
        }

        @Override
        public ItemCommissionManageBinder newFooterHolder(View view) {
            return new ItemCommissionManageBinder(view, false);
        }

        @Override
        public ItemCommissionManageBinder newHeaderHolder(View view) {
            return new ItemCommissionManageBinder(view, false);
        }
    }

    class ItemCommissionManageBinder extends UltimateRecyclerviewViewHolder {
        public static final int layout = R.layout.item_commission_manage;
        public TextView name;
        public TextView dateTime;

        public TextView money;

        public ItemCommissionManageBinder(View itemView, boolean bind) {
            super(itemView);
            if (bind) {
                name = (TextView) itemView.findViewById(R.id.name);
                dateTime = (TextView) itemView.findViewById(R.id.dateTime);
                money = (TextView) itemView.findViewById(R.id.money);
            }
        }

    }

}
