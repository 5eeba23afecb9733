package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the app's server, browsing area: scenic spots (lists through HomeRoutes' HY00001, detail HY00002,
 * tickets AC00001 and AC00002, level and category lists, map-guide page), hotels (FY00001 through HomeRoutes,
 * types FY00003, detail FY00002, room types HR00001, room HR00008), restaurants and dishes (FCAS0001, CY00001/2,
 * NP00005, BY00001/2), night markets (EY00001/2), shopping streets (hkc0014, hkc0013), entertainment (casino types,
 * PY00001..PY00004), special activities (EXCE0001/2), activity news (DY00002/3), routes (GY00001/2) and route
 * favourites (CR0001, CCR0001), and the calls the detail screens share: comments (AY00520), places nearby (RP00001)
 * and the favourite check (queryIsCollect.action), and the all-category search (search.action). The keyword
 * searches of the other screens post to the list codes with a title (and row), which the list routes read.
 */
public class BrowseRoutes {

    static final String LEVELS_PATH = "/lygds/web/admin/code/listChild.action";
    static final String SCENIC_TYPES_PATH = "/lygds/web/scenictype/scenictypeQuery.action";
    static final String MAP_GUIDE_PATH = "/lygds/website/map_guide.html";
    static final String CASINO_TYPES_PATH = "/lygds/web/casinoType/weblist.action";
    static final String IS_COLLECT_PATH = "/lygds/web/userCollection/queryIsCollect.action";
    static final String SEARCH_PATH = "/lygds/web/common/search.action";

    private static final String[] KEYS = {"HY00002", "AC00001", LEVELS_PATH, SCENIC_TYPES_PATH, MAP_GUIDE_PATH,
            "FY00002", "FY00003", "HR00001", "HR00008", "FCAS0001", "CY00001", "CY00002", "NP00005", "BY00001",
            "BY00002", "EY00001", "EY00002", "hkc0014", "hkc0013", CASINO_TYPES_PATH, "PY00001", "PY00002", "PY00003",
            "PY00004", "EXCE0001", "EXCE0002", "DY00002", "DY00003", "GY00001", "GY00002", "CR0001", "CCR0001",
            "AY00520", "RP00001", IS_COLLECT_PATH, SEARCH_PATH, "AC00002"};

    // 全站搜索的 type 1..6：数据类别与名称字段
    private static final String[][] SEARCH_KINDS = {{"scenic", "scenicareaname"}, {"hotels", "name"},
            {"routes", "subjectname"}, {"restaurants", "name"}, {"foods", "name"}, {"travels", "title"}};

    /**
     * 周边的范围（km）
     */
    static final double NEARBY_KM = 30;

    // 模块号：点评、周边、收藏、限时特价里的 module
    private static final String RESTAURANT = "2";
    private static final String HOTEL = "4";
    private static final String EVENT = "5";
    private static final String ROUTE_MODULE = "8";

