// Stand-in for the shop's backend server (and the parcel-tracking query): in-memory state loaded from seed.json.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers POST /App/Controller/action with {"status":1,"info":..,"data":..} or {"status":0,"info":reason},
 * GET /query (parcel tracking, the raw shape the tracking screen reads) and GET of image paths.
 * Users are known by the user_id/token pair every POST carries; times are unix seconds.
 */
public class ShopServer {

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JSONObject seed;
    private final Map<String, List<JSONObject>> db = new HashMap<>(); // table -> rows, the seed's arrays of objects
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>(); // "phone|type" -> SMS code; phone -> last
    private final Set<String> payGrants = new HashSet<>(); // users allowed to set a new pay password once
    private final Random random = new Random();
    private int seq = 1000;
    private Map<String, List<String>> form;
    private String info; // success message of the current request

    private static class Refuse extends RuntimeException { // answered as {"status":0,"info":message}
        Refuse(String info) {
            super(info);
        }
    }

    private ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/stub/server/seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.AllowComment);
        }
        for (String t : seed.keySet()) {
            if (!(seed.get(t) instanceof JSONArray) || t.equals("hot") || t.equals("discount")) continue;
            db.put(t, new ArrayList<>(seed.getJSONArray(t).toJavaList(JSONObject.class)));
            for (JSONObject row : db.get(t)) {
                fill(t, row);
                for (String k : row.keySet()) { // a seeded time <= 0 is that many seconds before the start
                    if (k.endsWith("_time") && row.get(k) instanceof Number && row.getLongValue(k) <= 0) row.put(k, String.valueOf(now() + row.getLongValue(k)));
                }
            }
        }
        for (JSONObject g : db.get("goods")) {
            g.putIfAbsent("info", "<p>" + g.getString("goods_describe") + "</p>");
            g.putIfAbsent("media", new JSONArray(List.of(obj("type", "1", "url", g.getString("cover"), "video_img", ""))));
        }
        List<JSONObject> seeded = new ArrayList<>(db.get("orders"));
        db.get("orders").clear();
        for (JSONObject s : seeded) {
            JSONObject o = newOrder(s.getString("user_id"), find("addresses", "address_id", s.getString("address_id")), lines((JSONArray) s.remove("goods")), "");
            db.get("orders").add(o.fluentPutAll(s).fluentPut("id", s.getString("order_id")));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Binds 127.0.0.1:port, starts serving and returns the server. */
    public static ShopServer start(int port) {
        try {
            ShopServer server = new ShopServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("ShopServer cannot start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for this phone (any type), or null; phoneCode also prints it on the console. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) {
        start(Integer.parseInt(args[0]));
        System.out.println("ShopServer serving on 127.0.0.1:" + args[0]);
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody()), file = "GET".equals(method) ? file(path.substring(1)) : null;
            String out = "POST".equals(method) && path.startsWith("/App/") ? post(path.substring(5), parseForm(new String(body, StandardCharsets.UTF_8))) : null;
            if ("GET".equals(method) && "/query".equals(path)) send(ex, 200, "application/json;charset=utf-8", track(parseForm(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
            else if (file != null) send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg", file);
            else if (out != null) send(ex, 200, "application/json;charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            else send(ex, 404, "text/plain", "404 not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Form or query fields (UTF-8); a field may repeat. */
    private static Map<String, List<String>> parseForm(String text) {
        Map<String, List<String>> map = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), x -> new ArrayList<>()).add(kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    /** An uploaded image, or a placeholder image shipped beside this class. */
    private synchronized byte[] file(String path) throws IOException {
        if (uploads.containsKey(path) || !path.matches("(img|video)/[\\w.-]+\\.(png|jpg|mp4)")) return uploads.get(path);
        try (InputStream in = ShopServer.class.getResourceAsStream("/stub/server/" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    private synchronized String post(String action, Map<String, List<String>> fields) {
        form = fields;
        info = "获取成功";
        try {
            Object data = route(action);
            return data == null ? null : JSON.toJSONString(obj("status", 1, "info", info, "data", data));
        } catch (RuntimeException e) {
            if (!(e instanceof Refuse)) e.printStackTrace();
            return JSON.toJSONString(obj("status", 0, "info", e instanceof Refuse ? e.getMessage() : "请求参数错误"));
        }
    }

    // ------------------------------------------------------------------ routes

    /** The data of a successful answer (its message set by ok/done), or null for a path MyClient does not call. */
    private Object route(String action) {
        switch (action) {
            // ---- account
            case "Login/phoneCode": { // type 0 register, 1 reset login password, 2 reset pay password
                String phone = need("phone", "电话不能为空"), type = param("type") == null ? "0" : param("type");
                JSONObject u = find("users", "phone", phone);
                if ("0".equals(type) && u != null) throw new Refuse("该手机号已注册");
                if (!"0".equals(type) && u == null) throw new Refuse("该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "|" + type, code);
                lastCodes.put(phone, code);
                System.out.println("[ShopServer] SMS code for " + phone + " (type " + type + "): " + code);
                return done("验证码已发送");
            }
            case "Login/login": { // only an approved user (status "1") gets a token
                JSONObject u = find("users", "phone", param("phone"));
                if (u == null || !u.getString("password").equals(param("password"))) throw new Refuse("账号或密码错误");
                boolean approved = "1".equals(u.getString("status"));
                if (approved && u.getString("token").isEmpty()) u.put("token", newToken());
                return ok(approved ? "登录成功" : "账号审核中", userOut(u).fluentPut("token", approved ? u.getString("token") : ""));
            }
            case "Login/invitationCode": {
                if (find("users", "phone", need("phone", "电话不能为空")) != null) throw new Refuse("该手机号已注册");
                return ok("您的邀请码：" + seed.getString("platformInvitationCode"), obj("code", seed.getString("platformInvitationCode")));
            }
            case "Login/register": { // a new user waits for approval (status "2")
                String phone = need("phone", "电话不能为空");
                if (find("users", "phone", phone) != null) throw new Refuse("该手机号已注册");
                checkCode(phone, "0", param("code"));
                String invite = need("invitation_code", "邀请码不能为空"), id = id();
                JSONObject referrer = find("users", "invitation_code", invite);
                if (referrer == null && !invite.equals(seed.getString("platformInvitationCode"))) throw new Refuse("邀请码无效");
                db.get("users").add(fill("users", obj("user_id", id, "phone", phone, "password", password("password"), "status", "2",
                        "nickname", need("nickname", "姓名不能为空"), "email", need("email", "邮箱不能为空"), "corporate_name", need("corporate_name", "公司名称不能为空"),
                        "business_license", need("business_license", "营业资格证不能为空"), "invitation_code", "JQ" + id,
                        "supper_id", referrer == null ? "0" : uid(referrer), "add_time", stamp())));
                codes.remove(phone + "|0");
                return done("注册成功，请等待平台审核");
            }
            case "Login/resetPwd": {
                String phone = need("phone", "电话不能为空");
                JSONObject u = find("users", "phone", phone);
                if (u == null) throw new Refuse("该手机号未注册");
                checkCode(phone, "1", param("code"));
                u.fluentPut("password", need("password", "密码不能为空")).put("token", "");
                codes.remove(phone + "|1");
                return done("密码重置成功，请重新登录");
            }
            case "Login/changePwd": { // ends the session
                JSONObject u = user();
                if (!u.getString("password").equals(param("oldPassword"))) throw new Refuse("原密码错误");
                u.fluentPut("password", password("password")).put("token", "");
                return done("密码修改成功，请重新登录");
            }
            // ---- texts: HTML under "url" for the WebView screens that read url, under "info" for those that read info
            case "Set/startImg":
                return obj("url", seed.getString("startImg"));
            case "Set/agreement":
                if (!String.valueOf(param("name")).matches("AGREEMENT|ABOUT|COMMISSION_EXPLAIN|GRADE_EXPLAIN")) throw new Refuse("协议不存在");
                return obj("url", text(param("name")));
            case "Set/contact":
                return obj("url", text("CONTACT"));
            case "AppIndex/club":
                return obj("url", text("CLUB"));
            case "AppIndex/socialiteInstList":
                return obj("info", text("SOCIALITE"));
            case "User/platformAddress":
                user();
                return obj("info", text("PLATFORM_ADDRESS"));
            case "User/orderReturnGoods":
                user();
                return obj("url", text("RETURN"));
            case "Set/feedbackAdd":
                db.get("feedback").add(obj("user_id", uid(user()), "content", need("content", "请输入内容"), "add_time", stamp()));
                return done("感谢您的反馈");
            // ---- shop
            case "AppIndex/index": { // bottom: one section a goods type, with up to 4 goods of it
                JSONArray bottom = new JSONArray();
                for (JSONObject ad : db.get("sections")) {
                    bottom.add(obj("ad", ad, "data", where("goods", g -> g.getString("goods_type").equals(ad.getString("goods_type")))
                            .stream().limit(4).map(this::goodsOut).toList()));
                }
                return obj("headAd", db.get("headAd"), "cate", children("0"), "bottom", bottom);
            }
            case "AppIndex/OneCategoryList":
                return children("0");
            case "AppIndex/twoCategoryList":
                if (find("categories", "cate_id", param("one_cate_id")) == null) throw new Refuse("分类不存在");
                return children(param("one_cate_id"));
            case "AppIndex/brandList":
                return page(db.get("brands"));
            case "AppIndex/goodsList": { // filters ANDed; sort_type 1 sales, 2 price high-low, 3 price low-high, 4 newest
                List<JSONObject> list = where("goods", g -> matches(g, "one_cate_id") && matches(g, "two_cate_id") && matches(g, "goods_type")
                        && matches(g, "brand_id") && (param("keyword") == null || g.getString("goods_name").contains(param("keyword"))));
                String sort = String.valueOf(param("sort_type"));
                if (sort.matches("[1-4]")) {
                    Comparator<JSONObject> by = Comparator.comparingDouble(g -> g.getDoubleValue(sort.equals("1") ? "sold" : sort.equals("4") ? "add_time" : "price"));
                    list.sort(sort.equals("3") ? by : by.reversed());
                }
                return obj("list", page(list).stream().map(g -> goodsOut((JSONObject) g)).toList());
            }
            case "AppIndex/search":
                return obj("hot", seed.getJSONArray("hot").stream().map(k -> obj("keyword", k)).toList());
            case "AppIndex/searchKeyword": {
                String keyword = need("keyword", "请输入关键字");
                return where("goods", g -> g.getString("goods_name").contains(keyword)).stream().map(g -> obj("keyword", g.getString("goods_name"))).toList();
            }
            case "AppIndex/videoList":
                return obj("list", page(newestFirst(db.get("videos"))));
            case "AppIndex/goodsDetails":
            case "AppIndex/againGoodsSpec":
                return goodsOut(goods(param("goods_id")));
            // ---- cart
            case "AppIndex/shoppingCartAdd": { // the same goods and spec again adds to that row
                JSONObject u = user(), g = goods(param("goods_id")), item = specItem(g, param("spec_id"));
                String key = item == null ? "" : item.getString("item_id");
                JSONObject row = cartRow(u, g.getString("goods_id"), key);
                int total = num(param("num")) + (row == null ? 0 : row.getIntValue("num"));
                if (total > stockOf(g, item)) throw new Refuse("库存不足");
                if (row == null) db.get("carts").add(row = obj("cart_id", id(), "user_id", uid(u), "goods_id", g.getString("goods_id"), "spec_key", key));
                row.put("num", total);
                return done("成功加入购物车");
            }
            case "AppIndex/shoppingCartList":
                return userRows("carts", user()).stream().map(this::cartOut).toList();
            case "AppIndex/goodsSpec": {
                JSONObject c = own("carts", "cart_id", user()), g = goodsOut(goods(c.getString("goods_id")));
                return cartOut(c).fluentPut("spec", g.get("spec")).fluentPut("spec_stock", g.get("spec_stock"));
            }
            case "AppIndex/shoppingCartEditNum": {
                JSONObject c = own("carts", "cart_id", user()), g = goods(c.getString("goods_id"));
                int num = num(param("num"));
                if (num > stockOf(g, specItem(g, c.getString("spec_key")))) throw new Refuse("库存不足");
                c.put("num", num);
                return done("修改成功");
            }
            case "AppIndex/shoppingCartEditSpec": { // the number is capped at the new spec's stock; a row then equal to another is merged into it
                JSONObject u = user(), c = own("carts", "cart_id", u), g = goods(c.getString("goods_id")), item = specItem(g, param("spec_id"));
                String key = item == null ? "" : item.getString("item_id");
                int stock = stockOf(g, item);
                if (stock < 1) throw new Refuse("库存不足");
                JSONObject other = cartRow(u, c.getString("goods_id"), key), target = other != null ? other : c;
                if (target != c) db.get("carts").remove(c);
                target.fluentPut("spec_key", key).put("num", Math.min(stock, target.getIntValue("num") + (target != c ? c.getIntValue("num") : 0)));
                return done("修改成功");
            }
            case "AppIndex/shoppingCartDel":
                db.get("carts").remove(own("carts", "cart_id", user()));
                return done("删除成功");
            case "AppIndex/againBuy": { // distinct lines of paid orders, newest first, at today's price and stock
                Map<String, JSONObject> lines = new LinkedHashMap<>();
                for (JSONObject o : newestFirst(userRows("orders", user()))) {
                    if (o.getIntValue("status") < 1 || "1".equals(o.getString("is_cancel"))) continue;
                    for (Object x : o.getJSONArray("goods")) {
                        JSONObject l = (JSONObject) x;
                        try {
                            lines.putIfAbsent(l.getString("goods_id") + "|" + l.getString("spec_key"), line(l.getString("goods_id"), l.getString("spec_key"), l.getIntValue("num")));
                        } catch (Refuse gone) {
                            // no longer sold in that spec: not offered again
                        }
                    }
                }
                return obj("list", page(new ArrayList<>(lines.values())));
            }
            // ---- orders
            case "AppIndex/orderPreView": { // from cart ids, one goods (buy now) or a buy-again list; today's prices
                JSONObject u = user();
                List<JSONObject> lines = new ArrayList<>();
                for (String id : param("cart_id") == null ? new String[0] : param("cart_id").split(",")) {
                    JSONObject c = find("carts", "cart_id", id.trim());
                    if (c == null || !uid(u).equals(c.getString("user_id"))) throw new Refuse("购物车商品不存在");
                    lines.add(line(c.getString("goods_id"), c.getString("spec_key"), c.getIntValue("num")));
                }
                if (param("goods") != null) lines = lines(new JSONArray(List.of(JSON.parseObject(param("goods")))));
                if (param("again_goods") != null) lines = lines(JSON.parseArray(param("again_goods")));
                if (lines.isEmpty()) throw new Refuse("请选择商品");
                JSONObject address = find("addresses", "address_id", param("address_id"));
                if (address == null || !uid(u).equals(address.getString("user_id"))) address = defaultRow("addresses", u);
                double[] sum = sum(lines); // the default address, else none
                return obj("commission", r2(Math.min(u.getDoubleValue("commission"), sum[0] + sum[1])), "total_num", (int) sum[2], "total_price", sum[0],
                        "discount_price", 0, "postage", sum[1], "goods", lines, "address", address);
            }
            case "AppIndex/orderAdd": { // unpaid (status 0); the bought goods leave the cart
                JSONObject u = user(), address = find("addresses", "address_id", param("address_id"));
                if (address == null || !uid(u).equals(address.getString("user_id"))) throw new Refuse("请选择地址");
                List<JSONObject> lines = lines(JSON.parseArray(need("goods", "请选择商品")));
                if (lines.isEmpty()) throw new Refuse("请选择商品");
                for (JSONObject l : lines) {
                    if (l.getIntValue("num") > l.getIntValue("stock")) throw new Refuse(l.getString("goods_name") + "库存不足");
                }
                JSONObject o = newOrder(uid(u), address, lines, param("remarks"));
                if ("1".equals(param("is_commission"))) { // the commission used is spent when the order is paid
                    double due = o.getDoubleValue("order_total_price") + o.getDoubleValue("postage"), used = r2(Math.min(u.getDoubleValue("commission"), due));
                    o.fluentPut("is_commission", "1").fluentPut("commission", money(used)).put("order_actual_price", r2(due - used));
                }
                db.get("orders").add(o);
                for (JSONObject l : lines) db.get("carts").remove(cartRow(u, l.getString("goods_id"), l.getString("spec_key")));
                return ok("下单成功", obj("order_id", o.getString("order_id"), "order_sn", o.getString("order_sn")));
            }
            case "Money/orderPay":
                return pay();
            case "User/orderList": { // type is the tab: 0 all, 1 unpaid, 2 to ship, 3 to receive, 4 done (status type-1)
                int type = integer(param("type"), 0);
                return obj("list", page(newestFirst(userRows("orders", user()).stream().filter(o -> !"1".equals(o.getString("is_cancel"))
                        && !"1".equals(o.getString("user_delete")) && (type == 0 || o.getIntValue("status") == type - 1)).toList())));
            }
            case "User/orderDetails": {
                JSONObject o = own("orders", "order_id", user());
                if ("1".equals(o.getString("user_delete"))) throw new Refuse("订单不存在");
                return o;
            }
            case "User/orderCancel":
                orderIn(0).put("is_cancel", "1");
                return done("订单已取消");
            case "User/orderRemind":
                orderIn(1).put("remind", "1");
                return done("已提醒卖家发货");
            case "User/orderConfirmGoods":
                orderIn(2).fluentPut("status", 3).put("accept_time", stamp());
                return done("确认收货成功");
            case "User/orderDel": {
                JSONObject o = own("orders", "order_id", user());
                if (o.getIntValue("status") != 3 && !"1".equals(o.getString("is_cancel"))) throw new Refuse("订单状态错误");
                o.put("user_delete", "1");
                return done("删除成功");
            }
            // ---- mine
            case "User/userInfo":
                return userOut(user());
            case "Upload/imageUpLoad":
                return ok("上传成功", obj("url", store(need("upload", "请选择图片"))));
            case "Upload/imageMultiUpLoad": { // upload repeated; an array of {url}
                List<String> all = form.getOrDefault("upload", List.of());
                if (all.isEmpty()) throw new Refuse("请选择图片");
                return ok("上传成功", all.stream().map(b64 -> obj("url", store(b64))).toList());
            }
            case "User/userHeadSet":
                user().put("head", need("head", "请上传头像"));
                return done("头像设置成功");
            case "User/userSet": { // only the fields sent change; an empty sign clears it
                JSONObject u = user();
                if (form.containsKey("nickname") && form.get("nickname").get(0).trim().isEmpty()) throw new Refuse("昵称不能为空");
                for (String k : new String[]{"nickname", "sign"}) {
                    if (form.containsKey(k)) u.put(k, form.get(k).get(0));
                }
                return done("修改成功");
            }
            case "User/addressList": { // the default first
                List<JSONObject> list = userRows("addresses", user());
                list.sort(Comparator.comparing(a -> !"1".equals(a.getString("is_default"))));
                return list;
            }
            case "User/addressDetails":
                return own("addresses", "address_id", user());
            case "User/addressAdd":
                addRow("addresses", obj("address_id", id(), "user_id", uid(user()), "uname", need("uname", "收件人不能为空"),
                        "mobile", need("mobile", "收件人电话不能为空"), "city", param("city") == null ? "" : param("city"),
                        "address", need("address", "收件人详细地址不能为空"), "is_default", "0"));
                return done("添加成功");
            case "User/addressEdit":
                edit(own("addresses", "address_id", user()), "uname", "mobile", "city", "address");
                return done("修改成功");
            case "User/addressSetDefault":
                makeDefault("addresses", own("addresses", "address_id", user()));
                return done("设置成功");
            case "User/addressDel":
                removeRow("addresses", own("addresses", "address_id", user()));
                return done("删除成功");
            case "User/bankList":
                return userRows("banks", user());
            case "User/bankAdd":
                addRow("banks", obj("bank_id", id(), "user_id", uid(user()), "holder", need("holder", "持卡人不能为空"),
                        "bank_name", need("bank_name", "开户银行不能为空"), "bank_card_num", need("bank_card_num", "银行卡号不能为空"), "is_default", 0));
                return done("添加成功");
            case "User/bankEdit":
                edit(own("banks", "bank_id", user()), "holder", "bank_name", "bank_card_num");
                return done("修改成功");
            case "User/bankSetDefault":
                makeDefault("banks", own("banks", "bank_id", user()));
                return done("设置成功");
            case "User/bankDel":
                removeRow("banks", own("banks", "bank_id", user()));
                return done("删除成功");
            case "User/commission": // balance and records (type "1" a deduction, else an income), newest first
                return obj("commission", money(user().getDoubleValue("commission")), "list", page(newestFirst(userRows("records", user()))));
            case "User/withdrawals": { // pay password first, then the card and the balance
                JSONObject u = user();
                if (u.getString("pay_password").isEmpty()) throw new Refuse("请先设置支付密码");
                if (!u.getString("pay_password").equals(param("pay_password"))) throw new Refuse("支付密码错误");
                JSONObject bank = own("banks", "bank_id", u);
                double money = need("money", "提现金额不能为空").matches("\\d*\\.?\\d+") ? Double.parseDouble(param("money")) : 0;
                if (money <= 0) throw new Refuse("提现金额不正确");
                if (money > u.getDoubleValue("commission") + 0.001) throw new Refuse("可提现佣金不足");
                u.put("commission", r2(u.getDoubleValue("commission") - money));
                record(u, money, "佣金提现");
                db.get("withdrawals").add(obj("id", id(), "user_id", uid(u), "bank_id", bank.getString("bank_id"), "money", money(money), "add_time", stamp()));
                return done("提现申请已提交");
            }
            case "User/levelManage": { // head: me; list: the members I invited
                JSONObject u = user();
                return obj("head", userOut(u), "list", page(newestFirst(where("users", m -> uid(u).equals(m.getString("supper_id")))))
                        .stream().map(m -> userOut((JSONObject) m)).toList());
            }
            case "User/invitationCode": {
                String code = user().getString("invitation_code");
                return obj("code", code, "url", text("INVITE").replace("{code}", code));
            }
            case "User/discountImg": { // the image of my level and of the next one
                JSONArray images = seed.getJSONArray("discount");
                int level = integer(user().getString("level"), 0);
                return obj("current", level < images.size() ? images.getString(level) : "", "superior", level + 1 < images.size() ? images.getString(level + 1) : "");
            }
            case "User/setPayPwd": { // the first one freely; a new one after confirOldPayPwd or confirCodePayPwd
                JSONObject u = user();
                if (!String.valueOf(param("password")).matches("\\d{6}")) throw new Refuse("支付密码须为6位数字");
                if (!u.getString("pay_password").isEmpty() && !payGrants.remove(uid(u))) throw new Refuse("请先验证原支付密码");
                u.put("pay_password", param("password"));
                return done("支付密码设置成功");
            }
            case "User/confirOldPayPwd": {
                JSONObject u = user();
                if (u.getString("pay_password").isEmpty()) throw new Refuse("请先设置支付密码");
                if (!u.getString("pay_password").equals(param("oldPassword"))) throw new Refuse("原支付密码错误");
                payGrants.add(uid(u));
                return done("验证成功");
            }
            case "User/confirCodePayPwd": {
                JSONObject u = user();
                if (!u.getString("phone").equals(param("phone"))) throw new Refuse("手机号与账号不符");
                checkCode(u.getString("phone"), "2", param("code"));
                codes.remove(u.getString("phone") + "|2");
                payGrants.add(uid(u));
                return done("验证成功");
            }
            case "User/msgList":
                return page(newestFirst(userRows("messages", user())));
            case "User/msgDetails":
                return own("messages", "msg_id", user());
            case "User/msgDel":
                db.get("messages").remove(own("messages", "msg_id", user()));
                return done("删除成功");
            default:
                return null;
        }
    }

    /** Paid at once when the order's commission covers it (charge_type "4"); else the pay_info the platform's SDK is handed. */
    private Object pay() {
        JSONObject u = user(), o = orderIn(0);
        double due = o.getDoubleValue("order_total_price") + o.getDoubleValue("postage"), used = o.getDoubleValue("commission");
        if (used > 0 && used >= due - 0.001) {
            if (u.getDoubleValue("commission") < used - 0.001) throw new Refuse("可用佣金不足");
            for (JSONObject l : lines(o.getJSONArray("goods"))) {
                if (l.getIntValue("stock") < l.getIntValue("num")) throw new Refuse(l.getString("goods_name") + "库存不足");
            }
            for (Object x : o.getJSONArray("goods")) {
                JSONObject l = (JSONObject) x, g = goods(l.getString("goods_id")), item = specItem(g, l.getString("spec_key"));
                if (item != null) item.put("store_count", item.getIntValue("store_count") - l.getIntValue("num"));
                else g.put("stock", g.getIntValue("stock") - l.getIntValue("num"));
                g.put("sold", g.getIntValue("sold") + l.getIntValue("num"));
            }
            u.fluentPut("commission", r2(u.getDoubleValue("commission") - used)).put("score", r2(u.getDoubleValue("score") + due));
            record(u, used, "订单" + o.getString("order_sn") + "佣金抵扣");
            o.fluentPut("status", 1).fluentPut("charge_type", "4").put("pay_time", stamp());
            return ok("支付成功", obj("charge_type", "4", "order_id", o.getString("order_id"), "pay_info", ""));
        }
        String type = String.valueOf(param("charge_type")), sn = o.getString("order_sn");
        if (!type.matches("[123]")) throw new Refuse("请选择支付方式");
        o.put("charge_type", type);
        String payInfo = type.equals("1") // WeChat: WXPayBean as JSON text; Alipay: an order string; UnionPay: a TN
                ? obj("appid", "wxstandin", "partnerid", "1900000000", "prepayid", "wx" + sn, "noncestr", newToken().substring(0, 16),
                "package", "Sign=WXPay", "timestamp", now(), "sign", newToken().toUpperCase(), "order_id", o.getString("order_id")).toJSONString()
                : type.equals("2") ? "out_trade_no=" + sn + "&total_amount=" + money(o.getDoubleValue("order_actual_price")) + "&subject=" + sn
                : "tn" + sn.replaceAll("\\D", "");
        return ok("请完成支付", obj("charge_type", type, "order_id", o.getString("order_id"), "pay_info", payInfo));
    }

    /** Tracking steps of the shipped order with this carrier code and number, newest first; status "201" when there is none. */
    private synchronized String track(Map<String, List<String>> query) {
        String type = first(query, "type"), postid = first(query, "postid");
        JSONObject o = where("orders", x -> postid != null && postid.equals(x.getString("express_sn")) && String.valueOf(type).equals(x.getString("express_code"))
                && x.getIntValue("status") >= 2).stream().findFirst().orElse(null);
        if (o == null) return JSON.toJSONString(obj("message", "快递公司参数异常：单号不存在或者已经过期", "status", "201"));
        long sent = o.getLongValue("send_time"), accepted = o.getIntValue("status") == 3 ? o.getLongValue("accept_time") : Long.MAX_VALUE;
        String[] steps = {o.getString("express") + "已揽收", "快件已到达转运中心", "【" + o.getString("address") + "】快件正在派送中", "已签收，签收人：" + o.getString("uname")};
        // The steps come from fixed offsets after send_time (6 and 20 hours), with signing at
        // accept_time only once the order is received, and each step shows only after its time has
        // passed; a real tracking query reports the carrier's own scans instead.
        long[] times = {sent, sent + 21600, sent + 72000, accepted};
        JSONArray data = new JSONArray();
        for (int i = 0; i < steps.length && times[i] <= now(); i++) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(times[i] * 1000));
            data.add(0, obj("time", time, "ftime", time, "context", steps[i], "location", ""));
        }
        return JSON.toJSONString(obj("message", "ok", "status", "200", "nu", postid, "com", type, "state", o.getIntValue("status") == 3 ? "3" : "0", "data", data));
    }

    // ------------------------------------------------------------------ helpers

    /** Puts in the fields the table's rows leave out ("defaults" in the seed). */
    private JSONObject fill(String table, JSONObject row) {
        JSONObject d = seed.getJSONObject("defaults").getJSONObject(table);
        for (String k : d == null ? Set.<String>of() : d.keySet()) row.putIfAbsent(k, JSON.parse(JSON.toJSONString(d.get(k))));
        return row;
    }

    private <T> T ok(String message, T data) {
        info = message;
        return data;
    }

    private JSONObject done(String message) {
        return ok(message, new JSONObject());
    }

    /** An ordered object from key, value, key, value... */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String first(Map<String, List<String>> map, String key) {
        List<String> v = map.getOrDefault(key, List.of());
        return v.isEmpty() || v.get(0).isEmpty() || "null".equals(v.get(0)) ? null : v.get(0);
    }

    /** A form field; null when absent, empty or the text "null". */
    private String param(String key) {
        return first(form, key);
    }

    private String need(String key, String refusal) {
        if (param(key) == null || param(key).trim().isEmpty()) throw new Refuse(refusal);
        return param(key);
    }

    private String password(String key) {
        if (need(key, "密码不能为空").length() < 8 || param(key).length() > 16) throw new Refuse("密码长度为8-16位");
        return param(key);
    }

    private static int integer(String s, int def) {
        return s != null && s.trim().matches("-?\\d{1,9}") ? Integer.parseInt(s.trim()) : def;
    }

    private static int num(String s) {
        if (integer(s, 0) < 1) throw new Refuse("请选择数量");
        return integer(s, 0);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String stamp() { // times go out as unix seconds in a string, as the beans hold them
        return String.valueOf(now());
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private String newToken() {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE) + Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }

    private static double r2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String text(String name) {
        return seed.getJSONObject("texts").getString(name);
    }

    private static String uid(JSONObject u) {
        return u.getString("user_id");
    }

    private List<JSONObject> where(String table, Predicate<JSONObject> test) {
        return db.get(table).stream().filter(test).collect(Collectors.toList());
    }

    private JSONObject find(String table, String key, String value) {
        return where(table, r -> value != null && value.equals(r.getString(key))).stream().findFirst().orElse(null);
    }

    /** The user of the request's user_id/token pair. */
    private JSONObject user() {
        JSONObject u = find("users", "user_id", param("user_id"));
        if (u == null || param("token") == null || !param("token").equals(u.getString("token"))) throw new Refuse("请先登录");
        return u;
    }

    private List<JSONObject> userRows(String table, JSONObject u) {
        return where(table, r -> uid(u).equals(r.getString("user_id")));
    }

    /** The user's row whose key equals the request field of that name. */
    private JSONObject own(String table, String key, JSONObject u) {
        JSONObject row = find(table, key, param(key));
        if (row == null || !uid(u).equals(row.getString("user_id"))) throw new Refuse("记录不存在");
        return row;
    }

    private JSONObject orderIn(int status) {
        JSONObject o = own("orders", "order_id", user());
        if (o.getIntValue("status") != status || "1".equals(o.getString("is_cancel"))) throw new Refuse("订单状态错误");
        return o;
    }

    private JSONObject cartRow(JSONObject u, String goodsId, String specKey) {
        return userRows("carts", u).stream().filter(c -> c.getString("goods_id").equals(goodsId) && c.getString("spec_key").equals(specKey)).findFirst().orElse(null);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> list = new ArrayList<>(rows);
        list.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("add_time")).reversed());
        return list;
    }

    /** One page: page from 1, pageSize 10 unless given; past the end an empty array. */
    private JSONArray page(List<JSONObject> all) {
        int page = Math.max(1, integer(param("page"), 1)), size = integer(param("pageSize"), 10) < 1 ? 10 : integer(param("pageSize"), 10);
        return new JSONArray(new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
    }

    /** Sets the listed fields that the request sends; a left-out field keeps its value. */
    private void edit(JSONObject row, String... keys) {
        for (String k : keys) {
            if (param(k) != null) row.put(k, param(k));
        }
    }

    private JSONObject defaultRow(String table, JSONObject u) {
        List<JSONObject> rows = userRows(table, u);
        return rows.stream().filter(r -> "1".equals(r.getString("is_default"))).findFirst().orElse(rows.isEmpty() ? null : rows.get(0));
    }

    /** One default a user: addresses flag it "1"/"0", bank cards 1/0. */
    private void makeDefault(String table, JSONObject chosen) {
        for (JSONObject row : where(table, r -> r.getString("user_id").equals(chosen.getString("user_id")))) {
            row.put("is_default", table.equals("banks") ? (row == chosen ? 1 : 0) : row == chosen ? "1" : "0");
        }
    }

    /** Adds the row; the user's first one, or one sent with is_default "1", becomes the default. */
    private void addRow(String table, JSONObject row) {
        boolean first = where(table, r -> r.getString("user_id").equals(row.getString("user_id"))).isEmpty();
        db.get(table).add(row);
        if (first || "1".equals(param("is_default"))) makeDefault(table, row);
    }

    /** Removes the row; when it was the default, the user's next one becomes it. */
    private void removeRow(String table, JSONObject row) {
        db.get(table).remove(row);
        List<JSONObject> rest = where(table, r -> r.getString("user_id").equals(row.getString("user_id")));
        if ("1".equals(row.getString("is_default")) && !rest.isEmpty()) makeDefault(table, rest.get(0));
    }

    /** A deduction (type "1") in the user's commission records. */
    private void record(JSONObject u, double value, String text) {
        db.get("records").add(obj("id", id(), "user_id", uid(u), "type", "1", "value", money(value), "info", text, "add_time", stamp()));
    }

    /** Stores a Base64 image (a data: prefix allowed) and gives its server-relative path. */
    private String store(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf("base64,") < 0 ? 0 : base64.indexOf("base64,") + 7));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) throw new Refuse("图片格式错误");
        String url = "Uploads/" + id() + ((bytes[0] & 0xff) == 0x89 ? ".png" : ".jpg");
        uploads.put(url, bytes);
        return url;
    }

    /** The user as the screens read it: no passwords, pay_password_exist, num = members invited, money as "0.00". */
    private JSONObject userOut(JSONObject u) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(u));
        o.keySet().removeAll(List.of("password", "pay_password", "token"));
        return o.fluentPutAll(obj("id", uid(u), "pay_password_exist", u.getString("pay_password").isEmpty() ? 0 : 1,
                "num", String.valueOf(where("users", m -> uid(u).equals(m.getString("supper_id"))).size()),
                "commission", money(u.getDoubleValue("commission")), "score", money(u.getDoubleValue("score"))));
    }

    private void checkCode(String phone, String type, String code) {
        if (code == null || !code.equals(codes.get(phone + "|" + type))) throw new Refuse("验证码错误");
    }

    /** Categories under pid ("0": the first level, each with its second level as child). */
    private List<JSONObject> children(String pid) {
        return where("categories", c -> pid.equals(c.getString("pid"))).stream()
                .map(c -> "0".equals(pid) ? new JSONObject(new LinkedHashMap<>(c)).fluentPut("child", children(c.getString("cate_id"))) : c).toList();
    }

    private boolean matches(JSONObject g, String key) {
        return param(key) == null || param(key).equals(g.getString(key));
    }

    private JSONObject goods(String goodsId) {
        JSONObject g = find("goods", "goods_id", goodsId);
        if (g == null) throw new Refuse("商品不存在");
        return g;
    }

    /** The goods' spec item with this key; null for goods without specs; refused when it has specs and none has the key. */
    private JSONObject specItem(JSONObject g, String key) {
        List<JSONObject> specs = g.getJSONArray("specs").toJavaList(JSONObject.class);
        JSONObject item = specs.stream().filter(s -> s.getString("item_id").equals(key)).findFirst().orElse(null);
        if (item == null && !specs.isEmpty()) throw new Refuse("请选择" + g.getString("spec_title"));
        return item;
    }

    private static int stockOf(JSONObject g, JSONObject item) {
        return item != null ? item.getIntValue("store_count")
                : g.getIntValue("stock") + g.getJSONArray("specs").stream().mapToInt(s -> ((JSONObject) s).getIntValue("store_count")).sum();
    }

    /** Goods as the screens read them: one spec group {name, list[{item_id,item}]} and spec_stock [{key,store_count}]. */
    private JSONObject goodsOut(JSONObject g) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(g));
        Object title = o.remove("spec_title");
        JSONArray specs = (JSONArray) o.remove("specs"), items = new JSONArray(), stock = new JSONArray(), groups = new JSONArray();
        for (Object x : specs) {
            JSONObject s = (JSONObject) x;
            items.add(obj("item_id", s.getString("item_id"), "item", s.getString("item")));
            stock.add(obj("key", s.getString("item_id"), "key_name", s.getString("item"), "store_count", s.getIntValue("store_count")));
        }
        if (!items.isEmpty()) groups.add(obj("name", title, "list", items));
        return o.fluentPutAll(obj("sold", String.valueOf(g.getIntValue("sold")), "stock", stockOf(g, null), "spec", groups, "spec_stock", stock));
    }

    /** A cart row as CartBean: the line of its goods and spec, with the spec's stock as "Stock". */
    private JSONObject cartOut(JSONObject c) {
        JSONObject l = line(c.getString("goods_id"), c.getString("spec_key"), c.getIntValue("num"));
        return obj("cart_id", c.getString("cart_id"), "Stock", l.remove("stock")).fluentPutAll(l);
    }

    /** An order line from today's goods data: price, names, the spec and its stock. */
    private JSONObject line(String goodsId, String specKey, int num) {
        JSONObject g = goods(goodsId), item = specItem(g, specKey);
        if (num < 1) throw new Refuse("请选择数量");
        return obj("goods_id", goodsId, "goods_name", g.getString("goods_name"), "cover", g.getString("cover"), "price", g.getDoubleValue("price"),
                "num", num, "spec_key", item == null ? "" : item.getString("item_id"), "spec_name", item == null ? "" : item.getString("item"),
                "is_overseas", g.getString("is_overseas"), "overseas", g.getString("overseas"), "delivery_place", g.getString("delivery_place"),
                "postage", g.getDoubleValue("postage"), "stock", stockOf(g, item));
    }

    /** Lines of goods sent as JSON ({goods_id, spec_key, num}); their other fields are not trusted. */
    private List<JSONObject> lines(JSONArray sent) {
        return sent.stream().map(x -> (JSONObject) x).map(l -> line(l.getString("goods_id"), l.getString("spec_key"), l.getIntValue("num"))).toList();
    }

    /** Goods subtotal, postage (the highest of the lines) and the count of the lines. */
    private static double[] sum(List<JSONObject> lines) {
        double total = 0, postage = 0, count = 0;
        for (JSONObject l : lines) {
            total += l.getDoubleValue("price") * l.getIntValue("num");
            postage = Math.max(postage, l.getDoubleValue("postage"));
            count += l.getIntValue("num");
        }
        return new double[]{r2(total), r2(postage), count};
    }

    /** A new unpaid order: order_total_price the goods subtotal, order_actual_price what is left to pay with postage. */
    private JSONObject newOrder(String userId, JSONObject address, List<JSONObject> lines, String remarks) {
        double[] sum = sum(lines);
        String id = id();
        return obj("order_id", id, "id", id, "order_sn", "JQ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "user_id", userId,
                "status", 0, "is_cancel", "0", "user_delete", "0", "remind", "0", "charge_type", "", "address_id", address.getString("address_id"),
                "uname", address.getString("uname"), "mobile", address.getString("mobile"),
                "address", address.getString("city").replace(" ", "") + address.getString("address"), "goods", lines, "goods_total_num", (int) sum[2],
                "order_total_price", sum[0], "postage", sum[1], "is_commission", "0", "commission", "0.00", "order_discount_price", "0.00",
                "order_actual_price", r2(sum[0] + sum[1]), "remarks", remarks == null ? "" : remarks, "add_time", stamp(),
                "pay_time", "", "send_time", "", "accept_time", "", "express", "", "express_id", "", "express_code", "", "express_sn", "");
    }
}
