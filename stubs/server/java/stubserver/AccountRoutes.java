package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's server, start and account area: welcome image (EY00005), update check (AVU0001), SMS
 * gateway (smsSend.action, a plain stand-in: the code goes to the log and to Store), register and password reset
 * (FA00003, FA00002), log in by password or SMS code (FA00001, CL00001), device check (CAS0001), profile (KY00001,
 * UP00001), agreement (XY00001) and addresses (UD00001..UD00004).
 */
public class AccountRoutes {

    static final String SMS_PATH = "/lygds/web/index/smsSend.action";

    private static final String[] KEYS = {"EY00005", "AVU0001", SMS_PATH, "FA00003", "FA00002", "FA00001", "CL00001",
            "CAS0001", "KY00001", "UP00001", "XY00001", "UD00001", "UD00002", "UD00003", "UD00004"};

    private static final Route ROUTE = new Route() {
        @Override
        public Reply answer(Request r) {
            switch (r.param("interCode", r.path())) {
                case "EY00005":
                    return Reply.list(Data.list("welcome"));
                case "AVU0001":
                    return update(r);
                case SMS_PATH:
                    if (!r.param("phone", "").matches("1\\d{10}")) {
                        return Reply.json(Reply.msg("E001"));
                    }
                    Store.sendSms(r.param("phone"));
                    return Reply.json(Reply.msg("S000"));
                case "FA00003":
                    return Reply.json(Reply.msg(Store.account(r.param("phone", "")) != null ? "E003" : "S000"));
                case "FA00002":
                    return register(r);
                case "FA00001":
                    return passwordLogin(r);
                case "CL00001":
                    return smsLogin(r);
                case "CAS0001":
                    return deviceCheck(r);
                case "KY00001":
                    return updateUser(r);
                case "UP00001":
                    return changePassword(r);
                case "XY00001":
                    return Reply.list(Data.list("agreement"));
                case "UD00001":
                    return Reply.list(addresses(r.param("userid", "")));
                case "UD00002":
                    return addAddress(r);
                case "UD00003":
                    return deleteAddress(r);
                default:
                    return defaultAddress(r);
            }
        }
    };

    public static void register() {
        for (String key : KEYS) {
            StubServer.register(key, ROUTE);
        }
    }

