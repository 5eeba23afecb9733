package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's server, information and deals area: guides (GU00001, GU00002), car rental and airport
 * transfers (CA00001, CA00002, CT00001..CT00003), local products and top shops (hkc0016, hkc0015, GWSH001..GWSH003),
 * visas (JY00001, JY00002, VSIF00001), travel news, notes, culture, city introduction and phone numbers (GU00003,
 * GU00004, TN00001, TN00002, HKC0021..HKC0023, DY00001), public buildings (HKC0025, HKC0024), life services (the
 * getParentServer / getChildServer / serverInfo paths), bargains (TMH0001),
 * limited-time offers (findLimitRestaurantList path) and the user's coupons (CO00001).
 */
public class InfoRoutes {

    static final String PARENT_SERVER_PATH = "/lygds/app/server/getParentServer.action";
    static final String CHILD_SERVER_PATH = "/lygds/app/server/getChildServer.action";
    static final String SERVER_INFO_PATH = "/lygds/app/server/serverInfo.action";
    static final String TEMAI_PATH = "/lygds/web/limitrestaurant/findLimitRestaurantList.action";

    private static final String[] KEYS = {"GU00001", "GU00002", "CA00001", "CA00002", "CT00001", "CT00002", "CT00003",
            "hkc0016", "hkc0015", "GWSH001", "GWSH002", "GWSH003", "JY00001", "JY00002", "VSIF00001", "GU00003",
            "GU00004", "TN00001", "TN00002", "HKC0023", "HKC0022", "HKC0021", "DY00001", "HKC0025", "HKC0024",
            "TMH0001", "CO00001", PARENT_SERVER_PATH, CHILD_SERVER_PATH, SERVER_INFO_PATH, TEMAI_PATH};

    private static final Route ROUTE = new Route() {
        @Override
        public Reply answer(Request r) {
            String id = r.param("id", "");
            switch (r.param("interCode", r.path())) {
                case "GU00001":
                    return Reply.page(Data.list("guides"), r);
                case "GU00002":
                    return Reply.bean(withImages(Data.find("guides", id), "imgpath", "picBook", "picLoop"));
                case "CA00001":
                    return cars(r);
                case "CA00002":
                    return Reply.bean(withImages(Data.find("cars", id), "picturelocation", "picLoop", "picBook"));
                case "CT00001":
                    return rentalFilters();
                case "CT00002":
                    return Reply.json(distinct(Data.list("carBrands"), "seating"));
                case "CT00003":
                    return Reply.json(Reply.array(Reply.filter(Data.list("carBrands"), r, "seating")));
                case "hkc0016":
                    List<JsonObject> goods = Reply.search(Data.list("localGoods"), "specialtyname", r.param("title"));
                    return Reply.page(Reply.filter(goods, r, "productsType"), r);
                case "hkc0015":
                    return Reply.bean(withImages(Data.find("localGoods", id), "appImg", "imgList", "atlasImgList"));
                case "GWSH001":
                    List<JsonObject> shops = Reply.search(Data.list("shops"), "bsName", r.param("title"));
                    return Reply.page(Reply.filter(shops, r, "perfectState"), r);
                case "GWSH002":
                    return shop(r.param("bsId", ""));
                case "GWSH003":
                    return shopGoods(r.param("businessId", ""));
                case "JY00001":
                    return Reply.page(Data.list("visas"), r);
                case "JY00002":
                    return visaCountry(r.param("visaId", ""));
                case "VSIF00001":
                    JsonObject product = visaProduct(Data.find("visaGoods", r.param("productID", "")));
                    return Reply.json(product != null ? product : Reply.msg("S111"));
                case "GU00003":
                    return Reply.page(Reply.filter(Data.list("travelNews"), r, "newstype"), r);
                case "GU00004":
                    return Reply.bean(Data.find("travelNews", id));
                case "TN00001":
                    List<JsonObject> travels = Reply.search(Data.list("travels"), "title", r.param("title"));
                    return Reply.page(Reply.filter(travels, r, "noteType"), r);
                case "TN00002":
                    return Reply.bean(Data.find("travels", id));
                case "HKC0023":
                    return Reply.page(Reply.filter(Data.list("culture"), r, "cultureType"), r);
                case "HKC0022":
                    return Reply.bean(Data.find("culture", id));
                case "HKC0021":
                    return Reply.bean(Data.list("introduce").get(0));
                case "DY00001":
                    return Reply.page(Data.list("phones"), r);
                case "HKC0025":
                    return publicBuilders(r);
                case "HKC0024":
                    return Reply.bean(publicBuilder(Data.find("publicBuilders", id)));
                case "TMH0001":
                    return bargains(r);
                case "CO00001":
                    return coupons(r);
                case TEMAI_PATH:
                    return Reply.page(withSaleTimes(Reply.filter(Data.list("temai"), r, "typeflag")), r);
                case PARENT_SERVER_PATH:
                    return serviceTypes("");
                case CHILD_SERVER_PATH:
                    return serviceTypes(r.param("lygServer.id", ""));
                default:
                    return servicePlaces(r.param("lygServiceInfo.stype.id", ""));
            }
        }
    };

