// Stand-in for a JCore member called by PushService (cn.jiguang.b.a_2): a value it only logs.
package cn.jiguang.b;

public class a_2 {

    public static int c_2;
}
