// Stand-in for the WeChat open SDK's answer base (com.tencent.mm.opensdk.modelbase.BaseResp): errCode 0 is success.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
