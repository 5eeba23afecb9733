/*
 * Builds JSON strings shaped like server responses from sample beans: an object with msg "S000"
 * and a result holding one bean or an array of copies. The class-based overloads get the bean by
 * reflectively calling a public static no-argument fakeBean method, then delegate to the
 * bean-based ones. Exceptions are printed and swallowed.
 */
package velbelix.jshx.com.velbelix.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

public class FakeData {
    private static Gson gson = new Gson();

    public static <T> String fakeBeanListJsonString(Class<T> beanClazz, int size, int status) {
        T fakeBean = null;
        try {
            Method fakeBeanMtd = beanClazz.getMethod("fakeBean");
            // invoke(null) works only for a static method. If fakeBean is missing or fails, the
            // bean stays null and Gson serializes it as JSON null.
            fakeBean = (T) fakeBeanMtd.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fakeBeanListJsonString(fakeBean, size, status);
    }

    public static <T> String fakeBeanListJsonString(T fakeBean, int size, int status) {
        JsonObject approvalObj = new JsonObject();
        try {
            approvalObj.addProperty("msg", "S000");
            // The total field carries the status argument, not the list size.
            approvalObj.addProperty("total", status);
            JsonArray jsonArray = new JsonArray();
            // Adds the same bean size times. A size of 3 gives three identical elements, and zero
            // or a negative size gives an empty array.
            while (size > 0) {
                jsonArray.add(gson.toJsonTree(fakeBean));
                --size;
            }
            approvalObj.add("result", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gson.toJson(approvalObj);
    }

    public static <T> String fakeBeanJsonString(Class<T> beanClazz) {
        T fakeBean = null;
        try {
            Method fakeBeanMtd = beanClazz.getMethod("fakeBean");
            fakeBean = (T) fakeBeanMtd.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fakeBeanJsonString(fakeBean);
    }

    public static <T> String fakeBeanJsonString(T fakeBean) {
        JsonObject approvalObj = new JsonObject();
        try {
            approvalObj.addProperty("msg", "S000");
            approvalObj.add("result", gson.toJsonTree(fakeBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gson.toJson(approvalObj);
    }
}