    private static final Route ROUTE = new Route() {
        @Override
        public Reply answer(Request r) {
            String id = r.param("id", "");
            switch (r.param("interCode", r.path())) {
                case "HY00002":
                    return Reply.bean(named(Store.find("scenic", id), "scenicType", "scenicTypes", "name"));
                case "AC00001":
                    String scenicId = r.param("scenicid", "");
                    return listOrPage(Reply.where(Store.records("scenicTickets"), "scenicareaid", scenicId), r);
                case "AC00002":
                    return Reply.bean(ticket(Store.find("scenicTickets", id)));
                case LEVELS_PATH:
                    JsonObject levels = new JsonObject();
                    String codeId = r.param("codeValue.codeId", "");
                    levels.add("rows", Reply.array(Reply.where(Store.records("codeValues"), "codeId", codeId)));
                    return Reply.json(levels);
                case SCENIC_TYPES_PATH:
                    return Reply.list(Store.records("scenicTypes"));
                case MAP_GUIDE_PATH:
                    return mapGuide(Store.find("scenic", r.param("scenicId", "")));
                case "FY00002":
                    return Reply.bean(named(Store.find("hotels", id), "type", "hotelTypes", "name"));
                case "FY00003":
                    return Reply.list(Store.records("hotelTypes"));
                case "HR00001":
                    return rooms(r.param("hotelId", ""));
                case "HR00008":
                    JsonObject room = room(Store.find("hotelRooms", id));
                    return Reply.bean(onSale(room, r.param("limitSaleId", ""), HOTEL, "limitSaleId"));
                case "FCAS0001":
                    JsonObject kinds = Reply.msg("S000");
                    kinds.addProperty("total", Store.records("foodKinds").size());
                    kinds.add("foodTypeCodeValue", Reply.array(Store.records("foodKinds")));
                    return Reply.json(kinds);
                case "CY00001":
                    return restaurants(r);
                case "CY00002":
                    return restaurant(Store.find("restaurants", id));
                case "NP00005":
                    return Reply.bean(ticketDetail(Store.find("restaurantTickets", id), r.param("limitSaleID", "")));
                case "BY00001":
                    return Reply.page(Reply.search(Store.records("foods"), "name", r.param("title")), r);
                case "BY00002":
                    return Reply.bean(Store.find("foods", id));
                case "EY00001":
                    List<JsonObject> markets = Reply.search(Store.records("nightMarkets"), "name", r.param("title"));
                    return Reply.page(Reply.withDistance(markets, r), r);
                case "EY00002":
                    return Reply.bean(Store.find("nightMarkets", id));
                case "hkc0014":
                    List<JsonObject> malls = Reply.search(Store.records("shopMarkets"), "title", r.param("title"));
                    return Reply.page(Reply.withDistance(within(malls, r, r.param("dist", "")), r), r);
                case "hkc0013":
                    return Reply.bean(Store.find("shopMarkets", id));
                case CASINO_TYPES_PATH:
                    JsonObject types = Reply.msg("S000");
                    types.add("casinoType", Reply.array(Store.records("casinoTypes")));
                    return Reply.json(types);
                case "PY00001":
                    return events(r);
                case "PY00002":
                    return Reply.bean(Store.find("events", id));
                case "PY00003":
                    String casinoId = r.param("casinoid", "");
                    return listOrPage(Reply.where(Store.records("eventTickets"), "casinoid", casinoId), r);
                case "PY00004":
                    return Reply.bean(Store.find("eventTickets", id));
                case "EXCE0001":
                    return Reply.page(Store.records("specialHuodong"), r);
                case "EXCE0002":
                    return Reply.bean(Store.find("specialHuodong", id));
                case "DY00002":
                    return Reply.page(Store.records("huodong"), r);
                case "DY00003":
                    return Reply.bean(Store.find("huodong", id));
                case "GY00001":
                    return Reply.page(routes(r.param("type", ""), r.param("title")), r);
                case "GY00002":
                    return Reply.bean(route(Store.find("routes", id), r.param("userID", ""),
                            r.param("limitSaleID", "")));
                case "CR0001":
                case "CCR0001":
                    return routeFavourite(r);
                case "AY00520":
                    return comments(r);
                case "RP00001":
                    return nearby(r);
                case SEARCH_PATH:
                    return search(r);
                default:
                    JsonObject collect = new JsonObject();
                    collect.addProperty("result", true);
                    JsonObject record = Store.favourite(r.param("goodsID", ""), r.param("userID", ""), null);
                    collect.addProperty("isCollect", record != null);
                    return Reply.json(collect);
            }
        }
    };

    public static void register() {
        for (String key : KEYS) {
            StubServer.register(key, ROUTE);
        }
    }

    /**
     * 景区列表（HY00001）：首页推荐、名称关键字、类别、级别、地区、距离范围、只要有导览图的（ismappics），
     * 附上距离
     */
    static Reply scenicList(Request r) {
        List<JsonObject> scenic = Store.records("scenic");
        if ("true".equals(r.param("isHome"))) {
            scenic = Reply.where(scenic, "isHome", "1");
        }
        if ("1".equals(r.param("ismappics"))) {
            scenic = without(scenic, "resourceUrl", "");
        }
        scenic = Reply.search(scenic, "scenicareaname", r.param("scenicareaname", r.param("title")));
        scenic = Reply.filter(scenic, r, "scenicType ", "level");
        scenic = within(inArea(scenic, "areaCode", r.param("areaCode", "")), r, r.param("dist", ""));
        return Reply.page(Reply.withDistance(scenic, r), r);
    }

