// Stand-in for Alipay's EnvUtils (com.alipay.sdk.app): the environment choice; nothing is contacted in either, so it is a no-op.
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE
    }

    public static void setEnv(EnvEnum env) {
    }
}
