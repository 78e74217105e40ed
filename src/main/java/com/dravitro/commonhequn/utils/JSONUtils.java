package com.dravitro.commonhequn.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Flattens JSON into String maps. Every value becomes its text: numbers and booleans as written,
 * nested objects and arrays as their JSON text (callers parse those again), null as "null".
 * Text that is not JSON gives an empty map or list.
 */
public class JSONUtils {

    public static HashMap<String, String> parseKeyAndValueToMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (json == null) {
            return map;
        }
        try {
            // A JSON array or invalid text throws here, which leaves an empty map.
            putAll(new JSONObject(json), map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Each object of the array becomes one HashMap row; elements that are not objects are left out.
     */
    public static ArrayList<Map<String, String>> parseKeyAndValueToMapList(String jsonArray) {
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (jsonArray == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                // Skipped elements shift rows, so a row's index can differ from its array index.
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    HashMap<String, String> row = new HashMap<String, String>();
                    putAll(object, row);
                    list.add(row);
                }
            }
        } catch (JSONException e) {
            // Invalid text fails in the JSONArray constructor, before any row is added, so the
            // list is empty.
            e.printStackTrace();
        }
        return list;
    }

    private static void putAll(JSONObject object, Map<String, String> map) throws JSONException {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString turns any value into text. The key comes from keys(), so it is always
            // present.
            map.put(key, object.getString(key));
        }
    }
}
