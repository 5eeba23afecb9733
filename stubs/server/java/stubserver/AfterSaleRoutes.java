package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's server, the user's orders after ordering: the order list by status tab with its
 * counts and delete (the orderall paths), my reviewed orders (OR00001), my itinerary (MI0001), my scenic ticket
 * orders (AC00008), footprints (getMyFoot.action: the scenic spots of the user's ticket orders), the order
 * detail of each module (AC00009 ... CUST0004), and the state changes the screens make: cancel (AC00007 and the
 * module codes sending the cancelled state), revoke refund (the same codes sending the state to go back to),
 * refund (per module), confirm receipt, return, waybills (BG00001..3, VC00001/2) and the review with photos
 * (SF00002, kept in Store.records("comments") for the comment lists). Also the user's other records:
 * complaints with photos (CNB00001, hkc0017, in Store.records("complaints")), questions (the Q&A list and
 * addQuestionApp.action, Store.records("questions") from its seed) and favourites (collect, cancel, list and
 * categories on the userCollection paths, in Store.records("favourites"); BrowseRoutes answers the check
 * queryIsCollect and the route favourites CR0001/CCR0001 on the same records).
 */
public class AfterSaleRoutes {

    static final String LIST_PATH = "/lygds/web/orderall/queryOrderByStatus.action";
    static final String COUNT_PATH = "/lygds/web/orderall/queryOrderCountByStatus.action";
    static final String DELETE_PATH = "/lygds/web/orderall/deleteOrder.action";
    static final String FOOT_PATH = "/lygds/app/usercenter/scenicticketOrder/getMyFoot.action";
    static final String SCENIC_REFUND = "/lygds/website/zxyd/scenicticket/ajaxReturnBackTicket.action";
    static final String EVENT_REFUND = "/lygds/website/zxyd/casinoticket/ajaxReturnBackTicket.action";
    static final String HOTEL_REFUND = "/lygds/website/hotel_back_order/ajaxSaveBackOrder.action";
    static final String QUESTIONS_PATH = "/lygds/app/lyzx/answer/findAnserListByPageApp.action";
    static final String ASK_PATH = "/lygds/website/lyzx/answer/addQuestionApp.action";
    static final String COLLECT = "/lygds/web/userCollection/";

    // 详情接口 → 模块
    private static final String[] DETAIL_CODES = {"AC00009", "CR00003", "RS00003", "NP00003", "HR00006", "PY00005",
            "TF00003", "GO00002", "SO00002", "VS00003", "EXCE0005", "CUST0004"};
    // 各模块详情模型里订单号、电话、联系人、状态的字段名
    private static final String[][] DETAIL_KEYS = {{"orderCode", "telphone", "linkName", "orderStatus"},
            {"orderno", "usermobile", "username", "state"}, {"ordercode", "userphone", "username", "state"},
            {"ordercode", "phoneno", "buyername", "orderstatus"}, {"orderNo", "phone", "customer", "status"},
            {"orderno", "telphone", "linkname", "orderStatus"}, {"orderno", "phone", "username", "state"},
            {"orderno", "phone", "contact", "state"}, {"orderno", "mobile", "username", "state"},
            {"ordercode", "phoneno", "username", "state"}, {"orderNo", "mobile", "userName", "state"},
            {"orderno", "userphone", "ordername", "orderstatus"}};
    // 详情里照抄的订单字段
    private static final String[] DETAIL_EXTRAS = {"occDate", "remark", "bkExpressCompany", "invoiceNumber",
            "deliveryaddress", "userid"};

    // 退款：可申请的状态与申请后的“退款中”状态
    private static final String[] REFUND_FROM = {"15 14", "3", "3", "3", "8 14 16", "15 14", "3 9", "3 11", "3 4",
            "3", "3", "4"};
    static final String[] REFUNDING = {"12", "5", "5", "5", "12", "12", "5", "7", "7", "5", "7", "7"};
    private static final String[] REFUND_CODES = {SCENIC_REFUND, "CR00005", "RB00002", "NB00002", HOTEL_REFUND,
            EVENT_REFUND, "TF00005", "GO00005", "SO00005", "VB00002", "EXCE0006", "CUST0006"};
    // 评价：可评价的状态，评价后的状态（"" 为不变）
    private static final String[] REVIEW_FROM = {"6", "10", "10", "10", "10", "6", "10", "10", "10", "10", "12", "12"};
    private static final String[] REVIEWED = {"9", "", "", "", "", "9", "", "", "", "", "13", ""};
    // 收货、退货、寄回单号："模块:原状态,...>新状态"
    private static final String[][] STEPS = {{"BG00001", "3:12>13"}, {"BG00002", "3:13,16>14"},
            {"BG00003", "3:15>17"}, {"VC00001", "9:3>4"}, {"VC00002", "9:14>10"}};
    // 取消接口 AC00007 的 dutyType 与模块
    private static final String DUTY_TYPES = " 7:0 11:2 12:3 2:4 5:5 13:9 ";

    private static final String[] KEYS = {LIST_PATH, COUNT_PATH, DELETE_PATH, FOOT_PATH, "OR00001", "MI0001",
            "AC00008", "AC00007", "AC00010", "CR00004", "QX0003", "QX0001", "HR00004", "COU0001", "TF00004", "GO00004",
            "SO00004", "QZ0004", "EXCE0004", "CUST0008", "SF00002", "CNB00001", "hkc0017", QUESTIONS_PATH, ASK_PATH,
            COLLECT + "collectGoods.action", COLLECT + "cancelCollect.action", COLLECT + "queryCollect.action",
            COLLECT + "queryModule.action"};

    private static final Route ROUTE = new Route() {
        @Override
        public Reply answer(Request r) {
            String key = r.param("interCode", r.path());
            int index = indexOf(DETAIL_CODES, key);
            if (index >= 0) {
                return detail(r, index);
            }
            if (indexOf(REFUND_CODES, key) >= 0) {
                return refund(r, indexOf(REFUND_CODES, key));
            }
            for (String[] step : STEPS) {
                if (step[0].equals(key)) {
                    return step(r, step[1]);
                }
            }
            switch (key) {
                case LIST_PATH:
                    return list(r);
                case COUNT_PATH:
                    return count(r);
                case DELETE_PATH:
                    return delete(r);
                case FOOT_PATH:
                    return footprints(r);
                case "OR00001":
                    return reviewed(r);
                case "MI0001":
                    return itinerary(r);
                case "AC00008":
                    return ticketOrders(r);
                case "SF00002":
                    return review(r);
                case "CNB00001":
                case "hkc0017":
                    return complain(r, key);
                case QUESTIONS_PATH:
                    List<JsonObject> questions = new ArrayList<>(Store.records("questions"));
                    Collections.reverse(questions);
                    return Reply.page(questions, r);
                case ASK_PATH:
                    return ask(r);
                case COLLECT + "collectGoods.action":
                    return collect(r);
                case COLLECT + "cancelCollect.action":
                    return uncollect(r);
                case COLLECT + "queryCollect.action":
                    return favourites(r);
                case COLLECT + "queryModule.action":
                    JsonObject modules = new JsonObject();
                    modules.addProperty("result", true);
                    modules.add("data", Reply.array(Data.list("favouriteModules")));
                    return Reply.json(modules);
                default:
                    return setState(r, key);
            }
        }
    };

    public static void register() {
        List<String> keys = new ArrayList<>();
        Collections.addAll(keys, KEYS);
        Collections.addAll(keys, DETAIL_CODES);
        Collections.addAll(keys, REFUND_CODES);
        for (String[] step : STEPS) {
            keys.add(step[0]);
        }
        for (String key : keys) {
            StubServer.register(key, ROUTE);
        }
    }

    /**
     * 用户的订单，新下的在前
     */
    static List<JsonObject> orders(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : Store.records("orders")) {
            if (!userId.isEmpty() && userId.equals(Reply.text(order, "userid"))) {
                out.add(0, order);
            }
        }
        return out;
    }

    // 列表行（Order）：id, name, productname, productid, parentid, num, createtime, picPath, module, totalmoney, state
    private static List<JsonObject> rows(List<JsonObject> orders) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : orders) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "productname", "productid", "parentid", "num", "createtime",
                    "picPath", "module", "totalmoney", "state"}) {
                if (order.has(key)) {
                    row.add(key, order.get(key));
                }
            }
            out.add(row);
        }
        return out;
    }

    // 订单页一个标签的列表：status "0" 全部，"1".."6" 各标签；{msg, data:{fullListSize, list}}
    private static Reply list(Request r) {
        int status = Reply.number(r.param("status"), 0);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : orders(OrderRoutes.userId(r))) {
            if (status == 0 || OrderRoutes.tab(order) == status) {
                orders.add(order);
            }
        }
        List<JsonObject> rows = rows(orders);
        List<JsonObject> part = Reply.pageOf(rows, r);
        JsonObject data = new JsonObject();
        data.addProperty("fullListSize", rows.size());
        data.add("list", Reply.array(part));
        JsonObject json = Reply.msg(part.isEmpty() ? "S111" : "S000");
        json.add("data", data);
        return Reply.json(json);
    }

    // 各标签的订单数（下标 0 为全部）
    private static Reply count(Request r) {
        if (Store.find("accounts", OrderRoutes.userId(r)) == null) {
            return Reply.json(Reply.msg("E003"));
        }
        int[] counts = new int[7];
        for (JsonObject order : orders(OrderRoutes.userId(r))) {
            counts[0]++;
            counts[OrderRoutes.tab(order)] += OrderRoutes.tab(order) > 0 ? 1 : 0;
        }
        JsonArray data = new JsonArray();
        for (int count : counts) {
            data.add(count);
        }
        JsonObject json = Reply.msg("S000");
        json.add("data", data);
        return Reply.json(json);
    }

    private static Reply delete(Request r) {
        JsonObject order = Store.find("orders", r.param("orderId", ""));
        if (order == null || !Reply.text(order, "userid").equals(OrderRoutes.userId(r))) {
            return result("E001", false);
        }
        if (OrderRoutes.tab(order) == 1) {
            releaseCoupon(order);
        }
        Store.records("orders").remove(order);
        return result("S000", true);
    }

    // 我的点评：评价过的订单（isComment "1"）
    private static Reply reviewed(Request r) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : orders(OrderRoutes.userId(r))) {
            if (r.param("isComment", "").isEmpty() || r.param("isComment").equals(Reply.text(order, "isComment"))) {
                orders.add(order);
            }
        }
        return Reply.page(rows(orders), r);
    }

    // 我的行程：未取消、不在退款售后的订单；{msg, result:{myItinerary:[...]}}
    private static Reply itinerary(Request r) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : orders(OrderRoutes.userId(r))) {
            if (!OrderRoutes.cancelled(order) && OrderRoutes.tab(order) != 6) {
                orders.add(order);
            }
        }
        List<JsonObject> part = Reply.pageOf(rows(orders), r);
        JsonObject result = new JsonObject();
        result.add("myItinerary", Reply.array(part));
        JsonObject json = Reply.msg(part.isEmpty() ? "S111" : "S000");
        json.add("result", result);
        return Reply.json(json);
    }

    // 门票订单（TicketOrder）
    private static Reply ticketOrders(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders(OrderRoutes.userId(r))) {
            if (OrderRoutes.module(order) == 0) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Reply.text(order, "id"));
                row.addProperty("orderCode", Reply.text(order, "orderno"));
                row.addProperty("detail", Reply.text(order, "name") + " " + Reply.text(order, "productname")
                        + " ×" + Reply.text(order, "num"));
                row.addProperty("orderPrice", Reply.text(order, "totalmoney"));
                row.addProperty("occDate", Reply.text(order, "occDate"));
                row.addProperty("linkName", Reply.text(order, "contact"));
                row.addProperty("telphone", Reply.text(order, "phone"));
                row.addProperty("ticketnumber", Reply.text(order, "num"));
                row.addProperty("validum", OrderRoutes.tab(order) == 3 ? Reply.text(order, "num") : "0");
                row.addProperty("checknum", OrderRoutes.tab(order) == 5 ? Reply.text(order, "num") : "0");
                row.addProperty("cancelnum", OrderRoutes.cancelled(order) ? Reply.text(order, "num") : "0");
                row.addProperty("orderStatus", Reply.text(order, "state"));
                rows.add(row);
            }
        }
        return Reply.page(rows, r);
    }

    // 足迹：用户订过门票（未取消）的景区，每个景区一条，取最近一次的下单时间；{rows:[{scenicId:{scenicareaname}, picture:{attapath}, time}]}
    private static Reply footprints(Request r) {
        JsonArray rows = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject order : orders(OrderRoutes.userId(r))) {
            String scenicId = Reply.text(order, "parentid");
            if (OrderRoutes.module(order) != 0 || OrderRoutes.cancelled(order) || seen.contains(scenicId)) {
                continue;
            }
            seen.add(scenicId);
            JsonObject scenic = Data.find("scenic", scenicId);
            JsonObject name = new JsonObject();
            name.addProperty("scenicareaname", scenic != null ? Reply.text(scenic, "scenicareaname") : Reply.text(order, "name"));
            JsonObject picture = new JsonObject();
            picture.addProperty("attapath", scenic != null ? OrderRoutes.image(scenic) : Reply.text(order, "picPath"));
            JsonObject row = new JsonObject();
            row.add("scenicId", name);
            row.add("picture", picture);
            row.addProperty("time", Reply.text(order, "createtime"));
            rows.add(row);
        }
        JsonObject json = new JsonObject();
        json.addProperty("total", rows.size());
        json.add("rows", rows);
        return Reply.json(json);
    }

    // 订单详情：按模块的模型字段名给出订单号、电话、联系人、状态（数字），退款进度与券码
    private static Reply detail(Request r, int module) {
        JsonObject order = Store.find("orders", r.param("ordercode", r.param("orderid", r.param("orderId",
                r.param("id", "")))));
        if (order == null || OrderRoutes.module(order) != module) {
            JsonObject json = Reply.msg("E001");
            json.add("result", new JsonObject());
            return Reply.json(json);
        }
        String[] keys = DETAIL_KEYS[module];
        JsonObject d = new JsonObject();
        d.addProperty("id", Reply.text(order, "id"));
        d.addProperty(keys[0], Reply.text(order, "orderno"));
        d.addProperty(keys[1], Reply.text(order, "phone"));
        d.addProperty(keys[2], Reply.text(order, "contact"));
        d.addProperty(keys[3], Integer.parseInt(Reply.text(order, "state")));
        for (String key : DETAIL_EXTRAS) {
            if (order.has(key)) {
                d.add(key, order.get(key));
            }
        }
        d.addProperty("createTime", Reply.text(order, "createtime"));
        boolean refunding = REFUNDING[module].equals(Reply.text(order, "state"));
        // 是否系统自动退款、酒店房型可否退订（retire "1" 可退），取自所订商品的种子数据
        JsonObject item = OrderRoutes.item(module, Reply.text(order, "productid"));
        d.addProperty("isShow", String.valueOf(refunding));
        d.addProperty("isAutoRefund", String.valueOf("true".equals(OrderRoutes.pick(item, "isAutoRefund"))));
        d.addProperty("MerchantOperation", refunding ? "审核中" : "");
        d.addProperty("PlatformOperation", refunding ? "审核中" : "");
        if (module == 4) {
            d.addProperty("retire", OrderRoutes.pick(item, "retire"));
        }
        if (module == 11) {
            d.addProperty("attachpatch", "upload/tour/" + Reply.text(order, "orderno") + ".pdf");
            d.addProperty("attachname", "定制行程方案");
        }
        // 券码：每份一张，评价过或已完结的记为已使用
        JsonArray codes = new JsonArray();
        boolean used = OrderRoutes.tab(order) == 5 || "1".equals(Reply.text(order, "isComment"));
        for (int i = 1; i <= Reply.number(Reply.text(order, "num"), 1); i++) {
            JsonObject code = new JsonObject();
            code.addProperty("qrcode", Reply.text(order, "orderno") + i);
            code.addProperty("codestatus", used ? 1 : 0);
            code.addProperty("url", "upload/qrcode/" + Reply.text(order, "orderno") + i + ".png");
            codes.add(code);
        }
        d.add("qrcodeList", codes);
        JsonObject json = Reply.msg("S000");
        json.add("result", d);
        return Reply.json(json);
    }

    // 订单 id 的各种写法
    private static JsonObject order(Request r) {
        for (String key : new String[]{"id", "orderid", "orderId", "scenicticketorder.id", "lygCasinoticketorder.id",
                "iyHotelBackOrder.orderid"}) {
            if (!r.param(key, "").isEmpty()) {
                return Store.find("orders", r.param(key));
            }
        }
        return null;
    }

    /**
     * 取消（AC00007 按 dutyType，或送来的状态是该模块的“已取消”）只限待付款、处理中的订单；
     * 其余送来的状态是撤销退款后要回到的状态，只限“退款中”的订单
     */
    private static Reply setState(Request r, String key) {
        JsonObject order = order(r);
        if (order == null) {
            return result("E001", false);
        }
        int module = OrderRoutes.module(order);
        String target = "AC00007".equals(key) ? OrderRoutes.CANCELLED[module] : r.param("state", r.param("status", ""));
        if ("AC00007".equals(key) && !DUTY_TYPES.contains(" " + r.param("dutyType") + ":" + module + " ")) {
            return result("E001", false);
        }
        int tab = OrderRoutes.tab(order);
        if (target.equals(OrderRoutes.CANCELLED[module]) && (tab == 1 || tab == 2)) {
            releaseCoupon(order);
        } else if (target.isEmpty() || !REFUNDING[module].equals(Reply.text(order, "state"))) {
            return result("E004", false);
        }
        order.addProperty("state", target);
        return result("S000", true);
    }

    // 申请退款：可退状态 → 退款中，记下原因；不可退时 E009
    private static Reply refund(Request r, int module) {
        JsonObject order = order(r);
        if (order == null || OrderRoutes.module(order) != module) {
            return result("E001", false);
        }
        if (!(" " + REFUND_FROM[module] + " ").contains(" " + Reply.text(order, "state") + " ")) {
            return result("E009", false);
        }
        order.addProperty("state", REFUNDING[module]);
        order.addProperty("backReason", r.param("backReason", r.param("scenicticketorder.backReason",
                r.param("casinoticketorder.backReason", r.param("iyHotelBackOrder.backreason", "")))));
        return result("S000", true);
    }

    // 收货、退货、寄回单号（快递公司与单号记入订单，详情里显示）
    private static Reply step(Request r, String rule) {
        JsonObject order = order(r);
        String module = rule.substring(0, rule.indexOf(':'));
        String[] from = rule.substring(rule.indexOf(':') + 1, rule.indexOf('>')).split(",");
        if (order == null || !module.equals(Reply.text(order, "module"))
                || indexOf(from, Reply.text(order, "state")) < 0) {
            return result("E004", false);
        }
        order.addProperty("state", rule.substring(rule.indexOf('>') + 1));
        String number = r.param("returnSingleNumber", r.param("invoiceNumber", ""));
        if (!number.isEmpty()) {
            order.addProperty("invoiceNumber", number);
            order.addProperty("bkExpressCompany", r.param("bkExpressCompany", r.param("usExpressCompany", "")));
        }
        return result("S000", true);
    }

    /**
     * 评价（multipart：orderid, account, content, module, attachs 照片）：订单须属于该账号且可评价、未评价过；
     * 点评记入 comments（objectId 为景区、酒店等上级 id，没有上级时为商品 id；module 为订单的模块）
     */
    private static Reply review(Request r) {
        JsonObject order = Store.find("orders", r.param("orderid", ""));
        JsonObject account = Store.account(r.param("account", ""));
        if (order == null || account == null || !Reply.text(account, "id").equals(Reply.text(order, "userid"))
                || r.param("content", "").trim().isEmpty()) {
            return result("E001", false);
        }
        int module = OrderRoutes.module(order);
        if (!REVIEW_FROM[module].equals(Reply.text(order, "state")) || "1".equals(Reply.text(order, "isComment"))) {
            return result("E004", false);
        }
        JsonObject comment = new JsonObject();
        String parent = Reply.text(order, "parentid");
        comment.addProperty("objectId", parent.isEmpty() ? Reply.text(order, "productid") : parent);
        comment.addProperty("module", String.valueOf(module));
        comment.addProperty("orderid", Reply.text(order, "id"));
        comment.addProperty("userid", Reply.text(account, "id"));
        comment.addProperty("content", r.param("content").trim());
        comment.addProperty("time", OrderRoutes.now());
        comment.addProperty("headImg", Reply.text(account, "headImg"));
        Store.add("comments", comment);
        comment.add("picPath", uploads(r, "upload/comment/" + Reply.text(comment, "id")));
        order.addProperty("isComment", "1");
        if (!REVIEWED[module].isEmpty()) {
            order.addProperty("state", REVIEWED[module]);
        }
        return result("S000", true);
    }

    /**
     * 上传的照片，全部记下：[{url, path, name, size}]，路径为 prefix-序号.jpg
     */
    static JsonArray uploads(Request r, String prefix) {
        JsonArray pics = new JsonArray();
        for (Request.Upload upload : r.uploads()) {
            JsonObject pic = new JsonObject();
            String path = prefix + "-" + (pics.size() + 1) + ".jpg";
            pic.addProperty("url", path);
            pic.addProperty("path", path);
            pic.addProperty("name", upload.fileName);
            pic.addProperty("size", upload.data.length);
            pics.add(pic);
        }
        return pics;
    }

    // 投诉商户（CNB00001，multipart，照片全部记下）或投诉意见（hkc0017）
    private static Reply complain(Request r, String key) {
        boolean shop = "CNB00001".equals(key);
        String prefix = shop ? "tcomplainBusiness." : "";
        String content = r.param(prefix + "content", "").trim();
        JsonObject complaint = new JsonObject();
        if (shop) {
            JsonObject user = Store.find("accounts", r.param("tcomplainBusiness.userId", ""));
            if (user == null || content.isEmpty()) {
                return result(user == null ? "E003" : "E001", false);
            }
            complaint.addProperty("userId", Reply.text(user, "id"));
            complaint.addProperty("username", r.param("tcomplainBusiness.username", ""));
            complaint.addProperty("businessId", r.param("tcomplainBusiness.businessId", ""));
            complaint.addProperty("businessname", r.param("tcomplainBusiness.businessname", ""));
        } else {
            if (content.isEmpty() || r.param("title", "").trim().isEmpty()) {
                return Reply.json(Reply.msg("E001"));
            }
            complaint.addProperty("title", r.param("title").trim());
            complaint.addProperty("name", r.param("name", ""));
            complaint.addProperty("phone", r.param("phone", ""));
        }
        complaint.addProperty("content", content);
        complaint.addProperty("time", OrderRoutes.now());
        Store.add("complaints", complaint);
        complaint.add("attachs", uploads(r, "upload/complaint/" + Reply.text(complaint, "id")));
        return shop ? result("S000", true) : Reply.json(Reply.msg("S000"));
    }

    // 提问：登录用户的问题进入问答列表，回答待客服填写
    private static Reply ask(Request r) {
        JsonObject user = Store.find("accounts", r.param("iyAnswer.askperson.id", ""));
        String question = r.param("iyAnswer.question", "").trim();
        JsonObject json = new JsonObject();
        json.addProperty("result", user != null && !question.isEmpty());
        if (user != null && !question.isEmpty()) {
            JsonObject item = new JsonObject();
            item.addProperty("question", question);
            item.addProperty("answer", "");
            item.addProperty("askperson", Reply.text(user, "id"));
            item.addProperty("phone", r.param("iyAnswer.phone", ""));
            item.addProperty("asktime", r.param("iyAnswer.asktime", OrderRoutes.now()));
            Store.add("questions", item);
        }
        return Reply.json(json);
    }

    // 收藏：{goodsID, userID, collectType 0 商家 / 1 商品, modelType 模块}；回复 {msg, result}
    private static Reply collect(Request r) {
        String userId = OrderRoutes.userId(r);
        String goodsId = r.param("goodsID", "");
        JsonObject json = Reply.msg("S000");
        if (Store.find("accounts", userId) == null || goodsId.isEmpty()) {
            json.addProperty("msg", "E001");
        } else if (Store.favourite(goodsId, userId, null) == null) {
            JsonObject item = new JsonObject();
            item.addProperty("userID", userId);
            item.addProperty("goodsID", goodsId);
            item.addProperty("collectType", r.param("collectType", "0"));
            item.addProperty("modelType", r.param("modelType", ""));
            item.addProperty("time", OrderRoutes.now());
            Store.add("favourites", item);
        }
        json.addProperty("result", "S000".equals(Reply.text(json, "msg")));
        return Reply.json(json);
    }

    // 取消收藏：goodsID 可为逗号连起的多个（空段忽略），至少删掉一条才算成功
    private static Reply uncollect(Request r) {
        int removed = 0;
        for (String goodsId : r.param("goodsID", "").split(",")) {
            JsonObject item = Store.favourite(goodsId.trim(), OrderRoutes.userId(r), null);
            if (!goodsId.trim().isEmpty() && item != null) {
                Store.records("favourites").remove(item);
                removed++;
            }
        }
        JsonObject json = Reply.msg(removed > 0 ? "S000" : "E001");
        json.addProperty("result", removed > 0);
        return Reply.json(json);
    }

    // 收藏列表：collectType 0 商家（景区、餐馆、酒店、娱乐场所），1 商品（门票、团购、娱乐门票、线路），可按 modelType 筛
    private static Reply favourites(Request r) {
        String userId = OrderRoutes.userId(r);
        String collectType = r.param("collectType", "0");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : Store.records("favourites")) {
            String modelType = Reply.text(item, "modelType");
            if (!Reply.text(item, "userID").equals(userId) || !Reply.text(item, "collectType").equals(collectType)
                    || !r.param("modelType", modelType).equals(modelType)) {
                continue;
            }
            int module = Reply.number(modelType, 0);
            String kind = module < 0 || module >= OrderRoutes.KINDS.length ? null
                    : "0".equals(collectType) ? OrderRoutes.PARENT_KINDS[module] : OrderRoutes.KINDS[module];
            JsonObject goods = kind == null ? null : Data.find(kind, Reply.text(item, "goodsID"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Reply.text(item, "goodsID"));
            row.addProperty("module", modelType);
            row.addProperty("productName", OrderRoutes.pick(goods, OrderRoutes.NAME_KEYS));
            row.addProperty("appImg", OrderRoutes.image(goods));
            row.addProperty("content", OrderRoutes.pick(goods, "summary", "scenicIntroduce", "backup", "description",
                    "address").replaceAll("<[^>]*>", ""));
            row.addProperty("price", OrderRoutes.pick(goods, OrderRoutes.PRICE_KEYS));
            rows.add(0, row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", rows.size());
        data.add("list", Reply.array(Reply.pageOf(rows, r)));
        JsonObject json = new JsonObject();
        json.addProperty("result", true);
        json.add("data", data);
        return Reply.json(json);
    }

    // 未付款就取消或删除的订单，把用过的优惠券还给用户
    private static void releaseCoupon(JsonObject order) {
        JsonObject coupon = Store.find("coupons", Reply.text(order, "couponId"));
        if (coupon != null) {
            coupon.addProperty("useState", "0");
        }
    }

    /**
     * {msg, result:"true"|"false"}
     */
    static Reply result(String msg, boolean ok) {
        JsonObject json = Reply.msg(msg);
        json.addProperty("result", String.valueOf(ok));
        return Reply.json(json);
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
