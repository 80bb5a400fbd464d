/*
 * Creates a fresh Gson for every call and returns an untyped result that the caller must cast.
 */
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's Gson helper: parses JSON text into the given type.
 */
public final class JsonConverter {

    public static Object fromJson(String text, Type type) {
        return new Gson().fromJson(text, type);
    }
}
