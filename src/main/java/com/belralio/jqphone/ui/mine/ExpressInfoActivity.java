/*
 * Shows tracking events for an order passed by the previous screen. The carrier code and tracking
 * number go to express_query. Only a response whose status is "200" fills the list, from its data
 * array. Each row shows the event text plus a date and a time split from the event's time string.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.ExpressBean;
import com.belralio.jqphone.bean.OrderBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.MyBaseAdapter;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExpressInfoActivity extends MyBaseActivity {
    @Override
    protected int inflateView() {
        return R.layout.activity_express_info;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("查看物流");
        orderBean = baseUtil.getObject(OrderBean.class);
        // Without a passed order no request is made, and the screen shows only its title and an
        // empty list.
        if (orderBean != null) {
            new MyClient(baseContext).express_query(orderBean.express_code, orderBean.express_sn, new Callback() {
                @Override
                public void onSuccess(Object content, String msg) {
                    super.onSuccess(content, msg);
                    JSONObject jsonObject = (JSONObject) content;
                    String status = jsonObject.getString("status");
                    // Any other status leaves the list empty and shows no message.
                    if ("200".equals(status)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<ExpressBean> expressBeanList = BaseParserUtil.getList(jsonArray.toString(), ExpressBean.class);
                        ExpressAdater adater = new ExpressAdater(expressBeanList);
                        listView.setAdapter(adater);
                    }
                }
            });
        }
    }

    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Set in onInitView from the object passed by the caller; read only to build the tracking
     * query.
     */
    OrderBean orderBean;

    private class ExpressAdater extends MyBaseAdapter<ExpressBean> {


        public ExpressAdater(List<ExpressBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old views, so every text field is set again below.
            if (convertView == null) {
                convertView = View.inflate(baseContext, R.layout.item_express_info, null);
            }

            TextView info = (TextView) convertView.findViewById(R.id.info);
            TextView date = (TextView) convertView.findViewById(R.id.date);
            TextView dateTime = (TextView) convertView.findViewById(R.id.date_time);

            ExpressBean expressBean = list.get(position);

            info.setText(expressBean.context);

            // time must be in "yyyy-mm-dd hh:mm:ss[.f...]" form for Timestamp.valueOf. For other
            // formats the exception is logged and both date fields are cleared. For
            // "2020-01-02 13:45:00" the row shows "2020-01-02" and "13:45".
            try {
                Timestamp ts = Timestamp.valueOf(expressBean.time);
                // Timestamp.valueOf reads the string in the default time zone and SimpleDateFormat
                // formats in that same zone, so the printed digits match the input.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                date.setText(df.format(ts));

                // "HH:mm" drops the seconds, so "13:45:59" shows as "13:45".
                df = new SimpleDateFormat("HH:mm");
                dateTime.setText(df.format(ts));

            } catch (Exception e) {
                e.printStackTrace();
                // Clearing is needed because a recycled row would otherwise keep the previous
                // event's date and time.
                date.setText("");
                dateTime.setText("");

            }

            return convertView;
        }
    }

}
