// Stand-in for a JCore member called by PushService (cn.jiguang.api.JCoreInterface): no push core here, so init answers "not initialised".
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static boolean init(Context context, boolean flag) {
        return false;
    }
}
