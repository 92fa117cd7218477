/*
 * Collects a new delivery address (recipient name, phone, region and street detail) plus a default
 * flag, and posts it through MyClient. The region comes from an AddressPickTask whose callback
 * fills both the on-screen label and cityStr. Confirm then checks the fields in order and, on
 * success, shows the server's message and leaves the screen. The file also holds mirror bean
 * classes and a background task that reads the bundled my_city.json, copies its province, city and
 * county tree into those mirrors and writes the result to external storage as JSON.
 */
package com.belralio.jqphone.ui.mine;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.bean.MyCityBean;
import com.dorrivex.baseproject.bean.MyCountyBean;
import com.dorrivex.baseproject.bean.MyProvinceBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseActivity;
import com.dorrivex.baseproject.utils.AddressPickTask;
import com.dorrivex.baseproject.utils.BaseLog;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class AddressAddActivity extends MyBaseActivity {

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.address_detail)
    EditText addressDetail;
    @BindView(R.id.address_select)
    TextView addressSelect;
    @BindView(R.id.confirm)
    View confirm;
    @BindView(R.id.address_default)
    Switch address_default;

    /**
     * Sent to the server as it stands: "1" while the switch is on and "0" otherwise, starting at
     * "0" until the switch changes.
     */
    private String is_default = "0";
    /**
     * The picked region sent with the address: province, city and, when there is one, county.
     */
    private String cityStr;

    @Override
    protected int inflateView() {
        return R.layout.activity_address_add;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("新增收货地址");
        address_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_default = "1";
                } else {
                    is_default = "0";
                }
            }
        });
    }

    /**
     * Both bound views route through here; any other id gets only the base handling.
     */
    @Override
    @OnClick({R.id.address_select, R.id.confirm})
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.address_select:
                onAddressPicker();
                break;
            case R.id.confirm:
                postAddress();
                break;
        }
    }

    /**
     * Checks run in the order name, phone, region, detail. The first empty field shows its toast
     * and nothing is sent, so at most one message appears per tap.
     */
    private void postAddress() {
        // The region check looks at the label text, which every pick fills along with cityStr.
        if (BaseTextUtil.isEmpty(name)) {
            BaseToast.showToast(baseContext, "收件人不能为空");
        } else if (BaseTextUtil.isEmpty(phone)) {
            BaseToast.showToast(baseContext, "收件人电话不能为空");
        } else if (BaseTextUtil.isEmpty(addressSelect)) {
            BaseToast.showToast(baseContext, "请选择收件人所在省市区");
        } else if (BaseTextUtil.isEmpty(addressDetail)) {
            BaseToast.showToast(baseContext, "收件人详细地址不能为空");
        } else {
            // The region sent is cityStr rather than the label text, so the server always gets the
            // space-separated form.
            new MyClient(baseContext).addressAdd(BaseTextUtil.getText(name), BaseTextUtil.getText(phone), cityStr, BaseTextUtil.getText(addressDetail), is_default, new Callback() {
                @Override
                public void onSuccess(Object object, String message) {
                    super.onSuccess(object, message);
                    BaseToast.showToast(baseContext, message);
                    // Leaving only after success keeps the form filled in when the request fails.
                    baseUtil.stackBack();
                }
            });
        }


    }

    /**
     * 选择地址
     */
    public void onAddressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // cityStr always separates names with single spaces. For example, province A and
                // city B with no county give "A B", and with county C they give "A B C".
                if (county == null) {
                    // With no county, the label's names are joined without spaces.
                    addressSelect.setText(province.getAreaName() + city.getAreaName());
                    cityStr = province.getAreaName() + " " + city.getAreaName();
                } else {
                    addressSelect.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
                    cityStr = province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName();
                }
            }
        });
        task.execute("北京市", "北京市", "东城区");
    }


    /**
     * Static, so every MyAddressTask run shares it and it lives as long as the class, with each
     * run appending to it.
     */
    static ArrayList<MyProvinceBean> beanArrayList = new ArrayList<>();

    /**
     * The Copy classes mirror the province, city and county tree with only areaId and areaName, so
     * the serialized JSON holds just those fields and the nested lists.
     */
    public static class MyCityBeanCopy extends MyAreaBeanCopy {
        public List<MyCountyBeanCopy> counties = new ArrayList<>();
    }

    public static class MyAreaBeanCopy extends BaseBean {
        public String areaId;
        public String areaName;
    }

    public static class MyProvinceBeanCopy extends MyAreaBeanCopy {
        public List<MyCityBeanCopy> cities = new ArrayList<>();
    }

    public static class MyCountyBeanCopy extends MyAreaBeanCopy {
    }

    /**
     * Reads the bundled city list, copies it into the *Copy beans and writes them to external storage as acity.json.
     */
    private static class MyAddressTask extends AsyncTask<String, Void, ArrayList<MyProvinceBean>> {
        BaseActivity baseActivity;

        public MyAddressTask(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
        }

        @Override
        protected ArrayList<MyProvinceBean> doInBackground(String... params) {
            try {
                // If the asset cannot be read or parsed, the exception is printed and the copy
                // loop below runs on whatever the static list already holds.
                String json = ConvertUtils.toString(baseActivity.getAssets().open("my_city.json"));
                beanArrayList.addAll(JSON.parseArray(json, MyProvinceBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each level's list is created, attached to its parent and then filled, so the output
            // keeps the source order of provinces, cities and counties.
            ArrayList<MyProvinceBeanCopy> myProvinceBeanCopyArrayList = new ArrayList<>();
            for (MyProvinceBean provinceBean : beanArrayList) {
                MyProvinceBeanCopy myProvinceBeanCopy = new MyProvinceBeanCopy();
                myProvinceBeanCopy.areaId = provinceBean.areaId;
                myProvinceBeanCopy.areaName = provinceBean.areaName;
                myProvinceBeanCopyArrayList.add(myProvinceBeanCopy);
                ArrayList<MyCityBeanCopy> myCityBeanCopyArrayList = new ArrayList<MyCityBeanCopy>();
                myProvinceBeanCopy.cities = myCityBeanCopyArrayList;

                for (MyCityBean cityBean : provinceBean.cities) {
                    MyCityBeanCopy myCityBeanCopy = new MyCityBeanCopy();
                    myCityBeanCopy.areaId = cityBean.areaId;
                    myCityBeanCopy.areaName = cityBean.areaName;
                    myCityBeanCopyArrayList.add(myCityBeanCopy);

                    ArrayList<MyCountyBeanCopy> myCountyBeanCopyArrayList = new ArrayList<MyCountyBeanCopy>();
                    myCityBeanCopy.counties = myCountyBeanCopyArrayList;

                    for (MyCountyBean countyBean : cityBean.counties) {
                        MyCountyBeanCopy myCountyBeanCopy = new MyCountyBeanCopy();
                        myCountyBeanCopy.areaId = countyBean.areaId;
                        myCountyBeanCopy.areaName = countyBean.areaName;
                        myCountyBeanCopyArrayList.add(myCountyBeanCopy);
                    }
                }
            }
            try {
                // The file goes to the root of external storage. A write failure is printed and
                // does not stop the method from returning the parsed list.
                String dir = Environment.getExternalStorageDirectory() + File.separator;
                File file = new File(dir + "acity.json");
                Writer output = new BufferedWriter(new FileWriter(file));
                output.write(JSON.toJSONString(myProvinceBeanCopyArrayList));
                output.close();
                BaseToast.showToast(baseActivity, "saved");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The static list is returned, so onPostExecute logs the total count, including
            // entries added by earlier runs.
            return beanArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<MyProvinceBean> result) {
            BaseLog.i("result size =>" + result.size());
        }
    }
}
