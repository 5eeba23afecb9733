package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's server, ordering area: the on-sale check before each order (ILO0001, with the coupon
 * check), order creation for every module (MPS0001 and the wechatPay paths for scenic tickets, hotel rooms and
 * event tickets; COS/COX car, TOS/TOX transfer, GOS/GOX guide, ROS/ROX route, GWS0001/NWX0001 local products,
 * MRS0001/RWX0001 restaurant vouchers, QZS0001/VWX0001 visas, EXCE0003/EXCE0007 special activities, CUST0002
 * custom tours) with the per-account limit (S222), stock (S333, E007 for special activities) and coupons, and the
 * custom-tour form options (CUST0001). Orders live in Store.records("orders"); PayRoutes answers the payment
 * side, AfterSaleRoutes the lists, details and state changes. Module codes (as in R.xml.order_status): 0 scenic
 * ticket, 1 car, 2 restaurant voucher, 3 local product, 4 hotel, 5 event ticket, 6 transfer, 7 guide, 8 route,
 * 9 visa, 10 special activity, 11 custom tour.
 */
public class OrderRoutes {

    static final String SCENIC_WECHAT = "/lygds/website/zxyd/scenicticket/wechatPay.action";
    static final String HOTEL_WECHAT = "/lygds/website/hotel_back_order/wechatPay.action";
    static final String EVENT_WECHAT = "/lygds/website/zxyd/casinoticket/wechatPay.action";

    // 各模块商品的种子数据类别（ILO0001 的 type 与模块号相同）
    static final String[] KINDS = {"scenicTickets", "cars", "restaurantTickets", "localGoods", "hotelRooms",
            "eventTickets", "carBrands", "guides", "routes", "visaGoods", "specialHuodong", null};
    // 上级（景区、餐馆、酒店、娱乐场所、签证国家）的类别
    static final String[] PARENT_KINDS = {"scenic", null, "restaurants", null, "hotels", "events", null, null, null,
            "visas", null, null};
    static final String[] MODULE_NAMES = {"景区门票", "租车", "餐饮团购", "特产商品", "酒店", "娱乐门票", "接送机", "导游",
            "旅游线路", "签证", "特惠活动", "定制游"};

    /**
     * 各模块的状态与订单页七个标签（1 待付款 2 处理中 3 待使用 4 待收货 5 待评价 6 退款/售后）的对应，"状态:标签"
     */
    static final String[] TABS = {
            "-2:1 -1:2 3:2 5:2 0:3 14:3 15:3 19:3 6:5 2:6 4:6 7:6 12:6 16:6 17:6 18:6",
            "1:1 3:3 4:3 10:5 5:6 6:6 9:6 11:6",
            "1:1 3:3 4:3 10:5 5:6 6:6 9:6 11:6 17:6",
            "1:1 3:2 12:4 10:5 5:6 6:6 14:6 15:6 16:6 17:6 21:6",
            "15:1 1:2 8:3 14:3 10:5 12:6 13:6 16:6",
            "-2:1 -1:2 3:2 5:2 0:3 14:3 15:3 19:3 6:5 2:6 4:6 7:6 12:6 16:6 17:6 18:6",
            "1:1 3:3 4:3 8:3 10:5 5:6 6:6 9:6 11:6 21:6",
            "1:1 3:3 10:5 6:6 7:6 11:6",
            "1:1 3:3 4:3 10:5 6:6 7:6",
            "2:1 3:2 4:2 14:4 10:5 5:6 6:6 21:6",
            "1:1 3:3 4:3 12:5 5:6 7:6 11:6",
            "2:1 1:2 4:3 12:5 7:6 8:6"};
    static final String[] UNPAID = {"-2", "1", "1", "1", "15", "-2", "1", "1", "1", "2", "1", "2"};
    static final String[] CANCELLED = {"10", "2", "2", "2", "2", "10", "2", "2", "2", "1", "2", "3"};

