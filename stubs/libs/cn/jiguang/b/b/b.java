// Stand-in for a JCore member called by PushService (cn.jiguang.b.b.b): a no-op.
package cn.jiguang.b.b;

import android.content.Context;

public class b {

    public static void a(Context context) {
    }
}
