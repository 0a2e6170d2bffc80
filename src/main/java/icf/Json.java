/*
 * Converts between JSON text and maps, such as the lists kept in the client store under keys like
 * "receipt". Decoding turns each array element into a map, with nested objects turned into nested
 * maps. Encoding wraps maps back in org.json objects.
 */
package icf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between JSON text and maps, for the values the SDK keeps in its client store.
 */
public class Json {

    /** A JSON array of objects as a list of maps; empty for no text or text that is no such array. */
    public static ArrayList<Map<String, Object>> decodeArrayObject(String text) {
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (text == null || text.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // If an element is not an object, the exception stops the loop and the maps added
                // before it stay in the list. So "[{...}, 5]" gives one map, not an empty list.
                list.add(jsonToMap(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            tools.debugLog("decodeArrayObject : " + e.toString());
        }
        return list;
    }

    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            // Only nested objects become maps; arrays stay as JSONArray and JSON null stays
            // JSONObject.NULL.
            map.put(key, value instanceof JSONObject ? jsonToMap((JSONObject) value) : value);
        }
        return map;
    }

    public static JSONObject json_encode_obj(HashMap map) {
        return new JSONObject(map);
    }

    public static String encodeArrayJSONObject(ArrayList<Map<String, Object>> list) {
        JSONArray array = new JSONArray();
        for (Map<String, Object> map : list) {
            // Entries go into the array in list order, so decoding the text again gives the same
            // order.
            array.put(new JSONObject(map));
        }
        return array.toString();
    }

    public static String json_encode(Map map) {
        return new JSONObject(map).toString();
    }
}
