// Stand-in for the WeChat open SDK's API handle (com.tencent.mm.opensdk.openapi.IWXAPI): sends a request and reads an answer.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
