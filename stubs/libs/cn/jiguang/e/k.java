// Stand-in for a JCore member called by PushService (cn.jiguang.e.k): its time tracker; a no-op here.
package cn.jiguang.e;

public class k {

    public void a(String tag, String msg) {
    }
}
