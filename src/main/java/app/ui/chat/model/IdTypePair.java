/*
 * Holds a long id and an int type, and converts lists of them to and from a JSON array of objects
 * keyed "id" and "type". toJson and fromJson form the round trip, and equals compares both fields.
 */
package app.ui.chat.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An id together with its type, stored as JSON.
 */
public class IdTypePair {

    public long id;
    public int type;

    /**
     * A JSONException on one item puts an empty object in its place. Any other failure stops the
     * loop, and the array built so far is returned.
     */
    public static String toJson(List<IdTypePair> items) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (IdTypePair item : items) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", item.id);
                    jsonObject.put("type", item.type);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = new JSONObject();
                }
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    public IdTypePair() {}

    public IdTypePair(long id, int type) {
        this.id = id;
        this.type = type;
    }

    /**
     * A missing key leaves its field at 0, while a present key whose value can't be read as a
     * number gives -1.
     */
    public IdTypePair(JSONObject object) {
        if (object.has("id")) {
            id = object.optLong("id", -1);
        }
        if (object.has("type")) {
            type = object.optInt("type", -1);
        }
    }

    /**
     * Any failure yields an empty list rather than a partial one. That includes text that isn't a
     * JSON array, and a non-object element, whose null object makes the constructor throw.
     */
    public static List<IdTypePair> fromJson(String jsonString) {
        List<IdTypePair> ids = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ids.add(new IdTypePair(jsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ids.clear();
        }
        return ids;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof IdTypePair)) return false;
        IdTypePair other = (IdTypePair) obj;
        return other.id == id && other.type == type;
    }
}
