package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the app's server, home page area: carousel (AY00001), recommended set meals (SYRS0001), limited-time
 * sales (TMH0002), and the scenic (HY00001) and hotel (FY00001) lists the home grids and the list screens read
 * (computed in BrowseRoutes: paging, row, keyword, filters, sorting, distance from x/y).
 */
public class HomeRoutes {

    private static final String[] KEYS = {"AY00001", "SYRS0001", "TMH0002", "HY00001", "FY00001"};

    private static final Route ROUTE = new Route() {
        @Override
        public Reply answer(Request r) {
            switch (r.param("interCode")) {
                case "AY00001":
                    return Reply.page(Reply.filter(Data.list("carousel"), r, "module"), r);
                case "SYRS0001":
                    return Reply.list(Reply.where(Data.list("restaurantTickets"), "isHome", "1"));
                case "TMH0002":
                    return sales();
                case "HY00001":
                    // 景区列表的筛选与排序见 BrowseRoutes
                    return BrowseRoutes.scenicList(r);
                default:
                    return BrowseRoutes.hotelList(r);
            }
        }
    };

    public static void register() {
        for (String key : KEYS) {
            StubServer.register(key, ROUTE);
        }
    }

    // 限时特价，各带起止
    private static Reply sales() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject sale : Data.list("sales")) {
            items.add(withTimes(sale));
        }
        JsonObject result = new JsonObject();
        result.add("subjecttour", Reply.array(items));
        JsonObject json = Reply.msg(items.isEmpty() ? "S111" : "S000");
        json.addProperty("total", items.size());
        json.add("result", result);
        return Reply.json(json);
    }

    /**
     * 限时特价的副本，写上起止：今天 0 点开始，持续 days 天（到第 days 天 23:59:59 结束）
     */
    static JsonObject withTimes(JsonObject sale) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        JsonObject copy = sale.deepCopy();
        copy.addProperty("starttime", format.format(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, sale.get("days").getAsInt());
        day.add(Calendar.SECOND, -1);
        copy.addProperty("endtime", format.format(day.getTime()));
        return copy;
    }
}