    /**
     * 酒店列表（FY00001）：名称关键字、地区、类别，按价格或距离排序，附上距离
     */
    static Reply hotelList(Request r) {
        List<JsonObject> hotels = Reply.search(Store.records("hotels"), "name", r.param("name"));
        hotels = Reply.withDistance(Reply.filter(hotels, r, "areaCode", "type"), r);
        String sortby = r.param("sortby", "");
        if (sortby.equals("cost") || sortby.equals("distance")) {
            hotels = Reply.sorted(hotels, sortby, false);
        }
        return Reply.page(hotels, r);
    }

    // 餐馆列表：名称关键字、地区、距离范围、菜系，按人均（1）、销量（2）、
    // 点评数（3）排序
    private static Reply restaurants(Request r) {
        List<JsonObject> items = Reply.search(Store.records("restaurants"), "name", r.param("title"));
        items = within(inArea(items, "areaCode", r.param("areaCode", "")), r, r.param("distance", ""));
        items = Reply.withDistance(Reply.filter(items, r, "foodType"), r);
        return Reply.page(sortedBy(items, r.param("sortType", ""), "minPrice", "orderCount", "commentCount"), r);
    }

    // 娱乐场所列表：名称关键字、地区、距离范围、类别，按最低价（1）、销量（2）、
    // 点评数（3）排序
    private static Reply events(Request r) {
        List<JsonObject> items = Reply.search(Store.records("events"), "name", r.param("title"));
        items = within(inArea(items, "area", r.param("area", "")), r, r.param("dist", ""));
        items = Reply.withDistance(Reply.filter(items, r, "type"), r);
        return Reply.page(sortedBy(items, r.param("sort", ""), "minprice", "orders", "comments"), r);
    }

    // 排序号 1 按价格从低到高，2、3 按销量、点评数从多到少，其他保持原序
    private static List<JsonObject> sortedBy(List<JsonObject> items, String sort, String price, String sales,
                                             String comments) {
        switch (sort) {
            case "1":
                return Reply.sorted(items, price, false);
            case "2":
                return Reply.sorted(items, sales, true);
            case "3":
                return Reply.sorted(items, comments, true);
            default:
                return items;
        }
    }

    // 导览页：景区名与导览图
    private static Reply mapGuide(JsonObject scenic) {
        if (scenic == null || Reply.text(scenic, "resourceUrl").isEmpty()) {
            return Reply.notFound();
        }
        String name = Reply.text(scenic, "scenicareaname");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "导览</title></head><body><h3>" + name
                + "</h3><img src=\"/lygds/" + Reply.text(scenic, "resourceUrl") + "\" width=\"100%\"/></body></html>";
        return Reply.file("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // 房型列表：库存为 0 的房型 state 为 4、produt_status 为 "0"（售罄）
    private static Reply rooms(String hotelId) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : Reply.where(Store.records("hotelRooms"), "hotelId", hotelId)) {
            rooms.add(room(room));
        }
        JsonObject result = new JsonObject();
        result.add("roomTypeList", Reply.array(rooms));
        JsonObject json = Reply.msg("S000");
        json.add("result", result);
        return Reply.json(json);
    }

    private static JsonObject room(JsonObject room) {
        if (room == null) {
            return null;
        }
        JsonObject copy = room.deepCopy();
        boolean soldOut = room.get("stock").getAsInt() <= 0;
        copy.addProperty("state", soldOut ? 4 : 1);
        copy.addProperty("produt_status", soldOut ? "0" : "1");
        return copy;
    }

    // 门票详情：门市价即原价
    private static JsonObject ticket(JsonObject ticket) {
        if (ticket == null) {
            return null;
        }
        JsonObject copy = ticket.deepCopy();
        copy.addProperty("marketPrice", Reply.text(ticket, "originalPrice"));
        return copy;
    }

    // 餐馆详情：带上该餐馆的套餐
    private static Reply restaurant(JsonObject restaurant) {
        if (restaurant == null) {
            return Reply.bean(null);
        }
        JsonObject copy = restaurant.deepCopy();
        String id = Reply.text(restaurant, "id");
        copy.add("foodSet", Reply.array(Reply.where(Store.records("restaurantTickets"), "restaurantId", id)));
        return Reply.bean(copy);
    }