    // 更新检查：versionCode 实为 versionName，较 version 记录旧时给出安装包地址
    private static Reply update(Request r) {
        JsonObject latest = Store.records("version").get(0);
        JsonObject json = Reply.msg("S000");
        if (compareVersions(Reply.text(latest, "versionName"), r.param("versionCode", "")) > 0) {
            json.addProperty("updateFlag", "1");
            json.add("result", latest.deepCopy());
        } else {
            json.addProperty("updateFlag", "0");
        }
        return Reply.json(json);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Reply.number(i < x.length ? x[i] : "", 0) - Reply.number(i < y.length ? y[i] : "", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // 注册（type 0）或重置密码（type 1）：result 0 注册成功，1 验证码失效，2 验证码错误，3 账号已存在/不存在，4 密码已改
    private static Reply register(Request r) {
        String phone = r.param("account", "");
        String password = r.param("password", "");
        if (phone.isEmpty() || password.isEmpty()) {
            return Reply.json(Reply.msg("E001"));
        }
        boolean reset = "1".equals(r.param("type"));
        JsonObject account = Store.account(phone);
        JsonObject json = Reply.msg("S000");
        String code = Store.smsCode(phone);
        if (reset ? account == null : account != null) {
            json.addProperty("result", "3");
        } else if (code == null) {
            json.addProperty("result", "1");
        } else if (!code.equals(r.param("smsCode"))) {
            json.addProperty("result", "2");
        } else if (reset) {
            Store.useSms(phone);
            account.addProperty("password", password);
            json.addProperty("result", "4");
        } else {
            Store.useSms(phone);
            account = new JsonObject();
            account.addProperty("account", phone);
            account.addProperty("password", password);
            account.addProperty("nickname", phone);
            account.addProperty("realname", "");
            account.addProperty("idnumber", "");
            account.addProperty("headImg", "");
            account.addProperty("alias", "");
            Store.add("accounts", account);
            json.addProperty("result", "0");
        }
        return Reply.json(json);
    }

    private static Reply passwordLogin(Request r) {
        JsonObject account = Store.account(r.param("account", ""));
        if (account == null) {
            return loginFailed("E003");
        }
        if (!Reply.text(account, "password").equals(r.param("password"))) {
            return loginFailed("S000");
        }
        return loggedIn(account, r);
    }

    private static Reply smsLogin(Request r) {
        String phone = r.param("account", "");
        JsonObject account = Store.account(phone);
        if (account == null) {
            return loginFailed("E003");
        }
        String code = Store.smsCode(phone);
        if (code == null || !code.equals(r.param("smsCode"))) {
            return loginFailed("E005");
        }
        Store.useSms(phone);
        return loggedIn(account, r);
    }

    private static Reply loginFailed(String msg) {
        JsonObject json = Reply.msg(msg);
        json.addProperty("result", "login_fail");
        return Reply.json(json);
    }

    // 登录成功：记下本机设备号（alias），之后其他设备的 CAS0001 会得到 UC001
    private static Reply loggedIn(JsonObject account, Request r) {
        for (String key : new String[]{"alias", "deviceName", "city"}) {
            if (!r.param(key, "").isEmpty()) {
                account.addProperty(key, r.param(key));
            }
        }
        JsonObject json = Reply.msg("S000");
        json.addProperty("result", "login_success");
        for (String key : new String[]{"id", "account", "nickname", "idnumber", "realname", "headImg"}) {
            json.addProperty(key, Reply.text(account, key));
        }
        return Reply.json(json);
    }

    // 设备校验：账号绑定的设备与本机不同时 UC001
    private static Reply deviceCheck(Request r) {
        JsonObject account = Store.account(r.param("account", ""));
        if (account == null) {
            return Reply.json(Reply.msg("E003"));
        }
        String bound = Reply.text(account, "alias");
        return Reply.json(Reply.msg(!bound.isEmpty() && !bound.equals(r.param("alias", "")) ? "UC001" : "S000"));
    }

    private static Reply updateUser(Request r) {
        JsonObject account = Store.account(r.param("account", ""));
        if (account == null) {
            return Reply.json(Reply.msg("E003"));
        }
        if (r.param("nickName") != null) {
            account.addProperty("nickname", r.param("nickName"));
        }
        if (r.param("idnumber") != null) {
            account.addProperty("idnumber", r.param("idnumber"));
        }
        return Reply.json(Reply.msg("S000"));
    }

    private static Reply changePassword(Request r) {
        JsonObject account = Store.account(r.param("phone", ""));
        if (account == null) {
            return Reply.json(Reply.msg("E003"));
        }
        if (!Reply.text(account, "password").equals(r.param("oldPassword"))) {
            return Reply.json(Reply.msg("E002"));
        }
        if (r.param("newPassword", "").isEmpty()) {
            return Reply.json(Reply.msg("E001"));
        }
        account.addProperty("password", r.param("newPassword"));
        return Reply.json(Reply.msg("S000"));
    }

    /**
     * 用户的收货地址，默认地址在前
     */
    static List<JsonObject> addresses(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject address : Store.records("addresses")) {
            if (Reply.text(address, "userid").equals(userId)) {
                out.add("1".equals(Reply.text(address, "isdefault")) ? 0 : out.size(), address);
            }
        }
        return out;
    }

    // 新增地址：字段同列表所读（contact, phone, region, address, isdefault），用户的第一个地址即为默认
    private static Reply addAddress(Request r) {
        String userId = r.param("userid", "");
        if (Store.find("accounts", userId) == null) {
            return Reply.json(Reply.msg("E003"));
        }
        JsonObject address = new JsonObject();
        address.addProperty("userid", userId);
        for (String key : new String[]{"contact", "phone", "region", "address"}) {
            if (r.param(key, "").isEmpty()) {
                return Reply.json(Reply.msg("E001"));
            }
            address.addProperty(key, r.param(key));
        }
        boolean isDefault = "1".equals(r.param("isdefault")) || addresses(userId).isEmpty();
        if (isDefault) {
            for (JsonObject other : addresses(userId)) {
                other.addProperty("isdefault", "0");
            }
        }
        address.addProperty("isdefault", isDefault ? "1" : "0");
        Store.add("addresses", address);
        return Reply.json(Reply.msg("S000"));
    }

    private static Reply deleteAddress(Request r) {
        JsonObject address = Store.find("addresses", r.param("addressid", ""));
        if (address == null) {
            return Reply.json(Reply.msg("E001"));
        }
        Store.records("addresses").remove(address);
        return Reply.json(Reply.msg("S000"));
    }

    // 设为默认：同一用户的其他地址取消默认（请求不带 userid，由地址本身得知）
    private static Reply defaultAddress(Request r) {
        JsonObject address = Store.find("addresses", r.param("addressid", ""));
        if (address == null) {
            return Reply.json(Reply.msg("E001"));
        }
        for (JsonObject other : addresses(Reply.text(address, "userid"))) {
            other.addProperty("isdefault", "0");
        }
        address.addProperty("isdefault", "1");
        return Reply.json(Reply.msg("S000"));
    }
}
