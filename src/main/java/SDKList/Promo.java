/*
 * A plain holder of a promo entry's id, its type and the JSON array it carries, filled through
 * setters; nothing here parses or checks the values.
 */
package SDKList;

import org.json.JSONArray;

/**
 * One entry of the in-game settings' promo list.
 */
public class Promo {
    private JSONArray list;
    private String id;
    private String type;

    public void setList(JSONArray list) {
        this.list = list;
    }

    public JSONArray getList() {
        return list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
