// Stand-in for a JCore member called by PushService (cn.jiguang.e.l): a no-op.
package cn.jiguang.e;

import android.content.Context;

public class l {

    public static void a(Context context, long time) {
    }
}
