// Stand-in for a JCore member called by PushService (cn.jiguang.b.d.o): its binder, which serves nothing.
package cn.jiguang.b.d;

import android.app.Service;

public class o extends cn.jiguang.android.b {

    public o(Service service) {
    }
}
