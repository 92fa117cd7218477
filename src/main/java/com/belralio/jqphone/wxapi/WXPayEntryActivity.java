/*
 * Runs a WeChat Pay request and returns the result to the previous screen. onInitView takes the
 * WXPayBean passed in through baseUtil, creates the IWXAPI for its appid and sends a PayReq built
 * from the bean. The SDK later delivers its answer through onNewIntent, which routes it to onResp.
 */
package com.belralio.jqphone.wxapi;

import android.content.Intent;

import com.belralio.jqphone.ui.MyBaseActivity;
import com.dorrivex.baseproject.bean.PayBean;
import com.dorrivex.baseproject.bean.WXPayBean;
import com.dorrivex.baseproject.utils.BaseLog;
import com.dorrivex.baseproject.utils.BaseToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends MyBaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private WXPayBean wxPayBean;

    @Override
    protected int inflateView() {
        return 0;
    }

    @Override
    protected void onInitView() {
        wxPayBean = baseUtil.getObject(WXPayBean.class);
        getData(wxPayBean);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // api is set only in getData, so this relies on onInitView having run with a non-null
        // bean.
        api.handleIntent(intent, this);
    }

    private void getData(WXPayBean entity) {
        // Without payment data there is nothing to send, so the screen closes right away.
        if (entity == null) {
            baseUtil.stackBack();
            return;
        }
        api = WXAPIFactory.createWXAPI(this, entity.appid);
        api.handleIntent(getIntent(), this);
        wxPay(entity);
    }

    private void wxPay(WXPayBean entity) {
        PayReq request = new PayReq();
        request.appId = entity.appid;
        request.partnerId = entity.partnerid;
        request.prepayId = entity.prepayid;
        request.packageValue = entity.packageX;
        request.nonceStr = entity.noncestr;
        // PayReq takes the timestamp as a string.
        request.timeStamp = String.valueOf(entity.timestamp);
        request.sign = entity.sign;
        api.sendReq(request);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        BaseLog.i("onPayFinish, errCode=>" + resp.errCode + ", errStr=>" + resp.errStr + ", transaction=>" + resp.transaction);
        // Only pay responses are examined, and any other type just closes the screen. An errCode
        // of 0 means success, and the previous screen then receives a PayBean with charge_type 1
        // under the key pay_success.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                BaseToast.showToast(this, "微信支付成功");
                PayBean payBean = new PayBean();
                payBean.charge_type = "1";
                baseUtil.stackBackWithObject(payBean, "pay_success");
            } else {
                // Any nonzero errCode shows a failure toast, calls cancelOrder with the bean's
                // order id and closes the screen.
                BaseToast.showToast(this, "微信支付失败");
                cancelOrder(wxPayBean.order_id);
                baseUtil.stackBack();

            }
        } else {
            baseUtil.stackBack();
        }
    }

    private void cancelOrder(String order_id) {

    }
}