    /**
     * 各模块下单请求的字段：商品 id、上级 id、数量、日期、联系人、电话、备注、单价、商品名、上级名（"" 为没有）
     */
    private static final String[][] FORM = {
            {"ticketid", "scenicid", "ticketnumber", "occDate", "linkName", "telphone", "remark", "", "", ""},
            {"carid", "", "count", "time", "username", "usermobile", "", "", "", ""},
            {"teambuyid", "", "number", "", "username", "userphone", "", "", "", ""},
            {"nativeproductid", "", "pronum", "", "buyername", "phoneno", "noteinfo", "", "productname", ""},
            {"roomTypeId", "hotelId", "roomNumber", "startTime", "customer", "phone", "remark", "price", "roomTypeName", "hotelName"},
            {"ticketId", "", "num", "occDate", "userName", "telphone", "", "price", "ticketname", "casinoname"},
            {"carid", "", "count", "transportTime", "username", "phone", "", "", "", ""},
            {"guideID", "", "playDays", "playTime", "contact", "phone", "remark", "", "", ""},
            {"routeID", "", "count", "ordertime", "username", "mobile", "remark", "", "", ""},
            {"visaProductId", "countryid", "number", "", "username", "", "", "", "countryname", ""},
            {"eventId", "", "count", "occDate", "username", "mobile", "remark", "", "", ""}};

    private static final String[] KEYS = {"ILO0001", "MPS0001", SCENIC_WECHAT, HOTEL_WECHAT, EVENT_WECHAT,
            "COS0001", "COX0001", "TOS0001", "TOX0001", "GOS0001", "GOX0001", "ROS0001", "ROX0001", "GWS0001",
            "NWX0001", "MRS0001", "RWX0001", "QZS0001", "VWX0001", "EXCE0003", "EXCE0007", "CUST0001", "CUST0002"};

    private static final Route ROUTE = new Route() {
        @Override
        public Reply answer(Request r) {
            String key = r.param("interCode", r.path());
            switch (key) {
                case "ILO0001":
                    return onSale(r);
                case "CUST0001":
                    return tourOptions();
                case "CUST0002":
                    return tourOrder(r);
                default:
                    return order(r, key);
            }
        }
    };

    public static void register() {
        for (String key : KEYS) {
            StubServer.register(key, ROUTE);
        }
        PayRoutes.register();
        AfterSaleRoutes.register();
    }

    // 下单接口对应的模块，MPS0001 按所带字段区分门票、酒店、娱乐门票
    private static int moduleOf(String key, Request r) {
        switch (key) {
            case "MPS0001":
                return r.param("hotelId") != null ? 4 : r.param("ticketId") != null ? 5 : 0;
            case SCENIC_WECHAT:
                return 0;
            case HOTEL_WECHAT:
                return 4;
            case EVENT_WECHAT:
                return 5;
            case "COS0001":
            case "COX0001":
                return 1;
            case "TOS0001":
            case "TOX0001":
                return 6;
            case "GOS0001":
            case "GOX0001":
                return 7;
            case "ROS0001":
            case "ROX0001":
                return 8;
            case "GWS0001":
            case "NWX0001":
                return 3;
            case "MRS0001":
            case "RWX0001":
                return 2;
            case "QZS0001":
            case "VWX0001":
                return 9;
            default:
                return 10;
        }
    }

    static boolean isWechat(String key) {
        return key.endsWith("wechatPay.action") || key.matches("(COX|TOX|GOX|ROX|NWX|RWX|VWX)0001|EXCE0007|CUST0007");
    }

