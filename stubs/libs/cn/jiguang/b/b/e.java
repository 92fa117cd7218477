// Stand-in for a JCore member called by PushService (cn.jiguang.b.b.e): a single instance whose calls are no-ops.
package cn.jiguang.b.b;

import android.app.Service;
import android.content.Context;

public class e {

    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void a(Service service) {
    }

    public void c() {
    }
}
