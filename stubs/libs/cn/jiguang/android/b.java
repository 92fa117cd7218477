// Stand-in for a JCore member called by PushService (cn.jiguang.android.b): a plain Binder.
package cn.jiguang.android;

import android.os.Binder;

public class b extends Binder {
}