    // 上架检查：下架（lowerShelf "true"）或售罄时 S001；带优惠券时查优惠券（C001 不可用，PC001 未达使用门槛）
    private static Reply onSale(Request r) {
        JsonObject json = Reply.msg("S000");
        int module = Reply.number(r.param("type"), -1);
        JsonObject item = module < 0 || module >= KINDS.length ? null : item(module, r.param("id", ""));
        JsonObject sale = sale(r.param("limitSaleID", r.param("limitSaleId", "")));
        // 房型另有售罄标记：produt_status "0" 或 state 4
        boolean off = item != null && ("true".equals(Reply.text(item, "lowerShelf")) || module == 4
                && ("0".equals(Reply.text(item, "produt_status")) || "4".equals(Reply.text(item, "state")))
                || left(item, module, r.param("id", "")) == 0) || sale != null && left(sale, -1, "") == 0;
        if (off) {
            json.addProperty("msg", "S001");
            json.addProperty("result", "false");
            json.addProperty("content", "该产品已下架,不能购买");
            return Reply.json(json);
        }
        String couponId = r.param("couponId", "");
        if (!couponId.isEmpty()) {
            JsonObject coupon = Store.find("coupons", couponId);
            double price = Reply.decimal(r.param("price"));
            if (coupon == null || !"0".equals(Reply.text(coupon, "useState"))) {
                json.addProperty("msg", "C001");
                json.addProperty("result", "false");
                json.addProperty("content", "优惠券不可用");
                return Reply.json(json);
            }
            if (price * r.intParam("count", 1) < Reply.decimal(Reply.text(coupon, "discountPrice"))) {
                json.addProperty("msg", "PC001");
                json.addProperty("result", "false");
                json.addProperty("content", "未满" + Reply.text(coupon, "discountPrice") + "元，不能使用该优惠券");
                json.addProperty("price", money(price));
                return Reply.json(json);
            }
        }
        json.addProperty("result", "true");
        return Reply.json(json);
    }

    // 下单：查用户、电话、限购、库存，算总价（减优惠券），存订单，交给 PayRoutes 给出支付信息
    private static Reply order(Request r, String key) {
        int module = moduleOf(key, r);
        String[] form = FORM[module];
        String productId = r.param(form[0], "");
        if (productId.isEmpty() && r.param("id") != null) {
            // 重新支付只认本模块的订单
            JsonObject unpaid = Store.find("orders", r.param("id"));
            if (unpaid != null && module(unpaid) != module) {
                return Reply.json(Reply.msg("E001"));
            }
            return PayRoutes.repay(r, key);
        }
        JsonObject user = Store.find("accounts", userId(r));
        String phone = form[5].isEmpty() ? "" : r.param(form[5], "");
        if (user == null) {
            return Reply.json(Reply.msg("E003"));
        }
        if (productId.isEmpty() || !phone.isEmpty() && !phone.matches("1\\d{10}")) {
            return Reply.json(Reply.msg("E001"));
        }
        int num = Math.max(1, r.intParam(form[2], 1));
        String saleId = r.param("limitSaleID", "");
        JsonObject sale = sale(saleId);
        JsonObject item = item(module, productId);
        String limitKey = sale != null ? "sale:" + saleId : module + ":" + productId;
        JsonObject limited = sale != null ? sale : item;
        int limit = limited == null ? 0 : Reply.number(Reply.text(limited, "limitNum"), sale != null ? 1 : 0);
        if (limit > 0 && bought(Reply.text(user, "id"), limitKey) >= limit) {
            JsonObject json = Reply.msg("S222");
            json.addProperty("limitNum", String.valueOf(limit));
            return Reply.json(json);
        }
        int left = sale != null ? left(sale, -1, "") : item == null ? -1 : left(item, module, productId);
        if (left >= 0 && left < num) {
            return Reply.json(Reply.msg(module == 10 ? "E007" : "S333"));
        }
        String parentId = form[1].isEmpty() ? "" : r.param(form[1], "");
        if (parentId.isEmpty() && item != null) {
            parentId = pick(item, "scenicareaid", "restaurantId", "hotelId", "casinoid", "countryId");
        }
        JsonObject parent = PARENT_KINDS[module] == null || parentId.isEmpty() ? null : Data.find(PARENT_KINDS[module], parentId);
        String productName = pick(item, NAME_KEYS);
        if (productName.isEmpty()) {
            productName = form[8].isEmpty() ? MODULE_NAMES[module] : r.param(form[8], MODULE_NAMES[module]);
        }
        String parentName = parent != null ? pick(parent, NAME_KEYS) : form[9].isEmpty() ? "" : r.param(form[9], "");
        if (module == 6) {
            parentName = r.param("departure", "") + "→" + r.param("destination", "");
        }
        String price = sale != null ? Reply.text(sale, "sale") : pick(item, PRICE_KEYS);
        if (price.isEmpty()) {
            price = form[7].isEmpty() ? "0" : r.param(form[7], "0");
        }
        int days = module == 4 ? nights(r.param("startTime", ""), r.param("endTime", "")) : 1;

        JsonObject order = new JsonObject();
        order.addProperty("userid", Reply.text(user, "id"));
        order.addProperty("module", String.valueOf(module));
        order.addProperty("state", module == 4 && sale == null ? "1" : UNPAID[module]);
        order.addProperty("name", parentName.isEmpty() ? productName : parentName);
        order.addProperty("productname", productName);
        order.addProperty("productid", productId);
        order.addProperty("parentid", parentId);
        order.addProperty("num", String.valueOf(num));
        order.addProperty("price", money(Reply.decimal(price)));
        order.addProperty("picPath", image(item).isEmpty() ? image(parent) : image(item));
        order.addProperty("contact", form[4].isEmpty() ? "" : r.param(form[4], Reply.text(user, "nickname")));
        order.addProperty("phone", phone.isEmpty() ? Reply.text(user, "account") : phone);
        order.addProperty("remark", form[6].isEmpty() ? "" : r.param(form[6], ""));
        order.addProperty("occDate", form[3].isEmpty() ? "" : r.param(form[3], ""));
        order.addProperty("limitKey", limitKey);
        order.addProperty("limitSaleID", saleId);
        order.addProperty("payType", isWechat(key) ? "2" : "1");
        if (module == 3 || module == 9) {
            JsonObject address = Store.find("addresses", r.param("addressid", ""));
            order.addProperty("deliveryaddress", address == null ? ""
                    : Reply.text(address, "region") + Reply.text(address, "address"));
        }
        if (module == 4) {
            order.addProperty("endDate", r.param("endTime", ""));
            order.addProperty("ordertype", r.param("ordertype", ""));
        }
        double total = Reply.decimal(price) * num * days;
        return PayRoutes.payReply(create(order, total, r.param("couponID", "")), isWechat(key), key);
    }

