/*
 * Converts between JSON text and Java objects or maps, using a shared Gson instance or org.json.
 * getMapJsonSP also copies each parsed pair into preferences through PreferenceManager. Most
 * methods catch parse errors, print them, and return null or a partial result. toMyArrayJson
 * builds the status/message/data envelope sent back to H5 pages.
 */
package hk.com.fenvilin.custApp.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.bean.H5CallBackArrayBean;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    static final GsonBuilder gsonBuilder = new GsonBuilder();
    static final Gson gson;
    static{
        //不解析html字符标签
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
    }

    public static <T>T getObject(String jsonStr, Class<T> clz) {
        T t = null;
        try {
            // Only JsonSyntaxException is caught and turns into a null result; other Gson
            // exceptions propagate.
            t = gson.fromJson(jsonStr, clz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJson(Object obj){
        String r = null;
        try {
            r = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public static String toJsonPrinting(Object obj) {
        try {
            // A new pretty-printing Gson is built per call; HTML escaping is turned off here as in
            // the shared instance.
            GsonBuilder builder = new GsonBuilder();
            builder.setPrettyPrinting();
            builder.disableHtmlEscaping();
            Gson gsontemp = builder.create();
            return gsontemp.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param params
     * @return true=是json标准格式，反之不是
     */
    public static boolean isJsonPattern(String params) {
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        boolean isJson = false;
        try {
            // Returns true for any text the Gson parser accepts, not only objects or arrays; an
            // empty or null string is rejected first.
            new JsonParser().parse(params);
            isJson = true;
        } catch (JsonParseException e) {
            isJson = false;
        }
        return isJson;
    }

    public static String stringToJson(String s) {
        // Order matters: a backslash-r, backslash-n or backslash-t pair is dropped as a whole
        // before stray backslashes go. Example: "{\"a\":1}" with its outer quotes becomes {"a":1}.
        String resultStr = s.replace("\\r", "")
                .replace("\\n", "")
                .replace("\\t", "")
                .replace("\\", "");
        // An empty string after cleaning throws StringIndexOutOfBoundsException here, and a lone
        // quote character throws at the substring that strips quotes.
        String startStr = resultStr.substring(0, 1);
        String endStr = resultStr.substring(resultStr.length() - 1, resultStr.length());
        if (startStr.equals("\"") && endStr.equals("\"")) {
            resultStr = resultStr.substring(1, resultStr.length() - 1);
            return resultStr;
        }
        return resultStr;
    }

    public static Map<String, String> getMapJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // 获取JSONObject中的所有keys,逐一遍历。
            Iterator<String> sIterator = jsonObject.keys();
            Map<String, String> mapForJson = new HashMap<String, String>();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                Object value = jsonObject.get(key);
                // Values are flattened with toString, so nested objects and arrays become JSON
                // text and JSON null becomes "null".
                mapForJson.put(key, value.toString());

            }
            return mapForJson;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * parse json字符串转map，并将数据存储到preferences
     * @param json
     * @return
     */
    public static Map<String, String> getMapJsonSP(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // 获取JSONObject中的所有keys,逐一遍历。
            Iterator<String> sIterator = jsonObject.keys();
            Map<String, String> mapForJson = new HashMap<String, String>();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                Object value = jsonObject.get(key);
                mapForJson.put(key, value.toString());
                // Each pair is written to preferences as it is read; if an exception stops the
                // loop, pairs already stored stay stored while the method returns null.
                PreferenceManager.getPreferencesUtils(App.getContext())
                        .putObject(key, value);
            }
            return mapForJson;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将json字符串转为map
     *
     * @param json
     * @return
     */
    public static Map<String, Object> getMapForJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // 获取JSONObject中的所有keys,逐一遍历。
            Iterator<String> sIterator = jsonObject.keys();
            Map<String, Object> mapForJson = new HashMap<String, Object>();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                Object value = jsonObject.get(key);
                // Nested JSONObject and JSONArray values are kept as org.json objects, not
                // converted into maps or lists.
                mapForJson.put(key, value);

            }
            return mapForJson;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将json列表转为list<map>
     *
     * @param json
     * @return 解析中途出错时返回已解析的部分
     */
    public static List<Map<String, Object>> getlistForJson(String json) {
        // Stays null when the text is not a JSON array, so callers get null there but a partial
        // list when a later element fails.
        List<Map<String, Object>> listPack = null;
        try {
            JSONArray array = new JSONArray(json);
            listPack = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < array.length(); i++) {
                // A non-object element throws ClassCastException, caught below, returning the
                // elements parsed so far; each object is serialized and parsed again by
                // getMapForJson.
                String jsonval = ((JSONObject) array.get(i)).toString();
                listPack.add(getMapForJson(jsonval));
            }
            return listPack;
        } catch (Exception e) {
            e.printStackTrace();
            return listPack;
        }
    }

    /**
     * @param entity 将H5返回数据包装
     * @return
     */
    public static String toMyArrayJson(H5CallBackArrayBean entity) {
        JSONObject jsonObject_base = new JSONObject();
        try {
            jsonObject_base.put("status", entity.getStatus());
            jsonObject_base.put("message", entity.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Data is nested as a real array when it can be built into a JSONArray; otherwise the
            // raw value from getData() is put instead.
            JSONArray jsonArray_data = new JSONArray(entity.getData());
            jsonObject_base.put("data", jsonArray_data);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                jsonObject_base.put("data", entity.getData());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject_base.toString();
    }
}
