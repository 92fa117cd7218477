// Stand-in for a JCore member called by PushService (cn.jiguang.b.d.m): a single instance whose call is a no-op.
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

public class m {

    private static final m INSTANCE = new m();

    public static m a() {
        return INSTANCE;
    }

    public void a(Context context, String action, Bundle bundle) {
    }
}
