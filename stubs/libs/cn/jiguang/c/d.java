// Stand-in for a JCore member called by PushService (cn.jiguang.c.d): its logger; no-ops here.
package cn.jiguang.c;

public class d {

    public static void a(String tag, String msg) {
    }

    public static void c(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void g(String tag, String msg) {
    }

    public static void h(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }
}
