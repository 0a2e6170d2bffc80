/*
 * Parses one pref entry from its JSON text in the constructor; PrefAdapter builds one per entry
 * and shows its name as a row.
 */
package SDKList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the settings' pref array: its id ("1" is customer service) and name.
 */
public class PrefList {
    private String id;
    private String name;

    public PrefList(String json) throws JSONException {
        JSONObject entry = new JSONObject(json);
        // id is required, so an entry without it throws JSONException; a missing name reads as an
        // empty string.
        id = entry.getString("id");
        name = entry.optString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
