// Stand-in for a JCore member called by PushService (cn.jiguang.e.a): a no-op.
package cn.jiguang.e;

import android.content.Context;

public class a {

    public static void p(Context context) {
    }
}
