package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Stand-in for the app's server, payment side (billing: no Alipay or WeChat merchant here): the Alipay order
 * string and the WeChat pay object (WeixinBean: appid, partnerid, prepayid, noncestr, timestamp, package, paySign)
 * handed out for a new order or for paying an unpaid order again (MPS0002, GON0001, CUST0005, CUST0007 and the
 * order-submit codes when they carry only the order id). Both are made up, computed from the order; nothing pays
 * them, so every order stays unpaid. No screen reports a payment result back to this server.
 */
public class PayRoutes {

    private static final String ALIPAY_APP_ID = "2021000000000000";
    // 与 WXPayEntryActivity / AppRegister 里登记的 app id 一致
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PARTNER_ID = "1900000109";
    private static final String SIGN_KEY = "lygds-stub-key";

    private static final String[] KEYS = {"MPS0002", "GON0001", "CUST0005", "CUST0007"};

    private static final Route ROUTE = new Route() {
        @Override
        public Reply answer(Request r) {
            return repay(r, r.param("interCode", r.path()));
        }
    };

    public static void register() {
        for (String key : KEYS) {
            StubServer.register(key, ROUTE);
        }
    }

    /**
     * 重新支付：订单须仍在待付款，回复同下单时的支付信息
     */
    static Reply repay(Request r, String key) {
        JsonObject order = Store.find("orders", r.param("id", r.param("out_trade_no", r.param("orderId", ""))));
        if (order == null) {
            return Reply.json(Reply.msg("E001"));
        }
        if (OrderRoutes.tab(order) != 1) {
            JsonObject json = Reply.msg("E004");
            json.addProperty("result", "false");
            return Reply.json(json);
        }
        return payReply(order, OrderRoutes.isWechat(key), key);
    }

    /**
     * {msg:"S000", result: 支付宝订单串 | 微信支付对象}；餐饮团购的微信下单另从 s 读
     */
    static Reply payReply(JsonObject order, boolean wechat, String key) {
        JsonObject json = Reply.msg("S000");
        if (wechat) {
            json.add("result", weixin(order));
            if ("RWX0001".equals(key)) {
                json.add("s", weixin(order));
            }
        } else {
            json.addProperty("result", alipay(order));
        }
        return Reply.json(json);
    }

    // 支付宝 app 支付的订单串（字段按字母排序，签名是编造的：内容的 SHA-256）
    private static String alipay(JsonObject order) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", Reply.text(order, "orderno"));
        biz.addProperty("total_amount", total(order));
        biz.addProperty("subject", Reply.text(order, "productname"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + biz + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + OrderRoutes.now() + "&version=1.0";
        return content + "&sign=" + Base64.getEncoder().encodeToString(digest("SHA-256", content + SIGN_KEY));
    }

    // 微信支付参数：预支付号与随机串由订单号和时间算出，paySign 为按字段名排序后的 MD5（大写）
    private static JsonObject weixin(JsonObject order) {
        long seconds = System.currentTimeMillis() / 1000;
        String orderNo = Reply.text(order, "orderno");
        JsonObject bean = new JsonObject();
        bean.addProperty("appid", WECHAT_APP_ID);
        bean.addProperty("noncestr", hex(digest("MD5", orderNo + seconds)));
        bean.addProperty("package", "Sign=WXPay");
        bean.addProperty("partnerid", WECHAT_PARTNER_ID);
        bean.addProperty("prepayid", "wx" + new SimpleDateFormat("ddHHmmss").format(new Date(seconds * 1000))
                + hex(digest("MD5", orderNo + total(order))).substring(0, 20));
        bean.addProperty("timestamp", String.valueOf(seconds));
        StringBuilder text = new StringBuilder();
        for (String name : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            text.append(name).append('=').append(Reply.text(bean, name)).append('&');
        }
        bean.addProperty("paySign", hex(digest("MD5", text + "key=" + SIGN_KEY)).toUpperCase());
        return bean;
    }

    private static String total(JsonObject order) {
        return order.has("totalmoney") ? Reply.text(order, "totalmoney") : "0.01";
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