    public static void register() {
        for (String key : KEYS) {
            StubServer.register(key, ROUTE);
        }
    }

    // 图片列表 [{"url":p,"path":p}]（有的界面读 url，有的读 path）
    static JsonArray images(String path) {
        JsonArray array = new JsonArray();
        if (!path.isEmpty()) {
            JsonObject image = new JsonObject();
            image.addProperty("url", path);
            image.addProperty("path", path);
            array.add(image);
        }
        return array;
    }

    // 复制条目，并以其图片字段生成详情所读的图片列表
    private static JsonObject withImages(JsonObject item, String imageKey, String... listKeys) {
        if (item == null) {
            return null;
        }
        JsonObject copy = item.deepCopy();
        for (String key : listKeys) {
            copy.add(key, images(Reply.text(item, imageKey)));
        }
        return copy;
    }

    // 某字段的不同取值，按出现顺序
    private static JsonArray distinct(List<JsonObject> items, String key) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonObject item : items) {
            values.add(Reply.text(item, key));
        }
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    // 租车列表：车名关键字，品牌（carType.name）与座位数（carType.seating）筛选，按价格 asc/desc 排序
    private static Reply cars(Request r) {
        String brand = r.param("brand", "");
        String seating = r.param("seating", "");
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : Reply.search(Data.list("cars"), "title", r.param("title"))) {
            JsonObject type = car.getAsJsonObject("carType");
            if ((brand.isEmpty() || brand.equals(Reply.text(type, "name")))
                    && (seating.isEmpty() || seating.equals(Reply.text(type, "seating")))) {
                cars.add(car);
            }
        }
        String sort = r.param("sort", "");
        if (sort.equals("asc") || sort.equals("desc")) {
            cars = Reply.sorted(cars, "price", sort.equals("desc"));
        }
        return Reply.page(cars, r);
    }

    // 租车筛选项：现有车辆的品牌与座位数（无 msg）
    private static Reply rentalFilters() {
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject car : Data.list("cars")) {
            types.add(car.getAsJsonObject("carType"));
        }
        JsonObject json = new JsonObject();
        json.add("brandList", distinct(types, "name"));
        json.add("seatingList", distinct(types, "seating"));
        return Reply.json(json);
    }

    // 十佳商圈详情（整体返回）：店铺字段与 fileMap.App_Pic 轮播图
    private static Reply shop(String bsId) {
        for (JsonObject shop : Data.list("shops")) {
            if (Reply.text(shop, "bsId").equals(bsId)) {
                JsonObject json = shop.deepCopy();
                JsonObject fileMap = new JsonObject();
                fileMap.add("App_Pic", images(Reply.text(shop, "appImg")));
                json.add("fileMap", fileMap);
                return Reply.json(json);
            }
        }
        return Reply.json(Reply.msg("S111"));
    }

    // 店铺的商品：{rows:[{id, specialtyname, price, description, stock, appImg}]}，价格即特产售价 sell
    private static Reply shopGoods(String businessId) {
        JsonArray rows = new JsonArray();
        for (JsonObject goods : Reply.where(Data.list("localGoods"), "businessId", businessId)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "specialtyname", "description", "stock", "appImg"}) {
                row.addProperty(key, Reply.text(goods, key));
            }
            row.addProperty("price", Reply.text(goods, "sell"));
            rows.add(row);
        }
        JsonObject json = new JsonObject();
        json.add("rows", rows);
        return Reply.json(json);
    }

    // 签证国家详情（整体返回）：国家字段、轮播与详图（url 与 attachpath）、该国的签证产品
    private static Reply visaCountry(String visaId) {
        JsonObject country = Data.find("visas", visaId);
        if (country == null) {
            return Reply.json(Reply.msg("S111"));
        }
        JsonObject json = country.deepCopy();
        json.addProperty("contryName", Reply.text(country, "name"));
        JsonArray pictures = images(Reply.text(country, "image"));
        for (int i = 0; i < pictures.size(); i++) {
            pictures.get(i).getAsJsonObject().addProperty("attachpath", Reply.text(country, "image"));
        }
        json.add("appLunbo", pictures);
        json.add("appDetail", pictures.deepCopy());
        JsonArray products = new JsonArray();
        for (JsonObject goods : Reply.where(Data.list("visaGoods"), "countryId", visaId)) {
            products.add(visaProduct(goods));
        }
        json.add("lygvisaInfo", products);
        return Reply.json(json);
    }

    // 签证产品：其 id 即 visaProductId
    private static JsonObject visaProduct(JsonObject goods) {
        if (goods == null) {
            return null;
        }
        JsonObject product = goods.deepCopy();
        product.addProperty("visaProductId", Reply.text(goods, "id"));
        return product;
    }

    // 公园广场、建筑雕塑：类型筛选、名称关键字、离 x/y 的距离（由近到远）
    private static Reply publicBuilders(Request r) {
        List<JsonObject> items = Reply.search(Data.list("publicBuilders"), "publicName", r.param("title"));
        items = Reply.withDistance(Reply.filter(items, r, "publicType"), r);
        if (!r.param("x", "").isEmpty() && !r.param("y", "").isEmpty()) {
            items = Reply.sorted(items, "distance", false);
        }
        return Reply.page(items, r);
    }

    // 公共建筑详情：图片与语音讲解列表
    private static JsonObject publicBuilder(JsonObject item) {
        JsonObject copy = withImages(item, "thumbnailPath", "imgList");
        if (copy != null) {
            JsonArray voices = new JsonArray();
            JsonObject voice = new JsonObject();
            voice.addProperty("url", Reply.text(item, "voice"));
            voices.add(voice);
            copy.add("voiceList", voices);
        }
        return copy;
    }

    // 超值特价：按 module 筛选；带 page 时为分页列表（postList），否则为 {result:{subjecttour:[...]}}（postJson）
    private static Reply bargains(Request r) {
        List<JsonObject> items = Reply.filter(Data.list("bargains"), r, "module");
        if (r.param("page") != null) {
            return Reply.page(items, r);
        }
        JsonObject result = new JsonObject();
        result.add("subjecttour", Reply.array(items));
        JsonObject json = Reply.msg(items.isEmpty() ? "S111" : "S000");
        json.add("result", result);
        return Reply.json(json);
    }

    // 限时特价的起止（见 HomeRoutes.withTimes）；库存为减去已下单（未取消）份数后的剩余
    private static List<JsonObject> withSaleTimes(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject copy = HomeRoutes.withTimes(item);
            copy.addProperty("stock", String.valueOf(OrderRoutes.left(item, -1, "")));
            out.add(copy);
        }
        return out;
    }

    // 用户的优惠券（可被下单改为已用，故取 Store）；带 totalPrice 时未满使用门槛 discountPrice 的 disorder 为 "2"
    private static Reply coupons(Request r) {
        String userId = r.param("userId", "");
        String totalPrice = r.param("totalPrice", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject coupon : Store.records("coupons")) {
            if (!userId.isEmpty() && userId.equals(Reply.text(coupon, "userId"))) {
                JsonObject copy = coupon.deepCopy();
                if (!totalPrice.isEmpty()) {
                    double threshold = Reply.decimal(Reply.text(coupon, "discountPrice"));
                    boolean reached = Reply.decimal(totalPrice) >= threshold;
                    copy.addProperty("disorder", reached ? "1" : "2");
                }
                out.add(copy);
            }
        }
        return Reply.page(out, r);
    }

    // 生活服务类别：parentId 为 "" 的是大类，其余为某大类下的小类
    private static Reply serviceTypes(String parentId) {
        List<JsonObject> types = Reply.where(Data.list("shenhuoTypes"), "parentId", parentId);
        JsonObject json = Reply.msg(types.isEmpty() ? "S111" : "S000");
        json.add("result", Reply.array(types));
        return Reply.json(json);
    }

    // 某小类的服务网点：{total:"n", rows:[{serviceInfo:{...}}]}
    private static Reply servicePlaces(String typeId) {
        JsonArray rows = new JsonArray();
        for (JsonObject place : Reply.where(Data.list("shenhuo"), "typeId", typeId)) {
            JsonObject row = new JsonObject();
            row.add("serviceInfo", place);
            rows.add(row);
        }
        JsonObject json = new JsonObject();
        json.addProperty("total", String.valueOf(rows.size()));
        json.add("rows", rows);
        return Reply.json(json);
    }
}
