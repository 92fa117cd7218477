/*
 * Loads one saved delivery address by the id handed to this screen, fills the form, and sends the
 * edited fields back to the server. onInitView reads the id and requests the details, and the
 * success callback parses an AddressBean. fillData copies that bean into the views and seeds
 * cityStr. The region label changes only through the picker, which rewrites both the label and
 * cityStr. Confirm checks the four inputs before addressEdit submits cityStr rather than the label
 * text. The default switch sends its own request, apart from confirm.
 */
package com.belralio.jqphone.ui.mine;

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

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.AddressBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.AddressPickTask;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

/**
 * 修改收货地址
 */
public class AddressUpdateActivity extends MyBaseActivity {
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.address_select)
    TextView addressSelect;
    @BindView(R.id.address_detail)
    EditText addressDetail;
    @BindView(R.id.address_default)
    Switch address_default;
    @BindView(R.id.confirm)
    View confirm;

    /**
     * Set only after the details request succeeds; until then it is null and fillData does
     * nothing.
     */
    private AddressBean addressBean;
    /**
     * Read from what the launching screen passed in, and used for both the details request and the
     * edit request.
     */
    private String address_id;
    /**
     * The region string sent to the server: the loaded city value at first, then the
     * space-separated names from the last pick.
     */
    private String cityStr;

    @Override
    protected int inflateView() {
        return R.layout.activity_address_update;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("修改收货地址");
        address_id = baseUtil.getObject(String.class);
        // Without an id there is nothing to edit, so the screen is popped before any request is
        // made.
        if (BaseTextUtil.isEmpty(address_id)) {
            baseUtil.stackBack();
        } else {
            addressDetails();
        }
    }

    private void addressDetails() {
        new MyClient(baseContext).addressDetails(address_id, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // The response object is turned into a string and parsed as a single AddressBean.
                addressBean = BaseParserUtil.getObject(object.toString(), AddressBean.class);
                fillData();
            }
        });
    }

    private void fillData() {
        if (addressBean != null) {
            name.setText(addressBean.uname);
            phone.setText(addressBean.mobile);
            addressSelect.setText(addressBean.city);
            cityStr = addressBean.city;
            addressDetail.setText(addressBean.address);
            // Only the exact string "1" counts as default; any other value, including null, leaves
            // the switch off. The listener is attached only after this, so setting the loaded
            // state sends no request.
            if ("1".equals(addressBean.is_default)) {
                address_default.setChecked(true);
            } else {
                address_default.setChecked(false);
            }
            // 设置默认地址开关点击事件
            address_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only turning the switch on sends a request; turning it off changes nothing
                    // on the server.
                    if (isChecked) {
                        new MyClient(baseContext).addressSetDefault(addressBean.address_id, new Callback() {
                            @Override
                            public void onSuccess(Object object, String message) {
                                super.onSuccess(object, message);
                                // Checking an already checked switch raises no change event, so
                                // this does not re-enter the listener.
                                address_default.setChecked(true);
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                // Unchecking after a failure re-enters the listener with false,
                                // which sends nothing, so the switch simply returns to off.
                                address_default.setChecked(false);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    @OnClick({R.id.address_select, R.id.confirm})
    protected void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.confirm:
                postAddress();
                break;
            case R.id.address_select:
                onAddressPicker();
                break;
        }
    }

    private void postAddress() {
        // Each check stops at the first empty field and shows its own toast; the edit is sent only
        // when all four are filled.
        if (BaseTextUtil.isEmpty(name)) {
            BaseToast.showToast(baseContext, "收件人不能为空");
        } else if (BaseTextUtil.isEmpty(phone)) {
            BaseToast.showToast(baseContext, "收件人电话不能为空");
        } else if (BaseTextUtil.isEmpty(addressSelect)) {
            BaseToast.showToast(baseContext, "请选择收件人所在省市区");
        } else if (BaseTextUtil.isEmpty(addressDetail)) {
            BaseToast.showToast(baseContext, "收件人详细地址不能为空");
        } else {
            // cityStr holds the loaded region until another is picked in this session.
            new MyClient(baseContext).addressEdit(address_id, BaseTextUtil.getText(name)
                    , BaseTextUtil.getText(phone), cityStr
                    , BaseTextUtil.getText(addressDetail), new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            BaseToast.showToast(baseContext, message);
                            // On success the server's message is shown and the screen is popped.
                            baseUtil.stackBack();
                        }
                    });
        }

    }

    /**
     * 省市区地址
     */
    public void onAddressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        // The picker keeps both the province and the county columns visible.
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            // If region data fails to load, nothing happens, and the label and cityStr keep their
            // old values.
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Without a county the region text has no separators.
                if (county == null) {
                    // For example, with province P, city C and no county, the label reads "PC"
                    // while cityStr is "P C".
                    addressSelect.setText(province.getAreaName() + city.getAreaName());
                    cityStr = province.getAreaName() + " " + city.getAreaName();
                } else {
                    addressSelect.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
                    cityStr = province.getAreaName() + " " + city.getAreaName()
                            + " " + county.getAreaName();
                }
            }
        });
        // The three names passed to execute start the task; the user's choice comes back through
        // onAddressPicked.
        task.execute("北京市", "北京市", "东城区");
    }

}
