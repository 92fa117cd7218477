// Stand-in for a JCore member called by PushService (cn.jiguang.b.b.g): a value it only logs.
package cn.jiguang.b.b;

import java.util.concurrent.atomic.AtomicInteger;

public class g {

    public static final AtomicInteger a_4 = new AtomicInteger();
}
