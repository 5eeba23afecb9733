package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: its seed data, one JSON array per kind in data/&lt;kind&gt;.json (class path
 * /stubserver/data/), made-up content of the city. Read-only: what users change lives in Store. The app checks and
 * cancels favourites by goods id alone, so each favouritable kind has ids of its own thousand-block: scenic spots
 * 1001…, hotels 2001…, restaurants 3001…, events 4001…, routes 5001…, scenic tickets 6001…, set meals 7001…,
 * event tickets 8001…, local products 9001…, shops (bsId) 10001….
 */
public class Data {

    private static final Map<String, List<JsonObject>> CACHE = new HashMap<>();

    /**
     * 某类种子数据（data/kind.json 的数组；没有该文件时为空表）
     */
    public static synchronized List<JsonObject> list(String kind) {
        List<JsonObject> items = CACHE.get(kind);
        if (items == null) {
            items = new ArrayList<>();
            InputStream in = Data.class.getResourceAsStream("/stubserver/data/" + kind + ".json");
            if (in != null) {
                JsonArray array = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
                for (JsonElement element : array) {
                    items.add(element.getAsJsonObject());
                }
            }
            items = Collections.unmodifiableList(items);
            CACHE.put(kind, items);
        }
        return items;
    }

    /**
     * 按 id 找种子条目，没有时为 null
     */
    public static JsonObject find(String kind, String id) {
        for (JsonObject item : list(kind)) {
            if (Reply.text(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * data/ 下的文件原样读出（占位图片、PDF、安装包）
     */
    public static byte[] bytes(String file) {
        InputStream in = Data.class.getResourceAsStream("/stubserver/data/" + file);
        try {
            return in == null ? new byte[0] : Request.readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