    /**
     * 存订单：写下单时间、订单号、总价（优惠券满足门槛时减去面值，最低 0.01，并把优惠券记为已用）
     */
    static JsonObject create(JsonObject order, double total, String couponId) {
        JsonObject coupon = couponId.isEmpty() ? null : Store.find("coupons", couponId);
        String owner = coupon == null ? "" : Reply.text(coupon, "userId");
        if (coupon != null && "0".equals(Reply.text(coupon, "useState"))
                && (owner.isEmpty() || owner.equals(Reply.text(order, "userid")))
                && total >= Reply.decimal(Reply.text(coupon, "discountPrice"))) {
            total = Math.max(0.01, total - Reply.decimal(Reply.text(coupon, "couponPrice")));
            coupon.addProperty("useState", "1");
            order.addProperty("couponId", couponId);
            order.addProperty("couponPrice", Reply.text(coupon, "couponPrice"));
        }
        if (total > 0) {
            order.addProperty("totalmoney", money(total));
        }
        order.addProperty("createtime", now());
        order.addProperty("isComment", "0");
        Store.add("orders", order);
        order.addProperty("orderno", "LYG" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%05d", Integer.parseInt(Reply.text(order, "id"))));
        return order;
    }

    // 定制游酒店的星级组名，下标为组号减 2（表单里各组“不限”的 id：5、4、3 星，2 特色）
    private static final String[] STAR_GROUPS = {"特色", "三星级", "四星级", "五星级"};

    // 酒店所在的星级组：3..5 星为其星级，其余为 2（特色）
    private static int starGroup(JsonObject hotel) {
        int star = Reply.number(Reply.text(hotel, "star"), 0);
        return star >= 3 && star <= 5 ? star : 2;
    }

    // 定制游的选项：按星级分的酒店（真实酒店的 id 不会是 2..5）与景点
    private static Reply tourOptions() {
        JsonObject result = new JsonObject();
        String[] groups = {"fivehotels", "fourhotels", "threehotels", "specialhotels"};
        for (String group : groups) {
            result.add(group, new JsonArray());
        }
        for (JsonObject hotel : Data.list("hotels")) {
            JsonObject option = new JsonObject();
            option.addProperty("id", Reply.text(hotel, "id"));
            option.addProperty("hotelname", Reply.text(hotel, "name"));
            result.getAsJsonArray(groups[5 - starGroup(hotel)]).add(option);
        }
        JsonArray scenics = new JsonArray();
        for (JsonObject scenic : Data.list("scenic")) {
            JsonObject option = new JsonObject();
            option.addProperty("id", Reply.text(scenic, "id"));
            option.addProperty("scenicname", Reply.text(scenic, "scenicareaname"));
            scenics.add(option);
        }
        result.add("scenics", scenics);
        JsonObject json = Reply.msg("S000");
        json.add("result", result);
        return Reply.json(json);
    }

    // 定制游下单：处理中（状态 1），等商家报价，所以还没有总价。hotels 为 2..5 时是该星级组的“不限”：
    // 住该组任一家，parentid 记下组里的酒店
    private static Reply tourOrder(Request r) {
        JsonObject user = Store.find("accounts", r.param("userid", ""));
        String phone = r.param("userphone", "");
        if (user == null) {
            return Reply.json(Reply.msg("E003"));
        }
        if (!phone.matches("1\\d{10}") || r.param("startdate", "").isEmpty()) {
            return Reply.json(Reply.msg("E001"));
        }
        List<String> names = new ArrayList<>();
        for (String id : r.param("scenics", "").split(",")) {
            JsonObject scenic = Data.find("scenic", id);
            if (scenic != null) {
                names.add(Reply.text(scenic, "scenicareaname"));
            }
        }
        String hotels = r.param("hotels", "");
        int group = Reply.number(hotels, 0);
        JsonObject hotel = Data.find("hotels", hotels);
        String stay = hotel == null ? "" : "，住" + Reply.text(hotel, "name");
        if (group >= 2 && group <= 5) {
            List<String> ids = new ArrayList<>();
            for (JsonObject item : Data.list("hotels")) {
                if (starGroup(item) == group) {
                    ids.add(Reply.text(item, "id"));
                }
            }
            hotels = String.join(",", ids);
            stay = "，住任一" + STAR_GROUPS[group - 2] + "酒店";
        }
        JsonObject order = new JsonObject();
        order.addProperty("userid", r.param("userid"));
        order.addProperty("module", "11");
        order.addProperty("state", "1");
        order.addProperty("name", MODULE_NAMES[11] + "·" + r.param("startcity", "连云港") + "出发");
        order.addProperty("productname", (names.isEmpty() ? "景点不限" : String.join("、", names)) + stay);
        order.addProperty("productid", r.param("scenics", ""));
        order.addProperty("parentid", hotels);
        order.addProperty("num", String.valueOf(r.intParam("adultnum", 1) + r.intParam("childnum", 0)));
        order.addProperty("contact", r.param("username", ""));
        order.addProperty("phone", phone);
        order.addProperty("occDate", r.param("startdate") + "至" + r.param("enddate", ""));
        order.addProperty("remark", r.param("email", ""));
        order.addProperty("picPath", hotel == null ? "" : image(hotel));
        create(order, 0, "");
        return Reply.json(Reply.msg("S000"));
    }

    // ---- 公用 ----

    static final String[] NAME_KEYS = {"name", "ticketname", "teambuyname", "subjectname", "eventName", "guidename",
            "title", "specialtyname", "visatype", "brand", "scenicareaname", "productName"};
    static final String[] PRICE_KEYS = {"price", "ticketprice", "currentPrice", "sell", "chargetype", "visasalesprice",
            "minPrice", "minprice", "cost"};

    /**
     * 请求里的用户 id（各接口写法不同：userid / userId / userID）
     */
    static String userId(Request r) {
        return r.param("userid", r.param("userId", r.param("userID", "")));
    }

    /**
     * 模块商品的种子条目，没有时为 null
     */
    static JsonObject item(int module, String id) {
        return KINDS[module] == null || id.isEmpty() ? null : Data.find(KINDS[module], id);
    }

    // 限时特价（sales、temai、bargains 里的 xstjId），没有时为 null
    static JsonObject sale(String id) {
        for (String kind : new String[]{"sales", "temai", "bargains"}) {
            for (JsonObject sale : Data.list(kind)) {
                if (!id.isEmpty() && id.equals(Reply.text(sale, "xstjId"))) {
                    return sale;
                }
            }
        }
        return null;
    }

    // 剩余库存：条目的 stock 减去未取消订单已占的数量；没有 stock 时 -1（不限）
    static int left(JsonObject item, int module, String productId) {
        int stock = Reply.number(Reply.text(item, "stock"), -1);
        if (stock < 0) {
            return -1;
        }
        String key = module < 0 ? "sale:" + Reply.text(item, "xstjId") : module + ":" + productId;
        int used = 0;
        for (JsonObject order : Store.records("orders")) {
            if (key.equals(Reply.text(order, "limitKey")) && !cancelled(order)) {
                used += Reply.number(Reply.text(order, "num"), 1);
            }
        }
        return Math.max(0, stock - used);
    }

    // 该用户未取消的同一商品（或同一特价）订单数
    private static int bought(String userId, String limitKey) {
        int count = 0;
        for (JsonObject order : Store.records("orders")) {
            if (userId.equals(Reply.text(order, "userid")) && limitKey.equals(Reply.text(order, "limitKey"))
                    && !cancelled(order)) {
                count++;
            }
        }
        return count;
    }

    static int module(JsonObject order) {
        return Integer.parseInt(Reply.text(order, "module"));
    }

    static boolean cancelled(JsonObject order) {
        return CANCELLED[module(order)].equals(Reply.text(order, "state"));
    }

    /**
     * 订单所在的标签（1..6），不在任何标签时 0；已评价的订单不算待评价
     */
    static int tab(JsonObject order) {
        String state = Reply.text(order, "state");
        for (String pair : TABS[module(order)].split(" ")) {
            if (pair.substring(0, pair.lastIndexOf(':')).equals(state)) {
                int tab = Integer.parseInt(pair.substring(pair.lastIndexOf(':') + 1));
                return tab == 5 && "1".equals(Reply.text(order, "isComment")) ? 0 : tab;
            }
        }
        return 0;
    }

    /**
     * 第一个非空字段（条目为 null 时 ""）
     */
    static String pick(JsonObject item, String... keys) {
        for (String key : item == null ? new String[0] : keys) {
            if (item.has(key) && !item.get(key).isJsonNull() && !item.get(key).isJsonArray()
                    && !item.get(key).isJsonObject() && !Reply.text(item, key).isEmpty()) {
                return Reply.text(item, key);
            }
        }
        return "";
    }

    /**
     * 条目的图片相对路径：常见的图片字段，或 imgList / pics 的第一张
     */
    static String image(JsonObject item) {
        String path = pick(item, "appImg", "picPath", "imgPath", "thumbnailPath", "imgpath", "image", "picturelocation");
        for (String list : new String[]{"imgList", "pics", "picLoop"}) {
            if (path.isEmpty() && item != null && item.has(list) && item.get(list).isJsonArray()
                    && item.getAsJsonArray(list).size() > 0) {
                path = pick(item.getAsJsonArray(list).get(0).getAsJsonObject(), "url", "path");
            }
        }
        return path;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // 入住晚数（日期格式 yyyy-M-d 或 yyyy-MM-dd），至少 1
    private static int nights(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        try {
            long days = (format.parse(end).getTime() - format.parse(start).getTime()) / (24 * 3600 * 1000L);
            return (int) Math.max(1, days);
        } catch (ParseException e) {
            return 1;
        }
    }

    /**
     * 金额文本：最多两位小数，去掉多余的 0（198、37.5、0.01）
     */
    static String money(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
