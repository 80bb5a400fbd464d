/*
 * Wraps an org.json object so that fields can be chained and then rendered as text; each put
 * returns the same builder.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object's text. put takes the value first, then the key; a nested builder becomes a
 * nested object, and a null value leaves the key out.
 */
public final class JsonParamBuilder {
    private final JSONObject json = new JSONObject();

    public JsonParamBuilder put(Object value, String key) throws JsonParamException {
        try {
            // A nested builder contributes its inner JSONObject rather than itself. A
            // JSONException, for instance on a non-finite number, is rethrown wrapped.
            json.put(key, value instanceof JsonParamBuilder ? ((JsonParamBuilder) value).json : value);
        } catch (JSONException e) {
            throw new JsonParamException(e);
        }
        return this;
    }

    public String build() throws JsonParamException {
        return json.toString();
    }
}
