package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the app's server: one reply (status, type, body), the reply shapes the app reads (msg only,
 * list pages, whole lists, beans), and the helpers the routes share to pick, sort and read items.
 */
public class Reply {

    /**
     * 每页条数，与 LYGApiParam.PAGE_SIZE 一致
     */
    public static final int PAGE_SIZE = 10;

    final int status;
    final String type;
    final byte[] body;

    Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Reply json(JsonElement json) {
        return new Reply(200, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Reply file(String type, byte[] data) {
        return new Reply(200, type, data);
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * {"msg":code}
     */
    public static JsonObject msg(String code) {
        JsonObject json = new JsonObject();
        json.addProperty("msg", code);
        return json;
    }

    /**
     * postList 的分页回复：{"msg":"S000","total":N,"result":[本页]}，
     * 本页为空时 {"msg":"S111","total":N,"result":[]}
     */
    public static Reply page(List<JsonObject> items, Request request) {
        List<JsonObject> part = pageOf(items, request);
        JsonObject json = msg(part.isEmpty() ? "S111" : "S000");
        json.addProperty("total", items.size());
        json.add("result", array(part));
        return json(json);
    }

    /**
     * 请求所要的一页：page 从 1 起，row 可改每页条数
     */
    public static List<JsonObject> pageOf(List<JsonObject> items, Request request) {
        int row = request.intParam("row", PAGE_SIZE);
        int page = Math.max(1, request.intParam("page", 1));
        return items.subList(Math.min(items.size(), (page - 1) * row), Math.min(items.size(), page * row));
    }

    /**
     * postBean 的回复：{"msg":"S000","result":{…}}；没有该条目时 {"msg":"S111","result":{}}
     */
    public static Reply bean(JsonObject item) {
        JsonObject json = msg(item == null ? "S111" : "S000");
        json.add("result", item == null ? new JsonObject() : item);
        return json(json);
    }

    /**
     * 不分页的整表回复（postListNormal / postUnpagedList）：{"msg":"S000","total":N,"result":[全部]}
     */
    public static Reply list(List<JsonObject> items) {
        JsonObject json = msg("S000");
        json.addProperty("total", items.size());
        json.add("result", array(items));
        return json(json);
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /**
     * 按请求字段筛选：每个给出的字段（非空时）须与条目的同名值相等
     */
    public static List<JsonObject> filter(List<JsonObject> items, Request request, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            boolean ok = true;
            for (String key : keys) {
                String wanted = request.param(key, "");
                if (!wanted.isEmpty() && !wanted.equals(text(item, key.trim()))) {
                    ok = false;
                }
            }
            if (ok) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * 名称包含关键字的条目（关键字为空时全部）
     */
    public static List<JsonObject> search(List<JsonObject> items, String nameKey, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (keyword == null || keyword.isEmpty() || text(item, nameKey).contains(keyword)) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * 字段值等于 value 的条目
     */
    public static List<JsonObject> where(List<JsonObject> items, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (text(item, key).equals(value)) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * 按数值字段排序（descending 为真时从大到小），返回新表
     */
    public static List<JsonObject> sorted(List<JsonObject> items, final String key, final boolean descending) {
        List<JsonObject> out = new ArrayList<>(items);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = Double.compare(decimal(text(a, key)), decimal(text(b, key)));
                return descending ? -order : order;
            }
        });
        return out;
    }

    /**
     * 复制条目并写入离请求坐标（x 经度，y 纬度）的距离，单位 km
     */
    public static List<JsonObject> withDistance(List<JsonObject> items, Request request) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject copy = item.deepCopy();
            String x = request.param("x", "");
            String y = request.param("y", "");
            if (!x.isEmpty() && !y.isEmpty() && item.has("latitude") && item.has("longitude")) {
                double km = distanceKm(Double.parseDouble(y), Double.parseDouble(x),
                        item.get("latitude").getAsDouble(), item.get("longitude").getAsDouble());
                copy.addProperty("distance", String.format(Locale.US, "%.1f", km));
            }
            out.add(copy);
        }
        return out;
    }

    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * 条目字段的文本，没有或为 null 时为 ""
     */
    public static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * 整数文本的值，不是整数时为 defaultValue
     */
    public static int number(String text, int defaultValue) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 数字文本的值，不是数字时为 0
     */
    public static double decimal(String text) {
        try {
            return Double.parseDouble(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
