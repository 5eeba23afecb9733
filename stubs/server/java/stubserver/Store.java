package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's server: what users create or change during the run, kept in memory (accounts, addresses,
 * and, through records(kind), orders, comments, complaints, questions, favourites ...), and the SMS codes the
 * gateway stand-in "sent". Each kind starts as a copy of its seed file data/&lt;kind&gt;.json, if there is one.
 * Requests are answered one at a time under this class's lock; tests read the same records.
 */
public class Store {

    /**
     * 短信验证码有效期：5 分钟
     */
    public static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;

    private static final Map<String, List<JsonObject>> RECORDS = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    private static final Map<String, Long> SMS_TIMES = new HashMap<>();
    private static final Random RANDOM = new Random();

    /**
     * 某类记录的可改列表（首次取用时从种子数据复制）
     */
    public static synchronized List<JsonObject> records(String kind) {
        List<JsonObject> items = RECORDS.get(kind);
        if (items == null) {
            items = new ArrayList<>();
            for (JsonObject seed : Data.list(kind)) {
                items.add(seed.deepCopy());
            }
            RECORDS.put(kind, items);
        }
        return items;
    }

    public static synchronized JsonObject find(String kind, String id) {
        for (JsonObject item : records(kind)) {
            if (Reply.text(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 新记录的 id：该类现有最大数字 id 加一
     */
    public static synchronized String nextId(String kind) {
        int max = 0;
        for (JsonObject item : records(kind)) {
            try {
                max = Math.max(max, Integer.parseInt(Reply.text(item, "id")));
            } catch (NumberFormatException e) {
                // 非数字 id 不参与
            }
        }
        return String.valueOf(max + 1);
    }

    /**
     * 加入一条记录，写入新 id 并返回它
     */
    public static synchronized JsonObject add(String kind, JsonObject item) {
        item.addProperty("id", nextId(kind));
        records(kind).add(item);
        return item;
    }

    /**
     * 按手机号（登录账号）找账号，没有时为 null
     */
    public static synchronized JsonObject account(String phone) {
        for (JsonObject item : records("accounts")) {
            if (Reply.text(item, "account").equals(phone)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 用户对某物的收藏记录（modelType 为 null 时不论模块），没有时为 null
     */
    public static synchronized JsonObject favourite(String goodsId, String userId, String modelType) {
        for (JsonObject record : records("favourites")) {
            if (Reply.text(record, "goodsID").equals(goodsId) && Reply.text(record, "userID").equals(userId)
                    && (modelType == null || Reply.text(record, "modelType").equals(modelType))) {
                return record;
            }
        }
        return null;
    }

    /**
     * 短信网关：生成 6 位验证码，记下并打印到服务器日志
     */
    public static synchronized String sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(phone, code);
        SMS_TIMES.put(phone, System.currentTimeMillis());
        System.out.println("[stubserver] SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /**
     * 最近发给该号码、仍有效的验证码，没有时为 null
     */
    public static synchronized String smsCode(String phone) {
        Long time = SMS_TIMES.get(phone);
        if (time == null || System.currentTimeMillis() - time > SMS_VALID_MILLIS) {
            return null;
        }
        return SMS_CODES.get(phone);
    }

    /**
     * 用掉验证码（校验通过后调用，一码一用）
     */
    public static synchronized void useSms(String phone) {
        SMS_CODES.remove(phone);
        SMS_TIMES.remove(phone);
    }

    /**
     * 回到种子数据（测试之间调用）
     */
    public static synchronized void reset() {
        RECORDS.clear();
        SMS_CODES.clear();
        SMS_TIMES.clear();
    }
}
