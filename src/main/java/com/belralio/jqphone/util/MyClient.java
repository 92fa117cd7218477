/*
 * Wraps the backend's app API as one method per endpoint: each method copies its arguments into a
 * parameter map under the server's field names and hands the relative path, the map and the
 * caller's Callback to the inherited client. Results come back only through the Callback; none of
 * these methods returns data or keeps state between calls. The two flag setters can be chained
 * before an endpoint call, for example new MyClient(ctx).isShowDialog(false).login(...). Object
 * and list arguments are sent as fastjson strings in some methods and as raw values in others, so
 * check each method before changing a payload.
 */
package com.belralio.jqphone.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.belralio.jqphone.bean.GoodsBean;
import com.dorrivex.baseproject.network.BaseClientUtil;
import com.dorrivex.baseproject.network.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClient extends BaseClientUtil {

    public MyClient(Context context) {
        super(context);
    }

    /**
     * Returning MyClient instead of the base type lets a chained call go straight on to an
     * endpoint method here without a cast; the cast succeeds only if the base method returns this
     * object or another MyClient.
     */
    @Override
    public MyClient isShowDialog(boolean isDialog) {
        return (MyClient) super.isShowDialog(isDialog);
    }

    /**
     * Same narrowing of the return type as isShowDialog, so toast and dialog flags can be chained
     * in either order before the request.
     */
    @Override
    public MyClient isShowToast(boolean isToast) {
        return (MyClient) super.isShowToast(isToast);
    }


    /**
     * Sends no parameters by passing null rather than an empty map; several other parameterless
     * calls pass an empty HashMap instead.
     */
    public void index(Callback callback) {
        client.post("App/AppIndex/index", null, callback);
    }

    /**
     * The type string is sent through as given, so whatever distinguishes a registration code from
     * a reset code is decided by the caller and the server.
     */
    public void phoneCode(String phone, String type, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", type);
        client.post("App/Login/phoneCode", map, callback);
    }

    public void login(String phone, String password, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        client.post("App/Login/login", map, callback);
    }

    /**
     * Overloaded with invitationCode(Callback) further down, which takes no phone and posts to a
     * User path instead of a Login path; the argument list alone picks which endpoint is hit.
     */
    public void invitationCode(String phone, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        client.post("App/Login/invitationCode", map, callback);
    }

    public void resetPwd(String phone, String password, String code, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("code", code);
        client.post("App/Login/resetPwd", map, callback);
    }

    /** 修改密码 */
    public void changePwd(String oldPassword, String password, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("password", password);
        client.post("App/Login/changePwd", map, iCallback);
    }

    /** 投诉建议 */
    public void feedbackAdd(String content, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        client.post("App/Set/feedbackAdd", map, iCallback);
    }

    /** 协议 */
    public void agreement(String name, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        client.post("App/Set/agreement", map, iCallback);
    }

    public void socialiteInstList(Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/AppIndex/socialiteInstList", map, iCallback);
    }

    /** 联系我 */
    public void contact(Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/Set/contact", map, iCallback);
    }

    /** 平台地址 */
    public void platformAddress(Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/User/platformAddress", map, iCallback);
    }

    public void invitationCode(Callback iCallback) {
        client.post("App/User/invitationCode", null, iCallback);
    }

    /**
     * Sends all eight fields on every call; a null argument is still put into the map, because
     * HashMap accepts null values.
     */
    public void register(String nickname, String phone, String email, String password, String code,
                         String invitation_code,
                         String corporate_name, String business_license, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("phone", phone);
        map.put("email", email);
        map.put("password", password);
        map.put("code", code);
        map.put("invitation_code", invitation_code);
        map.put("corporate_name", corporate_name);
        map.put("business_license", business_license);
        client.post("App/Login/register", map, callback);
    }


    public void goodsDetails(String goods_id, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goods_id);
        client.post("App/AppIndex/goodsDetails", map, callback);
    }

    /**
     * Adds one goods entry with its chosen spec; spec_id and spec_name travel separately, so the
     * caller must keep them consistent with each other.
     */
    public void shoppingCartAdd(String goods_id, String spec_id, String spec_name, Integer num, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("spec_id", spec_id);
        map.put("spec_name", spec_name);
        map.put("num", num);
        client.post("App/AppIndex/shoppingCartAdd", map, callback);
    }

    public void shoppingCartList(Callback callback) {
        client.post("App/AppIndex/shoppingCartList", null, callback);
    }

    /**
     * page is an Integer, so a null page is put into the map as null rather than being rejected
     * here.
     */
    public void againBuy(Integer page, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);

        client.post("App/AppIndex/againBuy", map, callback);
    }

    public void goodsSpec(String cart_id, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cart_id", cart_id);
        client.post("App/AppIndex/goodsSpec", map, callback);
    }

    public void againGoodsSpec(String goods_id, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goods_id);
        client.post("App/AppIndex/againGoodsSpec", map, callback);
    }

    /**
     * Only the quantity of an existing cart row changes; the spec is changed separately through
     * shoppingCartEditSpec, and the row is identified by cart_id, not goods_id.
     */
    public void shoppingCartEditNum(String cart_id, Integer num, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cart_id", cart_id);
        map.put("num", num);
        client.post("App/AppIndex/shoppingCartEditNum", map, callback);
    }

    public void shoppingCartEditSpec(String cart_id, String spec_id, String spec_name, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cart_id", cart_id);
        map.put("spec_id", spec_id);
        map.put("spec_name", spec_name);
        client.post("App/AppIndex/shoppingCartEditSpec", map, callback);
    }

    public void shoppingCartDel(String cart_id, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cart_id", cart_id);
        client.post("App/AppIndex/shoppingCartDel", map, callback);
    }

    /**
     * cart_id and address_id are always put, even when null, while goods is added only when
     * non-null and again_goods only when non-null and non-empty. Both are converted to a JSON
     * string with fastjson first, so the server receives text rather than a nested object; an
     * empty again_goods list is dropped instead of sent as "[]".
     */
    public void orderPreView(String cart_id, GoodsBean goods,
                             List<GoodsBean> again_goods, String address_id, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cart_id", cart_id);
        if (goods != null)
            map.put("goods", JSON.toJSON(goods).toString());
        if (again_goods != null && again_goods.size() > 0)
            map.put("again_goods", JSON.toJSON(again_goods).toString());
        map.put("address_id", address_id);
        client.post("App/AppIndex/orderPreView", map, callback);
    }

    public void orderDetails(String order_id, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        client.post("App/User/orderDetails", map, callback);
    }

    /**
     * Unlike orderPreView, goods is omitted only when null, so an empty list is still serialised
     * and sent as the string "[]".
     */
    public void orderAdd(String address_id, List<GoodsBean> goods, Integer is_commission,
                         String remarks, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("address_id", address_id);
        if (goods != null)
            map.put("goods", JSON.toJSON(goods).toString());
        map.put("is_commission", is_commission);
        map.put("remarks", remarks);
        client.post("App/AppIndex/orderAdd", map, callback);
    }

    /**
     * charge_type is passed through unchanged; the values it takes are defined by the server, not
     * checked here.
     */
    public void orderPay(String order_id, Integer charge_type, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("charge_type", charge_type);
        client.post("App/Money/orderPay", map, callback);
    }

    public void OneCategoryList(Callback callback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/AppIndex/OneCategoryList", map, callback);
    }

    public void twoCategoryList(String one_cate_id, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("one_cate_id", one_cate_id);
        client.post("App/AppIndex/twoCategoryList", map, callback);
    }

    /**
     * The paging values are fixed: page 1 with pageSize 1000 asks for the brand list in one
     * response, so a list longer than 1000 brands would be cut off at the first page.
     */
    public void brandList(Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("pageSize", 1000);
        client.post("App/AppIndex/brandList", map, callback);
    }

    /**
     * pageSize is fixed at 10 while page is a primitive int and can never be null. Every filter
     * string is put into the map even when null, so an unused filter is sent as a null value
     * rather than left out.
     */
    public void goodsList(int page, String one_cate_id, String two_cate_id, String goods_type,
                          String brand_id, String sort_type, String keyword, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("one_cate_id", one_cate_id);
        map.put("two_cate_id", two_cate_id);
        map.put("goods_type", goods_type);
        map.put("brand_id", brand_id);

        map.put("sort_type", sort_type);
        map.put("keyword", keyword);
        map.put("pageSize", 10);
        client.post("App/AppIndex/goodsList", map, callback);
    }

    public void search(Callback callback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/AppIndex/search", map, callback);
    }

    public void searchKeyword(String keyword, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        client.post("App/AppIndex/searchKeyword", map, callback);
    }

    /**
     * Posts an empty map, which differs from passing null as index and shoppingCartList do; how
     * the base client treats the two is not shown here.
     */
    public void club(Callback callback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/AppIndex/club", map, callback);
    }


    public void videoList(Integer page, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        client.post("App/AppIndex/videoList", map, callback);
    }

    public void userInfo(Callback callback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/User/userInfo", map, callback);
    }

    /** 修改头像 */
    public void userHeadSet(String headimg, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("head", headimg);
        client.post("App/User/userHeadSet", map, iCallback);
    }

    /** 修改用户信息 */
    public void userSet(String nickname, String sign, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("sign", sign);
        client.post("App/User/userSet", map, iCallback);
    }

    /** 增加地址 */
    public void addressAdd(String uname, String mobile, String city, String address, String is_default, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("uname", uname);//收件人
        map.put("mobile", mobile);
        map.put("city", city);
        map.put("address", address);
        map.put("is_default", is_default);
        client.post("App/User/addressAdd", map, iCallback);
    }

    /** 编辑地址 */
    public void addressEdit(String address_id, String uname, String mobile, String city, String address,
                            Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("address_id", address_id);
        map.put("uname", uname);
        map.put("mobile", mobile);
        map.put("city", city);
        map.put("address", address);
        client.post("App/User/addressEdit", map, iCallback);
    }

    /** 设为默认地址 */
    public void addressSetDefault(String address_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("address_id", address_id);
        client.post("App/User/addressSetDefault", map, iCallback);
    }

    /** 地址列表 */
    public void addressList(Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/User/addressList", map, iCallback);
    }

    /** 删除地址 */
    public void addressDel(String address_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("address_id", address_id);
        client.post("App/User/addressDel", map, iCallback);
    }

    /** 地址详情 */
    public void addressDetails(String address_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("address_id", address_id);
        client.post("App/User/addressDetails", map, iCallback);
    }


    /** 优惠图片 */
    public void discountImg(Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/User/discountImg", map, iCallback);
    }

    /** 设置支付密码 */
    public void setPayPwd(String password, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        client.post("App/User/setPayPwd", map, iCallback);
    }

    /** 验证原支付密码 */
    public void confirOldPayPwd(String oldPassword, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        client.post("App/User/confirOldPayPwd", map, iCallback);
    }

    /** 验证验证码 */
    public void confirCodePayPwd(String phone, String code, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        client.post("App/User/confirCodePayPwd", map, iCallback);
    }

    /** 消息列表 */
    public void msgList(Integer page, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        client.post("App/User/msgList", map, iCallback);
    }

    /** 等级管理 */
    public void levelManage(Integer page, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        client.post("App/User/levelManage", map, iCallback);
    }

    /** 我的佣金 */
    public void commission(Integer page, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        client.post("App/User/commission", map, iCallback);
    }

    /** 删除消息 */
    public void msgDel(String msg_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg_id", msg_id);
        client.post("App/User/msgDel", map, iCallback);
    }

    /** 消息详情 */
    public void msgDetails(String msg_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg_id", msg_id);
        client.post("App/User/msgDetails", map, iCallback);
    }

    /** 银行卡设为默认 */
    public void bankSetDefault(String bank_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("bank_id", bank_id);
        client.post("App/User/bankSetDefault", map, iCallback);
    }

    /** 删除银行卡 */
    public void bankDel(String bank_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("bank_id", bank_id);
        client.post("App/User/bankDel", map, iCallback);
    }

    /** 添加银行卡 */
    public void bankAdd(String holder, String bank_name, String bank_card_num, String is_default,
                        Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("holder", holder);
        map.put("bank_name", bank_name);
        map.put("bank_card_num", bank_card_num);
        map.put("is_default", is_default);
        client.post("App/User/bankAdd", map, iCallback);
    }

    /** 编辑银行卡 */
    public void bankEdit(String bank_id, String bank_name, String bank_card_num, String holder,
                         Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("bank_id", bank_id);
        map.put("bank_name", bank_name);
        map.put("bank_card_num", bank_card_num);
        map.put("holder", holder);
        client.post("App/User/bankEdit", map, iCallback);
    }

    /** 银行卡列表 */
    public void bankList(Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/User/bankList", map, iCallback);
    }

    /** 提现 */
    public void withdrawals(String bank_id, String money, String pay_password,
                            Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("bank_id", bank_id);
        map.put("money", money);
        map.put("pay_password", pay_password);
        client.post("App/User/withdrawals", map, iCallback);
    }


    /**
     * type is an Integer and may be sent as null, while page is a primitive int.
     */
    public void orderList(Integer type, int page, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page);
        client.post("App/User/orderList", map, iCallback);
    }

    /** 取消订单 */
    public void orderCancel(String order_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        client.post("App/User/orderCancel", map, iCallback);
    }

    /** 提醒发货 */
    public void orderRemind(String order_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        client.post("App/User/orderRemind", map, iCallback);
    }

    /** 确认收货 */
    public void orderConfirmGoods(String order_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        client.post("App/User/orderConfirmGoods", map, iCallback);
    }

    /** 删除订单 */
    public void orderDel(String order_id, Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        client.post("App/User/orderDel", map, iCallback);
    }

    /** 退货 */
    public void orderReturnGoods(Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/User/orderReturnGoods", map, iCallback);
    }

    /** 启动图片 */
    public void startImg(Callback iCallback) {
        Map<String, Object> map = new HashMap<>();
        client.post("App/Set/startImg", map, iCallback);
    }

    /**
     * The only method that calls client.get rather than client.post, and the only one that passes
     * a full absolute address instead of an App path. The map is typed Map<String, String> to
     * match that call.
     */
    public void express_query(String type, String postid, Callback iCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("postid", postid);
        client.get("http://www.kuaidi100.com/query", map, iCallback);
    }

    /**
     * upload is a single String sent under the key "upload".
     */
    public void imageUpLoad(String upload, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("upload", upload);
        client.post("App/Upload/imageUpLoad", map, callback);
    }

    /**
     * The list is put into the map as a raw List object, not turned into a JSON string as
     * orderPreView does, so how it is encoded depends on the base client.
     */
    public void imageMultiUpLoad(List<String> upload, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("upload", upload);
        client.post("App/Upload/imageMultiUpLoad", map, callback);
    }
}