    // 餐馆套餐详情：带上餐馆名；按限时特价进入时用特价的价格与库存
    private static JsonObject ticketDetail(JsonObject ticket, String limitSaleId) {
        if (ticket == null) {
            return null;
        }
        JsonObject copy = onSale(ticket, limitSaleId, RESTAURANT, "limitSaleID");
        JsonObject sale = sale(limitSaleId, RESTAURANT, Reply.text(ticket, "id"));
        if (sale != null) {
            copy.addProperty("stock", Reply.text(sale, "stock"));
        }
        JsonObject restaurant = Store.find("restaurants", Reply.text(ticket, "restaurantId"));
        copy.addProperty("restaurantname", restaurant == null ? "" : Reply.text(restaurant, "name"));
        return copy;
    }

    // 线路：types 里含该类型的（类型为空时全部），名称关键字
    private static List<JsonObject> routes(String type, String title) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject route : Reply.search(Store.records("routes"), "subjectname", title)) {
            if (type.isEmpty() || route.getAsJsonArray("types").toString().contains("\"" + type + "\"")) {
                out.add(route);
            }
        }
        return out;
    }

    // 线路详情：该用户是否收藏（isCollected 总有值），按限时特价进入时用特价价格
    private static JsonObject route(JsonObject route, String userId, String limitSaleId) {
        if (route == null) {
            return null;
        }
        JsonObject copy = onSale(route, limitSaleId, ROUTE_MODULE, "limitSaleId");
        String id = Reply.text(route, "id");
        boolean collected = !userId.isEmpty() && Store.favourite(id, userId, ROUTE_MODULE) != null;
        copy.addProperty("isCollected", collected ? "1" : "0");
        return copy;
    }

    // 线路收藏（CR0001）与取消（CCR0001），记在 favourites 里
    // （collectType 1 商品，modelType 8 线路）
    private static Reply routeFavourite(Request r) {
        String goodsId = r.param("goodsID", "");
        String userId = r.param("userID", "");
        JsonObject existing = Store.favourite(goodsId, userId, ROUTE_MODULE);
        boolean ok;
        if ("CR0001".equals(r.param("interCode"))) {
            ok = !userId.isEmpty() && Store.find("routes", goodsId) != null && existing == null;
            if (ok) {
                JsonObject record = new JsonObject();
                record.addProperty("goodsID", goodsId);
                record.addProperty("userID", userId);
                record.addProperty("collectType", "1");
                record.addProperty("modelType", ROUTE_MODULE);
                Store.add("favourites", record);
            }
        } else {
            ok = existing != null && Store.records("favourites").remove(existing);
        }
        JsonObject json = Reply.msg("S000");
        json.addProperty("result", String.valueOf(ok));
        return Reply.json(json);
    }

    // 点评：某对象（objectId + module）的点评，新的在前；带 page 时分页，否则整表
    private static Reply comments(Request r) {
        List<JsonObject> items = Reply.where(Store.records("comments"), "objectId", r.param("objectId", ""));
        items = Reply.where(items, "module", r.param("module", ""));
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Reply.text(b, "time").compareTo(Reply.text(a, "time"));
            }
        });
        return listOrPage(items, r);
    }

    // 周边：同一模块（0 景区、2 餐馆、4 酒店、5 娱乐）里除自己以外、
    // 离 lat/lng（没有时 y/x，再没有时自己的位置）NEARBY_KM 公里内的，由近到远
    private static Reply nearby(Request r) {
        String model = r.param("model", "");
        String kind = RESTAURANT.equals(model) ? "restaurants" : HOTEL.equals(model) ? "hotels"
                : EVENT.equals(model) ? "events" : "scenic";
        String id = r.param("id", "");
        double lat = Reply.decimal(r.param("lat", r.param("y", "0")));
        double lng = Reply.decimal(r.param("lng", r.param("x", "0")));
        JsonObject self = Store.find(kind, id);
        if (lat == 0 && lng == 0 && self != null) {
            lat = self.get("latitude").getAsDouble();
            lng = self.get("longitude").getAsDouble();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : Store.records(kind)) {
            double km = Reply.distanceKm(lat, lng, item.get("latitude").getAsDouble(),
                    item.get("longitude").getAsDouble());
            if (Reply.text(item, "id").equals(id) || km > NEARBY_KM) {
                continue;
            }
            JsonObject place = new JsonObject();
            place.addProperty("id", Reply.text(item, "id"));
            place.addProperty("name", Reply.text(item, item.has("scenicareaname") ? "scenicareaname" : "name"));
            place.addProperty("pic", Reply.text(item, "appImg"));
            place.addProperty("distance", String.format(Locale.US, "%.1f", km));
            out.add(place);
        }
        return Reply.list(Reply.sorted(out, "distance", false));
    }

    // 全站搜索（search.action）：type 1 景区、2 酒店、3 线路、4 餐馆、5 美食、6 游记攻略，
    // 名称含关键字的，附上距离；没有结果时 S111
    private static Reply search(Request r) {
        int type = r.intParam("type", 0);
        List<JsonObject> found = new ArrayList<>();
        if (type >= 1 && type <= SEARCH_KINDS.length) {
            String[] kind = SEARCH_KINDS[type - 1];
            found = Reply.withDistance(Reply.search(Store.records(kind[0]), kind[1], r.param("title")), r);
        }
        JsonObject json = Reply.msg(found.isEmpty() ? "S111" : "S000");
        json.add("result", Reply.array(found));
        return Reply.json(json);
    }

    /**
     * 请求所指的限时特价：sales、temai、bargains 里 xstjId、module、tgqId 都相符的一条，
     * 没有时为 null
     */
    static JsonObject sale(String saleId, String module, String itemId) {
        JsonObject sale = OrderRoutes.sale(saleId);
        return sale != null && Reply.text(sale, "module").equals(module) && Reply.text(sale, "tgqId").equals(itemId)
                ? sale : null;
    }

    // 复制条目；所指特价属于它时价格换成特价价，并写入特价 id（键名随模型）
    private static JsonObject onSale(JsonObject item, String saleId, String module, String saleKey) {
        if (item == null) {
            return null;
        }
        JsonObject copy = item.deepCopy();
        JsonObject sale = sale(saleId, module, Reply.text(item, "id"));
        if (sale != null) {
            copy.addProperty("price", Reply.text(sale, "sale"));
            copy.addProperty(saleKey, saleId);
        }
        return copy;
    }

    // 详情里的类别 id 换成类别名（类别表 kind 的 nameKey）
    private static JsonObject named(JsonObject item, String key, String kind, String nameKey) {
        if (item == null) {
            return null;
        }
        JsonObject copy = item.deepCopy();
        JsonObject type = Store.find(kind, Reply.text(item, key));
        if (type != null) {
            copy.addProperty(key, Reply.text(type, nameKey));
        }
        return copy;
    }

    /**
     * 同一 interCode 有的页面分页取（postList 带 page），有的整表取（postListNormal 不带 page，
     * 空表也回 S000）
     */
    static Reply listOrPage(List<JsonObject> items, Request r) {
        return r.param("page") == null ? Reply.list(items) : Reply.page(items, r);
    }

    private static List<JsonObject> without(List<JsonObject> items, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (!Reply.text(item, key).equals(value)) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * 地区筛选：地区编号为空或 "1"（连云港市，全城）时不筛
     */
    static List<JsonObject> inArea(List<JsonObject> items, String key, String code) {
        return code.isEmpty() || code.equals("1") ? items : Reply.where(items, key, code);
    }

    /**
     * 离请求坐标（x 经度，y 纬度）不超过 km 公里的条目；km 为空或没有坐标时不筛
     */
    static List<JsonObject> within(List<JsonObject> items, Request r, String km) {
        if (km.isEmpty() || r.param("x", "").isEmpty() || r.param("y", "").isEmpty()) {
            return items;
        }
        double x = Reply.decimal(r.param("x"));
        double y = Reply.decimal(r.param("y"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (Reply.distanceKm(y, x, item.get("latitude").getAsDouble(), item.get("longitude").getAsDouble())
                    <= Reply.decimal(km)) {
                out.add(item);
            }
        }
        return out;
    }
}
